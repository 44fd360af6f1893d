/*
 * Receives a registration outcome: success without data, or failure with a message.
 */
package com.britevel.lu.view;

public interface IRegistView {
	void registSuccess();
	void registFailed(String message);
}
