/*
 * Shows the evaluations for one item, identified by the infoId and type extras, and lets the user
 * open the publishing screen for it. HomeModel loads the list asynchronously into the evaluates
 * field, and the adapter is built from that field. After a successful publish the list is loaded
 * again and pushed into the existing adapter. The infoId and type read in onCreate are reused for
 * every later load and are passed on to the publishing screen.
 */
package com.britevel.lu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.britevel.lu.R;
import com.britevel.lu.adapter.EvaluateAdapter;
import com.britevel.lu.entity.Evaluate;
import com.britevel.lu.model.impl.HomeModel;

import java.util.ArrayList;
import java.util.List;

public class EvaluateActivity extends BaseActivity {
	private List<Evaluate> evaluates = new ArrayList<Evaluate>();
	private ListView lvEvaluate ;
	private ImageView ivBack,ivTop;
	private TextView tvPublishEvaluate;
	private EvaluateAdapter adapter;
	private HomeModel model;
	private String infoId ;
	private int type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate);
		setViews();
		model = new HomeModel();
		infoId = getIntent().getStringExtra("infoId");
		// Without a type extra, the value 1 is used for both the load and the publishing screen.
		type = getIntent().getIntExtra("type", 1);
		model.onloadEvaluateinfo(infoId,type, new HomeModel.loadEvaluateinfoListCallback() {
			
			@Override
			public void getEvaluateinfo(List<Evaluate> evaluates) {
				// A null result becomes an empty list, so the first adapter is always built from a
				// non-null list.
				if (evaluates==null) {
					EvaluateActivity.this.evaluates=new ArrayList<Evaluate>();
					setAdapter();
				}else {
					EvaluateActivity.this.evaluates = evaluates;
					setAdapter();
				}
				
			}
		});
		setListeners();
	}
	private void setViews() {
		lvEvaluate = (ListView) findViewById(R.id.lv_evaluate);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvPublishEvaluate = (TextView) findViewById(R.id.tv_publishEvaluate);
		ivTop = (ImageView) findViewById(R.id.imageView1);
	}
	/**
	 * The adapter is built only on the first call. Later calls re-attach the same adapter without
	 * handing it the current evaluates field.
	 */
	private void setAdapter() {
		if (adapter==null) {
			adapter = new EvaluateAdapter(evaluates,EvaluateActivity.this);
			lvEvaluate.setAdapter(adapter);
		}else {
			lvEvaluate.setAdapter(adapter);
		}
		
	}
	private void setListeners() {
		MyListener listener = new MyListener();
		ivBack.setOnClickListener(listener);
		tvPublishEvaluate.setOnClickListener(listener);
		ivTop.setOnClickListener(listener);
	}
	private class MyListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				EvaluateActivity.this.finish();
				break;
			case R.id.imageView1:
				// Scrolls the list back to its first row.
				lvEvaluate.setSelection(0);
				break;
			case R.id.tv_publishEvaluate:
				Intent publishEvaluate = new Intent(EvaluateActivity.this,PublishEvaluateActivity.class);
				publishEvaluate.putExtra("infoId", infoId);
				publishEvaluate.putExtra("type", type);
				// Request code 1 is the value onActivityResult matches to decide whether to
				// reload.
				startActivityForResult(publishEvaluate, 1);
				break;
			default:
				break;
			}
		}}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// Only a RESULT_OK return triggers the reload. Backing out of the publishing screen
			// leaves the list as it is.
			if (resultCode==RESULT_OK) {
				model.onloadEvaluateinfo(infoId,type, new HomeModel.loadEvaluateinfoListCallback() {
					
					@Override
					public void getEvaluateinfo(List<Evaluate> evaluates) {
						EvaluateActivity.this.evaluates = evaluates;
						// setEvaluates followed by notifyDataSetChanged updates the existing
						// adapter in place instead of building a new one.
						adapter.setEvaluates(EvaluateActivity.this.evaluates);
						adapter.notifyDataSetChanged();
					}
				});
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}}
