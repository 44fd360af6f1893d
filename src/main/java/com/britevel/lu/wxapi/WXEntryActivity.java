/*
 * Activity with no members of its own; all behavior comes from WXCallbackActivity.
 */
package com.britevel.lu.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
