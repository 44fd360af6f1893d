/*
 * Grid adapter for ProvinceCity entries. Each city_item cell shows the entity's getProvince text,
 * and recycled cells reuse their TextView through a ViewHolder tag.
 */
package com.britevel.lu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britevel.lu.R;
import com.britevel.lu.entity.dtocity.ProvinceCity;

import java.util.List;

/**
 * Grid cells of the provinces (and municipalities) of the country.
 */
public class ProvinceCityAdapter extends BaseAdapter {
	private List<ProvinceCity> citys;
	private LayoutInflater inflater;

	public ProvinceCityAdapter(Context context, List<ProvinceCity> citys) {
		this.citys = citys;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid can be attached before the provinces are
		// loaded.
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
			convertView = inflater.inflate(R.layout.city_item, null);
			holder = new ViewHolder();
			holder.tvCity = (TextView) convertView.findViewById(R.id.tv_city);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getItem and getView index the list directly and need a non-null list once getCount
		// reports rows.
		holder.tvCity.setText(citys.get(position).getProvince());
		return convertView;
	}

	class ViewHolder {
		TextView tvCity;
	}
}
