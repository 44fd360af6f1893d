/*
 * Shows RecommendCompany records in a RecyclerView, one item_totaldetail row each, with the name,
 * getStart and getArrive texts. An optional OnitemClickListener gets the clicked row view and its
 * current layout position. A null list is treated as empty.
 */
package com.britevel.lu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britevel.lu.R;
import com.britevel.lu.entity.RecommendCompany;

import java.util.List;

public class TotaldetailAdapter extends
		RecyclerView.Adapter<TotaldetailAdapter.ViewHolder> {

	private Context context;
	private List<RecommendCompany> companyes;

	public interface OnitemClickListener {
		public void onItemClick(View view, int position);
	}

	private OnitemClickListener mOnItemClickListener;

	public void setOnItemClickListener(OnitemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

	public TotaldetailAdapter(List<RecommendCompany> companyes, Context context) {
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
		holder.tvName.setText(company.getName());
		holder.tvTotal.setText(company.getStart());
		holder.tvBalance.setText(company.getArrive());
		// The listener is checked at bind time, so rows bound before setOnItemClickListener get no
		// click handler until they are bound again.
		if (mOnItemClickListener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The position is read when the click happens, not captured at bind, so after
					// inserts or removals it gives the row's current place in the layout.
					int pos = holder.getLayoutPosition();

					mOnItemClickListener.onItemClick(holder.itemView, pos);

				}
			});

		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing parent with false applies the parent's layout params without attaching the view;
		// RecyclerView attaches it itself.
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_totaldetail, parent, false);

		return new ViewHolder(v);
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		TextView tvName;
		TextView tvTotal;
		TextView tvBalance;

		public ViewHolder(View itemView) {
			super(itemView);
			tvName = (TextView) itemView.findViewById(R.id.tv_name);
			tvTotal = (TextView) itemView.findViewById(R.id.tv_total);
			tvBalance = (TextView) itemView.findViewById(R.id.tv_balance);

		}

	}

}
