/*
 * ImageTextButton that inflates layout_vertical_image instead of the default layout; its
 * one-argument constructor inflates nothing.
 */
package com.free.shishi.view;

import android.content.Context;
import android.util.AttributeSet;

import com.free.shishi.R;

public class VerticalImageButton extends ImageTextButton {

	public VerticalImageButton(Context context) {
		super(context);
	}

	public VerticalImageButton(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.layout_vertical_image);
	}

}
