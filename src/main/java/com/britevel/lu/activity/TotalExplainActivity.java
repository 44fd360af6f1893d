package com.britevel.lu.activity;

import android.os.Bundle;
import android.view.View;

import com.britevel.lu.R;

/**
 * 积分说明: a fixed text on how points are earned and spent.
 */
public class TotalExplainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_totalexplain);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
