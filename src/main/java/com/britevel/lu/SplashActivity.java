/*
 * Shows a splash image from the home model's guide advert, then moves on to the main screen. That
 * happens after a five-tick countdown, on skip, or on a tap that also opens the advert's page. The
 * timer and its task are field initializers, so they exist before onCreate schedules them. Every
 * way out cancels the timer, so the countdown cannot start the main screen a second time.
 */
package com.britevel.lu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.britevel.lu.activity.BaseActivity;
import com.britevel.lu.activity.MainFragmentActivity;
import com.britevel.lu.activity.WebViewActivity;
import com.britevel.lu.entity.HomeAdvertise;
import com.britevel.lu.model.impl.HomeModel;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity {
    private ImageView ivSplash;
    private HomeModel model;
    private HomeAdvertise advertise;
    private TextView tvSkip;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        model = new HomeModel();
        ivSplash = (ImageView) findViewById(R.id.iv_splash);
        tvSkip = (TextView) findViewById(R.id.tv_skip);
        model.loadGuide(new HomeModel.loadAdvertiseCallback() {


            @Override
            public void onLoadAdvertiseinfo(List<HomeAdvertise> advertises, HomeAdvertise advertise) {
                SplashActivity.this.advertise = advertise;
                // The advert is stored before the image loads, so a tap works as soon as the
                // callback has run, even while the picture is still arriving.
                Glide.with(SplashActivity.this).load(advertise.getImageUrl()).into(ivSplash);
            }
        });
        ivSplash.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 广告尚未加载完成时不响应点击
                if (advertise == null) {
                    return;
                }
                Intent zhu = new Intent(SplashActivity.this, MainFragmentActivity.class);
                Intent intent = new Intent(SplashActivity.this, WebViewActivity.class);
                intent.putExtra("result", advertise.getUrl());
                // The main screen is started before the web page, so the page sits on top and
                // going back from it lands on the main screen.
                startActivity(zhu);
                startActivity(intent);
                // Stops the countdown so it does not open the main screen a second time, and
                // leaves the splash, as the skip does.
                timer.cancel();
                finish();
            }
        });
        tvSkip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SplashActivity.this, MainFragmentActivity.class);
                startActivity(intent);
                finish();
                timer.cancel();
            }
        });


        // The first tick comes after one second, then one each second after that.
        timer.schedule(task, 1000, 1000);
    }


    /**
     * Ticks left; it starts at 5, so the fifth tick, about five seconds after onCreate, reaches 0
     * and leaves the splash.
     */
    private int time = 5;
    private Timer timer = new Timer();
    TimerTask task = new TimerTask() {

        // Runs on the Timer's own thread, not the main thread, and is the only code that changes
        // time.
        @Override
        public void run() {
            time = time - 1;
            if (time <= 0) {
                timer.cancel();
                Intent intent = new Intent(SplashActivity.this, MainFragmentActivity.class);
                startActivity(intent);
                finish();
            }
        }
    };

    // Leaving the splash, by back too, stops the countdown, so it cannot open the main screen later.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }
}
