/*
 * Callbacks a screen implements to switch between loading, error, network-error, content and empty
 * display.
 */
package www.thl.com.commonbase.base;

/**
 * 页面的几种状态：加载中、出错、网络错误、内容、空数据
 */
public interface BaseView {

    void showLoading();

    void showError();

    void showNetError();

    void showContent();

    void showEmpty();
}
