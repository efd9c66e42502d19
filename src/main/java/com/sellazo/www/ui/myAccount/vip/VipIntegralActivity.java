/*
 * Shows a two-column grid of goods that can be bought with points, with the user's point balance
 * at the top, and lets the user pick a quantity in a bottom dialog and submit the exchange. The
 * RefreshRecyclerViewBase subclass built in initController asks BLUser for each page. It copies
 * the balance from each VipGoodslist response into points and binds each goods card, and tapping a
 * card opens showDHDialog. The dialog checks the balance against the unit price and keeps the
 * quantity field inside stock and per-user limits. Its confirm button calls vipGoodsconvert, whose
 * success callback rewrites the dialog through fields that showDHDialog set, then reloads the
 * list.
 */
package com.sellazo.www.ui.myAccount.vip;

import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sellazo.www.R;
import com.sellazo.www.base.RefreshRecyclerViewBase;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.base.network.BasicAsyncTask;
import com.sellazo.www.base.network.ListResponse;
import com.sellazo.www.entity.response.VipGoodsconvert;
import com.sellazo.www.entity.response.VipGoodslist;
import com.sellazo.www.network.BLUser;
import com.sellazo.www.network.UserProvider;

import www.thl.com.commonbase.adapter.RecycleHolder;
import www.thl.com.commonbase.imageloader.ImageLoaderUtils;
import www.thl.com.ui.dialog.BootomDialog;
import www.thl.com.utils.ConvertUtils;
import www.thl.com.utils.ScreenUtils;
import www.thl.com.utils.ToastUtils;

public class VipIntegralActivity extends BaseActivity implements View.OnClickListener {

    /**
     * List helper created in initController; vipGoodsconvert calls refreshing() on it after a
     * successful exchange, so it must exist before any dialog is confirmed.
     */
    private RefreshRecyclerViewBase mRefreshRecyclerViewBase;
    private TextView tv_keyongjifen;
    private BLUser blUser;
    /**
     * Balance parsed from the latest list response; it starts at 0, so showDHDialog refuses every
     * exchange until a response has set it.
     */
    private int points = 0;
    /**
     * The dialog views in the fields below are reassigned each time showDHDialog runs, so the
     * async success callback always writes into the most recently opened dialog.
     */
    private TextView dialog_tip;
    private TextView dialog_title;
    /**
     * Goods title of the open dialog, used to build the success text.
     */
    private String titleMsg;

    /**
     * Quantity text captured when confirm is pressed, used for the success text when the server
     * does not return a count.
     */
    private String count2;
    private TextView txt_title;
    private View llt_chenggong;
    private View llt_content;
    private View btn_pos;
    private View no_record_ll;

    /**
     * Hidden together with the list when there are no items, and shown again otherwise, by
     * showCount.
     */
    private SmartRefreshLayout mSmartRefreshLayout;

