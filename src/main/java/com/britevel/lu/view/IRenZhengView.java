/*
 * Receives an outcome: success with an untyped content object, or failure with a message.
 */
package com.britevel.lu.view;

public interface IRenZhengView {
	void RenZhengSuccess(Object content);
	void RenZhengFailed(String message);
}
