/*
 * Base activity that runs subclass hooks in a fixed creation order, reports resume and pause to
 * the analytics agent, and asks for runtime permissions. onCreate calls initView, initController
 * and registerReceiver, then makes the permission request. onDestroy calls unregisterReceiver
 * before the framework teardown. The empty hook methods let subclasses override only what they
 * need, and doSomeThing runs once the requested permissions are granted.
 */
package com.sellazo.www.base.activities;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;

import www.thl.com.utils.PermissionUtils;

public abstract class BaseActivity extends AppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //显示视图
        initView();
        //设置控制器
        initController();
        //注册广播
        registerReceiver();
        //申请权限
        requestPermissins();
    }

    @Override
    protected void onDestroy() {
        // Receivers are removed before the framework teardown, and isDestroy turns true only after
        // super.onDestroy returns.
        unregisterReceiver();
        super.onDestroy();
        isDestroy=true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected boolean isDestroy=false;

    public void initView() {

    }

    public void initController() {

    }

    public void registerReceiver() {

    }

    public void unregisterReceiver() {

    }


    /**
     * =============================================================================================
     * 申请并打开权限
     * =============================================================================================
     */
    //权限
    private void requestPermissins(){
        // Runtime permissions exist only from API 23, so older devices skip the request entirely.
        // Request code 0 is the one passed back through onRequestPermissionsResult.
        if(Build.VERSION.SDK_INT<23) return;
        PermissionUtils.requestPermissions(this, 0,
                new String[]{Manifest.permission.CALL_PHONE,Manifest.permission.READ_PHONE_STATE,Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // doSomeThing is the subclass hook for work that needs these four
                        // permissions; a denial is ignored.
                        doSomeThing();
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
        // Results are forwarded to PermissionUtils so it can invoke the listener registered in
        // requestPermissins.
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    public void doSomeThing(){
    }
}
