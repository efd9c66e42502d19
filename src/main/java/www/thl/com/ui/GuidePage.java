/*
 * FrameLayout that stacks a full-size ViewPager with a row of dots and an entry button over its
 * bottom edge. Setting an image list replaces mImages, gives the pager a fresh adapter, rebuilds
 * the dots and resets the state to page 0. Each page change calls updateState, which recolours the
 * dots and shows the entry button only on the last page, and only when an entry was set. The two
 * loaders exclude each other: setting one clears the other, and instantiateItem casts each entry
 * to the type that loader takes.
 */
package www.thl.com.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页：ViewPager 翻页显示图片，底部圆点指示当前页，最后一页显示进入按钮
 */
public class GuidePage extends FrameLayout {

    private ViewPager mViewPager;
    private LinearLayout mIndicatorLayout;
    private TextView mEntryButton;

    /**
     * Each page's image: a drawable resource id (Integer) or a URL (String).
     */
    private List<Object> mImages = new ArrayList<>();
    /**
     * At most one of the two loaders is non-null; with neither set, pages show empty ImageViews.
     */
    private ImageResourcesLoaderInterface mResourcesLoader;
    private ImageURLLoaderInterface mURLLoader;

    /**
     * Dots are built only once setOvalIndicator has set this flag.
     */
    private boolean mHasIndicator = false;
    private int mSelectedColor;
    private int mUnselectedColor;
    private int mIndicatorSize;

    private boolean mHasEntry = false;
    private OnClickLastItem mOnClickLastItem;

    public GuidePage(Context context) {
        this(context, null);
    }

    public GuidePage(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        // Added first, so the dots and the button added after it are drawn on top.
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mIndicatorLayout = new LinearLayout(context);
        mIndicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = dp2px(20);
        addView(mIndicatorLayout, indicatorParams);

        mEntryButton = new TextView(context);
        mEntryButton.setGravity(Gravity.CENTER);
        mEntryButton.setPadding(dp2px(30), dp2px(8), dp2px(30), dp2px(8));
        // Stays hidden until updateState finds the last page with an entry set.
        mEntryButton.setVisibility(GONE);
        LayoutParams entryParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // 50dp from the bottom, higher than the dots at 20dp.
        entryParams.bottomMargin = dp2px(50);
        addView(mEntryButton, entryParams);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateState(position);
            }
        });
    }

    /**
     * 本地图片资源，由 loader 加载到每页的 ImageView
     */
    public GuidePage setLocalImageResList(List<Integer> list, ImageResourcesLoaderInterface loader) {
        mResourcesLoader = loader;
        // Clearing the URL loader keeps instantiateItem's cast in line with this list of Integers.
        mURLLoader = null;
        setImages(list);
        return this;
    }

    /**
     * 网络图片地址，由 loader 加载到每页的 ImageView
     */
    public GuidePage setImageList(List<String> list, ImageURLLoaderInterface loader) {
        mURLLoader = loader;
        mResourcesLoader = null;
        setImages(list);
        return this;
    }

    /**
     * 圆点指示器：选中、未选中的颜色，圆点直径（dp）
     */
    public GuidePage setOvalIndicator(int selectedColor, int unselectedColor, int size) {
        mHasIndicator = true;
        mSelectedColor = selectedColor;
        mUnselectedColor = unselectedColor;
        mIndicatorSize = size;
        // Rebuilt because the number and size of the dots depend on these settings; new dots have
        // no background until updateState colours them.
        buildIndicator();
        updateState(mViewPager.getCurrentItem());
        return this;
    }

    /**
     * 进入按钮，只在最后一页显示：文字、文字颜色、文字大小（sp）、背景资源（0 为无背景）、点击事件
     */
    public GuidePage setOnEntryClickListener(String text, int textColor, int textSize, int bgResId,
                                             OnClickListener listener) {
        mHasEntry = true;
        mEntryButton.setText(text);
        mEntryButton.setTextColor(textColor);
        mEntryButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        mEntryButton.setBackgroundResource(bgResId);
        mEntryButton.setOnClickListener(listener);
        // Refreshed at once in case the pager is already on its last page.
        updateState(mViewPager.getCurrentItem());
        return this;
    }

    /**
     * 点击最后一页的图片
     */
    public GuidePage setmOnClickLastItem(OnClickLastItem onClickLastItem) {
        mOnClickLastItem = onClickLastItem;
        return this;
    }

    private void setImages(List<?> list) {
        mImages.clear();
        if (list != null) {
            mImages.addAll(list);
        }
        // A new adapter makes the pager drop its old pages and start again from the first one.
        mViewPager.setAdapter(new GuideAdapter());
        buildIndicator();
        updateState(0);
    }

    private void buildIndicator() {
        mIndicatorLayout.removeAllViews();
        // With no image or a single image no dots are shown, and updateState then finds no
        // children to colour.
        if (!mHasIndicator || mImages.size() < 2) {
            return;
        }
        // The size is given in dp; with half of it as margin on each side, 8dp dots end up 8dp
        // apart.
        int size = dp2px(mIndicatorSize);
        for (int i = 0; i < mImages.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            mIndicatorLayout.addView(dot, params);
        }
    }

    private void updateState(int position) {
        for (int i = 0; i < mIndicatorLayout.getChildCount(); i++) {
            GradientDrawable oval = new GradientDrawable();
            oval.setShape(GradientDrawable.OVAL);
            oval.setColor(i == position ? mSelectedColor : mUnselectedColor);
            mIndicatorLayout.getChildAt(i).setBackgroundDrawable(oval);
        }
        // Example: with 3 images, position 2 is the last page, and the button shows there only if
        // an entry was set.
        boolean isLast = !mImages.isEmpty() && position == mImages.size() - 1;
        mEntryButton.setVisibility(mHasEntry && isLast ? VISIBLE : GONE);
    }

    private int dp2px(float dp) {
        // Adding 0.5 rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 + 0.5 = 5, where
        // cutting off the fraction would give 4.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the ImageView that instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Object image = mImages.get(position);
            if (mResourcesLoader != null) {
                // The cast holds because this loader is only set together with a list of Integers
                // in setLocalImageResList.
                mResourcesLoader.displayImage(getContext(), (Integer) image, imageView);
            } else if (mURLLoader != null) {
                mURLLoader.displayImage(getContext(), (String) image, imageView);
            }
            // Only the last page gets a click handler; the listener is read at click time, so one
            // set after the pages exist still works.
            if (position == mImages.size() - 1) {
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnClickLastItem != null) {
                            mOnClickLastItem.onClick(v);
                        }
                    }
                });
            }
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the ImageView that instantiateItem added.
            container.removeView((View) object);
        }
    }

    public interface ImageResourcesLoaderInterface {
        void displayImage(Context context, int resId, ImageView imageView);
    }

    public interface ImageURLLoaderInterface {
        void displayImage(Context context, String url, ImageView imageView);
    }

    public interface OnClickLastItem {
        void onClick(View v);
    }
}
