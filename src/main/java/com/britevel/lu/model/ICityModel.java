package com.britevel.lu.model;

/**
 * Both loads report their result through the callback and not through a return value.
 */
public interface ICityModel extends Imodel {

    /**
     * 加载热门城市
     *
     * @param callback
     */
    abstract void loadHotCityList(AsyncCallback callback);

    /**
     * 加载城市列表
     *
     * @param callback
     */
    abstract void loadCountryCityList(AsyncCallback callback);
}
