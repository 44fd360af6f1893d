/*
 * Edits the delivery address for a shop order. The caller's "address", "name" and "phone" extras
 * prefill the three fields. Save checks that none is empty, then sends them with the autoLogin id
 * through ShopModel.SubmitReceiverAddress. On success the edited values go back under the same
 * three keys with RESULT_OK. On failure it shows the message and closes without setting a result.
 * setViews must run before the extras are applied, because it looks up the fields they fill.
 */
package com.britevel.lu.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.britevel.lu.R;
import com.britevel.lu.model.impl.ShopModel;

public class ReceiverAddressActivity extends BaseActivity {
	private ImageView ivBack;
	private EditText etReceiverName;//收货人姓名编辑框
	private EditText etPhone;//电话号码编辑框
	private EditText etReceiverAddress;//地址编辑框
	private ImageButton btnSaveAddress;//保存地址按钮
	private ShopModel model;
	private String address,name,phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receicver_address);
		setViews();
		address = getIntent().getStringExtra("address");
		name = getIntent().getStringExtra("name");
		phone = getIntent().getStringExtra("phone");
		// A missing extra is null, which setText shows as an empty field.
		etPhone.setText(phone);
		etReceiverAddress.setText(address);
		etReceiverName.setText(name);
		model = new ShopModel();
		setListeners();
	}

	private void setViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		etReceiverName = (EditText) findViewById(R.id.textView12);
		etPhone = (EditText) findViewById(R.id.textView16);
		etReceiverAddress = (EditText) findViewById(R.id.editText1);
		btnSaveAddress = (ImageButton) findViewById(R.id.button1);
	}
	private void setListeners() {
		MyListener listener = new MyListener();
		ivBack.setOnClickListener(listener);
		btnSaveAddress.setOnClickListener(listener);
	}

	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.button1:
				// The checks run in the order phone, address, name. The first empty field shows
				// its toast and stops the save. Lengths are measured without trimming.
				if (etPhone.getText().toString().length() == 0) {
					Toast.makeText(ReceiverAddressActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
					break;
				}
				if (etReceiverAddress.getText().toString().length() == 0) {
					Toast.makeText(ReceiverAddressActivity.this, "收货地址不能为空", Toast.LENGTH_SHORT).show();
					break;
				}
				if (etReceiverName.getText().toString().length() == 0) {
					Toast.makeText(ReceiverAddressActivity.this, "收货人姓名不能为空", Toast.LENGTH_SHORT).show();
					break;
				}
				SharedPreferences autoLogin = getSharedPreferences("autoLogin", MODE_PRIVATE);
				// The id is sent as a string, with "" if no login is stored.
				String id = autoLogin.getString("id", "");
				model.SubmitReceiverAddress(id, etReceiverName.getText().toString(), etPhone.getText().toString(), etReceiverAddress.getText().toString(), new ShopModel.submitAddressCallback() {
					
					@Override
					public void onSuccess(String success) {
						Toast.makeText(ReceiverAddressActivity.this, success, Toast.LENGTH_SHORT).show();
						// Field text is read again at callback time, so the result holds what the
						// fields show then, under the same keys the caller sent.
						Intent data = new Intent();
						data.putExtra("address", etReceiverAddress.getText().toString());
						data.putExtra("name", etReceiverName.getText().toString());
						data.putExtra("phone", etPhone.getText().toString());
						setResult(RESULT_OK, data);
						finish();
					}
					@Override
					public void onFaild(String faild) {
						Toast.makeText(ReceiverAddressActivity.this, faild, Toast.LENGTH_SHORT).show();
						// Closing here without setResult leaves the result as RESULT_CANCELED, so
						// the caller gets no address data.
						finish();
					}
				});
				break;
			default:
				break;
			}

		}
	}
}
