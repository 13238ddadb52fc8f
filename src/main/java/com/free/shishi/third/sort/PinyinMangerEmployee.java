/*
 * Orders employees by rank and then by text: "Z" vs "#" gives 1 − 2 = −1, so "Z" comes first. Ties
 * use String.compareTo on sortLetters, which must not be null.
 */
package com.free.shishi.third.sort;

import com.free.shishi.db.model.MangerEmployee;

import java.util.Comparator;

/**
 * 按首字母 sortLetters 排列员工：“@”排最前，“#”排最后，其余按字母顺序。
 */
public class PinyinMangerEmployee implements Comparator<MangerEmployee> {

	@Override
	public int compare(MangerEmployee o1, MangerEmployee o2) {
		int r = rank(o1.getSortLetters()) - rank(o2.getSortLetters());
		return r != 0 ? r : o1.getSortLetters().compareTo(o2.getSortLetters());
	}

	private static int rank(String letter) {
		return "@".equals(letter) ? 0 : "#".equals(letter) ? 2 : 1;
	}
}
