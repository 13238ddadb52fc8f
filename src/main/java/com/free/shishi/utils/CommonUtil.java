/*
 * Converts dp to pixels using the display density.
 */
package com.free.shishi.utils;

import android.content.Context;

public class CommonUtil {

	public static int dp2px(int dp, Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest: 3 dp at density 1.5 is 4.5 + 0.5 = 5
		// px.
		return (int) (dp * density + 0.5f);
	}
}
