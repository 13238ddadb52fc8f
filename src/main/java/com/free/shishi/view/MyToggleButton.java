/*
 * On/off switch drawn from two bitmaps, a track background and a sliding knob, with its size taken
 * from the background bitmap. While a finger is down, the knob follows the touch x, clamped to the
 * track. On release, the state becomes true when x is past half the background width. The listener
 * hears only real changes, and only then is the background swapped for the on or off drawable.
 * Both bitmaps must be set, by XML attributes or the setters, before the view is measured or
 * drawn.
 */
package com.free.shishi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.free.shishi.R;

public class MyToggleButton extends View {
	public boolean state;//记录按钮的状态	//按钮处于的位置 value:left,right
	private int currentX;//记录手指触摸屏幕时候的坐标
	private Bitmap switchBackgroundBm;//滑动按钮背后的背景
	private Bitmap slideButtonBackgroundBm;//滑动按钮的图片
	
	public MyToggleButton(Context context, AttributeSet attrs, int defStyle) {// 是否对xml文件声明了样式文件
		super(context, attrs, defStyle);
	}
	
	private boolean isTouch;//控制是否触摸状态
	/**
	 * This constructor and the three-argument one load no bitmaps, so setBackgroundRes and
	 * setSlideButtonRes must be called before measure and draw.
	 */
	public MyToggleButton(Context context) {
		super(context);
	}
	public MyToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes are read by name from the app's resource namespace. slideState defaults to
		// false, the left position.
		String namespace="http://schemas.android.com/apk/res-auto";
		//根据属性关键字从自定义命名空间中得到对应的资源
		int slideButtonBackgroundRid = attrs.getAttributeResourceValue(namespace, "slideButtonBackground", -1);
		setSlideButtonRes(slideButtonBackgroundRid);	
		int switchBackgroundRid = attrs.getAttributeResourceValue(namespace, "switchBackground", -1);
		setBackgroundRes(switchBackgroundRid);
		boolean slideState = attrs.getAttributeBooleanValue(namespace, "slideState", false);
		setSlideState(slideState);
	}
	//设置MyToggleButton的背景<通过代码>
	/**
	 * 设置 活动背后的背景
	 * @param id
	 */
	public void setBackgroundRes(int id){
		switchBackgroundBm = BitmapFactory.decodeResource(getResources(), id);
	}
	/**
	 * 设置 滑动按钮的图片
	 * @param id
	 */
	public void setSlideButtonRes(int id){
		slideButtonBackgroundBm = BitmapFactory.decodeResource(getResources(), id);
	}
	/**
	 * super runs first and its result is overwritten. For example, a 100×40 background measures
	 * 100×40 whatever size the parent offers.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		//按钮的宽高是由背景的宽高决定的
		setMeasuredDimension(switchBackgroundBm.getWidth(), switchBackgroundBm.getHeight());
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//1,绘制背景
		canvas.drawBitmap(switchBackgroundBm, 0, 0, null);
		if(isTouch){
			// Centres the knob on the finger. With a 100-wide track and a 40-wide knob, x=10 gives
			// -10, clamped to 0, and x=90 gives 70, clamped to 60.
			float left = currentX-slideButtonBackgroundBm.getWidth()/2;//计算出left
			if(left <0){//按钮的左边界有一个最小值
				left = 0;
			}else if(left > (switchBackgroundBm.getWidth()-slideButtonBackgroundBm.getWidth())){//按钮右边界的最大值
				left = (switchBackgroundBm.getWidth() - slideButtonBackgroundBm.getWidth());
			}
			//2,绘制滑动按钮
			canvas.drawBitmap(slideButtonBackgroundBm,left, 0, null);
		}else{
			//当用户手指没有触摸屏幕的时候，按钮要么处于左边位置，要么处于右边位置
			float left;
			if(state){//处于右边位置
				left = switchBackgroundBm.getWidth() - slideButtonBackgroundBm.getWidth();
			}else{
				left = 0;
			}
			//2,绘制滑动按钮
			canvas.drawBitmap(slideButtonBackgroundBm,left, 0, null);
		}
	}
	/**
	 * 设置滑动按钮的最初位置
	 */
	public void setSlideState(boolean state){
		// Only the field changes and nothing calls invalidate, so the new position appears at the
		// next redraw.
		this.state = state;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//当手指触摸屏幕的时候滑动按钮的状态切换
		switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				isTouch = true;
				currentX = (int) event.getX();//手指tap的坐标
				break;
			case MotionEvent.ACTION_MOVE://手指在屏幕上移动的过程
				currentX = (int) event.getX();
				break;
			case MotionEvent.ACTION_UP://手指离开屏幕
				isTouch = false;
				currentX = (int) event.getX();
				//判断currentX是否大于背景的一半
				int half = switchBackgroundBm.getWidth()/2;
				boolean tempState = false;
				if(currentX>half){
					tempState = true;
				}
				// With no listener set, the state still updates below, but the background bitmap
				// is not swapped.
				if(tempState!=state && listener!=null){
					//说明状态有开关
					if(tempState){
						//当现在是true的时候，说明按钮切换到右边的位置
						setBackgroundRes(R.drawable.on);
					}else{
						setBackgroundRes(R.drawable.off);
					}
					
					listener.onStateChanged(tempState);
				}
				state = tempState;//更新状态
				break;
			case MotionEvent.ACTION_CANCEL://手势被父控件拦截
				isTouch = false;
				break;
		}
		invalidate();//使视图失效会引起重绘刷新
		// Returning true keeps the MOVE and UP events coming after DOWN.
		return true;//处理触摸事件；false则放行
	}
	//事件监听
	private OnMyToggleButtonStateChanged listener;
	public void setOnMyToggleButtonStateChanged(OnMyToggleButtonStateChanged listener){
		this.listener = listener;
	}
	//定义一个自定义监听器类
	public interface OnMyToggleButtonStateChanged{
		/**
		 * 当MyToggleButton按钮状态变化的时候
		 * @param state true:右边位置   false：左边的位置
		 */
		public void onStateChanged(boolean state);
	}
}
