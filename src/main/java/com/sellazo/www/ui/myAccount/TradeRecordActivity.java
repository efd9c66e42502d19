/*
 * Shows trade records in a paged list built on RefreshListViewBase. The records are filtered by a
 * trade type and a date range picked in a two-column OptionsPickerView. The filter codes type and
 * dates start at "0" and go with every page request to BLUser.getTradeRecordList. Each response
 * passed to showAllData refills the picker labels and the label-to-code maps, updates the income
 * and cost totals, and chooses which of the list, empty and no-match panels show. Picking options
 * stores new codes and refreshes the list.
 */
package com.sellazo.www.ui.myAccount;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.sellazo.www.MainActivity;
import com.sellazo.www.R;
import com.sellazo.www.base.RefreshListViewBase;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.base.network.ListResponse;
import com.sellazo.www.entity.dataEntity.TradeRecordEntity;
import com.sellazo.www.network.BLUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TradeRecordActivity extends BaseActivity implements View.OnClickListener {

    private Button invest_now_btn;

    private TextView tv_msg1;

    private TextView tv_msg2;

    private TextView header_title;

    private LinearLayout llt_no;

    private Button go_mall_btn;

    private RefreshListViewBase<ViewHolder, TradeRecordEntity.TradeRecordDetail> listViewRuning;

    private TextView total_income_tv;

    private TextView total_cost_tv;
    private View header_back;

    private View no_record_ll;

    private View have_record_ll;
    /**
     * These are the date and type filter codes sent with every request. showAllData treats "0" for
     * both as the unfiltered view.
     */
    private String dates = "0";
    private String type = "0";
    private OptionsPickerView pvNoLinkOptions;
    /**
     * These hold the picker column labels in display order. The maps turn a picked label back into
     * the code sent to getTradeRecordList.
     */
    private List<String> tradeKindList = new ArrayList<String>();
    private List<String> timeList = new ArrayList<String>();
    private Map<String, String> tradeKindMap = new HashMap<String, String>();
    private Map<String, String> timeMap = new HashMap<String, String>();
    private View vFind;
    private View llt_msg;

    @Override
    public void initView() {

        setContentView(R.layout.activity_trade_record);

        // The picker is built before the list exists. Its listener reads tradeKindList and
        // timeList only when an option is picked.
        initNoLinkOptionsPicker();

        header_back = getWindow().getDecorView().findViewById(R.id.header_back);
        vFind = getWindow().getDecorView().findViewById(R.id.header_more);
       vFind.setOnClickListener(this);
       // header_more opens the picker. It stays unclickable until showAllData runs, so the picker
       // cannot be opened before the first response.
       vFind.setClickable(false);
        header_back.setOnClickListener(this);

        header_title = (TextView) getWindow().getDecorView().findViewById(R.id.header_title);
        llt_no = (LinearLayout) getWindow().getDecorView().findViewById(R.id.llt_no);

        header_title.setText("交易记录");

        llt_msg = getWindow().getDecorView().findViewById(R.id.llt_msg);

        tv_msg1 = (TextView) getWindow().getDecorView().findViewById(R.id.tv_msg1);
        tv_msg2 = (TextView) getWindow().getDecorView().findViewById(R.id.tv_msg2);

        invest_now_btn = (Button) getWindow().getDecorView().findViewById(R.id.invest_now_btn);
        invest_now_btn.setOnClickListener(this);

        go_mall_btn = (Button) getWindow().getDecorView().findViewById(R.id.go_mall_btn);
        go_mall_btn.setOnClickListener(this);

        total_income_tv = (TextView) getWindow().getDecorView().findViewById(R.id.total_income_tv);
        total_cost_tv = (TextView) getWindow().getDecorView().findViewById(R.id.total_cost_tv);

        have_record_ll = getWindow().getDecorView().findViewById(R.id.have_record_ll);
        no_record_ll = getWindow().getDecorView().findViewById(R.id.no_record_ll);

        // The empty panel starts hidden, and showAllData decides whether to show it.
        no_record_ll.setVisibility(View.GONE);

        listViewRuning = new RefreshListViewBase<ViewHolder, TradeRecordEntity.TradeRecordDetail>(TradeRecordActivity.this, getWindow().getDecorView()) {
            @Override
            public void initView(ViewHolder holder, TradeRecordEntity.TradeRecordDetail data) {

                holder.title_tv.setText(data.style);
                holder.time_tv.setText(data.create_at);
                holder.trade_amount_tv.setText(data.amount);
                holder.available_amount_tv.setText(data.account_avail);
            }

            @Override
            public void adapterViewRun(String action, int page) {
                // type and dates are read at call time, so once the picker updates them, the next
                // request uses the new filter.
                BLUser.getInstance().getTradeRecordList(action, TradeRecordActivity.this.type, TradeRecordActivity.this.dates, page);
            }

            @Override
            public int getAdapterViewResId() {
                return R.layout.item_trade_record;
            }

            @Override
            protected void showAllData(ListResponse response) {

                // The filter button is enabled on every response, including one whose result is
                // null.
                TradeRecordActivity.this.vFind.setClickable(true);

                if (response instanceof TradeRecordEntity) {
                    TradeRecordEntity entity = (TradeRecordEntity) response;

                    // A response without a result leaves the panels, the picker and the totals as
                    // they were.
                    if(entity.result == null) {
                        return;
                    }

                    // llt_no is hidden first and shown again only in the filtered-empty case
                    // below.
                    TradeRecordActivity.this.llt_no.setVisibility(View.GONE);

                    if (entity.result.count == 0) {

                        // If the result is empty and both codes are still "0", there are no
                        // records at all, so no_record_ll replaces the list. If it is empty under
                        // a filter, the list area stays and llt_no is shown. For example, type
                        // "0", dates "0" and count 0 make no_record_ll visible, while type "5"
                        // with count 0 shows llt_no.
                        if (TradeRecordActivity.this.dates.equals("0") && TradeRecordActivity.this.type.equals("0")) {

                            TradeRecordActivity.this.have_record_ll.setVisibility(View.GONE);
                            TradeRecordActivity.this.no_record_ll.setVisibility(View.VISIBLE);

                        } else {

                            TradeRecordActivity.this.have_record_ll.setVisibility(View.VISIBLE);
                            TradeRecordActivity.this.no_record_ll.setVisibility(View.GONE);
                            TradeRecordActivity.this.llt_no.setVisibility(View.VISIBLE);
                        }

                    } else {

                        TradeRecordActivity.this.have_record_ll.setVisibility(View.VISIBLE);
                        TradeRecordActivity.this.no_record_ll.setVisibility(View.GONE);
                    }

                    // The type labels are rebuilt only when styles is present, so a null list
                    // keeps the previous labels. Each entry maps its label v to its code k. For
                    // example, v "X" with k "5" adds "X" to the first column, and picking it sets
                    // type to "5". A repeated label appears twice in the list, but the map keeps
                    // the later code.
                    if (entity.result.styles != null) {

                        tradeKindList.clear();
                        tradeKindMap.clear();

                        for (TradeRecordEntity.TypeList typeItem : entity.result.styles) {

                            tradeKindMap.put(typeItem.v, typeItem.k);
                            tradeKindList.add(typeItem.v);
                        }
                    }

                    if (entity.result.date != null) {

                        timeList.clear();
                        timeMap.clear();

                        for (TradeRecordEntity.DateList dateItem : entity.result.date) {

                            timeMap.put(dateItem.v, dateItem.k);
                            timeList.add(dateItem.v);
                        }
                    }

                    // Type labels go in the first column and date labels in the second, with no
                    // third column. options1 and option2 in the listener index these same lists.
                    pvNoLinkOptions.setNPicker(tradeKindList, timeList, null);

                    if (entity.result.sumIn != null) {

                        // Totals are shown trimmed of surrounding whitespace. A null sum keeps the
                        // previous text, which may be the ￥0.00 set when a filter was picked.
                        total_income_tv.setText(entity.result.sumIn.trim());
                    }
                    if (entity.result.sumOut != null) {

                        total_cost_tv.setText(entity.result.sumOut.trim());
                    }
                }
            }

            @Override
            public ViewHolder bindView(View view) {

                ViewHolder holder = new ViewHolder();
                holder.title_tv = (TextView) view.findViewById(R.id.title_tv);
                holder.time_tv = (TextView) view.findViewById(R.id.time_tv);
                holder.trade_amount_tv = (TextView) view.findViewById(R.id.trade_amount_tv);
                holder.available_amount_tv = (TextView) view.findViewById(R.id.available_amount_tv);

                return holder;
            }

            @Override
            public void itemClick(ViewHolder holder, TradeRecordEntity.TradeRecordDetail data) {

            }
        };


    }

    @Override
    public void registerReceiver() {

    }

    @Override
    public void unregisterReceiver() {

    }

    private void initNoLinkOptionsPicker() {

        pvNoLinkOptions = new OptionsPickerView.Builder(this,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int option3, View v) {
                        //返回的分别是三个级别的选中位置

                        total_income_tv.setText("￥0.00");
                        // The totals are reset and llt_no is hidden before the picked labels are
                        // checked. They therefore change even if the lookup below fails.
                        total_cost_tv.setText("￥0.00");
                        llt_no.setVisibility(View.GONE);

                        String kind = "" + tradeKindList.get(options1);
                        String time = "" + timeList.get(option2);

                        // The chosen labels appear in llt_msg even when the lookup below fails and
                        // no request is made.
                        llt_msg.setVisibility(View.VISIBLE);

                        tv_msg1.setText("类型:" + kind);
                        tv_msg2.setText("时间:" + time);

                        if (kind == null || kind.equals("") || time == null || time.equals("")) {

                            return;
                        }

                        String typeCode = tradeKindMap.get(kind);
                        String dateCode = timeMap.get(time);

                        // Stops here if a label is missing from its map or maps to an empty code.
                        // type and dates then stay unchanged and the list is not refreshed.
                        if (typeCode == null || dateCode == null || typeCode.equals("") || dateCode.equals("")) {

                            return;
                        }

                        type = typeCode;
                        dates = dateCode;

                        // Starts a new refresh, whose adapterViewRun call sends the updated type
                        // and dates.
                        listViewRuning.refreshing();
                    }
                })
                .build();
    }

    @Override
    public void onClick(View view) {

        // invest_now_btn and go_mall_btn both open MainActivity and then finish this screen,
        // sending return_main 2 and 4 respectively. header_more shows the filter picker.
        switch (view.getId()) {

            case R.id.header_back:
                finish();
                break;
            case R.id.invest_now_btn:
                Intent intent = new Intent(TradeRecordActivity.this, MainActivity.class);
                intent.putExtra("return_main", 2);
                startActivity(intent);
                finish();
                break;
            case R.id.go_mall_btn:

                Intent intent_mall = new Intent(TradeRecordActivity.this, MainActivity.class);
                intent_mall.putExtra("return_main", 4);
                startActivity(intent_mall);
                finish();
                break;
            case R.id.header_more:

                pvNoLinkOptions.show();

                break;
        }
    }

    /**
     * Holds the row views looked up by bindView. The fields are package-private and are read by
     * the list's initView.
     */
    public class ViewHolder {

        TextView title_tv;
        TextView time_tv;
        TextView trade_amount_tv;
        TextView available_amount_tv;
    }
}
