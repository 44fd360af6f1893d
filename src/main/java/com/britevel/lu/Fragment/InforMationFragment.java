/*
 * Lists the chat conversations held by the Hyphenate client, one row per partner showing the
 * partner id and the text of the latest message. A tap on a row opens ChatActivity, and the system
 * row opens SystemInformationActivity. loadConversations rebuilds the list from scratch in
 * onResume and whenever the fragment is shown again. peers is kept parallel to the adapter rows,
 * so a row index maps straight to the partner id.
 */
package com.britevel.lu.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.britevel.lu.R;
import com.britevel.lu.activity.ChatActivity;
import com.britevel.lu.activity.SystemInformationActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 消息 tab: the system-notification row and the user's chat conversations, each with its last
 * message; a conversation opens the chat with that user.
 */
public class InforMationFragment extends Fragment {
	private View view;
	private RelativeLayout rlSystemMessage;
	private ListView lvConversation;
	private ArrayAdapter<String> adapter;
	// The chat partner of each row, in the adapter's order.
	private List<String> peers = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_information, null);
		rlSystemMessage = (RelativeLayout) view.findViewById(R.id.rl_message);
		lvConversation = (ListView) view.findViewById(R.id.lv_message);
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		lvConversation.setAdapter(adapter);
		rlSystemMessage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), SystemInformationActivity.class));
			}
		});
		lvConversation.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent chat = new Intent(getActivity(), ChatActivity.class);
				// The partner id serves both as the chat target and as the heading of the chat
				// screen.
				chat.putExtra("userId", peers.get(position));
				chat.putExtra("title", peers.get(position));
				startActivity(chat);
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		loadConversations();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			loadConversations();
		}
	}

	private void loadConversations() {
		// Both lists are cleared together so that row i and peers.get(i) stay in step.
		peers.clear();
		adapter.clear();
		for (Map.Entry<String, EMConversation> entry : EMClient.getInstance().chatManager()
				.getAllConversations().entrySet()) {
			List<EMMessage> messages = entry.getValue().getAllMessages();
			// Conversations with no local messages get neither a row nor a peers entry, keeping
			// the two lists aligned.
			if (!messages.isEmpty()) {
				peers.add(entry.getKey());
				// The last element of getAllMessages is taken as the newest, and its body is read
				// as a text body.
				adapter.add(entry.getKey() + "：" + ((EMTextMessageBody) messages
						.get(messages.size() - 1).getBody()).getMessage());
			}
		}
	}
}
