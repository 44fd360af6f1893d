/*
 * Builds one row per town, showing its area name; the list view asks getCount for the row total
 * and getView for each visible row, reusing old rows when it can.
 */
package com.britevel.lu.expandtabview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britevel.lu.R;
import com.britevel.lu.entity.dtopublishmovecity.Publishmovetowncity;

import java.util.List;

/**
 * Right list of the area drop-down: the towns of the district chosen on the left.
 */
public class PopwindowTownAdapter extends BaseAdapter {
	private List<Publishmovetowncity> citys;
	private LayoutInflater inflater;

	public PopwindowTownAdapter(List<Publishmovetowncity> citys, Context context) {
		this.citys = citys;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Swaps the list without notifying the view, so the caller must call notifyDataSetChanged
	 * before the new towns appear.
	 */
	public void setCitys(List<Publishmovetowncity> citys) {
		this.citys = citys;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows instead of failing.
		return citys == null ? 0 : citys.size();
	}

	@Override
	public Object getItem(int position) {
		return citys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row layout is a single TextView.
		if (convertView == null) {
			// Passing parent with false applies the parent's layout params without attaching the
			// row.
			convertView = inflater.inflate(R.layout.expand_tab_popview_item1_layout, parent, false);
		}
		((TextView) convertView).setText(citys.get(position).getArea());
		return convertView;
	}
}
