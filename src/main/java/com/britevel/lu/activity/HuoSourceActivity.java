/*
 * Shows a list of HuoSource entries fetched through HomeModel, filtered by a chosen start city and
 * arrival city, with a radio switch to a list built from the stored longitude and latitude.
 * onCreate requests page 0 and builds the adapter when that request returns. Later reloads (mode
 * switch, city picks) replace sources and hand the new list to the existing adapter. Scrolling to
 * the bottom in the city-filtered mode appends the next page. set_name, out_name and the four city
 * ids are shared by every list request, and item clicks index into sources, so sources must stay
 * the list the adapter was last given.
 */
package com.britevel.lu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.britevel.lu.MyApplication;
import com.britevel.lu.R;
import com.britevel.lu.adapter.HuoSourceMessageAdapter;
import com.britevel.lu.entity.HuoSource;
import com.britevel.lu.model.impl.HomeModel;

import java.util.ArrayList;
import java.util.List;

public class HuoSourceActivity extends BaseActivity {

	private ImageView ivBack;
	private ImageView ivEdit;
	private ListView lvMessage;
	private RadioGroup radioGroup;
	private Button btnarrive;
	private Button btnstart;
	private List<HuoSource> sources;
	private HuoSourceMessageAdapter adapter;
	private HomeModel model;
	/**
	 * Last page index requested in the city-filtered mode. It starts at 0 and goes up by one each
	 * time the list comes to rest at its end. Mode switches and city picks request page 0
	 * and reset it.
	 */
	private int page = 0;

	/**
	 * The request codes tell onActivityResult which button opened CityActivity, so the picked city
	 * fills either the start fields or the arrival fields.
	 */
	private final int REQUEST_CODE_CHUFA_CITY = 1;
	private final int REQUEST_CODE_ARRIVE_CITY = 2;
	double longitude;
	double latitude;
	/**
	 * Ids parsed from CityActivity's "aid" and "cid" extras. They stay 0 until a city is picked,
	 * and 0 is what the first request sends.
	 */
	private int startAid;
	private int startCid;
	private int arriveAid;
	private int arriveCid;

