// Stand-in for the Hyphenate EaseUI kit's EaseUser: a chat user by name.
package com.hyphenate.easeui.domain;

public class EaseUser {
	protected final String username;

	public EaseUser(String username) {
		this.username = username;
	}
}
