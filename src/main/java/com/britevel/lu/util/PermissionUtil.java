package com.britevel.lu.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: check, request from an activity or support fragment, and dispatch the
 * result to the PermissionCallback and, once all are granted, to the method annotated with
 * {@code @AfterPermissionGranted(requestCode)}.
 */
public class PermissionUtil {

	public static boolean checkPermission(Context context, String... permissions) {
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * host is the Activity or support Fragment whose onRequestPermissionsResult gets the answer.
	 */
	public static void requestPermissions(Object host, int requestCode, String... permissions) {
		if (host instanceof Fragment) {
			((Fragment) host).requestPermissions(permissions, requestCode);
		} else {
			ActivityCompat.requestPermissions((Activity) host, permissions, requestCode);
		}
	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults, Object receiver) {
		List<String> granted = new ArrayList<String>();
		List<String> denied = new ArrayList<String>();
		for (int i = 0; i < permissions.length; i++) {
			if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				granted.add(permissions[i]);
			} else {
				denied.add(permissions[i]);
			}
		}
		if (receiver instanceof PermissionCallback) {
			if (!granted.isEmpty()) {
				((PermissionCallback) receiver).onPermissionsGranted(requestCode, granted);
			}
			if (!denied.isEmpty()) {
				((PermissionCallback) receiver).onPermissionsDenied(requestCode, denied);
			}
		}
		if (!granted.isEmpty() && denied.isEmpty()) {
			// Runs the annotated method again, now that it can go ahead.
			for (Method method : receiver.getClass().getDeclaredMethods()) {
				AfterPermissionGranted ann = method.getAnnotation(AfterPermissionGranted.class);
				if (ann != null && ann.value() == requestCode) {
					try {
						method.setAccessible(true);
						method.invoke(receiver);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Registers a receiver that takes the app's own broadcasts only: not exported from Android 13
	 * on, and before that, which has no such flag, behind the app's signature permission (declared
	 * in the manifest).
	 */
	public static void registerOwnReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter,
					context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		}
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface AfterPermissionGranted {
		int value();
	}

	public interface PermissionCallback {
		void onPermissionsGranted(int requestCode, List<String> perms);

		void onPermissionsDenied(int requestCode, List<String> perms);
	}
}
