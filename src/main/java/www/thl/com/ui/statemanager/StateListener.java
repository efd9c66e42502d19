package www.thl.com.ui.statemanager;

import android.view.View;

/**
 * StateManager 的回调
 */
public interface StateListener {

    /**
     * 点击出错、网络错误或空数据页面（如重新加载）
     */
    interface OnClickListener {
        void onClick(View view);
    }

    /**
     * 某个状态页面第一次创建时调用，可修改其中的文字等；state 为 StateManager 的 STATE_ 常量
     */
    interface ConvertListener {
        /**
         * This is called once per state, when its view is created, and never for STATE_CONTENT.
         */
        void convert(int state, View stateView);
    }
}
