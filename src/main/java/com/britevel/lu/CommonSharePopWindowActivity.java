/*
 * Builds the share panel as a Dialog owned by one process-wide instance. showBottomDialog inflates
 * pop_share and sizes its window. It then fills a paged RecyclerView, 2 rows by 3 columns, from
 * three parallel arrays that initData sets up. Each cell's holder starts a ShareAction for the
 * platform at its adapter position. CustomShareListener toasts the outcome and dismisses whatever
 * dialog shareDialog holds at that moment. Because activity and shareDialog are overwritten on
 * every show, the callbacks act on the most recently shown panel.
 */
package com.britevel.lu;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.britevel.lu.util.ViewUtil;
import com.britevel.lu.weight.PageIndicatorView;
import com.britevel.lu.weight.PageRecyclerView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's share panel (pop_share), shown at the bottom of any screen: it shares the app's title,
 * text and link to the platform that is tapped and toasts the result. The screens that show it
 * forward onActivityResult to UMShareAPI.
 */
public class CommonSharePopWindowActivity {
	/**
	 * getInstance creates this on first call, with no locking, and returns the same object
	 * afterwards, so it keeps the last activity passed in after that screen has gone.
	 */
	private static CommonSharePopWindowActivity instance;
	/**
	 * Replaced on each showBottomDialog; the item inflater, icon drawables, ShareAction and toasts
	 * all take their context from it.
	 */
	private Activity activity;
	/**
	 * Replaced on each showBottomDialog; the close button and every share callback dismiss
	 * whichever dialog is stored here at the time.
	 */
	private Dialog shareDialog;
	/**
	 * Cell labels; the adapter receives this list, and index i matches shareimages[i] and
	 * platforms[i].
	 */
	private List<String> dataList = null;
	/**
	 * Drawable ids of the cell icons, by the same index as dataList.
	 */
	int shareimages[] = null;
	// Parallel to dataList and shareimages: the platform each label shares to.
	SHARE_MEDIA platforms[] = null;
	/**
	 * One listener instance serves every share started from this object.
	 */
	private CustomShareListener umShareListener = new CustomShareListener();

	public static CommonSharePopWindowActivity getInstance() {
		if (instance == null) {
			instance = new CommonSharePopWindowActivity();
		}
		return instance;
	}

	public void showBottomDialog(Activity activity) {
		this.activity = activity;
		shareDialog = new Dialog(activity, R.style.dialog);
		View inflate = activity.getLayoutInflater().inflate(R.layout.pop_share, null);
		shareDialog.setContentView(inflate);
		shareDialog.setCanceledOnTouchOutside(true);
		// The display width is in raw pixels while dip2px turns the 20dp margin into pixels, so if
		// it returned 60 on a 1080-px-wide screen the window would be 1020 px wide.
		int windowWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		Window dialogWindow = shareDialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.popupAnimation);
		dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// 宽度为屏幕宽度减去20dp, placed near the bottom of the screen
		lp.width = windowWidth - ViewUtil.dip2px(activity, 20);
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		lp.x = 0;
		lp.y = activity.getWindowManager().getDefaultDisplay().getHeight() - ViewUtil.dip2px(activity, 50);
		dialogWindow.setAttributes(lp);
		shareDialog.show();
		inflate.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareDialog.dismiss();
			}
		});
		PageRecyclerView myRecyclerView = (PageRecyclerView) inflate.findViewById(R.id.myRecyclerView);
		myRecyclerView.setIndicator((PageIndicatorView) inflate.findViewById(R.id.indicator));
		// initData must run before setAdapter, because the adapter is handed the dataList object
		// at construction; called later, the adapter would keep the null or previous list.
		initData();
		// 设置每页2行*3列
		myRecyclerView.setPageSize(2, 3);
		myRecyclerView.setPageMargin(30);
		// PageAdapter is an inner class of PageRecyclerView, so it is created through the view
		// instance; the CallBack creates one holder per cell and binds label and icon by position.
		myRecyclerView.setAdapter(myRecyclerView.new PageAdapter(dataList,
				new PageRecyclerView.CallBack() {
					@Override
					public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
						return new MyHolder(LayoutInflater.from(CommonSharePopWindowActivity.this.activity)
								.inflate(R.layout.item, parent, false));
					}

					@Override
					public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
						Drawable drawable = CommonSharePopWindowActivity.this.activity.getResources()
								.getDrawable(shareimages[position]);
						// setCompoundDrawables draws nothing sensible without bounds, so the
						// drawable is given its own minimum size before being placed above the
						// label.
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						((MyHolder) holder).tv.setCompoundDrawables(null, drawable, null, null);
						((MyHolder) holder).tv.setText(dataList.get(position));
					}
				}));
	}

	/**
	 * Rebuilds all three arrays on every show; they must keep the same length and order, since one
	 * adapter position indexes all of them, e.g. position 5 pairs the sixth label and icon with
	 * SHARE_MEDIA.SMS.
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
		platforms = new SHARE_MEDIA[]{
				SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.QQ,
				SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.QZONE,
				SHARE_MEDIA.SINA,
				SHARE_MEDIA.SMS,
				SHARE_MEDIA.WEIXIN_FAVORITE};
		dataList = new ArrayList<String>();
		dataList.add("微信好友");
		dataList.add("QQ");
		dataList.add("微信朋友圈");
		dataList.add("QQ空间");
		dataList.add("新浪微博");
		dataList.add("短信");
		dataList.add("微信收藏");
	}

	/**
	 * The click listener is attached once per holder and reads getAdapterPosition when tapped, so
	 * a recycled holder shares to the platform of the cell it currently shows.
	 */
	public class MyHolder extends RecyclerView.ViewHolder {
		public TextView tv = null;

		public MyHolder(View itemView) {
			super(itemView);
			tv = (TextView) itemView.findViewById(R.id.text);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SHARE_MEDIA platform = platforms[getAdapterPosition()];
					String text = "我发现了示例物流APP,感觉不错,你也来体验一下吧!" + "http://www.app.example";
					ShareAction action = new ShareAction(activity).setPlatform(platform).withText(text);
					// SMS carries only the text, which already holds the link.
					if (platform != SHARE_MEDIA.SMS) {
						action.withTitle("欢迎分享示例快运APP")
								.withTargetUrl("http://www.app.example")
								.withMedia(new UMImage(activity, R.drawable.appname));
					}
					// share() returns at once; the outcome arrives later in umShareListener, which
					// also closes the panel.
					action.setCallback(umShareListener).share();
				}
			});
		}
	}

	/**
	 * All three outcomes toast the platform's enum name with a status text and dismiss the panel,
	 * so any finished, cancelled or failed share closes it.
	 */
	private class CustomShareListener implements UMShareListener {

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(activity, platform + "恭喜分享成功", Toast.LENGTH_SHORT).show();
			shareDialog.dismiss();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(activity, platform + "分享已取消", Toast.LENGTH_SHORT).show();
			shareDialog.dismiss();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			// A null throwable adds nothing after the failure text instead of calling getMessage
			// on null.
			Toast.makeText(activity, platform + " 分享失败" + (t == null ? "" : t.getMessage()), Toast.LENGTH_SHORT).show();
			shareDialog.dismiss();
		}
	}
}
