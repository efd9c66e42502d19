/*
 * Abstract guide screen that shows a pager of local images from getImages, an oval page indicator,
 * and an entry button that opens the subclass's main activity. initView finds the GuidePage in the
 * layout from initLayout and configures it through chained setters, using colours, a button
 * background and a target class supplied by the subclass. Each image is loaded through
 * ImageLoaderUtils, and that loader's memory cache is cleared in onDestroy.
 */
package www.thl.com.commonbase.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import www.thl.com.commonbase.base.BaseActivity;
import www.thl.com.commonbase.imageloader.ImageLoaderUtils;
import www.thl.com.commonbasemonbase.R;
import www.thl.com.ui.GuidePage;

public abstract class GuideActivity extends BaseActivity {


    protected GuidePage guidePage;


    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        guidePage = (GuidePage) findViewById(R.id.guidePage);
        // Each setter returns the GuidePage, which lets the indicator and button be chained; both
        // receive a size argument of 10.
        guidePage.setLocalImageResList(getImages(), new GuidePage.ImageResourcesLoaderInterface() {
            @Override
            public void displayImage(Context context, int resId, ImageView imageView) {
               ImageLoaderUtils.loadImage(GuideActivity.this,imageView,resId);
            }
        }).setOvalIndicator(getSelectedColorId(), getUnselectedColorId(), 10)
                .setOnEntryClickListener(getBtnName(),getBtnNameColor(), 10,getBtnBgId(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMain();
            }
        });
    }

    protected void toMain() {
        startActivity(new Intent(this, toMainClass()));
        // Finishing removes the guide from the back stack, so pressing Back in the main screen
        // does not return to it.
        finish();
    }

    protected String getBtnName() {
        // Defaults to an empty label; override it to show text on the entry button.
        return "";
    }

    protected int getBtnNameColor() {
        return Color.WHITE;
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_guide;
    }


    protected abstract Class<?> toMainClass();


    protected abstract int getSelectedColorId();

    protected abstract int getUnselectedColorId();

    protected abstract int getBtnBgId();

    /**
     * 设置引导页图片
     */
    protected abstract List<Integer> getImages();


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImageLoaderUtils.clearMemory(this);
    }
}
