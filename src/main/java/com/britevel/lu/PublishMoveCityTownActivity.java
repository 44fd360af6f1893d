/*
 * Lists the towns of one area under the area's name, sorted by pinyin beside a letter index, and
 * reports the picked town. The towns, title, time and type arrive in the intent, and onCreate
 * reads them before setViews shows the title and setAdapter sorts the list. A click stamps the
 * type and time onto the chosen town, posts it on the default EventBus and closes the screen.
 */
package com.britevel.lu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.britevel.lu.adapter.PublishMoveTownAdapter;
import com.britevel.lu.entity.dtopublishmovecity.Publishmovetowncity;
import com.britevel.lu.util.PinyinComparator;
import com.britevel.lu.weight.MyLetterListView;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PublishMoveCityTownActivity extends Activity {
	private ImageView ivBack;
	private ListView lvTown;
	private TextView tvTown;
	private List<Publishmovetowncity> citys;
	private PublishMoveTownAdapter adapter;
	private MyLetterListView letterListView;
	private PinyinComparator pinyinComparator;
	private int time;
	private int type;
	private String title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_move_city_town);
		citys=(List<Publishmovetowncity>) getIntent().getSerializableExtra("city");
		time=getIntent().getIntExtra("time", 0);
		type=getIntent().getIntExtra("type", 0);
		title=getIntent().getStringExtra("title");
		setViews();
		setAdapter();
		setListeners();
	}
	private void  setViews(){
		ivBack=(ImageView) findViewById(R.id.imageView1);
		lvTown=(ListView) findViewById(R.id.lv_town);
		tvTown=(TextView) findViewById(R.id.textView50);
		letterListView=(MyLetterListView) findViewById(R.id.cityLetterListView);
		tvTown.setText(title);
	}
	private void  setAdapter(){
		pinyinComparator=new PinyinComparator();
		//将用来当拼音用的标题排除掉
		Collections.sort(citys.subList(1, citys.size()),pinyinComparator);
		adapter=new PublishMoveTownAdapter(this, citys,letterListView,lvTown);
		lvTown.setAdapter(adapter);
	}
	private void  setListeners(){
		Mylistener listener=new  Mylistener();
		ivBack.setOnClickListener(listener);
		lvTown.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Publishmovetowncity city=citys.get(position);
				// The town object from the intent list is changed in place before it is posted, so
				// the event carries the mode and time from the area screen.
				city.setType(type);
				city.setTime(time);
				EventBus.getDefault().post(city);
				finish();
			}
		});
	}
	private class  Mylistener  implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageView1:
				finish();
				break;

			default:
				break;
			}
		}
		
	}
}
