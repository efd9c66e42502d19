/*
 * Abstract splash screen that can load a background image and then, after a delay, opens the
 * activity from getMainClass and finishes itself. The delay comes from getTime, falling back to
 * TIME when getTime returns -1. An activity-owned Handler carries the delayed jump, and onDestroy
 * clears its pending callbacks together with the image loader's memory cache.
 */
package www.thl.com.commonbase.activity;

import android.content.Intent;
import android.os.Handler;
import android.widget.ImageView;

import www.thl.com.commonbase.base.BaseActivity;
import www.thl.com.commonbase.imageloader.ImageLoaderUtils;
import www.thl.com.commonbasemonbase.R;
import www.thl.com.utils.ToastUtils;

public abstract class SplashActivity extends BaseActivity {


    protected ImageView ivSplash;

    private final Handler mHandler = new Handler();

    @Override
    protected void initView() {
        ivSplash = (ImageView) findViewById(R.id.imageview_splash);
        // -1 means no background; any other value is passed to the loader as a resource id.
        if (getIvBgResources() != -1) {
            ImageLoaderUtils.loadImage(this, ivSplash, getIvBgResources());
        }
        // With the default null, nothing is scheduled, so the screen stays open until a subclass
        // opens another screen or the user leaves.
        if (getMainClass() != null) {
            toMainView();
        }
    }

    protected int getIvBgResources() {
        return -1;
    }

    protected void toMainView() {
        // The Handler is cancelled in onDestroy, so the jump does not run after the splash is
        // closed.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked again when the delay expires because the subclass's value is read
                // afresh; a null here shows a toast and keeps the splash open.
                if (getMainClass() != null) {
                    Intent intent = new Intent(SplashActivity.this, getMainClass());
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtils.showLong("请设置MainClass");
                }

            }
        }, getTime() == -1 ? TIME : getTime());
    }


    protected Class<?> getMainClass(){ return null;}



    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        ImageLoaderUtils.clearMemory(this);
    }


    /**
     * Default delay in milliseconds: getTime returning -1 gives 2000, while returning 500 gives
     * 500.
     */
    protected int TIME = 2000;

    protected long getTime() {
        return -1;
    }




    @Override
    protected int initLayout() {
        return R.layout.activity_splash;
    }
}
