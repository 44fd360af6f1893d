/*
 * Loads the QR image from the URL passed in the intent with Glide and shows the invite code under
 * it after a label; the back arrow finishes the screen.
 */
package com.britevel.lu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevel.lu.R;
import com.bumptech.glide.Glide;

/**
 * 我的二维码: shows the QR image ("erweima" URL) and the invite code ("invitecode").
 */
public class MyErweimaActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_erweima);
		ImageView ivQrcode = (ImageView) findViewById(R.id.my_qrcode);
		TextView tvInviteCode = (TextView) findViewById(R.id.textView1);
		// Glide.with(this) ties the request to this activity's lifecycle, so the load stops when
		// the activity is destroyed.
		Glide.with(this).load(getIntent().getStringExtra("erweima")).into(ivQrcode);
		// String concatenation turns a missing extra into the text null after the label.
		tvInviteCode.setText("邀请码：" + getIntent().getStringExtra("invitecode"));
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
