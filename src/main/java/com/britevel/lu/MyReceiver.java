/*
 * Logs the action of each broadcast it receives under a fixed tag; the extras are fetched but not
 * used.
 */
package com.britevel.lu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MyReceiver extends BroadcastReceiver {
  private String TAG = "接收到了自定义消息";
  @Override
  public void onReceive(Context context, Intent intent) {
    intent.getExtras();
        Log.d(TAG, "onReceive - " + intent.getAction());
  }
  
}
