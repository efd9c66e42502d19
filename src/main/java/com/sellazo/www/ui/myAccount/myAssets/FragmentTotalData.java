/*
 * Builds the summary page of eight labelled value rows from one AssetsAccountResponse.AssetInfo.
 * bindView finds the eight row containers, sets each one's fixed label and keeps its value
 * TextView. setData writes eight string fields into them, from total through jhd_current_invest,
 * and sets their colour. setData may come before or after bindView: the data is kept in a field,
 * and bindView shows it once the views exist.
 */
package com.sellazo.www.ui.myAccount.myAssets;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.sellazo.www.R;
import com.sellazo.www.base.MyFragment;
import com.sellazo.www.entity.response.AssetsAccountResponse;

public class FragmentTotalData extends MyFragment {

    private View entrance1;
    private View entrance2;
    private View entrance3;
    private View entrance4;
    private View entrance5;
    private View entrance6;
    private View entrance7;
    private View entrance8;
    private AssetsAccountResponse.AssetInfo data;
    private TextView line_data_tv1;
    private TextView line_data_tv2;
    private TextView line_data_tv3;
    private TextView line_data_tv4;
    private TextView line_data_tv5;
    private TextView line_data_tv6;
    private TextView line_data_tv7;
    private TextView line_data_tv8;

    @Override
    public View getRootView() {
        return getView();
    }

    @Override
    public void bindView() {
        // All eight entrances share the inner ids line_name_tv and line_data_tv, so the label and
        // value views further down are found through each entrance rather than the root.
        entrance1 = getRootView().findViewById(R.id.entrance1);
        entrance2 = getRootView().findViewById(R.id.entrance2);
        entrance3 = getRootView().findViewById(R.id.entrance3);
        entrance4 = getRootView().findViewById(R.id.entrance4);
        entrance5 = getRootView().findViewById(R.id.entrance5);
        entrance6 = getRootView().findViewById(R.id.entrance6);
        entrance7 = getRootView().findViewById(R.id.entrance7);
        entrance8 = getRootView().findViewById(R.id.entrance8);
        TextView line_name_tv1 = entrance1.findViewById(R.id.line_name_tv);
        TextView line_name_tv2 = entrance2.findViewById(R.id.line_name_tv);
        TextView line_name_tv3 = entrance3.findViewById(R.id.line_name_tv);
        TextView line_name_tv4 = entrance4.findViewById(R.id.line_name_tv);
        TextView line_name_tv5 = entrance5.findViewById(R.id.line_name_tv);
        TextView line_name_tv6 = entrance6.findViewById(R.id.line_name_tv);
        TextView line_name_tv7 = entrance7.findViewById(R.id.line_name_tv);
        TextView line_name_tv8 = entrance8.findViewById(R.id.line_name_tv);
        // The label at each index pairs with the field that setData writes at the same index.
        // Adding a row needs a new entrance id, a label here and a matching line in setData.
        line_name_tv1.setText("资产总额");
        line_name_tv2.setText("可用余额");
        line_name_tv3.setText("冻结金额");
        line_name_tv4.setText("可用红包");
        line_name_tv5.setText("可用积分");
        line_name_tv6.setText("活动收益");
        line_name_tv7.setText("海带宝金额");
        line_name_tv8.setText("海带宝收益");
        line_data_tv1 = entrance1.findViewById(R.id.line_data_tv);
        line_data_tv2 = entrance2.findViewById(R.id.line_data_tv);
        line_data_tv3 = entrance3.findViewById(R.id.line_data_tv);
        line_data_tv4 = entrance4.findViewById(R.id.line_data_tv);
        line_data_tv5 = entrance5.findViewById(R.id.line_data_tv);
        line_data_tv6 = entrance6.findViewById(R.id.line_data_tv);
        line_data_tv7 = entrance7.findViewById(R.id.line_data_tv);
        line_data_tv8 = entrance8.findViewById(R.id.line_data_tv);
        // Reapplies data that setData received before these views were found; without this step,
        // early data would stay hidden until the next setData call.
        if (data != null) setData(data);
    }

    @Override
    public void initView() {
    }

    @Override
    public String getRootViewName() {
        return "概览";
    }

    @Override
    public int getRootViewResId() {
        return R.layout.fragment_total_data;
    }

    @Override
    public void rootViewRun() {
    }

    /**
     * Data that comes before the pager has made this page is kept and shown from bindView. Each
     * call overwrites the values and recolours them to #333333.
     */
    public void setData(AssetsAccountResponse.AssetInfo data) {
        this.data = data;
        // All eight value views are set together in bindView, so a null line_data_tv1 means none
        // are bound yet. The data stays saved for bindView to apply.
        if (line_data_tv1 == null) return;
        // For example, row 1 shows total, row 4 available_reward and row 7 jhd_current_amount. The
        // fields are read straight from data, so a null argument cannot get past this point once
        // the views are bound.
        line_data_tv1.setText(data.total);
        line_data_tv2.setText(data.available);
        line_data_tv3.setText(data.freeze);
        line_data_tv1.setTextColor(Color.parseColor("#333333"));
        line_data_tv2.setTextColor(Color.parseColor("#333333"));
        line_data_tv3.setTextColor(Color.parseColor("#333333"));

        line_data_tv4.setText(data.available_reward);
        line_data_tv5.setText(data.integral);
        line_data_tv4.setTextColor(Color.parseColor("#333333"));
        line_data_tv5.setTextColor(Color.parseColor("#333333"));

        line_data_tv6.setText(data.activity_reward);
        line_data_tv6.setTextColor(Color.parseColor("#333333"));
        // Rows 7 and 8 take the jhd_current_ fields, unlike the account-wide fields above. Their
        // texts are both set before their colours.
        line_data_tv7.setText(data.jhd_current_amount);
        line_data_tv8.setText(data.jhd_current_invest);

        // With these two lines, all eight value views end up #333333; a row left out of the colour
        // calls would change its text but keep the layout's colour.
        line_data_tv7.setTextColor(Color.parseColor("#333333"));
        line_data_tv8.setTextColor(Color.parseColor("#333333"));
    }
}
