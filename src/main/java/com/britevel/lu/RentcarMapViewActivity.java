/*
 * Follows one vehicle on a map by polling its latest position from the trace service every two
 * seconds. onCreate shows the passed address, reads the entity name from the "trace" extra, builds
 * the callback and starts the polling thread. Each reply is parsed in onQueryEntityListCallback,
 * appended to the track in showRealtimeTrack, and drawn through drawRealtimePoint and addMarker.
 * The point list, marker, polyline and icon are static, so every instance shares them, which is
 * why onDestroy clears them and stops the loop.
 */
package com.britevel.lu;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.LocationMode;
import com.baidu.trace.OnEntityListener;
import com.baidu.trace.TraceLocation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RentcarMapViewActivity extends Activity {
	MapView mapView=null;
	BaiduMap baiduMap;
	/**
	 * Set in initListener and handed to every query; initListener runs before the thread starts,
	 * so the first query already has it.
	 */
	private static OnEntityListener entityListener = null;
	/**
	 * Every accepted position in arrival order; it feeds the polyline and is emptied in onDestroy.
	 */
	private static List<LatLng> pointList = new ArrayList<>();
	protected static OverlayOptions overlayOptions;
	/**
	 * The marker currently on the map, kept so that the next point can remove it before adding its
	 * own.
	 */
	private static Overlay overlay = null;
	private static PolylineOptions polyline = null;
	private static BitmapDescriptor realtimeBitmap;
	private MapStatusUpdate msUpdate;
	private Overlay track = null;
	private String entityName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rentcar_map_view);
		mapView=(MapView)findViewById(R.id.mapView);
		TextView tvaddress = (TextView) findViewById(R.id.textView1);
		String address = getIntent().getStringExtra("address");
		tvaddress.setText(address);
		entityName = getIntent().getStringExtra("trace");
		baiduMap = mapView.getMap();
		initListener();
		refreshThread = new RefreshThread();
		refreshThread.start();
		baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15.0f));
		ImageView ivback = (ImageView) findViewById(R.id.imageView1);
		ivback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
    private void initListener(){
        entityListener = new OnEntityListener() {
            @Override
            public void onRequestFailedCallback(String arg0) {
            	Toast.makeText(getApplicationContext(),"当前车辆未上传轨迹", Toast.LENGTH_LONG).show();
            }
            /**
             * 查询Entity回调接口
             */
            @Override
            public void onQueryEntityListCallback(String message) {
                //将结果转换为自定义的实体
            	TraceLocation entityLocation = new TraceLocation();
            	// Stays 0 when the reply is not read.
            	int radius = 0;
                try {
					JSONObject dataJson = new JSONObject(message);
					// Only a reply with status 0 and at least one entity is read; otherwise the
					// location is left as constructed, and the zero check in showRealtimeTrack
					// decides whether it is drawn.
					if (dataJson != null && dataJson.has("status") && dataJson.getInt("status") == 0
							&& dataJson.has("size") && dataJson.getInt("size") > 0) {
								 JSONArray jsonArray = dataJson.getJSONArray("entities");
								 // Only the first entity is used; its location array holds
								 // longitude at index 0 and latitude at index 1.
								 JSONObject json=jsonArray.getJSONObject(0);
								 String entityName=json.getString("entity_name");
								 Log.i("entityname",entityName);
								 JSONObject realtimePoint=json.getJSONObject("realtime_point");
								 JSONArray location=realtimePoint.getJSONArray("location");
								 radius=  realtimePoint.getInt("radius");
								 Log.i("radius",radius+"");
								 entityLocation.setLongitude(location.getDouble(0));
								 entityLocation.setLatitude(location.getDouble(1));
								 Log.i("接收时间",System.currentTimeMillis()+"ddd"+location.getDouble(0)+"aqaa"+location.getDouble(1));
					}
				} catch (JSONException e) {
					// A reply that cannot be parsed is dropped without drawing anything.
					return;
				}
                showRealtimeTrack(entityLocation, radius);
            }
            public void onReceiveLocation(TraceLocation location) {}
            public void onAddEntityCallback(String arg0) {}
        };
    }
    
    protected synchronized void showRealtimeTrack(TraceLocation location,int radius) {
        // A reply that comes after onDestroy has nothing left to draw on; both hold the activity,
        // so the map cannot go midway.
        if (baiduMap == null) {
            return;
        }
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        // A position within 0.000001 of (0, 0) on both axes counts as no fix and is not added to
        // the track.
        if (Math.abs(latitude - 0.0) < 0.000001 && Math.abs(longitude - 0.0) < 0.000001) {
            return;
        }
        LatLng latLng = new LatLng(latitude, longitude);
        pointList.add(latLng);
        drawRealtimePoint(latLng,radius);
    }
    private void drawRealtimePoint(LatLng point,int radius) {
        if (overlay != null) {
            overlay.remove();
        }
        // Centers on the new point but keeps the current zoom level, so a zoom the user chose
        // survives each update.
        MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(baiduMap.getMapStatus().zoom).build();
        msUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        if (realtimeBitmap == null) {
            realtimeBitmap = BitmapDescriptorFactory.fromResource(R.drawable.rentcar);
          
        }
        overlayOptions = new MarkerOptions().position(point)
                .icon(realtimeBitmap).zIndex(9).draggable(true);
        // A line needs at least two points, so the first fix draws only the marker and the second
        // a two-point line; past 10000 points no new options are built and the last ones stay in
        // polyline.
        if (pointList.size() >= 2  && pointList.size() <= 10000) {
            polyline = new PolylineOptions().width(10)
                    .color(Color.RED).points(pointList);
        }
        addMarker();
    }
    /**
     * 添加地图覆盖物
     */
    private void addMarker() {
        // Applies the centering first, then the line, then the marker, so the marker is added
        // after the line.
        if (msUpdate != null) {
            baiduMap.setMapStatus(msUpdate);
        }
        if (null != polyline) {
            // The line drawn on the last update is replaced, so one copy of the track is shown.
            if (track != null) {
                track.remove();
            }
            track = baiduMap.addOverlay(polyline);
            
        }
        if (overlayOptions != null) {
            // Stored so that drawRealtimePoint removes it on the next point, leaving a single
            // marker on the map.
            overlay = baiduMap.addOverlay(overlayOptions);
            Log.i("小车移动", System.currentTimeMillis()+"");
        }
    }
    public void queryEntityList() {
        String entityNames = entityName;
        String columnKey = "";
        int returnType = 0;
        int activeTime = 0;
        int pageSize = 10;
        int pageIndex = 1;
        // A new client is built on every poll, on the polling thread, in high-accuracy mode.
        LBSTraceClient client = new LBSTraceClient(this);
        client.setLocationMode(LocationMode.High_Accuracy);
        // Asks for the first page of up to 10 entities matching the name; the answer arrives in
        // entityListener.
        client.queryEntityList(130684L, entityNames, columnKey, returnType, activeTime,pageSize,pageIndex,entityListener);
    }
    protected RefreshThread refreshThread = null;
    protected boolean refresh = true;
    //刷新线程
    protected class RefreshThread extends Thread {
        @Override
        public void run() {
            // Gives this thread a Looper before the loop creates clients on it.
            Looper.prepare();
            // The flag is checked only between polls, so polling stops at most about two seconds
            // after onDestroy clears it.
            while (refresh) {
                queryEntityList();
                Log.i("开始请求回调",System.currentTimeMillis()+"");
                try {
                    // Sets the polling interval to one query about every 2000 ms.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Only reached after polling stops; the looper is quit first, so the loop returns at
            // once and the thread ends.
            Looper.myLooper().quit();
            Looper.loop();
        }
    }
    @Override
	protected synchronized void onDestroy() {
		// With baiduMap null, any later reply returns early in showRealtimeTrack.
		mapView=null;
		baiduMap=null;
		refresh=false;
		refreshThread=null;
		// Clearing the shared statics gives the next instance an empty track and makes it load the
		// icon again.
		pointList.clear();
		realtimeBitmap=null;
		polyline=null;
	    super.onDestroy();
	    
	}
}
