package com.britevel.lu.view;

import com.britevel.lu.entity.dtomessageDetai.MessageDetail;

/**
 * Receives one detail object despite the parameter name.
 */
public interface IMessageDetailView {

	void loadDetail(MessageDetail list);

}
