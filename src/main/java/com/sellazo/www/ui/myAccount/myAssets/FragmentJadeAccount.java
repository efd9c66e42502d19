/*
 * Shows six labelled value rows for one group of account figures taken from an
 * AssetsAccountResponse.AssetInfo. bindView finds the six row containers in the fragment's view,
 * gives each one a fixed label and keeps its value TextView. setData copies six jade_ string
 * fields into those value views. The shared data field lets the two methods run in either order:
 * setData always stores the object first, and bindView replays it once the views exist.
 */
package com.sellazo.www.ui.myAccount.myAssets;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.sellazo.www.R;
import com.sellazo.www.base.MyFragment;
import com.sellazo.www.entity.response.AssetsAccountResponse;

public class FragmentJadeAccount extends MyFragment {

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

    @Override
    public View getRootView() {
        // getView() stays null until the fragment's view has been created, so bindView and
        // anything else that reaches getRootView must run after that point.
        return getView();
    }

    @Override
    public void bindView() {
        entrance1 = getRootView().findViewById(R.id.entrance1);
        entrance2 = getRootView().findViewById(R.id.entrance2);
        entrance3 = getRootView().findViewById(R.id.entrance3);
        entrance4 = getRootView().findViewById(R.id.entrance4);
        entrance5 = getRootView().findViewById(R.id.entrance5);
        entrance6 = getRootView().findViewById(R.id.entrance6);
        // Every row carries the same ids, line_name_tv and line_data_tv, so each lookup is scoped
        // to its own entrance. Searching from the root would return the first row's view every
        // time.
        TextView line_name_tv1 = entrance1.findViewById(R.id.line_name_tv);
        TextView line_name_tv2 = entrance2.findViewById(R.id.line_name_tv);
        TextView line_name_tv3 = entrance3.findViewById(R.id.line_name_tv);
        TextView line_name_tv4 = entrance4.findViewById(R.id.line_name_tv);
        TextView line_name_tv5 = entrance5.findViewById(R.id.line_name_tv);
        TextView line_name_tv6 = entrance6.findViewById(R.id.line_name_tv);
        line_name_tv1.setText("总利润");
        line_name_tv2.setText("已收利润");
        line_name_tv3.setText("待收利润");
        line_name_tv4.setText("总成本");
        line_name_tv5.setText("已收成本");
        line_name_tv6.setText("待收成本");
        line_data_tv1 = entrance1.findViewById(R.id.line_data_tv);
        line_data_tv2 = entrance2.findViewById(R.id.line_data_tv);
        line_data_tv3 = entrance3.findViewById(R.id.line_data_tv);
        line_data_tv4 = entrance4.findViewById(R.id.line_data_tv);
        line_data_tv5 = entrance5.findViewById(R.id.line_data_tv);
        line_data_tv6 = entrance6.findViewById(R.id.line_data_tv);
        // Replays data that setData stored while line_data_tv1 was still null; without this step,
        // a setData call made before binding would never reach the screen.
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
        return R.layout.fragment_jade_account;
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
        // All six value views are assigned together in bindView, so checking line_data_tv1 alone
        // shows whether binding has happened. The data was already saved above for the replay.
        if (line_data_tv1 == null) return;
        // Rows 1 to 3 take the jade_ interest fields and rows 4 to 6 take the capital fields,
        // matching the label order in bindView; the fields are read directly, so data must be
        // non-null here.
        line_data_tv1.setText(data.jade_interest_all);
        line_data_tv2.setText(data.jade_repaid_interest);
        line_data_tv3.setText(data.jade_pending_interest);
        line_data_tv1.setTextColor(Color.parseColor("#333333"));
        line_data_tv2.setTextColor(Color.parseColor("#333333"));
        line_data_tv3.setTextColor(Color.parseColor("#333333"));

        line_data_tv4.setText(data.jade_capital_all);
        line_data_tv5.setText(data.jade_repaid_capital);
        line_data_tv6.setText(data.jade_pending_capital);
        line_data_tv4.setTextColor(Color.parseColor("#333333"));
        line_data_tv5.setTextColor(Color.parseColor("#333333"));
        line_data_tv6.setTextColor(Color.parseColor("#333333"));
    }
}
