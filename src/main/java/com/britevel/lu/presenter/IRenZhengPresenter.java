package com.britevel.lu.presenter;

public interface IRenZhengPresenter {

	void ShiMingRenZheng(String loginId, String TrueName, String IDcard,
			String myIDcard, String IDcardSign, String Zhengmian,
			String Fanmian);

	void QiYeRenZheng(String loginId, String companyName, String companyNumber,
			String businessNumber, String companyPeople, String myIdCard,
			String ZhengMian, String FanMian);

}
