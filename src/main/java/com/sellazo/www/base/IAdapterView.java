package com.sellazo.www.base;

import android.view.View;

/**
 * Contract for list bases: T is the view holder built from an item view, V is the row data.
 */
public interface IAdapterView<T, V> {
    int getAdapterViewResId();

    T bindView(View view);

    void initView(T t, V v);

    void itemClick(T t, V v);

    /**
     * action is the request key the result must be broadcast under; page is the page number,
     * starting at 1.
     */
    void adapterViewRun(String action, int page);
}
