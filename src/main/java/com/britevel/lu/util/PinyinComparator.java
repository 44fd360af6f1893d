package com.britevel.lu.util;

import com.britevel.lu.entity.dtopublishmovecity.Publishmovetowncity;

import java.util.Comparator;

public class PinyinComparator implements Comparator<Publishmovetowncity> {
	@Override
	public int compare(Publishmovetowncity o1, Publishmovetowncity o2) {
		// Areas whose head char is "@" sort first and "#" sort last; all others compare by
		// head-char string. Equal head chars are equal.
		if (TestPinYin4j.getPinYinHeadChar(o1.getArea()).equals(
				TestPinYin4j.getPinYinHeadChar(o2.getArea()))) {
			return 0;
		} else if (TestPinYin4j.getPinYinHeadChar(o1.getArea()).equals("@")
				|| TestPinYin4j.getPinYinHeadChar(o2.getArea()).equals("#")) {
			return -1;
		} else if (TestPinYin4j.getPinYinHeadChar(o1.getArea()).equals("#")
				|| TestPinYin4j.getPinYinHeadChar(o2.getArea()).equals("@")) {
			return 1;
		} else {
			return TestPinYin4j.getPinYinHeadChar(o1.getArea()).compareTo(
					TestPinYin4j.getPinYinHeadChar(o2.getArea()));
		}
	}
}
