/*
 * Holds application-wide state: a static handle to the running instance, the last location with
 * its geocoded address and city, login state read from the autoLogin preferences, and the list of
 * live activities. onCreate initialises the image loader and registers lifecycle callbacks. These
 * track created and destroyed activities and call locate whenever any activity resumes. locate
 * starts GPS updates once the permission is granted. Each fix then updates the coordinates,
 * address and city and broadcasts the city. finish closes every tracked activity.
 */
package com.britevel.lu;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.britevel.lu.entity.User;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyApplication extends Application {
    /**
     * Set in onCreate before any activity exists; getContext returns null only before that.
     */
    private static MyApplication context;
    /** 正在选择的图片位置，裁剪结果据此放入对应的图片 */
    public static int which;
    private String cityText;
    private String address;
    private double latitude;
    private double longitude;
    /**
     * Set when updates start and never reset, so the GPS listener is registered at most once per
     * process.
     */
    private boolean locating;
    /**
     * Filled by the lifecycle callbacks in creation order and shrunk as activities are destroyed;
     * finish walks it.
     */
    private List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // The image loader must be initialised before any screen calls ImageLoader.getInstance()
        // to load images.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Runs on every resume of any activity; once updates are running, the locating
                // flag turns repeat calls into no-ops.
                locate();
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /** 定位：城市经广播 "android.intent.location" 交给首页，经纬度供附近列表使用；权限可能在启动后才授予，故每回到界面时再试 */
    private void locate() {
        if (!locating && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locating = true;
            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // GPS only, with a 60000 ms minimum interval and a 100 m minimum distance; called from
            // a lifecycle callback, the listener runs on the main looper.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 100, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    try {
                        // Locale.CHINA asks for Chinese results. On an IOException, latitude and
                        // longitude are already updated while address and city keep their old
                        // values.
                        List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocation(latitude, longitude, 1);
                        if (addresses != null && !addresses.isEmpty()) {
                            address = addresses.get(0).getAddressLine(0);
                            cityText = addresses.get(0).getLocality();
                            // The city is broadcast after every fix that yields an address, even
                            // when unchanged; a null locality is sent as a null extra.
                            sendBroadcast(new Intent("android.intent.location").putExtra("location", cityText));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            });
        }
    }

    public static MyApplication getContext() {
        return context;
    }

    public String getCityText() {
        return cityText;
    }

    /**
     * Overrides the city until the next fix that yields an address replaces it.
     */
    public void setLocationCity(String city) {
        cityText = city;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** 是否已登录（登录时 autoLogin 中保存了用户 id） */
    public boolean isLoggedIn() {
        // A missing id and an empty one both count as logged out.
        return !"".equals(getSharedPreferences("autoLogin", MODE_PRIVATE).getString("id", ""));
    }

    /**
     * Returns null when logged out. Otherwise it builds a fresh User on each call, with missing
     * keys read as empty strings, so changes to the returned object are not stored.
     */
    public User getCurrentUser() {
        SharedPreferences sp = getSharedPreferences("autoLogin", MODE_PRIVATE);
        if (!isLoggedIn()) {
            return null;
        }
        User user = new User();
        user.setId(sp.getString("id", ""));
        user.setName(sp.getString("name", ""));
        user.setNickName(sp.getString("nickname", ""));
        user.setPhone(sp.getString("mobile", ""));
        user.setEmail(sp.getString("email", ""));
        user.setWeCode(sp.getString("weixin", ""));
        user.setQqCode(sp.getString("qq", ""));
        user.setAddress(sp.getString("address", ""));
        user.setSex(sp.getString("sex", ""));
        user.setInvite_code(sp.getString("invitecode", ""));
        return user;
    }

    /** 退出应用：关闭所有打开的界面 */
    public void finish() {
        // Walks a copy, because destroyed activities are removed from the live list by the
        // lifecycle callback.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
