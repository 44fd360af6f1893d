// Stand-in for the Baidu map SDK's Overlay: one marker or line that a BaiduMap holds.
package com.baidu.mapapi.map;

public class Overlay {
	private final BaiduMap map;
	final OverlayOptions options;

	Overlay(BaiduMap map, OverlayOptions options) {
		this.map = map;
		this.options = options;
	}

	public void remove() {
		map.removeOverlay(this);
	}
}
