/*
 * Declares no members of its own, so all behaviour comes from the inherited WXCallbackActivity.
 */
package com.sellazo.www.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
