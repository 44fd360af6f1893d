/*
 * List adapter for message entities: one item_message row per entry, showing only its title. The
 * list passed in is kept by reference, so later changes to it show after a data-set change
 * notification.
 */
package com.britevel.lu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britevel.lu.R;
import com.britevel.lu.entity.message;

import java.util.List;

/**
 * Rows of the news list (资讯), one title each.
 */
public class MessageAdapter extends BaseAdapter {
	private List<message> messages;
	private LayoutInflater inflater;

	public MessageAdapter(Context context, List<message> messages) {
		this.messages = messages;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, while getItem and getView index the list directly.
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_message, null);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The title is the only field read from each message.
		holder.tvTitle.setText(messages.get(position).getTitle());
		return convertView;
	}

	class ViewHolder {
		TextView tvTitle;
	}
}
