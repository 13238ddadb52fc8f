package com.free.shishi.config;

import android.util.Log;

/**
 * 调试Model
 */
public class Debug {

	/** 是否开启debug模式 */
	public static boolean isDebug = true;

	/**
	 * 打印输出日志
	 * 
	 * @param tag : 标签
	 * @param msg : 打印输入的信息
	 */
	public static void log(String tag, String msg){
		// Writes at error level while isDebug is true, and isDebug starts out true.
		if (isDebug) {
			Log.e(tag, msg);
		}
	}
}
