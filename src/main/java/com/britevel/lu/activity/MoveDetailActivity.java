/*
 * Shows a detail screen with a pager of four fixed banner images, a page counter, a detail text
 * that the look button expands and collapses, and a row that opens the evaluation screen. onCreate
 * finds the views, builds one ImageView per drawable, then attaches the pager adapter and the
 * listeners. The adapter's count and the counter text both depend on the images array built in
 * showDetail.
 */
package com.britevel.lu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.britevel.lu.R;

import java.util.ArrayList;
import java.util.List;

public class MoveDetailActivity extends BaseActivity {
	private TextView tvDetail, tvProgress;
	private ViewPager vp;
	private RelativeLayout rlevaluate;
	private ImageView ivLook,ivBack;
	public final static int SHRINK_UP_STATE = 1;
	public final static int SPREAD_STATE = 2;
	/**
	 * Line limit restored on collapse. Expanding uses Integer.MAX_VALUE instead.
	 */
	public static final int MAX_LINE = 6;
	/**
	 * Each screen starts collapsed, as its text view starts with the layout's line limit.
	 */
	private int mState = SHRINK_UP_STATE;
	int[] images = null;
	private List<ImageView> imageResource = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_move_detail);
		setViews();
		// Runs after setViews because it attaches the adapter to vp.
		showDetail();
		setlisteners();
	}
	@SuppressLint("WrongViewCast")
	private void setViews() {
		tvDetail = (TextView) findViewById(R.id.tvDetail);
		ivLook = (ImageView) findViewById(R.id.ivLook);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		vp = (ViewPager) findViewById(R.id.vp);
		tvProgress = (TextView) findViewById(R.id.tv_progress);
		rlevaluate = (RelativeLayout) findViewById(R.id.rl_evaluate);
	}

	private void showDetail() {
		// Each drawable gets one ImageView, created once. The adapter adds and removes these same
		// instances rather than making new ones.
		images = new int[] { R.drawable.wuliuguanggao1,
				R.drawable.guanggao2, R.drawable.wuliuguanggao3,
				R.drawable.guanggao4 };
		imageResource = new ArrayList<ImageView>();
		for (int i = 0; i < images.length; i++) {
			ImageView image = new ImageView(this);
			image.setBackgroundResource(images[i]);
			imageResource.add(image);
		}
		MyPageAdapter adapter = new MyPageAdapter();
		vp.setAdapter(adapter);
	}
	private void setlisteners() {
		MyOnClicklistener listener = new MyOnClicklistener();
		ivBack.setOnClickListener(listener);
		ivLook.setOnClickListener(listener);
		rlevaluate.setOnClickListener(listener);
		MyPageChangeListener changeListener = new MyPageChangeListener();
		vp.setOnPageChangeListener(changeListener);
	}
	private class MyOnClicklistener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.rl_evaluate:
				Intent intent = new Intent(MoveDetailActivity.this,
						EvaluateActivity.class);
				startActivity(intent);
				break;
			case R.id.ivLook:
				// 展开或收起详情文字
				if (mState == SPREAD_STATE) {
					// Collapsing applies MAX_LINE again, and requestLayout makes the text view
					// measure itself again.
					tvDetail.setMaxLines(MAX_LINE);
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

	private class MyPageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// Follows the images array, so it matches the number of ImageViews built.
			return images.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same stored view is added and returned, so the identity check in
			// isViewFromObject matches it. destroyItem removes that same view.
			container.addView(imageResource.get(position));
			return imageResource.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(imageResource.get(position));
		}
	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// The counter is 1-based over a fixed total of 4, so position 2 shows 3/4. The total
			// must change whenever images does.
			tvProgress.setText((position + 1) + "/4");
		}
	}
}
