/*
 * Activity behind a transport-listing form: the user picks origin and destination cities, a car
 * type and a car length, a description and photos, then submits everything through PublishModel.
 * onCreate binds the views, then sets the heading from the "renren" extra, then attaches one
 * shared click listener, then loads any photo list passed in. Each picker screen is started for a
 * result, and onActivityResult writes back into fields shared with the submit handler: city ids,
 * showImageList and the title. On submit, every photo is encoded as Base64 text, the form is
 * checked in a fixed order, and the publish request is sent with a callback.
 */
package com.britevel.lu.activity;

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
import com.britevel.lu.R;
import com.britevel.lu.model.impl.PublishModel;
import com.britevel.lu.util.ImageUtils;
import com.britevel.lu.util.PhotoFile;
import com.britevel.lu.util.popw;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SpecialActivity extends BaseActivity {

	private ImageView ivBack, ivPai, imgSelectPicTwo;
	private RelativeLayout rlStart, rlArrive, rldetail, rlCartype, rlCarLong;
	private TextView tvTitle, tvStart, tvArrive, tvPicNumber, tvContent, tvCar, tvCarLong;
	private EditText etTitle, etPhone, etAddress, etContact;
	private Button btnSubmit;
	/**
	 * REQUEST_CODE_DESCRIBE has its own case in onActivityResult, while the two city
	 * pickers use the bare literals 1 and 2. REQUEST_CODE_SELECT comes back from the main photo
	 * button and REQUEST_CODE_SELECT_TWO from the second selector.
	 */
	private final int REQUEST_CODE_DESCRIBE = 3, REQUEST_CODE_SELECT = 4, REQUEST_CODE_SELECT_TWO = 5;
	/**
	 * Replaced wholesale by getShowPic and by each photo result, and may become null when the
	 * "show" extra is missing, so every read checks for null first.
	 */
	private ArrayList<String> showImageList = new ArrayList<String>();
	private String title;
	/**
	 * startCid and arriveCid stay null until a city result arrives, and submit refuses to proceed
	 * while either is null.
	 */
	private String startAid, startCid, arriveAid, arriveCid;
	AlertDialog.Builder builder;
	popw popMenu;
	/**
	 * The grid dialog reads carTypes[position], so the order of this array must match what the
	 * adapter shows.
	 */
	private String[] carTypes = { "厢式车", "平板车", "高低板车", "高栏车", "中栏车", "低栏车", "罐式车", "冷藏车", "保温车", "危险品车", "铁笼车", "集装箱车", "自卸货车", "其他车型" };
	private String[] carLongs = { "4.2米", "4.8米", "5.2米", "5.8米", "6.2米", "6.5米", "6.8米", "7.2米", "8米", "9.6米", "12米", "13米", "13.5米", "15米", "16.5米", "17.5米",
			"18.5米", "20米", "22米", "24米" };
	private GridView gvCarTypes;
	private GridView gvCarLongs;
	private ArrayAdapter<String> gridViewAdapter;
	/**
	 * Base64 text for up to eight photos, cleared and filled in slot order on each submit and
	 * forced to "" when still null just before the request.
	 */
	private String img1, img2, img3, img4, img5, img6, img7, img8;
	private PublishModel model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setViews must run first, because setHeading and getShowPic write into the views it
		// looks up.
		setContentView(R.layout.activity_special);
		setViews();
		setHeading();
		setListeners();
		getShowPic();
	}

	private void setViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivPai = (ImageView) findViewById(R.id.iv_pai);
		rlStart = (RelativeLayout) findViewById(R.id.rl3);
		rlArrive = (RelativeLayout) findViewById(R.id.rl11);
		imgSelectPicTwo = (ImageView) findViewById(R.id.parkmsg_select_two);
		tvPicNumber = (TextView) findViewById(R.id.parkmsg_picnumber);
		tvStart = (TextView) findViewById(R.id.textView24);
		tvArrive = (TextView) findViewById(R.id.etSonghuoaddress);
		tvTitle = (TextView) findViewById(R.id.textView1);
		etTitle = (EditText) findViewById(R.id.textView12);
		etPhone = (EditText) findViewById(R.id.textView16);
		etAddress = (EditText) findViewById(R.id.editText1);
		etContact = (EditText) findViewById(R.id.textView20);
		rlCartype = (RelativeLayout) findViewById(R.id.rl8);
		rlCarLong = (RelativeLayout) findViewById(R.id.rl15);
		tvCar = (TextView) findViewById(R.id.textView26);
		tvCarLong = (TextView) findViewById(R.id.textView38);
		rldetail = (RelativeLayout) findViewById(R.id.rl7);
		tvContent = (TextView) findViewById(R.id.etContent);
		btnSubmit = (Button) findViewById(R.id.button1);

		etTitle.clearFocus();
		// Prefills the address field from the application-wide context.
		etAddress.setText(MyApplication.getContext().getAddress());
	}

	private void setHeading() {
		// A missing extra falls back to 0, the first heading, while values outside 0 to 4 leave
		// the layout's own text unchanged.
		int heading = getIntent().getIntExtra("renren", 0);
		switch (heading) {
		case 0:
			tvTitle.setText("专线物流");
			break;
		case 1:
			tvTitle.setText("人人快递");
			break;
		case 2:
			tvTitle.setText("租车货运");
			break;
		case 3:
			tvTitle.setText("特种运输");
			break;
		case 4:
			tvTitle.setText("回头车");
			break;
		}
	}

	private void setListeners() {
		MyListener listener = new MyListener();
		ivBack.setOnClickListener(listener);
		ivPai.setOnClickListener(listener);
		rlStart.setOnClickListener(listener);
		rlArrive.setOnClickListener(listener);
		imgSelectPicTwo.setOnClickListener(listener);
		rlCartype.setOnClickListener(listener);
		rldetail.setOnClickListener(listener);
		rlCarLong.setOnClickListener(listener);
		btnSubmit.setOnClickListener(listener);
	}

	/**
	 * Runs after setHeading, so a non-null "title" extra overrides the heading chosen from
	 * "renren". With photos present it shows the first one and the count, and turns off clicks on
	 * ivPai; this comes after setListeners, so the image stays unresponsive until a later result
	 * turns clicks back on. With no photos it hides the count and the second selector.
	 */
	private void getShowPic() {
		showImageList = (ArrayList<String>) getIntent().getSerializableExtra("show");
		title = getIntent().getStringExtra("title");
		if (title != null) {
			tvTitle.setText(title);
		}
		if (null != showImageList && showImageList.size() > 0) {
			try {
				ivPai.setImageBitmap(ImageUtils.revitionImageSize(showImageList.get(0)));
				tvPicNumber.setText("已选择" + showImageList.size() + "张图片");
				ivPai.setClickable(false);
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else {
			tvPicNumber.setVisibility(View.INVISIBLE);
			imgSelectPicTwo.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that are not RESULT_OK are ignored, so cancelling a picker keeps the earlier
		// values.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				String hotcity = data.getStringExtra("hotcity");
				startAid = data.getStringExtra("aid");
				startCid = data.getStringExtra("cid");
				// When the city text contains the checked character, only the first character is
				// dropped, whatever position the match was in: a four-character string becomes its
				// last three characters.
				if (!hotcity.contains("全")) {
					tvStart.setText(hotcity);
				} else {
					tvStart.setText(hotcity.substring(1, hotcity.length()));
				}
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				String countryCity = data.getStringExtra("hotcity");
				arriveAid = data.getStringExtra("aid");
				arriveCid = data.getStringExtra("cid");
				if (!countryCity.contains("全")) {
					tvArrive.setText(countryCity);
				} else {
					tvArrive.setText(countryCity.substring(1, countryCity.length()));
				}
			}
			break;
		// Matches REQUEST_CODE_DESCRIBE and copies the edited description back into tvContent.
		case REQUEST_CODE_DESCRIBE:
			if (resultCode == RESULT_OK) {
				String describes = data.getStringExtra("describe");
				tvContent.setText(describes);
			}
			break;
		// Photo result from the main button: it replaces the list and title, and makes the count
		// and second selector visible again, since getShowPic may have hidden them.
		case REQUEST_CODE_SELECT:
			if (resultCode == RESULT_OK) {
				// 从相机和相册返回的
				showImageList = (ArrayList<String>) data.getSerializableExtra("show");
				title = data.getStringExtra("title");
				if (title != null) {
					tvTitle.setText(title);
				}
				if (null != showImageList && showImageList.size() > 0) {
					try {
						ivPai.setImageBitmap(ImageUtils.revitionImageSize(showImageList.get(0)));
						tvPicNumber.setText("已选择" + showImageList.size() + "张图片");
						tvPicNumber.setVisibility(View.VISIBLE);
						imgSelectPicTwo.setVisibility(View.VISIBLE);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					tvPicNumber.setVisibility(View.INVISIBLE);
					imgSelectPicTwo.setVisibility(View.INVISIBLE);
				}
			}
			break;
		// On an empty list this path also restores the placeholder image and makes ivPai clickable
		// again, so the user can start a fresh selection.
		case REQUEST_CODE_SELECT_TWO:
			if (resultCode == RESULT_OK) {
				// 从相机和相册返回的
				showImageList = (ArrayList<String>) data.getSerializableExtra("show");
				title = data.getStringExtra("title");
				if (title != null) {
					tvTitle.setText(title);
				}
				if (null != showImageList && showImageList.size() > 0) {
					try {
						ivPai.setImageBitmap(ImageUtils.revitionImageSize(showImageList.get(0)));
						tvPicNumber.setText("已选择" + showImageList.size() + "张图片");
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					tvPicNumber.setVisibility(View.INVISIBLE);
					ivPai.setImageResource(R.drawable.paizhao);
					ivPai.setClickable(true);
					imgSelectPicTwo.setVisibility(View.INVISIBLE);
				}
			}
			break;
		}
	}

	/**
	 * One listener serves every control and branches on the view id.
	 */
	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.iv_back:
				SpecialActivity.this.finish();
				break;
			case R.id.rl8:

				// The dialog is shown before its window content is replaced; the grid can only be
				// looked up from the dialog after setContentView has installed the inflated
				// layout.
				final AlertDialog dialog = new AlertDialog.Builder(SpecialActivity.this).create();
				dialog.show();
				Window window = dialog.getWindow();
				View contentView = View.inflate(SpecialActivity.this, R.layout.dialog_car_type, null);
				window.setContentView(contentView);

				gvCarTypes = (GridView) dialog.findViewById(R.id.gridView1);
				// gridViewAdapter is a shared field and is rebuilt every time either dialog opens.
				gridViewAdapter = new ArrayAdapter<String>(SpecialActivity.this, R.layout.button_item, carTypes);
				gvCarTypes.setAdapter(gridViewAdapter);
				gvCarTypes.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The tapped position indexes the same array that was handed to the
						// adapter, so the chosen label goes straight into tvCar.
						String s = carTypes[position];
						dialog.dismiss();
						tvCar.setText(s);
					}
				});
				break;
			case R.id.rl15:
				final AlertDialog dialog1 = new AlertDialog.Builder(SpecialActivity.this).create();
				dialog1.show();
				Window window1 = dialog1.getWindow();
				View contentView1 = View.inflate(SpecialActivity.this, R.layout.dialog_car_long, null);
				window1.setContentView(contentView1);
				gvCarLongs = (GridView) dialog1.findViewById(R.id.gridView1);
				gridViewAdapter = new ArrayAdapter<String>(SpecialActivity.this, R.layout.button_item, carLongs);
				gvCarLongs.setAdapter(gridViewAdapter);
				gvCarLongs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						String s = carLongs[position];
						dialog1.dismiss();
						tvCarLong.setText(s);
					}
				});
				break;
			case R.id.rl3:
				Intent start = new Intent(SpecialActivity.this, CityActivity.class);
				startActivityForResult(start, 1);
				break;
			case R.id.rl7:
				// The current description is sent along so DescribeActivity can edit it, and the
				// edited text returns under REQUEST_CODE_DESCRIBE.
				String descibecontent = tvContent.getText().toString();
				Intent detail = new Intent(SpecialActivity.this, DescribeActivity.class);
				detail.putExtra("content", descibecontent);
				startActivityForResult(detail, REQUEST_CODE_DESCRIBE);
				break;
			case R.id.button1:// 提交信息
				model = new PublishModel();
				// The user id is read from the "autoLogin" preferences and is "" when never
				// stored.
				SharedPreferences sp = getSharedPreferences("autoLogin", MODE_PRIVATE);
				String id = sp.getString("id", "");

				// Encoding runs before any form check, so it happens even when submission is then
				// refused. Each photo is scaled, written as PNG (the 100 quality is ignored
				// because PNG is lossless), and Base64-encoded with DEFAULT flags, which add line
				// breaks. A photo that throws IOException is skipped, so later photos move up one
				// slot.
				img1 = img2 = img3 = img4 = img5 = img6 = img7 = img8 = null;
				if (null != showImageList && showImageList.size() > 0) {
					List<String> imgs = new ArrayList<String>();
					for (int i = 0; i < showImageList.size(); i++) {
						try {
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
					// The counter sends the first eight strings to img1 to img8; the switch has no
					// case beyond 8, so with ten photos the ninth and tenth are dropped.
					int i = 0;
					for (String str : imgs) {
						i++;
						switch (i) {
						case 1:
							file.setImg1(str);
							break;
						case 2:
							file.setImg2(str);
							break;
						case 3:
							file.setImg3(str);
							break;
						case 4:
							file.setImg4(str);
							break;
						case 5:
							file.setImg5(str);
							break;
						case 6:
							file.setImg6(str);
							break;
						case 7:
							file.setImg7(str);
							break;
						case 8:
							file.setImg8(str);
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

				// Checks run in order: both cities, then the title, then the phone, then the
				// contact. Each failure shows a toast and returns before the button is disabled.
				if ((arriveCid == null) || (startCid == null)) {
					Toast.makeText(SpecialActivity.this, "请选择出发地或到达地!", Toast.LENGTH_SHORT).show();
				} else {
					String typeName = tvTitle.getText().toString();
					String carTitle = etTitle.getText().toString().trim();
					if (carTitle.length() == 0) {
						Toast.makeText(SpecialActivity.this, "请给宝贝定个标题吧！", Toast.LENGTH_SHORT).show();
						return;
					}
					String carType = tvCar.getText().toString().trim();
					String carLong = tvCarLong.getText().toString().trim();
					String phone = etPhone.getText().toString().trim();
					if (phone.length() == 0) {
						Toast.makeText(SpecialActivity.this, "请正确输入您的收货电话！", Toast.LENGTH_SHORT).show();
						return;
					}
					String contact = etContact.getText().toString().trim();
					if (contact.length() == 0) {
						Toast.makeText(SpecialActivity.this, "请输入联系人姓名！", Toast.LENGTH_SHORT).show();
						return;
					}
					String address = etAddress.getText().toString();
					String describe = tvContent.getText().toString().trim();

					// Disabled before the request is sent so that repeated taps cannot start a
					// second publish.
					btnSubmit.setClickable(false);
					// Every null image slot becomes "", so publishCarGoods always receives
					// non-null strings for all eight images.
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
					// The heading text is sent as the type name, and the visible city labels
					// travel alongside their ids. Concatenating with "" turns a null aid into the
					// text "null".
					model.publishCarGoods(0, id, typeName, tvStart.getText().toString(), tvArrive.getText().toString(), carTitle, startCid, startAid + "",
							arriveCid, arriveAid + "", "", "", phone, contact, carType, carLong, describe, address, img1, img2, img3, img4, img5, img6,
							img7, img8, new PublishModel.PublishGoodsCallback() {

								@Override
								public void onSuccess(String success) {
									// On success it shows the server message and opens the main
									// screen, without finishing this activity.
									Toast.makeText(SpecialActivity.this, success, Toast.LENGTH_SHORT).show();
									Intent zhu = new Intent(SpecialActivity.this, MainFragmentActivity.class);
									startActivity(zhu);
								}

								@Override
								public void onError(Object error) {
									// The error object is cast to CharSequence and shown as a
									// toast, and the button is turned on again for a retry.
									Toast.makeText(SpecialActivity.this, (CharSequence) error, Toast.LENGTH_SHORT).show();
									btnSubmit.setClickable(true);
								}

							});

				}

				break;
			case R.id.iv_pai:// 拍照或者选择相册
				// With photos already chosen it opens AlbumActivity with the current list, and
				// otherwise opens SelectPictureActivity. Both return under REQUEST_CODE_SELECT and
				// receive the heading as the "title" extra.
				if (null != showImageList && showImageList.size() > 0) {
					Intent showIntenttwo = new Intent(SpecialActivity.this, AlbumActivity.class);
					showIntenttwo.putExtra("show", showImageList);
					showIntenttwo.putExtra("title", tvTitle.getText());
					startActivityForResult(showIntenttwo, REQUEST_CODE_SELECT);
				} else {
					// 1.开启相册界面，相机图片
					Intent selectIntent = new Intent(SpecialActivity.this, SelectPictureActivity.class);
					selectIntent.putExtra("title", tvTitle.getText());
					startActivityForResult(selectIntent, REQUEST_CODE_SELECT);
				}
				break;
			case R.id.parkmsg_select_two:
				// The second selector acts only when photos exist, and its result comes back under
				// REQUEST_CODE_SELECT_TWO.
				if (null != showImageList && showImageList.size() > 0) {
					Intent showIntent = new Intent(SpecialActivity.this, AlbumActivity.class);
					showIntent.putExtra("show", showImageList);
					showIntent.putExtra("title", tvTitle.getText());
					startActivityForResult(showIntent, REQUEST_CODE_SELECT_TWO);
				}
				break;
			case R.id.rl11:// 地点选择
				Intent arrive = new Intent(SpecialActivity.this, CityActivity.class);
				// The arrival city uses request code 2, which fills arriveCid and arriveAid.
				startActivityForResult(arrive, 2);
				break;

			}

		}
	}

	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			// The popup is dismissed first. Both targets are started with startActivity rather
			// than for a result, so picks made there never pass through onActivityResult.
			popMenu.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:// 拍照
				Intent intent = new Intent(SpecialActivity.this, TakePhotoActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_pick_photo:
				// 从相册中选择
				Intent selectIntent = new Intent(SpecialActivity.this, SelectPictureActivity.class);
				startActivity(selectIntent);
				break;
			default:
				break;
			}
		}

	};

}
