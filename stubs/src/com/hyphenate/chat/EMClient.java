// Stand-in for the Hyphenate IM SDK's EMClient: there is no IM server, so the accounts, the login
// and the chat messages are kept in this process's memory.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMClient {
	private static final EMClient instance = new EMClient();
	/** Password of each account, by user name. */
	private final Map<String, String> accounts = new HashMap<>();
	private final EMChatManager chatManager = new EMChatManager();
	private final EMGroupManager groupManager = new EMGroupManager();
	private String currentUser;

	public static EMClient getInstance() {
		return instance;
	}

	public synchronized void createAccount(String username, String password) throws HyphenateException {
		if (accounts.containsKey(username)) {
			throw new HyphenateException(203, "user " + username + " already exists");
		}
		accounts.put(username, password);
	}

	public void login(String username, String password, EMCallBack callback) {
		String stored;
		synchronized (this) {
			stored = accounts.get(username);
			if (stored != null && stored.equals(password)) {
				currentUser = username;
			}
		}
		if (stored == null) {
			callback.onError(204, "user " + username + " does not exist");
		} else if (!stored.equals(password)) {
			callback.onError(202, "wrong password");
		} else {
			callback.onSuccess();
		}
	}

	public void logout(boolean unbindToken, EMCallBack callback) {
		synchronized (this) {
			currentUser = null;
		}
		callback.onSuccess();
	}

	public synchronized String getCurrentUser() {
		return currentUser;
	}

	public EMChatManager chatManager() {
		return chatManager;
	}

	public EMGroupManager groupManager() {
		return groupManager;
	}
}
