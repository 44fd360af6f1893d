/*
 * Lists the user's own MyCarSource entries, each row showing a cover image, start, arrive, date
 * and number, plus refresh, share and edit icons. Every icon gets a MyListener carrying the row
 * position and a button type. Refresh opens a confirm dialog that calls MyModel.refreshMyCarSource
 * with logId and the entry id. Edit opens a bottom PopupWindow whose three buttons share one
 * Itemclick. Itemclick opens an editor activity, closes the popup, or, after a second confirm
 * dialog, deletes the entry through MyModel, removes it from the list and rebinds. dialog and
 * popupWindow are shared fields holding the latest dialog and popup.
 */
package com.britevel.lu.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.britevel.lu.R;
import com.britevel.lu.activity.EditMoveActivity;
import com.britevel.lu.activity.EditMyCarSourceActivity;
import com.britevel.lu.entity.MyCarSource;
import com.britevel.lu.model.impl.MyModel;
import com.britevel.lu.util.ImageLoaderControl;

import java.util.List;

public class MyCarSourceAdapter extends BaseAdapter {
    private List<MyCarSource> sources;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Used by both the refresh and the delete confirmations. Every dismiss handler closes whatever
     * this field holds when it runs.
     */
    private Dialog dialog;
    private ListView listView;
    /**
     * Created on each edit tap. Itemclick is attached only to buttons inside this popup, so the
     * field is already set whenever Itemclick reads it.
     */
    private PopupWindow popupWindow;
    private ImageLoader loader;
    /**
     * Passed through only to refreshMyCarSource, together with the entry id.
     */
    private String logId;

    private MyModel model;

    public MyCarSourceAdapter(String logId, Context context, List<MyCarSource> sources, ListView listView){
        this.context = context;
        this.sources = sources;
        this.listView = listView;
        this.logId = logId;
        // Created once here and reused both for row layouts and for the edit popup's content.
        inflater = LayoutInflater.from(context);
        init();
        model = new MyModel();
    }
    public List<MyCarSource> getSources() {
        return sources;
    }

    public void setSources(List<MyCarSource> sources) {
        this.sources = sources;
    }

    @Override
    public int getCount() {
        return sources.size();
    }

    private void init(){
        loader = ImageLoader.getInstance();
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
        // Without a recycled view, the row layout is inflated and its children are cached in a
        // ViewHolder stored as the tag. Recycled rows reuse the cached children directly.
        if(convertView==null){
            convertView = inflater.inflate(R.layout.my_carsource_item, null);
            holder=new ViewHolder();
            holder.tvStart = (TextView) convertView.findViewById(R.id.tvStart);
            holder.tvArrive = (TextView) convertView.findViewById(R.id.tvArrive);
            holder.tvdate = (TextView) convertView.findViewById(R.id.tv_date);
            holder.number = (TextView) convertView.findViewById(R.id.tv_number);
            holder.coverImage = (ImageView) convertView.findViewById(R.id.ivCover);
            holder.ivRefresh = (ImageView) convertView.findViewById(R.id.iv_refresh);
            holder.ivShare = (ImageView) convertView.findViewById(R.id.iv_share);
            holder.ivEdit = (ImageView) convertView.findViewById(R.id.iv_edit);
            convertView.setTag(holder);
        } else {
            holder=(ViewHolder) convertView.getTag();
        }
        // Every field is rewritten on each bind, because a recycled row still shows the previous
        // entry's data.
        loader.displayImage(sources.get(position).getImageResource()
                ,holder.coverImage
                ,ImageLoaderControl.options);
        holder.tvStart.setText(sources.get(position).getstart());
        holder.tvArrive.setText(sources.get(position).getArrive());
        holder.tvdate.setText(sources.get(position).getDate());
        holder.number.setText(sources.get(position).getNumber());
        // Three new listeners per bind capture the current position, replacing those from the
        // row's previous use.
        holder.ivRefresh.setOnClickListener(new MyListener(position, MyListener.BUTTON_REFRESH));
        holder.ivShare.setOnClickListener(new MyListener(position, MyListener.BUTTON_SHARE));
        holder.ivEdit.setOnClickListener(new MyListener(position, MyListener.BUTTON_EDIT));
        return convertView;
    }

    private class MyListener implements View.OnClickListener {

        /**
         * These values pick the branch in onClick. The type is fixed when the listener is built.
         */
        public static final int BUTTON_REFRESH = 1;
        public static final int BUTTON_SHARE = 2;
        public static final int BUTTON_EDIT = 3;

        private int type;
        private int position;

