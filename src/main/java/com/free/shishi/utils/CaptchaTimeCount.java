/*
 * Drives a verification-code button with Android's CountDownTimer. Each tick disables the button
 * and shows the remaining seconds; onFinish or an explicit reset re-enables it and restores the
 * text captured in the constructor.
 */
package com.free.shishi.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时: 计时中按钮不可点并显示剩余秒数, 结束或 reset 后恢复
 */
public class CaptchaTimeCount extends CountDownTimer {

	private final TextView mButton;
	private final CharSequence mText;

	/**
	 * @param button 获取验证码按钮(Button 也是 TextView), 结束后恢复其原文字
	 */
	public CaptchaTimeCount(long millisInFuture, long countDownInterval, TextView button, Context context) {
		super(millisInFuture, countDownInterval);
		mButton = button;
		// The text is captured once here, so the timer must be built before its first tick
		// overwrites the label.
		mText = button.getText();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		mButton.setEnabled(false);
		// Integer division truncates, e.g. 59600 ms left shows 59.
		mButton.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		reset();
	}

	/** 恢复按钮(发送失败时与 cancel 一起调用) */
	public void reset() {
		mButton.setEnabled(true);
		mButton.setText(mText);
	}
}
