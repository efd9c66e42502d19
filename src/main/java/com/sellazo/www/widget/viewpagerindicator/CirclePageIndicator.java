/*
 * Draws one dot per banner, centred in the view, and fills the dot for the current page. It learns
 * the page by registering itself as a page change listener on the pager, and passes every callback
 * on to the optional listener from setOnPageChangeListener. Its measured width depends on the
 * banner count, so setBannerNumber asks for a new layout as well as a redraw.
 */
package com.sellazo.www.widget.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图的圆点指示器。轮播的 ViewPager 是循环的（页数远多于图片数），所以圆点个数由 setBannerNumber 给出，
 * 当前圆点为 页码 % 图片数。
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    /**
     * Kept at 1 or more, so the % in onDraw never divides by zero.
     */
    private int mBannerNumber = 1;
    /**
     * The raw pager position, which can be far beyond the banner count; it is reduced only when
     * drawn.
     */
    private int mCurrentPage;
    private final float mRadius;
    private final float mGap;
    private final Paint mPaintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mGap = 8 * density;
        mPaintPageFill.setColor(Color.parseColor("#88FFFFFF"));
        mPaintFill.setColor(Color.WHITE);
    }

    public void setViewPager(ViewPager view) {
        // For the same pager it returns, so the listener isn't registered twice; otherwise the
        // listener is detached from the old pager first.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        invalidate();
    }

    /** 图片的张数，即圆点的个数 */
    public void setBannerNumber(int bannerNumber) {
        mBannerNumber = Math.max(bannerNumber, 1);
        if (mViewPager != null) {
            // Re-read so the highlighted dot matches the pager under the new count.
            mCurrentPage = mViewPager.getCurrentItem();
        }
        requestLayout();
        invalidate();
    }

    /** 页面变化转给这个监听 */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is the dots plus the gaps between them, plus 1px against truncation. For
        // example, 3 banners at density 2 (radius 6, gap 16) give 36 + 32 + 1 = 69px before
        // padding, and resolveSize then fits that to the parent's spec.
        int width = (int) (getPaddingLeft() + getPaddingRight() + mBannerNumber * 2 * mRadius
                + (mBannerNumber - 1) * mGap + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = mBannerNumber * 2 * mRadius + (mBannerNumber - 1) * mGap;
        // Dots are centred horizontally inside the padding, even when the view ends up wider than
        // measured.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // For example, page 1003 with 4 banners highlights dot 3.
        int current = mCurrentPage % mBannerNumber;
        for (int i = 0; i < mBannerNumber; i++) {
            float cx = left + mRadius + i * (2 * mRadius + mGap);
            canvas.drawCircle(cx, cy, mRadius, i == current ? mPaintFill : mPaintPageFill);
        }
    }
}
