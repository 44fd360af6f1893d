/*
 * Shows a grid of the device's images for multi-selection, with position 0 opening the camera. The
 * limit comes from the "intent_max_num" extra (default 8) and is stored in the static
 * ToolUtils.MAX_NUM. Earlier picks come from the "select" extra. Confirming, or taking a photo,
 * opens AlbumActivity with request code 0. Its "show" result, together with the title, becomes
 * this activity's result before it finishes. Camera and storage access are requested through
 * PermissionUtil with codes 25 and 2, which match the AfterPermissionGranted values on goCamare
 * and getThumbnail.
 */
package com.britevel.lu.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.britevel.lu.R;
import com.britevel.lu.adapter.SelectPictureAdapter;
import com.britevel.lu.entity.ImageFloder;
import com.britevel.lu.entity.ImageItem;
import com.britevel.lu.util.PermissionUtil;
import com.britevel.lu.util.ToolUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SelectPictureActivity extends BaseActivity implements PermissionUtil.PermissionCallback{

	private ContentResolver mContentResolver;

	private SelectPictureAdapter adapter;
	private GridView gridview;
	private Button btn_ok;

	// 所有图片的分类信息
	private ImageFloder imageAll;
	/**
	 * The folder the adapter displays; set once to the all-images folder.
	 */
	private ImageFloder currentImageFolder;
	// 文件夹路径到其在mDirPaths中位置的映射
	private HashMap<String, Integer> tmpDir = new HashMap<String, Integer>();
	// 存放所有的文件夹
	private ArrayList<ImageFloder> mDirPaths = new ArrayList<ImageFloder>();
	// 已经选中的图片
	private ArrayList<String> selectedPicture = new  ArrayList<String>();
	/**
	 * Passed through to AlbumActivity from ok and returned to the caller unchanged.
	 */
	String title;

	/**
	 * 拍照时,图片的路径
	 */
	private String cameraPath = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_picture);
		//最大选择图片数
		ToolUtils.MAX_NUM = getIntent().getIntExtra("intent_max_num", 8);
		mContentResolver = getContentResolver();
		//已选中的图片
		selectedPicture = (ArrayList<String>) getIntent().getSerializableExtra("select");
		title = getIntent().getStringExtra("title");
		initViews();
	}
	public void ok(View v) {
		// Needs at least one selected picture; otherwise it only shows a toast and stays on the
		// grid.
		if (selectedPicture!=null&&selectedPicture.size()>0) {
			Intent intent = new Intent(SelectPictureActivity.this,
					AlbumActivity.class);
			intent.putExtra("show",selectedPicture);
			intent.putExtra("title", title);
			startActivityForResult(intent, 0);
		}else{
			Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		imageAll = new ImageFloder();
		imageAll.setDir("/所有图片");
		currentImageFolder = imageAll;
		mDirPaths.add(imageAll);
		btn_ok  = (Button) findViewById(R.id.btn_ok);
		//初始化按钮上已完成的数量
		if(selectedPicture!=null&&selectedPicture.size()>0){
			// For example, three earlier picks and a limit of 8 read "完成3/8".
			btn_ok.setText("完成"+selectedPicture.size()+"/"+ToolUtils.MAX_NUM);
		}else{
			btn_ok.setText("完成"+"0/"+ToolUtils.MAX_NUM);
		}
		gridview = (GridView) findViewById(R.id.gridview);
		adapter = new SelectPictureAdapter(SelectPictureActivity.this, currentImageFolder);
		//显示已选中的图片
		if(selectedPicture!=null&&selectedPicture.size()>0){
			adapter.setSelectedPicture(selectedPicture);
		}
		gridview.setAdapter(adapter);
		//跳转到相机
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Only the camera cell is handled here; picking other cells reaches this activity
				// through the adapter's select listener below.
				if(position==0){
					try {
						goCamare();
					} catch (Exception e) {
						Toast.makeText(SelectPictureActivity.this, "您已拒绝拍照权限，请到系统设置打开权限！" , Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}

				}
			}
		});
		//获取本地的所有相片
		try {
			getThumbnail();
		} catch (Exception e) {
			Toast.makeText(SelectPictureActivity.this, "没有读取您内存卡权限，请到系统设置打开权限！" , Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		
		
		adapter.setOnSelectImageListener(new SelectPictureAdapter.OnSelectImageListener() {
			
			@Override
			public void onSelect(int num, ArrayList<String> pictures) {
					// A count of 0 disables the done button; the adapter's list then replaces
					// selectedPicture, so later reads see the adapter's current selection.
					btn_ok.setEnabled(num>0);
					btn_ok.setText("完成"+num+"/"+ToolUtils.MAX_NUM);
					selectedPicture = pictures;

				
			}
		});
	}
	@PermissionUtil.AfterPermissionGranted(25)
	protected void goCamare() {
		 if(checkPermission(Manifest.permission.CAMERA)){
				// With a limit of 8, eight selections give 9 > 8 and block the camera, while seven
				// give 8 > 8 and allow it; a null or empty list never blocks.
				if(selectedPicture != null&& selectedPicture.size() > 0&&selectedPicture.size() + 1 > ToolUtils.MAX_NUM){
					Toast.makeText(this, "最多选择" + ToolUtils.MAX_NUM + "张", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			     // Besides returning the Uri, this sets cameraPath, which onActivityResult reads
			     // for request 520.
			     Uri imageUri = getOutputMediaFileUri();
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(openCameraIntent, 520);
       	}else{
       		// The code 25 matches this method's AfterPermissionGranted value.
       		requestPermissions( 25, Manifest.permission.CAMERA);
		}
	}
	public boolean checkPermission(@NonNull String... permissions) {
		return PermissionUtil.checkPermission(this, permissions);
	}
	public void requestPermissions(int requestCode, String... permissions) {
		PermissionUtil.requestPermissions(this, requestCode, permissions);
	}
	/** Create a file Uri for saving an image */
	private  Uri getOutputMediaFileUri(){
	      File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
	                Environment.DIRECTORY_PICTURES), "Night");
	      // Create the storage directory if it does not exist
	      Uri mediaFile = null;
	      if (!mediaStorageDir.exists()){
	          // If the folder cannot be created, null is returned and cameraPath is left
	          // unchanged.
	          if (! mediaStorageDir.mkdirs()){
	              Log.d("MyCameraApp", "failed to create directory");
	              return mediaFile ;
	          }
	      }
	      // Create a media file name
	      String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	      File file = new File(mediaStorageDir.getPath() + File.separator +
	                "IMG_"+ timeStamp + ".jpg");
	      mediaFile = Uri.fromFile(file);
	      cameraPath = file.getAbsolutePath();
	      return mediaFile ;

	}
	// 利用ContentProvider扫描手机中的图片
	@PermissionUtil.AfterPermissionGranted(2)
	private void getThumbnail() {
		if(checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)){
		// Only the file-path column is read, newest first, so each folder's first image is its
		// newest.
		Cursor mCursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, "",
				null, MediaStore.Images.Media.DATE_ADDED +" DESC");

		// An empty cursor adds nothing, leaving only the empty all-images folder.
		if (mCursor.moveToFirst()) {
			int dataColumn = mCursor.getColumnIndex(MediaStore.Images.Media.DATA);
			do {
				// 获取图片的路径
				String path = mCursor.getString(dataColumn);
				// Added before the parent check, so an image whose path has no parent still
				// appears under all images.
				imageAll.images.add(new ImageItem(path));
				// 获取该图片的父路径名
				File parentFile = new File(path).getParentFile();
				if (parentFile == null)
					continue;
				String dirPath = parentFile.getAbsolutePath();
				ImageFloder imageFloder = null;
				// tmpDir maps a folder path to its index in mDirPaths, so each folder is created
				// once however many images it holds.
				if (tmpDir.containsKey(dirPath)) {
					imageFloder = mDirPaths.get(tmpDir.get(dirPath));
				} else {
					imageFloder = new ImageFloder();
					imageFloder.setDir(dirPath);
					imageFloder.setFirstImagePath(path);
					mDirPaths.add(imageFloder);
					// Right after add, indexOf returns the last index, size() - 1.
					tmpDir.put(dirPath, mDirPaths.indexOf(imageFloder));
				}
				imageFloder.images.add(new ImageItem(path));

			} while (mCursor.moveToNext());
		}
		mCursor.close();
		if (mDirPaths.size() > 1) {
			// Index 1 is the folder of the newest image, so the all-images cover becomes that
			// newest picture.
			mDirPaths.get(0).setFirstImagePath(mDirPaths.get(1).getFirstImagePath());
		}
		// 释放内存
		tmpDir = null;
		} else {
			requestPermissions( 2, Manifest.permission.READ_EXTERNAL_STORAGE);
		}
	}
	public void back(View v) {
		onBackPressed();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; a cancelled camera or album screen leaves the selection as it
		// was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 520:
			    if(resultCode == RESULT_OK && cameraPath != null){
			    	if(selectedPicture == null){
			    		selectedPicture = new ArrayList<String>();
					}
			    	// The new photo's path is appended to the selection and the album opens
			    	// straight away, without passing back through the grid.
			    	selectedPicture.add(cameraPath);
			    	Intent intent = new Intent(SelectPictureActivity.this,
							AlbumActivity.class);
					intent.putExtra("show",selectedPicture);
					startActivityForResult(intent, 0);

			    }
				break;
			case 0:
				// The album's "show" list replaces the selection and is passed back to the caller
				// together with the title.
				selectedPicture = (ArrayList<String>) data.getSerializableExtra("show");
				Intent intent = new Intent();
				intent.putExtra("show", selectedPicture);
				intent.putExtra("title", title);
				setResult(RESULT_OK,intent);
				finish();
				break;
			default:
				break;
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Passes this activity as the PermissionCallback, so the grant and denial results arrive
		// in the two methods below.
		PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		this.getTheme();
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// A single message covers both camera and storage denials.
		Toast.makeText(this, "您已拒绝拍照或读取手机内容权限，请到系统设置打开权限！" , Toast.LENGTH_SHORT).show();
	}

}
