/*
 * Shows six labelled value rows filled from the jhd_ fields of an AssetsAccountResponse.AssetInfo.
 * bindView creates a UserProvider from the hosting activity, finds the six row containers, labels
 * each one and keeps its value TextView. setData fills those views in the same order. The data
 * field is shared so that a setData call arriving before bindView is stored and then shown when
 * binding finishes.
 */
package com.sellazo.www.ui.myAccount.myAssets;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.sellazo.www.R;
import com.sellazo.www.base.MyFragment;
import com.sellazo.www.entity.response.AssetsAccountResponse;
import com.sellazo.www.network.UserProvider;

public class FragmentJhdAccount extends MyFragment {

    private View entrance1;
    private View entrance2;
    private View entrance3;
    private View entrance4;
    private View entrance5;
    private View entrance6;
    private AssetsAccountResponse.AssetInfo data;
    private TextView line_data_tv1;
    private TextView line_data_tv2;
    private TextView line_data_tv3;
    private TextView line_data_tv4;
    private TextView line_data_tv5;
    private TextView line_data_tv6;
    private UserProvider userProvider;

    @Override
    public View getRootView() {
        return getView();
    }

    @Override
    public void bindView() {
        // Each run of bindView builds a new UserProvider from getActivity(), replacing any earlier
        // instance held in the field.
        userProvider = new UserProvider(getActivity());

        entrance1 = getRootView().findViewById(R.id.entrance1);
        entrance2 = getRootView().findViewById(R.id.entrance2);
        entrance3 = getRootView().findViewById(R.id.entrance3);
        entrance4 = getRootView().findViewById(R.id.entrance4);
        entrance5 = getRootView().findViewById(R.id.entrance5);
        entrance6 = getRootView().findViewById(R.id.entrance6);
        // Each entrance has the same inner ids, so the label and value views are looked up inside
        // that entrance rather than from the root view.
        TextView line_name_tv1 = entrance1.findViewById(R.id.line_name_tv);
        TextView line_name_tv2 = entrance2.findViewById(R.id.line_name_tv);
        TextView line_name_tv3 = entrance3.findViewById(R.id.line_name_tv);
        TextView line_name_tv4 = entrance4.findViewById(R.id.line_name_tv);
        TextView line_name_tv5 = entrance5.findViewById(R.id.line_name_tv);
        TextView line_name_tv6 = entrance6.findViewById(R.id.line_name_tv);
        // The order of these labels fixes what each row shows: setData fills rows 1 to 3 from the
        // jhd_ interest fields and rows 4 to 6 from the capital fields, in this same order.
        line_name_tv1.setText("总利息");
        line_name_tv2.setText("已收利息");
        line_name_tv3.setText("待收利息");
        line_name_tv4.setText("总投资");
        line_name_tv5.setText("已收本金");
        line_name_tv6.setText("待收本金");
        line_data_tv1 = entrance1.findViewById(R.id.line_data_tv);
        line_data_tv2 = entrance2.findViewById(R.id.line_data_tv);
        line_data_tv3 = entrance3.findViewById(R.id.line_data_tv);
        line_data_tv4 = entrance4.findViewById(R.id.line_data_tv);
        line_data_tv5 = entrance5.findViewById(R.id.line_data_tv);
        line_data_tv6 = entrance6.findViewById(R.id.line_data_tv);
        // Shows data stored by an earlier setData call; if nothing arrived yet, the rows keep only
        // their labels until setData runs.
        if (data != null) setData(data);
    }

    @Override
    public void initView() {
    }

    @Override
    public String getRootViewName() {
        return "云杉账户";
    }

    @Override
    public int getRootViewResId() {
        return R.layout.fragment_jhd_account;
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
        // line_data_tv1 is assigned in the same pass as the other five value views, so it alone
        // shows whether they exist. When it is null, the stored data waits for bindView.
        if (line_data_tv1 == null) return;
        line_data_tv1.setText(data.jhd_interest_all);
        line_data_tv2.setText(data.jhd_repaid_interest);
        line_data_tv3.setText(data.jhd_pending_interest);
        line_data_tv4.setText(data.jhd_capital_all);
        line_data_tv5.setText(data.jhd_repaid_capital);
        line_data_tv6.setText(data.jhd_pending_capital);
        // Colours are applied after all six texts are set; until the first setData gets this far,
        // the value views keep whatever text and colour the layout gives them.
        line_data_tv1.setTextColor(Color.parseColor("#333333"));
        line_data_tv2.setTextColor(Color.parseColor("#333333"));
        line_data_tv3.setTextColor(Color.parseColor("#333333"));
        line_data_tv4.setTextColor(Color.parseColor("#333333"));
        line_data_tv5.setTextColor(Color.parseColor("#333333"));
        line_data_tv6.setTextColor(Color.parseColor("#333333"));
    }
}
