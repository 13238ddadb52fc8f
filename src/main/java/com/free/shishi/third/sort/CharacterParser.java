/*
 * Turns text into lowercase initials by encoding each non-ASCII character to GB2312 and finding
 * which letter's range in BOUNDS its two-byte code falls in. ASCII passes through untouched, and
 * the surnames in EXTRA are checked first. getSelling must not be given null.
 */
package com.free.shishi.third.sort;

import java.nio.charset.Charset;

/**
 * 汉字转拼音（用于按首字母排序和检索）：常用汉字（GB2312 一级字库按拼音排列）转成其拼音首字母（小写），
 * 其它字符原样保留。例如 "张三abc" 得到 "zsabc"。
 */
public class CharacterParser {
	private static final Charset GB2312 = Charset.forName("GB2312");
	/** 每个字母在 GB2312 一级汉字中的起始编码，最后一项为一级汉字的结束编码 + 1 */
	private static final int[] BOUNDS = { 45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614,
			48119, 49062, 49324, 49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698,
			52980, 53689, 54481, 55290 };
	/**
	 * There are 23 letters for 24 bounds: LETTERS.charAt(i) covers codes from BOUNDS[i] up to
	 * BOUNDS[i + 1]. Since i, u and v are absent, no result is ever one of them.
	 */
	private static final String LETTERS = "abcdefghjklmnopqrstwxyz";
	/** 不在一级字库中的常见姓氏 */
	private static final String EXTRA = "闫y覃q";

	private static CharacterParser instance = new CharacterParser();

	public static CharacterParser getInstance() {
		return instance;
	}

	/** 把字符串中的汉字转成拼音首字母，其它字符不变 */
	public String getSelling(String chs) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			sb.append(c < 0x80 ? c : convert(c));
		}
		return sb.toString();
	}

	private char convert(char c) {
		int extra = EXTRA.indexOf(c);
		if (extra >= 0 && extra % 2 == 0) {
			return EXTRA.charAt(extra + 1);
		}
		byte[] b = String.valueOf(c).getBytes(GB2312);
		if (b.length != 2) {
			return c;
		}
		int code = ((b[0] & 0xff) << 8) | (b[1] & 0xff);
		for (int i = LETTERS.length() - 1; i >= 0; i--) {
			// Scanning down from the last letter, the first bound not above the code wins. A code
			// below BOUNDS[0] matches nothing and comes back unchanged, as does a code at or past
			// the final entry.
			if (code >= BOUNDS[i]) {
				return code < BOUNDS[BOUNDS.length - 1] ? LETTERS.charAt(i) : c;
			}
		}
		return c;
	}
}
