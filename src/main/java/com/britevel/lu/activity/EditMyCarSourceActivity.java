/*
 * Lets the user edit an existing car-source listing passed in the intent extra "carsource", then
 * sends the changes through PublishModel.updateMyCarSource. onCreate downloads every stored
 * picture with Glide and saves each one as a local file through saveBitmap, so that showImageList
 * holds local paths. showImageList is the single list of selected pictures that the picker screens
 * replace and that submit encodes. Clicks are routed by view id in MyListener, which opens dialogs
 * or child activities. The child activities report back through onActivityResult by request code:
 * 1 and 2 for the start and arrival cities, 3 for the description, 4 and 5 for pictures. Submit
 * checks the form, turns up to eight pictures into Base64 strings for img1 to img8, and closes the
 * screen when the update succeeds.
 */
package com.britevel.lu.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.britevel.lu.R;
import com.britevel.lu.entity.MyCarSource;
import com.britevel.lu.model.impl.PublishModel;
import com.britevel.lu.util.ImageLoaderControl;
import com.britevel.lu.util.ImageUtils;
import com.britevel.lu.util.PhotoFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EditMyCarSourceActivity extends BaseActivity {
	/**
	 * Local file paths of the selected pictures. The listing's downloaded pictures enter it in
	 * slot order once all have come. A picker result replaces it entirely. Submit reads it in order.
	 */
	private ArrayList<String> showImageList = new ArrayList<String>();
	private String title;
	/**
	 * Options for the car-type dialog. The clicked grid position indexes this same array, because
	 * the adapter is built from it.
	 */
	private String[] carTypes = { "厢式车", "平板车", "高低板车", "高栏车", "中栏车",
			"低栏车", "罐式车", "冷藏车", "保温车", "危险品车", "铁笼车", "集装箱车",
			"自卸货车", "其他车型" };
	/**
	 * Options for the car-length dialog, looked up by grid position in the same way as carTypes.
	 */
	private String[] carLongs = { "4.2米", "4.8米", "5.2米", "5.8米", "6.2米",
			"6.5米", "6.8米", "7.2米", "8米", "9.6米", "12米", "13米", "13.5米",
			"15米", "16.5米", "17.5米", "18.5米", "20米", "22米", "24米" };
	private ArrayAdapter<String> gridViewAdapter;
	private GridView gvCarTypes;
	private GridView gvCarLongs;
	private EditText etPhone;
	private Button btnSubmit;
	private String id;
	private EditText etContact;
	private TextView tvCarLong;
	private TextView tvCar;
	private EditText etTitle;
	private RelativeLayout rlArrive;
	private TextView tvArrive;
	private TextView tvStart;
	private RelativeLayout rlStart;
	/**
	 * Base64-encoded pictures in slot order. They are filled on submit only when showImageList is
	 * non-empty. Any slot still null is sent as an empty string.
	 */
	private String img1, img2, img3, img4, img5, img6, img7, img8;
	private PublishModel model;
	private RelativeLayout rldetail;
	private TextView tvContent;
	/**
	 * Area and city ids sent with the update. onCreate seeds them from the listing, and
	 * city-picker results overwrite them.
	 */
	private String startCid;
	private String startAid;
	private String arriveCid;
	private String arriveAid;
	private EditText etAddress;
	private RelativeLayout rlCarLong;
	private RelativeLayout rlCartype;
	private ImageLoader loader;
	private MyCarSource source;
	private ImageView ivBack;
	private ImageView ivPai;
	private TextView tvTitle;
	private TextView tvPicNumber;
	private ImageView imgSelectPicTwo;
	private File currentFile;
	/**
	 * The start and arrival city pickers use the literal request codes 1 and 2. These constants
	 * must stay distinct from them.
	 */
	private final int REQUEST_CODE_DESCRIBE = 3;
	private final int REQUEST_CODE_SELECT = 4;
	private final int REQUEST_CODE_SELECT_TWO=5;
	/**
	 * Remote picture URLs taken from the listing being edited. Entries equal to "0" or empty are
	 * left out.
	 */
	private List<String> imgs=new ArrayList<String>();
	/**
	 * Local paths of the downloaded pictures, by the slot of their URL in imgs; null until that
	 * download has come.
	 */
	private String[] saved;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_my_car_source);
		source = (MyCarSource) getIntent().getSerializableExtra("carsource");
		// Both "0" and an empty string mean an empty slot. The eight checks gather the main
		// picture and then img2 to img8 in that order.
		if (!"0".equals(source.getImageResource())&&!"".equals(source.getImageResource())) {
			imgs.add(source.getImageResource());
		}
		if (!"0".equals(source.getImg2())&&!"".equals(source.getImg2())) {
			imgs.add(source.getImg2());
		}
		if (!"0".equals(source.getImg3())&&!"".equals(source.getImg3())) {
			imgs.add(source.getImg3());
		}
		if (!"0".equals(source.getImg4())&&!"".equals(source.getImg4())) {
			imgs.add(source.getImg4());
		}
		if (!"0".equals(source.getImg5())&&!"".equals(source.getImg5())) {
			imgs.add(source.getImg5());
		}
		if (!"0".equals(source.getImg6())&&!"".equals(source.getImg6())) {
			imgs.add(source.getImg6());
		}
		if (!"0".equals(source.getImg7())&&!"".equals(source.getImg7())) {
			imgs.add(source.getImg7());
		}
		if (!"0".equals(source.getImg8())&&!"".equals(source.getImg8())) {
			imgs.add(source.getImg8());
		}
		saved = new String[imgs.size()];
		for (int i = 0; i < imgs.size(); i++) {
			final int slot = i;
			// Each load finishes asynchronously and in any order. Its path is kept in its slot,
			// and the paths reach showImageList, in slot order, only when every bitmap has arrived
			// and no picker result has replaced the list.
			Glide.with(this)
			.load(imgs.get(i))
			.asBitmap()
			.into(new SimpleTarget<Bitmap>() {

				@Override
				public void onResourceReady(Bitmap bm,
						GlideAnimation<? super Bitmap> arg1) {
					// The boolean result is ignored, so a failed save shows no message.
					saveBitmap(bm);
					saved[slot] = showImageList.remove(showImageList.size() - 1);
					if (!Arrays.asList(saved).contains(null) && showImageList.isEmpty()) {
						showImageList.addAll(Arrays.asList(saved));
					}
				}


			});
		}
		// Copying the ids now lets the user submit without choosing the cities again.
		id = source.getId();
		loader=ImageLoader.getInstance();
		startCid=source.getStartCid();
		startAid=source.getStartAid();
		arriveCid=source.getArriveCid();
		arriveAid=source.getArriveAid();
		// The order matters. setViews must bind the fields before showEditMessage and setListeners
		// use them.
		setViews();
		showEditMessage();
		setListeners();
	}
	/**
	 * Writes the bitmap into a fixed subfolder of the public Pictures directory and records its
	 * path in showImageList and currentFile. It returns true only when the write completed.
	 */
	public boolean saveBitmap(@NonNull Bitmap bmp) {
		boolean isSuccess = false;
		File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
				.getAbsoluteFile();
		String dirName = "新建文件夹";
		File appDir = new File(file, dirName);
		// The subfolder is created on first use. mkdirs also creates any missing parents.
		if (!appDir.exists()) {
			appDir.mkdirs();
		}
		// The file name is the current time in milliseconds.
		String fileName =  System.currentTimeMillis() + ".png";
		currentFile = new File(appDir, fileName);
		showImageList.add(currentFile.getAbsolutePath());
		try {
			FileOutputStream fos = new FileOutputStream(currentFile);
			// The bitmap is compressed as JPEG at quality 100, whatever the file extension says.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
			isSuccess = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (isSuccess) {
			// Asks the media scanner to index the new file so it appears in gallery apps. This is
			// done only after a successful write.
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.fromFile(new File(currentFile.getPath()))));
		}
		return isSuccess;
	}
	/**
	 * Binds the layout views to fields. This must run after setContentView, or the lookups find
	 * nothing.
	 */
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
		etContact = (EditText) findViewById(R.id.textView20);
		rlCartype = (RelativeLayout) findViewById(R.id.rl8);
		rlCarLong = (RelativeLayout) findViewById(R.id.rl15);
		etAddress = (EditText) findViewById(R.id.editText1);
		tvCar = (TextView) findViewById(R.id.textView26);
		tvCarLong = (TextView) findViewById(R.id.textView38);
		rldetail = (RelativeLayout) findViewById(R.id.rl7);
		tvContent = (TextView) findViewById(R.id.etContent);
		btnSubmit = (Button) findViewById(R.id.button1);
	}
	/** 
	 * 初始编辑我的车源 
	 */
	private void showEditMessage() {
		// Only the main picture is previewed, through Universal Image Loader with the shared
		// options from ImageLoaderControl.
		loader.displayImage(source.getImageResource(), ivPai, ImageLoaderControl.options);
		ivPai.setScaleType(ImageView.ScaleType.FIT_XY);
		tvTitle.setText(source.getTypeName());
		tvStart.setText(source.getstart());
		tvArrive.setText(source.getArrive());
		etTitle.setText(source.getTitle());
		tvCar.setText(source.getCarType());
		tvCarLong.setText(source.getCarLong());
		etPhone.setText(source.getPhone());
		etContact.setText(source.getContact());
		tvContent.setText(source.getContent());
		etAddress.setText(source.getAddress());
		// The picture count stays hidden until a picker returns a non-empty selection.
		tvPicNumber.setVisibility(View.INVISIBLE);
	}
	/**
	 * 设置监听
	 */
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
	 * 从启动意图读取已选图片并显示
	 */
	private void getShowPic() {
		showImageList = (ArrayList<String>) getIntent().getSerializableExtra("show");
		title = getIntent().getStringExtra("title");
		if (title != null) {
			tvTitle.setText(title);
		}
		if (showImageList != null && showImageList.size() > 0) {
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
	/**
	 * One listener serves every clickable view and branches on the view id.
	 */
	private class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.rl8:
				final AlertDialog dialog = new AlertDialog.Builder(
						EditMyCarSourceActivity.this).create();
				// The dialog is shown before its window content is replaced, and the grid is then
				// looked up inside the inflated layout.
				dialog.show();
				Window window = dialog.getWindow();
				View dialogView = View.inflate(EditMyCarSourceActivity.this,
						R.layout.dialog_car_type, null);
				window.setContentView(dialogView);
				gvCarTypes = (GridView) dialog.findViewById(R.id.gridView1);
				gridViewAdapter = new ArrayAdapter<String>(
						EditMyCarSourceActivity.this, R.layout.button_item,
						carTypes);
				gvCarTypes.setAdapter(gridViewAdapter);
				gvCarTypes.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The chosen text goes straight into tvCar, which submit later reads as
						// the car type.
						String s = carTypes[position];
						dialog.dismiss();
						tvCar.setText(s);
					}

				});
				break;
			case R.id.rl15:
				final AlertDialog dialog1 = new AlertDialog.Builder(
						EditMyCarSourceActivity.this).create();
				dialog1.show();
				Window window1 = dialog1.getWindow();
				View dialogView1 = View.inflate(EditMyCarSourceActivity.this,
						R.layout.dialog_car_long, null);
				window1.setContentView(dialogView1);
				gvCarLongs = (GridView) dialog1.findViewById(R.id.gridView1);
				gridViewAdapter = new ArrayAdapter<String>(
						EditMyCarSourceActivity.this, R.layout.button_item,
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
			// Opens the city picker for the start location with request code 1.
			case R.id.rl3:
				Intent start = new Intent(EditMyCarSourceActivity.this,
						CityActivity.class);
				startActivityForResult(start, 1);
				break;
			case R.id.rl7:
				// The current description is passed in so DescribeActivity can edit it rather than
				// start empty.
				String descibecontent = tvContent.getText().toString();
				Intent detail = new Intent(EditMyCarSourceActivity.this,
						DescribeActivity.class);
				detail.putExtra("content", descibecontent);
				startActivityForResult(detail, REQUEST_CODE_DESCRIBE);
				break;
			case R.id.button1:
				model = new PublishModel();
				// The login id comes from the "autoLogin" preferences. It falls back to an empty
				// string when no id is stored.
				SharedPreferences sp = getSharedPreferences(
						"autoLogin", Context.MODE_PRIVATE);
				final String loginid = sp.getString("id", "");
				// Pictures are encoded before any field check runs, so a submit that fails
				// validation has still done this work.
				if (showImageList != null && showImageList.size() > 0) {
					List<String> imgs=new ArrayList<String>();
					for (int j = 0; j < showImageList.size(); j++) {
						try {
							// Each path is reduced by ImageUtils.revitionImageSize, compressed to
							// PNG and Base64-encoded. Base64.DEFAULT inserts line breaks. A path
							// that throws IOException is skipped, and later pictures move up one
							// slot.
							Bitmap bitmap = ImageUtils
									.revitionImageSize(showImageList.get(j));
							ByteArrayOutputStream bos = new ByteArrayOutputStream();
							bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
							bos.flush();
							bos.close();
							byte[] b = bos
									.toByteArray();
							String result = Base64.encodeToString(b,
									Base64.DEFAULT);
							// The bitmap is recycled as soon as its bytes are encoded, to keep
							// memory low across up to eight pictures.
							bitmap.recycle();
							imgs.add(result);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					PhotoFile file = new PhotoFile();
					int k = 0;
					for (String encoded : imgs) {

						k++;
						// k counts from 1, so the first picture goes to img1. For example, three
						// encoded pictures fill img1 to img3. A ninth picture or later matches no
						// case and is dropped.
						switch (k) {
						case 1:
							file.setImg1(encoded);

							break;
						case 2:
							file.setImg2(encoded);

							break;
						case 3:
							file.setImg3(encoded);

							break;
						case 4:
							file.setImg4(encoded);

							break;
						case 5:
							file.setImg5(encoded);

							break;
						case 6:
							file.setImg6(encoded);

							break;
						case 7:
							file.setImg7(encoded);

							break;
						case 8:
							file.setImg8(encoded);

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
				// Checks run in this order: cities, title, phone, contact. The first failure shows
				// a toast and returns before any request is made.
				if (arriveCid==null||startCid==null) {
					Toast.makeText(EditMyCarSourceActivity.this, "请选择出发地或到达地!", Toast.LENGTH_SHORT).show();
					return;
				}
				// The type name is read from the header TextView, which a picker result may have
				// changed.
				String typeName = tvTitle.getText().toString();
				final String title = etTitle.getText().toString().trim();
				if (title.length() == 0) {
					Toast.makeText(EditMyCarSourceActivity.this, "请给宝贝定个标题吧！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				final String carType = tvCar.getText().toString().trim();
				String carLong = tvCarLong.getText().toString().trim();
				final String phone = etPhone.getText().toString().trim();
				if (phone.length() == 0) {
					Toast.makeText(EditMyCarSourceActivity.this,
							"请正确输入您的收货电话！", Toast.LENGTH_SHORT).show();
					return;
				}
				final String contact = etContact.getText().toString().trim();
				if (contact.length() == 0) {
					Toast.makeText(EditMyCarSourceActivity.this, "请输入联系人姓名！",
							Toast.LENGTH_SHORT).show();
					return;
				}

				String describe = tvContent.getText().toString().trim();
				String address = etAddress.getText().toString();
				// Empty strings replace nulls so that every picture slot is sent as a string.
				if (img1==null) {
					img1="";
				}
				if (img2==null) {
					img2="";
				}
				if (img8==null) {
					img8="";
				}
				if (img3==null) {
					img3="";
				}
				if (img4==null) {
					img4="";
				}
				if (img5==null) {
					img5="";
				}
				if (img6==null) {
					img6="";
				}
				if (img7==null) {
					img7="";
				}
				// The update replaces every picture, so it waits until the listing's pictures have
				// all come down, unless the user has picked pictures instead.
				if (showImageList != null && showImageList.isEmpty() && Arrays.asList(saved).contains(null)) {
					Toast.makeText(EditMyCarSourceActivity.this, "图片加载中，请稍后再提交", Toast.LENGTH_SHORT).show();
					return;
				}
				// Submit is made unclickable before the request is sent, so repeated taps cannot
				// send the update twice.
				btnSubmit.setClickable(false);
				// Concatenating with an empty string turns a null aid into the text "null".
				model.updateMyCarSource(0, id, loginid, typeName,
						tvStart.getText().toString(), tvArrive.getText()
						.toString(), title, startCid, startAid
						+ "", arriveCid, arriveAid + "", phone, contact,
						carType, carLong, address, describe, img1, img2,
						img3, img4, img5, img6, img7, img8,
						new PublishModel.PublishGoodsCallback() {

							@Override
							public void onSuccess(String success) {
								// The success message from the model is shown, and the screen
								// closes.
								Toast.makeText(EditMyCarSourceActivity.this,success, Toast.LENGTH_SHORT).show();
								finish();
							}

							@Override
							public void onError(Object error) {
								// The error object is cast to CharSequence for the toast, so the
								// model must report errors as text.
								Toast.makeText(EditMyCarSourceActivity.this,(CharSequence) error, Toast.LENGTH_SHORT).show();
								btnSubmit.setClickable(true);
							}
						});
				break;
			case R.id.iv_pai:
				// With pictures already chosen, the album screen opens so the user can review
				// them. Otherwise the picture selector opens. Both use REQUEST_CODE_SELECT.
				if (showImageList != null && showImageList.size() > 0) {
					Intent showIntenttwo = new Intent(EditMyCarSourceActivity.this, AlbumActivity.class);
					showIntenttwo.putExtra("show", showImageList);
					showIntenttwo.putExtra("title", tvTitle.getText());
					startActivityForResult(showIntenttwo,REQUEST_CODE_SELECT);
				} else {
					Intent selectIntent = new Intent(EditMyCarSourceActivity.this,SelectPictureActivity.class);
					selectIntent.putExtra("title", tvTitle.getText());
					startActivityForResult(selectIntent, REQUEST_CODE_SELECT);
				}
				break;
			case R.id.parkmsg_select_two:
				// The second picture button does nothing until at least one picture is selected.
				if (showImageList != null && showImageList.size() > 0) {
					Intent showIntent = new Intent(EditMyCarSourceActivity.this, AlbumActivity.class);
					showIntent.putExtra("show", showImageList);
					showIntent.putExtra("title", tvTitle.getText());
					startActivityForResult(showIntent,REQUEST_CODE_SELECT_TWO);
				}
				break;
			// Opens the city picker for the arrival location with request code 2.
			case R.id.rl11:
				Intent arrive = new Intent(EditMyCarSourceActivity.this,
						CityActivity.class);
				startActivityForResult(arrive, 2);
				break;
			}
		}
	}
	/**
	 * 接收返回值赋值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each case acts only on RESULT_OK. A cancelled child activity leaves the fields
		// unchanged.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				String hotcity = data.getStringExtra("hotcity");
				startAid = data.getStringExtra("aid");
				startCid = data.getStringExtra("cid");
				// A label containing "全" loses its first character. For example, "全" followed by a
				// city name shows just the city name. Note that substring(1) drops the first
				// character wherever "全" appears.
				if (hotcity.contains("全")) {
					tvStart.setText(hotcity.substring(1, hotcity.length()));
				} else {
					tvStart.setText(hotcity);
				}
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				String countryCity = data.getStringExtra("hotcity");
				arriveAid = data.getStringExtra("aid");
				arriveCid = data.getStringExtra("cid");
				// The arrival label follows the same rule as the start label: its first character
				// is dropped when it contains "全".
				if (countryCity.contains("全")) {
					tvArrive.setText(countryCity.substring(1,
							countryCity.length()));
				} else {
					tvArrive.setText(countryCity);
				}
			}
			break;
		case REQUEST_CODE_DESCRIBE:
			if (resultCode == RESULT_OK) {
				String describes = data.getStringExtra("describe");
				tvContent.setText(describes);
			}
			break;
		// The returned list replaces showImageList. The first path becomes the preview, and the
		// count and second button are shown. An empty or missing list hides them again.
		case REQUEST_CODE_SELECT:
			if (resultCode == RESULT_OK) {
				showImageList = (ArrayList<String>) data
						.getSerializableExtra("show");
				title = data.getStringExtra("title");
				if (title != null) {
					tvTitle.setText(title);
				}
				if (showImageList != null && showImageList.size() > 0) {
					try {
						// The preview is built from a local path that has been reduced in size,
						// not loaded through the image loader.
						ivPai.setImageBitmap(ImageUtils
								.revitionImageSize(showImageList.get(0)));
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
		// This case handles the second picture button's result exactly as REQUEST_CODE_SELECT
		// does.
		case REQUEST_CODE_SELECT_TWO:
			if (resultCode == RESULT_OK) {
				showImageList = (ArrayList<String>) data.getSerializableExtra("show");
				title = data.getStringExtra("title");
				if (title != null) {
					tvTitle.setText(title);
				}
				if (showImageList != null && showImageList.size() > 0) {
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
		}
	}
}