    @Override
    public void initView() {
        setContentView(R.layout.activity_vip_integral);
        getWindow().getDecorView().findViewById(R.id.header_back).setOnClickListener(this);
        TextView titleView = (TextView) getWindow().getDecorView().findViewById(R.id.header_title);
        TextView btn = (TextView) getWindow().getDecorView().findViewById(R.id.header_right_btn);
        titleView.setText("积分");
        btn.setText("积分记录");
        btn.setOnClickListener(this);
        btn.setVisibility(View.VISIBLE);
        tv_keyongjifen = (TextView) findViewById(R.id.tv_keyongjifen);

        // Empty-state view stays hidden until showCount reports the first page size.
        no_record_ll = getWindow().getDecorView().findViewById(R.id.no_record_ll);

        mSmartRefreshLayout = (SmartRefreshLayout) getWindow().getDecorView().findViewById(R.id.SmartRefreshLayout);

        no_record_ll.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back: /*返回*/
                finish();
                break;
            case R.id.header_right_btn:
                startActivity(new Intent(this,IntegralRecordActivity.class));
                break;
        }
    }

    @Override
    public void initController() {
        blUser = BLUser.getInstance();
        // Card width is half the screen after a 12dp gap, and image height is 0.76 of that; e.g. a
        // 1080px screen with dp2px(12)=36 gives (1080-36)/2=522 and (int)(522*0.76)=396.
        int mWidth = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(12)) / 2;
        // Declared final so the anonymous list subclass can read it in convertData.
        final int mHeight = (int) (mWidth * 0.76);

        mRefreshRecyclerViewBase = new RefreshRecyclerViewBase<VipGoodslist.ListBean>(this, getWindow().getDecorView()) {

            @Override
            protected RecyclerView.LayoutManager getLinearLayoutManager() {
                // Two items per row, matching the half-screen width computed above.
                return new GridLayoutManager(VipIntegralActivity.this, 2);
            }

            @Override
            protected void itemOnClick(View v, VipGoodslist.ListBean vipViewBean) {
                showDHDialog(vipViewBean);
            }

            @Override
            protected void showAllData(ListResponse listResponse) {
                // Only VipGoodslist responses carry the balance; points keeps the parsed value
                // that showDHDialog compares against prices, and the label shows the raw string.
                if (listResponse instanceof VipGoodslist) {
                    String pointsString = ((VipGoodslist) listResponse).result.points;
                    points = Integer.parseInt(pointsString);
                    tv_keyongjifen.setText(pointsString);
                }

            }

            @Override
            protected void showCount(int currentDataSize) {
                // Switches between the list and the empty-state view based on how many items are
                // now loaded.
                if (currentDataSize > 0) {
                    no_record_ll.setVisibility(View.GONE);
                    mSmartRefreshLayout.setVisibility(View.VISIBLE);
                } else {
                    no_record_ll.setVisibility(View.VISIBLE);
                    mSmartRefreshLayout.setVisibility(View.GONE);
                }
            }

            @Override
            protected void adapterViewRun(String action, int page) {
                // Action and page come from the base class, which decides whether this is a
                // refresh or a further page.
                blUser.VipGoodslist(action, page);/*获取可兑换商品列表*/
            }

            @Override
            protected int getItemLayout() {
                return R.layout.item_vip_jifen;
            }

            @Override
            protected void convertData(RecycleHolder helper, VipGoodslist.ListBean item, int position) {
                /*获取数据填充*/
                if (item == null) {
                    return;
                }
                // When isDestroy is true the row is left unbound, so no image load starts for a
                // closed screen.
                if (isDestroy) {
                    return;
                }
                ImageView imageView = (ImageView) helper.findView(R.id.iv_vip_jifen);/*动态设置imageView的长宽*/
                // Every card image gets the same fixed height from mHeight, keeping rows aligned
                // whatever the source image size.
                ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = mHeight;

                imageView.setLayoutParams(lp);
                ImageLoaderUtils.loadImage(VipIntegralActivity.this, imageView, item.img_url);/*图片url*/

                helper.setText(R.id.tv_vip_jifen, item.title);/*商品名*/
                int vip_price = item.vip_price;
                helper.setText(R.id.tv_vip_price, vip_price + "");

                String price = item.price;
                TextView tv_vip_price2 = (TextView) helper.findView(R.id.tv_vip_price2);/*原价*/
                // Compares the price string with vip_price written as an integer: price "100" with
                // vip_price 100 hides the original price, while "120" is shown struck through.
                if (price.equals(vip_price + "")) {
                    tv_vip_price2.setVisibility(View.GONE);
                } else {
                    tv_vip_price2.setVisibility(View.VISIBLE);
                    tv_vip_price2.setText(price);
                    // setFlags replaces all paint flags, so only strike-through and anti-aliasing
                    // remain set.
                    tv_vip_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);  /*中划线*/
                }

            }
        };


    }

    /**
     * Opens the exchange dialog for one goods item, or shows a toast instead when the item is null
     * or the balance cannot cover one unit.
     */
    private void showDHDialog(final VipGoodslist.ListBean data) {
        int tempPoints = points;
        // A null item or a balance of zero or less ends here with the "not enough points" toast.
        if (data == null || tempPoints < 1) {
            ToastUtils.showShort("积分不足，无法购买");
            return;
        }

        // Compares the price of a single unit with the balance; the total for larger quantities is
        // only recomputed inside the quantity watcher.
        if (data.vip_price > tempPoints) {
            ToastUtils.showShort("积分不足，无法购买");
        } else {
            View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_jifenduihuan, null);
            final BootomDialog bootomDialog = new BootomDialog(this);

            // Stored in fields rather than locals so vipGoodsconvert's success callback can change
            // the dialog text and panes.
            dialog_title = (TextView) inflate.findViewById(R.id.tv_dialog_msg);
            dialog_tip = (TextView) inflate.findViewById(R.id.tv_dialog_tip);
            txt_title = (TextView) inflate.findViewById(R.id.txt_title);
            txt_title.setText("积分兑换");

            llt_chenggong = inflate.findViewById(R.id.llt_chenggong);
            llt_content = inflate.findViewById(R.id.llt_content);
            btn_pos = inflate.findViewById(R.id.btn_pos);

            TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);
            TextView tv_jifen = (TextView) inflate.findViewById(R.id.tv_jifen);
            TextView tv_my_jifen = (TextView) inflate.findViewById(R.id.tv_my_jifen);
            final EditText et_shuliang = (EditText) inflate.findViewById(R.id.et_shuliang);

            TextView tv_shengyu = (TextView) inflate.findViewById(R.id.tv_shengyu);
            final TextView tv_suoxujifen = (TextView) inflate.findViewById(R.id.tv_suoxujifen);


            tv_name.setText(data.title);
            tv_jifen.setText(data.vip_price + "积分");
            tv_my_jifen.setText(points + "积分");
            // Quantity starts at 1, so the required-points label starts at one unit's price.
            et_shuliang.setText("1");
            tv_shengyu.setText("剩余" + data.avail_count + "件");
            tv_suoxujifen.setText(data.vip_price + "积分");

            // Concatenating with "" turns a null title into the text "null" rather than leaving
            // titleMsg null.
            titleMsg = data.title + "";
            bootomDialog.builder(inflate).show();

            View view = inflate.findViewById(R.id.tv_close);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bootomDialog.dismiss();
                }
            });

            // Keeps the quantity text a whole number from 1 up to the stock count and updates the
            // total; each setText here re-enters this watcher with the new text.
            et_shuliang.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // A leading zero is stripped and the watcher re-runs: "05" becomes "5"; a lone
                    // "0" is too short for this branch and is reset to "1" below.
                    if (s.toString().length() > 1) {
                        String startStr = s.toString().subSequence(0, 1) + "";
                        if (startStr.equals("0")) {
                            et_shuliang.setText(s.toString().substring(1, s.length()));
                            return;
                        }
                    }
                    // Empty text is immediately replaced with "1", so the field is never left
                    // blank.
                    if (TextUtils.isEmpty(s)) {
                        et_shuliang.setText("1");
                    } else {
                        int i = Integer.parseInt(s.toString());
                        if (i < 1) {
                            et_shuliang.setText("1");
                        } else {
                            // Total points for the chosen quantity, e.g. vip_price 200 and
                            // quantity 3 give 600.
                            int jifen = data.vip_price * i;
                            int avail_count = data.avail_count;
                            // A quantity above the remaining stock is replaced by the stock count
                            // when any stock remains, which re-runs this watcher with the clamped
                            // value.
                            if (i > avail_count) {
                                if (avail_count > 0) {
                                    et_shuliang.setText(avail_count + "");
                                }
                                // When avail_count is 0 the text is not changed, so only the toast
                                // appears and the total label keeps its previous value.
                                ToastUtils.showShort("剩余可购买数量不足");
                            } else {
                                tv_suoxujifen.setText(jifen + "积分");
                            }
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // Decrements by one but never below 1; text that does not parse as an integer is
            // ignored.
            inflate.findViewById(R.id.minus_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String s = et_shuliang.getText() + "";
                    if (TextUtils.isEmpty(s)) {
                        et_shuliang.setText("1");
                    } else {
                        try {
                            int i = Integer.parseInt(s);
                            if (i > 1) {
                                et_shuliang.setText(i - 1 + "");
                            }
                        } catch (Exception e) {
                        }

                    }
                }
            });

            // Increments while below limit_peruser; e.g. with a limit of 2, 1 becomes 2, and
            // pressing again at 2 shows the limit toast. The stock cap is then applied by the text
            // watcher.
            inflate.findViewById(R.id.plus_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String s = et_shuliang.getText() + "";
                    if (TextUtils.isEmpty(s)) {
                        et_shuliang.setText("1");
                    } else {
                        try {
                            int i = Integer.parseInt(s);
                            if (i < data.limit_peruser || data.limit_peruser == 0) {     /*限购==0  无限制*/
                                et_shuliang.setText((i + 1) + "");
                            } else {
                                ToastUtils.showShort("限购数量为" + data.limit_peruser);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            });

            /*点击确认 */
            inflate.findViewById(R.id.btn_pos).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // count2 is saved before the request so the success callback can show the
                    // quantity that was sent.
                    count2 = et_shuliang.getText() + "";
                    vipGoodsconvert(bootomDialog, data.id, et_shuliang.getText() + "");

                }

            });
        }
    }

    /**
     * Sends the exchange for item id and quantity text through UserProvider inside a
     * BasicAsyncTask showing a progress message, and updates the open dialog when requestSucceed
     * gets a result.
     */
    private void vipGoodsconvert(final BootomDialog bootomDialog, final String id, final String count) {
        final UserProvider userProvider = new UserProvider(this);

        new BasicAsyncTask<VipGoodsconvert>(this, "正在兑换") {

            @Override
            public VipGoodsconvert handler() {
                VipGoodsconvert vipGoodsconvert = userProvider.vipGoodsconvert(id, count);
                return vipGoodsconvert;
            }

            @Override
            public void requestSucceed(VipGoodsconvert vipGoodsconvert) {

                // A null response or null result list leaves the dialog unchanged, with the
                // confirm button still visible.
                if (vipGoodsconvert == null || vipGoodsconvert.result == null) {

                } else {
                    if (vipGoodsconvert != null && vipGoodsconvert.result != null && vipGoodsconvert.result.size() > 0) {
                        // A returned count of 1 shows just the title; any other count shows "title
                        // X quantity" using count2. Html.fromHtml interprets any markup in the
                        // title.
                        if (vipGoodsconvert.result.get(0).count == 1) {

                            dialog_tip.setText(Html.fromHtml(titleMsg));

                        } else {
                            dialog_tip.setText(Html.fromHtml(titleMsg + "X" + count2));

                        }
                        dialog_title.setText("已成功兑换");

                    } else {
                        // With an empty result list the locally captured count2 decides whether
                        // the quantity suffix is added.
                        if (count2.equals("1")) {

                            dialog_tip.setText(Html.fromHtml(titleMsg));

                        } else {
                            dialog_tip.setText(Html.fromHtml(titleMsg + "X" + count2));

                        }
                        dialog_title.setText("已成功兑换");
                    }
                    /*这里成功之后进行更新*/
                    txt_title.setText("提示");
                    // Reloads the list so the balance and stock shown on the page are fetched
                    // again after the exchange.
                    mRefreshRecyclerViewBase.refreshing();

                    // Switches the dialog to its success pane and hides the confirm button, so the
                    // same dialog cannot submit the exchange again.
                    llt_chenggong.setVisibility(View.VISIBLE);
                    llt_content.setVisibility(View.GONE);

                    btn_pos.setVisibility(View.GONE);

                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


    }


}
