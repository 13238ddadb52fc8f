/*
 * Validates and converts strings and formats dates for display, all through static methods that
 * share no state besides two precompiled patterns. The null-safe checks return false on null
 * instead of throwing, and the number parsers fall back to a default on any failure. friendly_time
 * picks a relative label by comparing a parsed time with the current clock, counting in calendar
 * days for anything not from today.
 */
package com.free.shishi.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

	/** null 或只含空白 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** 比 isEmpty 更严: 服务器返回的 "null" 也算空 */
	public static boolean isStrongEmpty(String str) {
		// Case and surrounding spaces are ignored, so " NULL " counts as empty too.
		return isEmpty(str) || "null".equalsIgnoreCase(str.trim());
	}

	public static boolean isEmail(String str) {
		return str != null && EMAIL.matcher(str).matches();
	}

	/** 11 位、以 1 开头的手机号 */
	public static boolean isPhone(String str) {
		return str != null && PHONE.matcher(str).matches();
	}

	/** 长度不超过 max */
	public static boolean maxLength(String str, int max) {
		return str != null && str.length() <= max;
	}

	/** 长度不少于 min */
	public static boolean minLength(String str, int min) {
		return str != null && str.length() >= min;
	}

	public static int toInt(String str, int defValue) {
		try {
			// Any exception, including the NullPointerException from a null str, yields defValue;
			// " 12" parses to 12 after the trim.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	/** 非数字返回 0 */
	public static int toInt(String str) {
		return toInt(str, 0);
	}

	/** 非数字返回 0 */
	public static long toLong(String str) {
		try {
			return Long.parseLong(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** 网络地址 (http/https) */
	public static boolean isNetworkFile(String str) {
		return str != null && (str.startsWith("http://") || str.startsWith("https://"));
	}

	/** 图片后缀(或以图片后缀结尾的地址), 如 ".jpg" */
	public static boolean isImgUrl(String str) {
		if (str == null) {
			return false;
		}
		String s = str.toLowerCase();
		return s.endsWith(".jpg") || s.endsWith(".jpeg") || s.endsWith(".png")
				|| s.endsWith(".gif") || s.endsWith(".bmp") || s.endsWith(".webp");
	}

	/** 今天, 如 2016年05月20日 */
	public static String getStringToday() {
		return getStringFormatToday(new Date());
	}

	/** 今天, 如 2016-05-20 (接口参数) */
	public static String getStringToday_() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** 给定日期, 如 2016年05月20日 */
	public static String getStringFormatToday(Date date) {
		return new SimpleDateFormat("yyyy年MM月dd日").format(date);
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss"(或毫秒时间戳) 转为友好时间: 刚刚, N分钟前, N小时前, 昨天, 前天, N天前, 超过10天显示日期
	 */
	public static String friendly_time(String sdate) {
		if (isStrongEmpty(sdate)) {
			return "";
		}
		Date time;
		try {
			// 毫秒时间戳也可
			time = sdate.matches("\\d+") ? new Date(toLong(sdate))
					: new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(sdate);
		} catch (ParseException e) {
			// Text that is neither all digits nor in the expected pattern is returned unchanged
			// instead of a label.
			return sdate;
		}
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		long diff = cal.getTimeInMillis() - time.getTime();
		// On the same calendar day, whole hours are checked first and then whole minutes: 59
		// minutes 59 seconds ago gives 59分钟前, and 30 seconds ago gives 刚刚.
		if (day.format(cal.getTime()).equals(day.format(time))) {
			long hour = diff / 3600000;
			if (hour > 0) {
				return hour + "小时前";
			}
			long minute = diff / 60000;
			return minute < 1 ? "刚刚" : minute + "分钟前";
		}
		// cal now holds today's midnight, and days counts calendar days back: yesterday 23:00 is 1
		// hour before midnight, 1h / 24h truncates to 0, plus 1 gives 1, which is 昨天.
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		long days = (cal.getTimeInMillis() - time.getTime()) / 86400000 + 1;
		if (time.getTime() > cal.getTimeInMillis()) {
			// 将来的时间
			return day.format(time);
		} else if (days == 1) {
			return "昨天";
		} else if (days == 2) {
			return "前天";
		} else if (days <= 10) {
			return days + "天前";
		}
		// Eleven or more days back shows the plain yyyy-MM-dd date.
		return day.format(time);
	}
}
