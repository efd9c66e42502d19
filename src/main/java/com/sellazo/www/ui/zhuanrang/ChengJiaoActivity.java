/*
 * Shows a paged list of completed deals for the id passed in the intent. Each onResume builds an
 * anonymous RefreshRecyclerViewBase that binds every ListBean row, shows or hides the empty-state
 * panel from the item count, and asks BLUser for each page. initView reads the id and an optional
 * title. A usable title both replaces the header text and sets isShow, which every bound row reads
 * to show or hide its extra section.
 */
package com.sellazo.www.ui.zhuanrang;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellazo.www.R;
import com.sellazo.www.base.RefreshRecyclerViewBase;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.entity.response.DebtJadeInvestList;
import com.sellazo.www.network.BLUser;

import www.thl.com.commonbase.adapter.RecycleHolder;

/**
 * 成交列表
 */
public class ChengJiaoActivity extends BaseActivity implements View.OnClickListener {

    private View header_back;
    private LinearLayout llt_nothing;
    private String id;
    /**
     * Set at most once, in initView, and read for every row in convertData, so all rows share the
     * same visibility for llt_show.
     */
    private boolean isShow = false;

    @Override
    public void initView() {

        setContentView(R.layout.activity_chengjiao);

        header_back = getWindow().getDecorView().findViewById(R.id.header_back);
        llt_nothing = (LinearLayout) getWindow().getDecorView().findViewById(R.id.llt_nothing);
        TextView header_title = (TextView) getWindow().getDecorView().findViewById(R.id.header_title);
        header_title.setText("转让成交列表");

        header_back.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            // Concatenating with "" turns a missing extra into the four-character string "null"
            // rather than null, and that string is what adapterViewRun sends to the query.
            id = "" + intent.getStringExtra("id");
            String title = "" + intent.getStringExtra("title");
            // Because of the "" + prefix, title is never null, so the equals("null") test is what
            // catches a missing extra. For example, with no "title" extra the value is "null",
            // isShow stays false and the header keeps the default text.
            if (title != null && !TextUtils.isEmpty(title) && !title.equals("null")) {
                isShow = true;
                header_title.setText(title);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new helper instance is built on every onResume, bound to the decor view that holds the
        // list and the empty-state panel.
        new RefreshRecyclerViewBase<DebtJadeInvestList.ListBean>(this, getWindow().getDecorView()) {

            @Override
            protected void convertData(RecycleHolder holder, DebtJadeInvestList.ListBean item, int position) {
                holder.setText(R.id.shishoujine, item.real_receive_amount);
                holder.setText(R.id.shouxufei, item.fee);
                holder.setText(R.id.chengjiaojine, item.turnover);
                holder.setText(R.id.chengjiaofene, item.stock);
                holder.setText(R.id.goumairen, item.username);
                holder.setText(R.id.shijian, item.create_at);

                // Both branches set the visibility because list holders are reused, and a row must
                // not keep the state of an earlier binding.
                View findView = holder.findView(R.id.llt_show);
                if (isShow) {
                    findView.setVisibility(View.VISIBLE);
                } else {
                    findView.setVisibility(View.GONE);
                }
            }

            @Override
            protected RecyclerView.LayoutManager getLinearLayoutManager() {
                return new LinearLayoutManager(ChengJiaoActivity.this);
            }

            @Override
            protected void itemOnClick(View item, DebtJadeInvestList.ListBean itemData) {

            }

            @Override
            protected void showCount(int count) {
                // A count of 0 shows the llt_nothing placeholder; any positive count hides it.
                if (count > 0) {

                    llt_nothing.setVisibility(View.GONE);
                } else {

                    llt_nothing.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void adapterViewRun(String action, int page) {

                // The list is always queried with the id from the intent; the request key and the
                // page come from the helper.
                BLUser.getInstance().DebtJadeInvestList(id, action, page);
            }

            @Override
            protected int getItemLayout() {
                return R.layout.item_zhuanrang_jilu;
            }


        };
    }

    @Override
    public void onClick(View v) {

        // Only the back view is registered with this listener in initView.
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
        }
    }

}
