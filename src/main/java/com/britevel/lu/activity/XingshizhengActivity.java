/*
 * Collects a name, an ID-card number, a head photo and a licence photo, and sends them through
 * RenZhengModel.DriverrenZheng with type 2. When the stored travel_status is 2, setViews shows the
 * not-passed banner, relabels the button and prefills the form from the server's earlier
 * submission. A photo tap writes 0 or 1 into the shared MyApplication.which and starts
 * PhotoUtilChange. The crop result arrives in onActivityResult as request 3, and the same flag
 * decides whether it becomes the head or the licence image and Base64 string. Submitting requires
 * both Base64 strings to be set.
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

/**
 * 功能：行驶证
 */
public class XingshizhengActivity extends BaseActivity{

	private ImageView ivBack,ivHead,ivDriverLicense;
	private EditText etName,etCard;
	private Button btnComplete;
	/**
	 * Base64 of the head photo's JPEG bytes; it stays null until a crop result arrives while which
	 * is 0, and submit refuses to send while it is null.
	 */
	private String MyHeadbase64;
	/**
	 * Base64 of the licence photo, filled the same way when which is 1.
	 */
	private String driverbase64;
	private ImageLoader loader;
	private RenZhengModel model;
	private RelativeLayout rlNotpass;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xingshizheng);
		model = new RenZhengModel();
		loader = ImageLoader.getInstance();
		setViews();
		setListeners();
	}
	private void setViews() {
		ivBack = (ImageView) findViewById(R.id.imageView1);
		etName = (EditText) findViewById(R.id.etName);
		etCard = (EditText) findViewById(R.id.etCard);
		rlNotpass = (RelativeLayout) findViewById(R.id.rl10);
		ivHead = (ImageView) findViewById(R.id.ivBenren); 
		ivDriverLicense = (ImageView) findViewById(R.id.ivFanmian);
		btnComplete = (Button) findViewById(R.id.button1);
		SharedPreferences spRenzheng = getSharedPreferences("renzheng", MODE_PRIVATE);
		// A missing key reads as 0, and only the value 2 switches the screen into the resubmit
		// state.
		int xingshi = spRenzheng.getInt("travel_status", 0);
		if(xingshi==2){//说明认证失败
			rlNotpass.setVisibility(View.VISIBLE);
			btnComplete.setText("重新认证");
			final SharedPreferences sp = getSharedPreferences("autoLogin", Context.MODE_PRIVATE);
			String loginId = sp.getString("id", "");
			// The login id is stored as a string in "autoLogin" and parsed to int for this query.
			int id = Integer.parseInt(loginId);
			// The callback loads the earlier photos only into the image views and does not set the
			// Base64 fields, so the user must still pick both photos before resubmitting.
			model.againDriverAttestation(id, 2,new RenZhengModel.loadNotPassMessageCallback() {
				
				@Override
				public void onloadMessage(AttestationNotPassMessage message) {
					etName.setText(message.getName());
					etCard.setText(message.getIdCard());
					loader.displayImage(message.getMyPhoto(), ivHead, ImageLoaderControl.options);
					loader.displayImage(message.getBusinessLicese(), ivDriverLicense, ImageLoaderControl.options);
				}
			});
		}
	}
	private void setListeners() {
		MyOnClickListener listener = new MyOnClickListener();
		ivBack.setOnClickListener(listener);
		ivHead.setOnClickListener(listener);
		ivDriverLicense.setOnClickListener(listener);
		btnComplete.setOnClickListener(listener);
	}
	private class MyOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageView1:
				finish();
				break;
			case R.id.button1://开始认证
				SharedPreferences sp = getSharedPreferences("autoLogin", Context.MODE_PRIVATE);
				String loginId = sp.getString("id", "");
				final String name = etName.getText().toString().trim();
				if(name.length()==0){
					Toast.makeText(XingshizhengActivity.this, "请输入个人姓名！", Toast.LENGTH_SHORT).show();
					return;
				}
				String card = etCard.getText().toString().trim();
				// Only the length is checked: 18 or 19 characters pass, so a 17-character entry is
				// rejected, and the characters themselves are not validated.
				if(card.length()!=18&&card.length()!=19){
					Toast.makeText(XingshizhengActivity.this, "请正确输入第二代身份证号！", Toast.LENGTH_SHORT).show();
					return;
				}
				if(MyHeadbase64!=null&&driverbase64!=null){
					model.DriverrenZheng(loginId, 2, name, card, MyHeadbase64, driverbase64, new RenZhengModel.RenZhengCallback() {
						
						@Override
						public void onSuccess(String success) {
							Toast.makeText(XingshizhengActivity.this, success, Toast.LENGTH_SHORT).show();
							// The activity closes only on success; on error it stays open with the
							// entered data so the user can retry.
							finish();
						}
						
						@Override
						public void onError(String error) {
							Toast.makeText(XingshizhengActivity.this, error, Toast.LENGTH_SHORT).show();
						}
					});
				}else{
					Toast.makeText(XingshizhengActivity.this, "请上传头像与行驶证照片！", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.ivBenren://本人头像
				// which must be set before getPhoto, because onActivityResult reads it later to
				// decide which image the cropped picture belongs to.
				MyApplication.which = 0;
				PhotoUtilChange.getPhoto(XingshizhengActivity.this,null);
				break;
			case R.id.ivFanmian://行驶证
				MyApplication.which = 1;
				PhotoUtilChange.getPhoto(XingshizhengActivity.this,null);
				break;
			default:
				break;
			}
		}
		
	}
	
	
	/**
	 * 选择图片后被调用的方法
	 */
	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// Request 1 is the camera result, passed on to PhotoUtilChange so the crop step can
			// follow.
			PhotoUtilChange.onPhotoFromCamera(XingshizhengActivity.this, null, 100, 100);
			super.onActivityResult(requestCode, resultCode, data);
			break;
		case 2:
			// A null intent carries no picked Uri, so nothing is handed on to the crop step.
			if(data!=null){
				PhotoUtilChange.onPhotoFromPick(XingshizhengActivity.this, data.getData(), null, 0, 0);
			}
			super.onActivityResult(requestCode, resultCode, data);
			break;
		case 3://在图片裁剪界面点击保存之后被调用
			// Routed by the flag set when the photo was tapped, not by anything in the result
			// intent.
			switch (MyApplication.which) {
			case 0://个人头像
				Bitmap bm = PhotoUtilChange.getBitmap(XingshizhengActivity.this);
				ivHead.setImageBitmap(bm);
				ByteArrayOutputStream bos=new ByteArrayOutputStream();
				// Encoded as JPEG at quality 100; Base64.DEFAULT also wraps the output into lines.
				bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				byte[] b=bos.toByteArray();
				MyHeadbase64=Base64.encodeToString(b, Base64.DEFAULT);
				super.onActivityResult(requestCode, resultCode, data);
				break;
			case 1://行驶证
				Bitmap bm1 = PhotoUtilChange.getBitmap(XingshizhengActivity.this);
				ivDriverLicense.setImageBitmap(bm1);
				ByteArrayOutputStream bos1=new ByteArrayOutputStream();
				bm1.compress(Bitmap.CompressFormat.JPEG, 100, bos1);
				byte[] b1=bos1.toByteArray();
				driverbase64=Base64.encodeToString(b1, Base64.DEFAULT);
				
				super.onActivityResult(requestCode, resultCode, data);
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
			}
			
			break;

		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
		
	}
}
