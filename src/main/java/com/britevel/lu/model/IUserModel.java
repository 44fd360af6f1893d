/*
 * Declares login and regist, which return nothing and deliver their results through the
 * AsyncCallback argument passed last.
 */
package com.britevel.lu.model;

public interface IUserModel extends Imodel {
    /**
     * 用户登录
     *
     * @param callback
     */
    public void login(String username, String password, AsyncCallback callback);

    /**
     * 用户注册
     *
     * @param callback
     */
    public void regist(String mobile, String smsCode, String password, String recommendCode, AsyncCallback callback);
}
