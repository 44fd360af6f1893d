/*
 * Adapter for a list of Publishmoveareacity rows. Each publishmovecityarea_item row shows the
 * entity's getCity text in tv_area, with the TextView cached in a ViewHolder tag so recycled rows
 * skip the lookup.
 */
package com.britevel.lu.adapter;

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
 * Rows of the districts of a city; a tap opens the towns of that district.
 */
public class PublishMoveAreaAdapter extends BaseAdapter {
	private List<Publishmoveareacity> citys;
	private LayoutInflater inflater;

	public PublishMoveAreaAdapter(Context context, List<Publishmoveareacity> citys) {
		this.citys = citys;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty. getItem and getView index the list directly and need it
		// set.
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.publishmovecityarea_item, null);
			holder = new ViewHolder();
			holder.tvArea = (TextView) convertView.findViewById(R.id.tv_area);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The row text is the entity's getCity value, written into the tv_area view.
		holder.tvArea.setText(citys.get(position).getCity());
		return convertView;
	}

	class ViewHolder {
		TextView tvArea;
	}
}
