/*
 * Gathers real-name verification data (name, ID number, address and three photos) and sends it
 * through the presenter. Tapping a photo slot stores the slot index in the static
 * MyApplication.which and calls PhotoUtilChange.getPhoto. In onActivityResult, request codes 1 and
 * 2 are handed to PhotoUtilChange, and on code 3 the bitmap from PhotoUtilChange.getBitmap is
 * shown in the slot that which names and kept as Base64 JPEG. The complete button checks every
 * input before calling presenter.ShiMingRenZheng, and the outcome returns through RenZhengSuccess
 * or RenZhengFailed. If the stored auth state is 2, the form is first prefilled through
 * RenZhengModel.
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
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.britevel.lu.MyApplication;
import com.britevel.lu.R;
import com.britevel.lu.entity.AttestationNotPassMessage;
import com.britevel.lu.model.impl.RenZhengModel;
import com.britevel.lu.presenter.IRenZhengPresenter;
import com.britevel.lu.presenter.impl.RenZhengPresenter;
import com.britevel.lu.util.ImageLoaderControl;
import com.britevel.lu.util.PhotoUtilChange;
import com.britevel.lu.view.IRenZhengView;

import java.io.ByteArrayOutputStream;

public class RealNameAttestationActivity extends BaseActivity implements IRenZhengView{
	private ImageView ivBack, ivBenRen, ivZhengMian, ivFanMian;
	private EditText etName, etCard, etAddress;
	private RelativeLayout rlNotpass;
	private Button btnComplete;
	private IRenZhengPresenter presenter;
	/**
	 * Base64 JPEG text for the self, ID-front and ID-back photos. Each stays null until a photo is
	 * picked for its slot, and submit is refused while any is null.
	 */
	private String MyPhotobase64,ZhengMianbase64,FanMianbase64;
	private RenZhengModel model;
	private ImageLoader loader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_real_name_attestation);
		presenter = new RenZhengPresenter(this);
		model = new RenZhengModel();
		loader = ImageLoader.getInstance();
		setViews();
		setListeners();
	}

	private void setViews() {
		ivBack = (ImageView) findViewById(R.id.imageView1);
		etName = (EditText) findViewById(R.id.etName);
		etCard = (EditText) findViewById(R.id.etCard);
		rlNotpass = (RelativeLayout)findViewById(R.id.rl10);
		etAddress = (EditText) findViewById(R.id.etAdress);
		ivBenRen = (ImageView) findViewById(R.id.ivBenren);
		ivZhengMian = (ImageView) findViewById(R.id.ivZhengmian);
		ivFanMian = (ImageView) findViewById(R.id.ivFanmian);
		btnComplete = (Button) findViewById(R.id.button1);
		// A missing key reads as 0, so only an auth state stored as exactly 2 shows the rejection
		// banner and prefills the form.
		SharedPreferences renzheng = getSharedPreferences("renzheng", MODE_PRIVATE);
		int user_is_auth = renzheng.getInt("user_is_auth", 0);
		// 2: previous attestation was rejected, reload the submitted data
		if (user_is_auth == 2) {
			rlNotpass.setVisibility(View.VISIBLE);
			btnComplete.setText("重新认证");
			SharedPreferences sp = getSharedPreferences("autoLogin", MODE_PRIVATE);
			String loginId = sp.getString("id", "");
			// This needs a numeric id in autoLogin, because Integer.parseInt throws
			// NumberFormatException on the "" default.
			int userId = Integer.parseInt(loginId);
			// The callback fills the fields and images with what was sent last time, so the user
			// only changes what was rejected; the three photos are sent only once picked here.
			model.againRealNameAttestation(userId, new RenZhengModel.loadNotPassMessageCallback() {
				@Override
				public void onloadMessage(AttestationNotPassMessage message) {
					etName.setText(message.getName());
					etCard.setText(message.getIdCard());
					etAddress.setText(message.getAddress());
					loader.displayImage(message.getMyPhoto(), ivBenRen, ImageLoaderControl.options);
					loader.displayImage(message.getCard_just(), ivZhengMian, ImageLoaderControl.options);
					loader.displayImage(message.getCard_back(), ivFanMian, ImageLoaderControl.options);
				}
			});
		}
		
	}

	private void setListeners() {
		MyOnClickListener clickListener = new MyOnClickListener();
		ivBack.setOnClickListener(clickListener);
		ivBenRen.setOnClickListener(clickListener);
		ivZhengMian.setOnClickListener(clickListener);
		ivFanMian.setOnClickListener(clickListener);
		btnComplete.setOnClickListener(clickListener);
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on requestCode only, and resultCode is only passed on to super.
		switch (requestCode) {
		case 1:// 相机拍照
			PhotoUtilChange.onPhotoFromCamera(this, null, 100, 100);

			break;
		case 2:// 相冊
			// The gallery case reads the picked Uri from data, so it is skipped when data is null.
			// The camera case passes no Intent data.
			if (data != null) {
				PhotoUtilChange.onPhotoFromPick(this, data.getData(), null, 0,
						0);
			}
			break;
		case 3:
			Bitmap bm = null;
			// The value set in onClick before getPhoto chooses the slot: 0 is self, 1 is ID front,
			// 2 is ID back. Any other value stores nothing.
			switch (MyApplication.which) {
			case 0:
				bm = PhotoUtilChange.getBitmap(this);
				ivBenRen.setImageBitmap(bm);
				ByteArrayOutputStream myPhoto = new ByteArrayOutputStream();  
				// Encodes at JPEG quality 100. Base64.DEFAULT wraps the text with line breaks.
				bm.compress(Bitmap.CompressFormat.JPEG, 100, myPhoto);
		        MyPhotobase64 = Base64.encodeToString(  
		                myPhoto.toByteArray(), Base64.DEFAULT); 
				// Each inner case calls super and returns, so the outer case has no break and
				// control never reaches the shared super call at the end, which would otherwise
				// run twice.
				super.onActivityResult(requestCode, resultCode, data);
				return;
			case 1:
				bm = PhotoUtilChange.getBitmap(this);
				ivZhengMian.setImageBitmap(bm);
		        ByteArrayOutputStream byteArray = new ByteArrayOutputStream();  
		        bm.compress(Bitmap.CompressFormat.JPEG, 100, byteArray);
		        ZhengMianbase64 = Base64.encodeToString(  
		                byteArray.toByteArray(), Base64.DEFAULT); 
				super.onActivityResult(requestCode, resultCode, data);
				return;
			case 2:
				bm = PhotoUtilChange.getBitmap(this);
				ivFanMian.setImageBitmap(bm);
		        ByteArrayOutputStream anotherArray = new ByteArrayOutputStream();  
		        bm.compress(Bitmap.CompressFormat.JPEG, 100, anotherArray);
		        FanMianbase64 = Base64.encodeToString(  
		                anotherArray.toByteArray(), Base64.DEFAULT); 
				super.onActivityResult(requestCode, resultCode, data);
				return;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				return;

			}
			
		// Unknown request codes go straight to super.
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	private class MyOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageView1:
				finish();
				break;
			case R.id.ivBenren:
				// which must be set before getPhoto, because onActivityResult reads it later to
				// know which slot the photo fills.
				MyApplication.which = 0;
				PhotoUtilChange.getPhoto(RealNameAttestationActivity.this, null);
				break;
			case R.id.ivZhengmian:
				MyApplication.which = 1;
				PhotoUtilChange.getPhoto(RealNameAttestationActivity.this, null);
				break;
			case R.id.ivFanmian:
				MyApplication.which = 2;
				PhotoUtilChange.getPhoto(RealNameAttestationActivity.this, null);
				break;
			case R.id.button1:
				// Here loginId stays a string and goes to the presenter as-is, with "" if no login
				// is stored.
				SharedPreferences sp = getSharedPreferences("autoLogin", MODE_PRIVATE);
				String loginId = sp.getString("id", "");
				String name = etName.getText().toString().trim();
				if (name.length() == 0) {
					Toast.makeText(RealNameAttestationActivity.this, "请输入个人姓名！", Toast.LENGTH_SHORT).show();
					break;
				}
				String card = etCard.getText().toString().trim();
				// After trimming, only 18 or 19 characters pass; for example, 17 or 20 characters
				// show the toast.
				if (card.length() !=18 && card.length() !=19) {
					Toast.makeText(RealNameAttestationActivity.this, "请正确输入第二代身份证号！", Toast.LENGTH_SHORT).show();
					break;
				}
				String address = etAddress.getText().toString().trim();
				if (address.length() == 0) {
					Toast.makeText(RealNameAttestationActivity.this, "请输入地址！", Toast.LENGTH_SHORT).show();
					break;
				}
				// Blocks the submit while any of the three photos is missing.
				if (MyPhotobase64 == null || ZhengMianbase64 == null || FanMianbase64 == null) {
					Toast.makeText(RealNameAttestationActivity.this, "请上传个人与证件照片！", Toast.LENGTH_SHORT).show();
					break;
				}
				
				// The presenter answers through RenZhengSuccess or RenZhengFailed.
				presenter.ShiMingRenZheng(loginId, name, card, address, MyPhotobase64, ZhengMianbase64, FanMianbase64);
				
				break;
			default:
				break;
			}
		}
		
	}

	@Override
	public void RenZhengSuccess(Object success) {
		// success is cast to CharSequence, so the presenter must pass a string-like object, or the
		// cast throws ClassCastException.
		Toast.makeText(RealNameAttestationActivity.this, (CharSequence) success, Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public void RenZhengFailed(String error) {
		// The screen stays open on failure, so the entered fields and photos are kept for another
		// try.
		Toast.makeText(RealNameAttestationActivity.this, error, Toast.LENGTH_SHORT).show();
	}
}
