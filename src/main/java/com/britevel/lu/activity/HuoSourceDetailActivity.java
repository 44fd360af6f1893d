/*
 * Shows the detail page of one goods listing and lets the user act on it. onCreate binds the
 * views, reads the stored login id and asks HomeModel for the listing whose id came in the intent.
 * Its callback fills detail and img, then init builds the image pager and showDetail fills the
 * text fields and sets chatId. One click listener dispatches every tap by view id: back, expanding
 * the description, a call dialog, evaluation, map, chat, share and collect. The handlers that need
 * detail or chatId return early while those fields are still null, and mState records whether the
 * description is collapsed or expanded.
 */
package com.britevel.lu.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.britevel.lu.util.PermissionUtil;
import com.britevel.lu.CommonSharePopWindowActivity;
import com.britevel.lu.MapViewActivity;
import com.britevel.lu.R;
import com.britevel.lu.db.UserInfoCacheSvc;
import com.britevel.lu.entity.HuoDetail;
import com.britevel.lu.entity.dtoCarsourceDetai.Img;
import com.britevel.lu.model.impl.HomeModel;
import com.britevel.lu.util.ImageLoaderControl;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *货源详情页面
 */
public class HuoSourceDetailActivity extends BaseActivity {
	public static final int SHRINK_UP_STATE = 1;   // 伸缩
	public static final int SPREAD_STATE = 2;    //展开
	/**
	 * The description is cut to this many lines when collapsed, and showDetail compares the line
	 * count against it to decide whether the expand icon is shown.
	 */
	public static final int MAX_LINE = 6;    //默认行数为6
	/**
	 * Each page starts collapsed, as its text view starts with the layout's line limit.
	 */
	private int mState = SHRINK_UP_STATE;  //默认是伸缩
	private ImageView ivBack;
	HomeModel model;
	private TextView tvDetail;
	private RelativeLayout rlcontent;
	private TextView tvEvaluate;
	private TextView tvGoodName;
	private TextView tvPublishTime;
	private RelativeLayout rlmapView;
	private TextView tvphone;
	private TextView tvContact;
	private TextView tvName;
	private TextView tvAuth;
	private RelativeLayout rlOnlineService;
	private TextView tvLiulan;
	private TextView tvAddress;
	private ImageView ivLook;
	private ImageView ivShare;
	private TextView tvType;
	private RelativeLayout rlPhone;
	private TextView tvWeight;
	private ViewPager vp;
	private TextView tvProgress;
	private CheckBox cbCollect;
	private ImageLoader loader;
	private Img img;
	private ImageView ivAuth;
	/**
	 * Image URLs in the order img2 to img8. init appends to this list, and both the pager count
	 * and the "n/total" label read its size.
	 */
	private List<String> images=new ArrayList<>();
	/**
	 * Holds one ImageView per entry of images, at the same index. It stays null until init runs,
	 * so the adapter is only set after it has been filled.
	 */
	private List<ImageView>imageResource=null;
	private Dialog dialog;
	private HuoDetail detail;
	private String chatId;
    RelativeLayout rlHuoLoad;
    RelativeLayout rlHuoType;
    TextView tvHuoLoadline;
    TextView tvHuoTypeline;
	private int loginId=0;//若没有登录则为0。登入后则为不等于0的数
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huo_source_detail);
		setViews();
		Intent intent=getIntent();
		// Falls back to 0 when the extra is missing. This id picks the listing to load.
		int id=intent.getIntExtra("id", 0);
		model = new HomeModel();
		// A missing key yields "", which leaves loginId at 0. A non-numeric stored value would
		// make parseInt throw.
		String storedId = getSharedPreferences("autoLogin", MODE_PRIVATE).getString("id","");
		if(storedId!=""){
			loginId=Integer.parseInt(storedId);
		}
		// The callback passes both the listing and its image record. init reads img and showDetail
		// reads detail, and both rely on the views that setViews bound earlier.
		model.loadHuoSourceDetail(loginId,id, new HomeModel.loadHuoSourceDetailCallback() {
			@Override
			public void onLoadHuoSourceDetailCallback(HuoDetail detail, Img img) {
                HuoSourceDetailActivity.this.detail = detail;
				HuoSourceDetailActivity.this.img = img;
				init();
				showDetail();
			}
		});
		// Listeners are attached before the data arrives. Clicks that read detail or chatId do
		// nothing until the callback has set them.
		setlisteners();
	}
	/**
	 * Must run after setContentView, because findViewById only finds views in the layout that has
	 * been set.
	 */
	private void setViews() {
        tvDetail = (TextView) findViewById(R.id.tvDetail);
        rlcontent = (RelativeLayout) findViewById(R.id.rl15);
        tvGoodName = (TextView) findViewById(R.id.tvName);
        tvPublishTime = (TextView) findViewById(R.id.textView14);
        tvphone = (TextView) findViewById(R.id.textView6);
        tvWeight = (TextView) findViewById(R.id.textView11);
        tvEvaluate = (TextView) findViewById(R.id.textView50);
        tvContact = (TextView) findViewById(R.id.textView13);
        rlPhone = (RelativeLayout) findViewById(R.id.rlPhone);
        tvName = (TextView) findViewById(R.id.textView3);
        rlmapView = (RelativeLayout) findViewById(R.id.rl_mapView);
        tvAuth = (TextView)findViewById(R.id.textView4);
        ivAuth = (ImageView)findViewById(R.id.imageView2);
        rlOnlineService = (RelativeLayout) findViewById(R.id.rl_onLineService);
        ivShare = (ImageView) findViewById(R.id.ivShare);
        tvType = (TextView) findViewById(R.id.textView51);
        tvLiulan = (TextView) findViewById(R.id.tvLook);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        ivLook = (ImageView) findViewById(R.id.ivLook);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        vp = (ViewPager) findViewById(R.id.vp);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        cbCollect = (CheckBox) findViewById(R.id.ivShoucang);
        rlHuoLoad= (RelativeLayout) findViewById(R.id.rl_huoLoad);
        rlHuoType= (RelativeLayout) findViewById(R.id.rl_huoType);
        tvHuoLoadline = (TextView) findViewById(R.id.huoLoadline);
        tvHuoTypeline = (TextView) findViewById(R.id.huoTypeline);
    }
	//初始化，获取最多7张图片。
	private void init() {
		// img2 is always added, while img3 to img8 are added only when non-null, so the list holds
		// 1 to 7 entries. For example, if only img3 and img5 are set besides img2, images becomes
		// [img2, img3, img5] and the label reads "1/3".
		loader=ImageLoader.getInstance();
		String img2 = img.getImg2();
		images.add(img2);
		String img3 = img.getImg3();
		if (img3!=null)
			images.add(img3);
		String img4 = img.getImg4();
		if (img4!=null)
			images.add(img4);
		String img5 = img.getImg5();
		if (img5!=null)
			images.add(img5);
        String img6 = img.getImg6();
        if (img6!=null)
            images.add(img6);
        String img7 = img.getImg7();
        if (img7!=null)
            images.add(img7);
        String img8 = img.getImg8();
        if (img8!=null)
            images.add(img8);
		imageResource=new ArrayList<>();
		for (int i = 0; i < images.size(); i++) {
			ImageView imageView=new ImageView(this);
			// The image loader fills each view asynchronously with the shared options, so pages
			// can appear before their images have arrived.
			loader.displayImage(images.get(i),imageView, ImageLoaderControl.options);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageResource.add(imageView);
		}
		MyPageAdapter adapter = new MyPageAdapter();
		vp.setAdapter(adapter);
		// The label starts on the first page, and onPageSelected updates it on every swipe.
		tvProgress.setText("1/"+images.size());
	}
	/**
	 * Copies the listing into the views. For weight, type and content the value "0" hides the
	 * whole row instead of showing text. The name is kept at its layout text when the server sends
	 * the string "null".
	 */
	private void showDetail() {
		tvGoodName.setText(detail.getGood_name());
        tvPublishTime.setText(detail.getPublishTime());
        if ("0".equals(detail.getWeight())) {
            rlHuoLoad.setVisibility(View.GONE);
            tvHuoLoadline.setVisibility(View.GONE);
        }else {
            // The unit is appended to the number, so a weight of "5" shows as "5吨".
            tvWeight.setText(detail.getWeight()+"吨");
        }
		tvphone.setText(detail.getPhone());
		tvContact.setText(detail.getContact());
		tvLiulan.setText("已有"+detail.getLiulan()+"人浏览");
		tvAddress.setText(detail.getAddress());
		tvEvaluate.setText("评价("+detail.getEvaluateCount()+")");
        if ("0".equals(detail.getType())) {
            rlHuoType.setVisibility(View.GONE);
            tvHuoTypeline.setVisibility(View.GONE);
        }else {
            tvType.setText(detail.getType());
        }
		if (!"null".equals(detail.getName())) {
			tvName.setText(detail.getName());
		}
		// An already-collected listing starts checked and unclickable. The click handler's failure
		// path later reads clickability as the "already collected" flag.
		cbCollect.setChecked(detail.getCollect()==1);
        if (detail.getCollect()==1) {
            cbCollect.setClickable(false);
        }
		if ("0".equals(detail.getContent())) {
			rlcontent.setVisibility(View.GONE);
		}else {
			tvDetail.setText(detail.getContent());
		}
		// The expand icon is shown only when the description has at least MAX_LINE lines.
		if (tvDetail.getLineCount() < MAX_LINE) {
			ivLook.setVisibility(View.GONE);
		} else {
			ivLook.setVisibility(View.VISIBLE);
		}
		// 0 means not certified, 1 means personally certified, and any other value, for example 2,
		// falls to the company branch with its badge.
		int auth = detail.getAuth();
		if (auth==0) {
			tvAuth.setText("未认证");
		}else if (auth==1){
			tvAuth.setText("个人已认证");
			ivAuth.setImageResource(R.drawable.personauth);
			ivAuth.setVisibility(View.VISIBLE);
		}else {
			tvAuth.setText("公司已认证");
			ivAuth.setImageResource(R.drawable.companyauth);
			ivAuth.setVisibility(View.VISIBLE);
		}
		// chatId takes the poster's login id and is cached with the name currently shown, so the
		// chat case can open a conversation with that id.
		chatId = detail.getLoginId();
		UserInfoCacheSvc.createOrUpdate(chatId, tvName.getText().toString(), "");
	}
	//设置监听
	private void setlisteners() {
		// A single listener instance serves every clickable view and tells them apart by id in its
		// switch.
		MyOnClicklistener listener=new MyOnClicklistener();
		ivBack.setOnClickListener(listener);
		ivLook.setOnClickListener(listener);
		rlPhone.setOnClickListener(listener);
		tvEvaluate.setOnClickListener(listener);
		ivShare.setOnClickListener(listener);
		cbCollect.setOnClickListener(listener);
		rlmapView.setOnClickListener(listener);
		rlOnlineService.setOnClickListener(listener);
		MyPageChangeListener changeListener=new MyPageChangeListener();
		vp.setOnPageChangeListener(changeListener);
	}

	/**
	 * Dispatches every tap on the page by the clicked view's id.
	 */
	private class MyOnClicklistener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()){
			case R.id.iv_back:
				finish();
				break;
			case R.id.ivLook:{
				// Toggles between the two states. Expanding lifts the line limit to
				// Integer.MAX_VALUE, and collapsing restores MAX_LINE, with requestLayout so the
				// view re-measures.
				if (mState == SPREAD_STATE) {
					tvDetail.setMaxLines(MAX_LINE);
					tvDetail.requestLayout();
					mState = SHRINK_UP_STATE;
				} else if (mState == SHRINK_UP_STATE) {
					tvDetail.setMaxLines(Integer.MAX_VALUE);
					tvDetail.requestLayout();
					mState = SPREAD_STATE;
				}
			}
				break;
			case R.id.rlPhone:{
				// The number is read from the shown text, so before the callback it is whatever
				// the layout held. It is final because the inner OK listener uses it.
				final String phone = tvphone.getText().toString();
				// Kept in a field so both inner button listeners can dismiss the same dialog.
				dialog = new AlertDialog.Builder(HuoSourceDetailActivity.this,R.style.dialog).show();
				Window window = dialog.getWindow();
				WindowManager m = getWindowManager();
				Display d = m.getDefaultDisplay();
				WindowManager.LayoutParams p = window.getAttributes();
				// The dialog is 60 percent of the display width, so a 1080-pixel-wide screen gives
				// a 648-pixel dialog.
				p.width = (int) (d.getWidth() * 0.6);
				window.setAttributes(p);
				window.setContentView(R.layout.dialog_message);
				window.findViewById(R.id.textView1).setVisibility(View.GONE);
				window.findViewById(R.id.textView2).setVisibility(View.GONE);
				((TextView) window.findViewById(R.id.tv_number))
						.setText(phone);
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
                                // Without the CALL_PHONE permission it is asked for, and the call goes once it is granted and tapped again.
                                if (!PermissionUtil.checkPermission(HuoSourceDetailActivity.this, Manifest.permission.CALL_PHONE)) {
                                    PermissionUtil.requestPermissions(HuoSourceDetailActivity.this, 1, Manifest.permission.CALL_PHONE);
                                    return;
                                }
                                Intent intent = new Intent(
                                        Intent.ACTION_CALL);
                                intent.setData(Uri
                                        .parse("tel:" + phone));
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });
			}
				break;
			case R.id.textView50:{
				if (detail == null) break;
				Intent evaluate = new Intent(HuoSourceDetailActivity.this, EvaluateActivity.class);
				evaluate.putExtra("infoId", detail.getId());
				// Passes the listing id together with the fixed type 1 to the evaluation page.
				evaluate.putExtra("type", 1);
				startActivity(evaluate);
			}
				break;
				//在线客服
			case R.id.rl_onLineService:{
				if (chatId == null) break;
					Intent chat = new Intent(HuoSourceDetailActivity.this, ChatActivity.class);
				// Opening a chat with oneself is refused by comparing the poster's id with the
				// user currently signed in to the chat client.
				if (chatId.equals(EMClient.getInstance().getCurrentUser())) {
					Toast.makeText(HuoSourceDetailActivity.this, R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
				} else {
					chat.putExtra("userId", chatId);
					chat.putExtra("title", tvGoodName.getText().toString());
					startActivity(chat);
				}
			}break;
				//地图页面
			case R.id.rl_mapView:{
				if (detail == null) break;
				Intent mapView = new Intent(HuoSourceDetailActivity.this, MapViewActivity.class);
				mapView.putExtra("latitude", detail.getLatitude());
				mapView.putExtra("longitude", detail.getLongitude());
				startActivity(mapView);
			}
				break;
			//收藏
			case R.id.ivShoucang:{
				// The box toggles before onClick runs, so it is reset when the user is not logged
				// in, or when the detail has not come yet.
				if (loginId==0) {
					Toast.makeText(HuoSourceDetailActivity.this, "请先登录账号!", Toast.LENGTH_SHORT).show();
					cbCollect.setChecked(false);
					break;
				}
				if (detail == null) {
					cbCollect.setChecked(false);
					break;
				}
				String info = detail.getId();
				// The listing id arrives as a string and is parsed here. A non-numeric value would
				// throw NumberFormatException.
				int infoid = Integer.parseInt(info);
				model.setCollect(loginId, infoid, 2, new HomeModel.MessageCalback() {
					@Override
					public void onSuccess(String success) {
						Toast.makeText(HuoSourceDetailActivity.this, success, Toast.LENGTH_SHORT).show();
                        // A successful collect locks the box, and showDetail does the same for
                        // listings that were already collected.
                        cbCollect.setClickable(false);
					}
					@Override
					public void onFaild(String error) {
						Toast.makeText(HuoSourceDetailActivity.this, error, Toast.LENGTH_SHORT).show();
						// A failed request clears the box, unless an earlier tap's request has
						// collected the item and locked the box.
						cbCollect.setChecked(!cbCollect.isClickable());
					}
				});
			}
				break;
			//分享
			case R.id.ivShare:{
				// Shares through the common bottom dialog, whose results come back through
				// onActivityResult.
				CommonSharePopWindowActivity.getInstance().showBottomDialog(HuoSourceDetailActivity.this);
			}
			}
		}
	}


	//自定义的适配器
	private class MyPageAdapter extends PagerAdapter{
		@Override
		public int getCount() {
			return images.size();
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same view instance is reused for its position, so it is removed in destroyItem
			// before it can be added again.
			container.addView(imageResource.get(position));
			return imageResource.get(position);
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(imageResource.get(position));
		}
	}
	//viewpager的滑动监听
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int state) {
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		@Override
		public void onPageSelected(int position) {
			// The position is zero-based, so the third page of five shows "3/5".
			tvProgress.setText((position+1)+"/"+images.size());
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every activity result to the sharing library so it can complete its share and
		// login flows.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
