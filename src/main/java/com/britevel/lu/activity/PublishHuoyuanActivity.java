/*
 * Builds and submits a goods listing: name, type, weight, contact, phone, address, description,
 * start and arrival city, and up to eight photos, all sent through PublishModel.publishGoods.
 * onCreate binds the views, opens LoginActivity when no login name is stored, wires one shared
 * click listener and shows any photos passed in under the "show" extra. Each tappable row launches
 * a picker for a result, and onActivityResult writes the answer back into the text views and the
 * fields that submit later reads (city ids, image paths). On submit the photos are encoded as
 * Base64 PNG strings and the inputs are checked before the request is sent.
 */
package com.britevel.lu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.britevel.lu.MyApplication;
import com.britevel.lu.R;
import com.britevel.lu.model.impl.PublishModel;
import com.britevel.lu.util.ImageUtils;
import com.britevel.lu.util.PhotoFile;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PublishHuoyuanActivity extends BaseActivity {
	
	private ImageView ivBack;
	private RelativeLayout rlStart,rlArrive,rlHuotype;
	private ImageView ivPai,imgSelectPicTwo;
	private RelativeLayout rlDetail;
	private TextView tvPicNumber,tvStart,tvArrive;//显示图片的张数，出发地，到达地
	private TextView tvHuoType,tvDecribe;//货源类型，货源描述
	private Button btnSubmit;//发布货源
	private EditText etGoodsName,etPhone;//货物名称，联系方式
	private EditText etAddress,etLoad,etContact;//发货地址，货物重量，联系人姓名
	
	/**
	 * Start empty, but a city result can overwrite them with null, so submit turns null back into
	 * "" before sending.
	 */
	private String startAid="",arriveAid="";
	/**
	 * Stay null until a city result arrives; submit refuses to publish while either one is still
	 * null.
	 */
	private String startCid,arriveCid;
	
	/**
	 * Both image codes get the chosen paths back under "show"; SELECT reveals the counter and
	 * second button, SELECT_TWO restores the camera icon when the list comes back empty.
	 */
	private final int REQUEST_CODE_SELECT = 6;
	private final int REQUEST_CODE_SELECT_TWO = 5;
	/**
	 * Base64 strings for the eight photo slots, cleared and filled again from the chosen photos on
	 * every submit tap.
	 */
	private String img1, img2, img3, img4, img5, img6, img7, img8;
	/**
	 * Paths of the chosen images, replaced as a whole by getShowPic and by every picker result; it
	 * becomes null when the extra is missing.
	 */
	private ArrayList<String> showImageList = new ArrayList<String>();
	
	private final int REQUEST_CODE_DESCRIBE = 3;//货源描述
	private final int REQUEST_CODE_HUOTYPE = 4;//货源类型
	
	private PublishModel model;
	
	private final int REQUEST_CODE_LOGIN = 7;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_huoyuan);
		setViews();
		
		// An empty "name" in the "autoLogin" preferences counts as logged out; the rest of
		// onCreate still runs, and onActivityResult finishes the screen if login does not return
		// RESULT_OK.
		SharedPreferences sp = getSharedPreferences("autoLogin", MODE_PRIVATE);
		String loginName = sp.getString("name", "");
		if ("".equals(loginName)) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, REQUEST_CODE_LOGIN);
		}
		
		setlisteners();
		
		getShowPic();
	}
	
	private void setViews(){
		ivBack = (ImageView) findViewById(R.id.imageView1);
		rlStart = (RelativeLayout) findViewById(R.id.rl2);
		rlArrive = (RelativeLayout) findViewById(R.id.rl3);
		rlHuotype = (RelativeLayout) findViewById(R.id.rl15);
		ivPai = (ImageView) findViewById(R.id.iv_pai);
		imgSelectPicTwo = (ImageView) findViewById(R.id.parkmsg_select_two);
		tvPicNumber = (TextView) findViewById(R.id.parkmsg_picnumber);
		tvStart = (TextView) findViewById(R.id.textView23);//出发地
		tvArrive = (TextView) findViewById(R.id.textView24);//到达地
		tvHuoType = (TextView) findViewById(R.id.textView43);//货源类型
		tvDecribe = (TextView) findViewById(R.id.etContent);//货源描述
		rlDetail = (RelativeLayout) findViewById(R.id.rl7);
		btnSubmit = (Button) findViewById(R.id.button1);
		etGoodsName = (EditText) findViewById(R.id.textView3);//物品名称
		etPhone = (EditText) findViewById(R.id.textView16);//电话
		etAddress = (EditText) findViewById(R.id.editText1);//货物地址
		etLoad = (EditText) findViewById(R.id.textView26);
		etContact = (EditText) findViewById(R.id.textView20);//联系人
		// Prefills the goods address from the application object so the user only edits it.
		etAddress.setText(MyApplication.getContext().getAddress());
	}
	
	private void setlisteners(){
		MyListener listener = new MyListener();
		ivBack.setOnClickListener(listener);
		rlStart.setOnClickListener(listener);
		rlArrive.setOnClickListener(listener);
		rlHuotype.setOnClickListener(listener);
		rlDetail.setOnClickListener(listener);
		btnSubmit.setOnClickListener(listener);
		ivPai.setOnClickListener(listener);
		imgSelectPicTwo.setOnClickListener(listener);
	}
	
	/**
	 * Shows the first image as the preview and disables tapping it; with no list the counter and
	 * second button are hidden. An IOException from the downscale leaves the preview unchanged.
	 */
	private void getShowPic(){
		showImageList = (ArrayList<String>) getIntent().getSerializableExtra("show");
		if (showImageList != null && showImageList.size() > 0) {
			try {
				ivPai.setImageBitmap(ImageUtils.revitionImageSize(showImageList.get(0)));
				tvPicNumber.setText("已选择"+showImageList.size()+"张图片");
				ivPai.setClickable(false);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			tvPicNumber.setVisibility(View.INVISIBLE);
			imgSelectPicTwo.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		// CityActivity serves both city rows, told apart by request codes 1 and 2. If the returned
		// text contains "全", its first character is dropped, so a five-character name shows
		// characters two to five.
		case 1://选择出发地
			if(resultCode == RESULT_OK){
				String hotCity = data.getStringExtra("hotcity");
				startAid = data.getStringExtra("aid");
				startCid = data.getStringExtra("cid");
				if(hotCity.contains("全")){
					tvStart.setText(hotCity.substring(1, hotCity.length()));
				}else{
					tvStart.setText(hotCity);
				}
			}
			break;
		
		case 2://选择到达地
			if(resultCode == RESULT_OK){
				String countryCity = data.getStringExtra("hotcity");
				arriveAid = data.getStringExtra("aid");
				arriveCid = data.getStringExtra("cid");
				if(countryCity.contains("全")){
					tvArrive.setText(countryCity.substring(1, countryCity.length()));
				}else{
					tvArrive.setText(countryCity);
				}
				
			}
			break;
			
		// Whatever DescribeActivity returns replaces the description, including an empty text.
		case REQUEST_CODE_DESCRIBE://货源描述
			if(resultCode == RESULT_OK){
				String describes = data.getStringExtra("describe");
				tvDecribe.setText(describes);
			}
			break;
		case REQUEST_CODE_HUOTYPE:
			if(resultCode == RESULT_OK){
				String type = data.getStringExtra("type");
				tvHuoType.setText(type);
			}
			break;
		// An empty result here restores the camera icon and makes it tappable again, undoing the
		// lock set by getShowPic.
		case REQUEST_CODE_SELECT_TWO:
			if (resultCode == RESULT_OK) {
				showImageList = (ArrayList<String>) data.getSerializableExtra("show");
				if (showImageList != null && showImageList.size() > 0) {
					try {
						ivPai.setImageBitmap(ImageUtils.revitionImageSize(showImageList.get(0)));
						tvPicNumber.setText("已选择"+showImageList.size()+"张图片");
					} catch (IOException e) {
						e.printStackTrace();
					}
				}else{
					tvPicNumber.setVisibility(View.INVISIBLE);
					ivPai.setImageResource(R.drawable.paizhao);
					ivPai.setClickable(true);
					imgSelectPicTwo.setVisibility(View.INVISIBLE);
				}
			}
			break;
		// A non-empty result shows the counter and second button, which stay hidden until images
		// exist.
		case REQUEST_CODE_SELECT:
			if (resultCode == RESULT_OK) {
				showImageList = (ArrayList<String>) data.getSerializableExtra("show");
				if (showImageList != null && showImageList.size() > 0) {
					try {
						ivPai.setImageBitmap(ImageUtils.revitionImageSize(showImageList.get(0)));
						tvPicNumber.setText("已选择"+showImageList.size()+"张图片");
						tvPicNumber.setVisibility(View.VISIBLE);
						imgSelectPicTwo.setVisibility(View.VISIBLE);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}else{
					tvPicNumber.setVisibility(View.INVISIBLE);
					imgSelectPicTwo.setVisibility(View.INVISIBLE);
				}
			}
			break;
		// Leaving login without success closes this screen, so publishing is never reached logged
		// out.
		case REQUEST_CODE_LOGIN:
			if (resultCode != RESULT_OK) {
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * One listener for all clickable views, dispatching on the view id.
	 */
	private class MyListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.imageView1:
				finish();
				break;
			case R.id.rl2:
				Intent startIntent = new Intent(PublishHuoyuanActivity.this,CityActivity.class);
				startActivityForResult(startIntent, 1);
				break;
			case R.id.rl15:
				Intent typeIntent = new Intent(PublishHuoyuanActivity.this,HuoTypeActivity.class);
				startActivityForResult(typeIntent, REQUEST_CODE_HUOTYPE);
				break;
			case R.id.rl3:
				Intent arriveIntent = new Intent(PublishHuoyuanActivity.this,CityActivity.class);
				startActivityForResult(arriveIntent, 2);
				break;
			case R.id.rl7://描述
				// The current description is passed in so DescribeActivity can start from it.
				String dec = tvDecribe.getText().toString();
				Intent describeIntent = new Intent(PublishHuoyuanActivity.this,DescribeActivity.class);
				describeIntent.putExtra("content", dec);
				startActivityForResult(describeIntent, REQUEST_CODE_DESCRIBE);
				break;
			case R.id.button1://提交
				
				model = new PublishModel();
				//获取id值
				SharedPreferences sp = getSharedPreferences("autoLogin", MODE_PRIVATE);
				// The user id sent with the listing; "" when none is stored.
				String id = sp.getString("id", "");
				
				//图片
				img1 = img2 = img3 = img4 = img5 = img6 = img7 = img8 = null;
				if (showImageList != null && showImageList.size() > 0) {
					List<String> imgs = new ArrayList<String>();
					for (int i = 0; i < showImageList.size(); i++) {
						try{
							Bitmap bit = ImageUtils.revitionImageSize(showImageList.get(i));
							ByteArrayOutputStream bos = new ByteArrayOutputStream();
							bit.compress(Bitmap.CompressFormat.PNG, 100, bos);
							bos.flush();
							bos.close();
							byte[] bitmapByte = bos.toByteArray();
							String result = Base64.encodeToString(bitmapByte, Base64.DEFAULT);
							// The bitmap's pixels are already copied into the byte array, so it is
							// released right away.
							bit.recycle();
							imgs.add(result);
						}catch(IOException e){
							e.printStackTrace();
						}
					}
					
					// Slots are filled in list order, so three images fill img1 to img3; a ninth
					// image or more hits default and is dropped.
					PhotoFile photoFile = new PhotoFile();
					int n = 0;//每一张图片
					for (String base64 : imgs) {
						n++;
						switch(n){
						case 1:
							photoFile.setImg1(base64);
							break;
						case 2:
							photoFile.setImg2(base64);
							break;
						case 3:
							photoFile.setImg3(base64);
							break;
						case 4:
							photoFile.setImg4(base64);
							break;
						case 5:
							photoFile.setImg5(base64);
							break;
						case 6:
							photoFile.setImg6(base64);
							break;
						case 7:
							photoFile.setImg7(base64);
							break;
						case 8:
							photoFile.setImg8(base64);
							break;
						default:
							break;
						}
					}
					img1 = photoFile.getImg1();
					img2 = photoFile.getImg2();
					img3 = photoFile.getImg3();
					img4 = photoFile.getImg4();
					img5 = photoFile.getImg5();
					img6 = photoFile.getImg6();
					img7 = photoFile.getImg7();
					img8 = photoFile.getImg8();
				}
				
				// Empty slots become "" so every image parameter sent is a non-null string.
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
				
				//获取物品名称
				String name = etGoodsName.getText().toString().trim();
				// Checks run in order name, phone, contact, then cities; each break leaves onClick
				// after its Toast, so nothing is sent. Only the name is trimmed before its check.
				if (name.length() == 0) {
					Toast.makeText(PublishHuoyuanActivity.this, "请给宝贝定个标题吧！", Toast.LENGTH_SHORT).show();
					break;
				}
				//货源类型
				String type = tvHuoType.getText().toString();
				//货物重量
				String load = etLoad.getText().toString();
				//联系电话
				String phone = etPhone.getText().toString();
				if (phone.length() == 0) {
					Toast.makeText(PublishHuoyuanActivity.this, "请输入您的联系方式！", Toast.LENGTH_SHORT).show();
					break;
				}
				//联系人姓名
				String contact = etContact.getText().toString();
				if (contact.length() == 0) {
					Toast.makeText(PublishHuoyuanActivity.this, "请输入联系人姓名！", Toast.LENGTH_SHORT).show();
					break;
				}
				//货物地址
				String goodsAddress = etAddress.getText().toString();
				//货物描述
				String desc = tvDecribe.getText().toString();
				if (arriveCid != null && startCid != null) {
					// Turned off before the request so repeated taps don't send the listing twice.
					btnSubmit.setClickable(false);
					if (startAid == null) {
						startAid = "";
					}
					if (arriveAid == null) {
						arriveAid = "";
					}
					// Passes the visible city texts along with their cid and aid values, then
					// weight, contact, address, phone, description, the eight image strings and
					// the type.
					model.publishGoods(id, name, tvStart.getText().toString(),
							tvArrive.getText().toString(), startCid, startAid,
							arriveCid, arriveAid, load, contact, goodsAddress,
							phone, desc, img1,
							img2, img3, img4, img5,
							img6, img7, img8, type,
							new PublishModel.PublishGoodsCallback() {

								@SuppressLint("ShowToast")
								@Override
								public void onSuccess(String success) {
									Toast.makeText(PublishHuoyuanActivity.this, success, Toast.LENGTH_SHORT).show();
									Intent zhu = new Intent(PublishHuoyuanActivity.this, MainFragmentActivity.class);
									startActivity(zhu);
								}

								@Override
								public void onError(Object error) {
									// The error object is shown by casting it to text, and the button
									// is turned on again so the user can retry.
									Toast.makeText(PublishHuoyuanActivity.this, (CharSequence) error, Toast.LENGTH_SHORT).show();
									btnSubmit.setClickable(true);
								}
							});
				} else {
					Toast.makeText(PublishHuoyuanActivity.this, "请选择出发地或到达地!", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.iv_pai:
				// With images chosen, the album opens on the current list; otherwise the picker
				// starts empty. Both return under REQUEST_CODE_SELECT.
				if (showImageList != null && showImageList.size() > 0) {
					Intent showIntenttwo = new Intent(PublishHuoyuanActivity.this, AlbumActivity.class);
					showIntenttwo.putExtra("show", showImageList);
					startActivityForResult(showIntenttwo, REQUEST_CODE_SELECT);
				} else {
					Intent selectIntent = new Intent(PublishHuoyuanActivity.this, SelectPictureActivity.class);
					startActivityForResult(selectIntent, REQUEST_CODE_SELECT);
				}
				break;
			case R.id.parkmsg_select_two:
				// Opens the album only when images exist; the button is hidden otherwise.
				if (showImageList != null && showImageList.size() > 0) {
					Intent showIntent = new Intent(PublishHuoyuanActivity.this, AlbumActivity.class);
					showIntent.putExtra("show", showImageList);
					startActivityForResult(showIntent, REQUEST_CODE_SELECT_TWO);
				}
				break;
			}
		}
		
	}
}
