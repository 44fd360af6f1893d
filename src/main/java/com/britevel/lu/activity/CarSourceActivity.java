/*
 * Shows a paged list of vehicle-source records for the category picked on the previous screen,
 * backed by HomeModel's asynchronous loads. The category's title text is sent with every request.
 * Departure city, arrival city, vehicle type and vehicle length act as filters; changing any of
 * them reloads page 0 and replaces the adapter's list. Scrolling to the bottom and stopping
 * appends the next page. A radio button switches between the filtered list and a
 * nearby-by-coordinates query. All callbacks write to the shared moves list and adapter.
 */
package com.britevel.lu.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.britevel.lu.MyApplication;
import com.britevel.lu.R;
import com.britevel.lu.adapter.CarSourceMessageAdapter;
import com.britevel.lu.entity.Move;
import com.britevel.lu.model.impl.HomeModel;
import com.britevel.lu.model.impl.HomeModel.loadCarInfoCallback;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 车源信息
 */
public class CarSourceActivity extends BaseActivity {
	private ImageView ivBack, ivEdit;
	private ListView lvMessage;
	private TextView tvTitle;
	private RadioGroup radioGroup;
	private CarSourceMessageAdapter adapter;
	private Button btnStart, btnArrive, btnCarType, btnCarLong;
	/**
	 * Backing list for the adapter. Filter reloads replace it, and paging appends to it; a null
	 * server result is turned into an empty list rather than stored.
	 */
	private List<Move> moves;
	private HomeModel model;
	/**
	 * Vehicle type and length filters, left empty until chosen in a dialog; they are sent as-is in
	 * every filtered load.
	 */
	private String carType = "";
	private String carLong = "";
	/**
	 * City names from CityActivity results. They stay empty until picked, and the type/length
	 * dialogs send them directly.
	 */
	private String set_name = "";
	private String out_name = "";
	private int arriveAid, arriveCid;
	private int startAid, startCid;
	/**
	 * Zero-based page index. The scroll handler raises it; filter reloads request page 0
	 * and reset it.
	 */
	private int page = 0;
	/**
	 * Rebuilt each time its dialog opens; a grid item's position indexes straight into the array.
	 */
	private String[] carTypes = null;
	private String[] carLongs = null;
	private ArrayAdapter<String> gridViewAdapter;
	/**
	 * Read once in onCreate from MyApplication and used by the nearby query and by one category's
	 * detail intent.
	 */
	double longitude, latitude;

