/*
 * Shows the user's point totals and payout account, and sends a withdrawal request through
 * ShopModel. Both steps use the same ExchangeMoney call. onCreate passes blank amount and account
 * fields with flag 0 and fills the form from the callback. The submit button passes the typed
 * amount, account and name with flag 1 and shows the callback's first value in a dialog. The user
 * id comes from the "autoLogin" preferences and is kept in a field for both calls.
 */
package com.britevel.lu.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevel.lu.R;
import com.britevel.lu.model.impl.ShopModel;

public class ExchangeMoneyActivity extends BaseActivity {
	private ImageView ivBack;
	private EditText etAlipay,etAlipayName,etExchangeMoney;
	private TextView tvCurrentTotal,tvCanExchange;
	private ShopModel model;
	private Button btnSubmit;
	private String id;
	private Dialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchangemoney);
		setViews();
		model = new ShopModel();
		SharedPreferences login = getSharedPreferences("autoLogin",
				Activity.MODE_PRIVATE);
		// An empty string is sent when no id is stored.
		id = login.getString("id", "");
		model.ExchangeMoney(id, "", "", "", 0, new ShopModel.loadExchangeCallback() {
			
			@Override
			public void onExchangeinfo(String zongjifen, String canExchange, String alipay,
					String alipayName) {
				etAlipay.setText(alipay);
				etAlipayName.setText(alipayName);
				// The first callback value fills the current-points label and the second fills the
				// withdrawable label. The account fields are prefilled so the user can submit
				// without retyping them.
				tvCurrentTotal.setText("当前积分："+zongjifen);
				tvCanExchange.setText("可提现："+canExchange);			}
		});
		setListeners();
	}
	private void setViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		// The account and name inputs are bound to ids named imageView3 and imageView2. The layout
		// must keep EditText views under those ids or these casts fail.
		etAlipay = (EditText) findViewById(R.id.imageView3);
		etAlipayName = (EditText) findViewById(R.id.imageView2);
		tvCurrentTotal = (TextView) findViewById(R.id.tv_current_total);
		tvCanExchange = (TextView) findViewById(R.id.tv_Canexchange);
		etExchangeMoney = (EditText) findViewById(R.id.editText1);
		btnSubmit = (Button) findViewById(R.id.button1);
		
	}
	private void setListeners() {
		MyListener listener = new MyListener();
		ivBack.setOnClickListener(listener);
		btnSubmit.setOnClickListener(listener);
	}
	private class MyListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				ExchangeMoneyActivity.this.finish();
				break;
			case R.id.button1:
				// All three fields are read at click time, so any edits made after the form was
				// prefilled are what gets sent.
				model.ExchangeMoney(id, etExchangeMoney.getText().toString(), etAlipay.getText().toString(), etAlipayName.getText().toString(), 1, new ShopModel.loadExchangeCallback() {
					
					@Override
					public void onExchangeinfo(String zongjifen, String canExchange, String alipay,
							String alipayName) {
						alertDialog(zongjifen);
					}
				});
				break;
			default:
				break;
			}
		}}
	/**
	 * Reuses the dialog_renzheng layout as a one-button notice. The second button and textView4
	 * are hidden, and the remaining button only dismisses. The dialog is kept in a field so that
	 * listener can reach it.
	 */
	public void alertDialog(String message){
		// The dialog is shown first, and its window content is then replaced with the custom
		// layout, before the views inside it are looked up.
		dialog = new AlertDialog.Builder(this,R.style.dialog).show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_renzheng);
		((TextView)window.findViewById(R.id.textView2)).setText(message);
		((TextView)window.findViewById(R.id.textView1)).setText("提示");
		window.findViewById(R.id.button2).setVisibility(View.GONE);
		((Button)window.findViewById(R.id.button1)).setText("确定");
		window.findViewById(R.id.textView4).setVisibility(View.INVISIBLE);
		window.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
