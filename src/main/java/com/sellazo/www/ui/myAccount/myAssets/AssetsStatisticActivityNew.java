/*
 * Shows the account's asset statistics as a single page of labelled values. bindView binds the
 * header and thirteen value labels. Each onResume calls requestData, which fetches the asset
 * account in the background and copies the asset_info fields into those labels. The header back
 * button finishes the activity.
 */
package com.sellazo.www.ui.myAccount.myAssets;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sellazo.www.R;
import com.sellazo.www.UIControlUtil;
import com.sellazo.www.base.activities.MyFragmentActivity;
import com.sellazo.www.base.network.BasicAsyncTask;
import com.sellazo.www.entity.response.AssetsAccountResponse;
import com.sellazo.www.network.UserProvider;

/**
 * 我的账户---资产统计
 */

public class AssetsStatisticActivityNew extends MyFragmentActivity implements View.OnClickListener {
    private View header_back;
    private TextView header_title;

    private UserProvider userProvider;
    /**
     * The value labels, each filled from one asset_info field in requestSucceed.
     */
    private TextView tv_zichanzhonger,tv_keyongyuer,tv_haidaibaojiner;
    private TextView tv_daishoujiner,tv_dongjiejiner,tv_zongchengben;
    private TextView tv_yishouchengben,tv_daishouchengben,tv_zongshouyi;
    private TextView tv_yishoushouyi,tv_daishoushouyi,tv_keyonghongbao;
    private TextView tv_keyongjifen;




    @Override
    public View getRootView() {
        // The root is the decor view, the same view that bindView searches.
        return getWindow().getDecorView();
    }

    @Override
    public void bindView() {
        // The provider is created here and used in requestData, so bindView must run before the
        // first resume.
        userProvider = new UserProvider(this);
        header_back = getWindow().getDecorView().findViewById(R.id.header_back);
        header_back.setOnClickListener(this);

        header_title = (TextView) getWindow().getDecorView().findViewById(R.id.header_title);
        // The field and the resource id are spelled differently, and the lookup uses the resource
        // id as written.
        tv_zichanzhonger = (TextView) getWindow().getDecorView().findViewById(R.id.tv_zichanzonger);
        tv_keyongyuer = (TextView) getWindow().getDecorView().findViewById(R.id.tv_keyongyuer);
        tv_haidaibaojiner = (TextView) getWindow().getDecorView().findViewById(R.id.tv_haidaibaojiner);
        tv_daishoujiner = (TextView) getWindow().getDecorView().findViewById(R.id.tv_daishoujiner);
        tv_dongjiejiner = (TextView) getWindow().getDecorView().findViewById(R.id.tv_dongjiejiner);
        tv_zongchengben = (TextView) getWindow().getDecorView().findViewById(R.id.tv_zongchengben);
        tv_yishouchengben = (TextView) getWindow().getDecorView().findViewById(R.id.tv_yishouchengben);
        tv_daishouchengben = (TextView) getWindow().getDecorView().findViewById(R.id.tv_daishouchengben);
        tv_zongshouyi = (TextView) getWindow().getDecorView().findViewById(R.id.tv_zongshouyi);
        tv_yishoushouyi = (TextView) getWindow().getDecorView().findViewById(R.id.tv_yishoushouyi);
        tv_daishoushouyi = (TextView) getWindow().getDecorView().findViewById(R.id.tv_daishoushouyi);
        tv_keyonghongbao = (TextView) getWindow().getDecorView().findViewById(R.id.tv_keyonghongbao);
        tv_keyongjifen = (TextView) getWindow().getDecorView().findViewById(R.id.tv_keyongjifen);

        // The title is set in code, matching the name that getRootViewName returns.
        header_title.setText("资产统计");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume fetches again, so returning to the screen refreshes every value.
        requestData();
    }

    private void requestData() {
        /**
         * 获取账户资产
         */
        new BasicAsyncTask<AssetsAccountResponse>(this, "正在加载数据") {
            @Override
            public AssetsAccountResponse handler() {
                // This runs on the thread pool executor chosen below, not on the caller's thread.
                return userProvider.getAssetsAccount();
            }

            @Override
            public void requestSucceed(AssetsAccountResponse response) {
                // A null result or asset_info skips every update, so the labels keep their
                // previous text.
                if (response.result!=null){
                    AssetsAccountResponse.AssetInfo asset_info = response.result.asset_info;
                    if (asset_info!=null){
                        // Most values are shown exactly as the server sends them. Only the
                        // red-packet amount passes through a formatter.
                        tv_zichanzhonger.setText(asset_info.total);//资产总额(元)
                        tv_keyongyuer.setText(asset_info.available);//账户可用余额(元)
                        tv_haidaibaojiner.setText(asset_info.jhd_current_amount);//待收聚合贷金额(元)
                        tv_daishoujiner.setText(asset_info.jade_pending_amount);//待收玉投资金额(元)
                        tv_dongjiejiner.setText(asset_info.freeze);//冻结金额(元)
                        tv_zongchengben.setText(asset_info.jade_capital_all);//总成本(元)
                        tv_yishouchengben.setText(asset_info.jade_repaid_capital);//已收成本(元)
                        tv_daishouchengben.setText(asset_info.jade_pending_capital);//待收成本(元)
                        tv_zongshouyi.setText(asset_info.jade_interest_all);//总收益(元)
                        tv_yishoushouyi.setText(asset_info.jade_repaid_interest);//已收收益(元)
                        tv_daishoushouyi.setText(asset_info.jade_pending_interest);//待收收益(元)
                        // Only this field is checked. When it is null or empty the label keeps
                        // what it showed before, such as the layout default or the last load.
                        if (!TextUtils.isEmpty(asset_info.available_reward)){
                            // Prepending "" turns the value into a string before it is handed to
                            // UIControlUtil.blPoint.
                            tv_keyonghongbao.setText(UIControlUtil.blPoint(""+asset_info.available_reward));//可用红包(元)
                        }
                        tv_keyongjifen.setText(asset_info.integral);//可用积分
                    }
                }

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }



    @Override
    public void rootViewRun() {

    }

    @Override
    public void onClick(View v) {
        // The header back button is the only view this handler reacts to.
        switch (v.getId()){
            case R.id.header_back:
                finish();
                break;
        }
    }

    @Override
    public String getRootViewName() {
        return "资产统计";
    }

    @Override
    public int getRootViewResId() {
        // The layout that the base inflates for this screen. It must contain every id that
        // bindView looks up.
        return R.layout.activity_assets_statistic_new;
    }

    @Override
    public void initView() {

    }


}
