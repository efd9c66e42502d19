/*
 * Switches one area of the screen between its real content and loading, error, network-error and
 * empty pages. Builder.build takes the content view out of its parent, wraps it in a new
 * FrameLayout, and puts that container back at the same index with the old layout params.
 * showState then inflates each state page on first use, caches it by state constant and adds it
 * over the content, and makes exactly one of the content and cached pages visible. Listeners must
 * be set before a page is first shown, because they are read only when that page is created.
 */
package www.thl.com.ui.statemanager;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import www.thl.com.commonbasemonbase.R;

/**
 * 在一块内容上切换 加载中、出错、网络错误、空数据 和 内容 几种状态。
 * 内容可以是 Activity（其 setContentView 的布局）或一个 View；build 时把内容包进一个
 * FrameLayout，状态页面放在同一位置，同一时刻只显示其中一个。
 */
public class StateManager {

    public static final int STATE_CONTENT = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_NET_ERROR = 3;
    public static final int STATE_EMPTY = 4;

    private Context mContext;
    private FrameLayout mContainer;
    private View mContentView;
    /**
     * State pages keyed by STATE_ constant. The content is never stored here, and each page is
     * created once and reused.
     */
    private SparseArray<View> mStateViews = new SparseArray<>();
    private StateListener.OnClickListener mErrorListener;
    private StateListener.OnClickListener mNetErrorListener;
    private StateListener.OnClickListener mEmptyListener;
    private StateListener.ConvertListener mConvertListener;

    private StateManager(Context context) {
        mContext = context;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public void showLoading() {
        showState(STATE_LOADING);
    }

    public void showError() {
        showState(STATE_ERROR);
    }

    public void showNetError() {
        showState(STATE_NET_ERROR);
    }

    public void showEmpty() {
        showState(STATE_EMPTY);
    }

    public void showContent() {
        showState(STATE_CONTENT);
    }

    private void showState(int state) {
        // STATE_CONTENT never gets a page; any other state builds one only the first time it is
        // shown.
        if (state != STATE_CONTENT && mStateViews.get(state) == null) {
            View stateView = createStateView(state);
            mStateViews.put(state, stateView);
            // Added last, so it draws above the content and any earlier pages, and the visibility
            // pass below decides which one shows.
            mContainer.addView(stateView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mContentView.setVisibility(state == STATE_CONTENT ? View.VISIBLE : View.GONE);
        for (int i = 0; i < mStateViews.size(); i++) {
            // Loops over cached pages only; a state never shown has no page to hide.
            mStateViews.valueAt(i).setVisibility(mStateViews.keyAt(i) == state ? View.VISIBLE : View.GONE);
        }
    }

    private View createStateView(int state) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.thl_state_view, mContainer, false);
        TextView text = (TextView) view.findViewById(R.id.thl_state_text);
        // The progress view shows only on the loading page; the other pages show text alone.
        view.findViewById(R.id.thl_state_progress).setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        StateListener.OnClickListener listener = null;
        switch (state) {
            case STATE_LOADING:
                text.setText("加载中...");
                break;
            case STATE_ERROR:
                text.setText("加载失败，点击重试");
                listener = mErrorListener;
                break;
            case STATE_NET_ERROR:
                text.setText("网络异常，点击重试");
                listener = mNetErrorListener;
                break;
            case STATE_EMPTY:
                text.setText("暂无数据");
                listener = mEmptyListener;
                break;
        }
        // The listener is captured when the page is built. A listener set on the Builder later
        // does not reach a page that already exists.
        if (listener != null) {
            final StateListener.OnClickListener clickListener = listener;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onClick(v);
                }
            });
        } else {
            // Keeps touches from reaching the hidden content underneath.
            view.setClickable(true);
        }
        // Runs once per state, right after the defaults are set, so the callback can override the
        // text or click handling.
        if (mConvertListener != null) {
            mConvertListener.convert(state, view);
        }
        return view;
    }

    public static class Builder {
        /**
         * The setters write straight into this instance, so build returns the same object they
         * configured.
         */
        private StateManager mStateManager;
        private Object mContent;

        private Builder(Context context) {
            mStateManager = new StateManager(context);
        }

        /**
         * 要切换的内容：Activity 或 View
         */
        public Builder setContent(Object content) {
            mContent = content;
            return this;
        }

        public Builder setErrorOnClickListener(StateListener.OnClickListener listener) {
            mStateManager.mErrorListener = listener;
            return this;
        }

        public Builder setNetErrorOnClickListener(StateListener.OnClickListener listener) {
            mStateManager.mNetErrorListener = listener;
            return this;
        }

        public Builder setEmptyOnClickListener(StateListener.OnClickListener listener) {
            mStateManager.mEmptyListener = listener;
            return this;
        }

        public Builder setConvertListener(StateListener.ConvertListener listener) {
            mStateManager.mConvertListener = listener;
            return this;
        }

        public StateManager build() {
            View content;
            // For an Activity, the content is the first child of android.R.id.content, so
            // setContentView must already have run.
            if (mContent instanceof Activity) {
                ViewGroup contentParent = (ViewGroup) ((Activity) mContent).findViewById(android.R.id.content);
                content = contentParent.getChildAt(0);
            } else if (mContent instanceof View) {
                content = (View) mContent;
            } else {
                throw new IllegalArgumentException("content must be an Activity or a View");
            }
            // The view must already have a parent. Its index and layout params are saved before
            // removal so the container can take its exact place.
            ViewGroup parent = (ViewGroup) content.getParent();
            int index = parent.indexOfChild(content);
            ViewGroup.LayoutParams params = content.getLayoutParams();
            parent.removeView(content);
            FrameLayout container = new FrameLayout(content.getContext());
            // Inside the container the content fills the whole area, as the state pages do.
            container.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Reinserting at the saved index keeps sibling order: content at index 2 of a
            // LinearLayout stays third.
            parent.addView(container, index, params);
            mStateManager.mContainer = container;
            mStateManager.mContentView = content;
            return mStateManager;
        }
    }
}
