/*
 * Parses server times, which are either millisecond strings or yyyy-MM-dd HH:mm:ss, through
 * toDate. Formats them for display: list labels relative to today's midnight, file-group buckets,
 * minute-window comparisons and the two-minute recall check. startOfDay gives the local midnight
 * that all relative cases measure from. A new SimpleDateFormat is created per call, so no
 * formatter is shared. Unparseable input gives null from the private parsers, and an empty string,
 * the raw text or false from the public methods.
 */
package com.free.shishi.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具. 服务器时间多为毫秒时间戳字符串, 也接受 "yyyy-MM-dd HH:mm:ss"
 */
public class DateUtils {

	private static final String FULL = "yyyy-MM-dd HH:mm:ss";

	/** 毫秒时间戳或 "yyyy-MM-dd HH:mm:ss" 转为 Date, 无法解析返回 null */
	private static Date toDate(String date) {
		if (StringUtils.isStrongEmpty(date)) {
			return null;
		}
		// A digits-only value is always read as milliseconds and never tried against FULL.
		if (date.matches("\\d+")) {
			return new Date(StringUtils.toLong(date));
		}
		try {
			return new SimpleDateFormat(FULL).parse(date);
		} catch (ParseException e) {
			return null;
		}
	}

	/** 某天 0 点 */
	private static long startOfDay(long millis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// Example: a value at 15:42:10.123 local time comes back as the same day at 00:00:00.000.
		return c.getTimeInMillis();
	}

	/** 当前时间 yyyy-MM-dd HH:mm:ss */
	public static String getCurrentTime() {
		return getCurrentTime(System.currentTimeMillis());
	}

	/** 毫秒值 转 yyyy-MM-dd HH:mm:ss */
	public static String getCurrentTime(long millis) {
		return new SimpleDateFormat(FULL).format(new Date(millis));
	}

	public static String getFormatCurrentTime(String pattern) {
		return getFormatDateTime(new Date(), pattern);
	}

	public static String getFormatDateTime(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/** 毫秒时间戳字符串转 yyyy-MM-dd HH:mm:ss, 为空时取当前时间 */
	public static String setMinuteBefore(String date) {
		if (StringUtils.isStrongEmpty(date)) {
			return getCurrentTime();
		}
		return getCurrentTime(StringUtils.toLong(date));
	}

	/** 时间戳转 yyyy-MM-dd */
	public static String getDate(String date) {
		Date d = toDate(date);
		return d == null ? "" : getFormatDateTime(d, "yyyy-MM-dd");
	}

	/** yyyy-MM-dd 转 Date, 无法解析返回 null */
	public static Date parseToDate(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(date);
		} catch (ParseException e) {
			return null;
		}
	}

	/** yyyy-MM-dd 转 "M月" */
	public static String formatToMonth(String date) {
		Date d = parseToDate(date);
		return d == null ? "" : getFormatDateTime(d, "M月");
	}

	/** 所在周(周一开始)的第一天 yyyy-MM-dd */
	public static String getFirstDayOfWeek(Date date) {
		Calendar c = Calendar.getInstance();
		c.setFirstDayOfWeek(Calendar.MONDAY);
		c.setTime(date);
		c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		return getFormatDateTime(c.getTime(), "yyyy-MM-dd");
	}

	/** 所在周(周一开始)的最后一天 yyyy-MM-dd */
	public static String getLastDayOfWeek(Date date) {
		Calendar c = Calendar.getInstance();
		c.setFirstDayOfWeek(Calendar.MONDAY);
		c.setTime(date);
		c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		return getFormatDateTime(c.getTime(), "yyyy-MM-dd");
	}

	/**
	 * 聊天等列表显示的时间: 今天 "HH:mm", 昨天 "昨天 HH:mm", 今年 "MM-dd HH:mm", 更早 "yyyy-MM-dd HH:mm"
	 */
	public static String dateFormat(String date) {
		Date d = toDate(date);
		if (d == null) {
			// Text that does not parse is shown unchanged; only null becomes "".
			return date == null ? "" : date;
		}
		long today = startOfDay(System.currentTimeMillis());
		if (d.getTime() >= today) {
			return getFormatDateTime(d, "HH:mm");
		} else if (d.getTime() >= today - 86400000L) {
			return "昨天 " + getFormatDateTime(d, "HH:mm");
		} else if (getFormatDateTime(d, "yyyy").equals(getFormatCurrentTime("yyyy"))) {
			return getFormatDateTime(d, "MM-dd HH:mm");
		}
		return getFormatDateTime(d, "yyyy-MM-dd HH:mm");
	}

	/** 两个时间相差不超过 minutes 分钟 */
	public static boolean compareTo(String date1, String date2, int minutes) {
		Date d1 = toDate(date1);
		Date d2 = toDate(date2);
		if (d1 == null || d2 == null) {
			return false;
		}
		// Example: with minutes 1, times 1000 and 61000 differ by exactly 60000 ms and return
		// true; 61001 would return false.
		return Math.abs(d1.getTime() - d2.getTime()) <= minutes * 60000L;
	}

	/** 消息发送未超过两分钟, 可撤回 */
	public static boolean isAllowRollBack(String date) {
		Date d = toDate(date);
		// A time in the future gives a negative difference and so also passes.
		return d != null && System.currentTimeMillis() - d.getTime() <= 2 * 60000L;
	}

	/** 文件分组: 今天, 昨天, 一周内, 一个月前(一月内), 两个月前(更早) */
	public static String getDateTypeByDate(String date) {
		Date d = toDate(date);
		// An unparseable date becomes 0 (the epoch), which falls through every window into "两个月前".
		long time = d == null ? 0 : d.getTime();
		long today = startOfDay(System.currentTimeMillis());
		if (time >= today) {
			return "今天";
		} else if (time >= today - 86400000L) {
			return "昨天";
		} else if (time >= today - 7 * 86400000L) {
			return "一周内";
		} else if (time >= today - 30 * 86400000L) {
			return "一个月前";
		}
		return "两个月前";
	}
}
