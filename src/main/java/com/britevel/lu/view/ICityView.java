/*
 * Receives two city lists to show: hot cities and ProvinceCity entries.
 */
package com.britevel.lu.view;

import com.britevel.lu.entity.dtocity.HotCity;
import com.britevel.lu.entity.dtocity.ProvinceCity;

import java.util.List;

public interface ICityView {
	void loadHotCityList(List<HotCity> cityList);
	void loadCountryCityList(List<ProvinceCity> list);
}
