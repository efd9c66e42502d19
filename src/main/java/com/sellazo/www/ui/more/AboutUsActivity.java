/*
 * Shows the About Us screen: bindView sets up the shared header with its title, finds the version
 * label and the weixin_rl row, and shows the installed version name prefixed with "V", e.g.
 * version 2.1.0 shows as "V2.1.0".
 */
package com.sellazo.www.ui.more;

import android.view.View;
import android.widget.TextView;

import com.sellazo.www.R;
import com.sellazo.www.base.activities.MyActivity;
import com.sellazo.www.widget.WidgetHeader;

import www.thl.com.utils.ApplicationUtil;

/**
 * 关于我们
 */
public class AboutUsActivity extends MyActivity implements View.OnClickListener {
    private TextView version_code;
    private View weixin_rl;

    @Override
    public View getRootView() {

        // The decor view serves as root, so lookups search the whole window.
        return getWindow().getDecorView();
    }

    @Override
    public void initView() {


    }

    @Override
    public void bindView() {
        new WidgetHeader().init(AboutUsActivity.this, getRootView(), "关于我们", true);
        version_code = (TextView) findViewById(R.id.version_code);
        weixin_rl = findViewById(R.id.weixin_rl);

        version_code.setText("V" + ApplicationUtil.getVersionName(this));

        weixin_rl.setOnClickListener(this);
    }

    @Override
    public void rootViewRun() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    @Override
    public String getRootViewName() {
        return "关于我们";
    }

    @Override
    public int getRootViewResId() {
        return R.layout.activity_about_us;
    }

}
