/*
 * Makes links in a TextView respond to taps while leaving every other touch to the TextView. The
 * touch point is mapped to a character offset, and the ClickableSpan covering that offset is
 * clicked. a() creates one shared instance on first use and returns it afterwards.
 */
package com.free.shishi.third.urlspan;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 只处理链接点击的 MovementMethod：点在链接上时执行该链接的 onClick，
 * 点在其它文字上时不处理（不选中文字、不滚动），交还给 TextView 的点击、长按。a() 取单例。
 */
public class MyLinkMovementMethod extends LinkMovementMethod {
	private static MyLinkMovementMethod instance;

	public static MyLinkMovementMethod a() {
		if (instance == null) {
			instance = new MyLinkMovementMethod();
		}
		return instance;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		int action = event.getAction();
		if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
			return false;
		}
		// Subtracting the padding and adding the scroll turns view coordinates into text layout
		// coordinates, which getLineForVertical and getOffsetForHorizontal need.
		int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
		int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
		Layout layout = widget.getLayout();
		int line = layout.getLineForVertical(y);
		int off = layout.getOffsetForHorizontal(line, x);
		ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
		if (links.length == 0) {
			return false;
		}
		// DOWN over a link returns true without clicking, which claims the gesture so the release
		// arrives here; only the first span at the offset is clicked.
		if (action == MotionEvent.ACTION_UP) {
			links[0].onClick(widget);
		}
		return true;
	}
}
