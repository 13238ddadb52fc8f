/*
 * Reads parts of the current date from a fresh Calendar on each call, and formats a year, month,
 * day triple as yyyy-MM-dd.
 */
package com.free.shishi.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日历工具
 */
public class CalendarUtils {

	public static int getCurrentYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/** 当前月份, 1-12 */
	public static int getCurrentMonth() {
		// Calendar.MONTH counts from 0, hence the +1.
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	public static int getCurrentDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	/** 本月天数 */
	public static int getCurrentMonthDays() {
		return Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** month 从 0 开始(同 Calendar.MONTH), 越界时顺延, 返回 yyyy-MM-dd */
	public static String getDate(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		// The default Calendar is lenient, so month 12 becomes month 0 of the next year and an
		// overflowing day moves into the following month. The time of day left over from
		// getInstance is not in the output pattern.
		c.set(year, month, day);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** month 为 1-12, 返回 yyyy-MM-dd */
	public static String getDateFormat(int year, int month, int day) {
		return getDate(year, month - 1, day);
	}
}
