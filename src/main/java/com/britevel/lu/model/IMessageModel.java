package com.britevel.lu.model;

/**
 * The detail load takes an int message id. The result, or any failure, arrives only through the
 * callback.
 */
public interface IMessageModel extends Imodel {

    /**
     * 加载信息列表
     *
     * @param callback
     */
    abstract void loadMessageList(AsyncCallback callback);

    /**
     * 加载信息详情
     *
     * @param messageId
     * @param callback
     */
    abstract void loadMessageDetail(int messageId,AsyncCallback callback);
}
