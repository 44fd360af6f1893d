/*
 * Loads one message detail by id through a MessageModel it creates and passes the result to the
 * detail view.
 */
package com.britevel.lu.presenter.impl;

import com.britevel.lu.entity.dtomessageDetai.MessageDetail;
import com.britevel.lu.model.IMessageModel;
import com.britevel.lu.model.Imodel;
import com.britevel.lu.model.impl.MessageModel;
import com.britevel.lu.presenter.IMessageDetailPresenter;
import com.britevel.lu.view.IMessageDetailView;

public class MessageDetailPresenter implements IMessageDetailPresenter {

	private IMessageModel model;
	private IMessageDetailView view;

	public MessageDetailPresenter(IMessageDetailView view) {
		this.view = view;
		model = new MessageModel();
	}

	@Override
	public void loadMessageDetail(int id) {
		model.loadMessageDetail(id, new Imodel.AsyncCallback() {
			
			@Override
			public void onSuccess(Object success) {
				// The model must deliver a MessageDetail here; any other type throws
				// ClassCastException inside the callback.
				MessageDetail messageDetail = (MessageDetail) success;
				view.loadDetail(messageDetail);
			}
			
			@Override
			public void onError(Object error) {
				
			}
		});
	}

}
