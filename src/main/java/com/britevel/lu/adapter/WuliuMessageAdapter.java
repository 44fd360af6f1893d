/*
 * Lists RecommendCompany records in a RecyclerView, one item_wuliumessage row each, showing the
 * name as the message and getPublishTime as the time. The first row gets one drawable and every
 * other row another. A null list is treated as empty.
 */
package com.britevel.lu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevel.lu.R;
import com.britevel.lu.entity.RecommendCompany;

import java.util.List;

public class WuliuMessageAdapter extends RecyclerView.Adapter<WuliuMessageAdapter.ViewHolder> {

	private Context context;
	private List<RecommendCompany> companyes;
	public WuliuMessageAdapter(List<RecommendCompany> companyes, Context context) {
		this.companyes = companyes;
		this.context = context;
	}

	@Override
	public int getItemCount() {
		// A null list yields zero rows instead of throwing.
		return companyes == null ? 0 : companyes.size();
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		RecommendCompany company = companyes.get(position);
		holder.tvMessage.setText(company.getName());
		holder.tvTime.setText(company.getPublishTime());
		// Both branches set the image so a holder recycled from position 0 does not keep the
		// first-row drawable. For example, three records give wuliuliang at 0 and wuliuhei at 1
		// and 2.
		if(position==0){
			holder.ivImageResourceId.setImageResource(R.drawable.wuliuliang);
		}else{
			holder.ivImageResourceId.setImageResource(R.drawable.wuliuhei);
		}
		
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_wuliumessage, parent, false);

		return new ViewHolder(v);
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		ImageView ivImageResourceId;
		TextView tvMessage;
		TextView tvTime;

		/**
		 * Child views are found once per holder, so binding only sets values.
		 */
		public ViewHolder(View itemView) {
			super(itemView);
			ivImageResourceId = (ImageView) itemView.findViewById(R.id.ivImageResource);
			tvMessage = (TextView) itemView.findViewById(R.id.tv_message);
			tvTime = (TextView) itemView.findViewById(R.id.tv_time);

		}

	}

}
