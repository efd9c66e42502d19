/*
 * Drives the shared setup sequence for screens that implement IRootView, and hosts a broadcast
 * receiver that registers itself and handles one delivery. An activity creates one instance with
 * itself, then calls onCreate with its IRootView, which runs bindView, initView and rootViewRun in
 * that order. Lifecycle calls are forwarded here. Receivers built from the inner class register on
 * the held activity and report either a result or an error read from the broadcast's extras.
 */
package com.sellazo.www.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.widget.Toast;

import com.sellazo.www.SellaZoApplication;
import com.sellazo.www.base.activities.IRootView;

import java.io.Serializable;

/**
 * Activity的初始化设置
 *
 */
public class RootViewRuning {
    private Activity activity;
    private IRootView iRootView;

    public RootViewRuning(Activity activity) {
        this.activity = activity;
    }

    /**
     * 完成所有的创建操作
     * @param iRootView
     */
    public void onCreate(IRootView iRootView){
        // The view is kept so later callbacks can reach it. The three calls run in a fixed order,
        // so work in initView may use state set up by bindView.
        this.iRootView = iRootView;
        iRootView.bindView();  //绑定视图
        iRootView.initView();  //视图加载
        iRootView.rootViewRun();  //额外加载
    }

    /**
     * activity将会开始与用户交互的事件
     */
    public void onResume(){
    }

    /**
     * 系统准备启动或恢复另一个activity的回调。
     * 该方法通常用于提交未保存的更改持久数据，停止动画和其他消耗CPU的事情，等等。
     * 它应该很快。因为它的行为直接影响下一个activity的显示。
     */
    public void onPause(){

    }

    /**
     * 当后台活动拿到回调时调用，可以处理上次的事务
     */
    public void onActivityResult() {
        SellaZoApplication pragmaApplication= (SellaZoApplication) activity.getApplication();
        // Clears the static background flag whenever an activity result comes back.
        SellaZoApplication.appIsBackground=false;
    }

    /**
     * 广播接收者
     * 自动注销 onReceiver
     */
    public abstract class MyBroadcastReceiver<Result extends Serializable> extends BroadcastReceiver {

        protected int errorCode;
        protected String errorMsg;
        private boolean isHiddenToast = false;

        /**
         * Registering in the constructor means creating the object is enough to start listening
         * for the given action. At API level TIRAMISU and above the receiver is marked not
         * exported, so broadcasts from other apps are not delivered to it.
         */
        public MyBroadcastReceiver(String Action) {
            //注册广播
            IntentFilter filter = new IntentFilter();
            filter.addAction(Action);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(this, filter);
            }
        }

        /**
         * Unregisters itself on the first delivery, so each instance handles at most one
         * broadcast, and an exception from unregistering is swallowed. A missing isSucceed extra
         * counts as failure: an intent carrying only errorCode 5 calls onFail with errorCode 5.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            //注销此广播
            try {activity.unregisterReceiver(this);} catch (Exception e){}
            //如果当前页面已结束,则不处理广播
            if (activity.isFinishing()) return;
            //加载数据
            if (intent.getBooleanExtra("isSucceed", false)){
                onSucceed((Result) intent.getSerializableExtra("result"));
            } else {
                // errorCode defaults to 0 when absent. Both fields are filled before onFail, so a
                // subclass can read them there.
                errorCode=intent.getIntExtra("errorCode",0);
                errorMsg=intent.getStringExtra("errorMsg");
                onFail();
                if (!isHiddenToast) {
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        }

        public void onFail() {
        }

        public abstract void onSucceed(Result result);
    }

}
