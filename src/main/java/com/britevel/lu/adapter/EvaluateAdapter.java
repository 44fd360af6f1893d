/*
 * Backs a list of Evaluate rows. getView inflates evaluate_item once per recycled view, caches its
 * three text views in a ViewHolder, then fills name, body and date from the row's entity.
 * setEvaluates swaps the backing list, and the caller refreshes the view afterwards.
 */
package com.britevel.lu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britevel.lu.R;
import com.britevel.lu.entity.Evaluate;

import java.util.List;

/**
 * Rows of evaluations (name, comment, date); also shows the system messages, where the name is the
 * title and the body the time.
 */
public class EvaluateAdapter extends BaseAdapter {
	private List<Evaluate> evaluates;
	private LayoutInflater inflater;

	public EvaluateAdapter(List<Evaluate> evaluates, Context context) {
		this.evaluates = evaluates;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the list reference only; notifyDataSetChanged must follow.
	 */
	public void setEvaluates(List<Evaluate> evaluates) {
		this.evaluates = evaluates;
	}

	@Override
	public int getCount() {
		// A null list reads as zero rows, so passing null to setEvaluates empties the view instead
		// of failing here.
		return evaluates == null ? 0 : evaluates.size();
	}

	@Override
	public Object getItem(int position) {
		return evaluates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.evaluate_item, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvBody = (TextView) convertView.findViewById(R.id.tv_body);
			// The date text is written into the view with id tv_time, which this holder calls
			// tvDate.
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is set on each bind, so a recycled row never keeps the text of the row it
		// showed before.
		Evaluate evaluate = evaluates.get(position);
		holder.tvName.setText(evaluate.getName());
		holder.tvBody.setText(evaluate.getBody());
		holder.tvDate.setText(evaluate.getDate());
		return convertView;
	}

	class ViewHolder {
		TextView tvName;
		TextView tvBody;
		TextView tvDate;
	}
}
