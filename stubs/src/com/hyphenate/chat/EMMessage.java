// Stand-in for the Hyphenate IM SDK's EMMessage: a text message from the current user to another.
package com.hyphenate.chat;

public class EMMessage {
	private final String from;
	private final String to;
	private final EMTextMessageBody body;

	private EMMessage(String from, String to, EMTextMessageBody body) {
		this.from = from;
		this.to = to;
		this.body = body;
	}

	public static EMMessage createTxtSendMessage(String content, String toUser) {
		return new EMMessage(EMClient.getInstance().getCurrentUser(), toUser, new EMTextMessageBody(content));
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public EMTextMessageBody getBody() {
		return body;
	}
}
