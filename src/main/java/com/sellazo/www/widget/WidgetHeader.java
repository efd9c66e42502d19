/*
 * Binds a title bar inside a given root view: the title text, an optional back button that
 * finishes the owning activity, and a right button hidden until requested. init must run before
 * showRightBtn, getTitle or any click, because those read fields that only init sets.
 */
package com.sellazo.www.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.sellazo.www.R;

public class WidgetHeader implements View.OnClickListener {
    private Activity activity;
    private TextView tvTitle;
    private TextView tvRightBtn;
    public void init(Activity activity, View rootView, String header, boolean isShowBack){
        this.activity = activity;
        tvTitle = rootView.findViewById(R.id.header_title);
        tvTitle.setText(header);
        // Without isShowBack the back view keeps its layout visibility and has no click listener.
        if (isShowBack) {
            View vgBack = rootView.findViewById(R.id.header_back);
            vgBack.setVisibility(View.VISIBLE);
            vgBack.setOnClickListener(this);
        }
        tvRightBtn = rootView.findViewById(R.id.header_right_btn);
    }
    public TextView showRightBtn(){
        tvRightBtn.setVisibility(View.VISIBLE);
        // The button is returned so callers can set its text and click handling.
        return tvRightBtn;
    }

    public TextView getTitle() {
        return tvTitle;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.header_back) {
            activity.finish();
        }
    }
}
