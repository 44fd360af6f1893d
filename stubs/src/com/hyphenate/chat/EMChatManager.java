// Stand-in for the Hyphenate IM SDK's EMChatManager: keeps every user's conversations in memory; a
// sent message goes into the conversation of the sender and into that of the receiver.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
	/** Conversations by "owner/peer". */
	private final Map<String, EMConversation> conversations = new HashMap<>();

	/** The conversations live in memory already. */
	public void loadAllConversations() {
	}

	/** The current user's conversation with username (empty when they have not chatted yet). */
	public EMConversation getConversation(String username) {
		return conversation(EMClient.getInstance().getCurrentUser(), username);
	}

	/** The current user's conversations by the other user's name. */
	public synchronized Map<String, EMConversation> getAllConversations() {
		Map<String, EMConversation> all = new HashMap<>();
		String prefix = EMClient.getInstance().getCurrentUser() + "/";
		for (Map.Entry<String, EMConversation> e : conversations.entrySet()) {
			if (e.getKey().startsWith(prefix)) {
				all.put(e.getKey().substring(prefix.length()), e.getValue());
			}
		}
		return all;
	}

	public void sendMessage(EMMessage message) {
		conversation(message.getFrom(), message.getTo()).add(message);
		conversation(message.getTo(), message.getFrom()).add(message);
	}

	private synchronized EMConversation conversation(String owner, String peer) {
		String key = owner + "/" + peer;
		EMConversation conversation = conversations.get(key);
		if (conversation == null) {
			conversation = new EMConversation();
			conversations.put(key, conversation);
		}
		return conversation;
	}
}
