/*
 * Passes the four registration fields unchanged to a UserModel it creates and tells the regist
 * view whether registration succeeded or failed; nothing from the model's success result is
 * forwarded.
 */
package com.britevel.lu.presenter.impl;

import com.britevel.lu.model.IUserModel;
import com.britevel.lu.model.Imodel;
import com.britevel.lu.model.impl.UserModel;
import com.britevel.lu.presenter.IRegistPresenter;
import com.britevel.lu.view.IRegistView;

public class RegistPresenter implements IRegistPresenter {

	private IRegistView view;
	private IUserModel model;

	public RegistPresenter(IRegistView view) {
		this.view = view;
		model = new UserModel();
	}

	@Override
	public void regist(String mobile, String smsCode, String password,
			String recommendCode) {
		model.regist(mobile, smsCode, password, recommendCode, new Imodel.AsyncCallback() {

			@Override
			public void onSuccess(Object success) {
				view.registSuccess();
			}

			@Override
			public void onError(Object error) {
				// Relies on a non-null error object; its string form is the failure text handed to
				// the view.
				view.registFailed(error.toString());
			}
		});
	}

}
