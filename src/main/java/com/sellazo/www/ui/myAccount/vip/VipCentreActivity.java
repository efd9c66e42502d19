/*
 * Shows the member's VIP summary (avatar, level badge, name, pending capital, points and
 * red-packet pool), fetched from UserProvider.vipinfo on every resume, and sends header and row
 * taps to the record, points-exchange and privilege screens. The red-packet dialog checks the
 * amount and trade password against the limits, pool and days stored by the last successful fetch,
 * then calls UserProvider.vipextract. On success it switches the same dialog to its success panel
 * through the dialog view fields and fetches the summary again. Those fields are reassigned each
 * time a dialog opens, so a success updates the most recently opened one.
 */
package com.sellazo.www.ui.myAccount.vip;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellazo.www.R;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.base.network.BasicAsyncTask;
import com.sellazo.www.entity.response.Vipextract;
import com.sellazo.www.entity.response.Vipinfo;
import com.sellazo.www.network.UserProvider;

import www.thl.com.commonbase.imageloader.ImageLoaderUtils;
import www.thl.com.ui.dialog.BootomDialog;
import www.thl.com.utils.ToastUtils;

@SuppressLint("StaticFieldLeak")
public class VipCentreActivity extends BaseActivity implements View.OnClickListener {
    private ImageView personal_icon;
    private ImageView iv_level;
    private TextView username;
    private TextView tv_daishoubenjin;
    private TextView tv_jifen;
    private TextView hongbao;

    /**
     * Both stay empty until a fetch succeeds; an empty url keeps the privilege rows from opening
     * MemberCentreActivity.
     */
    private String url = "";
    private String description = "";

    /**
     * Created in initController and used by both network tasks.
     */
    private UserProvider userProvider;

    @Override
    public void initView() {
        setContentView(R.layout.activity_vip_centre);

        View header_back = getWindow().getDecorView().findViewById(R.id.header_back);
        header_back.setOnClickListener(this);

        TextView header_title = getWindow().getDecorView().findViewById(R.id.header_title);
        TextView header_right_btn = getWindow().getDecorView().findViewById(R.id.header_right_btn);

        header_title.setText("VIP中心");
        header_right_btn.setText("VIP记录");
        header_right_btn.setOnClickListener(this);
        header_right_btn.setVisibility(View.VISIBLE);
        findViewById(R.id.llt_jifenduihuan).setOnClickListener(this);

        findViewById(R.id.llt_duihuanhongbao).setOnClickListener(this);

        findViewById(R.id.chakanquanyi).setOnClickListener(this);

        personal_icon = (ImageView) findViewById(R.id.personal_icon);
        iv_level = (ImageView) findViewById(R.id.iv_level);
        username = (TextView) findViewById(R.id.username);
        tv_daishoubenjin = (TextView) findViewById(R.id.tv_daishoubenjin);
        tv_jifen = (TextView) findViewById(R.id.tv_jifen);
        hongbao = (TextView) findViewById(R.id.hongbao);

    }