	/**
	 * Distinguish which button launched CityActivity, so onActivityResult knows which city filter
	 * to update.
	 */
	private final int REQUEST_CODE_CHUFA_CITY = 1;
	private final int REQUEST_CODE_ARRIVE_CITY = 2;
	/**
	 * Holds the displayed title, which serves as the category name in every request.
	 */
	private String typeName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setViews must run before differentData, because differentData writes into tvTitle.
		setContentView(R.layout.activity_car_source);
		setViews();
		longitude = MyApplication.getContext().getLongitude();
		latitude = MyApplication.getContext().getLatitude();
		differentData();
		model = new HomeModel();
		// Read only after differentData has set the title; with the default extra value of 2 the
		// layout's own title text is used.
		typeName = tvTitle.getText().toString();
		// Initial load: page 0, no city names, zeros in the four numeric slots, and empty
		// type/length. The adapter starts on an empty list, so a reload that answers before this
		// load finds it; this callback then replaces it.
		moves = new ArrayList<Move>();
		setAdapter();
		model.LoadCarSourceType(MyApplication.getContext().getCityText(),typeName, page, "", "", 0, 0, 
				0, 0, carType, carLong,new loadCarInfoCallback() {

					@Override
					public void onLoadCarinfo(List<Move> carSourceInfo) {
						if (carSourceInfo == null) {
							moves = new ArrayList<Move>();
							setAdapter();
						} else {
							moves = carSourceInfo;
							setAdapter();

						}

					}
				});
		setListeners();
	}

	private void setViews() {
		ivBack = (ImageView) findViewById(R.id.imageView1);
		ivEdit = (ImageView) findViewById(R.id.iv_edit);
		lvMessage = (ListView) findViewById(R.id.lv_city);
		tvTitle = (TextView) findViewById(R.id.textView1);
		btnStart = (Button) findViewById(R.id.iv_chufa);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		btnArrive = (Button) findViewById(R.id.iv_mude);
		btnCarType = (Button) findViewById(R.id.iv_leixing);
		btnCarLong = (Button) findViewById(R.id.iv_carlong);

	}

	/**
	 * Maps the "carsource" extra to a title. For example, 3 gives "特种运输", which onCreate then
	 * copies into typeName. Value 2, the default, has no case, so the title is left unchanged.
	 */
	private void differentData() {

		int carsource = getIntent().getIntExtra("carsource", 2);

		switch (carsource) {
		case 0:
			tvTitle.setText("人人快递");
			break;
		case 1:
			tvTitle.setText("专线物流");
			break;
		case 3:
			tvTitle.setText("特种运输");
			break;
		case 4:
			tvTitle.setText("租车货运");
			break;
		case 5:
			tvTitle.setText("回头车");
			break;

		}

	}

	/**
	 * Creates a fresh adapter over the current moves list and attaches it; later reloads call
	 * setMoves on this adapter instead.
	 */
	private void setAdapter() {
		adapter = new CarSourceMessageAdapter(moves, CarSourceActivity.this,
				CarSourceActivity.this);
		lvMessage.setAdapter(adapter);

	}

	private void setListeners() {
		// One listener handles every button and dispatches on the view id.
		MyListener listener = new MyListener();
		ivBack.setOnClickListener(listener);
		ivEdit.setOnClickListener(listener);
		btnStart.setOnClickListener(listener);
		btnArrive.setOnClickListener(listener);
		btnCarLong.setOnClickListener(listener);
		btnCarType.setOnClickListener(listener);
		MyOnItemClickListener itemlistener = new MyOnItemClickListener();
		lvMessage.setOnItemClickListener(itemlistener);
		lvMessage.setOnScrollListener(new OnScrollListener() {
			// Set by onScroll and read when scrolling goes idle, so a page loads only after the
			// user stops at the bottom.
			boolean atBottom = false;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE://IDLE - idle 空闲状态  
					if (atBottom) {
						// 执行自动加载更多
						page++;
						// Paging runs only in the filtered-list mode; in nearby mode the counter
						// still increases but nothing is requested.
						if (radioGroup.getCheckedRadioButtonId() == R.id.radio0) {
							String set_name = btnStart.getText().toString();
							// A button still showing its default label means no city was chosen,
							// so an empty name is sent. These locals shadow the fields.
							if ("出发地".equals(set_name)) {
								set_name = "";

							}
							String out_name = btnArrive.getText().toString();
							if ("目的地".equals(out_name)) {

								out_name = "";
							}
							model.LoadCarSourceType(MyApplication.getContext().getCityText(),typeName, page, set_name,
													out_name, 0, 0, 0, 0,
													carType, carLong,
													new loadCarInfoCallback() {

														@Override
														public void onLoadCarinfo(
																List<Move> carSourceInfo) {
															// A null page leaves the list as it was; otherwise
															// the rows are appended and the adapter is
															// refreshed.
															if (carSourceInfo != null) {

																moves.addAll(carSourceInfo);
																adapter.notifyDataSetChanged();
															}

														}
													});

						}

					}
					break;
				case OnScrollListener.SCROLL_STATE_FLING:
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// At the bottom when the last visible index reaches the total. For example,
				// first=10, visible=5, total=15 gives true. The zero check stops an empty list
				// (0+0==0) from counting.
				if (totalItemCount != 0
						&& (firstVisibleItem + visibleItemCount == totalItemCount)) {
					Log.i("info", "到底了...." + totalItemCount);
					atBottom = true;
				} else {
					atBottom = false;

				}
			}
		});
		radioGroup
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// radio1 swaps the list for a nearby query by stored coordinates; any
						// other choice reloads the filtered list from page 0.
						if (checkedId == R.id.radio1) {
							try {
								// This call declares UnsupportedEncodingException, which is only
								// printed here.
								model.loadCarSourceNearInfoList(longitude,
										latitude, typeName, 0,
										new loadCarInfoCallback() {

											@Override
											public void onLoadCarinfo(
													List<Move> carSourceInfo) {
												if (carSourceInfo == null) {
													moves = new ArrayList<Move>();
													adapter.setMoves(moves);
													adapter.notifyDataSetChanged();
													
												}else{
													moves=carSourceInfo;
													// Puts the adapter into distance mode; the filtered
													// branch below turns it off. The null branch changes
													// neither the mode nor the page.
													adapter.isDistance=true;
													adapter.setMoves(moves);
													adapter.notifyDataSetChanged();
												}

											}
										});
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						} else {
							// Same placeholder-to-empty mapping as the paging request.
							String set_name = btnStart.getText().toString();
							if ("出发地".equals(set_name)) {
								set_name = "";

							}
							String out_name = btnArrive.getText().toString();
							if ("目的地".equals(out_name)) {

								out_name = "";
							}
							page = 0;
							model.LoadCarSourceType(
									MyApplication.getContext().getCityText(),typeName,
									0, set_name, out_name
									, 0, 0, 0, 0, carType,
									carLong, new loadCarInfoCallback() {

										@Override
										public void onLoadCarinfo(
												List<Move> carSourceInfo) {
											if (carSourceInfo == null) {
												moves = new ArrayList<Move>();
												adapter.setMoves(moves);
												adapter.notifyDataSetChanged();
											} else {
												moves=carSourceInfo;
												adapter.isDistance=false;
												adapter.setMoves(moves);
												adapter.notifyDataSetChanged();

											}

										}
									});
						}

					}
				});

	}

	private class MyListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageView1:
				finish();
				break;
			case R.id.iv_edit:
				Intent publishChe = new Intent(CarSourceActivity.this,
						PublishCarSourceActivity.class);
				startActivity(publishChe);
				break;
			case R.id.iv_chufa:
				Intent start = new Intent(CarSourceActivity.this,
						CityActivity.class);
				// The chosen city comes back through onActivityResult under this request code.
				startActivityForResult(start, REQUEST_CODE_CHUFA_CITY);
				break;
			case R.id.iv_mude:
				Intent arrive = new Intent(CarSourceActivity.this,
						CityActivity.class);
				startActivityForResult(arrive, REQUEST_CODE_ARRIVE_CITY);
				break;

			case R.id.iv_leixing:
				carTypes = new String[] { "厢式车", "平板车", "高低板车", "高栏车", "中栏车",
						"低栏车", "罐式车", "冷藏车", "保温车", "危险品车", "铁笼车", "集装箱车",
						"自卸货车", "其他车型" };
				final AlertDialog.Builder builder = new AlertDialog.Builder(
						CarSourceActivity.this);
				// The window content is replaced after show(), so the inflated layout takes the
				// place of the dialog's built-in content and dialog.findViewById finds its grid
				// and title.
				final AlertDialog dialog = builder.create();
				dialog.show();
				dialog.setCanceledOnTouchOutside(true);
				Window window = dialog.getWindow();
				View dialogView = View.inflate(CarSourceActivity.this,
						R.layout.dialog_car_long, null);
				window.setContentView(dialogView);
				GridView gridview = (GridView) dialog
						.findViewById(R.id.gridView1);
				TextView text = (TextView) dialog.findViewById(R.id.textView1);
				// Both dialogs share this layout; only the type dialog sets the header text.
				text.setText("请选择车型");
				gridViewAdapter = new ArrayAdapter<String>(
						CarSourceActivity.this, R.layout.button_item, carTypes);
				gridview.setAdapter(gridViewAdapter);
				gridview.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The tapped cell picks the type. Its reload uses the set_name/out_name
						// fields, which only the city results update, and starts at page 0.
						final String s = carTypes[position];
						btnCarType.setText(s);
						dialog.dismiss();
						carType = s;
						page = 0;
						model.LoadCarSourceType(
								MyApplication.getContext().getCityText(),typeName,
								0, set_name, out_name,
								0, 0, 0, 0, carType, carLong,
								new loadCarInfoCallback() {

									@Override
									public void onLoadCarinfo(
											List<Move> carSourceInfo) {
										if (carSourceInfo == null) {
											moves = new ArrayList<Move>();
											adapter.setMoves(moves);
											adapter.notifyDataSetChanged();
										} else {
											moves = carSourceInfo;
											adapter.setMoves(moves);
											adapter.notifyDataSetChanged();
										}
									}
								});
					}
				});
				break;
			case R.id.iv_carlong:
				carLongs = new String[] { "4.2米", "4.8米", "5.2米", "5.8米",
						"6.2米", "6.5米", "6.8米", "7.2米", "8米", "9.6米", "12米",
						"13米", "13.5米", "15米", "16.5米", "17.5米", "18.5米",
						"20米", "22米", "24米" };
				final AlertDialog.Builder builder1 = new AlertDialog.Builder(
						CarSourceActivity.this);
				final AlertDialog dialog1 = builder1.create();
				// Same dialog setup as the type picker, but the header text is left as the layout
				// defines it.
				dialog1.setCanceledOnTouchOutside(true);
				dialog1.show();
				Window window1 = dialog1.getWindow();
				View dialogView1 = View.inflate(CarSourceActivity.this,
						R.layout.dialog_car_long, null);
				window1.setContentView(dialogView1);
				GridView gridview1 = (GridView) dialog1
						.findViewById(R.id.gridView1);
				gridViewAdapter = new ArrayAdapter<String>(
						CarSourceActivity.this, R.layout.button_item, carLongs);
				gridview1.setAdapter(gridViewAdapter);
				gridview1.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Selection flows into carLong and triggers a page-0 reload with the other
						// current filters.
						final String s = carLongs[position];
						btnCarLong.setText(s);
						dialog1.dismiss();
						carLong = s;
						page = 0;
						model.LoadCarSourceType(
								MyApplication.getContext().getCityText(),typeName,
								0, set_name, out_name,
								0, 0, 0, 0, carType, carLong,
								new loadCarInfoCallback() {

									@Override
									public void onLoadCarinfo(
											List<Move> carSourceInfo) {
										if (carSourceInfo == null) {
											moves = new ArrayList<Move>();
											adapter.setMoves(moves);
											adapter.notifyDataSetChanged();
										} else {
											moves = carSourceInfo;
											adapter.setMoves(moves);
											adapter.notifyDataSetChanged();
										}
									}
								});
					}
				});
				break;

			}

		}

	}

	private class MyOnItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position indexes moves, so moves must be the list the adapter is showing. The
			// record's string id is parsed to an int for the detail screen.
			int carId = Integer.parseInt(moves.get(position).getId());
			Intent intent = new Intent(CarSourceActivity.this,
					CarSourceDetailActivity.class);
			// Coordinates are passed only for the category whose title matches this string.
			if ("租车货运".equals(tvTitle.getText().toString())) {
				intent.putExtra("latitude", latitude);
				intent.putExtra("longitude", longitude);
			}
			intent.putExtra("id", carId);
			startActivity(intent);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each branch acts only on RESULT_OK. It stores the city name from "hotcity", parses
		// aid/cid when present, and reloads page 0 with the combined filters.
		switch (requestCode) {
		case REQUEST_CODE_CHUFA_CITY:
			if (resultCode == RESULT_OK) {
				String hotcity = data.getStringExtra("hotcity");
				String startAid1 = data.getStringExtra("aid");
				String startCid1 = data.getStringExtra("cid");

				if (startAid1 != null) {
					// Parsed only when the extra is present; otherwise the previous value stays.
					startAid = Integer.parseInt(startAid1);
				}
				if (startCid1 != null) {
					startCid = Integer.parseInt(startCid1);
				}
				set_name = hotcity;
				btnStart.setText(hotcity);
				// The departure reload passes an empty string as the first argument, while the
				// arrival reload passes the current city text.
				page = 0;
				model.LoadCarSourceType("",typeName, 0,
						set_name, out_name,
						0, 0, 0, 0, carType,
						carLong, new loadCarInfoCallback() {

							@Override
							public void onLoadCarinfo(List<Move> carSourceInfo) {
								if (carSourceInfo == null) {
									moves = new ArrayList<Move>();
									adapter.setMoves(moves);
									adapter.notifyDataSetChanged();
								} else {
									moves = carSourceInfo;
									adapter.setMoves(moves);
									adapter.notifyDataSetChanged();
								}

							}
						});

			}
			break;
		case REQUEST_CODE_ARRIVE_CITY:
			if (resultCode == RESULT_OK) {
				String countryCity = data.getStringExtra("hotcity");
				String arriveAid1 = data.getStringExtra("aid");
				String arriveCid1 = data.getStringExtra("cid");
				if (arriveAid1 != null) {
					arriveAid = Integer.parseInt(arriveAid1);
				}
				if (arriveCid1 != null) {
					arriveCid = Integer.parseInt(arriveCid1);
				}
				btnArrive.setText(countryCity);
				// Stored before the reload so that both this request and later type/length reloads
				// include the arrival city.
				out_name = countryCity;
				
				page = 0;
				model.LoadCarSourceType(MyApplication.getContext().getCityText(),typeName, 0,
						set_name, out_name,
						0, 0, 0, 0, carType,
						carLong, new loadCarInfoCallback() {

							@Override
							public void onLoadCarinfo(List<Move> carSourceInfo) {
								if (carSourceInfo == null) {
									moves = new ArrayList<Move>();
									adapter.setMoves(moves);
									adapter.notifyDataSetChanged();
								} else {
									moves = carSourceInfo;
									adapter.setMoves(moves);
									adapter.notifyDataSetChanged();
								}

							}
						});

			}
			break;
		}
	}

}
