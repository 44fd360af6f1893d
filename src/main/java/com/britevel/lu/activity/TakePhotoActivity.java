/*
 * Camera-only capture screen. onCreate goes straight to takePhoto, which either starts the system
 * camera writing to a timestamped file under Pictures/Night or, without the camera permission,
 * requests it under code 25. Because onPermissionsGranted is empty, the granted path is left to
 * the @AfterPermissionGranted(25) mark on takePhoto, while a denial goes to onPermissionsDenied.
 * onActivityResult wraps the remembered path in a one-element list under "show" and finishes
 * whether or not a photo was taken.
 */
package com.britevel.lu.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.britevel.lu.R;
import com.britevel.lu.util.PermissionUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 拍照: opens the camera at once and returns the shot like the picture pickers do, as a one-path
 * list in the "show" extra.
 */
public class TakePhotoActivity extends BaseActivity implements PermissionUtil.PermissionCallback {
	/**
	 * Request code that ties the camera result back to onActivityResult.
	 */
	private static final int REQUEST_CODE_CAMERA = 520;
	/**
	 * Set before the camera starts and read back in onActivityResult, because the camera writes to
	 * the file given in EXTRA_OUTPUT and the result is taken from this field, not from the
	 * returned intent.
	 */
	private String cameraPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_take_photo);
		takePhoto();
	}

	@PermissionUtil.AfterPermissionGranted(25)
	protected void takePhoto() {
		if (PermissionUtil.checkPermission(this, Manifest.permission.CAMERA)) {
			File dir = new File(Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_PICTURES), "Night");
			// Creates the folder chain if it is missing; an existing folder is left as it is.
			dir.mkdirs();
			// File names come from the current time to the second: "IMG_", then the
			// yyyyMMdd_HHmmss stamp, then ".jpg".
			File file = new File(dir, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg");
			cameraPath = file.getAbsolutePath();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			startActivityForResult(intent, REQUEST_CODE_CAMERA);
		} else {
			PermissionUtil.requestPermissions(this, 25, Manifest.permission.CAMERA);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture or any other request code sets no result, so the caller gets the
		// activity's default cancelled result.
		if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
			ArrayList<String> show = new ArrayList<String>();
			show.add(cameraPath);
			Intent intent = new Intent();
			intent.putExtra("show", show);
			setResult(RESULT_OK, intent);
		}
		// Finishing on every path means this screen never stays open after the camera returns.
		finish();
	}

	@SuppressLint("NewApi")
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// Denial ends the screen with a hint to enable the permission in system settings, since
		// nothing can be done here without the camera.
		Toast.makeText(this, "您已拒绝拍摄权限，请到系统设置打开权限！", Toast.LENGTH_SHORT).show();
		finish();
	}
}
