/*
 * Binds a list of RecommendCompany records to list rows inflated from item_shop, caching each
 * row's child views in a ViewHolder kept as the row's tag so recycled rows skip the lookups. Each
 * row shows an image loaded by Glide, the record's name and its getStart text. It also shows one
 * of two drawables, chosen by whether getArrive equals "1". The adapter holds the list by
 * reference, so the caller owns it and may swap it through setCompanyes.
 */
package com.britevel.lu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.britevel.lu.R;
import com.britevel.lu.entity.RecommendCompany;

import java.util.List;

public class ShopAdapter extends BaseAdapter {

	private Context context;
	private List<RecommendCompany> companyes;
	private LayoutInflater inflater;
	private ImageLoader loader;

	public ShopAdapter(Context context, List<RecommendCompany> companyes) {
		super();
		this.context = context;
		this.companyes = companyes;
		inflater = LayoutInflater.from(context);
		init();
	}

	private void init() {

		loader = ImageLoader.getInstance();

	}

	public List<RecommendCompany> getCompanyes() {
		return companyes;
	}

	public void setCompanyes(List<RecommendCompany> companyes) {
		this.companyes = companyes;
	}

	@Override
	public int getCount() {
		// The list must be non-null; a null list throws here, unlike the RecyclerView adapters
		// that return 0.
		return companyes.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means a new row must be built and tagged. Otherwise the tag set on
		// first creation is reused, which works because every row uses the same layout.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_shop, null);
			holder.ivImageResourceId = (ImageView) convertView
					.findViewById(R.id.iv_good);
			holder.ivExchange = (ImageView) convertView
					.findViewById(R.id.iv_exchange);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvTotal = (TextView) convertView.findViewById(R.id.tv_total);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Glide shows image1 until the load finishes. Because it binds to the reused ImageView, a
		// recycled row's old request is replaced by this position's.
		Glide.with(context).load(companyes.get(position).getImageResource())
				.placeholder(R.drawable.image1).into(holder.ivImageResourceId);
		holder.tvName.setText(companyes.get(position).getName());
		holder.tvTotal.setText(companyes.get(position).getStart());
		// Comparing with the literal on the left keeps a null getArrive from throwing: "1" gives
		// maychange, while "0", null or any other value gives nomaychange.
		if ("1".equals(companyes.get(position).getArrive())) {
			holder.ivExchange.setImageResource(R.drawable.maychange);
		} else {
			holder.ivExchange.setImageResource(R.drawable.nomaychange);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView ivImageResourceId;
		ImageView ivExchange;
		TextView tvName;
		TextView tvTotal;

	}

}
