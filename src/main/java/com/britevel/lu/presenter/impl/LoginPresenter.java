/*
 * Forwards a login to a UserModel it creates itself and reports the outcome to the supplied login
 * view; the model's success payload is ignored, so only the fact of success reaches the view.
 */
package com.britevel.lu.presenter.impl;

import com.britevel.lu.model.IUserModel;
import com.britevel.lu.model.Imodel;
import com.britevel.lu.model.impl.UserModel;
import com.britevel.lu.presenter.ILoginPresenter;
import com.britevel.lu.view.ILoginView;

public class LoginPresenter implements ILoginPresenter {

	private ILoginView view;
	private IUserModel model;

	public LoginPresenter(ILoginView view) {
		this.view = view;
		model = new UserModel();
	}

	@Override
	public void login(String loginname, String psd) {
		model.login(loginname, psd, new Imodel.AsyncCallback() {

			@Override
			public void onSuccess(Object success) {
				view.loginSuccess();
			}

			@Override
			public void onError(Object error) {
				// Needs a non-null error from the model; its string form becomes the failure text
				// passed to the view.
				view.loginFailed(error.toString());
			}
		});
	}

}
