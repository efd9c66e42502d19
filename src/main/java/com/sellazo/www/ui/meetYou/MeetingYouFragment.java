/*
 * Shows a pull-to-refresh list of JadeInvestmentEntity items and fades the header in as the list
 * scrolls. initView builds an anonymous RefreshRecyclerViewBase that supplies the row layout and
 * binds each entity into a row. A tapped row opens JadeInvestDetailActivity, and each page request
 * goes to BLUser. convertData turns the entity's string fields into the rate, progress,
 * purchase-limit, tag and status views. scrolled keeps a running scroll total that drives the
 * header alpha, and blUser is set in bindView and read in adapterViewRun.
 */
package com.sellazo.www.ui.meetYou;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sellazo.www.R;
import com.sellazo.www.UIControlUtil;
import com.sellazo.www.base.MyFragment;
import com.sellazo.www.base.RefreshRecyclerViewBase;
import com.sellazo.www.entity.dataEntity.JadeInvestmentEntity;
import com.sellazo.www.network.BLUser;
import com.sellazo.www.widget.CircularProgressBar;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import www.thl.com.commonbase.adapter.RecycleHolder;
import www.thl.com.utils.Arith;
import www.thl.com.utils.BasicUtils;

public class MeetingYouFragment extends MyFragment {
    private BLUser blUser;
    private RefreshRecyclerViewBase<JadeInvestmentEntity> mRefreshRecyclerViewBase;
    /**
     * Scroll distance, in pixels, over which the header goes from transparent to opaque; scrolled
     * divides the running total by it.
     */
    private int height = 390;
    /**
     * Running sum of the vertical deltas passed to scrolled, despite its name; 0 means the top of
     * the list.
     */
    private int overallXScroll = 0;
    private TextView mTextView;
    private LinearLayout lltSearch;

    @Override
    public View getRootView() {
        // Returns the fragment's inflated view, so the lookups in initView work only after that
        // view exists.
        return getView();
    }

    @Override
    public void bindView() {
        blUser = BLUser.getInstance();
    }

