/*
 * Collects a company's verification data: a name, address and contact typed in, plus four photos
 * for the licence, the contact's portrait and both card sides. Tapping a photo slot records that
 * slot in MyApplication.which and starts PhotoUtilChange.getPhoto. When the crop returns with
 * request code 3, that static value decides which image view and which Base64 field receive the
 * bitmap. The complete button checks every field and then hands them to the presenter, whose
 * RenZhengSuccess or RenZhengFailed callback closes the screen or keeps it open. If the "renzheng"
 * preferences mark an earlier rejection, the earlier submission is loaded for editing.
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
import com.britevel.lu.presenter.IRenZhengPresenter;
import com.britevel.lu.presenter.impl.RenZhengPresenter;
import com.britevel.lu.util.ImageLoaderControl;
import com.britevel.lu.util.PhotoUtilChange;
import com.britevel.lu.view.IRenZhengView;

import java.io.ByteArrayOutputStream;

/**
 * 企业认证 *
 */
public class BusinessAttestationActivity extends BaseActivity implements
		IRenZhengView {

	private ImageView ivBack, ivBusinessLicense, ivBenRen, ivZhengMian,
			ivFanMian;
	private Button btnComplete;
	private IRenZhengPresenter presenter;
	/**
	 * Each field holds a cropped photo as Base64 JPEG text and stays null until its slot has been
	 * picked. Images shown from an earlier submission do not fill these fields, so all four photos
	 * must be picked again before the button accepts the form.
	 */
	private String MyPhotobase64, ZhengMianbase64, FanMianbase64,
			BusinessBase64;
	private RelativeLayout rlNotpass;
	private EditText etCompanyName, etAddress, etContact;
	private RenZhengModel model;
	private ImageLoader loader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_attestation);
		presenter = new RenZhengPresenter(this);
		model = new RenZhengModel();
		loader = ImageLoader.getInstance();
		setViews();
		setListeners();
	}

	private void setViews() {
		ivBack = (ImageView) findViewById(R.id.imageView1);
		btnComplete = (Button) findViewById(R.id.button1);
		etCompanyName = (EditText) findViewById(R.id.etName);
		rlNotpass = (RelativeLayout) findViewById(R.id.rl15);
		etContact = (EditText) findViewById(R.id.etContact);
		etAddress = (EditText) findViewById(R.id.etAdress);

		ivBusinessLicense = (ImageView) findViewById(R.id.iv1);
		ivBenRen = (ImageView) findViewById(R.id.iv2);
		ivZhengMian = (ImageView) findViewById(R.id.iv3);
		ivFanMian = (ImageView) findViewById(R.id.iv4);
		// 如果商家是重新认证，就把提交过的认证信息显示出来
		SharedPreferences sp = getSharedPreferences("renzheng",
				Context.MODE_PRIVATE);
		// A value of 2 is treated as a rejected earlier application. Any other value, including
		// the default 0 when nothing is stored, shows the empty form.
		int isauth = sp.getInt("company_is_auth", 0);
		if (isauth == 2) {
			rlNotpass.setVisibility(View.VISIBLE);
			btnComplete.setText("重新认证");
			SharedPreferences sp1 = getSharedPreferences("autoLogin",
					Context.MODE_PRIVATE);
			String loginId = sp1.getString("id", "");
			// The stored login id is parsed to an int for the model call, so it must hold digits
			// only.
			int id = Integer.parseInt(loginId);
			model.againBusinessAttestation(id,
					new RenZhengModel.loadNotPassMessageCallback() {

						// Fills the text fields and loads the four earlier images by URL into
						// their views, using the shared options from ImageLoaderControl.
						@Override
						public void onloadMessage(AttestationNotPassMessage message) {
							etCompanyName.setText(message.getName());
							loader.displayImage(message.getBusinessLicese(),
									ivBusinessLicense, ImageLoaderControl.options);
							etAddress.setText(message.getAddress());
							etContact.setText(message.getContact());
							loader.displayImage(message.getMyPhoto(),
									ivBenRen, ImageLoaderControl.options);
							loader.displayImage(message.getCard_just(),
									ivZhengMian, ImageLoaderControl.options);
							loader.displayImage(message.getCard_back(),
									ivFanMian, ImageLoaderControl.options);
						}
					});
		}
	}

	private void setListeners() {
		MyOnClickListener clickListener = new MyOnClickListener();
		ivBack.setOnClickListener(clickListener);
		ivBusinessLicense.setOnClickListener(clickListener);
		ivBenRen.setOnClickListener(clickListener);
		ivZhengMian.setOnClickListener(clickListener);
		ivFanMian.setOnClickListener(clickListener);
		btnComplete.setOnClickListener(clickListener);
	}

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageView1:
				finish();
				break;
			case R.id.iv1:
				// The slot number must be set before getPhoto, because it is read only later in
				// onActivityResult: 0 is the portrait, 1 the card front, 2 the card back and 3 the
				// licence.
				MyApplication.which = 3;
				PhotoUtilChange.getPhoto(BusinessAttestationActivity.this,
						null);
				break;
			case R.id.iv2:
				MyApplication.which = 0;
				PhotoUtilChange.getPhoto(BusinessAttestationActivity.this,
						null);
				break;
			case R.id.iv3:
				MyApplication.which = 1;
				PhotoUtilChange.getPhoto(BusinessAttestationActivity.this,
						null);
				break;
			case R.id.iv4:
				MyApplication.which = 2;
				PhotoUtilChange.getPhoto(BusinessAttestationActivity.this,
						null);
				break;
			case R.id.button1:
				SharedPreferences sp = getSharedPreferences("autoLogin",
						Context.MODE_PRIVATE);
				String loginId = sp.getString("id", "");
				String name = etCompanyName.getText().toString().trim();
				// The checks run in screen order and stop at the first gap, so each tap shows at
				// most one toast.
				if (name.length() == 0) {
					Toast.makeText(BusinessAttestationActivity.this, "请输入公司名称！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (BusinessBase64 == null) {
					Toast.makeText(BusinessAttestationActivity.this, "请上传营业执照！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				String address = etAddress.getText().toString().trim();
				if (address.length() == 0) {
					Toast.makeText(BusinessAttestationActivity.this, "请输入公司地址！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				String contact = etContact.getText().toString().trim();
				if (contact.length() == 0) {
					Toast.makeText(BusinessAttestationActivity.this,
							"请输入联系人姓名！", Toast.LENGTH_SHORT).show();
					return;
				}
				if (MyPhotobase64 == null || ZhengMianbase64 == null
						|| FanMianbase64 == null) {
					Toast.makeText(BusinessAttestationActivity.this,
							"请上传个人与证件照片！", Toast.LENGTH_SHORT).show();
					return;
				}
				presenter.QiYeRenZheng(loginId, name, BusinessBase64, address,
						contact, MyPhotobase64, ZhengMianbase64, FanMianbase64);
				break;
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the camera return, 2 the gallery pick and 3 the finished crop; the
		// result code is not checked here.
		switch (requestCode) {
		// 拍照返回
		case 1:
			PhotoUtilChange.onPhotoFromCamera(this, null, 100, 100);
			break;

		// 相册选择返回
		case 2:
			// A null intent skips the crop step, so no slot changes.
			if (data != null) {
				PhotoUtilChange.onPhotoFromPick(this, data.getData(), null, 0,
						0);
			}
			break;

		// 裁剪完成
		case 3:
			// Reads the slot saved by the last tap; because the field is static, whichever slot
			// was set last is the one filled.
			switch (MyApplication.which) {
			case 0:
				Bitmap bm = PhotoUtilChange.getBitmap(BusinessAttestationActivity.this);
				ivBenRen.setImageBitmap(bm);
				// 图片转换base64
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				// Quality 100 is the JPEG maximum, and Base64.DEFAULT inserts line breaks into the
				// encoded text.
				bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				byte[] b = bos.toByteArray();
				MyPhotobase64 = Base64.encodeToString(b, Base64.DEFAULT);
				break;
			case 1:
				Bitmap bm1 = PhotoUtilChange.getBitmap(BusinessAttestationActivity.this);
				ivZhengMian.setImageBitmap(bm1);
				// 图片转换base64
				ByteArrayOutputStream bos1 = new ByteArrayOutputStream();
				bm1.compress(Bitmap.CompressFormat.JPEG, 100, bos1);
				byte[] b1 = bos1.toByteArray();
				ZhengMianbase64 = Base64.encodeToString(b1, Base64.DEFAULT);
				break;
			case 2:
				Bitmap bm2 = PhotoUtilChange.getBitmap(BusinessAttestationActivity.this);
				ivFanMian.setImageBitmap(bm2);
				// 图片转换base64
				ByteArrayOutputStream bos2 = new ByteArrayOutputStream();
				bm2.compress(Bitmap.CompressFormat.JPEG, 100, bos2);
				byte[] b2 = bos2.toByteArray();
				FanMianbase64 = Base64.encodeToString(b2, Base64.DEFAULT);
				break;
			case 3:
				Bitmap bm3 = PhotoUtilChange.getBitmap(BusinessAttestationActivity.this);
				ivBusinessLicense.setImageBitmap(bm3);
				// 图片转换base64
				ByteArrayOutputStream bos3 = new ByteArrayOutputStream();
				bm3.compress(Bitmap.CompressFormat.JPEG, 100, bos3);
				byte[] b3 = bos3.toByteArray();
				BusinessBase64 = Base64.encodeToString(b3, Base64.DEFAULT);
				break;
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void RenZhengSuccess(Object success) {
		// The success value is cast to CharSequence for the toast, so the presenter must pass
		// text.
		Toast.makeText(BusinessAttestationActivity.this, (CharSequence) success,
				Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public void RenZhengFailed(String error) {
		// The form stays open after a failure, so the user can correct it and send it again.
		Toast.makeText(BusinessAttestationActivity.this, error, Toast.LENGTH_SHORT)
				.show();
	}
}
