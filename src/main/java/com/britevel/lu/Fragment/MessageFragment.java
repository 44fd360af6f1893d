/*
 * Shows the message list with a banner carousel above it. onCreateView inflates the layout, asks
 * MessagePresenter for messages, binds the list and requests the information banner through
 * HomeModel. The presenter hands messages back through loadMessage, which attaches a new
 * MessageAdapter, and the banner callback fills Kanner through init. Tapping a message opens
 * DetailActivity with its id; tapping a banner opens a web page or a car or goods source detail.
 */
package com.britevel.lu.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.britevel.lu.R;
import com.britevel.lu.activity.CarSourceDetailActivity;
import com.britevel.lu.activity.DetailActivity;
import com.britevel.lu.activity.HuoSourceDetailActivity;
import com.britevel.lu.activity.WebViewActivity;
import com.britevel.lu.adapter.MessageAdapter;
import com.britevel.lu.entity.HomeAdvertise;
import com.britevel.lu.entity.message;
import com.britevel.lu.model.impl.HomeModel;
import com.britevel.lu.presenter.IMessagepresenter;
import com.britevel.lu.presenter.impl.MessagePresenter;
import com.britevel.lu.view.IMessageView;
import com.britevel.lu.weight.Kanner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the IMessageView that MessagePresenter reports to through loadMessage.
 */
public class MessageFragment extends Fragment implements IMessageView {
    private View view;
    ArrayList<ImageView> imageResurce = null;
    ViewPager viewPager = null;
    // 当前显示哪个iamgeview，默认为第一个
    private int currentPage = 0;
    // 滚动上一个页面
    private int oldPage = 0;
    // 装点的容器
    ArrayList<View> dots = null;
    List<String> images = null;
    private List<HomeAdvertise> advertises = new ArrayList<HomeAdvertise>();
    private HomeModel model;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 设置当前显示哪一个imageview
            MessageFragment.this.viewPager.setCurrentItem(currentPage);
        }
    };


    private ListView lvMessage;
    private List<message> messages;
    private MessageAdapter adapter;
    private Kanner kanner;
    /**
     * Bound to this fragment when the fragment object is built, before onCreateView runs.
     */
    private IMessagepresenter presenter=new MessagePresenter(this);


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        try {
            // Inflated with a null parent, so layout parameters from container are not applied to
            // the root.
            view = inflater.inflate(R.layout.fragment_message, null);
            model = new HomeModel();
            presenter.loadMessageList();
            setViews(view);

            // Banner entries come from HomeModel's information banner load, separate from the home
            // screen's advertise load.
            model.LoadInformationbanner(new HomeModel.loadInformationCallback() {
                @Override
                public void onLoadAdvertiseinfo(List<HomeAdvertise> advertises) {
                    MessageFragment.this.advertises = advertises;
                    // init() uses the banner list from this callback. Until it arrives, advertises
                    // is an empty list, not null.
                    init();
                }
            });
            setListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }


    private void setViews(View view) {
        this.lvMessage = (ListView) view.findViewById(R.id.lv_message);

    }

    /**
     * Only the message list gets a click listener here; banner taps go through the Kanner callback
     * set in init.
     */
    private void setListener() {
        MyOnitemClickListener itemListener = new MyOnitemClickListener();
        this.lvMessage.setOnItemClickListener(itemListener);
    }

    //图片配置
    private void init() {

        // URLs are copied in the same order as advertises, so each image lines up with its banner
        // entry inside Kanner.
        this.images = new ArrayList();
        for (int i = 0; i < this.advertises.size(); i++) {
            this.images.add(this.advertises.get(i).getImageUrl());
        }
        // The carousel is looked up here rather than in setViews, so it is bound only when banner
        // data arrives.
        this.kanner = ((Kanner) this.view.findViewById(R.id.frameLayout1));
        this.kanner.setImagesUrl(images, advertises, new Kanner.SetListenerCallback() {
            @Override
            public void jumpwebview(String result) {
                Intent intent10 = new Intent(getActivity(), WebViewActivity.class);
                intent10.putExtra("result", result);
                startActivity(intent10);
            }

            @Override
            public void jumpactivity(String id, String type) {
                // Type "2" opens a car source detail and any other type a goods source detail; the
                // id must be numeric text to parse.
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
    }

    private class MypageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // 设置底部小点选中状态
            MessageFragment.this.dots.get(position).setBackgroundResource(R.drawable.dot_focused);
            MessageFragment.this.dots.get(oldPage).setBackgroundResource(R.drawable.dot_normal);
            // oldPage keeps this position so the next selection can reset its dot.
            oldPage = position;
            currentPage = position;
        }
    }

    private class MyOnitemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // messages is assigned only by loadMessage(), so taps rely on that list having
            // arrived.
            message mess = messages.get(position);
            // The id is sent as a String extra named message, unlike the int ids the source detail
            // screens take.
            String messageId = mess.getId();


            Intent intent1 = new Intent(getActivity(), DetailActivity.class);
            intent1.putExtra("message", messageId);
            startActivity(intent1);


        }


    }

    @Override
    public void loadMessage(List<message> messages) {
        this.messages = messages;
        // Each delivery builds a fresh adapter over the new list and replaces the old one on the
        // list view.
        adapter = new MessageAdapter(getActivity(), this.messages);
        lvMessage.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
