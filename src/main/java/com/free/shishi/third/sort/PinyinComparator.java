/*
 * Ranks "@" as 0, "#" as 2 and everything else as 1, so "#", "B", "@", "A" sort to @, A, B, #.
 * Equal ranks fall back to String.compareTo, which needs non-null sortLetters.
 */
package com.free.shishi.third.sort;

import com.free.shishi.db.model.PhoneContact;

import java.util.Comparator;

/**
 * 按首字母 sortLetters 排列手机联系人：“@”排最前，“#”排最后，其余按字母顺序。
 */
public class PinyinComparator implements Comparator<PhoneContact> {

	@Override
	public int compare(PhoneContact o1, PhoneContact o2) {
		int r = rank(o1.getSortLetters()) - rank(o2.getSortLetters());
		return r != 0 ? r : o1.getSortLetters().compareTo(o2.getSortLetters());
	}

	private static int rank(String letter) {
		return "@".equals(letter) ? 0 : "#".equals(letter) ? 2 : 1;
	}
}
