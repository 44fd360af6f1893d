/*
 * Item detail screen in the points mall. It loads one item using the "id" extra and the logged-in
 * user id, shows the item's fields, lets the user edit the delivery address and requests an
 * exchange. The loaded ShopDetail in detail is the state shared by every later step: the address
 * screen is seeded from it, its result is written back into it, and the exchange request sends its
 * receiver name, phone and address. A success reply is shown in a single-button dialog, while the
 * failure callback does nothing.
 */
package com.britevel.lu.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.britevel.lu.R;
import com.britevel.lu.entity.ShopDetail;
import com.britevel.lu.model.impl.ShopModel;

/**
 * 商品详情
 * 
 */
public class ShopDetailActivity extends BaseActivity {
	private ImageView ivBack;
	private TextView tvName;
	private ImageView ivImageResource;
	private TextView jifen;
	private TextView yunfen;
	private TextView pinpai;
	private TextView xinghao;
	private TextView yanse;
	private TextView caizhi;
	private TextView fengge;
	private TextView huohao;
	private TextView chicun;
	private TextView yuanjifen;
	private Button btnExchangeShop;
	private TextView tvReceiveAddress;
	private ShopDetail detail;
	private String id;
	private ShopModel model;
	private Dialog dialog;
	/**
	 * The user id from autoLogin preferences, used both for loading the item and for the exchange
	 * request.
	 */
	String loginId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_detail);
		setViews();
		// 先拿到商品的ID
		id = getIntent().getStringExtra("id");
		model = new ShopModel();
		SharedPreferences sp = getSharedPreferences("autoLogin",
				MODE_PRIVATE);
		loginId = sp.getString("id", "");
		model.loadShopDetail(loginId, id, new ShopModel.loadShopDetailCallback() {
			@Override
			public void onShopDetailInfo(ShopDetail detail) {
				ShopDetailActivity.this.detail = detail;
				// showShopDetail runs only from this callback, after detail has been assigned,
				// since every line in it reads detail.
				showShopDetail();
			}
		});
		setListeners();
	}

	protected void showShopDetail() {
		Glide.with(ShopDetailActivity.this)
				.load(detail.getImageResource()).placeholder(R.drawable.image4).into(ivImageResource);// 图片
		tvName.setText(detail.getName());
		jifen.setText(detail.getJifen());
		yunfen.setText("运费："+detail.getYunfen());
		pinpai.setText("品牌："+detail.getPinpai());
		xinghao.setText("型号："+detail.getXinghao());
		yanse.setText("颜色："+detail.getYanse());
		caizhi.setText("材质："+detail.getCaizhi());
		fengge.setText("风格："+detail.getFengge());
		huohao.setText("货号："+detail.getHuohao());
		chicun.setText("尺寸："+detail.getChicui());
		yuanjifen.setText(detail.getYuanjifen());
		// Sets strike-through on the original point price label so it appears crossed out next to
		// the current price.
		yuanjifen.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// Only an exactly empty address gets the prompt. The prompt is only displayed, so detail
		// still holds the empty address for the address screen and the exchange.
		if("".equals(detail.getReceiverAddress())) {
			tvReceiveAddress.setText("收货地址：您还未填写收货地址，马上去填写..");
		} else {
			tvReceiveAddress.setText(detail.getReceiverAddress());
		}
	}

	private void setViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvReceiveAddress = (TextView) findViewById(R.id.tv_receiver_address);
		tvName = (TextView) findViewById(R.id.tvName);
		ivImageResource = (ImageView) findViewById(R.id.iv_imageResource);
		jifen = (TextView) findViewById(R.id.tvJifen);
		yunfen = (TextView) findViewById(R.id.tvYunfei);
		pinpai = (TextView) findViewById(R.id.tvpinpai);
		xinghao = (TextView) findViewById(R.id.tvxinghao);
		yanse = (TextView) findViewById(R.id.tvyanse);
		caizhi = (TextView) findViewById(R.id.tvcaizhi);
		fengge = (TextView) findViewById(R.id.tvfengge);
		huohao = (TextView) findViewById(R.id.tvhuohao);
		chicun = (TextView) findViewById(R.id.tvchicui);
		yuanjifen = (TextView) findViewById(R.id.tvYuanjifen);
		btnExchangeShop = (Button) findViewById(R.id.btnexchangeShop);
	}

	private void setListeners() {
		MyListener listener = new MyListener();
		ivBack.setOnClickListener(listener);
		tvReceiveAddress.setOnClickListener(listener);
		btnExchangeShop.setOnClickListener(listener);
	}

	// 监听器
	private class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_receiver_address:
				if (detail == null) break;
				Intent address = new Intent(ShopDetailActivity.this,
						ReceiverAddressActivity.class);// 收货地址
				// The current receiver details are passed along so the address screen opens with
				// them filled in. Request code 1 is matched in onActivityResult.
				address.putExtra("address", detail.getReceiverAddress());
				address.putExtra("name", detail.getReceiverName());
				address.putExtra("phone", detail.getReceiverPhone());
				startActivityForResult(address, 1);
				break;
			case R.id.btnexchangeShop:
				if (detail == null) break;
				// 请求服务器兑换
				model.ExchangeShop(loginId, id, detail.getReceiverName(),
						detail.getReceiverPhone(), detail.getReceiverAddress(),
						new ShopModel.submitAddressCallback() {
							@Override
							public void onSuccess(String success) {
								// The server's success text becomes the message of the dialog.
								alertDialog(success);
							}

							@Override
							public void onFaild(String faild) {
							}
						});
				break;
			}
		}
	}

	/**
	 * 提示对话框
	 * 
	 * @param text 提示内容
	 */
	public void alertDialog(String text) {
		// Shown first, then given the dialog_renzheng layout, so the lookups below find that
		// layout's views.
		dialog = new AlertDialog.Builder(ShopDetailActivity.this,
				R.style.dialog).show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_renzheng);
		TextView msg = (TextView) window.findViewById(R.id.textView2);
		msg.setText(text);
		TextView title = (TextView) window.findViewById(R.id.textView1);
		title.setText("提示");
		Button btnGoRenzheng = (Button) window.findViewById(R.id.button2);
		// Hiding button2 and blanking textView4 leaves button1, relabelled as confirm, as the only
		// action; it just dismisses the dialog.
		btnGoRenzheng.setVisibility(View.GONE);
		Button btnConfirm = (Button) window.findViewById(R.id.button1);
		btnConfirm.setText("确定");
		window.findViewById(R.id.textView4).setVisibility(View.INVISIBLE);
		window.findViewById(R.id.button1).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK && detail != null) {
				// All three receiver fields in detail are overwritten, so the next exchange
				// request sends the new values. The label then shows the new address. Before the
				// item has come, its load brings the address the address screen has saved.
				detail.setReceiverAddress(data.getStringExtra("address"));
				detail.setReceiverName(data.getStringExtra("name"));
				detail.setReceiverPhone(data.getStringExtra("phone"));
				tvReceiveAddress.setText(detail.getReceiverAddress());
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
