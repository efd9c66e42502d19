/*
 * Runs the same IRootView-driven setup as MyActivity, without the status bar and permission steps.
 * It adds analytics reporting on resume and pause, and forwards activity results to its
 * RootViewRuning.
 */
package com.sellazo.www.base.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.sellazo.www.base.RootViewRuning;
import com.umeng.analytics.MobclickAgent;

public abstract class MyFragmentActivity extends AppCompatActivity implements IRootView {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //把渲染固定到XML
        setContentView(getRootViewResId());
        //运行父类的屏幕设置
        rootViewRuning = new RootViewRuning(this);
        // The content view is set before this call, so the IRootView hooks can find their views.
        rootViewRuning.onCreate(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        rootViewRuning.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        rootViewRuning.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Clears the application's background flag before letting the superclass process the result,
     * so any handler reached from super sees the flag already cleared.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //子类重写，但是父类同样也去做了处理
        rootViewRuning.onActivityResult();

        //子类回调到父类，父类处理
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroy=true;
    }

    protected RootViewRuning rootViewRuning;
    protected boolean isDestroy=false;
}
