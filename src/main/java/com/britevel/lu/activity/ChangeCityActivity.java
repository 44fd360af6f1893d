/*
 * Lets the user pick a city and hands the choice back to the calling screen through setResult,
 * then closes. The current city arrives as the "city" extra. The presenter, built with this
 * activity as its view, delivers the hot and country lists through loadHotCityList and
 * loadCountryCityList. Each list is kept in a field so the item listener can map a clicked
 * position back to its entry. Every result carries the chosen name under "hotcity", plus an int
 * "provinceid" for hot cities and listed provinces, an int "aid" for a town picked in the pop-up,
 * or no id when the current-city button is tapped.
 */
package com.britevel.lu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevel.lu.R;
import com.britevel.lu.adapter.CityAdapter;
import com.britevel.lu.adapter.HotTownAdapter;
import com.britevel.lu.adapter.ProvinceCityAdapter;
import com.britevel.lu.entity.dtocity.HotCity;
import com.britevel.lu.entity.dtocity.HotTown;
import com.britevel.lu.entity.dtocity.ProvinceCity;
import com.britevel.lu.model.LoadProvinceModel;
import com.britevel.lu.presenter.ICityPresenter;
import com.britevel.lu.presenter.impl.Citypresenter;
import com.britevel.lu.view.ICityView;

import java.util.List;

/**
 * 城市选择
 */
public class ChangeCityActivity extends BaseActivity implements ICityView {

	private ImageView ivBack;
	private GridView gvHotCity;
	private GridView gvCountryCity;
	private GridView gvTown;
	private GridView gvHotTown;
	private CityAdapter hotadapter;
	private ProvinceCityAdapter countryadapter;
	private HotTownAdapter hottownAdapter;
	private List<HotCity> hotCityes;
	private List<ProvinceCity> countryCityes;
	private List<HotTown> provinceAreas;
	private List<HotTown> hotAreas;
	private List<HotCity> hotTowns;
	private List<HotCity> towns;
	private TextView tvCity;
	/**
	 * Name passed in by the previous screen; it is shown on tvCity and returned unchanged when
	 * tvCity is tapped.
	 */
	private String city;
	/**
	 * Used directly, not through the presenter, to fetch the towns of a country-city entry whose
	 * id is not in the direct-return list.
	 */
	private LoadProvinceModel model = new LoadProvinceModel();
	private ICityPresenter presenter = new Citypresenter(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_city);

