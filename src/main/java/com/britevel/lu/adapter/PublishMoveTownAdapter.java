package com.britevel.lu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.britevel.lu.R;
import com.britevel.lu.entity.dtopublishmovecity.Publishmovetowncity;
import com.britevel.lu.util.TestPinYin4j;
import com.britevel.lu.weight.MyLetterListView;

import java.util.List;

/**
 * Towns of a district sorted by pinyin, with a letter header over each group; the letter bar
 * scrolls the list to the first town of the touched letter. Row 0 is the unsorted head entry and
 * gets no header.
 */
public class PublishMoveTownAdapter extends BaseAdapter {
	private List<Publishmovetowncity> citys;
	private LayoutInflater inflater;

	public PublishMoveTownAdapter(Context context, List<Publishmovetowncity> citys,
			MyLetterListView letterListView, final ListView listView) {
		this.citys = citys;
		inflater = LayoutInflater.from(context);
		letterListView.setOnTouchingLetterChangedListener(new MyLetterListView.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				for (int i = 1; i < getCount(); i++) {
					if (getLetter(i).equals(s)) {
						listView.setSelection(i);
						break;
					}
				}
			}
		});
	}

	/**
	 * Upper-case first pinyin letter of the town at position, or "#" when it is not A–Z.
	 */
	private String getLetter(int position) {
		String head = TestPinYin4j.getPinYinHeadChar(citys.get(position).getArea());
		if (head.length() == 0) {
			return "#";
		}
		char c = Character.toUpperCase(head.charAt(0));
		return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
	}

	@Override
	public int getCount() {
		return citys == null ? 0 : citys.size();
	}

	@Override
	public Object getItem(int position) {
		return citys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.publishmovecitytown_item, null);
			holder = new ViewHolder();
			holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(citys.get(position).getArea());
		// A header opens each letter group: on row 1, and wherever the letter changes.
		String letter = position == 0 ? null : getLetter(position);
		if (letter != null && (position == 1 || !letter.equals(getLetter(position - 1)))) {
			holder.alpha.setVisibility(View.VISIBLE);
			holder.alpha.setText(letter);
		} else {
			holder.alpha.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView alpha;
		TextView name;
	}
}
