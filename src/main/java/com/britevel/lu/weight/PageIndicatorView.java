package com.britevel.lu.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.britevel.lu.R;

/**
 * Row of page dots under a PageRecyclerView; the dot of the current page is highlighted.
 */
public class PageIndicatorView extends LinearLayout {

	public PageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	/**
	 * Shows one dot per page, the first one selected.
	 */
	public void initIndicator(int pages) {
		removeAllViews();
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < pages; i++) {
			View dot = new View(getContext());
			LayoutParams params = new LayoutParams(size, size);
			params.setMargins(size / 2, size / 2, size / 2, size / 2);
			addView(dot, params);
		}
		setSelectedPage(0);
	}

	public void setSelectedPage(int page) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setBackgroundResource(i == page ? R.drawable.dot_focused : R.drawable.dot_normal);
		}
	}
}
