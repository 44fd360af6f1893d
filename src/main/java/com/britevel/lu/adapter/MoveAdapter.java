/*
 * Binds Move entries to ListView rows. Each row shows an image loaded by the shared ImageLoader, a
 * name, start, arrive, publish time, a RatingBar, the getRenZhengimage resource, an optional
 * distance and a call icon. getView inflates a row only when no recycled view is offered and keeps
 * its children in a ViewHolder tag. Every later bind rewrites all fields from the entry at that
 * position. A tap on the call icon opens a dialog holding the entry's phone number, whose confirm
 * button dials through ACTION_CALL when CALL_PHONE is granted and whose other button closes it.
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

public class MoveAdapter extends BaseAdapter {
    private List<Move> moves;//所有的
    private Context context;
    private LayoutInflater inflater;
    /**
     * Overwritten on every call-icon tap. The dismiss handlers read the field, so they act on the
     * most recently opened dialog.
     */
    private Dialog dialog;
    /**
     * Kept next to context because the dialog width comes from the activity's window manager and
     * permission requests go through the activity.
     */
    private Activity activity;
    private ImageLoader loader;
    /**
     * Only getView reads this flag. Toggling it changes nothing on screen until rows are rebound,
     * for example by notifyDataSetChanged.
     */
    public boolean isDistance;
    /**
     * The moves list is stored by reference, not copied, so the caller's later edits to it show
     * after the next rebind.
     */
    public MoveAdapter(List<Move> moves,Activity activity,Context context){
        this.moves = moves;
        this.context = context;
        this.activity = activity;
        init();
    }

    private void init() {
        loader = ImageLoader.getInstance();
    }

    public List<Move> getMoves() {
        return moves;
    }

    /**
     * Only swaps the reference. The ListView keeps its old rows until the adapter is told the data
     * changed.
     */
    public void setMoves(List<Move> moves) {
        this.moves = moves;
    }

    @Override
    public int getCount() {
        return moves.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // When no recycled row is given, the layout is inflated and its child views are cached in
        // a ViewHolder set as the tag, so rebinding skips findViewById.
        if(convertView==null){
            holder=new ViewHolder();
            inflater=LayoutInflater.from(context);
            convertView=inflater.inflate(R.layout.move_item, null);
            holder.ivImageResourceId = (ImageView)convertView.findViewById(R.id.iv_move);
            holder.ivCall=(ImageView)convertView.findViewById(R.id.iv_call);
            holder.tvName = (TextView)convertView.findViewById(R.id.tv_name);
            holder.start = (TextView)convertView.findViewById(R.id.tv_jianjie);
            holder.tvDistance = (TextView)convertView.findViewById(R.id.tv_distance);
            holder.arrive = (TextView)convertView.findViewById(R.id.textView4);
            holder.tvPublishTime = (TextView)convertView.findViewById(R.id.tvOrder);
            holder.ratingBar=(RatingBar)convertView.findViewById(R.id.rb1);
            holder.ivRenZheng=(ImageView)convertView.findViewById(R.id.iv_renzheng);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // All fields, the image included, are rewritten on every bind, since a recycled row still
        // shows its previous entry.
        loader.displayImage(moves.get(position).getImageResourceId()
                ,holder.ivImageResourceId
                ,ImageLoaderControl.options);
        holder.ivCall.setImageResource(moves.get(position).getIvCall());
        holder.tvName.setText(moves.get(position).getTvName());
        holder.start.setText(moves.get(position).getStart());
        holder.arrive.setText(moves.get(position).getArrive());
        holder.tvPublishTime.setText(moves.get(position).getpublishTime());
        // Both branches set visibility, because a recycled row may keep the state left by its last
        // entry.
        if(isDistance){
            holder.tvDistance.setVisibility(View.VISIBLE);
            holder.tvDistance.setText(moves.get(position).getDistance());
        }else{
            holder.tvDistance.setVisibility(View.GONE);
        }
        // setNumStars sets how many stars the bar draws, not the filled rating. A value of 3 draws
        // three stars.
        holder.ratingBar.setNumStars(moves.get(position).getPingFenImage());
        holder.ivRenZheng.setImageResource(moves.get(position).getRenZhengimage());
        // A new listener captures the current position on each bind, so a recycled row dials the
        // entry it now shows.
        holder.ivCall.setOnClickListener(new Mylistener(position));
        return convertView;
    }
    private class Mylistener implements View.OnClickListener{
        private int position;
        public Mylistener(int position) {
            this.position=position;
        }
        @Override
        public void onClick(View v) {
            // The entry is fetched at tap time through the captured position from the current
            // moves list.
            Move move = moves.get(position);
            final String phone=move.getPhone();
            dialog = new AlertDialog.Builder(context, R.style.dialog).show();
            Window window = dialog.getWindow();
            WindowManager m=activity.getWindowManager();
            Display d=m.getDefaultDisplay();
            WindowManager.LayoutParams p=window.getAttributes();
            // The width is 60% of the display. For example, a 720-pixel display gives
            // (int)(720*0.6) = 432 pixels.
            p.width=(int)(d.getWidth()*0.6);
            window.setAttributes(p);
            window.setContentView(R.layout.dialog_message);
            dialog.setCanceledOnTouchOutside(true);
            ((TextView)window.findViewById(R.id.textView1)).setVisibility(View.GONE);
            ((TextView)window.findViewById(R.id.textView2)).setVisibility(View.GONE);
            ((TextView)window.findViewById(R.id.tv_number)).setText(phone);
            ((Button) window.findViewById(R.id.btn_ok)).setText("呼叫");
            ((Button) window.findViewById(R.id.btn_ok)).setPadding(10,10,10,10);
            ((Button) window.findViewById(R.id.btn_dismiss)).setPadding(10, 10, 10, 10);
            window.findViewById(R.id.btn_dismiss).setOnClickListener(
                    new android.view.View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

            window.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_CALL places the call straight away and needs the CALL_PHONE
                    // permission.
                    // Without the CALL_PHONE permission it is asked for, and the call goes once it is granted and tapped again.
                    if (!PermissionUtil.checkPermission(context, Manifest.permission.CALL_PHONE)) {
                        // Request code 1 is handed to the activity. The dialog stays open so the
                        // user can confirm again after granting.
                        PermissionUtil.requestPermissions(activity, 1, Manifest.permission.CALL_PHONE);
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:" + phone);
                    intent.setData(data);
                    context.startActivity(intent);
                    // The dialog closes only after startActivity returns normally.
                    dialog.dismiss();
                }
            });
        }
    }

    class ViewHolder{
        ImageView ivImageResourceId;
        ImageView ivCall;
        TextView tvName;
        TextView start;
        TextView tvDistance;
        TextView arrive;
        TextView tvPublishTime;
        RatingBar ratingBar;
        ImageView ivRenZheng;
    }
}
