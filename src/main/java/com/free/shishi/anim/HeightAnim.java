/*
 * Animates a view's height: each value from BaseAnim's animator is written into the view's layout
 * params, the params are set back on the view, and an optional listener is told the new height.
 */
package com.free.shishi.anim;

import android.view.View;
import android.view.ViewGroup;

public class HeightAnim extends BaseAnim {

    public HeightAnim(View target, int from, int to) {
        super(target, from, to);
    }

    @Override
    public void doAnim(int value) {
        ViewGroup.LayoutParams lp = targetView.getLayoutParams();
        lp.height = value;
        // Setting the params back makes the view lay out again at the new height.
        targetView.setLayoutParams(lp);

        if (null != listener) {
            listener.onHeightUpdate(value);
        }
    }

    public interface OnHeightUpdateListener {
        public void onHeightUpdate(int height);
    }

    private OnHeightUpdateListener listener = null;

    public void setOnHeightUpdateListener(OnHeightUpdateListener l) {
        listener = l;
    }
}
