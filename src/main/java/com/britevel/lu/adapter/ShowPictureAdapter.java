/*
 * Feeds a picture grid with one cell per selected image path plus a trailing "add" cell. The
 * delete button of each cell reports its position through OnDelImageListener. Picture cells decode
 * their path with ImageUtils.revitionImageSize. The add cell shows a fixed icon with the delete
 * button hidden, and the whole cell is hidden once eight pictures are held. setSelectedPicture
 * replaces the list and redraws the grid.
 */
package com.britevel.lu.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.britevel.lu.R;
import com.britevel.lu.util.ImageUtils;

import java.io.IOException;
import java.util.ArrayList;

public class ShowPictureAdapter extends BaseAdapter {

	private ArrayList<String> selectedPicture = new ArrayList<String>();
	private LayoutInflater inflater;
	private OnDelImageListener onDelImageListener;

	/**
	 * Calling notifyDataSetChanged makes the grid rebind every cell, including the add cell's new
	 * position.
	 */
	public void setSelectedPicture(ArrayList<String> selectedPicture) {
		this.selectedPicture = selectedPicture;
		this.notifyDataSetChanged();
	}

	public ShowPictureAdapter(Context context, ArrayList<String> selectpicture) {
		inflater = LayoutInflater.from(context);
		// The list is used as given, and getCount calls size on it, so it must be non-null.
		selectedPicture = selectpicture;

	}

	@Override
	public int getCount() {
		// one extra cell for the "add picture" button
		return selectedPicture.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// the "add picture" cell has no path
		return position < selectedPicture.size() ? selectedPicture.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {

			// The layout is chosen only when a cell is first created. A recycled view keeps the
			// layout it was built with, so a cover layout can later appear at other positions and
			// the reverse.
			if (position == 0) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.show_picture_item_fengmian, parent,
						false);
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				holder.btnDelete = (ImageView) convertView
						.findViewById(R.id.delete);
				holder.fengMian = (ImageView) convertView
						.findViewById(R.id.fengmian);
			} else {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.show_picture_item, parent,
						false);
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				holder.btnDelete = (ImageView) convertView
						.findViewById(R.id.delete);
			}
			convertView.setTag(holder);
			
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The listener is replaced on every bind so it captures this call's position rather than
		// the position the recycled view first had.
		holder.btnDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onDelImageListener != null) {
					onDelImageListener.onDelImage(position);
				}

			}
		});

		// A recycled cell may come from the add cell, whose image or delete button was hidden.
		holder.image.setVisibility(View.VISIBLE);
		holder.btnDelete.setVisibility(View.VISIBLE);
		// Positions 0 to size-1 are pictures and position size is the add cell. For example, with
		// three paths, positions 0 to 2 decode images and position 3 shows the add icon.
		if (position == selectedPicture.size()) {
			holder.image.setImageBitmap(BitmapFactory.decodeResource(
					holder.image.getResources(),
					R.drawable.icon_addpic_unfocused));
			// INVISIBLE rather than GONE keeps the button's space in the cell layout.
			holder.btnDelete.setVisibility(View.INVISIBLE);
			// With 8 pictures the add cell at position 8 is hidden.
			if (position == 8) {
				holder.image.setVisibility(View.GONE);
			}

		} else {
			// If decoding throws IOException, the stack trace is printed and the view keeps
			// whatever bitmap it already showed, possibly from a recycled cell.
			try {

				holder.image.setImageBitmap(ImageUtils
						.revitionImageSize(selectedPicture.get(position)));

			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return convertView;
	}

	private class ViewHolder {
		private ImageView image;
		private ImageView btnDelete;
		/**
		 * Set only for cells first built at position 0; in cells built from show_picture_item it
		 * stays null.
		 */
		private ImageView fengMian;
	}

	public interface OnDelImageListener {
		public void onDelImage(int i);
	}

	public void setOnDelImageListener(OnDelImageListener onDelImageListener) {
		this.onDelImageListener = onDelImageListener;
	}
}
