/*
 * Relays both ShiMingRenZheng and QiYeRenZheng submissions to a RenZhengModel it creates, keeping
 * the argument order unchanged. Both paths report through the same two view methods, so the view
 * has no way to tell from the call which submission finished.
 */
package com.britevel.lu.presenter.impl;

import com.britevel.lu.model.IRenZhengModel;
import com.britevel.lu.model.Imodel;
import com.britevel.lu.model.impl.RenZhengModel;
import com.britevel.lu.presenter.IRenZhengPresenter;
import com.britevel.lu.view.IRenZhengView;

public class RenZhengPresenter implements IRenZhengPresenter {

	private IRenZhengView view;
	private IRenZhengModel model;

	public RenZhengPresenter(IRenZhengView view) {
		this.view = view;
		model = new RenZhengModel();
	}

	@Override
	public void ShiMingRenZheng(String loginId, String TrueName, String IDcard,
			String address, String myPhoto, String Zhengmian, String Fanmian) {
		model.ShiMingRenZheng(loginId, TrueName, IDcard, address, myPhoto,
				Zhengmian, Fanmian, new Imodel.AsyncCallback() {

					@Override
					public void onSuccess(Object success) {
						// The model's success object is passed through untouched, so the view
						// decides how to read it.
						view.RenZhengSuccess(success);
					}

					@Override
					public void onError(Object error) {
						// error must be non-null; its toString() becomes the failure message.
						view.RenZhengFailed(error.toString());
					}
				});
	}

	@Override
    public void QiYeRenZheng(String loginId, String companyName, String businessLicense, String address, String contact, String myPhoto, String ZhengMian, String FanMian) {
        // Every parameter is a String, so a swapped argument would still compile; the order must
        // match the model's QiYeRenZheng signature exactly.
        model.QiYeRenZheng(loginId,companyName,businessLicense,address,contact,myPhoto,ZhengMian,FanMian, new Imodel.AsyncCallback() {

            @Override
            public void onSuccess(Object success) {
                view.RenZhengSuccess(success);
            }

            @Override
            public void onError(Object error) {
                view.RenZhengFailed(error.toString());
            }
        });
    }

}
