/*
 * Lists the account's records page by page, with four account totals and a filter picker whose
 * status and date options come from the server in each response. A RefreshListViewBase built in
 * initView binds each row and requests pages through BLUser.getAccountJadeList with the current
 * type and dates codes. In showAllData it switches between the list, empty and no-match layouts,
 * reloads the picker options and fills the totals. Choosing in the picker maps the chosen labels
 * back to codes, stores them and calls refreshing(), so later page requests carry the new filter.
 * The header menu opens a pop-up that leads to three other screens.
 */
package com.sellazo.www.ui.myAccount.jadeList;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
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
import com.sellazo.www.entity.dataEntity.JadeListRecordEntity;
import com.sellazo.www.network.BLUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import www.thl.com.ui.CustomPopWindow;

public class JadeListActivity extends BaseActivity implements View.OnClickListener {

    //initView
    private View header_next;
    private View header_back;
    private TextView header_title;
    /**
     * Filter button. It starts disabled and showAllData enables it once a response has a result,
     * so the picker cannot open while statusList and endDateList are still empty, which
     * onOptionsSelect would index into.
     */
    private View vfind;
    private Button invest_now_btn;
    private TextView waiting_cost_tv;
    private TextView expect_profit_tv;
    private TextView already_cost_tv;
    private TextView already_profit_tv;
    private View have_record_ll;
    private View no_record_ll;

    //选择框
    private LinearLayout llt_no;
    /**
     * Line showing the chosen status and date labels. The first picker choice makes it visible,
     * and no code here hides it again.
     */
    private View llt_msg;
    private TextView tv_msg1;
    private TextView tv_msg2;
    private OptionsPickerView pvNoLinkOptions;
    /**
     * Both codes start at "0". showAllData treats dates "0" together with type "0" as the
     * unfiltered state when a result has zero records.
     */
    private String dates = "0";//时间筛选
    private String type = "0";//状态筛选
    /**
     * Holds the page number of the most recent request made by adapterViewRun.
     */
    private int jadeListPage = 1;
    /**
     * Picker column labels, in the order the server sends them. options1 and options2 in
     * onOptionsSelect are indexes into these two lists.
     */
    private List<String> statusList=new ArrayList<>();
    private List<String> endDateList=new ArrayList<>();
    /**
     * Label-to-code lookups built alongside the lists. If a label appears twice, the list holds
     * both entries but the map keeps the later code, so either choice sends that code.
     */
    private Map<String,String> statusMap=new HashMap<>();
    private Map<String,String> endDateMap=new HashMap<>();

    //弹层
    private CustomPopWindow popWindow;

    private RefreshListViewBase<ViewHolder, JadeListRecordEntity.JadeListRecordDetail> listViewRuning;

