/*
 * Shows and edits the signed-in user's profile: nickname, name, sex, phone, address, e-mail,
 * WeChat, QQ, avatar and QR code. onCreate binds the views, creates the MyModel and image loader,
 * fills the screen from the "autoLogin" preferences and the server, then wires one shared click
 * listener. Each editable row opens a sub-screen for a result; onActivityResult shows the returned
 * value, sends it through MyModel.UpdateMymessageInfo, and writes it back to "autoLogin" only when
 * the server reports success. Changing the avatar first checks the camera permission, then steps
 * through the photo, crop and upload results.
 */
package com.britevel.lu.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.britevel.lu.R;
import com.britevel.lu.entity.User;
import com.britevel.lu.model.impl.MyModel;
import com.britevel.lu.util.ImageLoaderControl;
import com.britevel.lu.util.PermissionUtil;
import com.britevel.lu.util.PhotoUtilChange;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

/***
 * 我的界面
 * 
 */
public class MyMessageActivity extends BaseActivity implements PermissionUtil.PermissionCallback{
	/**
	 * 昵称
	 */
	private TextView tvNickName;
	/**
	 * 姓名
	 */
	private TextView tvName;
	/**
	 * 当前位置
	 */
	private TextView tvPosition;
	/**
	 * 绑定手机号
	 */
	private TextView tvBindPhone;
	/**
	 * 邀请码
	 */
	private TextView tvInviteCode;
	/**
	 * 修改位置
	 */
	private RelativeLayout rlEditposition;
	/**
	 * 点击修改手机号
	 */
	private RelativeLayout rlModeficationPhone;
	/**
	 * 返回键
	 */
	private ImageView ivback;
	/**
	 * 头像
	 */
	private ImageView ivTouXiang;
	/**
	 * 点击更换头像
	 */
	private RelativeLayout rlSelectImage;
	/**
	 * 点击我的二维码
	 */
	private RelativeLayout rlErweima;
	/**
	 * 性别
	 */
	private TextView tvSex;
	/**
	 * my二维码
	 */
	private ImageView ivMyqrCode;
	/**
	 * 邮箱
	 */
	private TextView etEmail;
	/**
	 * weixin
	 */
	private TextView etWeiCode;
	/**
	 * qq
	 */
	private TextView etQQcode;
	/**
	 * 邮箱
	 */
	private RelativeLayout rlPutEmail;
	/**
	 * weixin
	 */
	private RelativeLayout rlPutWeicode;
	/**
	 * qq
	 */
	private RelativeLayout rlPutQQcode;
	/**
	 * model引用
	 */
	MyModel model;
	/**
	 * 请求码改变昵称
	 */
	private final int REQURST_CODE_NINKNAME = 4;
	/**
	 * 请求码修改位置
	 */
	private final int REQURST_CODE_EDITPOSITION = 7;
	/**
	 * 请求码修改邮箱
	 */
	private final int REQURST_CODE_EMAIL = 8;
	/**
	 * 请求码修改weicode
	 */
	private final int REQURST_CODE_WEICODE = 9;
	/**
	 * 请求码修改qq
	 */
	private final int REQURST_CODE_QQCODE = 10;
	/**
	 * 请求码改变性别
	 */
	private final int REQURST_CODE_SEX = 5;
	/**
	 * 请求码改变修改手机
	 */
	private final int REQURST_CODE_MODEFYPHONE = 6;
	/**
	 * 照片上传
	 */
	private String MyPhotobase64;
	/**
	 * User id parsed from the "autoLogin" preferences in load(); every later server update is sent
	 * under this id, so load() must run before any result arrives.
	 */
	int id;
	/**
	 * Last sex code returned by SexActivity; the success callback reads this field, so a later sex
	 * change replaces what gets saved.
	 */
	private int sex;
	/**
	 * 布局
	 */
	private RelativeLayout rlNickName;
	/**
	 * 布局
	 */
	private RelativeLayout rlSex;
	/**
	 * imageLoader类
	 */
	private ImageLoader loader;
	/**
	 * 邀请码
	 */
	private String inviteCode;
	/**
	 * 二维码地址
	 */
	private String qr_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: views must be bound before load() writes to them, and model and loader
		// must exist before load() uses them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_message);
		setViews();
		model = new MyModel();
		loader=ImageLoader.getInstance();
		load();//加载数据
		setListeners();
	}
	/**
	 * 控件初始化
	 */
	private void setViews() {
		tvName=(TextView) findViewById(R.id.textView7);
		tvBindPhone = (TextView) findViewById(R.id.textView23);
		tvNickName = (TextView) findViewById(R.id.textView13);
		tvPosition = (TextView) findViewById(R.id.textView14);
		tvInviteCode = (TextView) findViewById(R.id.textView17);
		tvSex = (TextView) findViewById(R.id.textView15);
		ivback = (ImageView) findViewById(R.id.imageView1);
		ivTouXiang = (ImageView) findViewById(R.id.imageView3);
		ivMyqrCode = (ImageView) findViewById(R.id.my_qrcode);
		rlSex = (RelativeLayout) findViewById(R.id.rl4);
		rlErweima = (RelativeLayout) findViewById(R.id.rl7);
		rlSelectImage = (RelativeLayout) findViewById(R.id.rl1);
		rlPutEmail = (RelativeLayout) findViewById(R.id.rl11);
		rlPutWeicode = (RelativeLayout) findViewById(R.id.rl12);
		rlPutQQcode = (RelativeLayout) findViewById(R.id.rl13);
		rlNickName = (RelativeLayout) findViewById(R.id.rl3);
		rlEditposition = (RelativeLayout) findViewById(R.id.rl8);
		rlModeficationPhone = (RelativeLayout) findViewById(R.id.rl9);
		etEmail = (TextView) findViewById(R.id.editText1);
		etWeiCode = (TextView) findViewById(R.id.editText2);
		etQQcode = (TextView) findViewById(R.id.editText3);
	}

	/**
	 * 加载数据
	 */
	private void load() {
		// "autoLogin" is the shared store that this screen reads on start
		// and updates after each successful edit.
		SharedPreferences sp = getSharedPreferences("autoLogin", MODE_PRIVATE);
		String storedId = sp.getString("id", "");
		// The stored id must be a decimal string; a missing entry yields "" and parseInt throws,
		// so this screen needs a completed login.
		id = Integer.parseInt(storedId);
		//获取邀请码
		model.loadMyMessage(id, new MyModel.loadMymessageCallback() {
			@Override
			public void onmyMessageLoad(User user) {
				//邀请码
				inviteCode = user.getInvite_code();
				tvInviteCode.setText(inviteCode);
				//二维码
				qr_code = user.getQr_code();
				//头像
				loader.displayImage(user.getPath(), ivTouXiang, ImageLoaderControl.options1);
				//加载我的二维码图片
				Glide.with(MyMessageActivity.this).load(qr_code).into(ivMyqrCode);
			}
		});
		//获取详细信息
		String nickName = sp.getString("nickname", "");
		String name=sp.getString("name", "");
		String mobile = sp.getString("mobile", "");
		String email = sp.getString("email", "");
		String weixin = sp.getString("weixin", "");
		String address = sp.getString("address", "");
		String qq = sp.getString("qq", "");
		// This local sex is a String and hides the int field of the same name for the rest of
		// load().
		String sex = sp.getString("sex", "");//获取到的性别可能是1、2或者是null
		// intern() returns the pooled copy, so the == tests below compare contents against the
		// literals; for example a stored "2" matches the "2" literal and shows 女.
		sex = sex.intern();
		// A stored "null", or any value other than "1" or "2", leaves tvSex blank or unchanged.
		if (sex == "null") {
			tvSex.setText("");
		}
		if (sex == "1") {
			tvSex.setText("男");
		}
		if (sex == "2") {
			tvSex.setText("女");
		}
		String code = sp.getString("invitecode", "");
		Log.i("sex", sex);
		tvNickName.setText(nickName);
		tvName.setText(name);
		tvBindPhone.setText(mobile);
		etEmail.setText(email);
		etWeiCode.setText(weixin);
		etQQcode.setText(qq);
		// Runs after the model call has been started, so when the callback runs synchronously this
		// stored code overwrites the server's code.
		tvInviteCode.setText(code);
		tvPosition.setText(address);
	}
	/**
	 * 设置监听器
	 */
	private void setListeners() {
		MyListener listener = new MyListener();
		ivback.setOnClickListener(listener);
		rlSex.setOnClickListener(listener);
		rlNickName.setOnClickListener(listener);
		rlEditposition.setOnClickListener(listener);
		rlModeficationPhone.setOnClickListener(listener);
		rlSelectImage.setOnClickListener(listener);
		rlErweima.setOnClickListener(listener);
		rlPutEmail.setOnClickListener(listener);
		rlPutWeicode.setOnClickListener(listener);
		rlPutQQcode.setOnClickListener(listener);
	}

	/**
	 * One listener for every clickable row, dispatching on the view id; rows that edit a field
	 * start a sub-screen with one of the request codes above.
	 */
	private class MyListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.imageView1:// 返回键，finish掉本页面
				MyMessageActivity.this.finish();
				break;
			case R.id.rl1:// 点击修改头像

				try {
					// The catch turns any exception from starting the photo flow into the same
					// permission toast that onPermissionsDenied shows.
					TakePhoto();
				} catch (Exception e) {
					Toast.makeText(MyMessageActivity.this, "您已拒绝拍摄权限，请到系统设置打开权限！", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				break;
			case R.id.rl8:// 点击地址，跳转到修改位置页面

				intent = new Intent(MyMessageActivity.this, EditPositionActivity.class);
				startActivityForResult(intent, REQURST_CODE_EDITPOSITION);

				break;
			case R.id.rl3:// 点击昵称，跳转到修改昵称页面

				intent = new Intent(MyMessageActivity.this, NickNameActivity.class);
				startActivityForResult(intent, REQURST_CODE_NINKNAME);

				break;
			case R.id.rl4:// 点击性别，跳转到修改性别页面

				intent = new Intent(MyMessageActivity.this, SexActivity.class);
				// SexActivity gets the extra sex=1 only when the current label is 女; otherwise the
				// extra is absent.
				String sex = tvSex.getText().toString();
				if ("女".equals(sex)) {
					intent.putExtra("sex", 1);
				}
				startActivityForResult(intent, REQURST_CODE_SEX);

				break;
			case R.id.rl7://我的二维码

				intent = new Intent(MyMessageActivity.this, MyErweimaActivity.class);
				// qr_code and inviteCode are only filled once the server callback in load() has
				// run; before that these extras are null.
				intent.putExtra("erweima", qr_code);
				intent.putExtra("invitecode", inviteCode);
				startActivity(intent);
				break;
			case R.id.rl9:// 点击修改手机号

				intent = new Intent(MyMessageActivity.this, ModificationPhoneActivity.class);
				startActivityForResult(intent, REQURST_CODE_MODEFYPHONE);
				break;
			case R.id.rl11:
				intent = new Intent(MyMessageActivity.this, EmailActivity.class);
				startActivityForResult(intent, REQURST_CODE_EMAIL);
				break;

			case R.id.rl12:
				intent = new Intent(MyMessageActivity.this, WeiXinActivity.class);
				startActivityForResult(intent, REQURST_CODE_WEICODE);
				break;
			case R.id.rl13:
				intent = new Intent(MyMessageActivity.this, QQActivity.class);
				startActivityForResult(intent, REQURST_CODE_QQCODE);
				break;
			default:
				break;
			}

		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * 拍照
	 */
	@PermissionUtil.AfterPermissionGranted(25)
	public void TakePhoto()  {
		// Opens the photo flow at once if the camera is granted; otherwise it asks for the
		// permission under code 25, the same code as the annotation.
		if (checkPermission(Manifest.permission.CAMERA)) {
			try {
				// The null second argument is passed straight to PhotoUtilChange, like the null
				// arguments in the camera and gallery result cases.
				PhotoUtilChange.getPhoto(MyMessageActivity.this, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			requestPermissions(25, Manifest.permission.CAMERA);
		}
		
	}
	/**
	 * Thin wrappers so the permission helper is called with this activity as context and callback.
	 */
	public boolean checkPermission(@NonNull String... permissions) {
        return PermissionUtil.checkPermission(this, permissions);
    }
	public void requestPermissions(int requestCode, String... permissions) {
        PermissionUtil.requestPermissions(this, requestCode, permissions);
    }
	
	
	/**
	 * 回调之后要做的动作
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Codes 1 to 3 belong to the photo flow; 4 to 10 are this class's own request codes, so
		// those constants must stay clear of 1, 2 and 3.
		switch (requestCode) {
		// 拍照返回
		case 1:
			// 100, 100 are passed as the width and height arguments for the camera result; the
			// gallery path passes 0, 0.
			PhotoUtilChange.onPhotoFromCamera(MyMessageActivity.this, null, 100, 100);
			break;
		// 图库选择返回
		case 2:
			// A cancelled gallery pick returns no Intent, so nothing is processed then.
			if (data != null) {
				PhotoUtilChange.onPhotoFromPick(MyMessageActivity.this, data.getData(), null, 0, 0);
			}
			break;
		// 处理后的头像上传
		case 3: {
			// Shows the processed bitmap at once, then uploads it; the preview stays even when the
			// upload fails.
			Bitmap bm=PhotoUtilChange.getBitmap(MyMessageActivity.this);
			ivTouXiang.setImageBitmap(bm);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();//将bitmap转换成二进制数组
			
			// JPEG at quality 100, then Base64 with DEFAULT flags, which inserts line breaks in
			// the encoded text.
			bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			byte[] b=bos.toByteArray();//二进制数组
			MyPhotobase64 = Base64.encodeToString(b,Base64.DEFAULT);
			try {
				// Arguments by position are id, photo, nickname, sex, address, e-mail, WeChat and
				// QQ; each call here fills one slot and passes "" or 0 for the rest.
				model.UpdateMymessageInfo(id, MyPhotobase64, "", 0, "", "", "", "", new MyModel.messageCallback() {	
					@Override
					public void onSuccess(String success) {
						Toast.makeText(MyMessageActivity.this, success, Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onError(String error) {
						Toast.makeText(MyMessageActivity.this, error, Toast.LENGTH_SHORT).show();
					}
				});
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
			break;
			
		case REQURST_CODE_NINKNAME://昵称修改
			// Every edit case below checks RESULT_OK first, so backing out of a sub-screen changes
			// nothing.
			if (resultCode == RESULT_OK) {
				String nickName = data.getStringExtra("nickname");
				tvNickName.setText(nickName);
				try {
					model.UpdateMymessageInfo(id, "", nickName, 0, "", "", "", "", new MyModel.messageCallback() {		
						@Override
						public void onSuccess(String success) {
							Toast.makeText(MyMessageActivity.this, success, Toast.LENGTH_SHORT).show();
							SharedPreferences sp = getSharedPreferences("autoLogin", MODE_PRIVATE);
							SharedPreferences.Editor editer=sp.edit();
							// The preferences are updated only on success and from the label's
							// text, so a failed save shows the new value now, but the old one
							// returns on the next launch.
							editer.putString("nickname", tvNickName.getText().toString());
							editer.commit();
						}
						@Override
						public void onError(String error) {
							Toast.makeText(MyMessageActivity.this, error, Toast.LENGTH_SHORT).show();
						}
					});
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			break;

		case REQURST_CODE_SEX://性别修改
			if (resultCode == RESULT_OK) {
				// With no extra the default is 1; 1 shows 男 and any other code shows 女.
				sex = data.getIntExtra("sex", 1);
				if (sex == 1) {
					tvSex.setText("男");
				} else {
					tvSex.setText("女");
				}
				try {
					model.UpdateMymessageInfo(id, "", "", sex, "", "", "", "", new MyModel.messageCallback() {
						@Override
						public void onSuccess(String success) {
							Toast.makeText(MyMessageActivity.this, success, Toast.LENGTH_SHORT).show();
							SharedPreferences sp = getSharedPreferences("autoLogin", MODE_PRIVATE);
							SharedPreferences.Editor editer=sp.edit();
							// Saved as a decimal string such as "1" or "2", the form that load()
							// compares against.
							editer.putString("sex", sex+"");
							editer.commit();
						}
						@Override
						public void onError(String error) {
							Toast.makeText(MyMessageActivity.this, error, Toast.LENGTH_SHORT).show();
						}
					});
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			break;

		case REQURST_CODE_MODEFYPHONE://手机修改
			if (resultCode == RESULT_OK) {
				// No server call here: the new number is read from the "mobile" preference, so it
				// must already be saved there before RESULT_OK comes back.
				SharedPreferences sp = getSharedPreferences("autoLogin", MODE_PRIVATE);
				String mobile = sp.getString("mobile", "");
				tvBindPhone.setText(mobile);
			}
			break;
		case REQURST_CODE_EDITPOSITION://地址修改
			if (resultCode == RESULT_OK) {
				String position = data.getStringExtra("position");
				tvPosition.setText(position);
				try {
					model.UpdateMymessageInfo(id, "", "", 0, position, "", "", "", new MyModel.messageCallback() {
						@Override
						public void onSuccess(String success) {
							Toast.makeText(MyMessageActivity.this, success, Toast.LENGTH_SHORT).show();
							SharedPreferences sp = getSharedPreferences("autoLogin", MODE_PRIVATE);
							SharedPreferences.Editor editer=sp.edit();
							editer.putString("address", tvPosition.getText().toString());
							editer.commit();
						}
						@Override
						public void onError(String error) {
							Toast.makeText(MyMessageActivity.this, error, Toast.LENGTH_SHORT).show();
						}
					});
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			break;
		case REQURST_CODE_EMAIL://邮箱修改
			if (resultCode == RESULT_OK) {
				String email = data.getStringExtra("email");
				etEmail.setText(email);
				try {
					model.UpdateMymessageInfo(id, "", "", 0, "", email, "", "", new MyModel.messageCallback() {
						@Override
						public void onSuccess(String success) {
							Toast.makeText(MyMessageActivity.this, success, Toast.LENGTH_SHORT).show();
							SharedPreferences sp = getSharedPreferences("autoLogin", MODE_PRIVATE);
							SharedPreferences.Editor editer=sp.edit();
							editer.putString("email", etEmail.getText().toString());
							editer.commit();
						}
						@Override
						public void onError(String error) {
							Toast.makeText(MyMessageActivity.this, error, Toast.LENGTH_SHORT).show();
						}
					});
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			break;
		case REQURST_CODE_WEICODE://weicode修改
			if (resultCode == RESULT_OK) {
				String weixin = data.getStringExtra("weixin");
				etWeiCode.setText(weixin);
				try {
					model.UpdateMymessageInfo(id, "", "", 0, "", "", weixin, "", new MyModel.messageCallback() {
						@Override
						public void onSuccess(String success) {
							Toast.makeText(MyMessageActivity.this, success, Toast.LENGTH_SHORT).show();
							SharedPreferences sp = getSharedPreferences("autoLogin", MODE_PRIVATE);
							SharedPreferences.Editor editer=sp.edit();
							editer.putString("weixin", etWeiCode.getText().toString());
							editer.commit();
						}

						@Override
						public void onError(String error) {
							Toast.makeText(MyMessageActivity.this, error, Toast.LENGTH_SHORT).show();
						}
					});
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			break;
		case REQURST_CODE_QQCODE://qq修改
			if (resultCode == RESULT_OK) {
				String qq = data.getStringExtra("qq");
				etQQcode.setText(qq);
				try {
					model.UpdateMymessageInfo(id, "", "", 0, "", "", "", qq, new MyModel.messageCallback() {
						@Override
						public void onSuccess(String success) {
							Toast.makeText(MyMessageActivity.this, success, Toast.LENGTH_SHORT).show();
							SharedPreferences sp = getSharedPreferences("autoLogin", MODE_PRIVATE);
							SharedPreferences.Editor editer=sp.edit();
							editer.putString("qq", etQQcode.getText().toString());
							editer.commit();
						}

						@Override
						public void onError(String error) {
							Toast.makeText(MyMessageActivity.this, error, Toast.LENGTH_SHORT).show();
						}
					});
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			break;
		}
		// Called after the switch, so unknown request codes still reach the base class.
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		
	}
	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// The same message as the click handler's catch, so both ways a photo can fail to start
		// look alike.
		Toast.makeText(this, "您已拒绝拍摄权限，请到系统设置打开权限！", Toast.LENGTH_SHORT).show();
	}
	@SuppressLint("NewApi")
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Hands the raw grant results to PermissionUtil, with this activity receiving the granted
		// and denied callbacks.
		PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through onBackPressed and is reported as handled; every other key goes
		// to the superclass and returns its result.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
		} else
			flag = super.onKeyDown(keyCode, event);
		return flag;
	}
	
}
