// Stands in for com.scwang.smartrefresh.layout.SmartRefreshLayout of SmartRefreshLayout 1.x (not
// served by any registry): a layout around one content view (its child from the layout). A pull
// down at the top of the content past a threshold starts a refresh, a pull up at the end of the
// content starts a load of more data, and so does (setEnableAutoLoadmore) a scroll by the user
// that reaches the end; the header and footer are a line of text drawn in the gap.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean enableLoadmore = true;
    private boolean enableAutoLoadmore = true;
    private boolean enableHeaderTranslationContent = true;
    private boolean enableFooterTranslationContent = true;
    private boolean enableLoadmoreWhenContentNotFull = false;
    private boolean loadmoreFinished = false;
    private int state = IDLE;
    /** Pulled distance: above 0 the header shows, below 0 the footer. */
    private float offset;
    /** Direction of the drag in progress: 1 down, -1 up, 0 none. */
    private int dragging;
    /** Set by a touch, cleared by an automatic load, so only a scroll by the user loads more. */
    private boolean touchedSinceLoad;
    private float downY;
    private final int touchSlop;
    private final int triggerHeight;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint();
    /** The scrolling view whose scrolls are watched for the automatic load (API 23 and up). */
    private View scrollTarget;
    private final ViewTreeObserver.OnScrollChangedListener scrollListener =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    autoLoadmoreIfAtEnd();
                }
            };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerHeight = (int) (60 * density);
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        bgPaint.setColor(Color.parseColor("#F5F5F5"));
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    /** true: a scroll by the user that reaches the end of the content loads more by itself. */
    public SmartRefreshLayout setEnableAutoLoadmore(boolean enable) {
        enableAutoLoadmore = enable;
        return this;
    }

    public SmartRefreshLayout setEnableHeaderTranslationContent(boolean enable) {
        enableHeaderTranslationContent = enable;
        return this;
    }

    public SmartRefreshLayout setEnableFooterTranslationContent(boolean enable) {
        enableFooterTranslationContent = enable;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmoreWhenContentNotFull(boolean enable) {
        enableLoadmoreWhenContentNotFull = enable;
        return this;
    }

    /** true: all data is loaded, a pull up loads no more. */
    public SmartRefreshLayout setLoadmoreFinished(boolean finished) {
        loadmoreFinished = finished;
        return this;
    }

    /** Opens the header and calls the refresh listener (posted, so it runs once the screen is up). */
    public boolean autoRefresh() {
        if (state != IDLE) {
            return false;
        }
        state = REFRESHING;
        // The header jumps open at once in this stub; the library animates it open.
        setOffset(triggerHeight);
        post(new Runnable() {
            @Override
            public void run() {
                if (state != REFRESHING) {
                    return;
                }
                if (refreshListener != null) {
                    refreshListener.onRefresh(SmartRefreshLayout.this);
                } else {
                    finishRefresh();
                }
            }
        });
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (state == REFRESHING) {
            state = IDLE;
            // Closes the header at once, while the library keeps it shown a while and then
            // animates it away.
            setOffset(0);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        if (state == LOADING) {
            // Closes the footer at once, while the library delays and animates this too.
            state = IDLE;
            setOffset(0);
        }
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return state == REFRESHING;
    }

    @Override
    public boolean isLoading() {
        return state == LOADING;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /** The view that scrolls: the content itself or the first list or scroll view inside it. */
    private static View scrollable(View v) {
        if (v instanceof AbsListView || v instanceof ScrollView || v instanceof ScrollingView
                || v instanceof WebView) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = scrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private boolean canContentScroll(int direction) {
        View content = content();
        if (content == null) {
            return false;
        }
        View target = scrollable(content);
        return (target != null ? target : content).canScrollVertically(direction);
    }

    private boolean canRefresh() {
        return state == IDLE && refreshListener != null && !canContentScroll(-1);
    }

    private boolean canLoadmore() {
        return state == IDLE && enableLoadmore && !loadmoreFinished && loadmoreListener != null
                && !canContentScroll(1)
                && (enableLoadmoreWhenContentNotFull || canContentScroll(-1));
    }

    private void startDragIfNeeded(float y) {
        float dy = y - downY;
        if (dy > touchSlop && canRefresh()) {
            dragging = 1;
            downY += touchSlop;
        } else if (dy < -touchSlop && canLoadmore()) {
            dragging = -1;
            downY -= touchSlop;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = 0;
                touchedSinceLoad = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 0) {
                    startDragIfNeeded(ev.getY());
                }
                break;
        }
        return dragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // onInterceptTouchEvent, which sees every ACTION_DOWN first, has noted it
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 0) {
                    startDragIfNeeded(ev.getY());
                }
                float pulled = (ev.getY() - downY) / 2;
                if (dragging == 1) {
                    setOffset(Math.max(0, pulled));
                } else if (dragging == -1) {
                    setOffset(Math.min(0, pulled));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (up && dragging == 1 && offset >= triggerHeight) {
                    state = REFRESHING;
                    setOffset(triggerHeight);
                    refreshListener.onRefresh(this);
                } else if (up && dragging == -1 && -offset >= triggerHeight) {
                    startLoadmore();
                } else if (state == IDLE) {
                    setOffset(0);
                }
                dragging = 0;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startLoadmore() {
        state = LOADING;
        setOffset(-triggerHeight);
        loadmoreListener.onLoadmore(this);
    }

    private void autoLoadmoreIfAtEnd() {
        if (enableAutoLoadmore && touchedSinceLoad && dragging == 0
                && canContentScroll(-1) && canLoadmore()) {
            touchedSinceLoad = false;
            startLoadmore();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scrollTarget = content() == null ? null : scrollable(content());
        if (scrollTarget != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollTarget.setOnScrollChangeListener(new OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
                    autoLoadmoreIfAtEnd();
                }
            });
        } else {
            scrollTarget = null;
            getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (scrollTarget != null) {
            scrollTarget.setOnScrollChangeListener(null);
        } else {
            getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        }
        super.onDetachedFromWindow();
    }

    private void setOffset(float value) {
        offset = value;
        View content = content();
        if (content != null) {
            boolean move = (value > 0 && enableHeaderTranslationContent)
                    || (value < 0 && enableFooterTranslationContent);
            content.setTranslationY(move ? value : 0);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, child.getMeasuredWidth());
            height = Math.max(height, child.getMeasuredHeight());
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Here child 0 is the content and any other children are laid over it at the same place.
        // With three children, the library takes the first and third as header and footer around
        // the content.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (offset > 0) {
            String text = state == REFRESHING ? "正在刷新..."
                    : offset >= triggerHeight ? "释放立即刷新" : "下拉可以刷新";
            canvas.drawRect(0, 0, getWidth(), offset, bgPaint);
            drawText(canvas, text, offset / 2);
        } else if (offset < 0) {
            String text = state == LOADING ? "正在加载..."
                    : -offset >= triggerHeight ? "释放立即加载" : "上拉加载更多";
            canvas.drawRect(0, getHeight() + offset, getWidth(), getHeight(), bgPaint);
            drawText(canvas, text, getHeight() + offset / 2);
        }
    }

    private void drawText(Canvas canvas, String text, float centerY) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(text, getWidth() / 2f, centerY - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
