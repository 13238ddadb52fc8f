/*
 * Animates a view by counting an integer from a start value to an end value with a ValueAnimator
 * and passing each frame's value to the subclass's doAnim. The constructor builds the animator and
 * registers the update listener. Callers may then add an AnimatorListener and call start.
 */
package com.free.shishi.anim;

import android.view.View;

import com.free.shishi.utils.Logs;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

public abstract class BaseAnim
{
    protected View targetView;
    protected ValueAnimator animator = null;

    public BaseAnim(View target, int from, int to)
    {
        targetView = target;
        // ofInt counts in either direction: from 0 to 200 yields rising values, and from 200 to 0
        // yields falling ones.
        animator = ValueAnimator.ofInt(from, to);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (Integer) animation.getAnimatedValue();
                Logs.e("animatedValue="+animatedValue);
                doAnim(animatedValue);
            }
        });

        // This is called from the constructor, so an override runs before the subclass constructor
        // body and cannot rely on that subclass's own fields being set yet.
        setInterpolator();
    }

    public abstract void doAnim(int value);

    /**
     * Subclasses may override to set an interpolator on the animator.
     */
    public void setInterpolator()
    {

    }

    public void setAnimationListener(Animator.AnimatorListener listener)
    {
        if (listener != null)
        {
            animator.addListener(listener);
        }
    }

	/**
	 * Starts the animation; the duration is fixed at 350 ms.
	 */
	public void start(final long durationMillis) {
		animator.setDuration(350);
		animator.start();
	}
}
