/*
 * Shows a list of vehicle offers and lets the user narrow it by departure city, destination city,
 * vehicle type and vehicle length, or switch to offers near the device location. Every filter
 * change calls HomeModel.LoadCarInfo with the full current filter set: city text, page, both city
 * names, both aid/cid pairs, carType and carLong. Its callback replaces moves and refreshes the
 * shared adapter, while scrolling to the bottom appends the next page instead. City choices come
 * back from CityActivity through onActivityResult, and type and length are picked in grid dialogs.
 * Tapping a row opens CarSourceDetailActivity for that entry's id.
 */
package com.britevel.lu.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.britevel.lu.MyApplication;
import com.britevel.lu.R;
import com.britevel.lu.adapter.CarSourceMessageAdapter;
import com.britevel.lu.entity.Move;
import com.britevel.lu.model.impl.HomeModel;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 车源信息列表，可按出发地、目的地、车型、车长筛选
 * 
 *
 */
public class WuliuActivity extends BaseActivity{
	private ImageView ivBack, ivEdit;
	private RadioGroup radioGroup;// 切换车源列表与附近车源
    private ListView lvMessage;
    private CarSourceMessageAdapter adapter;
    /**
     * Device coordinates are read once in onCreate, and the nearby list always uses these stored
     * values.
     */
    double longitude, latitude;
    private Button btnStart;
    private Button btnArrive;
    private Button btnCarType;
    private Button btnCarLong;
    private HomeModel model;
    /**
     * The carType and carLong filters stay empty until a dialog choice is made, and are then sent
     * with every later load.
     */
    private String carType = "";//汽车类型
    private String carLong = "";
    /**
     * Page index for the list tab; it grows when the scroll reaches the bottom and goes back
     * to 0 with every page-0 reload.
     */
    private int page = 0;
    private String[] carTypes = null;//汽车类型Array
    private String[] carLongs = null;//汽车长度Array
    private ArrayAdapter<String> gridViewAdapter;
	/**
	 * Request codes tell onActivityResult which city button launched CityActivity, since both
	 * buttons open the same screen.
	 */
	private final int REQUEST_CODE_CHUFA_CITY=1;
	private final int REQUEST_CODE_ARRIVE_CITY=2;
	/**
	 * City ids from CityActivity's "aid" and "cid" extras; they stay 0 until a city is chosen and
	 * keep their last value when an extra is missing.
	 */
	private int startAid;
	private int startCid;
	private int arriveAid;
	private int arriveCid;
	/**
	 * Backing list for the adapter: each load callback either replaces it or, when paging, appends
	 * to it, and row clicks index into it.
	 */
	private List<Move> moves;//车源信息
	/**
	 * Departure (set_name) and destination (out_name) city names, both taken from the "hotcity"
	 * extra.
	 */
	private String set_name="";
	private String out_name="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wuliu);
		setViews();
		// Location is taken from the application object before any load, because the nearby tab
		// depends on it.
		longitude = MyApplication.getContext().getLongitude();
		latitude = MyApplication.getContext().getLatitude();
		model = new HomeModel();
		// First load is page 0 with no city, type or length chosen; the adapter starts on an empty
		// list so that a reload answering first finds it, this callback sets a new one, and later
		// callbacks reuse it through setMoves.
		moves = new ArrayList<Move>();
		setAdapter();
		model.LoadCarInfo(MyApplication.getContext().getCityText(), 0,  set_name,  out_name,  startCid,  startAid,  arriveCid,  arriveAid, carType, carLong, new HomeModel.loadCarInfoCallback() {
			
			@Override
			public void onLoadCarinfo(List<Move> carSourceInfo) {
				moves = carSourceInfo;
				setAdapter();	
			}
		});
		setListeners();
	}
	
	private void setViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivEdit = (ImageView) findViewById(R.id.iv_edit);
		lvMessage = (ListView) findViewById(R.id.lv_city);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		btnStart = (Button) findViewById(R.id.iv_chufa);
		btnArrive = (Button) findViewById(R.id.iv_mude);
		btnCarType = (Button) findViewById(R.id.iv_leixing);
		btnCarLong = (Button) findViewById(R.id.iv_carlong);
	}

	private void setAdapter() {
		// The adapter renders the moves reference it is given here; later code swaps lists with
		// setMoves instead of building a new adapter.
		adapter = new CarSourceMessageAdapter(moves, this,this);
		lvMessage.setAdapter(adapter);
	}

	private void setListeners() {
		MyListener listener = new MyListener();
		ivBack.setOnClickListener(listener);
		ivEdit.setOnClickListener(listener);
		btnStart.setOnClickListener(listener);
		btnArrive.setOnClickListener(listener);
		btnCarLong.setOnClickListener(listener);
		btnCarType.setOnClickListener(listener);
		
		MyOnItemClickListener itemlistener = new MyOnItemClickListener();
		lvMessage.setOnItemClickListener(itemlistener);
		// Paging works in two steps: onScroll records whether the last row is visible, and
		// onScrollStateChanged loads the next page once the list stops moving there.
		lvMessage.setOnScrollListener(new AbsListView.OnScrollListener() {
			boolean atBottom = false;
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Loads only when scrolling stopped with the last row on screen, and only on
					// the list tab (radio0); the nearby tab never pages.
					if (atBottom) {
						// page is incremented before the request, so after the initial page 0 the
						// first stop at the bottom requests page 1, the next page 2.
						page++;
						if (radioGroup.getCheckedRadioButtonId() ==R.id.radio0) {
							model.LoadCarInfo(MyApplication.getContext().getCityText(), page,  set_name,  out_name,  startCid,  startAid,  arriveCid,  arriveAid, carType, carLong, new HomeModel.loadCarInfoCallback() {
								
								                        @Override
														public void onLoadCarinfo(List<Move> carSourceInfo) {
															// A null result adds nothing; otherwise rows are
															// appended in place, so the items already shown keep
															// their positions.
															if (carSourceInfo != null) {
																moves.addAll(carSourceInfo);
																adapter.notifyDataSetChanged();
															}
														}

														
													});
						}
					}
				
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				//当滑到地步的时候,因为数据的加载是当手指离开list的时候结束的,所以计算出底部的时候判断一次就可以,避免计算频繁 
				if (totalItemCount != 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
					Log.i("info","到底了...."+ totalItemCount);
					atBottom = true;
				} else {
					atBottom = false;
				}
			}
		});
		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// radio0 reloads the filtered list from page 0; any other checked button loads
				// offers near the stored longitude and latitude.
				if (checkedId == R.id.radio0) {
					page = 0;
					model.LoadCarInfo(MyApplication.getContext().getCityText(), 0,  set_name,  out_name,  startCid,  startAid,  arriveCid,  arriveAid, carType, carLong, new HomeModel.loadCarInfoCallback() {
						
						@Override
						public void onLoadCarinfo(List<Move> carSourceInfo) {
							// A null result replaces the list with an empty one, so the rows from
							// the other tab are not left on screen.
							if (carSourceInfo == null) {
								moves = new ArrayList<Move>();
								adapter.setMoves(moves);
								adapter.notifyDataSetChanged();
							
							}else {
								moves = carSourceInfo;
								// isDistance false tells the adapter this is the plain list; the
								// nearby branch sets it true.
								adapter.isDistance =false;
								adapter.setMoves(moves);
								adapter.notifyDataSetChanged();
							}
							
						}
					});
				
				}else{
					try {
						// The nearby load passes the stored coordinates, null and page 0; it
						// declares UnsupportedEncodingException, which is only printed here.
						model.loadCarSourceNearInfoList(longitude, latitude, null, 0, new HomeModel.loadCarInfoCallback() {
							
							@Override
							public void onLoadCarinfo(List<Move> carSourceInfo) {
								if (carSourceInfo == null) {
									moves = new ArrayList<Move>();
									adapter.setMoves(moves);
									adapter.notifyDataSetChanged();
								
								}else {
									moves = carSourceInfo;
									adapter.isDistance =true;
									adapter.setMoves(moves);
									adapter.notifyDataSetChanged();
								}
								
							}
						});
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					
				}
			}
		
			});
		
           }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	   switch (requestCode) {
		case REQUEST_CODE_CHUFA_CITY:
			if (resultCode == RESULT_OK) {
				
				// CityActivity returns the city name as "hotcity" and its ids as string extras
				// "aid" and "cid"; a non-numeric id string makes parseInt throw
				// NumberFormatException.
				String hotcity = data.getStringExtra("hotcity");
				String startAidText = data.getStringExtra("aid");
				String startCidText = data.getStringExtra("cid");
				if (startAidText!=null) {
					startAid = Integer.parseInt(startAidText);
				}
				if (startCidText !=null) {
					startCid = Integer.parseInt(startCidText);
				}
				// The departure name is stored before the reload, so the request carries it
				// together with the current destination, type and length.
				set_name = hotcity;
				// Unlike the other loads, this one passes an empty string as the first argument
				// instead of the application's city text.
				page = 0;
				model.LoadCarInfo("", 0, set_name,  out_name,  startCid,  startAid,  arriveCid,  arriveAid, carType, carLong, new HomeModel.loadCarInfoCallback() {
					
					@Override
					public void onLoadCarinfo(List<Move> carSourceInfo) {
						if (carSourceInfo ==null) {
							moves = new ArrayList<Move>();
							adapter.setMoves(moves);
							adapter.notifyDataSetChanged();
						
						}else {
							moves = carSourceInfo;
							adapter.setMoves(moves);
							adapter.notifyDataSetChanged();
						}
					}
				});
				btnStart.setText(hotcity);
			}
			break;
		case REQUEST_CODE_ARRIVE_CITY:
			if (resultCode == RESULT_OK) {
				String countryCity = data.getStringExtra("hotcity");
				String arriveAidText = data.getStringExtra("aid");
				String arriveCidText = data.getStringExtra("cid");
				if (arriveAidText !=null) {
					arriveAid = Integer.parseInt(arriveAidText);
				}
				if (arriveCidText != null) {
					arriveCid = Integer.parseInt(arriveCidText);
				}
				// Same flow as the departure branch but for the destination fields, so both city
				// filters stay in effect together.
				out_name = countryCity;
				page = 0;
				model.LoadCarInfo(MyApplication.getContext().getCityText(), 0,  set_name,  out_name,  startCid,  startAid,  arriveCid,  arriveAid, carType, carLong, new HomeModel.loadCarInfoCallback() {
					
					@Override
					public void onLoadCarinfo(List<Move> carSourceInfo) {
						if (carSourceInfo ==null) {
							moves = new ArrayList<Move>();
							adapter.setMoves(moves);
							adapter.notifyDataSetChanged();
						}else {
							moves = carSourceInfo;
							adapter.setMoves(moves);
							adapter.notifyDataSetChanged();
						}
					}
				});
				
				btnArrive.setText(countryCity);
			}
			break;
		}
	
   }

    
	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_edit:
				//去发布空车货源
				Intent publishChe = new Intent(WuliuActivity.this, PublishCarSourceActivity.class);
				startActivity(publishChe);
				break;
			case R.id.iv_chufa:
				//选择出发地城市
				Intent start = new Intent(WuliuActivity.this, CityActivity.class);
				startActivityForResult(start, REQUEST_CODE_CHUFA_CITY);
				break;
			case R.id.iv_mude:
				//选择目的地城市
				Intent arrive = new Intent(WuliuActivity.this, CityActivity.class);
				startActivityForResult(arrive, REQUEST_CODE_ARRIVE_CITY);
				break;
			case R.id.iv_leixing:
				//选择车类型(弹出Dialog，包含一个GridView)
				carTypes = new String[]{"厢式车", "平板车", "高低板车", "高栏车", "中栏车", "低栏车", "罐式车", "冷藏车", "保温车", "危险品车", "铁笼车", "集装箱车", "自卸货车", "其他车型"};
				AlertDialog.Builder builder = new AlertDialog.Builder(WuliuActivity.this);
				AlertDialog dialog = builder.create();
				// The custom layout is set on the window after show(), and the gridView1 and
				// textView1 lookups run on the dialog after that, so they find views from
				// dialog_car_long.
				dialog.show();
				dialog.setCanceledOnTouchOutside(true);
				Window window = dialog.getWindow();
				View dialogView = View.inflate(WuliuActivity.this, R.layout.dialog_car_long, null);
				window.setContentView(dialogView);
				GridView gridview = (GridView) dialog.findViewById(R.id.gridView1);
				TextView tvHeader = (TextView) dialog.findViewById(R.id.textView1);
				tvHeader.setText("请选择车型");
				gridViewAdapter = new ArrayAdapter<String>(WuliuActivity.this, R.layout.button_item, carTypes);
				gridview.setAdapter(gridViewAdapter);
				
				gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						String type = carTypes[position];
						btnCarType.setText(type);
						// The dialog closes first, and carType is assigned before LoadCarInfo so
						// that the request includes the new type.
						dialog.dismiss();
						carType = type;
						page = 0;
						model.LoadCarInfo(MyApplication.getContext().getCityText(), 0, set_name,  out_name,  startCid,  startAid,  arriveCid,  arriveAid, carType, carLong, new HomeModel.loadCarInfoCallback() {
							
							@Override
							public void onLoadCarinfo(List<Move> carSourceInfo) {
								if (carSourceInfo == null) {
									moves = new ArrayList<Move>();
									adapter.setMoves(moves);
									adapter.notifyDataSetChanged();
								
								}else {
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
				// Lengths are sent exactly as displayed, unit included; for example, picking
				// position 0 sets carLong to "4.2米".
				carLongs = new String[] { "4.2米", "4.8米", "5.2米", "5.8米", "6.2米", "6.5米",
								"6.8米", "7.2米", "8米", "9.6米", "12米", "13米", "13.5米",
								"15米", "16.5米", "17.5米", "18.5米", "20米", "22米", "24米",};
				AlertDialog.Builder longBuilder = new AlertDialog.Builder(WuliuActivity.this);
				AlertDialog longDialog = longBuilder.create();
				longDialog.setCanceledOnTouchOutside(true);
				longDialog.show();
				Window longWindow = longDialog.getWindow();
				// Reuses the vehicle type dialog layout but leaves its header text as the layout
				// defines it.
				View longDialogView = View.inflate(WuliuActivity.this,
						R.layout.dialog_car_long, null);
				longWindow.setContentView(longDialogView);
				GridView longGridView = (GridView) longDialog
						.findViewById(R.id.gridView1);
				gridViewAdapter = new ArrayAdapter<String>(WuliuActivity.this,
						R.layout.button_item, carLongs);
				longGridView.setAdapter(gridViewAdapter);

				longGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						String long_message = carLongs[position];
						btnCarLong.setText(long_message);
						longDialog.dismiss();
						carLong = long_message;
						page = 0;
						model.LoadCarInfo(MyApplication.getContext().getCityText(), 0, set_name,  out_name,  startCid,  startAid,  arriveCid,  arriveAid, carType, carLong, new HomeModel.loadCarInfoCallback() {
							
							@Override
							public void onLoadCarinfo(List<Move> carSourceInfo) {
								if (carSourceInfo == null) {
									moves = new ArrayList<Move>();
									adapter.setMoves(moves);
									adapter.notifyDataSetChanged();
								
								}else {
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
	
	private class  MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position indexes moves, the list last handed to the adapter; the entry's string id
			// must be numeric because it is parsed and sent as an int "id" extra.
			String carIdText = moves.get(position).getId();
			int carId = Integer.parseInt(carIdText);
			Intent intent = new Intent(WuliuActivity.this,
					CarSourceDetailActivity.class);
			intent.putExtra("id", carId);
			startActivity(intent);
		}

	}
	
}
