package com.sellazo.www;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.sellazo.www.base.file.BaseConfiguration;
import com.sellazo.www.base.network.BasicAsyncTask;
import com.sellazo.www.entity.response.BannerResponse;
import com.sellazo.www.network.UserProvider;

import www.thl.com.commonbase.activity.SplashActivity;

/**
 * The launcher. On a first run (WelcomePageActivity has not yet stored "isInstall3" = "false") it
 * loads the guide's pictures and opens WelcomePageActivity with them; after that the splash goes
 * on to MainActivity.
 */
public class StartActivity extends SplashActivity {

    @Override
    protected Class<?> getMainClass() {
        // No main class on a first run; initData opens the guide instead.
        return isFirstRun() ? null : MainActivity.class;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (!isFirstRun()) {
            return;
        }
        new BasicAsyncTask<BannerResponse>(this, false) {
            @Override
            public BannerResponse handler() {
                return new UserProvider(StartActivity.this).getBanner();
            }

            @Override
            protected void finshed(BannerResponse result) {
                // Without a banner list the guide goes straight on to MainActivity.
                startActivity(new Intent(StartActivity.this, WelcomePageActivity.class).putExtra("result", result));
                finish();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private boolean isFirstRun() {
        // Any value but "false", including none stored, counts as a first run.
        return !"false".equals(new BaseConfiguration(this).get("isInstall3"));
    }
}
