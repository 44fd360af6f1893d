/*
 * Backs a favourites list with an edit mode controlled by the public show flag. In edit mode each
 * row shows a checkbox, the bottom bar ll with select-all and delete buttons is visible and tvEdit
 * reads "完成"; otherwise these are hidden and the label reads "编辑". Tick state is kept per row
 * position in the static isSelected map, which initData fills with false. Delete gathers the ids
 * of ticked rows into a comma-separated string and removes their map entries before calling
 * MyModel.deleteMyCollect. On success the adapter drops those items and rebuilds the map; on error
 * it puts the entries back as ticked.
 */
package com.britevel.lu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.britevel.lu.R;
import com.britevel.lu.entity.Collect;
import com.britevel.lu.model.impl.MyModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**车货匹配，我的收藏****************************************************************************/
public class CollectAdapter extends BaseAdapter {
	private List<Collect> collects;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Callers toggle this and then refresh the list; getView applies the mode to each row and to
	 * the bottom bar.
	 */
	public boolean show = false;
	private TextView tvEdit;
	private LinearLayout ll;
	private Button selectall;
	/**
	 * Keys are row positions 0 to n-1; because the field is static, each new adapter replaces the
	 * map that getIsSelected returns to every caller.
	 */
	private static HashMap<Integer, Boolean> isSelected;// 记录每个CheckBox的状态，是否选中
	private ListView listView;
	private MyModel model;

	public CollectAdapter(Context context, List<Collect> collects,
			ListView listView, LinearLayout ll, TextView edit) {

		this.context = context;
		this.collects = collects;
		this.listView = listView;
		this.ll = ll;
		this.tvEdit = edit;
		inflater = LayoutInflater.from(context);
		isSelected = new HashMap<Integer, Boolean>();
		// The label is reset to "全选" here because DeleteListener compares against that text to
		// decide whether to tick or untick all rows.
		selectall = (Button) ll.findViewById(R.id.button1); // 实例化全选按钮
		selectall.setText("全选");
		model = new MyModel();
		initData();
	}

	public List<Collect> getCollects() {
		return collects;
	}

	public void setCollects(List<Collect> collects) {
		this.collects = collects;
	}

	/****
	 * 设置初始装状态
	 */
	private void initData() {
		// With no items the bar is hidden and the edit label is made unclickable.
		if (collects.size() == 0) {
			ll.setVisibility(View.GONE);
			tvEdit.setText("编辑");
			tvEdit.setClickable(false);// 此时不允许编辑
		}
		// Creates one false entry per position, e.g. 3 items give keys 0, 1 and 2.
		for (int i = 0; i < collects.size(); i++) {
			getIsSelected().put(i, false);
		}
	}

