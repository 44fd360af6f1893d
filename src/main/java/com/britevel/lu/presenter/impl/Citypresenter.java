/*
 * Bridges a city view and a CityModel: each load call hands the model an anonymous callback, and
 * on success that callback casts the untyped result to a list and pushes it to the view. The
 * presenter creates and owns its model, while the caller supplies the view, which must be non-null
 * before any load starts.
 */
package com.britevel.lu.presenter.impl;

import com.britevel.lu.entity.dtocity.HotCity;
import com.britevel.lu.entity.dtocity.ProvinceCity;
import com.britevel.lu.model.ICityModel;
import com.britevel.lu.model.Imodel;
import com.britevel.lu.model.impl.CityModel;
import com.britevel.lu.presenter.ICityPresenter;
import com.britevel.lu.view.ICityView;

import java.util.List;

public class Citypresenter implements ICityPresenter {

	private ICityView view;
	private ICityModel model;

	public Citypresenter(ICityView view) {
		this.view = view;
		model = new CityModel();
	}

	@Override
	public void loadHotCityList() {
		model.loadHotCityList(new Imodel.AsyncCallback() {

			@Override
			public void onSuccess(Object success) {
				// The cast is unchecked for the element type, so the model must deliver a List of
				// HotCity; a wrong element type fails only later, when the view reads an item.
				List<HotCity> hotCitys = (List<HotCity>) success;
				view.loadHotCityList(hotCitys);
			}

			@Override
			public void onError(Object error) {

			}
		});
	}

	@Override
	public void loadCountryCityList() {
		model.loadCountryCityList(new Imodel.AsyncCallback() {

			@Override
			public void onSuccess(Object success) {
				// Same contract here: the model's success value must be a List of ProvinceCity.
				List<ProvinceCity> countryCitys = (List<ProvinceCity>) success;
				view.loadCountryCityList(countryCitys);
			}

			@Override
			public void onError(Object error) {

			}
		});
	}

}
