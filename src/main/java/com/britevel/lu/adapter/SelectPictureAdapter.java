/*
 * Feeds a picture grid from one ImageFloder with one extra cell in front: position 0 is the
 * camera_item layout, and position p shows floder.images[p - 1]. Two view types keep camera and
 * picture cells from being recycled into each other. A tap on a picture cell toggles its path in
 * selectedPicture, refuses additions past ToolUtils.MAX_NUM, redraws the grid and reports the new
 * count and list to the optional listener. The selection list is changed in place and may be the
 * caller's own list.
 */
package com.britevel.lu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.britevel.lu.R;
import com.britevel.lu.entity.ImageFloder;
import com.britevel.lu.util.ToolUtils;

import java.util.ArrayList;

/**
 * Picture grid of one folder: cell 0 opens the camera (handled by the screen), every other cell
 * shows a picture that a tap selects or deselects, up to ToolUtils.MAX_NUM pictures.
 */
public class SelectPictureAdapter extends BaseAdapter {
	private Context context;
	private ImageFloder floder;
	private LayoutInflater inflater;
	/**
	 * Paths are matched with equals through contains and remove, and the list must stay non-null
	 * because getView calls contains on it for every picture cell.
	 */
	private ArrayList<String> selectedPicture = new ArrayList<String>();
	private OnSelectImageListener onSelectImageListener;

	public SelectPictureAdapter(Context context, ImageFloder floder) {
		this.context = context;
		this.floder = floder;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Shows the given paths as selected; the list itself is kept and changed by later taps.
	 */
	public void setSelectedPicture(ArrayList<String> selectedPicture) {
		this.selectedPicture = selectedPicture;
	}

	public void setOnSelectImageListener(OnSelectImageListener onSelectImageListener) {
		this.onSelectImageListener = onSelectImageListener;
	}

	@Override
	public int getCount() {
		// The + 1 is the camera cell, so an empty folder still gives one cell.
		return floder.images.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Example: position 3 returns images.get(2).path, while position 0 holds no picture and
		// returns null.
		return position == 0 ? null : floder.images.get(position - 1).path;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.camera_item, parent, false);
			}
			return convertView;
		}
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.select_picture_item, parent, false);
			holder = new ViewHolder();
			holder.ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final String path = floder.images.get(position - 1).path;
		Glide.with(context).load(path).centerCrop().placeholder(R.drawable.image1).into(holder.ivImage);
		// Set on every bind because a recycled cell still shows the check state of the picture it
		// showed before.
		holder.checkBox.setChecked(selectedPicture.contains(path));
		// A new listener replaces the old one on each bind, so a tap on a recycled cell acts on
		// the path it shows now.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping a selected picture removes it even when the limit is reached; with
				// MAX_NUM paths held, a tap on an unselected picture only shows the toast and
				// returns, skipping the redraw and the callback.
				if (selectedPicture.contains(path)) {
					selectedPicture.remove(path);
				} else if (selectedPicture.size() >= ToolUtils.MAX_NUM) {
					Toast.makeText(context, "最多选择" + ToolUtils.MAX_NUM + "张", Toast.LENGTH_SHORT).show();
					return;
				} else {
					selectedPicture.add(path);
				}
				// Redraws every cell so that all checkboxes match the updated list.
				notifyDataSetChanged();
				if (onSelectImageListener != null) {
					// The listener receives the live list rather than a copy, so later taps change
					// the list it was given.
					onSelectImageListener.onSelect(selectedPicture.size(), selectedPicture);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView ivImage;
		CheckBox checkBox;
	}

	public interface OnSelectImageListener {
		void onSelect(int num, ArrayList<String> pictures);
	}
}
