/*
 * Binds a list of HuoSource entries to ListView rows, each showing an image fetched through the
 * shared ImageLoader, a name, start, arrive and publish time, an optional distance and a call
 * icon. getView inflates a row only when no recycled one is offered, caches its children in a
 * ViewHolder tag, then rebinds every field from the entry at that position. Tapping the call icon
 * opens a dialog showing that entry's phone number. The dialog's confirm button places the call
 * with ACTION_CALL once CALL_PHONE is held, and its other button closes the dialog.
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
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.britevel.lu.util.PermissionUtil;
import com.britevel.lu.R;
import com.britevel.lu.entity.HuoSource;
import com.britevel.lu.util.ImageLoaderControl;

import java.util.List;

public class HuoSourceMessageAdapter extends BaseAdapter {
    private List<HuoSource> sources;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Shared by every call dialog. The dismiss handlers read this field, so they close whichever
     * dialog was opened most recently.
     */
    private Dialog dialog;
    private Activity activity;
    private ListView listView;
    private ImageLoader loader;
    /**
     * Read only inside getView. Changing it affects just the rows bound afterwards, so a rebind
     * such as notifyDataSetChanged is needed before visible rows show or hide their distance.
     */
    public boolean isDistance;
    /**
     * The list is stored by reference, so later changes the caller makes to it appear on the next
     * rebind. getCount reads its size directly.
     */
    public HuoSourceMessageAdapter(List<HuoSource> sources, Activity activity, Context context, ListView listView){
        this.sources = sources;
        this.context = context;
        this.listView = listView;
        this.activity = activity;
        init();
    }

    private void init() {
        loader = ImageLoader.getInstance();
    }

    public List<HuoSource> getSources() {
        return sources;
    }

    @Override
    public int getCount() {
        return sources.size();
    }

    public void setSources(List<HuoSource> sources) {
        this.sources = sources;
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
        // A null convertView means no recycled row is available. The layout is inflated once and
        // its children are looked up into a ViewHolder kept as the tag, so recycled rows skip
        // findViewById.
        if(convertView==null) {
            holder = new ViewHolder();
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.huosource_item, null);
            holder.tvName = (TextView)convertView.findViewById(R.id.textView1);
            holder.tvStart = (TextView)convertView.findViewById(R.id.textView2);
            holder.tvTime=(TextView)convertView.findViewById(R.id.textView6);
            holder.tvDistance = (TextView)convertView.findViewById(R.id.tv_distance);
            holder.tvArrive = (TextView)convertView.findViewById(R.id.textView5);
            holder.ivCall=(ImageView)convertView.findViewById(R.id.imageView1);
            holder.ivImageResource = (ImageView)convertView.findViewById(R.id.imageView2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        loader.displayImage(sources.get(position).getImageResource()
                ,holder.ivImageResource
                ,ImageLoaderControl.options);
        holder.tvName.setText(sources.get(position).getName());
        holder.tvStart.setText(sources.get(position).getStart());
        // Both branches set visibility explicitly, because a recycled row may still carry the
        // other state from its last use.
        if(isDistance){
            holder.tvDistance.setVisibility(View.VISIBLE);
            holder.tvDistance.setText(sources.get(position).getDistance());
        }else{
            holder.tvDistance.setVisibility(View.GONE);
        }
        holder.tvArrive.setText(sources.get(position).getArrive());
        holder.tvTime.setText(sources.get(position).getPublishTime());
        holder.ivCall.setImageResource(sources.get(position).getIvCall());
        // A fresh listener capturing this position replaces the old one. A recycled row therefore
        // never dials the entry it showed before.
        holder.ivCall.setOnClickListener(new Mylistener(position));
        return convertView;
    }
    private class Mylistener implements View.OnClickListener{

        private int position;
        public Mylistener(int position){
            this.position=position;
        }
        @Override
        public void onClick(View v) {
            // The entry is looked up at tap time by the captured position, so it reflects the list
            // as it is when the user taps.
            HuoSource source=sources.get(position);
            final String phone=source.getPhone();
            dialog = new AlertDialog.Builder(context, R.style.dialog).show();
            Window window = dialog.getWindow();
            WindowManager m=activity.getWindowManager();
            Display d=m.getDefaultDisplay();
            WindowManager.LayoutParams p=window.getAttributes();
            // The dialog is 60% of the display width. For example, a 1080-pixel display gives
            // (int)(1080*0.6) = 648 pixels.
            p.width=(int)(d.getWidth()*0.6);
            window.setAttributes(p);
            window.setContentView(R.layout.dialog_message);
            ((TextView)window.findViewById(R.id.textView1)).setVisibility(View.GONE);
            ((TextView)window.findViewById(R.id.textView2)).setVisibility(View.GONE);
            ((TextView)window.findViewById(R.id.tv_number)).setText(phone);
            ((Button) window.findViewById(R.id.btn_ok)).setText("呼叫");
            ((Button) window.findViewById(R.id.btn_ok)).setPadding(10,10,10,10);
            ((Button) window.findViewById(R.id.btn_dismiss)).setPadding(10, 10, 10, 10);
            dialog.setCanceledOnTouchOutside(true);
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
                    // ACTION_CALL dials without asking the user, so it needs the CALL_PHONE
                    // permission or startActivity throws.
                    // Without the CALL_PHONE permission it is asked for, and the call goes once it is granted and tapped again.
                    if (!PermissionUtil.checkPermission(context, Manifest.permission.CALL_PHONE)) {
                        // The request goes through the activity with request code 1. The dialog is
                        // left open so the confirm button can be tapped again.
                        PermissionUtil.requestPermissions(activity, 1, Manifest.permission.CALL_PHONE);
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:" + phone);
                    intent.setData(data);
                    context.startActivity(intent);
                    dialog.dismiss();
                }
            });
        }
    }
    class ViewHolder{
        TextView tvName;
        TextView tvStart;
        TextView tvTime;
        TextView tvDistance;
        TextView tvArrive;
        ImageView ivCall;
        ImageView ivImageResource;
    }
}
