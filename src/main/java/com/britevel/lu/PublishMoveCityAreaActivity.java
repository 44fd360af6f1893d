/*
 * Shows the areas of a city so one can be picked, then hands that area's towns to the town screen.
 * The city comes from the "locationcity" extra or, if that is absent, from the app's cached city.
 * The four listed municipalities load with mode 1 and any other city with mode 2, and the same
 * number is kept in type. The load's callback stores the list and builds the adapter. A row click
 * sends the chosen area's towns, its name, the passed time and the type on to
 * PublishMoveCityTownActivity.
 */
package com.britevel.lu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.britevel.lu.adapter.PublishMoveAreaAdapter;
import com.britevel.lu.entity.dtopublishmovecity.Publishmoveareacity;
import com.britevel.lu.entity.dtopublishmovecity.Publishmovetowncity;
import com.britevel.lu.model.impl.PublishModel;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class PublishMoveCityAreaActivity extends Activity {
	private ImageView ivBack;
	private ListView lvArea;
	private PublishModel model;
	private List<Publishmoveareacity> citys;
	private PublishMoveAreaAdapter adapter;
	String city;
	/**
	 * Stays 1 unless the city matches none of the listed municipalities, in which case onCreate
	 * sets it to 2 before loading; it goes out with the click, and the town screen stamps it onto
	 * the picked town.
	 */
	private int type=1;//1为行政区域
	private boolean isMunicipality=false;
	/**
	 * Passed through untouched from this screen's intent to the town screen; it is 0 when the
	 * extra is missing.
	 */
	private int time;
	private String locationcity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_move_city_area);
		model=new PublishModel();
		setViews();
		time=getIntent().getIntExtra("time", 0);
		locationcity=getIntent().getStringExtra("locationcity");
		if(locationcity==null){
			//如果城市为空,则获取app缓存中的
			city=MyApplication.getContext().getCityText();
		}else{
			city=locationcity;
		}
		//4类地域城市做特殊处理
		String [] municipalities={"北京","上海","天津","重庆"};
		for(String cs:municipalities){
			// A match, for example a city equal to the first listed name, loads with mode 1 and
			// stops the scan; isMunicipality then keeps the mode-2 load below from also running.
			if(cs.equals(city)){
				try {
					isMunicipality=true;
					model.onloadMoveCity(1, city, new PublishModel.pubishMoveCitycallback() {
						
						@Override
						public void onloadmoveCityAera(List<Publishmoveareacity> citys) {
							PublishMoveCityAreaActivity.this.citys=citys;
							setAdapter();
						}

						@Override
						public void onError(Object error) {
							Toast.makeText(PublishMoveCityAreaActivity.this, (CharSequence) error, Toast.LENGTH_SHORT).show();
						}
					});
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	    //否则就是其他的市内含省份
		if(!isMunicipality){
		  try {
			type=2;//2为省级区域
			model.onloadMoveCity(2, city,new PublishModel.pubishMoveCitycallback() {
				
				@Override
				public void onloadmoveCityAera(List<Publishmoveareacity> citys) {
					PublishMoveCityAreaActivity.this.citys=citys;
					setAdapter();
				}

				@Override
				public void onError(Object error) {
					Toast.makeText(PublishMoveCityAreaActivity.this, (CharSequence) error, Toast.LENGTH_SHORT).show();
				}
			});
		  } catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		 }
	    }
		setListeners();
	} 
	/**
	 * Called from the load callbacks only once citys has been set, so the list and its clicks
	 * always work on a loaded list; each load replaces the adapter.
	 */
	protected void setAdapter() {
		adapter=new  PublishMoveAreaAdapter(this, citys);
		lvArea.setAdapter(adapter);
	}
	private void setViews(){
		ivBack=(ImageView) findViewById(R.id.imageView1);
	    lvArea=(ListView) findViewById(R.id.lv_area);
	}
	private void setListeners(){
		Mylistener listener=new Mylistener();
		ivBack.setOnClickListener(listener);
	    lvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//点击区域小镇的监听
				Publishmoveareacity area=citys.get(position);
				//将区域内的所有小镇传进下一个界面
				List<Publishmovetowncity> towns=area.getArea();
				Intent intent=new Intent(PublishMoveCityAreaActivity.this,PublishMoveCityTownActivity.class);
				intent.putExtra("city", (Serializable)towns);
				intent.putExtra("title", area.getCity());
				intent.putExtra("time", time);
				intent.putExtra("type", type);
				startActivity(intent);
				// Finishing here means that closing the town screen goes back past this one, not
				// to it.
				finish();
			}
		});
	}
	private class Mylistener implements View.OnClickListener{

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
