/*
 * Converts dp to whole pixels by display density: 10dp at density 1.5 gives (int) 15.5 = 15.
 */
package com.britevel.lu.util;

import android.content.Context;

/**
 * Unit conversion for view sizes.
 */
public class ViewUtil {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
