package com.britevel.lu;

import com.umeng.socialize.media.WBShareCallBackActivity;

// 微博分享的回调界面
public class WBShareActivity extends WBShareCallBackActivity {
}
