/*
 * Shows a swipeable guide of banner images passed in by the launching intent, then moves on to
 * MainActivity. initData takes the serialized BannerResponse under the "result" extra, showbanners
 * turns its entries into an ordered list of image URLs, and showNetBanner hands them to the
 * GuidePage with a loader callback and an indicator. A missing or empty input, or a click on the
 * last page, ends in toMain, which records a flag, opens MainActivity and finishes this screen.
 */
package com.sellazo.www;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sellazo.www.base.file.BaseConfiguration;
import com.sellazo.www.entity.dataEntity.BannerEntity;
import com.sellazo.www.entity.response.BannerResponse;
import com.sellazo.www.network.UserProvider;

import java.util.ArrayList;
import java.util.List;

import www.thl.com.commonbase.base.BaseActivity;
import www.thl.com.commonbase.imageloader.ImageLoaderUtils;
import www.thl.com.ui.GuidePage;
import www.thl.com.ui.helper.QMUIStatusBarHelper;

public class WelcomePageActivity extends BaseActivity {
    protected GuidePage guidePage;
    private UserProvider userProvider;

    @Override
    protected void initView() {
        guidePage = (GuidePage) findViewById(R.id.guidePage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImageLoaderUtils.clearMemory(this);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing extra yields null here, and showbanners sends that to toMain just as an absent
        // intent does.
        Intent intent = getIntent();
        if (intent != null) {
            showbanners((BannerResponse) intent.getSerializableExtra("result"));
        } else {
            toMain();
        }
    }

    private void showbanners(BannerResponse result) {
        // Once the activity is flagged destroyed, neither the guide nor navigation is started.
        if (isDestroy) return;
        if (result == null) {
            toMain();
            return;
        }
        List<BannerEntity> banners = result.result;
        if (banners == null || banners.size() < 1) {
            toMain();
            return;
        }
        // Image URLs keep the server's order, so guide page n shows banner n.
        List<String> strings = new ArrayList<>();
        for (BannerEntity items : banners) {
            strings.add(items.image);
        }
        showNetBanner(strings);
    }

    private void showNetBanner(List<String> list) {
        guidePage.setImageList(list, new GuidePage.ImageURLLoaderInterface() {
            @Override
            public void displayImage(Context context, String url, ImageView hdImg) {
                // Every page is loaded with the activity as context rather than the context
                // argument GuidePage passes in.
                ImageLoaderUtils.loadWelcomeImage(WelcomePageActivity.this, hdImg, url, -1);
            }
        }).setOvalIndicator(Color.parseColor("#ccffffff"), Color.parseColor("#3f000000"), 10)
                .setmOnClickLastItem(new GuidePage.OnClickLastItem() {
                    @Override
                    public void onClick(View v) {
                        toMain();
                    }
                });

    }

    private void toMain() {
        // The flag is written before MainActivity starts, and finish removes this screen so Back
        // does not return to the guide.
        new BaseConfiguration(getApplicationContext()).put("isInstall3", "false");
        startActivity(new Intent(WelcomePageActivity.this, MainActivity.class));
        finish();
    }

    @Override
    protected void initActionBar() {
        QMUIStatusBarHelper.translucent(this);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_guide;
    }
}
