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
			String myIDcard, String IDcardSign, String Zhengmian, String Fanmian) {
		model.ShiMingRenZheng(loginId, TrueName, IDcard, myIDcard, IDcardSign,
				Zhengmian, Fanmian, new Imodel.AsyncCallback() {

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

	@Override
    public void QiYeRenZheng(String loginId, String companyName, String companyNumber, String businessNumber, String companyPeople, String myIdCard, String ZhengMian, String FanMian) {
        model.QiYeRenZheng(loginId,companyName,companyNumber,businessNumber,companyPeople,myIdCard,ZhengMian,FanMian, new Imodel.AsyncCallback() {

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
