/*
 * Shows a paged list of moving-service entries for the app's current city, with a type popup, a
 * two-level area popup and a radio group that switches to a nearby list. onCreate builds the views
 * and popups, picks the category number, and asks HomeModel for the first page and the area tree.
 * The callbacks replace moves and update the adapter. Every reload reads its filters from the
 * tbarea and tbtype texts and shares the page counter. Scrolling to the bottom on the default tab
 * appends the next page, and tapping a row opens its detail screen by numeric id.
 */
package com.britevel.lu.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.britevel.lu.MyApplication;
import com.britevel.lu.R;
import com.britevel.lu.adapter.MoveAdapter;
import com.britevel.lu.entity.Move;
import com.britevel.lu.entity.dtopublishmovecity.Publishmoveareacity;
import com.britevel.lu.entity.dtopublishmovecity.Publishmovetowncity;
import com.britevel.lu.expandtabview.PopwindowAdapter;
import com.britevel.lu.expandtabview.PopwindowTownAdapter;
import com.britevel.lu.model.impl.HomeModel;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 搬家的Activity
 */
public class MoveActivity extends BaseActivity implements PopupWindow.OnDismissListener {

    private ImageView ivBack, ivEdit;
    private ListView lvMove, lvtype,lvParentArea, lvChildentArea;
    private ToggleButton tbarea, tbtype;
    private TextView tv;
    private List<String> types = new ArrayList<String>();
    /**
     * popwindow holds the type list and popwindowCity holds the two area lists. Both drop down
     * below tv, and dismissing either one unchecks both toggles through onDismiss.
     */
    PopupWindow popwindow,popwindowCity;
    private RadioGroup radioGroup;
    /**
     * Backs the row list. Reloads replace it, paging appends to it, and row clicks index into it
     * by position.
     */
    private List<Move> moves;
    private List<Publishmoveareacity> citys;
    private MoveAdapter adapter;
    private PopwindowAdapter windowadapter;
    private View view,viewCity;
    /**
     * Read once in onCreate and sent only with the nearby-list request.
     */
    double longitude, latitude;
    private HomeModel model;
    /**
     * Sent as the category argument of every list and area request: 1 when the current city text
     * equals one of the four names checked in onCreate, otherwise 2.
     */
    private int type = 2;
    /**
     * Zero-based page index for the default list. Scrolling to the bottom increments it; the
     * reload paths request page 0 and reset it.
     */
    private int page = 0;
    private PopwindowTownAdapter townAdapter;
    /**
     * Sub-areas of the parent entry clicked last. Parent clicks fill it and child clicks read it.
     */
    private List<Publishmovetowncity> townCitys;
    //获取屏幕的宽高
    private int mDisplayWidth;
    private int mDisplayHeight;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move);
        // Only the height is used: both popups are 70% of it, so a 1920 px screen gives 1344 px
        // popups.
        mDisplayWidth = getWindowManager().getDefaultDisplay().getWidth();
        mDisplayHeight = getWindowManager().getDefaultDisplay().getHeight();
        // Must run first, because setAdapter, the load callbacks and setListener all use the views
        // and popups it creates.
        setViews();

        longitude = MyApplication.getContext().getLongitude();
        latitude = MyApplication.getContext().getLatitude();
        model = new HomeModel();
        // type stays 2 unless a name matches. For example, a current city equal to the second name
        // sets type 1.
        String[] cities = {"北京", "上海", "天津", "重庆"};
        for (int i = 0; i < cities.length; i++) {
            final String  c = cities[i];
            if (c.equals(MyApplication.getContext().getCityText())) type = 1;
        }
        // The adapter starts on an empty list, so a reload that answers before the first load
        // finds it.
        moves = new ArrayList<Move>();
        setAdapter();
        try {
            // First page with empty area and type filters. A null answer becomes an empty list so
            // that moves never holds null.
            model.loadMoveInfo(MyApplication.getContext().getCityText(), page, type,"","", new HomeModel.loadMoveInfoCalback() {
                @Override
                public void onLoadMoveInfo(List<Move> moveInfo) {
                    if(moveInfo == null){
                        moves = new ArrayList<Move>();
                        setAdapter();
                    }else {
                        moves = moveInfo;

                        setAdapter();
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            // The area tree goes into citys, which the parent-list clicks index into. It is only
            // loaded once, here.
            model.loadMoveCity(MyApplication.getContext().getCityText(), type, new HomeModel.loadMoveInfoCitylistCalback() {

                @Override
                public void onLoadMoveCity(List<Publishmoveareacity> city) {
                    citys = city;
                    setCityAdapter();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Attached last, once every view, popup and the adapter exist.
        setListener();
    }

    private void setViews() {
        ivBack = (ImageView) findViewById(R.id.imageView1);
        lvMove = (ListView) findViewById(R.id.lv_move);
        ivEdit = (ImageView) findViewById(R.id.iv_edit);
        tv = (TextView) findViewById(R.id.textView2);
        tbarea = (ToggleButton) findViewById(R.id.tb_area);
        tbtype = (ToggleButton) findViewById(R.id.tb_type);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);

        tbarea.setText(MyApplication.getContext().getCityText());
        view = LayoutInflater.from(this).inflate(
                R.layout.expand_tab_popview1_layout, null);
        // Full width and 70% of the screen height.
        popwindow = new PopupWindow(view,LayoutParams.MATCH_PARENT, (int) (mDisplayHeight * 0.7));
        // A background together with outside-touchable and focusable lets an outside tap or Back
        // close the popup, which then fires onDismiss.
        popwindow.setBackgroundDrawable(new BitmapDrawable());
        popwindow.setAnimationStyle(R.style.PopupWindowAnimation);
        popwindow.setOutsideTouchable(true);
        popwindow.setFocusable(true);
        popwindow.update();

        // The order here fixes the list positions. A type click reads types.get(position) and
        // sends the label itself as the type filter.
        types.add("居民搬家");
        types.add("公司搬家");
        types.add("小型搬家");
        types.add("长途搬家货运");
        types.add("空调移机");
        types.add("设备拆迁");
        types.add("起重吊装");
        types.add("搬家搬场");
        types.add("钢琴搬运");
        types.add("家具拆装");
        types.add("国际搬家");

        lvtype = (ListView) view.findViewById(
                R.id.expand_tab_popview1_listView);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.expand_tab_popview_item1_layout, types);
        lvtype.setAdapter(adapter);
        //城市
        viewCity = LayoutInflater.from(this).inflate(
                R.layout.expand_tab_popview2_layout, null);


        popwindowCity = new PopupWindow(viewCity,LayoutParams.MATCH_PARENT, (int) (mDisplayHeight * 0.7));
        popwindowCity.setBackgroundDrawable(new BitmapDrawable());
        popwindowCity.setAnimationStyle(R.style.PopupWindowAnimation);
        popwindowCity.setOutsideTouchable(true);
        popwindowCity.setFocusable(true);
        popwindowCity.update();
        // The parent list shows citys. The child list shows the sub-areas of the clicked parent.
        lvParentArea = (ListView) viewCity.findViewById(
                R.id.parent_listView);
        lvChildentArea = (ListView) viewCity.findViewById(
                R.id.child_listView);
    }

    private void setAdapter() {
        // Builds a new adapter over the current moves each call. The field then points to it, and
        // the later paths notify that adapter.
        adapter = new MoveAdapter(moves, this,this);
        lvMove.setAdapter(adapter);
    }

    private void setCityAdapter() {
        // The adapter is built from the first citys list. Later calls attach that same instance
        // again.
        if (windowadapter == null) {
            windowadapter = new PopwindowAdapter(citys, this);
            lvParentArea.setAdapter(windowadapter);
        }else{
            lvParentArea.setAdapter(windowadapter);
        }
    }
    private void setTownAdapter() {
        // The first call creates and attaches the adapter. Later calls pass it the new townCitys
        // and refresh it, so the child list follows the latest parent click.
        if (townAdapter == null) {
            townAdapter = new PopwindowTownAdapter(townCitys, this);
            lvChildentArea.setAdapter(townAdapter);
        }else{
            townAdapter.setCitys(townCitys);
            townAdapter.notifyDataSetChanged();
        }
    }
    private void setListener() {
        MyOnClickListener listener = new MyOnClickListener();
        ivBack.setOnClickListener(listener);
        ivEdit.setOnClickListener(listener);
        tbarea.setOnClickListener(listener);
        tbtype.setOnClickListener(listener);
        MyOnItemClickListener itemListener = new MyOnItemClickListener();
        lvMove.setOnItemClickListener(itemListener);
        popwindow.setOnDismissListener(this);
        popwindowCity.setOnDismissListener(this);
        // Paging works in two steps. onScroll records whether the last row is visible. When
        // scrolling then stops while the default tab is checked, the next page is requested and
        // appended.
        lvMove.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Holds the outcome of the latest onScroll. onScrollStateChanged reads it when
            // scrolling stops.
            boolean atBottom = false;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE://空闲状态
                        // Only the default tab pages. The nearby list from radio1 never asks for
                        // more.
                        if(atBottom&&radioGroup.getCheckedRadioButtonId() == R.id.radio0){
                            // Raised before the request, so the first bottom hit after a reset
                            // asks for page 1.
                            page++;
                            // This local type hides the field. The request therefore passes
                            // MoveActivity.this.type as the category number and this text as the
                            // type filter, and the placeholder label 类型 becomes an empty filter.
                            String type = tbtype.getText().toString();
                            if(type.equals("类型")){
                                type = "";
                            }
                            try {
                                model.loadMoveInfo(MyApplication.getContext().getCityText(), page, MoveActivity.this.type,tbarea.getText().toString(),type, new HomeModel.loadMoveInfoCalback() {
                                    @Override
                                    public void onLoadMoveInfo(List<Move> moveInfo) {
                                        if(moveInfo != null){
                                            // A null page adds nothing. Rows are appended and the
                                            // adapter is notified rather than rebuilt.
                                            moves.addAll(moveInfo);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case SCROLL_STATE_FLING://滚动时
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView list, int first, int visCount, int totalCount) {
                // An empty list never counts as bottom, so it cannot trigger paging. For example,
                // first 10 plus visCount 5 equals totalCount 15, which sets atBottom.
                if (totalCount == 0) {
                    atBottom = false;
                } else if (first + visCount == totalCount) {//滑动到底
                    Log.i("info", "到底了...."+totalCount);
                    atBottom = true;
                } else {
                    atBottom = false;
                }
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {
                // radio1 swaps in the nearby list built from the stored coordinates and sets
                // isDistance on the adapter. page is left as it is.
                if(checkId ==R.id.radio1){
                    try {
                        model.loadCarSourceNearInfoList(longitude, latitude,null, 3, new HomeModel.loadCarInfoCallback() {

                            @Override
                            public void onLoadCarinfo(List<Move> carSourceInfo) {
                                if(carSourceInfo == null){
                                    moves = new ArrayList<Move>();
                                    adapter.setMoves(moves);
                                    adapter.notifyDataSetChanged();
                                }else{
                                    moves = carSourceInfo;
                                    adapter.isDistance = true;
                                    adapter.setMoves(moves);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }else{
                    // Any other tab reloads the default list from page 0 with the current area and
                    // type filters, and clears isDistance.
                    String type = tbtype.getText().toString();
                    if(type.equals("类型")){
                        type = "";
                    }
                    try {
                        // Reset before the request, so the next bottom hit asks for page 1.
                        page = 0;
                        model.loadMoveInfo(MyApplication.getContext().getCityText(), 0, MoveActivity.this.type,tbarea.getText().toString(),type, new HomeModel.loadMoveInfoCalback() {
                            @Override
                            public void onLoadMoveInfo(List<Move> moveInfo) {
                                if(moveInfo == null){
                                    moves = new ArrayList<Move>();
                                    adapter.setMoves(moves);
                                    adapter.notifyDataSetChanged();
                                }else{
                                    moves = moveInfo;
                                    adapter.isDistance = false;
                                    adapter.setMoves(moves);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Closes the popup, shows the chosen label and reloads from page 0. The label goes through
        // unchanged because it was just taken from types, never the placeholder.
        lvtype.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                popwindow.dismiss();
                tbtype.setText(types.get(position));
                try {
                    page = 0;
                    model.loadMoveInfo(MyApplication.getContext().getCityText(), 0, MoveActivity.this.type,tbarea.getText().toString(),tbtype.getText().toString(), new HomeModel.loadMoveInfoCalback() {
                        @Override
                        public void onLoadMoveInfo(List<Move> moveInfo) {
                            if(moveInfo == null){
                                moves = new ArrayList<Move>();
                                adapter.setMoves(moves);
                                adapter.notifyDataSetChanged();
                            }else{
                                moves = moveInfo;
                                adapter.setMoves(moves);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
        lvParentArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 uses the parent entry itself as the area filter and reloads at once.
                // Any other position only fills the child list with that entry's sub-areas and
                // leaves the popup open.
                if(0 ==position){
                    tbarea.setText(citys.get(position).getCity());
                    popwindowCity.dismiss();
                    String type = tbtype.getText().toString();
                    if(type.equals("类型")){
                        type = "";
                    }
                    try {
                        page = 0;
                        model.loadMoveInfo(MyApplication.getContext().getCityText(), 0, MoveActivity.this.type,tbarea.getText().toString(),type, new HomeModel.loadMoveInfoCalback() {
                            @Override
                            public void onLoadMoveInfo(List<Move> moveInfo) {
                                if(moveInfo == null){
                                    moves = new ArrayList<Move>();
                                    adapter.setMoves(moves);
                                    adapter.notifyDataSetChanged();
                                }else{
                                    moves = moveInfo;
                                    adapter.setMoves(moves);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Stops position 0 from also filling the child list.
                    return;
                }
                Publishmoveareacity c = citys.get(position);
                townCitys = c.getArea();
                setTownAdapter();
            }
        });
        lvChildentArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the townCitys list from the last parent click. The area name becomes the
                // area filter for the reload.
                tbarea.setText(townCitys.get(position).getArea());
                // Closing the popup also unchecks both toggles through onDismiss.
                popwindowCity.dismiss();
                String type = tbtype.getText().toString();
                if(type.equals("类型")){
                    type = "";
                }
                try {
                    page = 0;
                    model.loadMoveInfo(MyApplication.getContext().getCityText(), 0, MoveActivity.this.type,tbarea.getText().toString(),type, new HomeModel.loadMoveInfoCalback() {
                        @Override
                        public void onLoadMoveInfo(List<Move> moveInfo) {
                            if(moveInfo == null){
                                moves = new ArrayList<Move>();
                                adapter.setMoves(moves);
                                adapter.notifyDataSetChanged();
                            }else{
                                moves = moveInfo;
                                adapter.setMoves(moves);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        });
    }
    private void expandPopViewCity() {
        // Opens the area popup when either toggle is checked and the popup is hidden, and closes
        // it when it is showing. With both toggles unchecked it can only close.
        if(tbarea.isChecked()||tbtype.isChecked()){
            if(!popwindowCity.isShowing()){
                showPopViewCity();
            }else{
                popwindowCity.dismiss();
            }
        }else{
            if(popwindowCity.isShowing()){
                popwindowCity.dismiss();
            }
        }
    }
    private void expandPopView() {
        // Same toggle rule as the area popup, applied to the type popup.
        if(tbarea.isChecked()||tbtype.isChecked()){
            if(!popwindow.isShowing()){
                showPopView();
            }else{
                popwindow.dismiss();
            }
        }else{
            if(popwindow.isShowing()){
                popwindow.dismiss();
            }
        }
    }
    private void showPopViewCity() {
        // Puts the area view back if the content was replaced, then drops the popup below tv.
        if (popwindowCity.getContentView() != viewCity)
            popwindowCity.setContentView(viewCity);
        popwindowCity.showAsDropDown(tv, 0, 0);
    }
    /**
     * 点击时弹出类型列表
     */
    public void showPopView() {
        if (popwindow.getContentView() != view)
            popwindow.setContentView(view);
        popwindow.showAsDropDown(tv, 0, 0);
    }
    @Override
    public void onDismiss() {
        onExpandPopView();
    }
    /**
     * 关闭类型弹窗并取消标题栏按钮的选中状态
     */
    public void onExpandPopView() {

        // Both branches uncheck the two toggles. The first also closes the type popup if it is
        // still showing.
        if (popwindow != null && popwindow.isShowing()) {
            popwindow.dismiss();
            if (tbarea != null || tbtype != null) {
                tbarea.setChecked(false);
                tbtype.setChecked(false);
            }
        } else {
            if (tbarea != null || tbtype != null) {
                tbarea.setChecked(false);
                tbtype.setChecked(false);
            }
        }
    }
    private class MyOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Dispatches by view id: back finishes, edit opens the publish screen, and each toggle
            // opens or closes its own popup.
            switch (v.getId()) {
                case R.id.imageView1:
                    finish();
                    break;
                case R.id.iv_edit:
                    Intent publishChe = new Intent(MoveActivity.this,PublishCarSourceActivity.class);
                    startActivity(publishChe);
                    break;
                case R.id.tb_area:
                    expandPopViewCity();
                    break;
                case R.id.tb_type:
                    expandPopView();
                    break;
                default:
                    break;
            }
        }

    }
    private class MyOnItemClickListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Position indexes moves directly. The id string must parse as an int, or parseInt
            // throws NumberFormatException. It is passed as the int extra "id".
            int carId = Integer.parseInt(moves.get(position).getId());
            Intent intent = new Intent(MoveActivity.this, CarSourceDetailActivity.class);
            intent.putExtra("id", carId);
            startActivity(intent);

        }

    }
}
