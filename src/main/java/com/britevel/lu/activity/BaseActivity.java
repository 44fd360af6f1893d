package com.britevel.lu.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Common parent of the app's screens.
 */
public class BaseActivity extends FragmentActivity {
}
