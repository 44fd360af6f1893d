package com.britevel.lu.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import java.io.File;

/**
 * Photo flow of the profile and attestation screens: getPhoto lets the user take a picture
 * (result 1) or pick one from the gallery (result 2); the caller hands either to
 * onPhotoFromCamera/onPhotoFromPick, which crop it (result 3); getBitmap then reads the crop.
 * When fragment is not null the results go to that fragment instead of the activity.
 */
public class PhotoUtilChange {
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_PICK = 2;
	private static final int REQUEST_CROP = 3;

	private static File getFile(Activity activity, String name) {
		File dir = activity.getExternalCacheDir();
		if (dir == null) {
			dir = activity.getCacheDir();
		}
		return new File(dir, name);
	}

	private static void start(Activity activity, Fragment fragment, Intent intent, int requestCode) {
		try {
			if (fragment != null) {
				fragment.startActivityForResult(intent, requestCode);
			} else {
				activity.startActivityForResult(intent, requestCode);
			}
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "没有可用的应用", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Asks whether to take a photo or choose one from the gallery.
	 */
	public static void getPhoto(final Activity activity, final Fragment fragment) {
		new AlertDialog.Builder(activity)
				.setItems(new String[] { "拍照", "从相册选择" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							// An old shot is removed first, so a cancelled camera leaves no file.
							File photo = getFile(activity, "photo.jpg");
							photo.delete();
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
							start(activity, fragment, intent, REQUEST_CAMERA);
						} else {
							Intent intent = new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							start(activity, fragment, intent, REQUEST_PICK);
						}
					}
				}).show();
	}

	/**
	 * Crops the photo just taken; does nothing when the camera was cancelled.
	 */
	public static void onPhotoFromCamera(Activity activity, Fragment fragment, int width, int height) {
		File photo = getFile(activity, "photo.jpg");
		if (photo.exists()) {
			crop(activity, Uri.fromFile(photo), fragment, width, height);
		}
	}

	/**
	 * Crops the picture chosen in the gallery.
	 */
	public static void onPhotoFromPick(Activity activity, Uri uri, Fragment fragment, int width, int height) {
		crop(activity, uri, fragment, width, height);
	}

	/**
	 * Width and height fix the crop's aspect and output size; 0 leaves the crop free.
	 */
	private static void crop(Activity activity, Uri uri, Fragment fragment, int width, int height) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		if (width > 0 && height > 0) {
			intent.putExtra("aspectX", width);
			intent.putExtra("aspectY", height);
			intent.putExtra("outputX", width);
			intent.putExtra("outputY", height);
		}
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		// An old crop is removed first, so a cancelled crop is not read back as a new one.
		File cropFile = getFile(activity, "crop.jpg");
		cropFile.delete();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		start(activity, fragment, intent, REQUEST_CROP);
	}

	/**
	 * The cropped picture, or null when there is none.
	 */
	public static Bitmap getBitmap(Activity activity) {
		return BitmapFactory.decodeFile(getFile(activity, "crop.jpg").getAbsolutePath());
	}
}
