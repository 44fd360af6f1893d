/*
 * Declares requests for loading the hot-city list and the country-city list.
 */
package com.britevel.lu.presenter;

public interface ICityPresenter {

	void loadHotCityList();

	void loadCountryCityList();

}
