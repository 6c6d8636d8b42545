/*
 * WeChat callback entry activity; all of its behavior is inherited from Umeng's
 * WXCallbackActivity.
 */
package com.example.nhnt.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{

}
