/*
 * Declares two calls that take a loginId plus string fields and return nothing. Each reports its
 * outcome through the AsyncCallback passed last. QiYeRenZheng adds companyName, businessLicense
 * and contact.
 */
package com.britevel.lu.model;

public interface IRenZhengModel extends Imodel {
    /**
     * 实名认证
     *
     * @param callback
     */
    public void ShiMingRenZheng(String loginId,String name,String idCard,String address,String myPhoto
            ,String cardJust,String cardBack,AsyncCallback callback);
    /**
     * 企业认证
     *
     * @param callback
     */
    public void QiYeRenZheng(String loginId,String companyName,String businessLicense,String address,String contact,String myPhoto
            ,String cardJust,String cardBack,AsyncCallback callback);
}
