/*
 * Base activity for screens that describe themselves through IRootView. onCreate inflates the
 * layout id from getRootViewResId and hands the activity to a RootViewRuning, which runs bindView,
 * initView and rootViewRun; it then applies a dark status bar and requests runtime permissions.
 * Resume and pause are forwarded to that helper. bindView and rootViewRun default to no-ops,
 * leaving the other IRootView methods to subclasses.
 */
package com.sellazo.www.base.activities;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.sellazo.www.base.RootViewRuning;

import www.thl.com.ui.helper.QMUIStatusBarHelper;
import www.thl.com.utils.PermissionUtils;

public abstract class MyActivity extends AppCompatActivity implements IRootView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //把渲染固定到XML
        setContentView(getRootViewResId());
        //运行父类的屏幕设置
        rootViewRuning = new RootViewRuning(this);
        // The layout is set just before this call, so views exist when bindView and initView run
        // from here.
        rootViewRuning.onCreate(this);
        // 设置状态栏
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        requestPermissins();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // rootViewRuning is created in onCreate, so it is non-null by the time resume and pause
        // arrive.
        rootViewRuning.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        rootViewRuning.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy, so asynchronous callbacks in subclasses can check it and skip
        // work on a finished screen.
        isDestroy = true;
    }

    protected RootViewRuning rootViewRuning;

    protected boolean isDestroy = false;

    @Override
    public void bindView() {

    }

    @Override
    public void rootViewRun() {

    }

    /**
     * =============================================================================================
     * 申请并打开权限
     * =============================================================================================
     */
    //权限
    private void requestPermissins() {
        // Asks for the same four permissions as BaseActivity, but both listener callbacks are
        // empty, so the outcome has no effect here.
        if (Build.VERSION.SDK_INT < 23) return;
        PermissionUtils.requestPermissions(this, 0,
                new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions) {
                    }
                });
    }

    /***
     * 权限结果回调
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
