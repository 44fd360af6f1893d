/*
 * RecyclerView adapter for the points-shop grid. onCreateViewHolder inflates item_shop into a
 * ViewHolder that caches the picture, exchange mark, name and points views. onBindViewHolder fills
 * them from a RecommendCompany, loading the picture with Glide and using getStart as the points
 * text and getArrive as the exchange flag. Clicks reach the optional OnitemClickListener with the
 * holder's current layout position.
 */
package com.britevel.lu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.britevel.lu.R;
import com.britevel.lu.entity.RecommendCompany;

import java.util.List;

/**
 * 全部商品adapter: grid cells of the points shop (picture, name, points, exchangeable mark).
 */
public class MyRecyclerviewAdapter extends RecyclerView.Adapter<MyRecyclerviewAdapter.ViewHolder> {

	/**
	 * Optional; when it is null, cells get no click handler.
	 */
	private OnitemClickListener mOnItemClickListener;
	/**
	 * Kept by reference; a null list gives zero items.
	 */
	private List<RecommendCompany> companyes;
	private Context context;

	public void setOnItemClickListener(OnitemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

	public MyRecyclerviewAdapter(List<RecommendCompany> companyes, Context context) {
		this.companyes = companyes;
		this.context = context;
	}

	@Override
	public int getItemCount() {
		return companyes == null ? 0 : companyes.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		ImageView ivImageResourceId;
		ImageView ivExchange;
		TextView tvName;
		TextView tvTotal;

		public ViewHolder(View itemView) {
			super(itemView);
			ivImageResourceId = (ImageView) itemView.findViewById(R.id.iv_good);
			ivExchange = (ImageView) itemView.findViewById(R.id.iv_exchange);
			tvName = (TextView) itemView.findViewById(R.id.tv_name);
			tvTotal = (TextView) itemView.findViewById(R.id.tv_total);
		}
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		RecommendCompany company = companyes.get(position);
		// Glide shows image1 until the load finishes and binds the request to this ImageView, so a
		// recycled cell gets the new picture.
		Glide.with(context).load(company.getImageResource()).placeholder(R.drawable.image1).into(holder.ivImageResourceId);
		holder.tvName.setText(company.getName());
		holder.tvTotal.setText(company.getStart());
		// Same rule as ShopAdapter: only "1" marks the goods as exchangeable.
		if ("1".equals(company.getArrive())) {
			holder.ivExchange.setImageResource(R.drawable.maychange);
		} else {
			holder.ivExchange.setImageResource(R.drawable.nomaychange);
		}
		// The listener must be set before cells are bound. A cell bound earlier gets no handler
		// until it is bound again.
		if (mOnItemClickListener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is read when the click happens rather than captured at bind, so
					// it follows items that have moved since they were bound.
					mOnItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
				}
			});
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The cell is the one the shop page's grid uses.
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop, parent, false);
		return new ViewHolder(v);
	}

	/**
	 * ITEM点击接口
	 */
	public interface OnitemClickListener {
		void onItemClick(View view, int position);
	}
}
