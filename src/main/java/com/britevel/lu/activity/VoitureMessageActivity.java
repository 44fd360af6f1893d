/*
 * Collects a driver's vehicle details (name, ID card number, a cropped vehicle photo, plate
 * province and number, type, length and load), validates them and submits them through
 * RenZhengModel. When the stored car_status is 2, the form is refilled from
 * againVoitureAttestation and the button is relabelled for resubmission. Pickers for province,
 * type and length open grid dialogs over fixed string arrays. The photo arrives through
 * PhotoUtilChange and onActivityResult, which stores it as Base64 in MyPhotobase64 for the submit
 * handler to send.
 */
package com.britevel.lu.activity;

import android.annotation.SuppressLint;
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.britevel.lu.R;
import com.britevel.lu.entity.AttestationNotPassMessage;
import com.britevel.lu.model.impl.RenZhengModel;
import com.britevel.lu.util.ImageLoaderControl;
import com.britevel.lu.util.PhotoUtilChange;

import java.io.ByteArrayOutputStream;

public class VoitureMessageActivity extends BaseActivity {
	private ImageView  ivBack,ivcarImage;		//返回ImageView
	private GridView gvCarTypes;
	private RelativeLayout rl6,rlNotpass,rl7;
	private EditText etName,etCard,etCarCode,etLoad;
	private TextView tvCarType,tvProvinceCode,tvCarLong;
	private Button btnComplete;						//完成按钮
	private ArrayAdapter<String> gridViewAdapter;
	/**
	 * Fixed choice lists of 14 vehicle types, 20 lengths and 31 plate province prefixes; each grid
	 * dialog maps a clicked position straight back to an index here, so the adapter and the array
	 * must stay the same list.
	 */
	private String[]carTypes={"厢式车","平板车","高低板车","高栏车","中栏车","低栏车","罐式车","冷藏车","保温车",
			"危险品车","铁笼车","集装箱车","自卸货车","其他车型"},
			carLongs={"4.2米","4.8米","5.2米","5.8米","6.2米","6.5米","6.8米","7.2米","8米","9.6米","12米",
			"13米","13.5米","15米","16.5米","17.5米","18.5米","20米","22米","24米"},
			provinceCode={"京","津","沪","渝","冀","晋","蒙","辽","吉","黑","苏","浙","皖","闽",
			"赣","鲁","豫","鄂","湘","粤","桂","琼","川","贵","云","藏","陕","甘","青","宁","新"};
	private ImageLoader loader;
	private RenZhengModel model;											//认证Model
	/**
	 * Set only when a cropped photo returns with request code 3 and null until then, which the
	 * submit check treats as no photo, even when a prefilled image is on screen.
	 */
	private String MyPhotobase64;			//图片转换成功的Base64
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voiture_message);
		// model and loader must exist before setViews runs, because the resubmission path calls
		// the model and its callback uses the loader.
		model=new RenZhengModel();
		loader=ImageLoader.getInstance();
		setViews();
		setListeners();
	}

	private void setViews() {
		ivBack=(ImageView) findViewById(R.id.imageView1);
		etName=(EditText) findViewById(R.id.etName);
		ivcarImage=(ImageView) findViewById(R.id.ivBenren);
		etCard=(EditText) findViewById(R.id.etAdress);
		btnComplete=(Button) findViewById(R.id.button1);
		tvProvinceCode=(TextView) findViewById(R.id.etContact);
		tvCarType=(TextView) findViewById(R.id.textView5);
		tvCarLong=(TextView) findViewById(R.id.textView31);
		etCarCode=(EditText) findViewById(R.id.editText1);
		etLoad=(EditText) findViewById(R.id.editText2);
		rl6=(RelativeLayout) findViewById(R.id.rl6);
		rlNotpass=(RelativeLayout) findViewById(R.id.rl15);
		rl7=(RelativeLayout) findViewById(R.id.rl7);
		final SharedPreferences spRenzheng=getSharedPreferences("renzheng", MODE_PRIVATE);
		// A car_status of 2 (0 when the key is absent) selects the rejected-attestation path: show
		// the rejection layout, relabel the button and prefill every field from the server.
		if(spRenzheng.getInt("car_status", 0)==2){			//认证失败
			rlNotpass.setVisibility(View.VISIBLE);		//设置显示状态
			btnComplete.setText("重新认证");
			SharedPreferences sp=getSharedPreferences("autoLogin", MODE_PRIVATE);			//获取登陆的ID
			String loginId=sp.getString("id", "");
			// Assumes the stored login id is a numeric string; parseInt throws on an empty or
			// non-numeric value.
			int id=Integer.parseInt(loginId);
			model.againVoitureAttestation(id, new RenZhengModel.loadNotPassMessageCallback() {
				@Override
				public void onloadMessage(AttestationNotPassMessage message) {			//回显功能
					etName.setText(message.getName());
					etCard.setText(message.getIdCard());
					// Only the image view is filled from the photo URL; MyPhotobase64 stays unset
					// here, so a new photo is still required before submitting.
					loader.displayImage(message.getMyPhoto(), ivcarImage,ImageLoaderControl.options);
					tvProvinceCode.setText(message.getProvince_number());
					etCarCode.setText(message.getCar_number());
					tvCarType.setText(message.getCar_type());
					tvCarLong.setText(message.getCar_long());
					etLoad.setText(message.getCar_load());
				}
			});
		}
	}

	private void setListeners() {
		MyOnClickListener clickListener=new MyOnClickListener();
		ivBack.setOnClickListener(clickListener);
		btnComplete.setOnClickListener(clickListener);
		ivcarImage.setOnClickListener(clickListener);
		tvProvinceCode.setOnClickListener(clickListener);
		rl6.setOnClickListener(clickListener);
		rl7.setOnClickListener(clickListener);
	}
	@Override
	@SuppressLint("NewApi")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes 1 to 3 form a chain driven by PhotoUtilChange: the camera or gallery
		// result is forwarded on for cropping, and the crop result is read back. resultCode is not
		// checked.
		switch (requestCode) {
		// 从相机返回的数据
			case 1:
				PhotoUtilChange.onPhotoFromCamera(this, null, 100, 100);
				break;
			// 从相册返回的数据
			case 2:
				if (data != null) {
					// A null Intent, as when the picker returns nothing, is skipped so getData is
					// never called on it.
					PhotoUtilChange.onPhotoFromPick(this, data.getData(), null, 0, 0);
				}
				break;
			// 从剪切图片返回的数据
			case 3:
				// Reads the cropped bitmap, shows it, then encodes it for upload; this is the only
				// place MyPhotobase64 is assigned.
				Bitmap bm=PhotoUtilChange.getBitmap(this);
				ivcarImage.setImageBitmap(bm);
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				// Encoding JPEG at quality 100 with DEFAULT Base64 flags keeps full quality
				// and inserts line breaks. The Base64 string is what gets submitted, not the
				// bitmap shown on screen.
				bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);  
				byte[] b = bos.toByteArray();
				MyPhotobase64=Base64.encodeToString(b,Base64.DEFAULT);
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
}
	private class MyOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageView1: 						//返回
				finish();
				break;
			case R.id.etContact:							//选择省份代码
				// Each tap builds a new dialog. The builder has no content, so the inflated grid
				// layout is installed on the window after show(), and the grid is then looked up
				// through the dialog.
				AlertDialog.Builder diaBuilder=new AlertDialog.Builder(VoitureMessageActivity.this);
				final AlertDialog dialog=diaBuilder.create();
				dialog.show();
				dialog.setCanceledOnTouchOutside(true);
				Window window=dialog.getWindow();
				View dialogView=View.inflate(VoitureMessageActivity.this, R.layout.dialog_province_code, null);
				window.setContentView(dialogView);
				GridView gridView=(GridView) dialog.findViewById(R.id.gridView1);
				// gridViewAdapter is shared by all three pickers and replaced every time one
				// opens.
				gridViewAdapter=new ArrayAdapter<String>(VoitureMessageActivity.this,R.layout.button_item,provinceCode);
				gridView.setAdapter(gridViewAdapter);
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// position indexes the same array that backs the adapter, so position 2
						// gives the third prefix in provinceCode.
						String code=provinceCode[position];
						dialog.dismiss();
						tvProvinceCode.setText(code);
					}
				});
			break;
			// Vehicle type picker: it reuses the dialog_car_long layout, overrides the header text
			// and fills the grid from carTypes.
			case R.id.rl6:
				AlertDialog.Builder diaBuilder6=new AlertDialog.Builder(VoitureMessageActivity.this);
				final AlertDialog dialog6=diaBuilder6.create();
				dialog6.show();
				dialog6.setCanceledOnTouchOutside(true);
				Window window6=dialog6.getWindow();
				View dialogView6=View.inflate(VoitureMessageActivity.this, R.layout.dialog_car_long, null);
				
				window6.setContentView(dialogView6);
				gvCarTypes= (GridView) dialog6.findViewById(R.id.gridView1);
				TextView tvHeader = (TextView) dialog6.findViewById(R.id.textView1);
				tvHeader.setText("请选择车型");
				gridViewAdapter=new ArrayAdapter<String>(VoitureMessageActivity.this,R.layout.button_item, carTypes);
				gvCarTypes.setAdapter(gridViewAdapter);
				gvCarTypes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						String s=carTypes[position];
						dialog6.dismiss();
						tvCarType.setText(s);
					}
				});
				break;
			// Vehicle length picker, built on the dialog_car_type layout and filled from carLongs.
			case R.id.rl7:
				AlertDialog.Builder diaBuilder7=new AlertDialog.Builder(VoitureMessageActivity.this);
				final AlertDialog dialog7=diaBuilder7.create();
				dialog7.show();
				dialog7.setCanceledOnTouchOutside(true);
				Window window7=dialog7.getWindow();
				View dialogView7=View.inflate(VoitureMessageActivity.this, R.layout.dialog_car_type, null);
				window7.setContentView(dialogView7);
				gvCarTypes= (GridView) dialog7.findViewById(R.id.gridView1);
				gridViewAdapter=new ArrayAdapter<String>(VoitureMessageActivity.this,R.layout.button_item, carLongs);
				gvCarTypes.setAdapter(gridViewAdapter);
				gvCarTypes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						String s=carLongs[position];
						dialog7.dismiss();
						tvCarLong.setText(s);
					}
				});
			break;
			case R.id.button1:						//完成个人信息的填写
				SharedPreferences sp=getSharedPreferences("autoLogin", MODE_PRIVATE);			//获取登陆的ID
				String loginId=sp.getString("id", "");
				// The checks run in field order; the first failure shows a toast and break leaves
				// the switch without submitting.
				String name=etName.getText().toString().trim();
				if(name.length()==0){
					Toast.makeText(VoitureMessageActivity.this, "请输入个人姓名！", Toast.LENGTH_SHORT).show();
					break;
				}
				String card=etCard.getText().toString().trim();
				// Only a trimmed length of 18 or 19 is accepted, so a 17-character number is
				// rejected; the characters themselves are not checked.
				if(card.length()!=18&&card.length()!=19){
					Toast.makeText(VoitureMessageActivity.this, "请正确输入第二代身份证号！", Toast.LENGTH_SHORT).show();
					break;
				}
				if(MyPhotobase64==null){
					Toast.makeText(VoitureMessageActivity.this, "请上传车辆照片！", Toast.LENGTH_SHORT).show();
					break;
				}
				String ProvinceCode=tvProvinceCode.getText().toString().trim();
				if(ProvinceCode.length()==0){
					Toast.makeText(VoitureMessageActivity.this, "请选择省份代号！", Toast.LENGTH_SHORT).show();
					break;
				}
				String carPaiCode=etCarCode.getText().toString().trim();
				if(carPaiCode.length()==0){
					Toast.makeText(VoitureMessageActivity.this, "请输入车牌号！", Toast.LENGTH_SHORT).show();
					break;
				}
				String type=tvCarType.getText().toString().trim();
				if(type.length()==0){
					Toast.makeText(VoitureMessageActivity.this, "请选择车型！", Toast.LENGTH_SHORT).show();
					break;
				}
				String carLong=tvCarLong.getText().toString().trim();
				if(carLong.length()==0){
					Toast.makeText(VoitureMessageActivity.this, "请选择车长！", Toast.LENGTH_SHORT).show();
					break;
				}
				String zaizhong=etLoad.getText().toString().trim();
				if(zaizhong.length()==0){
					Toast.makeText(VoitureMessageActivity.this, "请输入车辆载重！", Toast.LENGTH_SHORT).show();
					break;
				}
				// All values are passed as trimmed strings, and loginId goes as read, unlike the
				// int parsed for the refill request.
				model.voiTureRenZheng(loginId, name, card, MyPhotobase64, ProvinceCode, carPaiCode, type, carLong,
						zaizhong, new RenZhengModel.RenZhengCallback() {
							@Override
							public void onSuccess(String success) {
								Toast.makeText(VoitureMessageActivity.this, success, Toast.LENGTH_SHORT).show();
								// Only success closes the screen; on error the form stays filled
								// so the user can try again.
								finish();
							}

							@Override
							public void onError(String error) {
								Toast.makeText(VoitureMessageActivity.this, error, Toast.LENGTH_SHORT).show();
							}
						});
				break;
		case R.id.ivBenren:							//上传车辆图片
			PhotoUtilChange.getPhoto(VoitureMessageActivity.this, null);
			break;
		}
	  }
	}
}
