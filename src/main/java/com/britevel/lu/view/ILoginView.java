/*
 * Receives a login outcome: success without data, or failure with a message.
 */
package com.britevel.lu.view;

public interface ILoginView {
	void loginSuccess();
	void loginFailed(String message);
}
