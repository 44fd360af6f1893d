/*
 * Declares a registration request taking mobile, SMS code, password and recommend code.
 */
package com.britevel.lu.presenter;

public interface IRegistPresenter {

	void regist(String mobile, String smsCode, String password, String recommendCode);

}