    @Override
    public void initView() {
        setContentView(R.layout.activity_jade_list);

        header_next = findViewById(R.id.header_next);
        header_next.setOnClickListener(this);

        header_back = this.getWindow().getDecorView().findViewById(R.id.header_back);
        header_back.setOnClickListener(this);

        vfind = this.getWindow().getDecorView().findViewById(R.id.header_more);
        vfind.setOnClickListener(this);
        vfind.setEnabled(false);

        header_title = (TextView) this.getWindow().getDecorView().findViewById(R.id.header_title);
        llt_no = (LinearLayout) this.getWindow().getDecorView().findViewById(R.id.llt_no);
        llt_msg =  this.getWindow().getDecorView().findViewById(R.id.llt_msg);
        tv_msg1 = (TextView) this.getWindow().getDecorView().findViewById(R.id.tv_msg1);
        tv_msg2 = (TextView) this.getWindow().getDecorView().findViewById(R.id.tv_msg2);
        header_title.setText("玉见你");
        invest_now_btn = (Button) this.getWindow().getDecorView().findViewById(R.id.invest_now_btn);
        invest_now_btn.setOnClickListener(this);


        waiting_cost_tv = (TextView) this.getWindow().getDecorView().findViewById(R.id.waiting_cost_tv);
        expect_profit_tv = (TextView) this.getWindow().getDecorView().findViewById(R.id.expect_profit_tv);
        already_cost_tv = (TextView) this.getWindow().getDecorView().findViewById(R.id.already_cost_tv);
        already_profit_tv = (TextView) this.getWindow().getDecorView().findViewById(R.id.already_profit_tv);
        have_record_ll = this.getWindow().getDecorView().findViewById(R.id.have_record_ll);
        no_record_ll = this.getWindow().getDecorView().findViewById(R.id.no_record_ll);

        // Stays hidden until a response shows that the account has no records at all.
        no_record_ll.setVisibility(View.GONE);


        // Must run before the list is constructed, because showAllData calls setNPicker on
        // pvNoLinkOptions for every result.
        initNoLinkOptionsPicker();

        listViewRuning = new RefreshListViewBase<ViewHolder, JadeListRecordEntity.JadeListRecordDetail>(JadeListActivity.this, this.getWindow().getDecorView()) {
            @Override
            public ViewHolder bindView(View view) {
                // Returns a holder with the fourteen row views looked up from the given row view.
                ViewHolder holder = new ViewHolder();
                holder.title_tv = (TextView) view.findViewById(R.id.title_tv);
                holder.already_complete_tv = (TextView) view.findViewById(R.id.already_complete_tv);
                holder.selling_tv = (TextView) view.findViewById(R.id.selling_tv);
                holder.waiting_sell_tv = (TextView) view.findViewById(R.id.waiting_sell_tv);
                holder.wait_amount_tv = (TextView) view.findViewById(R.id.wait_amount_tv);
                holder.expect_rate_tv = (TextView) view.findViewById(R.id.expect_rate_tv);
                holder.end_date_tv = (TextView) view.findViewById(R.id.end_date_tv);
                holder.expect_profit_tv = (TextView) view.findViewById(R.id.expect_profit_tv);
                holder.cost_tv = (TextView) view.findViewById(R.id.cost_tv);
                holder.period_tv = (TextView) view.findViewById(R.id.period_tv);
                holder.tv_state = (TextView) view.findViewById(R.id.tv_state);
                holder.tv_ketui = (TextView) view.findViewById(R.id.tv_ketui);
                holder.goumaichengben = (TextView)view.findViewById(R.id.goumaichengben);
                holder.daoqiri = (TextView)view.findViewById(R.id.daoqiri);


                return holder;
            }

            @Override
            public void initView(ViewHolder holder, JadeListRecordEntity.JadeListRecordDetail item) {
                holder.title_tv.setText(item.title);
                // capital and expiredate each appear in two views: goumaichengben and cost_tv, and
                // daoqiri and end_date_tv.
                holder.goumaichengben.setText(item.capital);
                holder.daoqiri.setText(item.expiredate);
                holder.wait_amount_tv.setText(item.amount);
                holder.expect_rate_tv.setText(item.apr);
                holder.end_date_tv.setText(item.expiredate);
                holder.expect_profit_tv.setText(item.interest);
                holder.cost_tv.setText(item.capital);
                holder.period_tv.setText(item.period);


                // Exactly one of the three status views is visible per row. Each of the three
                // matched status strings selects its own view. Any other status reuses
                // already_complete_tv and shows the status text itself.
                if(item.status.equals("销售中"))
                {
                    holder.selling_tv.setVisibility(View.VISIBLE);
                    holder.already_complete_tv.setVisibility(View.GONE);
                    holder.waiting_sell_tv.setVisibility(View.GONE);

                }else if(item.status.equals("已完成")){
                    holder.selling_tv.setVisibility(View.GONE);
                    holder.already_complete_tv.setVisibility(View.VISIBLE);
                    holder.already_complete_tv.setText(item.status);
                    holder.waiting_sell_tv.setVisibility(View.GONE);

                }else if(item.status.equals("代销中")){
                    holder.selling_tv.setVisibility(View.GONE);
                    holder.already_complete_tv.setVisibility(View.GONE);
                    holder.waiting_sell_tv.setVisibility(View.VISIBLE);
                }else{
                    holder.selling_tv.setVisibility(View.GONE);
                    holder.already_complete_tv.setVisibility(View.VISIBLE);
                    holder.already_complete_tv.setText(item.status);
                    holder.waiting_sell_tv.setVisibility(View.GONE);
                }



                // Each of the two known repay_type strings gives the tag its own short text,
                // background drawable and text colour. Any other value hides the tag, and every
                // branch sets visibility explicitly.
                if (item.repay_type.equals("按月付利润"))
                {
                    holder.tv_state.setVisibility(View.VISIBLE);
                    holder.tv_state.setText("按月付");
                    holder.tv_state.setBackgroundResource(R.drawable.shape_anyuefulirun);
                    holder.tv_state.setTextColor(Color.parseColor("#fb7f87"));

                }else if (item.repay_type.equals("到期付利润"))
                {
                    holder.tv_state.setVisibility(View.VISIBLE);
                    holder.tv_state.setText("到期付");
                    holder.tv_state.setBackgroundResource(R.drawable.shape_daoqifulirun);
                    holder.tv_state.setTextColor(Color.parseColor("#b28b0c"));
                }else
                {
                    holder.tv_state.setVisibility(View.GONE);

                }

                if(item.is_buyback==0)
                {
                    holder.tv_ketui.setVisibility(View.GONE);
                }else
                {
                    holder.tv_ketui.setVisibility(View.GONE);

                }



            }

            @Override
            public void adapterViewRun(String action, int page) {
                // type and dates are read at call time, so a page requested after a picker choice
                // carries the new filter codes.
                jadeListPage = page;
                BLUser.getInstance().getAccountJadeList(action, type,dates, page);
            }

            @Override
            public void itemClick(ViewHolder holder, JadeListRecordEntity.JadeListRecordDetail item) {
                Intent mainMeetyou = new Intent(JadeListActivity.this, MeetYouBuyDetail.class);
                // Opens the detail screen with the record's id, passed as an Integer under the key
                // "id".
                mainMeetyou.putExtra("id",Integer.valueOf(item.id));
                startActivity(mainMeetyou);
            }

            @Override
            protected void showAllData(ListResponse listResponse) {
                if (listResponse instanceof JadeListRecordEntity) {

                    JadeListRecordEntity response = (JadeListRecordEntity) listResponse;
                    // A response without a result changes nothing on screen, and the filter button
                    // stays in its previous state.
                    if(response.result==null)
                    {
                        return;
                    }
                    // Enabled only once a response carries a result.
                    vfind.setEnabled(true);
                    // Hidden for every result, then shown again below only for a filtered result
                    // with zero records.
                    llt_no.setVisibility(View.GONE);
                    int count=response.result.count;

                    // With zero records and both codes "0", the whole list area is swapped for the
                    // no-record view. With any filter set, the list area stays and the no-match
                    // notice appears. For example, type "2", dates "0" and count 0 leave
                    // have_record_ll and llt_no visible.
                    if(count==0)
                    {
                        if(dates.equals("0")&&type.equals("0"))
                        {
                            have_record_ll.setVisibility(View.GONE);
                            no_record_ll.setVisibility(View.VISIBLE);
                        }else
                        {
                            have_record_ll.setVisibility(View.VISIBLE);
                            no_record_ll.setVisibility(View.GONE);
                            llt_no.setVisibility(View.VISIBLE);
                        }


                    }else
                    {
                        have_record_ll.setVisibility(View.VISIBLE);
                        no_record_ll.setVisibility(View.GONE);
                    }

                    // Options are rebuilt only when the response includes them. Otherwise the
                    // previous lists and maps remain, and setNPicker reloads them unchanged.
                    if(response.result.type!=null)
                    {
                        statusList.clear();
                        statusMap.clear();
                        for(JadeListRecordEntity.TypeList typeBean : response.result.type)
                        {
                            // The map is keyed by the display label v and holds the code k. The
                            // list keeps only the labels, for the picker.
                            statusMap.put(typeBean.v,typeBean.k);
                            statusList.add(typeBean.v);

                        }

                    }

                    if(response.result.date!=null)
                    {
                        endDateList.clear();
                        endDateMap.clear();
                        for(JadeListRecordEntity.DateList dateBean : response.result.date)
                        {
                            endDateMap.put(dateBean.v,dateBean.k);
                            endDateList.add(dateBean.v);
                        }

                    }
                    // No third list is supplied, so options3 in onOptionsSelect is never used.
                    pvNoLinkOptions.setNPicker(statusList, endDateList, null);

                    // Totals are written only when accountinfo is present. Otherwise they keep the
                    // "￥0.00" placeholders set by onOptionsSelect, or their earlier text.
                    if(response.result.accountinfo!=null)
                    {
                        waiting_cost_tv.setText(response.result.accountinfo.pending_capital);
                        expect_profit_tv.setText(response.result.accountinfo.pending_interest);
                        already_cost_tv.setText(response.result.accountinfo.repaid_capital);
                        already_profit_tv.setText(response.result.accountinfo.repaid_interest);
                    }
                }
            }

            @Override
            public int getAdapterViewResId() {
                return R.layout.item_meetyou_record;
            }
        };

    }

