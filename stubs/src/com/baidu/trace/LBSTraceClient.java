// Stand-in for the Baidu trace SDK's LBSTraceClient: while an entity's trace runs, the device's own
// location (LocationManager) is its position; the latest position of each entity is kept in memory
// for the whole process and answered to queryEntityList.
package com.baidu.trace;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class LBSTraceClient {
	private static final String TAG = "LBSTraceClient";
	/** Latest position of each entity, by "serviceId/entityName". */
	private static final Map<String, Location> positions = new HashMap<>();
	/** Location listeners of the traces that run, by "serviceId/entityName". */
	private static final Map<String, LocationListener> running = new HashMap<>();
	private final Context context;
	private int gatherInterval = 5;

	public LBSTraceClient(Context context) {
		this.context = context.getApplicationContext();
	}

	/** Every location provider of the device is used, whatever the mode. */
	public void setLocationMode(LocationMode mode) {
	}

	/** Positions are gathered every gatherInterval seconds; nothing is packed or uploaded. */
	public void setInterval(int gatherInterval, int packInterval) {
		this.gatherInterval = gatherInterval;
	}

	/** Nothing goes over the network, so the protocol does not matter. */
	public void setProtocolType(int protocolType) {
	}

	public void startTrace(Trace trace, OnStartTraceListener listener) {
		final String key = trace.serviceId + "/" + trace.entityName;
		synchronized (running) {
			if (running.containsKey(key)) {
				listener.onTraceCallback(10006, "trace already started");
				return;
			}
			LocationListener locationListener = new LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					synchronized (positions) {
						positions.put(key, location);
					}
				}

				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {
				}

				@Override
				public void onProviderEnabled(String provider) {
				}

				@Override
				public void onProviderDisabled(String provider) {
				}
			};
			running.put(key, locationListener);
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			try {
				Location latest = null;
				for (String provider : manager.getAllProviders()) {
					Location last = manager.getLastKnownLocation(provider);
					if (last != null && (latest == null || last.getTime() > latest.getTime())) {
						latest = last;
					}
					manager.requestLocationUpdates(provider, gatherInterval * 1000L, 0, locationListener,
							Looper.getMainLooper());
				}
				if (latest != null) {
					locationListener.onLocationChanged(latest);
				}
			} catch (SecurityException e) {
				Log.w(TAG, "no location permission, the trace of " + key + " gathers no position", e);
			}
		}
		listener.onTraceCallback(0, "success");
	}

	public void stopTrace(Trace trace, OnStopTraceListener listener) {
		String key = trace.serviceId + "/" + trace.entityName;
		LocationListener locationListener;
		synchronized (running) {
			locationListener = running.remove(key);
		}
		if (locationListener == null) {
			listener.onStopTraceFailed(1, "trace not started");
			return;
		}
		((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
		listener.onStopTraceSuccess();
	}

	/**
	 * Answers with the latest position of each named entity (names separated by commas), as
	 * {"status":0,"size":n,"entities":[{"entity_name":..,"realtime_point":{"location":[lng,lat],"radius":..}}]};
	 * when none of them has a position, onRequestFailedCallback is told so.
	 */
	public void queryEntityList(long serviceId, String entityNames, String columnKey, int returnType,
			int activeTime, int pageSize, int pageIndex, OnEntityListener listener) {
		JSONArray entities = new JSONArray();
		try {
			for (String name : String.valueOf(entityNames).split(",")) {
				Location location;
				synchronized (positions) {
					location = positions.get(serviceId + "/" + name);
				}
				if (location != null && entities.length() < pageSize) {
					JSONObject point = new JSONObject();
					point.put("location", new JSONArray().put(location.getLongitude()).put(location.getLatitude()));
					point.put("radius", (int) location.getAccuracy());
					entities.put(new JSONObject().put("entity_name", name).put("realtime_point", point));
				}
			}
			if (entities.length() == 0) {
				listener.onRequestFailedCallback("no position of entity " + entityNames);
				return;
			}
			listener.onQueryEntityListCallback(new JSONObject().put("status", 0).put("size", entities.length())
					.put("entities", entities).toString());
		} catch (JSONException e) {
			listener.onRequestFailedCallback(e.getMessage());
		}
	}
}
