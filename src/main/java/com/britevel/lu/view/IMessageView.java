/*
 * Receives a list of message entities through a single callback.
 */
package com.britevel.lu.view;

import com.britevel.lu.entity.message;

import java.util.List;

public interface IMessageView {

	void loadMessage(List<message> list);

}
