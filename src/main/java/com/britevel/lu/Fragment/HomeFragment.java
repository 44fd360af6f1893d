/*
 * Shows the home screen: a banner carousel and three fixed ad images filled from one advertise
 * load, a set of tiles that open listing screens, and a list of recommended companies for the
 * current city. onCreateView inflates the layout, binds the views, starts the advertise and
 * company loads through HomeModel, then attaches the click handlers; the load callbacks store
 * their results in fields and refresh the views. The city shown in tvCity drives the company list.
 * It is replaced by a city picked in ChangeCityActivity (request code 1) or by a location
 * broadcast, whose receiver is registered on the first onResume. The scan button goes through
 * PermissionUtil for the camera permission before opening the capture screen.
 */
package com.britevel.lu.Fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.britevel.lu.MyApplication;
import com.britevel.lu.R;
import com.britevel.lu.activity.CarSourceActivity;
import com.britevel.lu.activity.CarSourceDetailActivity;
import com.britevel.lu.activity.ChangeCityActivity;
import com.britevel.lu.activity.HuoSourceActivity;
import com.britevel.lu.activity.HuoSourceDetailActivity;
import com.britevel.lu.activity.MoveActivity;
import com.britevel.lu.activity.WebViewActivity;
import com.britevel.lu.activity.WuliuActivity;
import com.britevel.lu.adapter.RecommendCompanyAdapter;
import com.britevel.lu.entity.HomeAdvertise;
import com.britevel.lu.entity.RecommendCompany;
import com.britevel.lu.model.impl.HomeModel;
import com.britevel.lu.util.PermissionUtil;
import com.britevel.lu.weight.Kanner;
import com.zbar.CaptureActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements PermissionUtil.PermissionCallback so the permission helper can report the outcome of
 * request 25 back to this fragment.
 */
