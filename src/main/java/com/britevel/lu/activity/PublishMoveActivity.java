/*
 * Collects a house-moving listing and submits it through PublishModel. The form covers departure
 * and arrival, move type, vehicle type and length, title, phone, contact, address, description and
 * up to eight photos. The departure and arrival pickers answer through an EventBus event handled
 * by onShowMoveCity. The description, move-type and photo pickers answer through onActivityResult,
 * keyed by request code. showImageList holds the chosen image paths and is shared by the photo
 * buttons and the submit step, which encodes them into img1..img8. onCreate registers with
 * EventBus and onDestroy unregisters, so the activity receives events only while it exists.
 */
package com.britevel.lu.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.britevel.lu.MyApplication;
import com.britevel.lu.PublishMoveCityAreaActivity;
import com.britevel.lu.R;
import com.britevel.lu.entity.dtopublishmovecity.Publishmovetowncity;
import com.britevel.lu.model.impl.PublishModel;
import com.britevel.lu.util.ImageUtils;
import com.britevel.lu.util.PhotoFile;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搬家发布
 */
public class PublishMoveActivity extends BaseActivity {

	private RelativeLayout rlDetail;//发布内容
	private RelativeLayout rlCartype;//车辆类型
	private RelativeLayout rlArrive;//到达地
	private RelativeLayout rlStart;//出发地
	private RelativeLayout rlCarLong;//搬家车辆
	private RelativeLayout rlMoveType;//搬家类型
	private TextView tvCar;
	private TextView tvType;
	private TextView tvStart;
	private TextView tvArrive;
	private TextView tvCarLong;
	private TextView tvContent;
	private TextView tvPicNumber;

	private ImageView ivPai;//拍照
	private EditText etPhone;//联系电话
	private EditText etContact;//联系人
	private EditText etAddress;//地址
	private EditText etTitle;//标题
	private Button btnSubmit;
	private ImageView imgSelectPicTwo;//选择图片显示
	private ImageView ivBack;//返回

	/**
	 * These ids are filled by onActivityResult or by onShowMoveCity and are sent as they stand, so
	 * anything never chosen is submitted as an empty string.
	 */
	private String startCid = "";// 出发地所在城市编号
	private String arriveCid = "";// 目的地所在城市编号
	private String startAid = "";// 出发地所在地区编号
	private String arriveAid = "";// 目的地所在地区编号
	/**
	 * startTid and arriveTid are set only by onShowMoveCity, when the event's type is 2. For other
	 * types the same value goes into the matching Aid field instead, and each pick empties the
	 * other field of its end.
	 */
	private String startTid = "";//出发
	private String arriveTid = "";//到达

	/**
	 * Request codes 1 (move type) and 2 (destination extras) are matched as bare literals in
	 * onActivityResult. REQUEST_CODE_SELECT is also passed when the album is reopened from ivPai.
	 */
	private final int REQUEST_CODE_DESCRIBE = 3;//具体描述
	private final int REQUEST_CODE_CHUFA = 4;//出发地
	private final int REQUEST_CODE_SELECT_TWO = 6;//List显示图片

	/**
	 * Base64 PNG strings of the chosen photos, in list order, cleared and filled on each submit.
	 * Slots past the photo count stay null until they are replaced with "" just before the request.
	 */
	private String img1;
	private String img2;
	private String img3;
	private String img4;
	private String img5;
	private String img6;
	private String img7;
	private String img8;

	/**
	 * The tapped grid position indexes this array directly, so the adapter must be built from this
	 * same array.
	 */
	private String[] carTypes = { "厢式车", "平板车", "高低板车", "高栏车", "中栏车", "低栏车",
			"罐式车", "冷藏车", "保温车", "危险品车", "铁笼车", "集装箱车", "自卸货车", "其他车型" };

	private String[] carLongs = { "4.2米", "4.8米", "5.2米", "5.8米", "6.2米", "6.5米",
			"6.8米", "7.2米", "8米", "9.6米", "12米", "13米", "13.5米", "15米", "16.5米",
			"17.5米", "18.5米", "20米", "22米", "24米" };

	private GridView gvCarTypes;
	private GridView gvCarLongs;
	private ArrayAdapter<String> gridViewAdapter;

	/**
	 * Replaced wholesale from the launching intent and from picker results. getSerializableExtra
	 * may yield null, so every use checks for null before calling size().
	 */
	private ArrayList<String> showImageList = new ArrayList<String>();