	/**
	 * Start and arrival city names sent with every list request. They stay empty until a city is
	 * picked.
	 */
	private String set_name = "";
	private String out_name = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huo_source);
		setViews();
		// Location is read once here. The nearby list always uses these values for the life of the
		// activity.
		longitude = MyApplication.getContext().getLongitude();
		latitude = MyApplication.getContext().getLatitude();

		model = new HomeModel();
		// The adapter starts on an empty list, so a reload that answers before this first load
		// finds it.
		sources = new ArrayList<HuoSource>();
		setAdapter();
		model.LoadHuoSourceInfo(MyApplication.getContext().getCityText(), 0,
				set_name, out_name, startCid, startAid, arriveCid, arriveAid,
				new HomeModel.loadHuoSourceCallback() {

					@Override
					public void onLoadHuoSource(List<HuoSource> huoSources) {
						// A null result becomes an empty list, so the adapter and item clicks
						// always have a non-null list.
						if (huoSources == null) {
							sources = new ArrayList<HuoSource>();
							// A new adapter is set here. Later reloads keep it and swap its data
							// through setSources.
							setAdapter();
						} else {
							sources = huoSources;
							setAdapter();
						}
					}
				});

		// Listeners are attached as soon as the first request is started, without waiting for its
		// callback.
		setListener();
	}

	private void setViews() {
		ivBack = (ImageView) findViewById(R.id.imageView1);
		ivEdit = (ImageView) findViewById(R.id.iv_edit);
		lvMessage = (ListView) findViewById(R.id.lv_city);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		btnarrive = (Button) findViewById(R.id.btn_mude);
		btnstart = (Button) findViewById(R.id.btn_chufa);
	}

	private void setAdapter() {

		adapter = new HuoSourceMessageAdapter(sources, this, this, lvMessage);
		lvMessage.setAdapter(adapter);
	}

	private void setListener() {

		MyListener listener = new MyListener();
		ivBack.setOnClickListener(listener);
		ivEdit.setOnClickListener(listener);
		btnstart.setOnClickListener(listener);
		btnarrive.setOnClickListener(listener);

		MyOnItemClickListener itemlistener = new MyOnItemClickListener();
		lvMessage.setOnItemClickListener(itemlistener);

		// Load the next page once scrolling stops at the bottom of the list
		lvMessage.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Rewritten by onScroll on every scroll event and read when scrolling goes idle, so a
			// page loads only if the list stops at its last item.
			boolean atBottom = false;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Only the radio0 mode pages. When the list stops at its end in the other
					// mode, page still goes up but nothing is requested.
					if (atBottom) {
						page++;
						if (radioGroup.getCheckedRadioButtonId() == R.id.radio0) {
							model.LoadHuoSourceInfo(MyApplication.getContext()
									.getCityText(), page, set_name, out_name,
									startCid, startAid, arriveCid, arriveAid,
									new HomeModel.loadHuoSourceCallback() {

										@Override
										public void onLoadHuoSource(
												List<HuoSource> huoSources) {
											// New rows are appended in place to the current list.
											// A null result adds nothing, but page keeps its new
											// value.
											if (huoSources != null) {
												sources.addAll(huoSources);
												adapter.notifyDataSetChanged();
											}
										}
									});
						}
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// For example, firstVisibleItem 12 with 8 visible rows out of 20 gives 12 + 8 ==
				// 20, so atBottom becomes true. The zero check keeps an empty list from counting
				// as the bottom.
				if ((totalItemCount != 0)
						&& (firstVisibleItem + visibleItemCount == totalItemCount)) {
					Log.i("info", "到底了...." + totalItemCount);
					atBottom = true;
				} else
					atBottom = false;

			}
		});

		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						// radio1 loads the location-based list. Any other choice reloads page 0 of
						// the city-filtered list. isDistance is only changed when a non-null list
						// arrives, so an empty result keeps the previous setting.
						if (checkedId == R.id.radio1) {
							model.loadHuoSourceNearInfoList(longitude,
									latitude, new HomeModel.loadHuoSourceCallback() {

										@Override
										public void onLoadHuoSource(
												List<HuoSource> huoSources) {
											if (huoSources == null) {
												sources = new ArrayList<HuoSource>();
												adapter.setSources(sources);
												adapter.notifyDataSetChanged();
											} else {
												sources = huoSources;
												adapter.isDistance = true;
												adapter.setSources(sources);
												adapter.notifyDataSetChanged();
											}
										}
									});
						} else {
							page = 0;
							model.LoadHuoSourceInfo(MyApplication.getContext()
									.getCityText(), 0, set_name, out_name,
									startCid, startAid, arriveCid, arriveAid,
									new HomeModel.loadHuoSourceCallback() {

										@Override
										public void onLoadHuoSource(
												List<HuoSource> huoSources) {
											if (huoSources == null) {
												sources = new ArrayList<HuoSource>();
												adapter.setSources(sources);
												adapter.notifyDataSetChanged();
											} else {
												sources = huoSources;
												adapter.isDistance = false;
												adapter.setSources(sources);
												adapter.notifyDataSetChanged();
											}
										}
									});
						}
					}
				});
	}

	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// Back closes the screen, edit opens PublishHuoyuanActivity, and the two city buttons
			// open CityActivity for a result.
			switch (v.getId()) {
			case R.id.imageView1:
				finish();
				break;
			case R.id.iv_edit:
				Intent publish = new Intent(HuoSourceActivity.this,
						PublishHuoyuanActivity.class);
				startActivity(publish);
				break;
			case R.id.btn_chufa:
				Intent start = new Intent(HuoSourceActivity.this,
						CityActivity.class);
				startActivityForResult(start, REQUEST_CODE_CHUFA_CITY);
				break;
			case R.id.btn_mude:
				Intent arrive = new Intent(HuoSourceActivity.this,
						CityActivity.class);
				startActivityForResult(arrive, REQUEST_CODE_ARRIVE_CITY);
				break;

			default:
				break;
			}
		}
	}

	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes sources, which is the list last given to the adapter. A non-numeric
			// id makes Integer.parseInt throw NumberFormatException.
			int huoId = Integer.parseInt(sources.get(position).getId());
			Intent intent = new Intent(HuoSourceActivity.this,
					HuoSourceDetailActivity.class);
			intent.putExtra("id", huoId);
			startActivity(intent);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_CHUFA_CITY:
			if (resultCode == RESULT_OK) {
				// The picked name becomes both the button label and set_name. aid and cid are
				// parsed only when present; otherwise the earlier ids are kept. A non-numeric
				// value throws NumberFormatException.
				String hotcity = data.getStringExtra("hotcity");
				btnstart.setText(hotcity);
				String startAid1 = data.getStringExtra("aid");
				String startCid1 = data.getStringExtra("cid");
				if (startAid1 != null) {
					startAid = Integer.parseInt(startAid1);
				}
				if (startCid1 != null) {
					startCid = Integer.parseInt(startCid1);
				}
				set_name = hotcity;

				// This reload sends "" as the first argument, where the arrival branch sends
				// getCityText(). It requests page 0 and leaves isDistance as it was.
				page = 0;
				model.LoadHuoSourceInfo("", 0, set_name, out_name, startCid,
						startAid, arriveCid, arriveAid,
						new HomeModel.loadHuoSourceCallback() {

							@Override
							public void onLoadHuoSource(
									List<HuoSource> huoSources) {
								if (huoSources == null) {
									sources = new ArrayList<HuoSource>();
									adapter.setSources(sources);
									adapter.notifyDataSetChanged();
								} else {
									sources = huoSources;
									adapter.setSources(sources);
									adapter.notifyDataSetChanged();
								}
							}
						});
			}
			break;
		case REQUEST_CODE_ARRIVE_CITY:
			if (resultCode == RESULT_OK) {
				String countryCity = data.getStringExtra("hotcity");
				// The arrival name becomes the button label and out_name. Ids are updated the same
				// way as in the start branch.
				btnarrive.setText(countryCity);
				String arriveAid1 = data.getStringExtra("aid");
				String arriveCid1 = data.getStringExtra("cid");
				if (arriveAid1 != null) {
					arriveAid = Integer.parseInt(arriveAid1);
				}
				if (arriveCid1 != null) {
					arriveCid = Integer.parseInt(arriveCid1);
				}
				out_name = countryCity;

				// Reloads page 0 with both city filters, so a start city picked earlier stays in
				// effect.
				page = 0;
				model.LoadHuoSourceInfo(MyApplication.getContext()
						.getCityText(), 0, set_name, out_name, startCid,
						startAid, arriveCid, arriveAid,
						new HomeModel.loadHuoSourceCallback() {
							@Override
							public void onLoadHuoSource(
									List<HuoSource> huoSources) {
								if (huoSources == null) {
									sources = new ArrayList<HuoSource>();
									adapter.setSources(sources);
									adapter.notifyDataSetChanged();
								} else {
									sources = huoSources;
									adapter.setSources(sources);
									adapter.notifyDataSetChanged();
								}
							}
						});

			}
			break;
		default:
			break;
		}
	}
}
