/*
 * Adapter that uses one layout for every row. onCreateViewHolder inflates mLayoutId into a
 * RecycleHolder and attaches a click handler; onBindViewHolder passes the item at that position to
 * the subclass's convert. The list is held by reference, so changes made to it show up once the
 * caller notifies the adapter.
 */
package www.thl.com.commonbase.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView 通用适配器：每项用同一个布局，子类在 convert 中填充数据
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecycleHolder> {

    protected Context mContext;
    protected List<T> mDatas;
    protected int mLayoutId;
    private OnItemClickListener mOnItemClickListener;

    public RecyclerAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.mLayoutId = layoutId;
    }

    @Override
    public RecycleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent so the root's layout params apply, but not attached, because
        // RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        final RecycleHolder holder = new RecycleHolder(itemView);
        // The listener is read at click time, so one set after the holders exist still gets the
        // clicks.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The holder's position in the RecyclerView's own adapter: with a
                    // HeaderAndFooterWrapper around this adapter the header rows are counted.
                    int pos = holder.getAdapterPosition();
                    // NO_POSITION is returned while the holder is being removed or the data is
                    // changing, and the click is then ignored.
                    if (pos != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.OnItemClickListener(v, pos);
                    }
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecycleHolder holder, int position) {
        // Binding needs a non-null list; with a null list getItemCount returns 0, so no row is
        // bound.
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public abstract void convert(RecycleHolder holder, T item, int position);

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void OnItemClickListener(View view, int pos);
    }
}
