/*
 * Animates a view's top padding: for each value BaseAnim supplies, doAnim sets it as the top
 * padding and reapplies the other three paddings unchanged.
 */
package com.free.shishi.anim;

import android.view.View;

/**
 * 把每帧的值作为 targetView 的上内边距（像素），左、右、下内边距不变。
 */
public class PaddingTopAnim extends BaseAnim {

    public PaddingTopAnim(View target, int from, int to) {
        super(target, from, to);
    }

    @Override
    public void doAnim(int value) {
        targetView.setPadding(targetView.getPaddingLeft(), value,
                targetView.getPaddingRight(), targetView.getPaddingBottom());
    }
}
