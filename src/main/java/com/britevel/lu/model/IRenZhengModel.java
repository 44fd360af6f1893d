package com.britevel.lu.model;

/**
 * The two calls take their string arguments in different orders. Callers must match each signature
 * separately, since a swap still compiles.
 */
public interface IRenZhengModel extends Imodel {
    /**
     * 实名认证
     *
     * @param callback
     */
    public void ShiMingRenZheng(String name,String address,String contact,String businessLicese,String idCard
            ,String card_just,String card_back,AsyncCallback callback);
    /**
     * 企业认证
     *
     * @param callback
     */
    public void QiYeRenZheng(String name,String IdCard,String address,String myPhoto,String card_just,String card_back
            ,String contact,String businessLicese,AsyncCallback callback);
}
