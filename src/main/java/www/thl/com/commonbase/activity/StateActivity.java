/*
 * Abstract activity that wraps its own content in a StateManager so a screen can switch between
 * loading, error, network-error, empty and content views through the BaseView methods. The manager
 * is built in initData from the activity itself plus optional click and convert listeners, all
 * null by default; subclasses override the getters to supply them. Each show method forwards to
 * the manager and does nothing while it is still null.
 */
package www.thl.com.commonbase.activity;

import android.os.Bundle;

import www.thl.com.commonbase.base.BaseActivity;
import www.thl.com.commonbase.base.BaseView;
import www.thl.com.ui.statemanager.StateListener;
import www.thl.com.ui.statemanager.StateManager;

public abstract class StateActivity extends BaseActivity implements BaseView {
    protected StateManager mStateManager;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Overriding initData without calling super leaves mStateManager null, so every show call
        // becomes a no-op.
        mStateManager = StateManager.builder(this).setContent(getContentView())
                .setErrorOnClickListener(getErrorListener())
                .setNetErrorOnClickListener(getNetErrorListener())
                .setEmptyOnClickListener(getEmptyListener())
                .setConvertListener(getConvertListener()).build();

    }

    @Override
    public void showLoading() {
        if (mStateManager != null) mStateManager.showLoading();

    }

    @Override
    public void showError() {
        if (mStateManager != null) mStateManager.showError();

    }

    @Override
    public void showNetError() {
        if (mStateManager != null) mStateManager.showNetError();

    }


    @Override
    public void showContent() {
        if (mStateManager != null) mStateManager.showContent();

    }

    @Override
    public void showEmpty() {
        if (mStateManager != null) mStateManager.showEmpty();

    }


    private Object getContentView() {
        // Passes the activity itself as the content target the manager wraps.
        return this;
    }
    protected StateListener.OnClickListener getErrorListener() {
        return null;
    }

    protected StateListener.OnClickListener getNetErrorListener() {
        return null;
    }

    protected StateListener.OnClickListener getEmptyListener() {
        return null;
    }

    protected StateListener.ConvertListener getConvertListener() {
        return null;
    }
}
