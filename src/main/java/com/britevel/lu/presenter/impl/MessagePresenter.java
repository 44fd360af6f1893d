/*
 * Requests the message list from its own MessageModel and hands the resulting list to the message
 * view.
 */
package com.britevel.lu.presenter.impl;

import com.britevel.lu.entity.message;
import com.britevel.lu.model.IMessageModel;
import com.britevel.lu.model.Imodel;
import com.britevel.lu.model.impl.MessageModel;
import com.britevel.lu.presenter.IMessagepresenter;
import com.britevel.lu.view.IMessageView;

import java.util.List;

public class MessagePresenter implements IMessagepresenter {

	private IMessageModel model;
	private IMessageView view;

	public MessagePresenter(IMessageView view) {
		this.view = view;
		model = new MessageModel();
	}

	@Override
	public void loadMessageList() {
		model.loadMessageList(new Imodel.AsyncCallback() {
			
			@Override
			public void onSuccess(Object success) {
				// Unchecked cast: the model's success value must be a List of message objects,
				// otherwise the failure shows up only when an element is used.
				List<message> mesages = (List<message>) success;
				view.loadMessage(mesages);
			}
			
			@Override
			public void onError(Object error) {
				
			}
		});
	}

}
