/*
 * Banner view that pages through advertisement pictures by itself. setImagesUrl fills imageViews
 * with one Glide-loaded picture and one dot per url, then sets an adapter over that same list.
 * turnTask advances one page every DELAY milliseconds and reposts itself. Page, picture and dot
 * share one index. Attaching restarts the turn and detaching stops it, and it runs only with two
 * or more pictures.
 */
package com.britevel.lu.weight;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.britevel.lu.R;
import com.britevel.lu.entity.HomeAdvertise;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner carousel: one picture per advertisement, a dot per picture, turning every four seconds.
 * A tap on an advertisement of type "1" opens its url, any other type opens the listing infoId.
 */
public class Kanner extends FrameLayout {
	private static final int DELAY = 4000;
	private ViewPager viewPager;
	private LinearLayout llDot;
	private List<ImageView> imageViews = new ArrayList<ImageView>();

	private Runnable turnTask = new Runnable() {
		@Override
		public void run() {
			// Wraps from the last page to the first: with 3 pictures, page 2 goes to (2+1)%3 = 0.
			// The task is only posted with more than one picture, so the modulus is never zero.
			viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViews.size());
			postDelayed(this, DELAY);
		}
	};

	public Kanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		// attachToRoot true makes the layout's views children of this frame, so the finds below
		// succeed.
		LayoutInflater.from(context).inflate(R.layout.kanner_layout, this, true);
		viewPager = (ViewPager) findViewById(R.id.vPager);
		llDot = (LinearLayout) findViewById(R.id.ll_dot);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < llDot.getChildCount(); i++) {
					llDot.getChildAt(i).setBackgroundResource(i == position ? R.drawable.dot_focused : R.drawable.dot_normal);
				}
			}
		});
	}

	/**
	 * urls and advertises are parallel lists: the picture at an index belongs to the
	 * advertisement at the same index.
	 */
	public void setImagesUrl(List<String> urls, final List<HomeAdvertise> advertises,
			final SetListenerCallback callback) {
		// Stops a pending turn first; without this, every call would post another task and the
		// pages would turn faster.
		removeCallbacks(turnTask);
		imageViews.clear();
		llDot.removeAllViews();
		// Dots are 8dp square with 4dp margins on each side, e.g. 16px and 8px at density 2.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < urls.size(); i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			Glide.with(getContext()).load(urls.get(i)).placeholder(R.drawable.image1).into(imageView);
			// advertises must hold at least as many entries as urls, index for index.
			final HomeAdvertise advertise = advertises.get(i);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Comparing from the literal avoids a NullPointerException, so a null type
					// goes to jumpactivity.
					if ("1".equals(advertise.getType())) {
						callback.jumpwebview(advertise.getUrl());
					} else {
						callback.jumpactivity(advertise.getInfoId(), advertise.getType());
					}
				}
			});
			imageViews.add(imageView);

			View dot = new View(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(size / 2, 0, size / 2, 0);
			dot.setBackgroundResource(i == 0 ? R.drawable.dot_focused : R.drawable.dot_normal);
			llDot.addView(dot, params);
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imageViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Pages reuse the stored views: the list's own view is added and returned, which
				// is why isViewFromObject compares identity.
				container.addView(imageViews.get(position));
				return imageViews.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// With one picture or none, nothing turns.
		if (imageViews.size() > 1) {
			postDelayed(turnTask, DELAY);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing first keeps a single loop when setImagesUrl has already posted one.
		removeCallbacks(turnTask);
		if (imageViews.size() > 1) {
			postDelayed(turnTask, DELAY);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(turnTask);
		super.onDetachedFromWindow();
	}

	public interface SetListenerCallback {
		void jumpwebview(String url);

		void jumpactivity(String id, String type);
	}
}