    @Override
    public void registerReceiver() {


    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                this.finish();
                break;
            case R.id.header_more:
                pvNoLinkOptions.show();
                break;
            case R.id.header_next:
                // Builds a new pop-up on every tap and routes its three items back into this same
                // onClick. popWindow is replaced each time.
                View popUpView= LayoutInflater.from(JadeListActivity.this).inflate(R.layout.layout_pupo_zz, null);
                popUpView.findViewById(R.id.zhuanrangrengou).setOnClickListener(this);
                popUpView.findViewById(R.id.wodezhuanrang).setOnClickListener(this);
                popUpView.findViewById(R.id.tuichujilu).setOnClickListener(this);
                popWindow=new CustomPopWindow.PopupWindowBuilder(JadeListActivity.this)
                        .setView(popUpView)
                        .enableBackgroundDark(true)
                        .setFocusable(true)
                        .setOutsideTouchable(true)
                        .create();
                popWindow.showAsDropDown(header_next,0,0);
                break;
            // Each pop-up item first dismisses the latest pop-up and then opens its screen. The
            // null check covers the case where popWindow was never created.
            case  R.id.zhuanrangrengou:
                if(popWindow!=null)
                {
                    popWindow.dissmiss();
                }
                Intent intent=new Intent(JadeListActivity.this, TransferOrBuyActivity.class);
                startActivity(intent);
                break;
            case  R.id.wodezhuanrang:
                if(popWindow!=null)
                {
                    popWindow.dissmiss();
                }
                Intent intent2=new Intent(JadeListActivity.this, MyTransferActivity.class);
                startActivity(intent2);
                break;
            case  R.id.tuichujilu:
                if(popWindow!=null)
                {
                    popWindow.dissmiss();
                }
                Intent intent3=new Intent(JadeListActivity.this, MyExitRecordActivity.class);
                startActivity(intent3);
                break;
            case R.id.invest_now_btn:
                // Sends MainActivity "return_main" set to 2, the same extra that
                // ExitSucceedActivity sets to 3.
                Intent mainMeetyou = new Intent(JadeListActivity.this, MainActivity.class);
                mainMeetyou.putExtra("return_main", 2);
                JadeListActivity.this.startActivity(mainMeetyou);
                break;
            default:
                break;
        }

    }


    @Override
    public void unregisterReceiver() {

    }

    //没关联的选项
    private void initNoLinkOptionsPicker() {

        //不联动的多级选项
        pvNoLinkOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The totals are reset and the no-match notice is hidden before anything else, so
                // old figures do not remain if the reloaded response lacks accountinfo.
                waiting_cost_tv.setText("￥0.00");
                expect_profit_tv.setText("￥0.00");
                already_cost_tv.setText("￥0.00");
                already_profit_tv.setText("￥0.00");
                llt_no.setVisibility(View.GONE);

                // options1 and options2 index into statusList and endDateList as they stood at the
                // latest setNPicker call.
                String  status="" + statusList.get(options1);
                String   endDate="" +  endDateList.get(options2);
                llt_msg.setVisibility(View.VISIBLE);
                tv_msg1.setText("状态:" + status);

                // The date caption depends on the chosen status. The first status string matched
                // in the row binder gets one caption, the other two share another, and any other
                // status keeps the generic caption.
                String dateLabel="时间";
                if(status.equals("销售中"))
                {
                    dateLabel="起购日";
                }else if((status.equals("代销中"))||(status.equals("已完成")))
                {
                    dateLabel="到期日";
                }

                tv_msg2.setText(dateLabel+":" + endDate);

                // The labels above are already shown before these checks. An early return
                // therefore leaves the new labels on screen while type and dates keep their
                // previous codes and no reload happens.
                if(status==null||status.equals(""))
                {
                    return;

                }

                if(endDate==null||endDate.equals(""))
                {
                    return;

                }
                // Maps the labels back to server codes. For example, a type entry with k "3" whose
                // label is chosen sets type to "3".
                String typeValue=statusMap.get(status);
                String dateValue=endDateMap.get(endDate);


                if(typeValue==null||dateValue==null)
                {
                    return;
                }
                if(typeValue.equals("")||dateValue.equals(""))
                {
                    return;
                }
                type=typeValue;
                dates=dateValue;

                // Reload is requested only after both codes are found and non-empty.
                listViewRuning.refreshing();

            }
        }).build();

    }


    /**
     * One holder per row. bindView fills its package-private fields and initView writes each
     * record into them.
     */
    public class ViewHolder {
        TextView title_tv;
        TextView already_complete_tv;//已完成
        TextView selling_tv;//销售中
        TextView waiting_sell_tv;//代销中
        TextView wait_amount_tv;
        TextView expect_rate_tv;
        TextView end_date_tv;
        TextView expect_profit_tv;
        TextView cost_tv;
        TextView period_tv;
        TextView tv_state;
        TextView tv_ketui;
        TextView goumaichengben;
        TextView daoqiri;
    }
}
