package com.britevel.lu.util;

import android.graphics.Bitmap;

import com.britevel.lu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * Display options for Universal Image Loader: options for pictures, options1 for round avatars.
 * ImageLoader itself must be initialised once (MyApplication.onCreate) before displayImage.
 */
public class ImageLoaderControl {

	public static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.image1)
			.showImageForEmptyUri(R.drawable.image1)
			.showImageOnFail(R.drawable.image1)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	public static DisplayImageOptions options1 = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.touxiang)
			.showImageForEmptyUri(R.drawable.touxiang)
			.showImageOnFail(R.drawable.touxiang)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new CircleBitmapDisplayer())
			.build();
}
