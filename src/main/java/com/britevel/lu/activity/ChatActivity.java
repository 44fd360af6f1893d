/*
 * Shows the history of one Hyphenate conversation and sends text messages to the same partner.
 * onCreate finishes at once when the partner is the signed-in account. Otherwise it binds the
 * views, sets the heading and attaches ChatAdapter. refresh reloads the whole conversation in
 * onResume and after each send, and ChatAdapter picks each row's side by comparing the sender with
 * the partner id.
 */
package com.britevel.lu.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.britevel.lu.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

/**
 * 在线聊天: the conversation with the user in "userId" ("title" is the heading); text typed here is
 * sent to that user. The peer's messages stand on the left, one's own on the right.
 */
public class ChatActivity extends BaseActivity {
	private ImageView ivBack;
	private TextView tvTitle;
	private ListView lvMessage;
	private EditText etMessage;
	private Button btnSend;
	private String userId;
	private ChatAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userId = getIntent().getStringExtra("userId");
		// The early return leaves adapter null, which is why onResume checks it.
		if (userId.equals(EMClient.getInstance().getCurrentUser())) {
			Toast.makeText(this, R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		setContentView(R.layout.activity_chat);
		setViews();
		tvTitle.setText(getIntent().getStringExtra("title"));
		adapter = new ChatAdapter();
		lvMessage.setAdapter(adapter);
		setListeners();
	}

	private void setViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		lvMessage = (ListView) findViewById(R.id.message_list);
		etMessage = (EditText) findViewById(R.id.et_sendmessage);
		btnSend = (Button) findViewById(R.id.btn_send);
	}

	private void setListeners() {
		MyListener listener = new MyListener();
		ivBack.setOnClickListener(listener);
		btnSend.setOnClickListener(listener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// adapter is null only when onCreate returned early.
		if (adapter != null) {
			refresh();
		}
	}

	private void refresh() {
		// Clears and re-adds every message so the list matches the conversation exactly; selecting
		// count-1 brings the newest message into view.
		adapter.clear();
		adapter.addAll(EMClient.getInstance().chatManager().getConversation(userId).getAllMessages());
		lvMessage.setSelection(adapter.getCount() - 1);
	}

	private class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.btn_send:
				String content = etMessage.getText().toString().trim();
				// Input that is empty after trimming is ignored and left in the box.
				if (content.length() > 0) {
					// The list is refreshed right after the message is handed to the chat manager.
					EMClient.getInstance().chatManager().sendMessage(
							EMMessage.createTxtSendMessage(content, userId));
					etMessage.setText("");
					refresh();
				}
				break;
			default:
				break;
			}
		}
	}

	private class ChatAdapter extends ArrayAdapter<EMMessage> {
		ChatAdapter() {
			super(ChatActivity.this, android.R.layout.simple_list_item_1);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = (TextView) super.getView(position, convertView, parent);
			EMMessage message = getItem(position);
			tv.setText(((EMTextMessageBody) message.getBody()).getMessage());
			// Rows reuse simple_list_item_1 views, so gravity is set on every bind to undo a
			// recycled row's setting; any sender other than userId goes to the right.
			tv.setGravity(userId.equals(message.getFrom()) ? Gravity.LEFT : Gravity.RIGHT);
			return tv;
		}
	}
}
