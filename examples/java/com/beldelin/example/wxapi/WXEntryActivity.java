package com.beldelin.example.wxapi;

import com.beldelin.platform.android.weixin.BaseWXEntryActivity;

/** Where WeChat answers the game's sign-in and shares, as the WeChat SDK asks of a game. */
public class WXEntryActivity extends BaseWXEntryActivity {
}
