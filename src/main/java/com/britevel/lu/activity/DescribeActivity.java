/*
 * Edits a block of description text and returns it to the activity that started this screen. The
 * caller's "content" extra pre-fills the editor. Submit returns the trimmed text as the "describe"
 * extra with RESULT_OK, and back just finishes. Clear asks for confirmation in a dialog before it
 * empties the editor.
 */
package com.britevel.lu.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevel.lu.R;

public class DescribeActivity extends BaseActivity {

	private ImageView ivBack;
	private TextView tvClear;
	private Dialog dialog;
	private TextView tvSubmit;
	private EditText etDescribe;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_describe);
		setViews();
		setListeners();
	}

	private void setViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvClear = (TextView) findViewById(R.id.textView3);
		etDescribe = (EditText) findViewById(R.id.editText1);
		tvSubmit = (TextView) findViewById(R.id.textView2);
		// The caller's current text is loaded, so editing continues from it rather than starting
		// blank.
		String content = getIntent().getStringExtra("content");
		etDescribe.setText(content);
	}

	private void setListeners() {
		MyListener listener = new MyListener();
		ivBack.setOnClickListener(listener);
		tvClear.setOnClickListener(listener);
		tvSubmit.setOnClickListener(listener);
	}

	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Leaving by the back icon sets no result, so the caller gets RESULT_CANCELED with no
			// data.
			case R.id.iv_back:
				DescribeActivity.this.finish();
				break;
			case R.id.textView2:
				// Trimming means an entry of only spaces comes back as an empty string.
				String descibes = etDescribe.getText().toString().trim();
				Intent describe = new Intent();
				describe.putExtra("describe", descibes);
				setResult(RESULT_OK, describe);
				finish();
				break;
			case R.id.textView3:
				// The dialog is shown first and its window content is then replaced with the hint
				// layout. Its buttons are looked up in that window afterwards: button1 confirms
				// and button2 only dismisses. The dialog is kept in a field so both inner
				// listeners can dismiss it.
				dialog = new AlertDialog.Builder(DescribeActivity.this,
						R.style.dialog).show();
				Window window = dialog.getWindow();
				window.setContentView(R.layout.dialog_hint);
				TextView tvHint = (TextView) window
						.findViewById(R.id.textView2);
				tvHint.setText("确定要清空描述内容？");
				Button bSure = (Button) window.findViewById(R.id.button1);
				bSure.setText("确定");
				window.findViewById(R.id.button2).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
				window.findViewById(R.id.button1).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Clearing only empties the editor; nothing reaches the caller
								// until submit is pressed.
								etDescribe.setText("");
								dialog.dismiss();
							}
						});
				break;
			default:
				break;
			}
		}
	}
}
