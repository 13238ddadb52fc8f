/*
 * ImageView that takes its width from the parent and forces its height to width / ratio.
 */
package com.free.shishi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按宽高比显示的图片：高度 = 宽度 / ratio（ratio 为 1 时是正方形，为 2 时高度为宽度的一半）。
 */
public class RatioImageView extends ImageView {
	private float ratio = 1f;

	public RatioImageView(Context context) {
		super(context);
	}

	public RatioImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RatioImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
		// requestLayout reruns onMeasure so a new ratio takes effect.
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The parent's height spec is ignored and both sizes are passed as EXACTLY; with ratio 2,
		// a width of 300 gives a height of 150.
		int height = (int) (width / ratio);
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}
}
