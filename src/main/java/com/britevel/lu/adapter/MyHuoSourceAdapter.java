/*
 * Row adapter for the user's goods sources, keyed to the user id logId. getView fills each
 * my_huosource_item row and binds a fresh MyListener to the refresh and edit icons. Refresh opens
 * a confirm dialog that calls MyModel.refreshMyCarSource with kind 2. Edit shows a bottom
 * PopupWindow whose Itemclick handler opens the edit screen, closes the popup, or confirms and
 * deletes the entry. The dialog and popupWindow fields hold whichever one is open, and the nested
 * callbacks dismiss them through these fields.
 */
package com.britevel.lu.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.britevel.lu.R;
import com.britevel.lu.activity.EditMyHuoSourceActivity;
import com.britevel.lu.entity.MyHuoSource;
import com.britevel.lu.model.impl.MyModel;
import com.britevel.lu.util.ImageLoaderControl;

import java.util.List;

/**
 * Adapter for the user's own goods sources, the twin of MyCarSourceAdapter: each row offers
 * refresh and edit, and edit opens a bottom popup to edit or delete the entry.
 */
public class MyHuoSourceAdapter extends BaseAdapter {
	/**
	 * Kind of listing passed with each refresh request (1 is a car source, 2 a goods source).
	 */
	private static final int TYPE_GOODS = 2;
	/**
	 * Backing list. A confirmed delete removes its row from this list directly, so whoever holds
	 * the same list reference sees the removal too.
	 */
	private List<MyHuoSource> sources;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Holds the latest confirm dialog. Each refresh or delete prompt overwrites it, and the dialog
	 * buttons and model callbacks dismiss through this field.
	 */
	private Dialog dialog;
	/**
	 * Used only as the anchor for showing the edit popup at the bottom of the screen.
	 */
	private ListView listView;
	/**
	 * The latest edit popup. Itemclick closes it after each choice, and the delete flow closes it
	 * together with the dialog.
	 */
	private PopupWindow popupWindow;
	private ImageLoader loader;
	/**
	 * User id sent with each refresh request.
	 */
	private String logId;
	private MyModel model;

	public MyHuoSourceAdapter(String logId, Context context, List<MyHuoSource> sources, ListView listView) {
		this.logId = logId;
		this.context = context;
		this.sources = sources;
		this.listView = listView;
		inflater = LayoutInflater.from(context);
		// Shared ImageLoader instance; the display options come from ImageLoaderControl.options.
		loader = ImageLoader.getInstance();
		model = new MyModel();
	}

	/**
	 * Replaces the list reference only; notifyDataSetChanged must follow.
	 */
	public void setSources(List<MyHuoSource> sources) {
		this.sources = sources;
	}

	@Override
	public int getCount() {
		return sources == null ? 0 : sources.size();
	}

	@Override
	public Object getItem(int position) {
		return sources.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_huosource_item, null);
			holder = new ViewHolder();
			holder.coverImage = (ImageView) convertView.findViewById(R.id.ivCover);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvStart = (TextView) convertView.findViewById(R.id.tvStart);
			holder.tvArrive = (TextView) convertView.findViewById(R.id.tvArrive);
			holder.tvdate = (TextView) convertView.findViewById(R.id.tv_date);
			holder.number = (TextView) convertView.findViewById(R.id.tv_number);
			// Kept as a plain View because only click listeners are set on the two icons.
			holder.refresh = convertView.findViewById(R.id.iv_refresh);
			holder.edit = convertView.findViewById(R.id.iv_edit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyHuoSource source = sources.get(position);
		// Loads the cover into the row's ImageView asynchronously with the shared display options.
		loader.displayImage(source.getImageResource(), holder.coverImage, ImageLoaderControl.options);
		holder.tvName.setText(source.getGoodName());
		holder.tvStart.setText(source.getStart());
		holder.tvArrive.setText(source.getArrive());
		holder.tvdate.setText(source.getDate());
		holder.number.setText(source.getNumber());
		// Recycled rows keep old listeners, so both are set again with this row's position.
		holder.refresh.setOnClickListener(new MyListener(position, MyListener.BUTTON_REFRESH));
		holder.edit.setOnClickListener(new MyListener(position, MyListener.BUTTON_EDIT));
		return convertView;
	}

