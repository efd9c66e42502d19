package www.thl.com.commonbase.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 基类：设置布局，然后依次调用 initActionBar、initView、initData
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * True once onDestroy has run; callbacks that come back later check it before touching views.
     */
    protected boolean isDestroy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first so that initActionBar and initView can find their views.
        // initView runs before initData, which may fill those views.
        setContentView(initLayout());
        initActionBar();
        initView();
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy, so the flag is still false while the superclass tears down.
        isDestroy = true;
    }

    /**
     * 布局id
     */
    protected abstract int initLayout();

    /**
     * 查找控件
     */
    protected abstract void initView();

    /**
     * 加载数据
     */
    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * 状态栏、标题栏设置
     */
    protected void initActionBar() {
    }
}
