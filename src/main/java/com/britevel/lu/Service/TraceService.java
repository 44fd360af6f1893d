/*
 * A started Android service that tracks the id it is given as "imei", using the Baidu trace SDK.
 * Each start command creates a new client and Trace, builds the listeners, and starts tracing. The
 * start callback then sets the static isTraceStart flag. Tracing stops on a "stop" broadcast or in
 * onDestroy. A successful stop clears the flag and ends the service. The client, trace, listeners
 * and flag are static fields, so every start replaces the instances reachable through the class.
 */
package com.britevel.lu.Service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.LocationMode;
import com.baidu.trace.OnEntityListener;
import com.baidu.trace.OnStartTraceListener;
import com.baidu.trace.OnStopTraceListener;
import com.baidu.trace.Trace;
import com.baidu.trace.TraceLocation;
import com.britevel.lu.util.PermissionUtil;

public class TraceService extends Service{

	 private final static String TAG = "MyTraceService";
	 //设置轨迹类型 默认为2
	private int traceType =2;
	public static final long serviceId = 130684;
	/**
	 * Static and overwritten by each init, so only the most recent client and trace can be
	 * stopped.
	 */
	public static Trace trace = null;
	public static LBSTraceClient client = null;
	public static OnEntityListener entityListener = null;
	public static OnStopTraceListener stopTraceListener = null;
	/**
	 * Set only by the start callback for status 0 or 10006 and cleared when a stop succeeds;
	 * stopTrace uses it to decide whether to call the SDK.
	 */
	public static boolean isTraceStart = false;
	StopReceiver stopReceiver;
	private String imei; 
	/**
	 * 轨迹服务监听器
	 */
	protected OnStartTraceListener startTraceListener = null;
	private int gatherInterval = 2;
	private int packInterval = 2;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		//动态注册广播
		stopReceiver = new StopReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("stop");
		// Only the app's own broadcasts may stop the trace.
		PermissionUtil.registerOwnReceiver(this, stopReceiver, filter);
		super.onCreate();
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		//获取传来的imei
		if (intent != null && intent.getExtras() != null) {
			// If extras exist but have no "imei" key, the id becomes null.
			imei = intent.getStringExtra("imei");
		} else {
			// A sticky restart brings no intent: the id is the signed-in user's, as MainFragmentActivity passes it.
			imei = getSharedPreferences("autoLogin", MODE_PRIVATE).getString("id", "");
		}
		// Each start command, including a repeated one, builds a new client and trace and starts
		// tracing again.
		init();
		// The base implementation returns START_STICKY (START_STICKY_COMPATIBILITY for old target
		// SDKs), so the system may restart the service with a null intent, which the branch above
		// handles.
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	} 
	@Override
	public void onDestroy() {
		super.onDestroy();
		stopTrace();
		// Pairs with the registration in onCreate.
		unregisterReceiver(stopReceiver);//注销广播
		}
	private void init() {
		client = new LBSTraceClient(this);// 初始化轨迹服务客户端
		client.setLocationMode(LocationMode.High_Accuracy);
		trace = new Trace(getApplicationContext(), serviceId, imei, traceType);// /初始化轨迹服务
		client.setInterval(gatherInterval, packInterval);// 设置位置采集和打包周期
		client.setProtocolType(0);// 设置http或者https

		// Listeners must exist before startTrace, because startTrace passes the startTraceListener
		// field as it is at that moment.
		initListener();
		startTrace();
	}

	// 开启轨迹
	private void startTrace() {
		// Asynchronous: the outcome comes later through onTraceCallback.
		client.startTrace(trace, startTraceListener);
	}

	/**
	 * 停止轨迹
	 */

	private void stopTrace() {
		Log.i(TAG,"stopTrace(), isTraceStart : " + isTraceStart);
		if (isTraceStart) {
			client.stopTrace(trace, stopTraceListener);
		}
	}

	/**
	 * 初始化三个监听接口类
	 */
	private void initListener() {
		initOnEntityListener();
		initOnStartTraceListener();
		initOnStopTraceListener();

	}

	/**
	 * 初始化开启服务监听类
	 */
	private void initOnStartTraceListener() {
		// 初始化开启服务监听类
		startTraceListener = new OnStartTraceListener() {

			// 开启轨迹服务推送接口（用于接收服务启动后的状态信息）
			@Override
			public void onTracePushCallback(byte messageType, String message) {
				Log.i(TAG, "轨迹服务推送接口消息 [消息类型 : " + messageType + "，消息内容 : "
						+ message + "]");
			}

			// 开启轨迹服务回调接口
			@Override
			public void onTraceCallback(int status, String message) {
				Log.i(TAG, "开启轨迹回调接口 [消息编码 : " + status + "，消息内容 : "
						+ message + "]");
				// Both status 0 and status 10006 count as started.
				if (0 == status || 10006 == status) {
					isTraceStart = true;
				}
			}
		};
	}

	/**
	 * 初始化停止服务监听类
	 */
	private void initOnStopTraceListener() {
		// 初始化停止服务监听类
		stopTraceListener = new OnStopTraceListener() {
			@Override
			public void onStopTraceSuccess() {
				Log.i(TAG, "停止轨迹服务成功");
				// Clearing the flag makes a later onDestroy skip a second stop request.
				isTraceStart = false;
				//成功停止服务后停止自身
				stopSelf();
			}

			@Override
			public void onStopTraceFailed(int error, String message) {
				Log.i(TAG, "停止轨迹服务接口消息 [错误编码 : " + error + "，消息内容 : " + message
						+ "]");
			}
		};
	}

	

	/**
	 * 初始化EntityListener(实体监听)接口类
	 */
	private void initOnEntityListener() {

		// 初始化entity(实体)监听类
		entityListener = new OnEntityListener() {
			// 请求失败回调接口
			@Override
			public void onRequestFailedCallback(final String message) {
				// These callbacks come on the SDK's thread: the toast is shown on the main thread,
				// so that thread is neither blocked nor given a Looper.
				Log.i(TAG, "entity请求失败回调接口消息 : " + message);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(),
								"entity请求失败回调接口消息 : " + message,
								Toast.LENGTH_SHORT).show();
					}
				});
			}

			// 添加entity回调接口
			@Override
			public void onAddEntityCallback(final String message) {
				Log.i(TAG, "添加entity回调接口消息 : " + message);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(),
								"添加entity回调接口消息 : " + message, Toast.LENGTH_SHORT)
								.show();
					}
				});
			}

			// 查询entity列表回调接口
			@Override
			public void onQueryEntityListCallback(String message) {
				Log.i(TAG, "onQueryEntityListCallback : " + message);
			}

			@Override
			public void onReceiveLocation(TraceLocation location) {

			}

		};

	}

	
	

	/**
	 * Receives the "stop" action registered in onCreate; success is reported through
	 * stopTraceListener, which then stops the service.
	 */
	public class StopReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Calls the SDK directly, without stopTrace, so isTraceStart is not checked here.
			client.stopTrace(trace, stopTraceListener);
		}
		
	}
}
