/*
 * Lets a signed-in user write a comment about an item and publish it through HomeModel. The item
 * id and a type come from the launching intent. Submitting checks the stored user id and non-empty
 * text before calling publishEvaluate, and on success it toasts the returned message, sets
 * RESULT_OK and closes. A text watcher keeps a live "n/200" counter.
 */
package com.britevel.lu.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.britevel.lu.R;
import com.britevel.lu.model.impl.HomeModel;
import com.britevel.lu.model.impl.MyModel;

import java.io.UnsupportedEncodingException;

/**  
 * 发布评价
 */
public class PublishEvaluateActivity extends BaseActivity {
	private ImageView ivBack;
	private EditText etEvaluate;
	private TextView tvNumber;
	private Button btnPublishEvaluate;
	private HomeModel model;
	private int type;
	private String infoId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_evaluate);
		setViews();
		model = new HomeModel();
		
		infoId = getIntent().getStringExtra("infoId");
		// Falls back to 1 when the caller sends no type extra.
		type = getIntent().getIntExtra("type", 1);
		setListeners();
	}

	private void setViews() {
		ivBack = (ImageView) findViewById(R.id.imageView1);
		etEvaluate = (EditText) findViewById(R.id.editText1);
		tvNumber = (TextView) findViewById(R.id.textView3);
		btnPublishEvaluate = (Button) findViewById(R.id.textView2);
	}

	private void setListeners() {
		EdtextChangedListener etChangedListener = new EdtextChangedListener();
		etEvaluate.addTextChangedListener(etChangedListener);
		MyListener listener = new MyListener();
		ivBack.setOnClickListener(listener);
		btnPublishEvaluate.setOnClickListener(listener);
	}

	private class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageView1:
				PublishEvaluateActivity.this.finish();
				break;
			case R.id.textView2:
				SharedPreferences pref= getSharedPreferences("autoLogin",
						MODE_PRIVATE);
				String id = pref.getString("id", "");
				// Not trimmed, so text made only of spaces passes the empty check.
				String content = etEvaluate.getText().toString();
				// The login check runs before the content check, so a signed-out user sees only
				// the login toast.
				if ("".equals(id)){
					Toast.makeText(PublishEvaluateActivity.this, "请登录账号!",
							Toast.LENGTH_SHORT).show();
				}else if(content.length() == 0){
					Toast.makeText(PublishEvaluateActivity.this, "请输入评论内容!",
							Toast.LENGTH_SHORT).show();
				}else {
					try {
						// publishEvaluate declares UnsupportedEncodingException, so the call must
						// sit in this try. Neither onError nor the catch shows anything, and the
						// screen stays open.
						model.publishEvaluate(id, infoId, type, content, new MyModel.messageCallback() {
							
							@Override
							public void onSuccess(String success) {
								Toast.makeText(PublishEvaluateActivity.this, success, Toast.LENGTH_SHORT).show();
								//设置返回值
								PublishEvaluateActivity.this.setResult(RESULT_OK);
								PublishEvaluateActivity.this.finish();
							}
							@Override
							public void onError(String error) {
							}
						});
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
		}
	}
	// 监听输入文本长度
	private class EdtextChangedListener implements TextWatcher {
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Runs on each edit with the full new text, so 35 characters show "35/200". At 200 or
			// more characters it also shows a warning toast, again on every further change.
			tvNumber.setText(s.length() + "/200");
			if (s.length() >= 200) {
				Toast.makeText(PublishEvaluateActivity.this, "你输入的字数已超过限制！",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

}
