/*
 * Product detail screen with two tabs, goods and details, each a WebView fragment placed in the
 * same container. bindView takes both page URLs and the product id from the intent and shows the
 * goods tab; checking a radio button swaps the visible fragment through setRadioGroup. Each
 * onResume fetches the product by id on a background thread and sets the buy button's text,
 * background and clickability from stock and status. Tapping the button opens MallInvestNow with
 * the same id.
 */
package com.sellazo.www.ui.jadeMall.goodDetail;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sellazo.www.R;
import com.sellazo.www.base.activities.MyFragmentActivity;
import com.sellazo.www.base.network.BasicAsyncTask;
import com.sellazo.www.entity.response.MallGoodDetail;
import com.sellazo.www.network.UserProvider;
import com.sellazo.www.ui.jadeMall.MallInvestNow;

public class GoodDetailActivity extends MyFragmentActivity implements View.OnClickListener{

    private View header_back;
    private TextView header_title;
    private RadioGroup good_detail_group;
    private RadioButton good_rbtn,detail_rbtn;
    private FragmentManager fm;
    private FragmentDetailGood fragmentDetailGood; // 商品
    private FragmentMallDetail fragmentMallDetail; // 详情

    private Button invest_now_btn;
    /**
     * Passed to the fragments as their "good_url" and "detail_url" arguments when each one is
     * first created.
     */
    private String good_url,detail_url; // 商品和详情的url
    private String id;

    private UserProvider userProvider;
    @Override
    public View getRootView() {
        return getWindow().getDecorView();
    }

    @Override
    public String getRootViewName() {
        return "商品详情";
    }

    @Override
    public int getRootViewResId() {
        return R.layout.activity_good_detail;
    }

    @Override
    public void bindView() {
        header_back = getWindow().getDecorView().findViewById(R.id.header_back);
        header_back.setOnClickListener(this);
        good_detail_group = (RadioGroup) getWindow().getDecorView().findViewById(R.id.good_detail_group);
        good_rbtn = (RadioButton) getWindow().getDecorView().findViewById(R.id.good_rbtn);
        detail_rbtn = (RadioButton) getWindow().getDecorView().findViewById(R.id.detail_rbtn);
        fm = getSupportFragmentManager();

        invest_now_btn = (Button) findViewById(R.id.invest_now_btn);
        invest_now_btn.setOnClickListener(this);

        userProvider = new UserProvider(this);

        if(getIntent()!=null) {
            good_url = getIntent().getStringExtra("detailGood");
            detail_url = getIntent().getStringExtra("mallDetail");
            id = getIntent().getStringExtra("id");
        }
        // Runs before the listener below is attached, so checking good_rbtn here does not call
        // setRadioGroup a second time.
        setRadioGroup(R.id.good_rbtn);
        good_detail_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                setRadioGroup(checkedId);

            }
        });
    }

    @Override
    public void initView() {

    }

    @Override
    public void rootViewRun() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request runs on every resume, so the button is refreshed each time the screen
        // returns. id must parse as a decimal int; a null or empty id skips the request.
        if(!TextUtils.isEmpty(id)){
            requestData(Integer.parseInt(id));
        }

    }

    private void requestData(final int investId) {


        new BasicAsyncTask<MallGoodDetail>(this){
            @Override
            public MallGoodDetail handler() {
                return userProvider.mallGoodDetail(investId);
            }

            @Override
            public void requestSucceed(MallGoodDetail detail) {
                // isDestroy stops the callback from touching views once the activity is gone,
                // since the request can finish after that.
                if(isDestroy) return;
                final MallGoodDetail.ResultBean bean = detail.result;
                if(bean!=null){

                    invest_now_btn.setVisibility(View.VISIBLE);

                    // Stock is compared as trimmed text: 0 or " 0 " counts as sold out, while 00
                    // does not. Sold out takes precedence over any status_str.
                    if(("" + bean.stock).trim().equals("0")){ // 库存为0
                        invest_now_btn.setClickable(false);
                        invest_now_btn.setText("已售罄");
                        invest_now_btn.setBackgroundResource(R.drawable.shape_no);

                    }else if(!TextUtils.isEmpty(bean.status_str)){
                        invest_now_btn.setClickable(false);
                        invest_now_btn.setText(bean.status_str);
                        invest_now_btn.setBackgroundResource(R.drawable.shape_no);
                    }else{
                        invest_now_btn.setClickable(true);
                        invest_now_btn.setText("立即购买");
                        invest_now_btn.setBackgroundResource(R.drawable.shape_state_selector4);
                    }
                }else{
                    // A response without a result hides the button completely.
                    invest_now_btn.setVisibility(View.GONE);
                }


            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);



    }

    /**
     * All existing fragments are hidden first; then the chosen one is added on first use or shown
     * again, so each fragment keeps its loaded page across tab switches. Arguments are set only at
     * creation, and an unknown id hides both tabs and shows nothing.
     */
    public void setRadioGroup(int checkResId){
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        hideFragments(fragmentTransaction);
        switch (checkResId){
            case R.id.good_rbtn:
                good_rbtn.setChecked(true);
                if(fragmentDetailGood==null){
                    fragmentDetailGood = new FragmentDetailGood();
                    Bundle bundle = new Bundle();
                    bundle.putString("good_url",good_url);
                    bundle.putString("id",id);
                    fragmentDetailGood.setArguments(bundle);
                    fragmentTransaction.add(R.id.myreword_fl,fragmentDetailGood);

                }else{
                    fragmentTransaction.show(fragmentDetailGood);
                }
                break;
            case R.id.detail_rbtn:
                detail_rbtn.setChecked(true);
                if(fragmentMallDetail==null){
                    fragmentMallDetail = new FragmentMallDetail();
                    Bundle bundle = new Bundle();
                    bundle.putString("detail_url",detail_url);
                    bundle.putString("id",id);
                    fragmentMallDetail.setArguments(bundle);
                    fragmentTransaction.add(R.id.myreword_fl,fragmentMallDetail);

                }else{
                    fragmentTransaction.show(fragmentMallDetail);
                }
                break;
        }
        // commitAllowingStateLoss lets the switch commit even after state is saved, with the risk
        // that the change is lost if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.header_back:
                finish();
                break;
            // requestSucceed makes this button unclickable when stock is 0 or status_str is set,
            // so that is when this case cannot be reached.
            case R.id.invest_now_btn:
                Intent intent = new Intent(this,MallInvestNow.class);
                intent.putExtra("id",id);
                startActivity(intent);
                break;
        }
    }


    /**
     * Null checks skip tabs that were never opened; hidden fragments stay attached along with
     * their WebViews.
     */
    private void hideFragments(FragmentTransaction fragmentTransaction){
        if(fragmentDetailGood!=null)fragmentTransaction.hide(fragmentDetailGood);
        if(fragmentMallDetail!=null)fragmentTransaction.hide(fragmentMallDetail);
    }
}
