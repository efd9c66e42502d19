package com.sellazo.www.base.activities;

import android.view.View;

/**
 * 最初始的界面加载和启动,用于去除Activity和Fragment的重复操作
 *
 */
public interface IRootView {
    /**
     * 获取xml的文件名
     * @return
     */
    String getRootViewName();

    /**
     * 获取根视图
     * @return
     */
    View getRootView();

    /**
     * 获取渲染视图
     * @return
     */
    int getRootViewResId();

    /**
     * 绑定视图
     */
    void bindView();

    /**
     * 初始化视图
     */
    void initView();

    /**
     * 界面的一些初始化操作
     */
    void rootViewRun();
}
