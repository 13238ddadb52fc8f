/*
 * Text view for a chat bubble that puts a voice icon on its left or right side, depending on which
 * way the message faces. It can swap that icon for a frame animation and back. The side is fixed
 * by setOrientation or the orientation XML attribute. startAnimation and stopAnimation use it to
 * pick index 0 (left) or 2 (right) of the compound drawables. storePath is only stored and
 * returned here.
 */
package com.free.shishi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.free.shishi.R;

public class ChatTextView extends TextView{
	public final static int LEFT=0x0000;
	public final static int RIGHT=0x0001;

	private boolean isChatFrom;
	private String storePath;


	public ChatTextView(Context context) {
		this(context,null);
	}


	public ChatTextView(Context context, AttributeSet attrs) {
		this(context, attrs,-1);
	}
	public ChatTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray typeArray=context.obtainStyledAttributes(attrs, R.styleable.ChatTextView);
		if(typeArray!=null){
			int orientation=typeArray.getInt(R.styleable.ChatTextView_orientation,-1);
			// -1 marks the attribute as absent, in which case isChatFrom stays false and the view
			// behaves as RIGHT.
			if(orientation>-1)
				setOrientation(orientation);
			typeArray.recycle();
		}		
		
	}
	
	
	/**
	 * 设置文字布局方向
	 * @param orientation
	 * <br>ChatTextView.LEFT——文字布局方向为左
	 * <br>ChatTextView.RIGHT——文字布局方向为右
	 */
	public void setOrientation(int orientation){
		// Any value other than LEFT, not only RIGHT, selects the right side.
		isChatFrom=orientation==LEFT;
	}
	
	
	/**
	 * 重置文字方向及样式
	 */
	public void resetAudioDrawables(){
		if(isChatFrom){
			setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatfrom_voice_playing, 0, 0, 0);
			return;
		}

			setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.chatto_voice_playing, 0);
	}
	/**
	 * 重置文字方向及样式
	 */
	public void resetTextDrawables(){
		setCompoundDrawablesWithIntrinsicBounds(0, 0,0, 0);
	}

	/**
	 * 开始动画
	 */
	public void startAnimation(){

		int index;
		if(isChatFrom){
			index=0;
			setCompoundDrawablesWithIntrinsicBounds(R.anim.voice_from_icon_anim, 0, 0, 0);
		}
		else{
			index=2;
			setCompoundDrawablesWithIntrinsicBounds(0,0, R.anim.voice_to_icon_anim, 0);
		}


		// The cast needs the resource set above to inflate to an AnimationDrawable, and the index
		// matches the side where it was placed.
		AnimationDrawable anim = (AnimationDrawable) getCompoundDrawables()[index];
		anim.start();
	}
	/**
	 * 结束动画
	 */
	public void stopAnimation(){

		int index=0;
		if(!isChatFrom){
			index=2;
		}

		Drawable drawable=getCompoundDrawables()[index];

		// The check lets stop run even when start was never called and a static drawable, or none,
		// sits in that slot. The static icon is restored either way.
		if(drawable instanceof AnimationDrawable){
			AnimationDrawable anim =(AnimationDrawable)drawable;
			anim.stop();
		}

		resetAudioDrawables();
	}


	public String getStorePath() {
		return storePath;
	}


	public void setStorePath(String storePath) {
		this.storePath = storePath;
	}
}
