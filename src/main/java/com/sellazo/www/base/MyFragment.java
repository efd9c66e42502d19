/*
 * Base fragment that inflates the layout named by getRootViewResId and forwards its lifecycle to a
 * RootViewRuning helper. onCreateView inflates without attaching to the container and lets
 * subclasses bind views in initFindView. onActivityCreated builds the helper for the host
 * activity, and resume, pause and activity results are then passed on to it.
 */
package com.sellazo.www.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellazo.www.base.activities.IRootView;

/***
 * 所有RootView子页面 创建时应该继承此类
 ***/
public abstract class MyFragment extends Fragment implements IRootView {
    protected RootViewRuning rootViewRuning;
    protected boolean isDestroy = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(getRootViewResId(), container, false);
        initFindView(view);
        return view;
    }

    protected void initFindView(View view) {
    }

    @Override
    public void initView() {
    }

    @Override
    public void bindView() {
    }

    @Override
    public void onActivityCreated(
            Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The helper exists only from here on; the platform calls onResume, onPause and
        // onActivityResult after this point, so those forwards rely on it.
        rootViewRuning = new RootViewRuning(getActivity());
        rootViewRuning.onCreate(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        rootViewRuning.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        rootViewRuning.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        rootViewRuning.onActivityResult();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroy = true;
    }
}
