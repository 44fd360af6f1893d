package com.britevel.lu.view;

import com.britevel.lu.entity.dtomessageDetai.MessageDetail;

/**
 * Receives one detail object.
 */
public interface IMessageDetailView {

	void loadDetail(MessageDetail detail);

}
