/*
 * Lists the user's in-app letters and records which ones are expanded in openIds, keyed by letter
 * id rather than by row. Binding a row and tapping it both end in showLetter, which sets the read
 * label and shows or hides the body from that set. Opening an unread letter starts read, which
 * marks it on the server and updates the shared entity. The header button starts setAllRead, which
 * asks the list to refresh on success. Both requests run on the thread pool and stop at isDestroy.
 */
package com.sellazo.www.ui.myAccount.stationLetter;

import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sellazo.www.R;
import com.sellazo.www.base.RefreshListViewBase;
import com.sellazo.www.base.activities.MyActivity;
import com.sellazo.www.base.network.BasicAsyncTask;
import com.sellazo.www.entity.response.InvestmentEntity;
import com.sellazo.www.entity.response.MessageResponse;
import com.sellazo.www.network.BLUser;
import com.sellazo.www.network.UserProvider;
import com.sellazo.www.widget.WidgetHeader;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

import www.thl.com.utils.ToastUtils;

/**
 * 站内信: the user's messages, paged from /Mymessages. A tap opens or closes the letter in its row
 * and marks it read; the header button marks all of them read.
 */
public class StationLettertActivity extends MyActivity {

    private RefreshListViewBase<ViewHolder, InvestmentEntity> listViewRuning;
    private UserProvider userProvider;
    /**
     * Ids of the letters shown open, so a recycled row is bound open or closed as its letter is.
     */
    private Set<Integer> openIds = new HashSet<>();

    @Override
    public View getRootView() {
        return getWindow().getDecorView();
    }

    @Override
    public void bindView() {
        userProvider = new UserProvider(this);
        WidgetHeader header = new WidgetHeader();
        header.init(this, getRootView(), "站内信", true);
        TextView rightBtn = header.showRightBtn();
        rightBtn.setText("全部已读");
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllRead();
            }
        });

        // bindView finds a row's views once per row view. initView rebinds them each time that row
        // shows a letter.
        listViewRuning = new RefreshListViewBase<ViewHolder, InvestmentEntity>(this, getRootView()) {

            @Override
            public ViewHolder bindView(View view) {
                ViewHolder holder = new ViewHolder();
                holder.title = (TextView) view.findViewById(R.id.title);
                holder.readState = (TextView) view.findViewById(R.id.read_state);
                holder.time = (TextView) view.findViewById(R.id.time);
                holder.content = (TextView) view.findViewById(R.id.content);
                return holder;
            }

            @Override
            public void initView(ViewHolder holder, InvestmentEntity entity) {
                // Remembered so that read can tell whether this row still shows the same letter
                // when its reply arrives.
                holder.entity = entity;
                holder.title.setText(entity.title);
                holder.time.setText(entity.create_at);
                showLetter(holder, entity);
            }

            @Override
            public void itemClick(ViewHolder holder, InvestmentEntity entity) {
                // A tap toggles the letter. Closing only removes its id. Opening adds the id and,
                // if is_read isn't "1", also asks the server to mark it read. Re-opening a letter
                // that is already marked locally sends nothing.
                if (openIds.contains(entity.id)) {
                    openIds.remove(entity.id);
                } else {
                    openIds.add(entity.id);
                    if (!"1".equals(entity.is_read)) {
                        read(holder, entity);
                    }
                }
                // Redrawn at once, before any read reply. The body shows the text the list already
                // has, and the label stays 未读 until read succeeds.
                showLetter(holder, entity);
            }

            @Override
            public void adapterViewRun(String action, int page) {
                // -1: no read filter, read and unread letters together
                BLUser.getInstance().Mymessages(action, page, -1);
            }

            @Override
            public int getAdapterViewResId() {
                return R.layout.item_station_letter;
            }
        };
    }

    /**
     * Read state, and the text when the letter is open.
     */
    private void showLetter(ViewHolder holder, InvestmentEntity entity) {
        // Only the exact string "1" counts as read; any other value, null included, shows 未读 in
        // red.
        if ("1".equals(entity.is_read)) {
            holder.readState.setText("已读");
            holder.readState.setTextColor(Color.parseColor("#999999"));
        } else {
            holder.readState.setText("未读");
            holder.readState.setTextColor(Color.parseColor("#E02020"));
        }
        if (openIds.contains(entity.id)) {
            // The body is HTML. A null or empty content becomes an empty text, so Html.fromHtml is
            // never given null.
            holder.content.setText(Html.fromHtml(TextUtils.isEmpty(entity.content) ? "" : entity.content));
            holder.content.setVisibility(View.VISIBLE);
        } else {
            holder.content.setVisibility(View.GONE);
        }
    }

    /**
     * Marks one letter read. On success the entity itself changes, so rebinding keeps the new
     * state. The body is replaced with the reply's content only when that content is non-empty.
     */
    private void read(final ViewHolder holder, final InvestmentEntity entity) {
        new BasicAsyncTask<MessageResponse>(this) {
            @Override
            public MessageResponse handler() {
                return userProvider.Mymessagesread(String.valueOf(entity.id));
            }

            @Override
            public void requestSucceed(MessageResponse response) {
                if (isDestroy) return;
                entity.is_read = "1";
                if (response.result != null && !TextUtils.isEmpty(response.result.content)) {
                    entity.content = response.result.content;
                }
                // The row may have been reused for another letter meanwhile.
                if (holder.entity == entity) {
                    showLetter(holder, entity);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void setAllRead() {
        new BasicAsyncTask<String>(this, "正在标记") {
            @Override
            public String handler() {
                // The reply comes back as an unparsed string, so it is parsed below.
                return userProvider.getMymessagessetread();
            }

            @Override
            public void requestSucceed(String response) {
                if (isDestroy) return;
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showShort("数据异常");
                    return;
                }
                // The raw reply: success is a code ending in 0, as for every other answer.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // For example, code 200 passes and code 201 shows the reply's msg. A reply
                    // without a code reads as 0 and also passes.
                    if (jsonObject.optInt("code") % 10 == 0) {
                        ToastUtils.showShort("已全部标记为已读");
                        // openIds is not cleared, so letters that were open stay open after the
                        // refresh.
                        listViewRuning.refreshing();
                    } else {
                        ToastUtils.showShort(jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A reply that isn't JSON gets the same message as an empty one.
                    ToastUtils.showShort("数据异常");
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void initView() {

    }

    @Override
    public void rootViewRun() {

    }

    /**
     * One holder per row view, made by bindView. entity points to the letter last bound to it.
     */
    public class ViewHolder {
        public TextView title;
        public TextView readState;
        public TextView time;
        public TextView content;
        public InvestmentEntity entity;
    }

    @Override
    public String getRootViewName() {
        return "站内信";
    }

    @Override
    public int getRootViewResId() {
        return R.layout.activity_station_letter;
    }
}
