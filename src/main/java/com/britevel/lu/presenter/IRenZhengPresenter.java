/*
 * Declares ShiMingRenZheng and QiYeRenZheng submissions; both take a login id, an address, myPhoto
 * and two further strings besides their own fields.
 */
package com.britevel.lu.presenter;

public interface IRenZhengPresenter {

	void ShiMingRenZheng(String loginId, String TrueName, String IDcard,
			String address, String myPhoto, String Zhengmian,
			String Fanmian);

	void QiYeRenZheng(String loginId, String companyName, String businessLicense,
			String address, String contact, String myPhoto,
			String ZhengMian, String FanMian);

}
