// Stand-in for the Hyphenate IM SDK's EMConversation: the messages between two users, oldest first.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	private final List<EMMessage> messages = new ArrayList<>();

	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<>(messages);
	}

	synchronized void add(EMMessage message) {
		messages.add(message);
	}
}