		// 显示当前城市,前一个页面传过来
		city = getIntent().getStringExtra("city");
		presenter.loadCountryCityList();
		presenter.loadHotCityList();
		setViews();
		setListeners();
	}

	private void setViews() {
		ivBack = (ImageView) findViewById(R.id.imageView1);
		gvHotCity = (GridView) findViewById(R.id.gv_hotCity);
		gvCountryCity = (GridView) findViewById(R.id.gv_contryCity);
		tvCity = (TextView) findViewById(R.id.btn_city);
		tvCity.setText(city);
	}

	private void setListeners() {
		MyListener listener = new MyListener();
		// 返回按钮
		ivBack.setOnClickListener(listener);
		tvCity.setOnClickListener(listener);

		// 热门城市和其他城市的条目点击
		MyItemOnClickListener itemOnClickListener = new MyItemOnClickListener();
		gvHotCity.setOnItemClickListener(itemOnClickListener);
		gvCountryCity.setOnItemClickListener(itemOnClickListener);

	}

	@Override
	public void loadHotCityList(List<HotCity> hotCitys) {
		hotCityes = hotCitys;
		// Positions in this adapter line up with hotCityes, and onItemClick relies on that to look
		// up the clicked entry.
		hotadapter = new CityAdapter(ChangeCityActivity.this, hotCityes);
		gvHotCity.setAdapter(hotadapter);

	}

	@Override
	public void loadCountryCityList(List<ProvinceCity> countryCitys) {
		countryCityes = countryCitys;
		countryadapter = new ProvinceCityAdapter(ChangeCityActivity.this,
				countryCityes);
		gvCountryCity.setAdapter(countryadapter);

	}

	private class MyItemOnClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (parent.getId()) {
			// 热门城市条目的点击
			case R.id.gv_hotCity:
				HotCity hotCityItem = hotCityes.get(position);
				String hotcity = hotCityItem.getProvince();
				String pid = hotCityItem.getId();
				// The id must be a decimal integer string, or Integer.parseInt throws
				// NumberFormatException and the click ends without a result.
				int provinceId1 = Integer.parseInt(pid);
				Intent data = new Intent();
				data.putExtra("hotcity", hotcity);
				data.putExtra("provinceid", provinceId1);
				setResult(RESULT_OK, data);
				finish();
				break;
			// 其他城市条目的点击
			case R.id.gv_contryCity:
				// 拿到这个条目城市的id
				ProvinceCity countryCity = countryCityes.get(position);
				String countryCityId = countryCity.getId(); // 拿到条目的id
				// 如果id在ids中，直接作为省级城市返回
				String[] ids = { "1", "2", "3", "4", "32", "33", "34", "35",
						"36" };
				// 判断ids里的数字是否等于countryCityId
				for (int i = 0; i < ids.length; i++) {
					String allowedId = ids[i];
					if (allowedId.equals(countryCityId)) {
						String location = countryCity.getProvince();
						String idText = countryCity.getId();
						int provinceId = Integer.parseInt(idText);
						Intent data2 = new Intent();
						data2.putExtra("hotcity", location);
						data2.putExtra("provinceid", provinceId);
						setResult(RESULT_OK, data2);
						finish();
						// return rather than break, so the town lookup after the loop is skipped
						// once a result has been set.
						return;
					}
				}// 上面是把这些城市填上返回的数据，回调

				int cityId = Integer.parseInt(countryCityId); // 不在数组中时按id加载下属城市
				// The dialog is built only inside this callback, so it opens once the model
				// reports the town list.
				model.loadCountryTownList(cityId, new LoadProvinceModel.Callback() {

					@Override
					public void loadprovinceList(List<HotCity> town) {
						towns = town;
						final Dialog dialog = new Dialog(
								ChangeCityActivity.this, R.style.dialog);
						dialog.show();
						dialog.setCanceledOnTouchOutside(true);

						Window window = dialog.getWindow();
						WindowManager m = getWindowManager();
						Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
						android.view.WindowManager.LayoutParams p = window
								.getAttributes(); // 获取对话框当前的参数值
						// Example: on a display 1920 pixels high the dialog gets a height of 960,
						// and the width keeps whatever the dialog style set.
						p.height = (int) (d.getHeight() * 0.5); // 高度设置为屏幕的0.5
						window.setAttributes(p);

						View dialogView = View.inflate(ChangeCityActivity.this,
								R.layout.dialog_city, null);
						window.setContentView(dialogView); // 用自定义的view来填充

						gvTown = (GridView) dialog.findViewById(R.id.gridView1);

						// hotadapter is reassigned here, so from now on it refers to the town
						// adapter rather than the one on the hot-city grid.
						hotadapter = new CityAdapter(ChangeCityActivity.this,
								towns);
						gvTown.setAdapter(hotadapter);

						gvTown.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(
									AdapterView<?> parent,
									View view,
									int position,
									long id) {
								// 获取点击gridview的县城
								final HotCity shi = towns.get(position);
								// 拿到县城的id和地名
								dialog.dismiss();
								String location = shi.getProvince();
								String aaid = shi.getId();
								int aid = Integer.parseInt(aaid);
								Intent data = new Intent();
								data.putExtra("hotcity", location);
								// Towns use the key "aid" instead of "provinceid", so a caller
								// must check both keys to read the id.
								data.putExtra("aid", aid);
								setResult(RESULT_OK, data);
								finish();
							}
						});

					}
				});

				break;
			}

		}
	}

	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 返回按钮的点击事件
			case R.id.imageView1:
				// Finishing without setResult leaves the default RESULT_CANCELED for the caller.
				finish();
				break;
			// 按钮显示定位的城市
			case R.id.btn_city:
				// Only the displayed name is returned, with no id extra, so a caller reading
				// "provinceid" or "aid" gets its default value.
				String locationcity = tvCity.getText().toString();
				Intent data = new Intent();
				data.putExtra("hotcity", locationcity);
				setResult(RESULT_OK, data);
				finish();
				break;
			}
		}

	}

}
