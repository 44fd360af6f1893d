package com.britevel.lu.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size of the app cache as text, and clearing it.
 */
public class DataCleanManager {

	/**
	 * Total size of dir and everything in it, e.g. "0.0B", "12.5KB", "3.2MB".
	 */
	public static String getCacheSize(File dir) {
		double size = getFolderSize(dir);
		String[] units = { "B", "KB", "MB", "GB" };
		int unit = 0;
		while (size >= 1024 && unit < units.length - 1) {
			size /= 1024;
			unit++;
		}
		return new BigDecimal(size).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
	}

	/**
	 * Deletes everything in the app's internal cache directory (/data/data/<package>/cache).
	 */
	public static void cleanInternalCache(Context context) {
		deleteContents(context.getCacheDir());
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getFolderSize(f);
			}
		}
		return size;
	}

	private static void deleteContents(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				deleteContents(f);
			}
			f.delete();
		}
	}
}
