package com.beldelin.example.wxapi;

import com.beldelin.platform.android.weixin.BaseWXEntryActivity;

/** Where WeChat answers the game's payments, as the WeChat SDK asks of a game. */
public class WXPayEntryActivity extends BaseWXEntryActivity {
}