	@Override
	public int getCount() {
		return collects.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/*************
	 * 创建对象存储子view.
	 */
	class ViewHolder {
		CheckBox checkDelete;
		TextView tvTime;
		TextView tvType;
		TextView tvName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.collect_item, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvType = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.checkDelete = (CheckBox) convertView.findViewById(R.id.check);
			 convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The checkbox state comes from the map and not from the recycled view, so a reused row
		// never shows the previous row's tick; the previous row's listener is dropped first, so
		// setting it does not write to that row's key.
		holder.checkDelete.setOnCheckedChangeListener(null);
		// Requires an entry for this position in isSelected; initData creates one for every item.
		holder.checkDelete.setChecked(isSelected.get(position).booleanValue());
		holder.tvName.setText(collects.get(position).getName());
		//1.车运物流  2.货运物流  其他.资讯风云
		int type = collects.get(position).getType();
		if(type==1){
			holder.tvType.setText("车运物流");
		}else if(type==2){
			holder.tvType.setText("货运物流");
		}else{
			holder.tvType.setText("资讯风云");
		}
		holder.tvTime.setText(collects.get(position).getTime());
		if (!show) {
			holder.checkDelete.setVisibility(View.GONE);
		} else {
			holder.checkDelete.setVisibility(View.VISIBLE);
		}

		int maxPosition = getCount() - 1;
		// 显示删除按钮及监听
		if (show) {
			// Bound to this row's position, so ticking writes that position's key in isSelected.
			CheckboxListener checkListener = new CheckboxListener(position);

			for (int i = 0; i <= maxPosition; i++) {
				holder.checkDelete.setVisibility(View.VISIBLE);
				holder.checkDelete.setOnCheckedChangeListener(checkListener);
			}

			DeleteListener listener = new DeleteListener(); // 删除按钮监听
			// Each bind in edit mode shows the bar again and attaches fresh listeners to both bar
			// buttons.
			ll.setVisibility(View.VISIBLE);
			tvEdit.setText("完成");
			selectall = (Button) ll.findViewById(R.id.button1); // 实例化全选按钮
			selectall.setOnClickListener(listener);
			ll.findViewById(R.id.button2).setOnClickListener(listener);

		} else {
			// 隐藏删除栏
			for (int i = 0; i <= maxPosition; i++) {
				holder.checkDelete.setVisibility(View.GONE);
			}
			ll.setVisibility(View.GONE);
			tvEdit.setText("编辑");
		}
		return convertView;
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	/**
	 * CheckBox监听
	 * 
	 */
	class CheckboxListener implements CompoundButton.OnCheckedChangeListener {
		private int position;

		public CheckboxListener(int position) {// 构造函数
			this.position = position;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Records the tick so later binds and the delete button read it from the map rather
			// than from the view.
			isSelected.put(position, isChecked);
		}
	}

	/***
	 * 删除按钮监听
	 * 
	 */
	private class DeleteListener implements View.OnClickListener {
		private int number;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button1:// 全选
				// The direction follows the button label: "全选" ticks every key from 0 to size-1
				// and relabels the button "取消全选", and any other label unticks them all; the
				// refresh then redraws every checkbox from the map.
				if ("全选".equals(selectall.getText().toString())) {
					for (int i = 0; i < isSelected.size(); i++) {
						isSelected.put(i, true);
						selectall.setText("取消全选");
					}
				} else {
					for (int i = 0; i < isSelected.size(); i++) {
						isSelected.put(i, false);
						selectall.setText("全选");
					}
				}
				notifyDataSetChanged();
				break;
			case R.id.button2:// 删除
				// Ids are appended in the map's iteration order with a trailing comma, e.g. ticked
				// rows with ids 12 and 15 give "12,15,".
				String ids = "";
				final List<Collect> del = new ArrayList<Collect>();
				Iterator<Map.Entry<Integer, Boolean>> it = isSelected.entrySet()
						.iterator();
				while (it.hasNext()) {
					Map.Entry<Integer, Boolean> entry = it
							.next();
					if (entry.getValue()) {
						ids = ids
								+ collects.get(entry.getKey()).getId() + ",";
						del.add(collects.get(entry.getKey()));
						// Ticked entries are removed before the server replies, so while the
						// request is pending the map holds only unticked positions.
						it.remove();
					}
				}
				model.deleteMyCollect(ids, new MyModel.messageCallback() {
					
					@Override
					public void onSuccess(String success) {
						Toast.makeText(context, success, Toast.LENGTH_SHORT).show();
						// The map is cleared and initData rebuilds it from the shortened list, so
						// positions shift down; e.g. deleting position 1 of 4 items leaves keys 0
						// to 2.
						isSelected.clear();
						collects.removeAll(del);// 从集合中刪除相關數據
						initData();
						notifyDataSetChanged();// 刷新页面
					}
					
					@Override
					public void onError(String error) {
						Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
						// 删除失败：被移出的选中项放回，行仍选中
						for (Collect c : del) {
							// Each removed item's position is looked up again by indexOf in the
							// unchanged list and stored as ticked.
							isSelected.put(collects.indexOf(c), true);
						}
					}
				});
				break;
			default:
				break;
			}
		}
	}
}
