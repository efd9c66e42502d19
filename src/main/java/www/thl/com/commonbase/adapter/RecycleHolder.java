/*
 * ViewHolder that caches child views by id, so a view that was found once is read from the cache
 * instead of searched for again in the item view.
 */
package www.thl.com.commonbase.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * RecyclerView 通用 ViewHolder，按 id 缓存查找过的控件
 */
public class RecycleHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> mViews = new SparseArray<>();

    public RecycleHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // A null result is stored as well, but it reads back as null, so an id that is not
            // present is searched for on every call.
            mViews.put(viewId, view);
        }
        // The type T is taken from the caller's assignment, so the view must really be of that
        // type.
        return (T) view;
    }

    public RecycleHolder setText(int viewId, CharSequence text) {
        // The view with this id must be a TextView.
        TextView textView = findView(viewId);
        textView.setText(text);
        return this;
    }

    /**
     * false 时为 GONE
     */
    public RecycleHolder setVisible(int viewId, boolean visible) {
        findView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
