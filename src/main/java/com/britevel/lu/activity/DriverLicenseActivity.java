/*
 * Collects a driver's name, ID card number, own photo and licence photo, and submits them through
 * RenZhengModel for verification. When the "renzheng" preferences hold drive_status 2, the form
 * switches to resubmission mode and is pre-filled from the rejected submission. Tapping either
 * image starts PhotoUtilChange, with MyApplication.which recording which slot the result belongs
 * to. onActivityResult then turns the final bitmap into a Base64 JPEG held in a field. Complete
 * validates the inputs and sends them with the stored login id.
 */
package com.britevel.lu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.britevel.lu.util.ImageLoaderControl;
import com.britevel.lu.util.PhotoUtilChange;

import java.io.ByteArrayOutputStream;

public class DriverLicenseActivity extends BaseActivity {

	private ImageView ivBack;
	private EditText etName;
	private EditText etCard;
	private ImageView ivHead;
	private ImageView ivDriverLicense;
	/**
	 * Base64 JPEGs of the two photos, each null until a photo is chosen for that slot. Images
	 * shown in resubmission mode are only displayed and do not set these, so new photos must still
	 * be picked before submitting.
	 */
	private String MyHeadbase64;
	private String driverbase64;
	private Button btnComplete;
	private RenZhengModel model;
	private RelativeLayout rlNotpass;
	private ImageLoader loader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_license);
		model = new RenZhengModel();
		
		loader = ImageLoader.getInstance();
		
		setViews();
		setListeners();
	}

	private void setViews() {
		ivBack = (ImageView) findViewById(R.id.imageView1);
		etName = (EditText) findViewById(R.id.etName);
		etCard = (EditText) findViewById(R.id.etCard);
		ivHead = (ImageView) findViewById(R.id.ivBenren);
		rlNotpass = (RelativeLayout) findViewById(R.id.rl10);
		ivDriverLicense = (ImageView) findViewById(R.id.ivFanmian);
		btnComplete = (Button) findViewById(R.id.button1);
		//判断是不是审核不通过
		SharedPreferences sp = this.getSharedPreferences("renzheng", Context.MODE_PRIVATE);
		// The status defaults to 0 when nothing was stored; only 2 turns on resubmission mode.
		int status = sp.getInt("drive_status", 0);
		if(status == 2){
			//审核不通过
			rlNotpass.setVisibility(View.VISIBLE);
			btnComplete.setText("重新认证");
			//查看不通过信息.
			SharedPreferences sp2 = getSharedPreferences("autoLogin", MODE_PRIVATE);
			String loginId = sp2.getString("id", "");
			int id = Integer.parseInt(loginId);
			// The callback copies the earlier name, card number and both image URLs back into the
			// form, and the images load with the shared ImageLoaderControl options.
			model.againDriverAttestation(id, 1, new RenZhengModel.loadNotPassMessageCallback() {
				
				@Override
				public void onloadMessage(AttestationNotPassMessage message) {
					etName.setText(message.getName());
					etCard.setText(message.getIdCard());
					loader.displayImage(message.getMyPhoto(), ivHead,
							ImageLoaderControl.options);
					loader.displayImage(message.getBusinessLicese(), ivDriverLicense,
							ImageLoaderControl.options);
				}
			});
		}
	}

	private void setListeners() {
		MyOnClickListener clickListener = new MyOnClickListener();
		ivBack.setOnClickListener(clickListener);
		ivHead.setOnClickListener(clickListener);
		ivDriverLicense.setOnClickListener(clickListener);
		btnComplete.setOnClickListener(clickListener);
	}

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageView1:
				DriverLicenseActivity.this.finish();
				break;
			case R.id.button1:// 完成
				SharedPreferences sp = getSharedPreferences("autoLogin", MODE_PRIVATE);
				// Here the login id is sent as the raw stored string, while the resubmission
				// lookup parses it to an int.
				String loginId = sp.getString("id", "");
				
				String name = etName.getText().toString().trim();
				if ( name.length()==0) {
					Toast.makeText(DriverLicenseActivity.this, "请输入个人姓名！", Toast.LENGTH_SHORT).show();
					return;
				}
				
				String card = etCard.getText().toString().trim();
				// Only the length is checked after trimming, so any 18- or 19-character text
				// passes, while 17 or 20 characters show the toast.
				if ((card.length()!=18) && (card.length()!=19)) {
					Toast.makeText(DriverLicenseActivity.this, "请正确输入第二代身份证号！", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if (MyHeadbase64==null||driverbase64==null) {
					Toast.makeText(DriverLicenseActivity.this, "请上传头像与驾驶证照片！", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// On success the returned message is shown and the screen closes. On error the
				// message is shown and the form stays filled for another attempt.
				model.DriverrenZheng(loginId, 1, name, card, MyHeadbase64, driverbase64, new RenZhengModel.RenZhengCallback() {
					
					@Override
					public void onSuccess(String success) {
						Toast.makeText(DriverLicenseActivity.this, success, Toast.LENGTH_SHORT).show();
						finish();
					}
					
					@Override
					public void onError(String error) {
						Toast.makeText(DriverLicenseActivity.this, error, Toast.LENGTH_SHORT).show();
					}
				});
				
				break;
			case R.id.ivBenren:
				// which is a static field on MyApplication, so it still holds 0 (own photo) or 1
				// (licence) when the final result reaches onActivityResult.
				MyApplication.which = 0;
				PhotoUtilChange.getPhoto(DriverLicenseActivity.this, null);
				break;
			case R.id.ivFanmian:
				MyApplication.which = 1;
				PhotoUtilChange.getPhoto(DriverLicenseActivity.this, null);
				break;
			default:
				break;
			}
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 1 calls onPhotoFromCamera with 100 by 100, and code 2 passes the picked Uri to
		// onPhotoFromPick with 0 and 0. Code 3 delivers the finished bitmap and is the only code
		// that reads which.
		switch (requestCode) {
		case 1:
			PhotoUtilChange.onPhotoFromCamera(this, null, 100, 100);
			break;
		case 2:
			// Without data there is no Uri to pass on, so nothing further happens for this
			// request.
			if (data != null) {
				PhotoUtilChange.onPhotoFromPick(this, data.getData(), null, 0,
						0);
			}
			break;
		case 3:
			
			switch (MyApplication.which) {
			case 0:
				//本人照片
				Bitmap bm = PhotoUtilChange.getBitmap(this);
				ivHead.setImageBitmap(bm);
				ByteArrayOutputStream bos = new ByteArrayOutputStream(); 
                bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                byte[] b = bos.toByteArray(); 
                MyHeadbase64 = Base64.encodeToString(b, Base64.DEFAULT);
				super.onActivityResult(requestCode, resultCode, data);
				return;
			case 1:
				//驾驶证反面
				Bitmap bm1 = PhotoUtilChange.getBitmap(this);
				ivDriverLicense.setImageBitmap(bm1);
				ByteArrayOutputStream bos1 = new ByteArrayOutputStream(); 
                bm1.compress(Bitmap.CompressFormat.JPEG, 100, bos1);
                byte[] b1 = bos1.toByteArray(); 
                driverbase64 = Base64.encodeToString(b1, Base64.DEFAULT);
				super.onActivityResult(requestCode, resultCode, data);
				return;

			default:
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}
		}
		// Reached for request codes 1, 2 and any code other than 3.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
