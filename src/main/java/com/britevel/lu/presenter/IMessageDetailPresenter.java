/*
 * Declares a request to load one message's detail by its integer id.
 */
package com.britevel.lu.presenter;

public interface IMessageDetailPresenter {

	public void loadMessageDetail(int id);
	
}
