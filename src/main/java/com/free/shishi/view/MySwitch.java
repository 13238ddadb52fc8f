/*
 * Custom-drawn on/off switch whose state lives in the public nowStatus field. A click toggles the
 * state through setChecked, copies it into the selected state and then notifies the listener;
 * setChecked alone only redraws. onDraw paints a pill-shaped track with a white knob at the end
 * that matches the state.
 */
package com.free.shishi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点击切换开/关，nowStatus 为当前状态；开时轨道为绿色、滑块在右。
 * 状态由用户点击改变时回调 OnChangedListener，setChecked 不回调。
 */
public class MySwitch extends View implements View.OnClickListener {

	public interface OnChangedListener {
		void OnChanged(MySwitch wiperSwitch, boolean checkState);
	}

	public boolean nowStatus;
	private OnChangedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public MySwitch(Context context) {
		this(context, null);
	}

	public MySwitch(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MySwitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnClickListener(this);
	}

	public void setChecked(boolean checked) {
		nowStatus = checked;
		invalidate();
	}

	public void setOnChangedListener(OnChangedListener l) {
		listener = l;
	}

	@Override
	public void onClick(View v) {
		setChecked(!nowStatus);
		// Keeps the view's selected state equal to nowStatus, for selector drawables or for
		// callers that read isSelected.
		setSelected(nowStatus);
		if (listener != null) {
			listener.OnChanged(this, nowStatus);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float d = getResources().getDisplayMetrics().density;
		// The wanted size is 50x30 dp, which is 100x60 px at density 2; resolveSize gives way to
		// an exact or smaller parent spec.
		setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec),
				resolveSize((int) (30 * d), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		float r = h / 2f;
		rect.set(0, 0, w, h);
		paint.setColor(nowStatus ? 0xFF63B953 : 0xFFDDDDDD);
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(Color.WHITE);
		// The knob radius is r - 2, leaving a 2px ring of track colour around it. Its centre sits
		// r from the left edge when off and r from the right edge when on.
		float cx = nowStatus ? w - r : r;
		canvas.drawCircle(cx, r, r - 2, paint);
	}
}
