// Stands in for com.scwang.smartrefresh.layout.listener.OnLoadmoreListener of SmartRefreshLayout
// 1.x (not served by any registry): called when a pull up at the end of the content starts a
// load of more data.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
