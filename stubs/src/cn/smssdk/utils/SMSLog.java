// Stand-in for the MobTech SMSSDK's SMSLog: writes the SDK's warnings to the Android log.
package cn.smssdk.utils;

import android.util.Log;

public class SMSLog {
	private static final SMSLog instance = new SMSLog();

	public static SMSLog getInstance() {
		return instance;
	}

	public void w(Throwable t) {
		Log.w("SMSSDK", t);
	}
}