    @Override
    public void initView() {
        lltSearch = getRootView().findViewById(R.id.lltSearch);
        mTextView = getRootView().findViewById(R.id.header_title);


        mRefreshRecyclerViewBase = new RefreshRecyclerViewBase<JadeInvestmentEntity>(getActivity(), getRootView()) {
            @Override
            protected RecyclerView.LayoutManager getLinearLayoutManager() {
                return new LinearLayoutManager(getActivity());
            }

            @Override
            protected int getItemLayout() {
                return R.layout.item_jade_list2;
            }

            @Override
            protected void convertData(RecycleHolder itemHolder, JadeInvestmentEntity item, int position) {
                // isDestroy comes from the base class; binding stops once it is set, so no views
                // are touched after teardown.
                if (isDestroy)
                    return;

                if (item == null) {
                    return;
                }
                itemHolder.setText(R.id.title, item.title);
                // apr and award_apr must parse as numbers; parseDouble throws
                // NumberFormatException on non-numeric text and NullPointerException on null.
                double borrow_apr_d = Double.parseDouble(item.apr);
                double addRate = Double.parseDouble(item.award_apr);
                // Going through Double.toString into BigDecimal subtracts the decimal digits
                // exactly, so apr 10.3 minus award_apr 2.1 gives exactly 8.2.
                BigDecimal borrow_apr = new BigDecimal(Double.toString(borrow_apr_d));
                BigDecimal award_apr = new BigDecimal(Double.toString(addRate));
                Log.e("JadeInvestmentEntity","JadeInvestmentEntity===borrow_apr_d"+borrow_apr_d);
                Log.e("JadeInvestmentEntity","JadeInvestmentEntity===addRate"+addRate);
                // With no bonus rate the full apr is shown and the suffix holds only the percent
                // sign; otherwise the main figure is apr minus the bonus, e.g. apr 10.5 and
                // award_apr 2 give 8.5 with suffix "+2%".
                if (addRate==0) {
                    itemHolder.setText(R.id.add_rate_tv, "%");
                    itemHolder.setText(R.id.apr_tv,
                            UIControlUtil.formatTwoPoint(item.apr));
                }else {
                    itemHolder.setText(R.id.add_rate_tv, "+" + item.award_apr + "%");
                    Log.e("JadeInvestmentEntity","JadeInvestmentEntity===apr_tvtemp"+borrow_apr.subtract(award_apr).doubleValue());
                    itemHolder.setText(R.id.apr_tv,
                            UIControlUtil.formatTwoPoint(String.valueOf(borrow_apr.subtract(award_apr).doubleValue())));
                    Log.e("JadeInvestmentEntity","JadeInvestmentEntity===borrow_apr_d"+String.valueOf(borrow_apr_d-addRate));
                }
                itemHolder.setText(R.id.cycle_tv, item.period);

                itemHolder.setText(R.id.cycle_type_tv, item.period_type);

                // Progress strictly between 0 and 1 is raised to 1 so a barely started item still
                // draws an arc, e.g. 0.3 becomes 1; the int cast below then truncates, so 45.7
                // draws as 45.
                double number = Double.parseDouble(item.progress);
                if (number>0&&number<1){
                    Log.e("devlog","数据=1");
                    number=1;
                }
                ((CircularProgressBar) itemHolder.findView(R.id.myprogressbar)).init((int)number);

                itemHolder.setText(R.id.total_amount_tv, item.amount);

                String maxPerUser = null;
                // max_per_user is scaled by 10000 through Arith.div, then floor(x * 100) / 100
                // cuts it to two decimals, e.g. 12345 gives 1.2345, floor(123.45) is 123, and
                // mount is built from 1.23.
                double mPerUser = Arith.div(Double.valueOf(item.max_per_user), 10000);
                double perUserM = Math.floor(mPerUser * 100);
                String mount = BasicUtils.doubleTrans(Arith.div(perUserM, 100));
                // Scaled values above 0 but under 0.1 show the raw max_per_user with the 元 unit,
                // larger positive values show the truncated figure with 万, and zero or negative
                // falls back to the price per share.
                if (mPerUser > 0 && mPerUser < 0.1) {
                    maxPerUser = "限购:￥" + BasicUtils.doubleTrans(Double.valueOf(item.max_per_user)) + "元";
                } else if (mPerUser > 0) {
                    maxPerUser = "限购:￥" + mount + "万";
                } else {
                    maxPerUser = "单价：" + item.price + "/份";
                }

                itemHolder.setText(R.id.price_tv, maxPerUser);
                //标签图片UrL
                String img_url = item.tag_img;
                if (!TextUtils.isEmpty(img_url)) {
                    Log.e("JadeInvestmentEntity", "img_url===" + img_url);

                    itemHolder.setVisible(R.id.freshonlybiao, true);
                    itemHolder.setVisible(R.id.tv_state, false);

                    ImageView imageView = itemHolder.findView(R.id.freshonlybiao);
                    ViewGroup.LayoutParams layoutParamsImg = imageView.getLayoutParams();

                    // A period of "1" gets the narrower pixel size; the params are set before
                    // Glide loads into the view, and shape_daoqifulirun is shown if loading fails.
                    if ("1".equals(item.period)) {
                        layoutParamsImg.width=78;
                        layoutParamsImg.height=75;
                    }else {
                        layoutParamsImg.width=241;
                        layoutParamsImg.height=75;
                    }
                    imageView.setLayoutParams(layoutParamsImg);
                    Glide.with(getActivity()).load(img_url).error(R.drawable.shape_daoqifulirun).into(imageView);

                    Log.e("ImageView", "layout height0: " + layoutParamsImg.height);
                    Log.e("ImageView", "layout width0: " + layoutParamsImg.width);
                } else {
                    itemHolder.setVisible(R.id.freshonlybiao,false);

                    // Concatenating with an empty string turns a null repay_type_str into the text
                    // "null", which matches neither label, so the badge is hidden.
                    String repay_type_str = ""+item.repay_type_str;
                    TextView tv_state = itemHolder.findView(R.id.tv_state);
                    if (repay_type_str.equals("按月付利润")){
                        tv_state.setVisibility(View.VISIBLE);
                        tv_state.setText(repay_type_str);
                        tv_state.setBackgroundResource(R.drawable.shape_anyuefulirun);
                        tv_state.setTextColor(Color.parseColor("#fb7f87"));
                    }else if (repay_type_str.equals("到期付利润")){
                        tv_state.setVisibility(View.VISIBLE);
                        tv_state.setText(repay_type_str);
                        tv_state.setBackgroundResource(R.drawable.shape_daoqifulirun);
                        tv_state.setTextColor(Color.parseColor("#b28b0c"));
                    }else {
                        tv_state.setVisibility(View.GONE);
                    }
                }
                // Only the buy-now status shows the progress figure, formatted with grouping and
                // no decimals (45.7 gives "46%") in the light color; any other status text is
                // shown as is in the dark color.
                if ("立即购买".equals(item.status)) {
                    DecimalFormat df = new DecimalFormat("#,##0");
                    TextView textView = itemHolder.findView(R.id.available_mount);
                    textView.setText(df.format(number) + "%");
                    int color = getResources().getColor(R.color.invest_item_light_textColor);
                    textView.setTextColor(color);
                } else {
                    TextView textView = itemHolder.findView(R.id.available_mount);
                    textView.setText("" + item.status);
                    int color = getResources().getColor(R.color.invest_item_dark_textColor);
                    textView.setTextColor(color);
                }
            }

            @Override
            protected void itemOnClick(View view, JadeInvestmentEntity entity) {
                Intent intent = new Intent(getActivity(), JadeInvestDetailActivity.class);
                intent.putExtra("id", Integer.valueOf(entity.id));
                startActivity(intent);

            }

            @Override
            protected void adapterViewRun(String action, int page) {
                blUser.getJadeList(action, page);
            }

            @Override
            protected void scrolled(RecyclerView recyclerView, int dx, int dy) {
                super.scrolled(recyclerView, dx, dy);
                // dy is positive when scrolling down and negative when scrolling up, so the total
                // tracks distance from the top.
                overallXScroll = overallXScroll + dy;
                // At or above the top, header and title are fully transparent; within height they
                // fade linearly; past it they are opaque, e.g. a total of 195 gives scale 0.5,
                // alpha 127.5, cast to 127.
                if (overallXScroll <= 0) {
                    lltSearch.setBackgroundColor(Color.argb(0, 193, 154, 59));
                    mTextView.setTextColor(Color.argb(0, 255, 255, 255));
                } else if (overallXScroll > 0 && overallXScroll <= height) {// 小于标题栏高度，处理透明渐变
                    float scale = (float) overallXScroll / height;
                    float alpha = (255 * scale);
                    lltSearch.setBackgroundColor(Color.argb((int) alpha, 193, 154, 59));
                    mTextView.setTextColor(Color.argb((int) alpha, 255, 255, 255));
                } else {
                    lltSearch.setBackgroundColor(Color.argb(255, 193, 154, 59));
                    mTextView.setTextColor(Color.argb(255, 255, 255, 255));

                }


            }
        };
    }

    @Override
    public void rootViewRun() {


    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public String getRootViewName() {
        return "默认排序";
    }

    @Override
    public int getRootViewResId() {
        return R.layout.fragment_meet_you;
    }
}
