/*
 * Binds RecommendCompany entries as exchange-record cards in a RecyclerView. Each card shows an
 * image loaded by Glide with a placeholder, the name, a points total taken from getStart, a colour
 * taken from getArrive, and a shipping-status icon chosen from getPublishTime. An optional click
 * callback is attached to each item view at bind time.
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
 * 兑换记录adapter
 * 
 * 
 */
public class ExchangeRecordsAdapter extends RecyclerView.Adapter<ExchangeRecordsAdapter.ViewHolder> {

	/**
	 * Stays null until setOnItemClickListener is called; rows bound while it is null get no click
	 * handler until they are bound again.
	 */
	private OnitemClickListener mOnItemClickListener;
	private List<RecommendCompany> companyes;// 集合
	private Context context;

	public void setOnItemClickListener(
			OnitemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

	public ExchangeRecordsAdapter(List<RecommendCompany> companyes,	Context context) {
		super();
		this.companyes = companyes;
		this.context = context;
	}
	
	@Override
	public int getItemCount() {

		// A null list yields zero items.
		return companyes == null ? 0 : companyes.size();
	}
	
	public class ViewHolder extends RecyclerView.ViewHolder {

		ImageView ivImageResourceId;// 商品图片
		ImageView ivStatus;// 发货的状态
		TextView tvName;// 名称
		TextView tvYanse;// 颜色
		TextView tvJifen;// 共计

		public ViewHolder(View itemView) {
			super(itemView);
			ivImageResourceId = (ImageView) itemView.findViewById(R.id.iv_good);
			ivStatus = (ImageView) itemView.findViewById(R.id.ivStatus);
			tvName = (TextView) itemView.findViewById(R.id.tv_name);
			tvYanse = (TextView) itemView.findViewById(R.id.tvYanse);
			tvJifen = (TextView) itemView.findViewById(R.id.tvJifen);
		}

	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		
		final RecommendCompany company = companyes.get(position);
		/** 加载图片 **/
		Glide.with(context).load(company.getImageResource()).placeholder(R.drawable.image1).into(holder.ivImageResourceId);
		holder.tvName.setText(company.getName());
		// e.g. a start value of "200" shows "共计：200积分".
		holder.tvJifen.setText("共计："+company.getStart()+"积分");
		holder.tvYanse.setText("颜色分类："+company.getArrive());
		// Only the exact string "0" shows the waiting icon; any other value, including null, shows
		// the shipped icon.
		if("0".equals(companyes.get(position).getPublishTime())){
			holder.ivStatus.setImageResource(R.drawable.waitfahuo);
		}else{
			holder.ivStatus.setImageResource(R.drawable.alreadyfahuo);
		}
		// 如果设置了回调，则设置点击事件
		if (mOnItemClickListener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is read at click time from the holder, not the one captured at
					// bind, so it reflects any moves since binding.
					int pos = holder.getLayoutPosition();
					mOnItemClickListener.onItemClick(holder.itemView, pos);
				}
			});
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated against the parent for its layout params but not attached, since RecyclerView
		// adds the view itself.
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exchangerecords, parent, false);
		return new ViewHolder(v);
	}
	/**
	 * ITEM点击接口
	 * 
	 */
	public interface OnitemClickListener {
		void onItemClick(View view, int position);
	}
}
