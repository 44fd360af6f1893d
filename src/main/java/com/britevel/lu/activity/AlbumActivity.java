/*
 * Displays a grid of picture paths received under "show" and lets the user remove pictures or add
 * more. A tap on the cell just past the last picture opens the picker with the current list, and
 * the picker's result is passed straight back to this screen's caller. The select button does the
 * same with the list as it stands here. Each result carries the list under "show" and echoes the
 * received "title".
 */
package com.britevel.lu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.britevel.lu.R;
import com.britevel.lu.adapter.ShowPictureAdapter;

import java.util.ArrayList;

/**
 * 图片展示的界面
 * */
public class AlbumActivity extends BaseActivity {
	
	private GridView gvShow;
	private TextView tvNumber;
	private final int REQUEST_CODE_SELECT_TWO = 0X5;
	private ShowPictureAdapter adapter;
	private ArrayList<String> selectedPicture=new ArrayList<String>();
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		// If the starter passes no list this is null, and the count label below keeps its layout
		// text.
		selectedPicture = (ArrayList<String>) getIntent().getSerializableExtra("show");
		title=getIntent().getStringExtra("title");
		initview();
		adapter=new ShowPictureAdapter(this, selectedPicture);
		gvShow.setAdapter(adapter);
		if(selectedPicture!=null){
			tvNumber.setText(selectedPicture.size() + "张");
		}
		gvShow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the slot one past the last picture opens the picker; with 3 pictures only
				// position 3 does, and taps on the pictures themselves do nothing.
				if(selectedPicture.size()==position){
					Intent intent = new Intent(AlbumActivity.this, SelectPictureActivity.class);
					intent.putExtra("select", selectedPicture);
					intent.putExtra("title", title);
					startActivityForResult(intent, REQUEST_CODE_SELECT_TWO);
				}
			}
		});
		adapter.setOnDelImageListener(new ShowPictureAdapter.OnDelImageListener() {
			@Override
			public void onDelImage(int position) {
				// The adapter is given the list again so the grid redraws without the removed
				// picture, and the count label follows the new size.
				selectedPicture.remove(position);
				adapter.setSelectedPicture(selectedPicture);
				tvNumber.setText(selectedPicture.size()+"张");
			}
		});
	}

	private void initview() {
		gvShow = (GridView) findViewById(R.id.gridView1);
		tvNumber = (TextView) findViewById(R.id.textView1);
	}
	
	/**
	 * 选择照片
	 * @param view
	 */
	public void selectPicture(View view) {
		Intent data0 = new Intent();
		data0.putExtra("show", selectedPicture);
		data0.putExtra("title", title);
		setResult(RESULT_OK, data0);
		finish();
	}

	/**
	 * 返回
	 * @param view
	 */
	public void back(View view) {
		finish();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case REQUEST_CODE_SELECT_TWO:
				selectedPicture = (ArrayList<String>) data.getSerializableExtra("show");
				Intent data0 = new Intent();
				data0.putExtra("show", selectedPicture);
				data0.putExtra("title", title);
				setResult(RESULT_OK, data0);
				finish();
				break;
			}
		}
	}
}
