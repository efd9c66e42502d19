// Stands in for com.umeng.weixin.callback.WXCallbackActivity of Umeng's share SDK (not served by
// any registry): the activity WeChat returns to after a share. No WeChat is here, so it has
// nothing to hand on and closes at once.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
