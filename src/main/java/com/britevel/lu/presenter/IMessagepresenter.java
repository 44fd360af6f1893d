/*
 * Declares a single request to load the message list.
 */
package com.britevel.lu.presenter;

public interface IMessagepresenter {

	void loadMessageList();
	
}