	private class MyListener implements View.OnClickListener {
		/**
		 * The two button kinds; onClick switches on them to choose between the refresh dialog and
		 * the edit popup.
		 */
		public static final int BUTTON_REFRESH = 1;
		public static final int BUTTON_EDIT = 3;
		private int type;
		/**
		 * Row index captured at bind time; the handlers look the entry up by this index when
		 * clicked.
		 */
		private int position;

		public MyListener(int position, int type) {
			this.position = position;
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			switch (type) {
			case BUTTON_REFRESH:
				// Confirmation dialog; button1 sends the refresh and button2 closes it.
				dialog = new AlertDialog.Builder(context, R.style.dialog).show();
				Window window = dialog.getWindow();
				window.setContentView(R.layout.dialog_hint);
				window.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				window.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Goods sources use the same refresh call as car sources and are told
						// apart by TYPE_GOODS. Either result toasts the server text and closes the
						// dialog.
						model.refreshMyCarSource(logId, sources.get(position).getId(), TYPE_GOODS, new MyModel.messageCallback() {
							@Override
							public void onSuccess(String success) {
								Toast.makeText(context, success, Toast.LENGTH_SHORT).show();
								dialog.dismiss();
							}

							@Override
							public void onError(String error) {
								Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
								dialog.dismiss();
							}
						});
					}
				});
				break;
			case BUTTON_EDIT:
				// Uses the car-source popup layout. Itemclick reads its three buttons as delete
				// (button1), edit (button2) and close (button3).
				View customView = inflater.inflate(R.layout.pop_carsource, null, false);
				popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// A non-null background together with the focusable and outside-touchable settings
				// lets a tap outside the popup, or the back key, close it.
				popupWindow.setBackgroundDrawable(new ColorDrawable(0));
				popupWindow.setFocusable(true);
				popupWindow.setOutsideTouchable(true);
				popupWindow.setAnimationStyle(R.style.popupAnimation);
				// The list serves only to reach its window. Gravity.BOTTOM with zero offsets pins
				// the popup to the bottom edge.
				popupWindow.showAtLocation(listView, Gravity.BOTTOM, 0, 0);
				// One handler serves all three buttons and switches on the clicked view's id.
				Itemclick item = new Itemclick(position);
				customView.findViewById(R.id.button1).setOnClickListener(item);
				customView.findViewById(R.id.button2).setOnClickListener(item);
				customView.findViewById(R.id.button3).setOnClickListener(item);
				break;
			}
		}
	}

	/**
	 * Handles the popup buttons: button2 edits, button3 closes, button1 asks before deleting.
	 */
	class Itemclick implements View.OnClickListener {
		private int position;

		public Itemclick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button2:
				popupWindow.dismiss();
				Intent intent = new Intent(context, EditMyHuoSourceActivity.class);
				// The entity goes across whole as an intent extra, which requires MyHuoSource to
				// be Serializable or Parcelable.
				intent.putExtra("huosource", sources.get(position));
				context.startActivity(intent);
				break;
			case R.id.button3:
				popupWindow.dismiss();
				break;
			case R.id.button1:
				// Reuses dialog_hint but relabels its text and first button for the delete prompt.
				dialog = new AlertDialog.Builder(context, R.style.dialog).show();
				Window window = dialog.getWindow();
				window.setContentView(R.layout.dialog_hint);
				((TextView) window.findViewById(R.id.textView2)).setText("确定要删除吗？");
				((Button) window.findViewById(R.id.button1)).setText("确定");
				// Cancel closes both the dialog and the popup beneath it.
				window.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						popupWindow.dismiss();
					}
				});
				window.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The row is removed only when the server confirms.
						model.deleteMyGoodsSource(sources.get(position).getId(), new MyModel.deleteMyCarSourceCallback() {
							@Override
							public void onmycarSourceDelete(String msg) {
								Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
								dialog.dismiss();
								popupWindow.dismiss();
								// Removal is by index. For example, deleting row 2 of 5 shifts the
								// old rows 3 and 4 to positions 2 and 3 before
								// notifyDataSetChanged redraws the list.
								sources.remove(position);
								notifyDataSetChanged();
							}
						});
					}
				});
				break;
			}
		}
	}

	private class ViewHolder {
		ImageView coverImage;
		TextView tvName;
		TextView tvStart;
		TextView tvArrive;
		TextView tvdate;
		TextView number;
		View refresh;
		View edit;
	}
}
