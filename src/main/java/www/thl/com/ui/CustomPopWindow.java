/*
 * PopupWindowBuilder writes settings into one CustomPopWindow, and create calls build, which makes
 * a PopupWindow that wraps its content in both width and height and copies the focus and
 * outside-touch settings into it. showAsDropDown dims the host activity's window when dimming is
 * on. The dismiss listener set in build restores the window however the popup closes, whether by
 * dissmiss, an outside touch or back.
 */
package www.thl.com.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow 的封装，用 {@link PopupWindowBuilder} 构建
 */
public class CustomPopWindow {

    /**
     * Alpha given to the whole activity window while the popup is shown.
     */
    private static final float DARK_ALPHA = 0.7f;

    private Context mContext;
    private View mContentView;
    private boolean mFocusable = true;
    private boolean mOutsideTouchable = true;
    private boolean mIsBackgroundDark = false;
    private PopupWindow mPopupWindow;
    private Window mWindow;

    private CustomPopWindow(Context context) {
        mContext = context;
    }

    private CustomPopWindow build() {
        // The content view is whatever setView stored, or null if it was never called.
        mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(mFocusable);
        // A background is needed for outside touches to dismiss the window.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Outside touches close the popup only together with the background set just above.
        mPopupWindow.setOutsideTouchable(mOutsideTouchable);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                restoreBackground();
            }
        });
        return this;
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        if (mPopupWindow != null) {
            darkenBackground();
            mPopupWindow.showAsDropDown(anchor, xOff, yOff);
        }
        return this;
    }

    public void dissmiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    private void darkenBackground() {
        // Only an Activity context has a window to dim; with any other context the popup shows
        // without dimming.
        if (mIsBackgroundDark && mContext instanceof Activity) {
            // Kept so restoreBackground knows what to undo; it stays null when nothing was dimmed.
            mWindow = ((Activity) mContext).getWindow();
            WindowManager.LayoutParams params = mWindow.getAttributes();
            params.alpha = DARK_ALPHA;
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mWindow.setAttributes(params);
        }
    }

    private void restoreBackground() {
        if (mWindow != null) {
            WindowManager.LayoutParams params = mWindow.getAttributes();
            // Puts the window back to full opacity and clears the dim flag added in
            // darkenBackground.
            params.alpha = 1.0f;
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mWindow.setAttributes(params);
        }
    }

    /**
     * Each builder owns one CustomPopWindow, and its setters write that object's private fields
     * directly, which the nested class is allowed to do.
     */
    public static class PopupWindowBuilder {
        private CustomPopWindow mCustomPopWindow;

        public PopupWindowBuilder(Context context) {
            mCustomPopWindow = new CustomPopWindow(context);
        }

        public PopupWindowBuilder setView(View view) {
            mCustomPopWindow.mContentView = view;
            return this;
        }

        /**
         * 显示时将所在 Activity 的背景调暗
         */
        public PopupWindowBuilder enableBackgroundDark(boolean isDark) {
            mCustomPopWindow.mIsBackgroundDark = isDark;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            mCustomPopWindow.mFocusable = focusable;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean touchable) {
            mCustomPopWindow.mOutsideTouchable = touchable;
            return this;
        }

        public CustomPopWindow create() {
            return mCustomPopWindow.build();
        }
    }
}
