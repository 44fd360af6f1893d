package com.britevel.lu.presenter;

public interface IRegistPresenter {

	void regist(String loginname, String email, String invitecode, String psd);

}