	private final int REQUEST_CODE_SELECT = 5;
	private PublishModel model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_move);
		// setViews must run before setListeners and getShowPic, because both dereference the view
		// fields it assigns.
		setViews();

		EventBus.getDefault().register(this);
		setListeners();
		getShowPic();
	}

	// 获取设置图片
	private void getShowPic() {
		// The initial list comes from the launching intent's "show" extra. With no images, the
		// count label and the album button are hidden.
		showImageList = (ArrayList<String>) getIntent().getSerializableExtra("show");
		if (showImageList == null || showImageList.size() <= 0) {
			tvPicNumber.setVisibility(View.INVISIBLE);
			imgSelectPicTwo.setVisibility(View.INVISIBLE);
			
		} else {
			try {
				// Only the first image is previewed. ivPai is made unclickable so that a tap does
				// not reopen the picker; the album button stays available. An IOException leaves
				// the preview and the count text unchanged.
				ivPai.setImageBitmap(ImageUtils.revitionImageSize(showImageList.get(0)));
				tvPicNumber.setText("已选择" + showImageList.size() + "张图片");
				ivPai.setClickable(false);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void setViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);//返回
		tvContent = (TextView) findViewById(R.id.etContent);//具体描述
		rlDetail = (RelativeLayout) findViewById(R.id.rl7);//输入具体内容
		rlCartype = (RelativeLayout) findViewById(R.id.rl8);//车辆类型
		tvCar = (TextView) findViewById(R.id.textView26);//货车类型
		rlArrive = (RelativeLayout) findViewById(R.id.rl11);//目的地
		tvType = (TextView) findViewById(R.id.textView36);//搬家类型
		tvStart = (TextView) findViewById(R.id.textView24);//出发地
		tvArrive = (TextView) findViewById(R.id.etSonghuoaddress);//送货到达
		rlStart = (RelativeLayout) findViewById(R.id.rl3);//出发
		tvCarLong = (TextView) findViewById(R.id.textView38);//货车长度
		etPhone = (EditText) findViewById(R.id.textView16);//联系电话
		etAddress = (EditText) findViewById(R.id.editText1);//输入详细地址
		etContact = (EditText) findViewById(R.id.textView20);//联系人
		imgSelectPicTwo = (ImageView) findViewById(R.id.parkmsg_select_two);
		tvContent = (TextView) findViewById(R.id.etContent);//具体描述
		rlCarLong = (RelativeLayout) findViewById(R.id.rl15);//搬家车辆
		rlMoveType = (RelativeLayout) findViewById(R.id.rl16);//搬家类型
		etTitle = (EditText) findViewById(R.id.textView12);//标题
		tvPicNumber = (TextView) findViewById(R.id.parkmsg_picnumber);//上传照片/张
		ivPai = (ImageView) findViewById(R.id.iv_pai);
		btnSubmit = (Button) findViewById(R.id.button1);
		etTitle.clearFocus();//让其失去焦点
		
		// The detailed address is prefilled from the application's getAddress() and can still be
		// edited.
		etAddress.setText(MyApplication.getContext().getAddress());
	}

	private void setListeners() {
		MyListener listener = new MyListener();
		ivBack.setOnClickListener(listener);
		rlDetail.setOnClickListener(listener);
		ivPai.setOnClickListener(listener);
		rlCartype.setOnClickListener(listener);
		rlCarLong.setOnClickListener(listener);
		rlStart.setOnClickListener(listener);
		imgSelectPicTwo.setOnClickListener(listener);
		rlMoveType.setOnClickListener(listener);
		btnSubmit.setOnClickListener(listener);
		rlArrive.setOnClickListener(listener);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every branch checks for RESULT_OK, so a cancelled picker leaves the form untouched.
		switch (requestCode) {
		case REQUEST_CODE_CHUFA:
			if (resultCode == RESULT_OK) {
				// The city picker returns a display name in "hotcity" plus "aid" and "cid". The
				// ids go straight into the fields that are later submitted.
				String hotcity = data.getStringExtra("hotcity");// 城市
				startAid = data.getStringExtra("aid");// 区域
				startCid = data.getStringExtra("cid");// id       
				tvStart.setText(hotcity);
			}
			break;

		case REQUEST_CODE_DESCRIBE:
			if (resultCode == RESULT_OK) {
				String describes = data.getStringExtra("describe");
				tvContent.setText(describes);
			}
			break;

		case 2:
			if (resultCode == Activity.RESULT_OK) {
				String countryCity = data.getStringExtra("hotcity");
				arriveAid = data.getStringExtra("aid");
				arriveCid = data.getStringExtra("cid");
				tvArrive.setText(countryCity);
			}
			break;

		case 1:
			if (resultCode == RESULT_OK) {
				String type = data.getStringExtra("type");
				tvType.setText(type);
			}
			break;

		case REQUEST_CODE_SELECT:
			if (resultCode == Activity.RESULT_OK) {
				// This handles results from both SelectPictureActivity and the album opened from
				// ivPai, since both use this code. A non-empty list updates the preview and count and
				// makes both views visible again.
				showImageList = (ArrayList<String>) data.getSerializableExtra("show");
				if (showImageList == null || showImageList.size() <= 0) {
					tvPicNumber.setVisibility(View.INVISIBLE);
					imgSelectPicTwo.setVisibility(View.INVISIBLE);
				} else {
					try {
						ivPai.setImageBitmap(ImageUtils.revitionImageSize(showImageList.get(0)));
						tvPicNumber.setText("已选择" + showImageList.size() + "张图片");
						tvPicNumber.setVisibility(View.VISIBLE);
						imgSelectPicTwo.setVisibility(View.VISIBLE);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			break;

			case REQUEST_CODE_SELECT_TWO:
				if (resultCode == Activity.RESULT_OK) {
					// This is the album opened from the album button. If the user removed every
					// image, the placeholder comes back and ivPai is re-enabled, so the next tap
					// opens the picker again.
					showImageList = (ArrayList<String>) data.getSerializableExtra("show");
					if (showImageList == null || showImageList.size() <= 0) {
						tvPicNumber.setVisibility(View.INVISIBLE);
						ivPai.setImageResource(R.drawable.paizhao);
						ivPai.setClickable(true);
						imgSelectPicTwo.setVisibility(View.INVISIBLE);
					} else {
						try {
							ivPai.setImageBitmap(ImageUtils.revitionImageSize(showImageList.get(0)));
							tvPicNumber.setText("已选择" + showImageList.size() + "张图片");
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				break;
		}

	}
	
	/**
	 * Receives the area picker's choice on the main thread. time 1 means departure (matching the
	 * "time" extra 1 put on that intent); any other value means destination. Type 2 stores the aid
	 * as a Tid, other types as an Aid (emptying the other one), and cid is never touched here.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onShowMoveCity(Publishmovetowncity city) {

		int time = city.getTime();
		if (time == 1) {
			if (city.getType() == 2) {
				// A leading "全" is stripped before display. For example, "全ABC" shows "ABC", while
				// "ABC" is shown unchanged.
				if (city.getArea().substring(0, 1).equals("全")) {
					tvStart.setText(city.getArea().substring(1, city.getArea().length()));
				} else {
					tvStart.setText(city.getArea());
				}
				startTid = city.getAid();
				startAid = "";
			} else {
				if (city.getArea().substring(0, 1).equals("全")) {
					tvStart.setText(city.getArea().substring(1, city.getArea().length()));
				} else {
					tvStart.setText(city.getArea());
				}
				startAid = city.getAid();
				startTid = "";
			}
		} else {
			if (city.getType() == 2) {
				if (city.getArea().substring(0, 1).equals("全")) {
					tvArrive.setText(city.getArea().substring(1, city.getArea().length()));
				} else {
					tvArrive.setText(city.getArea());
				}
				arriveTid = city.getAid();
				arriveAid = "";
			} else {
				if (city.getArea().substring(0, 1).equals("全")) {
					tvArrive.setText(city.getArea().substring(1, city.getArea().length()));
				} else {
					tvArrive.setText(city.getArea());
				}
				arriveAid = city.getAid();
				arriveTid = "";

			}
		}

	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy() ensures no event reaches views that are being
		// torn down.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	// 监听事件
	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;

			case R.id.rl8://车辆类型
				// The dialog is shown first and its window content is then replaced with the grid
				// layout, so gridView1 is looked up through the dialog rather than the activity.
				final AlertDialog dialog = new AlertDialog.Builder(PublishMoveActivity.this).create();
				dialog.show();
				dialog.setCanceledOnTouchOutside(true);
				Window window = dialog.getWindow();
				View view = View.inflate(PublishMoveActivity.this,
						R.layout.dialog_car_type, null);
				window.setContentView(view);

				gvCarTypes = (GridView) dialog.findViewById(R.id.gridView1);

				gridViewAdapter = new ArrayAdapter<String>(
						PublishMoveActivity.this, R.layout.button_item,
						carTypes);

				gvCarTypes.setAdapter(gridViewAdapter);
				gvCarTypes.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						String s = carTypes[position];
						dialog.dismiss();
						tvCar.setText(s);
					}
				});
				break;
				
			case R.id.rl15://搬家车辆
				// The vehicle-length dialog is built the same way as the type dialog and reuses
				// gridViewAdapter, but it does not call setCanceledOnTouchOutside.
				final AlertDialog dialog1 = new AlertDialog.Builder(PublishMoveActivity.this).create();
				dialog1.show();
				Window window1 = dialog1.getWindow();
				View view1 = View.inflate(PublishMoveActivity.this,
						R.layout.dialog_car_long, null);
				window1.setContentView(view1);
				gvCarLongs = (GridView) dialog1.findViewById(R.id.gridView1);

				gridViewAdapter = new ArrayAdapter<String>(
						PublishMoveActivity.this, R.layout.button_item,
						carLongs);
				gvCarLongs.setAdapter(gridViewAdapter);
				gvCarLongs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						String s = carLongs[position];
						dialog1.dismiss();
						tvCarLong.setText(s);
					}
				});
				break;
				
			case R.id.rl3://出发地
				// The departure picker is started without a result. Its answer arrives as a
				// Publishmovetowncity event with time 1.
				Intent start = new Intent(PublishMoveActivity.this,PublishMoveCityAreaActivity.class);
				start.putExtra("time",1);
				startActivity(start);
				break;
				
			case R.id.rl7://输入具体内容
				String descibecontent = tvContent.getText().toString();
				Intent detail = new Intent(PublishMoveActivity.this,DescribeActivity.class);
				// The current description is passed along so DescribeActivity can show it. The
				// edited text returns through REQUEST_CODE_DESCRIBE.
				detail.putExtra("content",descibecontent);
				startActivityForResult(detail,REQUEST_CODE_DESCRIBE);
				break;
				
			case R.id.button1:
				// Each submit creates a new PublishModel. The user id comes from the "autoLogin"
				// preferences and is empty if it was never stored.
				model = new PublishModel();
				SharedPreferences sp = getSharedPreferences("autoLogin",MODE_PRIVATE);
				String id = sp.getString("id", "");
				img1 = img2 = img3 = img4 = img5 = img6 = img7 = img8 = null;
				if (showImageList != null && showImageList.size() > 0) {
					List<String> imgs = new ArrayList<String>();
					for(int i = 0; i < showImageList.size(); i ++){
						try {
							// Every selected path is reloaded through revitionImageSize,
							// compressed as PNG (lossless, so the quality of 100 has no effect)
							// and Base64-encoded. An image that throws IOException is skipped, so
							// later images shift up a slot: if image 2 of 3 fails, image 3 becomes
							// img2.
							Bitmap bitmap = ImageUtils.revitionImageSize(showImageList.get(i));
							ByteArrayOutputStream bos = new ByteArrayOutputStream();
							bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
							bos.flush();
							bos.close();
							byte[] bitmapByte = bos.toByteArray();
							String result = Base64.encodeToString(bitmapByte, Base64.DEFAULT);
							bitmap.recycle();
							imgs.add(result);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					PhotoFile file = new PhotoFile();
					int idx = 0;
					// idx counts from 1, so the first encoded image goes to img1. Any images past
					// the eighth match no case and are dropped.
					for(String b: imgs){
						idx ++;
						switch(idx){
						case 1:
							file.setImg1(b);
							break;
						case 2:
							file.setImg2(b);
							break;
						case 3:
							file.setImg3(b);
							break;
						case 4:
							file.setImg4(b);
							break;
						case 5:
							file.setImg5(b);
							break;
						case 6:
							file.setImg6(b);
							break;
						case 7:
							file.setImg7(b);
							break;
						case 8:
							file.setImg8(b);
							break;
						}
					}
					img1 = file.getImg1();
					img2 = file.getImg2();
					img3 = file.getImg3();
					img4 = file.getImg4();
					img5 = file.getImg5();
					img6 = file.getImg6();
					img7 = file.getImg7();
					img8 = file.getImg8();
				}
				//发布内容输入出发地
				if(tvStart.getText().length() == 0){
					Toast.makeText(PublishMoveActivity.this, "请选择出发地!",
							Toast.LENGTH_SHORT).show();
					return;
				}
				String typeName = tvType.getText().toString();
				String carTitle = etTitle.getText().toString().trim();//标题
				if(carTitle.length() == 0){
					Toast.makeText(PublishMoveActivity.this, "请给宝贝定个标题吧！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				String carType = tvCar.getText().toString().trim();
				String carLong = tvCarLong.getText().toString().trim();
				String phone =  etPhone.getText().toString().trim();//电话
				if(phone.length() == 0){
					Toast.makeText(PublishMoveActivity.this, "请输入您的收货电话！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				String contact = etContact.getText().toString().trim();//联系人
				if(contact.length() == 0){
					Toast.makeText(PublishMoveActivity.this, "请输入联系人姓名！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				String address = etAddress.getText().toString();//详细地址
				String describe= tvContent.getText().toString().trim();
				// Disabled here so that repeated taps cannot send the request again while it is
				// pending.
				btnSubmit.setClickable(false);
				// Null slots become "" so that publishMoveGoods always receives eight strings.
				if (img1 == null) {
					img1 = "";
				}
				if (img2 == null) {
					img2 = "";
				}
				if (img8 == null) {
					img8 = "";
				}
				if (img3 == null) {
					img3 = "";
				}
				if (img4 == null) {
					img4 = "";
				}
				if (img5 == null) {
					img5 = "";
				}
				if (img6 == null) {
					img6 = "";
				}
				if (img7 == null) {
					img7 = "";
				}
				if (img8 == null) {
					img8 = "";
				}
				// The leading 1 and the argument order are fixed by publishMoveGoods. Arrival and
				// type are sent as whatever text their views show, which may be empty.
				model.publishMoveGoods(1,id, typeName, tvStart.getText().toString(), tvArrive.getText().toString(), 
						carTitle, startCid, startAid, arriveCid, arriveAid, startTid, arriveTid, phone, contact, 
						carType, carLong, describe, address,img1,img2,img3,img4,img5,img6,img7,img8,new PublishModel.PublishGoodsCallback() {
							
							@Override
							public void onSuccess(String success) {
								// On success the server's message is shown and
								// MainFragmentActivity is opened.
								Toast.makeText(PublishMoveActivity.this, success, Toast.LENGTH_SHORT).show();
								Intent zhu = new Intent(PublishMoveActivity.this,MainFragmentActivity.class);
								startActivity(zhu);
							}
							
							@Override
							public void onError(Object error) {
								// The error object is cast to CharSequence for the toast, so a
								// non-text error would throw here. The button is turned on again
								// so the user can retry.
								Toast.makeText(PublishMoveActivity.this, (CharSequence) error, Toast.LENGTH_SHORT).show();
								btnSubmit.setClickable(true);
							}
						});
				
				break;
			case R.id.iv_pai://拍照
				// With images already chosen, ivPai opens the album using REQUEST_CODE_SELECT, so the
				// result goes through that branch. Otherwise it opens the picker for a
				// fresh selection.
				if (showImageList != null && showImageList.size() > 0) {
					Intent showIntenttwo = new Intent(PublishMoveActivity.this,AlbumActivity.class);
					showIntenttwo.putExtra("show", showImageList);
					startActivityForResult(showIntenttwo,REQUEST_CODE_SELECT);
				} else {
					Intent selectIntent = new Intent(PublishMoveActivity.this,SelectPictureActivity.class);
					startActivityForResult(selectIntent, REQUEST_CODE_SELECT);
				}
				break;
			case R.id.parkmsg_select_two:
				// The album button does nothing while no images are selected.
				if (showImageList != null && showImageList.size() > 0) {
					Intent showIntent = new Intent(PublishMoveActivity.this,AlbumActivity.class);
					showIntent.putExtra("show", showImageList);
					startActivityForResult(showIntent,REQUEST_CODE_SELECT_TWO);
				}
				break;
				
			case R.id.rl11://目的地
				Intent arrive = new Intent(PublishMoveActivity.this,PublishMoveCityAreaActivity.class);
				// time 2 makes onShowMoveCity treat the returned event as the destination.
				arrive.putExtra("time",2);
				startActivity(arrive);
				break;
				
			case R.id.rl16://搬家类型
				// Request code 1 is matched by case 1 in onActivityResult, which reads the "type"
				// extra.
				Intent move = new Intent(PublishMoveActivity.this,MoveTypeActivity.class);
				startActivityForResult(move, 1);
				break;
			}
		}
		
	}

}
