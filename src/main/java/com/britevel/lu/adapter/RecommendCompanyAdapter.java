/*
 * Supplies one row per RecommendCompany to a list view, inflating company_item and filling its
 * image, name, start, arrive, time and rating views. Rows are recycled: the child views found once
 * are kept in a ViewHolder stored as the row's tag, so only newly inflated rows pay for
 * findViewById. The picture loads asynchronously through Glide, with image1 shown until it
 * arrives. The list is held by reference, so every count, item and row reads whichever list was
 * passed in last.
 */
package com.britevel.lu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.britevel.lu.R;
import com.britevel.lu.entity.RecommendCompany;

import java.util.List;

/**
 * Recommended companies on the home page: picture, name, route, publish time and rating.
 */
public class RecommendCompanyAdapter extends BaseAdapter {
	private Context context;
	private List<RecommendCompany> companyes;
	private LayoutInflater inflater;

	public RecommendCompanyAdapter(Context context, List<RecommendCompany> companyes) {
		this.context = context;
		this.companyes = companyes;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the list reference only; notifyDataSetChanged must follow.
	 */
	public void setCompanyes(List<RecommendCompany> companyes) {
		this.companyes = companyes;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so the list view asks getItem and getView for no position;
		// those two methods do not check for null themselves.
		return companyes == null ? 0 : companyes.size();
	}

	@Override
	public Object getItem(int position) {
		return companyes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an item's id shifts whenever items before it are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null root drops the item layout's own root layout_ attributes, and
			// the list view gives the row default layout params instead.
			convertView = inflater.inflate(R.layout.company_item, null);
			holder = new ViewHolder();
			holder.ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvStart = (TextView) convertView.findViewById(R.id.tvStart);
			holder.tvArrive = (TextView) convertView.findViewById(R.id.tvArrive);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			holder.rbGrade = (RatingBar) convertView.findViewById(R.id.rbGrade);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RecommendCompany company = companyes.get(position);
		Glide.with(context).load(company.getImageResource())
				.placeholder(R.drawable.image1).into(holder.ivImage);
		holder.tvName.setText(company.getName());
		holder.tvStart.setText(company.getStart());
		holder.tvArrive.setText(company.getArrive());
		holder.tvTime.setText(company.getPublishTime());
		holder.rbGrade.setRating(company.getpingFen());
		return convertView;
	}

	class ViewHolder {
		ImageView ivImage;
		TextView tvName;
		TextView tvStart;
		TextView tvArrive;
		TextView tvTime;
		RatingBar rbGrade;
	}
}