    @Override
    public void initController() {
        userProvider = new UserProvider(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume keeps the figures current after returning from the record or
        // exchange screens.
        getData();
    }

    private void getData() {
        // Runs on the thread pool executor, so it may run alongside the extraction task.
        new BasicAsyncTask<Vipinfo>(this,"",true){

            @Override
            public Vipinfo handler() {
                return userProvider.vipinfo();
            }

            @Override
            public void requestSucceed(Vipinfo vipinfo) {
                // A null response or result changes nothing; llt_huiyuan only gets its click
                // listener after a fetch succeeds.
                if (null == vipinfo || null == vipinfo.result) return;
                findViewById(R.id.llt_huiyuan).setOnClickListener(VipCentreActivity.this);

                ImageLoaderUtils.loadHeadImage(VipCentreActivity.this, personal_icon, vipinfo.result.avatar);
                int level = vipinfo.result.level;
                // The cast drops any fraction, so a limit of 9.9 becomes 9; these limits replace
                // the defaults of 0 and 500.
                minPrice = (int) vipinfo.result.pool2bag_min;
                maxPrice = (int) vipinfo.result.pool2bag_max;

                username.setText(vipinfo.result.username);
                tv_daishoubenjin.setText(vipinfo.result.pending_capital  + "");
                tv_jifen.setText(vipinfo.result.points + "");

                // hongbaoValues is kept as text. The confirm button parses it as a number and does
                // nothing until it holds a numeric string.
                hongbaoValues = vipinfo.result.red_bag;
                // Kept as text for the dialog's validity tip.
                pool_days = vipinfo.result.pool_days +"";
                hongbao.setText("￥" + hongbaoValues);

                showLevelIcon(level);
                url = vipinfo.result.description_url;
                description = vipinfo.result.description;

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Levels 0 to 8 each map to one badge; any other value leaves the previous background
     * unchanged.
     */
    private void showLevelIcon(int level) {
        if (level == 0) {
            iv_level.setBackgroundResource(R.drawable.img_huiyuan_putong);
        } else if (level == 1) {
            iv_level.setBackgroundResource(R.drawable.img_huiyuan_heitie);
        } else if (level == 2) {
            iv_level.setBackgroundResource(R.drawable.img_huiyuan_qingtong);
        } else if (level == 3) {
            iv_level.setBackgroundResource(R.drawable.img_huiyuan_baiyin);
        } else if (level == 4) {
            iv_level.setBackgroundResource(R.drawable.img_huiyuan_huanjin);
        } else if (level == 5) {
            iv_level.setBackgroundResource(R.drawable.img_huiyuan_bojin);
        } else if (level == 6) {
            iv_level.setBackgroundResource(R.drawable.img_huiyuan_zhuanzhi);
        } else if (level == 7) {
            iv_level.setBackgroundResource(R.drawable.img_huiyuan_huangguan);
        } else if (level == 8) {
            iv_level.setBackgroundResource(R.drawable.img_huiyuan_zhizun);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;

            case R.id.header_right_btn:
                Intent intent = new Intent(this, VipRecordActivity.class);
                startActivity(intent);
                break;

            case R.id.llt_jifenduihuan:
                Intent intent1 = new Intent(this, VipIntegralActivity.class);
                startActivity(intent1);
                break;

            case R.id.llt_duihuanhongbao:
                showDialogDHHB();
                break;

            // Both rows open the privilege page; the return skips everything while no fetch has
            // filled url.
            case R.id.llt_huiyuan:
            case R.id.chakanquanyi:
                if (TextUtils.isEmpty(url)) return;
                Intent intentMemberCentreActivity = new Intent(this, MemberCentreActivity.class);
                intentMemberCentreActivity.putExtra("url", url);
                intentMemberCentreActivity.putExtra("privilege_url", description);
                startActivity(intentMemberCentreActivity);
                break;

            default:
                break;
        }
    }

    /**
     * Pool, days and limits are written by getData and read by the dialog; the view fields below
     * are rebound each time a dialog is built and read by vipextract's success callback.
     */
    private String hongbaoValues = "";
    private String pool_days = "";
    private int maxPrice = 500;
    private int minPrice = 0;
    private View llt_chenggong;
    private TextView txt_title;
    private View llt_content;
    private View btn_pos;
    private TextView dialog_tip;
    private TextView dialog_title;

    /**
     * Builds a fresh dialog on every tap, using the values from the last fetch.
     */
    private void showDialogDHHB() {
        final View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_tiquhongbao, null);
        TextView dialog_tv_hongbao = inflate.findViewById(R.id.dialog_tv_hongbao);
        TextView tv_tip = inflate.findViewById(R.id.tv_tip);
        dialog_title = inflate.findViewById(R.id.tv_dialog_msg);
        dialog_tip = inflate.findViewById(R.id.tv_dialog_tip);
        txt_title = inflate.findViewById(R.id.txt_title);
        txt_title.setText("提取红包");
        llt_chenggong = inflate.findViewById(R.id.llt_chenggong);
        llt_content = inflate.findViewById(R.id.llt_content);
        btn_pos = inflate.findViewById(R.id.btn_pos);
        final EditText dialog_ev_amount = inflate.findViewById(R.id.dialog_ev_amount);
        final EditText dialog_ev_trade_password = inflate.findViewById(R.id.dialog_ev_trade_password);
        dialog_tv_hongbao.setText("¥ " + hongbaoValues);
        tv_tip.setText("提取后有效期" + pool_days  +"天");

        // The hint shows the limits as they stand when the dialog opens, e.g. the defaults 0 and
        // 500 before any fetch.
        dialog_ev_amount.setHint(minPrice + "元起提，最高" + maxPrice + "元");

        final BootomDialog dialog = new BootomDialog(this).builder(inflate);

        dialog_ev_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // A leading zero is stripped, so "05" becomes "5" and "0.5" becomes ".5",
                    // which still parses; a lone "0" is kept. setText fires this watcher again
                    // with the new text.
                    if (s.toString().length() > 1 && s.toString().subSequence(0, 1).equals("0")) {
                        dialog_ev_amount.setText(s.toString().substring(1, s.length()));
                    } else {
                        // Input above the maximum is rewritten to it. Input below the minimum is
                        // rewritten only when another digit would pass the maximum. With a minimum
                        // of 10 and a maximum of 500, "600" becomes "500" and "5" is left as typed.
                        // Empty or non-numeric text throws here, and the exception is swallowed.
                        double amount = Double.parseDouble(s.toString());
                        if (amount < minPrice && amount * 10 > maxPrice) {
                            dialog_ev_amount.setText("" + minPrice);
                            ToastUtils.showShort("红包金额不能小于最低提取金额："+ minPrice + "元");
                        }else if (amount > maxPrice){
                            dialog_ev_amount.setText("" + maxPrice);
                            ToastUtils.showShort("红包金额不能大于最高提取金额："+ maxPrice + "元");
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //确定按钮
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order (pool, minimum, maximum, password presence, password
                // length), and the first one that fails shows its toast and stops. With a pool of
                // 100, a minimum of 10 and a maximum of 500, an amount of 200 fails the pool
                // check.
                if (null != dialog_ev_amount & null != dialog_ev_trade_password) {
                    String amount = dialog_ev_amount.getText().toString();
                    if (TextUtils.isEmpty(amount)) {
                        ToastUtils.showShort("请输入红包金额");
                        return;
                    }

                    double v1 = Double.parseDouble(amount);

                    double pool;
                    try {
                        pool = Double.parseDouble(hongbaoValues);
                    } catch (Exception e) {
                        return;
                    }

                    if (v1 > pool) {
                        ToastUtils.showShort("红包金额不能大于红包池金额");
                        return;
                    }

                    if (v1 < minPrice) {
                        ToastUtils.showShort("红包金额不能小于最低提取金额："+ minPrice + "元");
                        return;
                    }

                    if (v1 > maxPrice) {
                        ToastUtils.showShort("红包金额不能大于最高提取金额："+ maxPrice + "元");
                        return;
                    }

                    String trade_password = dialog_ev_trade_password.getText().toString();
                    if (TextUtils.isEmpty(trade_password)) {
                        ToastUtils.showShort("请输入交易密码");
                        return;
                    }

                    // Passwords shorter than 6 characters are rejected; exactly 6 passes.
                    if (trade_password.length() < 6) {
                        ToastUtils.showShort("交易密码大于6位");
                        return;
                    }

                    // The amount is sent as the typed text, e.g. ".5", not as the parsed number.
                    vipextract(amount, trade_password);
                }
            }
        });

        //取消按钮
        inflate.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * The dialog stays open during the request; on success its input panel is replaced by the
     * success panel.
     */
    private void vipextract(final String amount, final String trade_password) {

        new BasicAsyncTask<Vipextract>(this, "正在兑换") {
            @Override
            public Vipextract handler() {
                return userProvider.vipextract(amount,trade_password);
            }

            @Override
            public void requestSucceed(Vipextract vipextract) {
                // A null response or result leaves the dialog in its input state.
                if (null == vipextract || null == vipextract.result) return;
                    txt_title.setText("提示");
                    dialog_tip.setText("请在" + vipextract.result.pool_days +"天内使用");
                    // The extracted amount is wrapped in a red font tag and rendered with
                    // Html.fromHtml.
                    dialog_title.setText(Html.fromHtml("已成功提取"+"<font  color=\"#ec1927\">" + vipextract.result.amount + "</font>"+"红包"));
                    llt_chenggong.setVisibility(View.VISIBLE);
                    llt_content.setVisibility(View.GONE);
                    // Hiding the confirm button stops the same dialog from submitting again;
                    // tv_close still dismisses it.
                    btn_pos.setVisibility(View.GONE);

                    // Fetches again so the pool, points and limits reflect the extraction.
                    getData();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
