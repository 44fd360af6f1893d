// Stand-in for the MobTech SMSSDK: no SMS is sent. getVerificationCode makes a random 4-digit code
// for the phone and writes it to the log (tag "SMSSDK") and to standard output, where a person reads
// it as if from the SMS; submitVerificationCode accepts only that code, once. Results reach the
// registered EventHandlers on the calling thread.
package cn.smssdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SMSSDK {
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;
	private static final List<EventHandler> handlers = new ArrayList<>();
	/** The code last sent to each "+country phone". */
	private static final Map<String, String> codes = new HashMap<>();
	private static final Random random = new Random();

	/** There is no SMS service to sign in to, so the keys are not used. */
	public static void initSDK(Context context, String appKey, String appSecret) {
	}

	public static synchronized void registerEventHandler(EventHandler handler) {
		handlers.add(handler);
	}

	public static synchronized void unregisterAllEventHandler() {
		handlers.clear();
	}

	public static void getVerificationCode(String country, String phone) {
		String code = String.valueOf(1000 + random.nextInt(9000));
		synchronized (SMSSDK.class) {
			codes.put("+" + country + " " + phone, code);
		}
		String line = "verification code for +" + country + " " + phone + ": " + code;
		Log.i("SMSSDK", line);
		System.out.println("SMSSDK: " + line);
		afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
	}

	public static void submitVerificationCode(String country, String phone, String code) {
		boolean right;
		synchronized (SMSSDK.class) {
			String key = "+" + country + " " + phone;
			right = code.equals(codes.get(key));
			if (right) {
				codes.remove(key);
			}
		}
		if (right) {
			afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, null);
		} else {
			afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
					new Throwable("{\"status\":468,\"detail\":\"验证码错误\"}"));
		}
	}

	private static void afterEvent(int event, int result, Object data) {
		List<EventHandler> current;
		synchronized (SMSSDK.class) {
			current = new ArrayList<>(handlers);
		}
		for (EventHandler handler : current) {
			handler.afterEvent(event, result, data);
		}
	}
}
