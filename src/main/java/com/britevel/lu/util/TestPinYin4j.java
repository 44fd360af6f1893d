package com.britevel.lu.util;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Pinyin helper used to sort and index place names.
 */
public class TestPinYin4j {

	/**
	 * Returns the first pinyin letter (lower case) of each Chinese character of str; any other
	 * character is kept as it is, so "#" stays "#".
	 */
	public static String getPinYinHeadChar(String str) {
		StringBuilder convert = new StringBuilder();
		for (int j = 0; j < str.length(); j++) {
			char word = str.charAt(j);
			String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
			if (pinyinArray != null && pinyinArray.length > 0) {
				convert.append(pinyinArray[0].charAt(0));
			} else {
				convert.append(word);
			}
		}
		return convert.toString();
	}
}