        public MyListener(int position, int type){
            this.position = position;
            this.type = type;
        }
        @Override
        public void onClick(View v) {
            switch(type) {
                case BUTTON_REFRESH:
                    // The confirm dialog uses dialog_hint, where button1 confirms and button2
                    // cancels.
                    dialog=new AlertDialog.Builder(context, R.style.dialog).show();
                    Window window=dialog.getWindow();
                    window.setContentView(R.layout.dialog_hint);
                    window.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    window.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Both callbacks show the model's message as a toast and then close
                            // the dialog, so it stays open until the model answers.
                            model.refreshMyCarSource(logId, sources.get(position).getId(), 1, new MyModel.messageCallback() {

                                @Override
                                public void onSuccess(String success) {
                                    Toast.makeText(context, success, Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                }

                                @Override
                                public void onError(String error) {
                                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                }
                            });
                        }
                    });
                    break;
                case BUTTON_EDIT:
                    // Inflated without a parent. The PopupWindow constructor then gives it full
                    // width and content height.
                    View customView = inflater.inflate(R.layout.pop_carsource, null, false);
                    popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    context.getResources().getDrawable(R.drawable.account_01);
                    // A non-null, fully transparent background, together with focusable and
                    // outside-touchable, lets the back key or a touch outside close the popup.
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                    popupWindow.setFocusable(true);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setAnimationStyle(R.style.popupAnimation);
                    popupWindow.showAtLocation(customView, Gravity.BOTTOM, 0, 0);

                    // One Itemclick serves all three popup buttons and tells them apart by view
                    // id.
                    Itemclick item = new Itemclick(position);
                    Button btnCancel=(Button) customView.findViewById(R.id.button3);
                    Button btnEditMessage = (Button) customView.findViewById(R.id.button2);
                    Button btnDelete=(Button) customView.findViewById(R.id.button1);

                    btnCancel.setOnClickListener(item);
                    btnEditMessage.setOnClickListener(item);
                    btnDelete.setOnClickListener(item);
                    break;
            }
        }
    }
    class Itemclick implements android.view.View.OnClickListener {
        private int position;
        public Itemclick(int position) {
            this.position=position;
        }
        @Override
        public void onClick(View v) {
            // Dispatches on the clicked id: button2 edits, button3 only closes the popup, and
            // button1 asks before deleting.
            switch (v.getId()) {
                case R.id.button2:
                    popupWindow.dismiss();
                    MyCarSource source = sources.get(position);
                    String t = source.getType();
                    // Any other numeric type, for example 2, opens EditMyCarSourceActivity. A null
                    // or non-numeric type makes parseInt throw NumberFormatException.
                    if (Integer.parseInt(t) == 1) {
                        // type 1 sources are edited in the move editor
                        Intent intent = new Intent(context,EditMoveActivity.class);
                        // The whole entry travels under the "carsource" key, so the editor
                        // receives its own copy of the entry rather than this list's object.
                        intent.putExtra("carsource",source);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context,EditMyCarSourceActivity.class);
                        intent.putExtra("carsource",source);
                        context.startActivity(intent);
                    }
                    break;
                case R.id.button3:
                    popupWindow.dismiss();
                    break;
                case R.id.button1:
                    // The delete confirmation reuses dialog_hint with its texts replaced. The
                    // popup stays open behind it.
                    dialog = new AlertDialog.Builder(context, R.style.dialog).show();
                    Window window = dialog.getWindow();
                    window.setContentView(R.layout.dialog_hint);
                    ((TextView)window.findViewById(R.id.textView2)).setText("确定要删除吗？");
                    ((Button)window.findViewById(R.id.button1)).setText("确定");
                    window.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Cancelling closes both the dialog and the popup, leaving the list
                            // untouched.
                            dialog.dismiss();
                            popupWindow.dismiss();
                        }
                    });
                    window.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The list changes only when this callback fires. The dialog and popup
                            // stay open until then.
                            model.deleteMyCarSource(sources.get(position).getId(), new MyModel.deleteMyCarSourceCallback() {
                                @Override
                                public void onmycarSourceDelete(String msg) {
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

                                    dialog.dismiss();
                                    popupWindow.dismiss();
                                    // Removing by the captured position and then calling
                                    // notifyDataSetChanged shrinks getCount and rebinds every row
                                    // with fresh listeners. For example, deleting position 2 of 5
                                    // leaves 4 entries, and the former position 3 becomes 2.
                                    // sources is the list object the caller supplied, so the
                                    // removal shows there too.
                                    sources.remove(position);
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    });
                    break;
            }
        }
    }

    private class ViewHolder {
        public TextView tvStart;
        public TextView tvArrive;
        public TextView tvdate;
        public TextView number;
        public ImageView coverImage;
        public ImageView ivRefresh;
        public ImageView ivShare;
        public ImageView ivEdit;
    }
}
