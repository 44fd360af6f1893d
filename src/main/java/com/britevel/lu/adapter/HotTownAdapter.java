/*
 * Grid adapter for HotTown entries that reuses the city_item cell. Each cell shows the entity's
 * getArea text, and recycled cells keep their TextView in a ViewHolder tag.
 */
package com.britevel.lu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britevel.lu.R;
import com.britevel.lu.entity.dtocity.HotTown;

import java.util.List;

/**
 * Grid cells of the areas (districts) of a city, shown in dialog_city.
 */
public class HotTownAdapter extends BaseAdapter {
	private List<HotTown> towns;
	private LayoutInflater inflater;

	public HotTownAdapter(Context context, List<HotTown> towns) {
		this.towns = towns;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty. The other methods index the list directly and need it set.
		return towns == null ? 0 : towns.size();
	}

	@Override
	public Object getItem(int position) {
		return towns.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Same cell layout as the city and province grids, so all these grids look alike.
			convertView = inflater.inflate(R.layout.city_item, null);
			holder = new ViewHolder();
			holder.tvCity = (TextView) convertView.findViewById(R.id.tv_city);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvCity.setText(towns.get(position).getArea());
		return convertView;
	}

	class ViewHolder {
		TextView tvCity;
	}
}
