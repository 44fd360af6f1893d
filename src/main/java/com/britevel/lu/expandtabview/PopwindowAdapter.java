/*
 * Feeds a list widget from a list of Publishmoveareacity, one row per entry showing its city name.
 * The list reference is kept as given and never copied, so the owner's changes to it show after
 * notifyDataSetChanged.
 */
package com.britevel.lu.expandtabview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britevel.lu.R;
import com.britevel.lu.entity.dtopublishmovecity.Publishmoveareacity;

import java.util.List;

/**
 * Left list of the area drop-down: the districts of the city, one name per row.
 */
public class PopwindowAdapter extends BaseAdapter {
	/**
	 * May be null; getCount then reports 0, so no row is ever requested.
	 */
	private List<Publishmoveareacity> citys;
	private LayoutInflater inflater;

	public PopwindowAdapter(List<Publishmoveareacity> citys, Context context) {
		this.citys = citys;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return citys == null ? 0 : citys.size();
	}

	@Override
	public Object getItem(int position) {
		return citys.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row layout is a single TextView.
		if (convertView == null) {
			// Inflates only when no recycled row is offered; a recycled row is reused and just
			// gets new text. The cast below relies on the layout's root being a TextView.
			convertView = inflater.inflate(R.layout.expand_tab_popview_item1_layout, parent, false);
		}
		((TextView) convertView).setText(citys.get(position).getCity());
		return convertView;
	}
}
