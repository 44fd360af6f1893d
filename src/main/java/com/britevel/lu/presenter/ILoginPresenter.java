/*
 * Declares a single login request taking a login name and a password.
 */
package com.britevel.lu.presenter;

public interface ILoginPresenter {

	void login(String loginname, String psd);

}
