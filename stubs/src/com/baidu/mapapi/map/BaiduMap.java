// Stand-in for the Baidu map SDK's BaiduMap: keeps the overlays and the map status it is given and
// has its MapView redrawn when they change.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	private final MapView view;
	private final List<Overlay> overlays = new ArrayList<>();
	private MapStatus status = new MapStatus(null, 12f);

	BaiduMap(MapView view) {
		this.view = view;
	}

	public synchronized void setMapStatus(MapStatusUpdate update) {
		status = update.applyTo(status);
		view.postInvalidate();
	}

	public synchronized MapStatus getMapStatus() {
		return status;
	}

	public synchronized Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = new Overlay(this, options);
		overlays.add(overlay);
		view.postInvalidate();
		return overlay;
	}

	synchronized void removeOverlay(Overlay overlay) {
		overlays.remove(overlay);
		view.postInvalidate();
	}

	synchronized int getOverlayCount() {
		return overlays.size();
	}
}
