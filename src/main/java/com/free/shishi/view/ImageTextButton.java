/*
 * Compound button made of an image and a text label, inflated from a layout. Its sizes, drawable,
 * text, colour, hint and text size come from ImageTextButton XML attributes. The inflated layout
 * must hold views with ids imageview and textview, since every method works through those two
 * children. Subclasses choose the layout through the three-argument constructor.
 */
package com.free.shishi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.free.shishi.R;

public class ImageTextButton extends LinearLayout {
	private ImageView mImageView;
	private TextView mTextView;

	/**
	 * Inflates nothing, so both child fields stay null. Every method below that touches them needs
	 * one of the attribute constructors instead.
	 */
	public ImageTextButton(Context context) {
		super(context);
	}

	public ImageTextButton(Context context, AttributeSet attrs, int layoutId) {
		super(context, attrs);
		// Passing this with attachToRoot true adds the inflated hierarchy as this view's children.
		LayoutInflater.from(context).inflate(layoutId, this, true);

		mImageView = (ImageView) findViewById(R.id.imageview);
		mTextView = (TextView) findViewById(R.id.textview);
		
		// The image does not consume clicks, so touches on it reach this layout.
		mImageView.setClickable(false);
		
		TypedArray typeArray=context.obtainStyledAttributes(attrs, R.styleable.ImageTextButton);
		
		if(typeArray==null)
			return;
		
		// Iterating over getIndexCount visits only the attributes actually set, so unset ones keep
		// the layout's own values. When both view_width and max_width are given, whichever
		// getIndex returns later decides the max width.
		int count = typeArray.getIndexCount();
		int index;

		for (int i = 0; i < count; i++) {
			index = typeArray.getIndex(i);

			switch (index) {
			case R.styleable.ImageTextButton_image_button_view_width:
				int width = typeArray.getDimensionPixelSize(index,
						LayoutParams.WRAP_CONTENT);
				mImageView.setMaxWidth(width);
				mImageView.setMinimumWidth(width);
				break;
			case R.styleable.ImageTextButton_image_button_view_height:
				int height = typeArray.getDimensionPixelSize(index,
						LayoutParams.WRAP_CONTENT);
				mImageView.setMaxHeight(height);
				mImageView.setMinimumHeight(height);
				break;
			case R.styleable.ImageTextButton_image_button_view_Drawable:
				Drawable background = typeArray.getDrawable(index);
				mImageView.setBackgroundDrawable(background);
				break;
			case R.styleable.ImageTextButton_image_button_view_text:
				mTextView.setText(typeArray.getText(index));
				break;
			case R.styleable.ImageTextButton_image_button_view_text_color:
				mTextView.setTextColor(typeArray.getColorStateList(index));
				break;
				
			case R.styleable.ImageTextButton_image_button_view_hint:
				mTextView.setHint(typeArray.getText(index));
				break;
				
			case R.styleable.ImageTextButton_image_button_view_text_size:
				// The size is read in pixels and passed with COMPLEX_UNIT_PX so it is not scaled a
				// second time.
				float textSize = typeArray.getDimensionPixelSize(index, 24);
				mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				break;
			case R.styleable.ImageTextButton_image_button_view_max_width:
				int maxWidth = typeArray.getDimensionPixelSize(index,
						LayoutParams.WRAP_CONTENT);
				mImageView.setMaxWidth(maxWidth);
				break;

			case R.styleable.ImageTextButton_image_button_view_max_height:
				int maxHeight = typeArray.getDimensionPixelSize(index,
						LayoutParams.WRAP_CONTENT);
				mImageView.setMaxHeight(maxHeight);
				break;
			case R.styleable.ImageTextButton_image_button_view_min_width:
				int minWidth = typeArray.getDimensionPixelSize(index,
						LayoutParams.WRAP_CONTENT);
				mImageView.setMinimumWidth(minWidth);
				break;
			case R.styleable.ImageTextButton_image_button_view_min_height:
				int minHeight = typeArray.getDimensionPixelSize(index,
						LayoutParams.WRAP_CONTENT);
				mImageView.setMinimumHeight(minHeight);
				break;
			default:
				break;
			}
		}
		
		typeArray.recycle();
	}

	public ImageTextButton(Context context, AttributeSet attrs) {
		this(context, attrs, R.layout.image_text_button);
	}

	/**
	 * Only the two children change state. super is not called, so this layout's own enabled flag
	 * stays as it was.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		mImageView.setEnabled(enabled);
		mTextView.setEnabled(enabled);
	}
	
	/**
	 * Sets the image as the background, as the Drawable attribute above does, not as the image
	 * source.
	 */
	public void setImgViewResource(int id) {
		mImageView.setBackgroundResource(id);
	}
	
	public void setText(int id) {
		mTextView.setText(id);
	}
	
	public void setText(String text) {
		mTextView.setText(text);
	}
	
	public String getText() {
		return mTextView.getText().toString();
	}
	
	public void setImageViewVisibility(int i) {
		mImageView.setVisibility(i);
	}
	
	public void setTextViewVisibility(int i) {
		mTextView.setVisibility(i);
	}
	
	/**
	 * Takes a colour value, not a resource id, as TextView.setTextColor(int) does.
	 */
	public void setTextColor(int id) {
		mTextView.setTextColor(id);
	}
}
