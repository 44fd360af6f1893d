/*
 * Lets the user pick a place in up to three steps and returns it to the calling screen with
 * setResult. Tapping a country-city entry loads its towns through the model and shows them in a
 * half-height dialog. Tapping a town closes that dialog and loads the town's areas. A null area
 * list returns the town at once; otherwise a second dialog lists the areas and returns the chosen
 * one. Unlike ChangeCityActivity, ids go back as strings: "cid" for the town and "aid" for the
 * area, with the place name under "hotcity".
 */
package com.britevel.lu.activity;

import android.app.AlertDialog;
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
public class CityActivity extends BaseActivity implements ICityView {

	private ImageView ivBack;

	private GridView gvCountryCity;
	private GridView gvTown;
	private GridView gvHotTown;
	private CityAdapter hotAdapter;
	private ProvinceCityAdapter countryadapter;
	private HotTownAdapter hottownAdapter;
	private List<HotCity> hotCityes;
	private List<ProvinceCity> countryCityes;
	private List<HotTown> provinceAreas;
	private List<HotCity> towns;

	/**
	 * Called directly for the town and area lookups, while the presenter fills the top-level list.
	 */
	private LoadProvinceModel model = new LoadProvinceModel();
	private ICityPresenter presenter = new Citypresenter(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);

		presenter.loadCountryCityList();
		presenter.loadHotCityList();
		setViews();
		setListeners();
	}

	private void setViews() {
		ivBack = (ImageView) findViewById(R.id.imageView1);
		gvCountryCity = (GridView) findViewById(R.id.gv_contryCity);

	}

	private void setListeners() {
		MyListener listener = new MyListener();
		ivBack.setOnClickListener(listener);

		MyItemOnClickListener itemOnClickListener = new MyItemOnClickListener();
		gvCountryCity.setOnItemClickListener(itemOnClickListener);
	}

	@Override
	public void loadHotCityList(List<HotCity> hotCitys) {
		hotCityes = hotCitys;
		hotAdapter = new CityAdapter(CityActivity.this, hotCityes);

	}

	@Override
	public void loadCountryCityList(List<ProvinceCity> countryCitys) {
		// countryCityes stays aligned with the grid's positions, and onItemClick uses it to find
		// the clicked entry.
		countryCityes = countryCitys;
		countryadapter = new ProvinceCityAdapter(CityActivity.this,
				countryCityes);
		gvCountryCity.setAdapter(countryadapter);
	}

	private class MyItemOnClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (parent.getId()) {
			// 其他城市条目的点击
			case R.id.gv_contryCity:
				// 拿到这个条目城市的位置(id和地名)
				ProvinceCity countryCity = countryCityes.get(position);
				String countryCityId = countryCity.getId(); // 拿到条目的id
				// The id must be a decimal integer string, or parseInt throws and no towns are
				// loaded.
				int cityId = Integer.parseInt(countryCityId); // 转成int类型

				model.loadTownList(cityId, new LoadProvinceModel.Callback() {

					@Override
					public void loadprovinceList(List<HotCity> town) {
						towns = town;

						final Dialog dialog = new Dialog(
								CityActivity.this, R.style.dialog);
						dialog.show();
						dialog.setCanceledOnTouchOutside(true);

						Window window = dialog.getWindow();
						WindowManager m = getWindowManager();
						Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
						android.view.WindowManager.LayoutParams p = window
								.getAttributes(); // 获取对话框当前的参数值
						// Example: a display 1280 pixels high gives a 640-pixel dialog. p is
						// reused by the area dialog below, so both dialogs get that height.
						p.height = (int) (d.getHeight() * 0.5); // 高度设置为屏幕的0.5
						window.setAttributes(p);

						View dialogView = View.inflate(CityActivity.this,
								R.layout.dialog_city, null);
						window.setContentView(dialogView); // 用自定义的view来填充

						gvTown = (GridView) dialog.findViewById(R.id.gridView1);

						hotAdapter = new CityAdapter(CityActivity.this, towns);
						gvTown.setAdapter(hotAdapter);

						gvTown.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// 获取点击gridview的县城
								final HotCity shi = towns.get(position);
								// 拿到县城的id和地名
								String shiId = shi.getId();
								// shiId is kept as a string for the "cid" extra; the int copy is
								// used only for the area lookup.
								int shiId1 = Integer.parseInt(shiId); // 拿到id

								// Closed before the area lookup, whose result either finishes the
								// activity or opens a separate area dialog.
								dialog.dismiss();

								model.loadHotTownList(shiId1, new LoadProvinceModel.HotTownCallback() {

									@Override
									public void loadHotTownList(
											List<HotTown> hotTowns) {
										// null, not an empty list, selects the direct return; an
										// empty list still opens the area dialog with an empty
										// grid.
										if (hotTowns == null) {
											String hotCity = shi.getProvince();
											Intent data = new Intent();
											data.putExtra("hotcity", hotCity);
											 data.putExtra("cid", shiId);
											setResult(RESULT_OK, data);
											finish();

										} else {

											// Saved in a field so the area click listener can look
											// up the clicked position.
											provinceAreas = hotTowns;

											AlertDialog.Builder builder = new AlertDialog.Builder(
													CityActivity.this);
											// This local dialog shadows the town dialog above, so
											// the dismiss in the area listener closes this area
											// dialog.
											AlertDialog dialog = builder
													.create();
											dialog.show();

											Window window = dialog.getWindow();

											View dialogView = View.inflate(
													CityActivity.this,
													R.layout.dialog_city, null);
											window.setContentView(dialogView);
											// Reuses p from the town dialog, giving this dialog
											// the same half-screen height.
											window.setAttributes(p);

											hottownAdapter = new HotTownAdapter(
													CityActivity.this,
													provinceAreas);
											gvHotTown = (GridView) dialog
													.findViewById(R.id.gridView1);
											gvHotTown
													.setAdapter(hottownAdapter);

											gvHotTown
													.setOnItemClickListener(new AdapterView.OnItemClickListener() {

														@Override
														public void onItemClick(
																AdapterView<?> parent,
																View view,
																int position,
																long id) {
															HotTown town = provinceAreas
																	.get(position);
															String aid = town
																	.getAid();
															String area = town
																	.getArea();

															Intent data = new Intent();
															data.putExtra(
																	"hotcity",
																	area);
															data.putExtra(
																	"aid", aid);
															// The town id is sent along with the area, so the
															// caller receives both levels, each as a string.
															data.putExtra("cid", shiId);
															setResult(
																	RESULT_OK,
																	data);
															dialog.dismiss();
															finish();
														}
													});

										}
									}
								});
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
				// Only the back button is wired here; finishing without setResult returns
				// RESULT_CANCELED.
				finish();
				break;
			}
		}

	}
}
