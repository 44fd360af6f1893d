/*
 * Runs an Android service that takes location requests as broadcasts and answers with broadcasts
 * limited to its own package. The receiver switches between NORMAL and TRACING on START_TRACE and
 * STOP_TRACE, starting or stopping a ServiceThread, and answers GET_LOCATION from the last stored
 * fix. New fixes arrive through locationCallBack, which stores a fix only when its coordinates
 * change and broadcasts a result code with the current state. Bound clients reach the instance
 * through ServiceBinder.
 */
package com.britevel.lu.util;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

public class LocationService extends Service {

    /**
     * Instruction codes read from the LOCATION_INSTRUCTION extra of a REQ_ACTION broadcast.
     */
    public static final int START_TRACE = 100;
    public static final int STOP_TRACE = 101;
    public static final int MODIFY_LOCATION_SPAN = 102;
    public static final int GET_LOCATION = 103;

    public static final int LOCATION_SUCCESS = 200;

    public static final String RSP_ACTION = "LocationResponse";
    public static final String REQ_ACTION = "LocationRequest";

    public static final String LOCATION_INSTRUCTION = "ACTION";

    private Location mLocation;
    /**
     * Starts at 2, equal to NORMAL, so the first START_TRACE is accepted; TRACING and NORMAL are
     * plain int fields holding 1 and 2.
     */
    private int mState = 2;
    private int mSpan = 2000;
    private int TRACING = 1;
    private int NORMAL = 2;
    private String lastTime = "";

    private int mCount = 0;
    private int mMsgWhat;
    /**
     * volatile because the receiver writes it while ServiceThread polls it in run(); without that
     * the loop might not see the change.
     */
    private volatile boolean isThreadEnable = true;
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mMsgWhat = msg.what;
        }
    };

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (REQ_ACTION.equals(action)) {
                // An absent instruction key yields -1, which matches no branch, so the request is
                // ignored.
                int actionType = intent.getExtras().getInt(LOCATION_INSTRUCTION, -1);
                if (START_TRACE == actionType) {
                    // Tracing starts only from NORMAL, so a repeated START_TRACE does nothing;
                    // clearing mLocation makes the next callback count as a new point.
                    if (mState == NORMAL) {
                        mState = TRACING;
                        mLocation = null;
                        mCount = 0;
                        mSpan = 1000;
                        if (null == mServiceThread) {
                            // The shared flag must be reset before the start, or a thread created
                            // after an earlier stop would leave its loop at once.
                            isThreadEnable = true;
                            mServiceThread = new ServiceThread();
                            mServiceThread.start();
                        }
                    }
                } else if (STOP_TRACE == actionType) {
                    if (mState == TRACING) {
                        mState = NORMAL;
                        mSpan = 2000;
                        if (null != mServiceThread) {
                            mServiceThread.stopThread();
                            // Dropping the reference lets the next START_TRACE create a new
                            // thread.
                            mServiceThread = null;
                        }
                    }
                } else if (MODIFY_LOCATION_SPAN == actionType) {
                } else if (GET_LOCATION == actionType) {
                    // With a stored fix the reply carries code 100 and the location; otherwise
                    // only an internal handler message is posted and no broadcast goes out.
                    if (mLocation != null) {
                        sendLocation(100);
                    } else {
                        mHandler.sendEmptyMessage(1);
                    }
                }
            }
        }
    };
    private ServiceThread mServiceThread;

    public class ServiceBinder extends Binder {

        public LocationService getService() {
            return LocationService.this;
        }
    }

    public LocationService() {
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        super.unregisterReceiver(receiver);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        IntentFilter filter = new IntentFilter();
        filter.addAction(REQ_ACTION);
        // 只收本应用的广播
        PermissionUtil.registerOwnReceiver(this, mBroadcastReceiver, filter);

    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ServiceBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v(" onStartCommand ", " onStartCommand ");
        // START_NOT_STICKY tells the system not to recreate the service after it is killed unless
        // start intents are pending.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {

        if (null != mServiceThread) {
            mServiceThread.stopThread();
        }
        // Pairs with the registration in onCreate; the thread is stopped first so its loop ends
        // with the service.
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    private boolean isNewPoint(Location location) {
        if (null == mLocation) {
            return true;
        }
        // Coordinates are compared exactly, so a fix at (30.0, 120.0) after one at (30.0, 120.0)
        // is not new, while any difference in either value is.
        return location.getLatitude() != mLocation.getLatitude() || location.getLongitude() != mLocation.getLongitude();
    }


    /**
     * Sends 404 for a null fix, LOCATION_SUCCESS (200) for a changed fix and 100 for an unchanged
     * one; only a changed fix replaces mLocation.
     */
    public void locationCallBack(Location location) {
        if (null == location) {
            sendLocation(404);
        } else {
            if (isNewPoint(location)) {
                mLocation = location;
                // 发广播告诉界面更新位置
                sendLocation(LOCATION_SUCCESS);
            } else {
                sendLocation(100);
            }
        }
    }


    /**
     * 广播返回定位结果给界面
     */
    private void sendLocation(int errCode) {
        Intent intent = new Intent(RSP_ACTION);
        intent.setPackage(getPackageName());
        Bundle bundle = new Bundle();
        // The location extra is left out until a fix has been stored, so receivers must check for
        // it, for example on a 404 before any fix.
        if (null != mLocation) {
            bundle.putParcelable("location", mLocation);
        }
        bundle.putInt("errCode", errCode);
        bundle.putInt("state", mState);
        intent.putExtras(bundle);
        sendBroadcast(intent);
    }

    private class ServiceThread extends Thread {

        @Override
        public synchronized void start() {
            super.start();
        }

        public void run() {
            // 循环直到 stopThread 被调用
            while (isThreadEnable) {
            }
        }

        public void stopThread() {
            isThreadEnable = false;
        }

    }
}
