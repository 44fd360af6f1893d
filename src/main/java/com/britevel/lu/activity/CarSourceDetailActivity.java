/*
 * Shows one car source listing, loaded asynchronously by its id. onCreate takes the listing id and
 * coordinates from the intent and a login id from saved preferences, then asks HomeModel for the
 * detail; its callback stores detail and img, builds the photo pager in init and then fills the
 * text views in showDetail. One click listener dispatches by view id to back, collect, call, map,
 * chat, evaluate, description expand and share, and several branches wait until the callback has
 * run. The share grid lines up dataList, shareimages and the switch in MyHolder by position, and
 * the share outcome reaches CustomShareListener through onActivityResult.
 */
package com.britevel.lu.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.britevel.lu.util.PermissionUtil;
import com.britevel.lu.CommonSharePopWindowActivity;
import com.britevel.lu.MapViewActivity;
import com.britevel.lu.R;
import com.britevel.lu.RentcarMapViewActivity;
import com.britevel.lu.db.UserInfoCacheSvc;
import com.britevel.lu.entity.HomeDetail;
import com.britevel.lu.entity.dtoCarsourceDetai.Img;
import com.britevel.lu.model.impl.HomeModel;
import com.britevel.lu.util.ImageLoaderControl;
import com.britevel.lu.util.ViewUtil;
import com.britevel.lu.weight.PageIndicatorView;
import com.britevel.lu.weight.PageRecyclerView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class CarSourceDetailActivity extends  BaseActivity {

	private TextView tvDetail;
	private TextView tvName;
	private TextView tvPublishTime;
	private TextView tvCarType;
	private TextView tvContact;
	private TextView tvliulan;
	private TextView tvCompanyName;
	private TextView tvAddress;
	private TextView tvEvaluate;
	private TextView tvCarLong;
	private TextView tvPhone;
	private TextView tvAuth;
	private TextView tvProgress;
	private ImageView ivLook;
	// 车型
	RelativeLayout rlCarType;
	// 车长
	RelativeLayout rlCarLong;
	// 车型之间的竖线
	TextView tvcartypeline;
	TextView tvcarlongline;

	private ImageView ivAuth;
	private RelativeLayout rlPhone;
	private RelativeLayout rlmapView;
	private RelativeLayout rlOnlineService;
	private ImageView ivBack;
	private ImageView ivShare;
	private CheckBox cbCollect;

	private Dialog dialog;
	/**
	 * Nonzero latitude sent by the caller makes the map click open RentcarMapViewActivity; the 0.0
	 * default, used when the extra is missing, selects MapViewActivity with the listing's own
	 * coordinates.
	 */
	double latitude;
	double longitude;
	/**
	 * Publisher login id copied from the detail; it stays null until the load callback, which the
	 * chat click checks for.
	 */
	private String traceLoginId;

	private ViewPager vp;
	/**
	 * One ImageView per URL in images, at the same index; the pager adds and removes these same
	 * instances rather than creating new views.
	 */
	private List<ImageView> imageResource = null;

	/**
	 * Photo URLs in field order img2 to img8; its size drives the page count and the progress
	 * label.
	 */
	private List<String> images = new ArrayList<String>();
	private ImageLoader loader;

	/**
	 * 0 means no saved login; the value is passed to both the detail load and the collect request.
	 */
	private int loginId = 0;
	/** 文本展开的状态：展开 */
	public static final int SPREAD_STATE = 2;
	/** 文本展开的状态：收缩 */
	public static final int SHRINK_UP_STATE = 1;
	/** 默认文本最大展示的行数 */
	public static final int MAX_LINE = 6;

	private HomeDetail detail;
	private HomeModel model;
	private Img img;
	/**
	 * Each detail page starts shrunk, as its description starts with the layout's line limit.
	 */
	private int mState=SHRINK_UP_STATE;

	private	ViewPager viewPager ;

	private Dialog shareDialog;
	private PageRecyclerView myRecyclerView;
	/**
	 * dataList and shareimages are read by the same grid position, so entry i of each describes
	 * the same share target.
	 */
	private List<String> dataList = null;
	private PageRecyclerView.PageAdapter myAdapter = null;
	int shareimages[] = null;
	private CustomShareListener umShareListener ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_source_detail);
		setViews();

		// A missing id extra reaches the model as 0.
		int id = getIntent().getIntExtra("id", 0);
		latitude = getIntent().getDoubleExtra("latitude", 0.0);
		longitude = getIntent().getDoubleExtra("longitude", 0.0);


		model = new HomeModel();
		umShareListener =  new CustomShareListener();
		// The login id is saved as a string under the key id; a non-numeric value would make
		// parseInt throw NumberFormatException.
		SharedPreferences login = getSharedPreferences("autoLogin",
				Context.MODE_PRIVATE);
		String storedId = login.getString("id", "");
		if (storedId != "") {
			loginId = Integer.parseInt(storedId);
		}
		// The callback fills detail and img; the clicks that read them (collect, map, chat,
		// evaluate) do nothing until it has fired, since listeners are attached right after
		// this call regardless of load completion.
		model.loadCarSourceDetail(loginId, id, new HomeModel.loadCarSourceDetailCallback() {

			@Override
			public void onLoadCarinfoDetail(final HomeDetail detail, Img img) {
				CarSourceDetailActivity.this.detail = detail;
				CarSourceDetailActivity.this.img = img;

				// init must run before showDetail only by convention, but it needs img, which is
				// why both wait for the callback.
				init();
				showDetail();
			}

		});
		setlisteners();
	}

	private void setViews() {

		tvDetail = (TextView) findViewById(R.id.tvDetail);
		tvName = (TextView) findViewById(R.id.tvName);
		tvPublishTime = (TextView) findViewById(R.id.textView4);
		tvCarType = (TextView) findViewById(R.id.textView21);
		tvContact = (TextView) findViewById(R.id.textView24);
		tvliulan = (TextView) findViewById(R.id.tvLook);
		tvCompanyName = (TextView) findViewById(R.id.textView3);
		tvAddress = (TextView) findViewById(R.id.tvAddress);
		tvEvaluate = (TextView) findViewById(R.id.textView50);
		rlPhone = (RelativeLayout) findViewById(R.id.rlPhone);

		rlmapView = (RelativeLayout) findViewById(R.id.rl_mapView);
		rlOnlineService = (RelativeLayout) findViewById(R.id.rl_onLineService);
		tvCarLong = (TextView) findViewById(R.id.textView22);
		tvPhone = (TextView) findViewById(R.id.textView6);
		tvAuth = (TextView) findViewById(R.id.textView11);
		ivAuth = (ImageView) findViewById(R.id.imageView2);
		ivLook = (ImageView) findViewById(R.id.ivLook);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivShare = (ImageView) findViewById(R.id.ivShare);
		vp = (ViewPager) findViewById(R.id.vp);
		tvProgress = (TextView) findViewById(R.id.tv_progress);
		cbCollect = (CheckBox) findViewById(R.id.ivShoucang);
		rlCarType = (RelativeLayout) findViewById(R.id.rl_carType);
		rlCarLong = (RelativeLayout) findViewById(R.id.rl_carLong);
		tvcartypeline = (TextView) findViewById(R.id.carTypeline);
		tvcarlongline = (TextView) findViewById(R.id.carLongline);
	}

	/**
	 * Fills the header from detail; a value of "0" for car type or length marks the field as
	 * absent, which hides the row and its divider instead of printing 0.
	 */
	private void showDetail() {

		tvName.setText(detail.getCarTitle());
		tvPublishTime.setText(detail.getPublishTime());
		if ("0".equals(detail.getCarType())) {
			rlCarType.setVisibility(View.GONE);
			tvcartypeline.setVisibility(View.GONE);
		} else {
			tvCarType.setText(detail.getCarType());
		}

		if ("0".equals(detail.getCarLong())) {
			rlCarLong.setVisibility(View.GONE);
			tvcarlongline.setVisibility(View.GONE);
		} else {
			tvCarLong.setText(detail.getCarLong());
		}

		tvPhone.setText(detail.getPhone());
		tvContact.setText( detail.getContact());
		tvAddress.setText(detail.getAddress());
		tvDetail.setText(detail.getContent());
		tvEvaluate.setText("评价(" + detail.getEvaluateCount() + ")");
		// A listing already collected is shown checked and locked, so tapping cannot send a second
		// collect request.
		cbCollect.setChecked(detail.getCollect() == 1);
		if (detail.getCollect() == 1) {
			cbCollect.setClickable(false);
		}
		tvliulan.setText("已有" + detail.getLiulan() + "人浏览");
		// Content "0" is treated as no description and blanked after it was set.
		if ("0".equals(detail.getContent())) {
			tvDetail.setText("");
		}

		// The literal text "null" is skipped, which leaves the layout's own text in the company
		// name view.
		if(!"null".equals(detail.getName())){
			tvCompanyName.setText(detail.getName());
		}


		// Example: a description laid out in 4 lines hides the expand arrow, while 6 or more lines
		// shows it.
		if (tvDetail.getLineCount()<MAX_LINE) {
			ivLook.setVisibility(View.GONE);
		} else {
			ivLook.setVisibility(View.VISIBLE);
		}

		// Auth 0 is unverified, 1 shows the personal badge, and any other value shows the company
		// badge.
		int auth = detail.getAuth();
		if (auth == 0) {
			tvAuth.setText("未认证");
		} else if (auth == 1) {
			tvAuth.setText("个人已认证");
			ivAuth.setImageResource(R.drawable.personauth);
			ivAuth.setVisibility(View.VISIBLE);
		} else{
			tvAuth.setText("公司已认证");
			ivAuth.setImageResource(R.drawable.companyauth);
			ivAuth.setVisibility(View.VISIBLE);
		}

		traceLoginId = detail.getLoginId();

		// Caches the publisher id with the name read back from the view, so a skipped "null" name
		// caches whatever the view holds.
		UserInfoCacheSvc.createOrUpdate(traceLoginId, tvCompanyName.getText().toString(), "");
	}

	/**
	 * Builds the photo list: img2 is always added, while img3 to img8 are added only when
	 * non-null, so later photos shift down. Example: img2, img3 and img5 set and the rest null
	 * give three pages labelled 1/3.
	 */
	private void init() {
		loader = ImageLoader.getInstance();
		String img2 = img.getImg2();
		images.add(img2);
		String img3 = img.getImg3();
		if (img3 != null)
			images.add(img3);
		String img4 = img.getImg4();
		if (img4 != null)
			images.add(img4);
		String img5 = img.getImg5();
		if (img5 != null)
			images.add(img5);
		String img6 = img.getImg6();
		if (img6 != null)
			images.add(img6);
		String img7 = img.getImg7();
		if (img7 != null)
			images.add(img7);
		String img8 = img.getImg8();
		if (img8 != null)
			images.add(img8);

		imageResource=new ArrayList<ImageView>();
		for (int i = 0; i < images.size(); i++) {
			// This local img shadows the img field for the rest of the loop.
			ImageView img = new ImageView(CarSourceDetailActivity.this);
			loader.displayImage(images.get(i), img, ImageLoaderControl.options);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			imageResource.add(img);
		}

		MyPageAdapter adapter = new MyPageAdapter();

		vp.setAdapter(adapter);
		// The pager opens on page 0, so the label starts at 1 of the total.
		tvProgress.setText("1/" + images.size());
	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageSelected(int position) {
			// Left-to-right evaluation adds 1 to position before concatenation, so page index 2 of
			// three reads 3/3.
			tvProgress.setText(1 + position + "/" + images.size());
		}
	}

	/**
	 * Hands out the prebuilt views from imageResource; instantiateItem returns the view itself as
	 * the page key, so isViewFromObject is an identity check.
	 */
	private class MyPageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing the prebuilt view keeps it in imageResource, so returning to a page shows
			// the already loaded image without a new load.
			container.removeView(imageResource.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(imageResource.get(position));
			return imageResource.get(position);
		}

	}

	private void setlisteners() {
		MyOnClicklistener myOnClicklistener = new MyOnClicklistener();
		ivBack.setOnClickListener(myOnClicklistener);
		ivLook.setOnClickListener(myOnClicklistener);
		rlPhone.setOnClickListener(myOnClicklistener);
		tvEvaluate.setOnClickListener(myOnClicklistener);
		cbCollect.setOnClickListener(myOnClicklistener);
		rlmapView.setOnClickListener(myOnClicklistener);
		ivShare.setOnClickListener(myOnClicklistener);
		rlOnlineService.setOnClickListener(myOnClicklistener);
		MyPageChangeListener myPageChangeListener = new MyPageChangeListener();
		// The page listener keeps tvProgress in step with swipes.
		vp.setOnPageChangeListener(myPageChangeListener);
	}

	private class MyOnClicklistener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
				case R.id.iv_back:
					finish();
					break;

				case R.id.ivShoucang:
					// loginId 0 means no stored login; the checkbox toggled itself on click, so it
					// is turned back off, as it is while the detail has not come yet.
					if (loginId == 0) {
						Toast.makeText(CarSourceDetailActivity.this, "请先登录账号!",
								Toast.LENGTH_SHORT).show();
						cbCollect.setChecked(false);
					} else if (detail == null) {
						cbCollect.setChecked(false);
					} else {
						// The detail id arrives as a string and is parsed here; a non-numeric id
						// would throw before any request is made.
						String info = detail.getId();
						int infoid = Integer.parseInt(info);
						model.setCollect(loginId, infoid, 1, new HomeModel.MessageCalback() {

							@Override
							public void onSuccess(String success) {
								Toast.makeText(CarSourceDetailActivity.this, success,
										Toast.LENGTH_SHORT).show();
								// Locking after success makes the checked state final for this
								// page.
								cbCollect.setClickable(false);
							}

							@Override
							public void onFaild(String error) {
								Toast.makeText(CarSourceDetailActivity.this, error, Toast.LENGTH_SHORT).show();
								// On failure the box is cleared, unless an earlier tap's request
								// has collected the listing and locked the box.
								cbCollect.setChecked(!cbCollect.isClickable());
							}
						});
					}
					break;

				case R.id.ivShare:

					// The share button goes through the shared CommonSharePopWindowActivity
					// instance rather than this class's showBottomDialog.
					CommonSharePopWindowActivity.getInstance().showBottomDialog(CarSourceDetailActivity.this);

					break;

				case R.id.rlPhone:
					// The number is read from the view, so before the detail loads it is whatever
					// text the layout holds.
					final String phone = tvPhone.getText().toString();

					// Each tap builds a new dialog and the field points to the latest one, which
					// the two buttons below dismiss.
					dialog = new AlertDialog.Builder(CarSourceDetailActivity.this,
							R.style.dialog).show();

					Window window = dialog.getWindow();
					WindowManager m = getWindowManager();
					Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
					WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
					// Example: a display 1080 pixels wide gives a dialog 648 pixels wide.
					p.width = (int) (d.getWidth() * 0.6); // 宽度设置为屏幕的0.6
					window.setAttributes(p); // 设置生效
					
					window.setContentView(R.layout.dialog_message);
					// The shared message layout has two extra text views that this call dialog
					// hides.
					window.findViewById(R.id.textView1).setVisibility(View.GONE);
					window.findViewById(R.id.textView2).setVisibility(View.GONE);
					 ((TextView) window.findViewById(R.id.tv_number)).setText(phone);
					((Button) window.findViewById(R.id.btn_ok)).setText("呼叫");
					window.findViewById(R.id.btn_ok).setPadding(10, 10, 10, 10);
					window.findViewById(R.id.btn_dismiss).setPadding(10, 10, 10, 10);
					window.findViewById(R.id.btn_dismiss).setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
					window.findViewById(R.id.btn_ok).setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// ACTION_CALL dials immediately without the dialer
									// confirmation, which needs the call phone permission to be
									// granted.
									// Without the CALL_PHONE permission it is asked for, and the call goes once it is granted and tapped again.
									if (!PermissionUtil.checkPermission(CarSourceDetailActivity.this, Manifest.permission.CALL_PHONE)) {
										PermissionUtil.requestPermissions(CarSourceDetailActivity.this, 1, Manifest.permission.CALL_PHONE);
										return;
									}
									Intent intent = new Intent(
											Intent.ACTION_CALL);
									// The tel: scheme makes ACTION_CALL dial the displayed number.
									intent.setData(Uri.parse("tel:"
											+ phone));
									startActivity(intent);
									dialog.dismiss();
								}
							});

					break;
				case R.id.rl_mapView:
					Intent intent;
					// Needs the loaded detail for the fallback coordinates, so taps before the
					// load do nothing.
					if (detail == null) break;
					// Example: opened without a latitude extra, the value is 0.0 and the else
					// branch passes the listing's latitude and longitude to MapViewActivity.
					if (latitude != 0.0 ) {
						intent = new Intent(CarSourceDetailActivity.this,
								RentcarMapViewActivity.class);
						intent.putExtra("trace", traceLoginId);
						intent.putExtra("address", tvAddress.getText().toString());
					} else {
						intent = new Intent(CarSourceDetailActivity.this,
								MapViewActivity.class);
						intent.putExtra("address", tvAddress.getText().toString());
						intent.putExtra("latitude", detail.getLatitude());
						intent.putExtra("longitude", detail.getLongitude());
					}
					startActivity(intent);

					break;
				case R.id.rl_onLineService:

					if (traceLoginId == null) break;
					intent = new Intent(CarSourceDetailActivity.this,
							ChatActivity.class);
					// A listing published by the signed-in chat user gets a toast instead of a
					// chat screen.
					if(traceLoginId.equals(EMClient.getInstance().getCurrentUser())){
						Toast.makeText(CarSourceDetailActivity.this, R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
					}else {
						intent.putExtra("userId", traceLoginId);
						intent.putExtra("title", tvName.getText().toString());
						startActivity(intent);
					}

					break;
				case R.id.textView50:
					if (detail == null) break;
					Intent intent1 = new Intent(CarSourceDetailActivity.this,
							EvaluateActivity.class);
					// EvaluateActivity receives the listing id string as published by the detail.
					intent1.putExtra("infoId", detail.getId());
					intent1.putExtra("type", 2);
					startActivity(intent1);
					break;
				case R.id.ivLook:
					// Toggles between the MAX_LINE limit and Integer.MAX_VALUE, which in effect
					// removes the limit; any other state value leaves the text unchanged.
					if (mState == SPREAD_STATE) {
						tvDetail.setMaxLines(MAX_LINE);
						// 重新计算控件的值
						tvDetail.requestLayout();
						mState = SHRINK_UP_STATE;

					} else if (mState == SHRINK_UP_STATE) {
						tvDetail.setMaxLines(Integer.MAX_VALUE);

						tvDetail.requestLayout();
						mState = SPREAD_STATE;

					}

					break;

				default:
					break;
			}

		}
	}

	/**
	 * Builds the share grid dialog: its width is the screen width less the pixel value
	 * ViewUtil.dip2px returns for 20, its y offset is the screen height less that for 50, and it
	 * closes on an outside touch or the delete button.
	 */
	public void showBottomDialog() {
		shareDialog = new Dialog(this, R.style.dialog);
		// 填充对话框的布局
		View inflate = getLayoutInflater().inflate(R.layout.pop_share, null);
		shareDialog.setContentView(inflate);
		// 将布局设置给Dialog
		shareDialog.setCanceledOnTouchOutside(true);
		// 点击外部可销毁
		int windowWidth = getWindowManager().getDefaultDisplay().getWidth();
		// 获取屏幕宽度
		final Window dialogWindow = shareDialog.getWindow();
		// 获取对话框所在的窗体
		dialogWindow.setWindowAnimations(R.style.popupAnimation);
		// 设置弹出动画
		dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL);
		// 设置对齐方式，这里为水平居中
		WindowManager.LayoutParams lp = shareDialog.getWindow()
				.getAttributes();
		// 获取对话框当前的参数值
		lp.width = windowWidth- ViewUtil.dip2px(getApplicationContext(),20);
		// 宽度为屏幕宽度减去20dp
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		// 高度自适应
		lp.x = 0;
		// 新位置X坐标
		lp.y = getWindowManager().getDefaultDisplay().getHeight()-ViewUtil.dip2px(getApplicationContext(),50);
		// 新位置Y坐标
		dialogWindow.setAttributes(lp);
		shareDialog.show();
		// 将对话框显示出来
		inflate.findViewById(R.id.tv_delete).setOnClickListener(
				new CloseShareListener());
		myRecyclerView = (PageRecyclerView) inflate
				.findViewById(R.id.myRecyclerView);
		myRecyclerView.setIndicator((PageIndicatorView) inflate
				.findViewById(R.id.indicator));
		// Must run before the adapter is created, because the adapter takes dataList and the
		// binder reads shareimages.
		initData();
		// 设置每页2行*3列
		myRecyclerView.setPageSize(2, 3);
		// 设置页间距
		myRecyclerView.setPageMargin(30);
		// 设置适配器回调
		myAdapter = myRecyclerView.new PageAdapter(dataList,
				new PageRecyclerView.CallBack() {
					@Override
					public RecyclerView.ViewHolder onCreateViewHolder(
							ViewGroup parent, int viewType) {
						View view = LayoutInflater.from(
								CarSourceDetailActivity.this)
								.inflate(R.layout.item, parent, false);
						return new MyHolder(view);
					}

					@Override
					public void onBindViewHolder( RecyclerView.ViewHolder holder,int position) {
						Drawable drawable = getResources().getDrawable(
								shareimages[position]);
						// setCompoundDrawables uses the bounds as given, so they are set to the
						// drawable's minimum size or the icon would not be drawn.
						drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
						((MyHolder) holder).tv.setCompoundDrawables(null, drawable, null, null);
						((MyHolder) holder).tv.setText(dataList.get(position));
					}
				});
		myRecyclerView.setAdapter(myAdapter);
	}

	/**
	 * Seven icons and seven labels in the same order; adding a target means extending both arrays
	 * and the switch in MyHolder together.
	 */
	private void initData() {
		shareimages = new int[]{
				R.drawable.sharewechat,
				R.drawable.shareqq,
				R.drawable.sharecirclefriends,
				R.drawable.shareqqzone,
				R.drawable.sharesina,
				R.drawable.sharemessage,
				R.drawable.shareweichatcollect};
		dataList = new ArrayList<String>();
		dataList.add("微信好友");
		dataList.add("QQ");
		dataList.add("微信朋友圈");
		dataList.add("QQ空间");
		dataList.add("新浪微博");
		dataList.add("短信");
			dataList.add("微信收藏");
	}

	private class CloseShareListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			shareDialog.dismiss();
		}
	}

	/**
	 * Holds the label view of one grid cell; its click reads getAdapterPosition when tapped, so
	 * the share target follows the item currently bound to the cell.
	 */
	public class MyHolder extends RecyclerView.ViewHolder {
		public TextView tv = null;
		public MyHolder(View itemView) {
			super(itemView);
			tv = (TextView) itemView.findViewById(R.id.text);

			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int myPosition = getAdapterPosition();
					UMImage image = new UMImage(CarSourceDetailActivity.this, R.drawable.appname);//资源文件
					String title = "欢迎分享示例快运APP";
					String text = "我发现了示例物流APP,感觉不错,你也来体验一下吧!"+ "http://www.app.example";
					String  targetUrl = "http://www.app.example";

					// Positions 0 to 6 follow the order in initData, each sending the same title,
					// text, link and app image to its platform; position 5 sends text only, and
					// any other position does nothing.
					switch (myPosition){
						case 0:
							new ShareAction(CarSourceDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
									.withTitle(title)
									.withText(text)
									.withTargetUrl(targetUrl)
									.withMedia(image)
									.setCallback(umShareListener)
									.share();
							break;
						case 1: new ShareAction(CarSourceDetailActivity.this).setPlatform(SHARE_MEDIA.QQ)
								.withTitle(title)
								.withText(text)
								.withTargetUrl(targetUrl)
								.withMedia(image)
								.setCallback(umShareListener)
								.share();
								break;
						case 2: new ShareAction(CarSourceDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
								.withTitle(title)
								.withText(text)
								.withTargetUrl(targetUrl)
								.withMedia(image)
								.setCallback(umShareListener)
								.share();
								break;
						case 3: new ShareAction(CarSourceDetailActivity.this).setPlatform(SHARE_MEDIA.QZONE)
								.withTitle(title)
								.withText(text)
								.withTargetUrl(targetUrl)
								.withMedia(image)
								.setCallback(umShareListener)
								.share();
							break;
						case 4: new ShareAction(CarSourceDetailActivity.this).setPlatform(SHARE_MEDIA.SINA)
								.withTitle(title)
								.withText(text)
								.withTargetUrl(targetUrl)
								.withMedia(image)
								.setCallback(umShareListener)
								.share();
							break;
						case 5:
							new ShareAction(CarSourceDetailActivity.this).setPlatform(SHARE_MEDIA.SMS)
								.withText(text)
								.setCallback(umShareListener)
								.share();
							break;
						case 6: new ShareAction(CarSourceDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_FAVORITE)
								.withTitle(title)
								.withText(text)
								.withTargetUrl(targetUrl)
								.withMedia(image)
								.setCallback(umShareListener)
								.share();
							break;

					}

				}
			});
		}
	}

	/**
	 * Each outcome shows a toast naming the platform and dismisses shareDialog.
	 */
	private class CustomShareListener implements UMShareListener {

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
			Toast.makeText(CarSourceDetailActivity.this, platform + "恭喜分享成功", Toast.LENGTH_SHORT).show();
			shareDialog.dismiss();

		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(CarSourceDetailActivity.this, platform + "分享已取消", Toast.LENGTH_SHORT).show();
			shareDialog.dismiss();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(CarSourceDetailActivity.this, platform + " 分享失败" + t.getMessage(), Toast.LENGTH_SHORT).show();
			shareDialog.dismiss();
			if (t != null) {
				Log.d("throw", "throw:" + t.getMessage());
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// UMShareAPI gets the results of the screens it opened so it can pass the share outcome on
		// to umShareListener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