@SuppressLint("ResourceAsColor")
public class HomeFragment extends Fragment implements PermissionUtil.PermissionCallback {
    /**
     * Root of the inflated layout; setViews looks up every child from it, so it must be set before
     * setViews runs.
     */
    View view;
    private TextView ivRenRen;
    private TextView ivCarsource;
    private TextView ivMovehouse;
    private TextView ivSpecialLine;
    private TextView ivrentCar;
    private TextView ivtransPort;
    private TextView tvHuoyuan;
    private TextView tvSentcar;
    private ImageView ivpromise;
    private ImageView ivtell;
    private ImageView ivspecial;
    private ImageView ivSao;
    MyBroadCast broadCast;
    /**
     * Rebuilt by init from advertises in the same order, one image URL per banner entry.
     */
    List<String> images = null;
    ArrayList<ImageView> imageResurce = null;
    /**
     * Starts empty and is replaced whole by each company load. The item click indexes into it, so
     * it must be the same list the adapter shows.
     */
    List<RecommendCompany> lvCompanys = new ArrayList<>();
    private HomeModel model;
    /**
     * Holds the image, type, URL and info id for the three fixed ad slots; null until the
     * advertise load answers.
     */
    private HomeAdvertise advertise;
    /**
     * Banner entries for Kanner, set only by the advertise callback; init reads it without a null
     * check, so init must not run before that callback.
     */
    private List<HomeAdvertise> advertises;
    private ListView lvRecommendCompany;
    private Kanner kanner;
    private TextView tvCity;
    RelativeLayout rlCity;
    /**
     * Created on the first company result and reused afterwards; see setAdapter.
     */
    RecommendCompanyAdapter companyAdapter;
    ScrollView sc;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any exception during setup is printed and swallowed, so the fragment still returns
        // whatever view was inflated, or null if inflation itself failed.
        try {
            view = View.inflate(getActivity(), R.layout.fragment_home, null);
            model = new HomeModel();
            // setViews must come first: tvCity is read for the company request below, and both
            // callbacks write into views it binds.
            setViews();
            model.LoadAdvertise(new HomeModel.loadAdvertiseCallback() {
                @Override
                public void onLoadAdvertiseinfo(List<HomeAdvertise> advertises, HomeAdvertise homeAdvertise) {
                    HomeFragment.this.advertises = advertises;
                    HomeFragment.this.advertise = homeAdvertise;
                    init();
                }
            });
            // The request uses the city text exactly as setViews left it, either the stored city
            // or the layout's default.
            model.LoadRecommendCompany(tvCity.getText().toString(), new HomeModel.loadRecommendCompanyCallback() {
                @Override
                public void onLoadCompany(List<RecommendCompany> companys) {
                    // A null result becomes an empty list, so the adapter and the item click never
                    // hold null.
                    if (companys == null) {
                        lvCompanys = new ArrayList<>();
                        setAdapter();
                    } else {
                        lvCompanys = companys;
                        setAdapter();
                    }
                }
            });
            // Listeners are attached last. The ad slots guard against advertise still being null,
            // and the list click reads lvCompanys at tap time, so taps before the loads answer do
            // not open a screen.
            setListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    //主页面推荐企业的setAdapter
    private void setAdapter() {
        // The first call builds the adapter and attaches it; later calls give the new list to the
        // same adapter and refresh it, so the list view keeps one adapter across city changes.
        if (companyAdapter == null) {
            companyAdapter = new RecommendCompanyAdapter(getActivity(), lvCompanys);
            // The list is made non-focusable before its adapter is set, so it does not take focus
            // when it fills.
            lvRecommendCompany.setFocusable(false);
            lvRecommendCompany.setAdapter(companyAdapter);
        } else {
            companyAdapter.setCompanyes(lvCompanys);
            companyAdapter.notifyDataSetChanged();
        }
    }

    //实例化全部
    private void setViews() {
        // Each cast must match the widget type in fragment_home; a mismatch throws
        // ClassCastException, which onCreateView catches, leaving the views after it unbound.
        this.ivRenRen = (TextView) this.view.findViewById(R.id.renren);
        this.ivSpecialLine = (TextView) this.view.findViewById(R.id.special_line);
        this.ivCarsource = (TextView) this.view.findViewById(R.id.huo_center);
        this.ivtransPort = (TextView) this.view.findViewById(R.id.transport);
        this.ivrentCar = (TextView) this.view.findViewById(R.id.rent_car);
        this.ivMovehouse = (TextView) this.view.findViewById(R.id.move_house);
        this.tvHuoyuan = (TextView) this.view.findViewById(R.id.HuoSource_message);
        this.lvRecommendCompany = (ListView) this.view.findViewById(R.id.lv_company);
        this.ivSao = (ImageView) this.view.findViewById(R.id.imageView1);
        this.ivpromise = (ImageView) this.view.findViewById(R.id.ivFavorable);
        this.ivtell = (ImageView) this.view.findViewById(R.id.special_shop);
        this.ivspecial = (ImageView) this.view.findViewById(R.id.ivRuzhu);
        tvSentcar = (TextView) view.findViewById(R.id.sent_car);
        tvCity = (TextView) view.findViewById(R.id.tv_city);
        rlCity = (RelativeLayout) view.findViewById(R.id.rl8);
        sc = (ScrollView) view.findViewById(R.id.sc1);
        // The carousel is only bound here; it is filled later by init once banner data arrives.
        kanner = (Kanner) view.findViewById(R.id.frameLayout1);
        // The stored city is used when there is one; otherwise the city of the layout becomes the
        // app's city, which the lists send until a location or a choice replaces it.
        String city = MyApplication.getContext().getCityText();
        if (city != null) {
            tvCity.setText(city);
        } else {
            MyApplication.getContext().setLocationCity(tvCity.getText().toString());
        }
    }

    //设置点击事件
    private void setListener() {
        // One MyListener instance serves every clickable view and dispatches on the view id.
        MyListener myListener = new MyListener();
        this.ivRenRen.setOnClickListener(myListener);
        this.ivSpecialLine.setOnClickListener(myListener);
        this.ivCarsource.setOnClickListener(myListener);
        this.ivrentCar.setOnClickListener(myListener);
        this.ivtransPort.setOnClickListener(myListener);
        this.ivMovehouse.setOnClickListener(myListener);
        this.tvHuoyuan.setOnClickListener(myListener);
        this.ivpromise.setOnClickListener(myListener);
        this.ivtell.setOnClickListener(myListener);
        this.ivspecial.setOnClickListener(myListener);
        this.ivSao.setOnClickListener(myListener);
        this.tvSentcar.setOnClickListener(myListener);
        this.rlCity.setOnClickListener(myListener);
        lvRecommendCompany.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The company id arrives as text and must be numeric to parse. For example,
                // tapping a row whose id is "42" opens CarSourceDetailActivity with the int extra
                // id 42.
                int companyId = Integer.parseInt(lvCompanys.get(position).getId());
                Intent intent1 = new Intent(getActivity(), CarSourceDetailActivity.class);
                intent1.putExtra("id", companyId);
                startActivity(intent1);
            }
        });
    }

    //点击事件实现
    private class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The listing tiles differ only in their target activity and, for CarSourceActivity,
            // the integer carsource extra each one passes (0, 1, 3, 4 or 5).
            switch (v.getId()) {
                case R.id.imageView1:
                    // startSao asks for the permission itself when it is missing; this catch only
                    // shows the denial toast if starting the scan throws.
                    try {
                        startSao();
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "您已拒绝拍摄权限，请到系统设置打开权限！", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                    break;
                case R.id.rl8:
                    Intent intent = new Intent(getActivity(), ChangeCityActivity.class);
                    intent.putExtra("city", tvCity.getText().toString());
                    // Request code 1 must match the case in onActivityResult, which reads the
                    // picked city back; the current city is sent along as the city extra.
                    startActivityForResult(intent, 1);

                    break;
                case R.id.huo_center:
                    Intent intent1 = new Intent(getActivity(), WuliuActivity.class);
                    startActivity(intent1);

                    break;
                case R.id.HuoSource_message:
                    Intent intent2 = new Intent(getActivity(), HuoSourceActivity.class);
                    startActivity(intent2);

                    break;
                case R.id.special_line:
                    Intent intent3 = new Intent(getActivity(), CarSourceActivity.class);
                    intent3.putExtra("carsource", 1);
                    startActivity(intent3);

                    break;
                case R.id.rent_car:
                    Intent intent4 = new Intent(getActivity(), CarSourceActivity.class);
                    intent4.putExtra("carsource", 4);
                    startActivity(intent4);
                    break;
                case R.id.transport:
                    Intent intent5 = new Intent(getActivity(), CarSourceActivity.class);
                    intent5.putExtra("carsource", 3);
                    startActivity(intent5);

                    break;
                case R.id.move_house:
                    Intent intent6 = new Intent(getActivity(), MoveActivity.class);
                    startActivity(intent6);

                    break;
                case R.id.renren:
                    Intent intent7 = new Intent(getActivity(), CarSourceActivity.class);
                    intent7.putExtra("carsource", 0);
                    startActivity(intent7);
                    break;
                case R.id.sent_car:
                    Intent intent8 = new Intent(getActivity(), CarSourceActivity.class);
                    intent8.putExtra("carsource", 5);
                    startActivity(intent8);

                    break;
                case R.id.ivFavorable:
                    // advertise is assigned only when the advertise load returns; until then the ad
                    // slots do nothing. Type "1" opens a web page from the URL, "2" opens a car
                    // source detail, and any other value opens a goods source detail. The two detail
                    // screens take the info id parsed to an int.
                    if (advertise == null) {
                        break;
                    }
                    if ("1".equals(advertise.getLefttype())) {
                        Intent intent10 = new Intent(getActivity(), WebViewActivity.class);
                        intent10.putExtra("result", advertise.getLeftUrl());
                        startActivity(intent10);
                    } else if ("2".equals(advertise.getLefttype())) {
                        // For example, a left type of "2" with info id "17" opens
                        // CarSourceDetailActivity with the int extra id 17; the info id must be
                        // numeric text for either detail screen.
                        int carId = Integer.parseInt(advertise.getLeftinfoId());
                        Intent intent11 = new Intent(getActivity(), CarSourceDetailActivity.class);
                        intent11.putExtra("id", carId);
                        startActivity(intent11);
                    } else {
                        int carId = Integer.parseInt(advertise.getLeftinfoId());
                        Intent intent11 = new Intent(getActivity(), HuoSourceDetailActivity.class);
                        intent11.putExtra("id", carId);
                        startActivity(intent11);
                    }

                    break;
                case R.id.special_shop:
                    // Same null guard and type rules as the left slot, using the right-upper
                    // fields of advertise.
                    if (advertise == null) {
                        break;
                    }
                    if ("1".equals(advertise.getRightUptype())) {
                        Intent intent10 = new Intent(getActivity(), WebViewActivity.class);
                        intent10.putExtra("result", advertise.getRightUpUrl());
                        startActivity(intent10);
                    } else if ("2".equals(advertise.getRightUptype())) {
                        int carId = Integer.parseInt(advertise.getRightUpfoId());
                        Intent intent11 = new Intent(getActivity(), CarSourceDetailActivity.class);
                        intent11.putExtra("id", carId);
                        startActivity(intent11);
                    } else {
                        int carId = Integer.parseInt(advertise.getRightUpfoId());
                        Intent intent11 = new Intent(getActivity(), HuoSourceDetailActivity.class);
                        intent11.putExtra("id", carId);
                        startActivity(intent11);
                    }

                    break;
                case R.id.ivRuzhu:
                    // Same null guard and type rules again, using the right-lower fields.
                    if (advertise == null) {
                        break;
                    }
                    if ("1".equals(advertise.getRightDowntype())) {
                        Intent intent10 = new Intent(getActivity(), WebViewActivity.class);
                        intent10.putExtra("result", advertise.getRightDownUrl());
                        startActivity(intent10);
                    } else if ("2".equals(advertise.getRightDowntype())) {
                        int carId = Integer.parseInt(advertise.getRightDowninfoId());
                        Intent intent11 = new Intent(getActivity(), CarSourceDetailActivity.class);
                        intent11.putExtra("id", carId);
                        startActivity(intent11);
                    } else {
                        int carId = Integer.parseInt(advertise.getRightDowninfoId());
                        Intent intent11 = new Intent(getActivity(), HuoSourceDetailActivity.class);
                        intent11.putExtra("id", carId);
                        startActivity(intent11);
                    }

                    break;
            }
        }
    }

    //扫一扫
    @PermissionUtil.AfterPermissionGranted(25)
    public void startSao() {
        // With the camera permission held it opens the scanner; otherwise it asks for it under
        // code 25, the same code as the annotation on this method.
        if (checkPermission(android.Manifest.permission.CAMERA)) {
            Intent intent = new Intent(getActivity(), CaptureActivity.class);
            startActivity(intent);
        } else {
            requestPermissions(25, android.Manifest.permission.CAMERA);
        }
    }

    public boolean checkPermission(@NonNull String... permissions) {
        // Passes the hosting activity, so it needs the fragment to be attached.
        return PermissionUtil.checkPermission(getActivity(), permissions);
    }

    public void requestPermissions(int requestCode, String... permissions) {
        // Passes the fragment itself rather than its activity; the answer is forwarded to
        // PermissionUtil in onRequestPermissionsResult.
        PermissionUtil.requestPermissions(this, requestCode, permissions);
    }


    //初始化图片数据
    private void init() {
        // Runs from the advertise callback after advertises and advertise are set. URLs are
        // collected in list order, so image i belongs to advertises entry i.
        this.images = new ArrayList();
        for (int i = 0; i < advertises.size(); i++) {
            images.add(advertises.get(i).getImageUrl());
        }
        // For a tapped banner, Kanner calls jumpwebview with a URL or jumpactivity with an id and
        // a type.
        this.kanner.setImagesUrl(this.images, advertises, new Kanner.SetListenerCallback() {
            @Override
            public void jumpwebview(String result) {
                Intent intent10 = new Intent(getActivity(), WebViewActivity.class);
                intent10.putExtra("result", result);
                startActivity(intent10);
            }

            @Override
            public void jumpactivity(String id, String type) {
                // Type "2" opens a car source detail and any other type a goods source detail,
                // matching the fixed ad slots; the id must be numeric text.
                if (type.equals("2")) {
                    int carId = Integer.parseInt(id);
                    Intent intent11 = new Intent(getActivity(), CarSourceDetailActivity.class);
                    intent11.putExtra("id", carId);
                    startActivity(intent11);
                } else {
                    int carId = Integer.parseInt(id);
                    Intent intent11 = new Intent(getActivity(), HuoSourceDetailActivity.class);
                    intent11.putExtra("id", carId);
                    startActivity(intent11);
                }
            }
        });

        // The three fixed slots load their pictures with Glide; their click cases in MyListener
        // read the same advertise object.
        Glide.with(getActivity()).load(advertise.getLeftimageUrl()).into(ivpromise);
        Glide.with(getActivity()).load(advertise.getRightUpimageUrl()).into(ivtell);
        Glide.with(getActivity()).load(advertise.getRightDownimageUrl()).into(ivspecial);
    }

    //定位接收
    public class MyBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The location extra is optional; a broadcast without it leaves the city label and the
            // list unchanged.
            String locationCity = intent.getStringExtra("location");
            if (locationCity != null) {
                tvCity.setText(locationCity);
                try {
                    // Unlike a city picked in onActivityResult, a located city updates only the
                    // label and the list and is not passed to setLocationCity.
                    model.LoadRecommendCompany(tvCity.getText().toString(), new HomeModel.loadRecommendCompanyCallback() {
                        @Override
                        public void onLoadCompany(List<RecommendCompany> companys) {
                            if (companys == null) {
                                lvCompanys = new ArrayList<>();
                                setAdapter();
                            } else {
                                lvCompanys = companys;
                                setAdapter();
                            }
                        }
                    });
                } catch (UnsupportedEncodingException e) {
                    // LoadRecommendCompany declares UnsupportedEncodingException; here it is only
                    // printed and the list keeps its old contents.
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1, the city picker, is handled; other codes fall to default and change
        // nothing.
        switch (requestCode) {
            case 1:
                try {
                    // When data is null the exception is caught below before setText runs, so the
                    // label, the stored city and the list all stay as they were.
                    String hotcity = data.getStringExtra("hotcity");
                    tvCity.setText(hotcity);
                    // The picked city is also handed to the app, then used at once to reload the
                    // company list.
                    MyApplication.getContext().setLocationCity(hotcity);
                    model.LoadRecommendCompany(hotcity, new HomeModel.loadRecommendCompanyCallback() {
                        @Override
                        public void onLoadCompany(List<RecommendCompany> companys) {
                            if (companys == null) {
                                lvCompanys = new ArrayList<>();
                                setAdapter();
                            } else {
                                lvCompanys = companys;
                                setAdapter();
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();

                }
                break;

            default:
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered on the first resume only, and onDestroy unregisters it.
        if (broadCast != null) {
            return;
        }
        // 注册自定义动态广播消息
        this.broadCast = new MyBroadCast();
        // The action string must match the one used by the sender of the location broadcast.
        IntentFilter filter1 = new IntentFilter("android.intent.location");
        // MyApplication sends it: only the app's own broadcasts are taken.
        PermissionUtil.registerOwnReceiver(getActivity(), broadCast, filter1);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onResume.
        getActivity().unregisterReceiver(broadCast);
        super.onDestroy();
    }

    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to PermissionUtil with this fragment as callback, so the outcome can
        // reach the PermissionCallback methods below.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial shows the same toast as the scan click's catch; the scan is not retried.
        Toast.makeText(getActivity(), "您已拒绝拍摄权限，请到系统设置打开权限！", Toast.LENGTH_SHORT).show();
    }
}
