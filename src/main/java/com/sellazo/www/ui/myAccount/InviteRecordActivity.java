/*
 * Lists the user's past invitations in a paged, refreshable list. rootViewRun builds an anonymous
 * RefreshListViewBase that inflates item_invite_record rows and fills each one through ViewHolder.
 * It requests pages from BLUser and shows or hides an empty-state layout from the reported count.
 * bindView sets up the header and back button, and initView finds the empty-state layout.
 */
package com.sellazo.www.ui.myAccount;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellazo.www.R;
import com.sellazo.www.base.RefreshListViewBase;
import com.sellazo.www.base.activities.MyActivity;
import com.sellazo.www.entity.dataEntity.InviteRecordListEntity;
import com.sellazo.www.network.BLUser;
import com.sellazo.www.widget.WidgetHeader;

public class InviteRecordActivity extends MyActivity implements View.OnClickListener {

    private View header_back;
    private LinearLayout none_gift_ll;
    /**
     * Page requests and row binding are delegated to this base; its type arguments tie each row's
     * holder to one InviteRecordDetail.
     */
    private RefreshListViewBase<InviteRecordActivity.ViewHolder, InviteRecordListEntity.InviteRecordDetail> listViewRuning;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
        }
    }

    @Override
    public View getRootView() {
        return getWindow().getDecorView();
    }

    @Override
    public void bindView() {
        new WidgetHeader().init(this, getWindow().getDecorView(), "邀请记录",true);
        header_back = getWindow().getDecorView().findViewById(R.id.header_back);
        header_back.setOnClickListener(this);

    }

    @Override
    public void initView() {
        // Must be assigned before showCount runs, because showCount uses it without a null check.
        none_gift_ll= (LinearLayout) getRootView().findViewById(R.id.none_gift_ll);
    }

    @Override
    public void rootViewRun() {
        listViewRuning = new RefreshListViewBase<ViewHolder, InviteRecordListEntity.InviteRecordDetail>(this, getRootView()) {
            @Override
            public ViewHolder bindView(View view) {
                ViewHolder holder = new ViewHolder();
                holder.content1 = (TextView) view.findViewById(R.id.content1);
                holder.content2 = (TextView) view.findViewById(R.id.content2);
                holder.content4 = (TextView) view.findViewById(R.id.content4);
                holder.content5 = (TextView) view.findViewById(R.id.content5);
                return holder;
            }

            @Override
            public void initView(ViewHolder holder, InviteRecordListEntity.InviteRecordDetail data) {
                holder.content1.setText(data.username);
                holder.content2.setText(data.create_at);
                holder.content4.setText(data.reward_cash);
                holder.content5.setText(data.reward_gift);
            }

            @Override
            public void itemClick(ViewHolder holder, InviteRecordListEntity.InviteRecordDetail data) {

            }

            @Override
            public void adapterViewRun(String action, int page) {
                // Only issues the request for the given action and page; nothing is returned to
                // the list here.
                BLUser.getInstance().getInviteDetailList(action, page);
            }

            @Override
            protected void showCount(int count) {
                // A count of zero or less shows the empty placeholder; any positive count hides
                // it.
                if (count > 0) {
                    none_gift_ll.setVisibility(View.GONE);
                } else {
                    none_gift_ll.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public int getAdapterViewResId() {
                return R.layout.item_invite_record;
            }
        };
    }

    @Override
    public String getRootViewName() {
        return "邀请记录";
    }

    @Override
    public int getRootViewResId() {
        return R.layout.activity_invite_record;
    }

    /**
     * Holder for one row. Its private fields can be reached from the anonymous list class because
     * Java lets code in the same outer class access them. content1, content2, content4 and
     * content5 take username, create_at, reward_cash and reward_gift.
     */
    public class ViewHolder {

        private TextView content1, content2, content4, content5;

    }
}
