/*
 * Binds a list of Move entries to ListView rows showing an image loaded by ImageLoader, a name,
 * start and arrival places, a publish time, a star count and a verification icon, plus a distance
 * when the public isDistance flag is set. Rows are recycled through a ViewHolder kept in the row's
 * tag, so getView rebinds every field on each call. Each call icon gets a listener holding its row
 * position. A tap opens a dialog 0.6 of the screen width showing that row's phone number, and the
 * confirm button places the call with ACTION_CALL once the CALL_PHONE permission is held;
 * otherwise it only requests the permission.
 */
package com.britevel.lu.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.britevel.lu.util.PermissionUtil;
import com.britevel.lu.R;
import com.britevel.lu.entity.Move;
import com.britevel.lu.util.ImageLoaderControl;

import java.util.List;

/**
 * 
 *  我的车源，车货匹配,车主界面,车主车源的动态更新
 * 
 * 
 */
public class CarSourceMessageAdapter extends BaseAdapter {

	/**
	 * Backing list; a null list yields zero rows, and replacing it through setMoves needs a
	 * notifyDataSetChanged call before the list redraws.
	 */
	private List<Move> moves;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Shared by every call listener; the dismiss handlers read this field, so they act on the
	 * dialog opened most recently.
	 */
	private Dialog dialog;
	private Activity activity;
	private ImageLoader loader;
	/**
	 * Read on each bind, so a change affects rows as they are next drawn.
	 */
	public boolean isDistance;// 标记显示距离与否
	
	public CarSourceMessageAdapter(List<Move> moves, Context context,Activity activity) {
		this.moves = moves;
		this.context = context;
		this.activity = activity;
		init();
	}

	public List<Move> getMoves() {
		return moves;
	}

	public void setMoves(List<Move> moves) {
		this.moves = moves;
	}

	// 初始化数据
	private void init() {
		loader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {

		return moves == null ? 0 : moves.size();
	}

	@Override
	public Object getItem(int position) {

		// getItem returns null and getItemId returns 0 for every position, so callers must read
		// from moves directly.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	/**
	 * 创建holder对象存储子view
	 */
	class ViewHolder {
		ImageView ivImageResourceId;// 头像
		ImageView ivCall;// 拨打电话
		TextView tvName;// 名称
		TextView tvDistance;// 计算距离
		TextView tvpublishTime;// 发布时间
		TextView start;// 起始地
		TextView arrive;// 到达地
		RatingBar ratingBar;// 评分等级
		ImageView ivRenZheng;//认证与否
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.move_item, null);
			holder.ivImageResourceId = (ImageView) convertView.findViewById(R.id.iv_move);
			holder.ivCall = (ImageView) convertView.findViewById(R.id.iv_call);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.start = (TextView) convertView.findViewById(R.id.tv_jianjie);
			holder.tvDistance = (TextView) convertView.findViewById(R.id.tv_distance);
			holder.arrive = (TextView) convertView.findViewById(R.id.textView4);
			holder.tvpublishTime = (TextView) convertView.findViewById(R.id.tvOrder);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rb1);
			holder.ivRenZheng = (ImageView) convertView.findViewById(R.id.iv_renzheng); 
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is set on every bind because the holder may come from a recycled row still
		// showing another entry.
		loader.displayImage(moves.get(position).getImageResourceId(), holder.ivImageResourceId, ImageLoaderControl.options);// 图像加载
		holder.ivCall.setImageResource(moves.get(position).getIvCall());
		holder.tvName.setText(moves.get(position).getTvName());
		holder.start.setText(moves.get(position).getStart());
		holder.arrive.setText(moves.get(position).getArrive());
		holder.tvpublishTime.setText(moves.get(position).getpublishTime());
		// Both branches set visibility so a recycled row does not keep the other row's distance
		// state.
		if(isDistance){
			holder.tvDistance.setVisibility(View.VISIBLE);
			holder.tvDistance.setText(moves.get(position).getDistance());
		}else{
			holder.tvDistance.setVisibility(View.GONE);
		}
		// setNumStars changes how many stars are drawn, not the rating value.
		holder.ratingBar.setNumStars(moves.get(position).getPingFenImage());
		holder.ivRenZheng.setImageResource(moves.get(position).getRenZhengimage());
		// The tag is built from the position, e.g. row 3 gets "call3".
		holder.ivCall.setTag("call" + position);// 通过holder与listener结合保持tag标记的在holder存在
		// A fresh listener per bind replaces the one the recycled view carried, so the click
		// always uses this row's position.
		holder.ivCall.setOnClickListener(new Mylistener(position));
		return convertView;
	}


	/**
	 * 自定义布局的监听器
	 * 
	 * 
	 */
	private class Mylistener implements View.OnClickListener {
		private int position;

		public Mylistener(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The list is read at click time, so the position is looked up in whatever list the
			// adapter holds then.
			Move move = moves.get(position);
			final String phone = move.getPhone();
			dialog = new AlertDialog.Builder(context, R.style.dialog).show();

			Window window = dialog.getWindow();
			WindowManager m = activity.getWindowManager();
			Display d = m.getDefaultDisplay(); 
			android.view.WindowManager.LayoutParams p = window.getAttributes();
			// The cast truncates, e.g. a 1080 px wide display gives 648 px.
			p.width = (int) (d.getWidth() * 0.6); // 宽度设置为屏幕的0.6
			window.setAttributes(p);
			// The layout is set after show(), replacing the dialog's default content in the
			// window.
			window.setContentView(R.layout.dialog_message);
			dialog.setCanceledOnTouchOutside(true);
			((TextView) window.findViewById(R.id.textView1)).setVisibility(View.GONE);
			((TextView) window.findViewById(R.id.textView2)).setVisibility(View.GONE);
			((TextView) window.findViewById(R.id.tv_number)).setText(phone);
			((Button) window.findViewById(R.id.btn_ok)).setText("呼叫");
			((Button) window.findViewById(R.id.btn_ok)).setPadding(10, 10, 10, 10);
			((Button) window.findViewById(R.id.btn_dismiss)).setPadding(10, 10, 10, 10);
			window.findViewById(R.id.btn_dismiss).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			window.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// ACTION_CALL dials straight away instead of opening the dialer, which needs
					// the phone-call permission at run time.
					// Without the CALL_PHONE permission it is asked for, and the call goes once it is granted and tapped again.
					if (!PermissionUtil.checkPermission(context, Manifest.permission.CALL_PHONE)) {
						PermissionUtil.requestPermissions(activity, 1, Manifest.permission.CALL_PHONE);
						return;
					}
					Intent intent = new Intent(Intent.ACTION_CALL);
					intent.setData(Uri.parse("tel:" + phone));
					context.startActivity(intent);
					dialog.dismiss();
				}
			});
		}
	}
}
