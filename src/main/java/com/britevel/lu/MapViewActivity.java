/*
 * Centres a Baidu map view on the coordinates from the intent at zoom 15 and drops a marker there;
 * the back arrow finishes the screen.
 */
package com.britevel.lu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

/**
 * Marks a listing's place ("latitude", "longitude") on the map, with its "address" as the heading.
 */
public class MapViewActivity extends Activity {
	MapView mapView = null;
	BaiduMap baiduMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_view);
		mapView = (MapView) findViewById(R.id.bmapView);
		TextView tvaddress = (TextView) findViewById(R.id.textView1);
		// The goods detail sends no address, so the text view keeps its layout text then.
		String address = getIntent().getStringExtra("address");
		if (address != null) {
			tvaddress.setText(address);
		}
		// Missing extras fall back to 0.0, which puts the point at latitude 0, longitude 0.
		LatLng point = new LatLng(getIntent().getDoubleExtra("latitude", 0.0),
				getIntent().getDoubleExtra("longitude", 0.0));
		baiduMap = mapView.getMap();
		// The status and the marker use the same point, so the marker sits at the centre of the
		// first view.
		baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
				new MapStatus.Builder().target(point).zoom(15.0f).build()));
		baiduMap.addOverlay(new MarkerOptions().position(point)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.mappoint)));
		ImageView ivback = (ImageView) findViewById(R.id.imageView1);
		ivback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
