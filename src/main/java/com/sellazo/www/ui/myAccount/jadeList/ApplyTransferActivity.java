/*
 * Screen where a user offers part of a held claim for transfer. Each resume fetches the claim's
 * transferable amounts and rates from UserProvider, fills the form and stores the auto-buy flag.
 * Changing the share count or the discount picker sends a recalculation request, and the latest
 * reply refreshes the price, rate, fee and net amount. Confirming checks the count and the
 * agreement box, may warn about auto-buy, asks for the trade password in a bottom dialog, then
 * submits the transfer and opens the success screen. The share limit, claim id and link URLs
 * loaded on resume are fields that these later steps read.
 */
package com.sellazo.www.ui.myAccount.jadeList;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.sellazo.www.R;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.base.network.BasicAsyncTask;
import com.sellazo.www.base.network.HttpBaseResponse;
import com.sellazo.www.entity.response.DebtJadeApply;
import com.sellazo.www.entity.response.DebtJadeApplyCalc;
import com.sellazo.www.network.UserProvider;
import com.sellazo.www.ui.WebViewActivity;
import com.sellazo.www.ui.myAccount.AutoBuyActivity;
import com.sellazo.www.ui.myAccount.changepass.ChangeTKOneActivity;

import java.util.ArrayList;
import java.util.List;

import www.thl.com.ui.dialog.BootomDialog;
import www.thl.com.ui.dialog.ComonDialog;
import www.thl.com.utils.SharedPreferencesUtils;
import www.thl.com.utils.ToastUtils;

/**
 * 申请转让
 */
public class ApplyTransferActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read-only outputs. The available amount, available shares, per-share interest and the two
     * rate tips are set only by the load, while the price, rate, amount, fee, net amount and
     * capital tip are refilled by both the load and each recalculation.
     */
    private TextView kezhuanjine,// 可转金额
            kezhuanfene,// 可转份额
            yingjilirun,// 每份未赚利息
            tip_zherangbili,// 折让比例范围提示
            zhuanrangdanjia,// 转让单价
            fabuhoujinnianlilv,// 发布后年化利率
            zhuanrangjine,// 转让金额
            yujizhuanrangshouxufei,// 预计转让手续费
            tip_shouxufei,// 转让手续费率提示
            yujishishoujine,// 预计实收金额
            tip_shishoujine;// 转让前本金提示


    /**
     * Free text; the watcher clamps it to the range 1 to user_avail_count once that limit is above
     * zero.
     */
    private EditText etNum;// 转让份数
    /**
     * Agreement checkbox; zhuanrang refuses to go on unless it is checked.
     */
    private CheckBox tongyi;

    private UserProvider userProvider;
    /**
     * Sent with the load and recalculation requests; the submit uses jade_invest_id instead.
     */
    private String id="";// 债权id
    /**
     * Filled from the load response and used by the submit and by the success screen; it stays
     * null until the first load succeeds.
     */
    private String jade_invest_id;// 债权id
    /**
     * Upper limit of the share count, held as server text and parsed on each keystroke. Before
     * loading it is "0", which turns off the watcher's clamping.
     */
    private String user_avail_count="0";

    /**
     * Filled by the load; the rule and agreement buttons do nothing while these are null or empty.
     */
    private String agreement_url,app_rule_url;
    private TextView zherangbili;// 折让比例
    /**
     * False until the first onResume, so only the first load passes a loading message.
     */
    private boolean isLoad=false;
    /**
     * Incremented by each calc call; a reply is shown only if its captured number still matches
     * this value.
     */
    private int calcSeq=0;

    @Override
    public void initView() {
        setContentView(R.layout.activity_apply_transfer);
        kezhuanjine = (TextView) findViewById(R.id.kezhuanjine);
        kezhuanfene = (TextView) findViewById(R.id.kezhuanfene);
        yingjilirun = (TextView) findViewById(R.id.yingjilirun);
        tip_zherangbili = (TextView) findViewById(R.id.tip_zherangbili);
        zhuanrangdanjia = (TextView) findViewById(R.id.zhuanrangdanjia);
        fabuhoujinnianlilv = (TextView) findViewById(R.id.fabuhoujinnianlilv);
        zhuanrangjine = (TextView) findViewById(R.id.zhuanrangjine);
        yujizhuanrangshouxufei = (TextView) findViewById(R.id.yujizhuanrangshouxufei);
        tip_shouxufei = (TextView) findViewById(R.id.tip_shouxufei);
        yujishishoujine = (TextView) findViewById(R.id.yujishishoujine);
        tip_shishoujine = (TextView) findViewById(R.id.tip_shishoujine);
        etNum = (EditText)findViewById(R.id.num);
        zherangbili = (TextView) findViewById(R.id.zherangbili);
        findViewById(R.id.llt_zherangbili).setOnClickListener(this);// 折让比例

        etNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (TextUtils.isEmpty(s)){
                        return;
                    }
                    // Parsing runs inside the try, so text that is not a number or that exceeds
                    // the int range is ignored here and no recalculation starts.
                    int num = Integer.parseInt(s.toString());
                    // Out-of-range values are replaced rather than sent: setText re-enters this
                    // watcher with the clamped text, and that second pass reaches calc. For
                    // example, with 10 available, typing 15 sets "10", and the next pass calls
                    // calc with 10. With a limit of 0, any value goes straight to calc.
                    if (num < 1 && Integer.parseInt(user_avail_count)>0 ) {
                        etNum.setText("1");
                    } else if (num > Integer.parseInt(user_avail_count) && Integer.parseInt(user_avail_count)>0 ) {
                        etNum.setText(""+user_avail_count);
                    } else {
                        calc();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The discount label is set only by the picker, so each selection starts one
        // recalculation.
        zherangbili.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calc();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tongyi = ((CheckBox) findViewById(R.id.tongyi));

        findViewById(R.id.minus).setOnClickListener(this);
        findViewById(R.id.add).setOnClickListener(this);
        findViewById(R.id.tianruquanbu).setOnClickListener(this);
        findViewById(R.id.querenzhuanrang).setOnClickListener(this);
        findViewById(R.id.zhuanrangguize).setOnClickListener(this);
        findViewById(R.id.zhuanrangxieyi).setOnClickListener(this);
        findViewById(R.id.header_back).setOnClickListener(this);

        // Created here because onResume, which runs after initView, needs it for the load.
        userProvider = new UserProvider(this);

        Intent intent = getIntent();
        if (intent != null){
            // Prefixing "" turns a missing extra into the text "null" rather than a null
            // reference.
            id=""+intent.getStringExtra("id");
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void calc() {
        String num=etNum.getText().toString();
        String zherang=zherangbili.getText().toString().equals("") ? "0":zherangbili.getText().toString().replace("%","");
        if (TextUtils.isEmpty(num)){
            return;
        }
        // Every keystroke or discount change starts its own request on the thread pool, so
        // responses may arrive out of order; only the latest request updates the display.
        final int seq=++calcSeq;
        new BasicAsyncTask<DebtJadeApplyCalc>(ApplyTransferActivity.this,false) {
            @Override
            public DebtJadeApplyCalc handler() {
                return userProvider.DebtJadeApplyCalc(id,zherang,num);
            }

            @Override
            public void requestSucceed(DebtJadeApplyCalc debtJadeApplyCalc) {
                if (!isDestroy && seq==calcSeq){
                    fabuhoujinnianlilv.setText(debtJadeApplyCalc.result.pure_apr+"%");
                    zhuanrangjine.setText(debtJadeApplyCalc.result.amount);
                    yujizhuanrangshouxufei.setText(debtJadeApplyCalc.result.fee);
                    yujishishoujine.setText(""+debtJadeApplyCalc.result.real_receive);// 预计实收金额
                    zhuanrangdanjia.setText(debtJadeApplyCalc.result.per_need_amount);
                    tip_shishoujine.setText("（转让前本金" + debtJadeApplyCalc.result.capital + "）");// 转让前本金
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    protected void onResume() {
        super.onResume();
        new BasicAsyncTask<DebtJadeApply>(ApplyTransferActivity.this,isLoad?"":"正在加载数据") {
            @Override
            public DebtJadeApply handler() {
                return userProvider.DebtJadeApply(id);
            }

            @Override
            public void requestSucceed(DebtJadeApply debtJadeApply) {
                kezhuanjine.setText(debtJadeApply.result.user_avail_amount);
                // Stored before etNum is set below, so the watcher clamps against the new limit.
                user_avail_count=debtJadeApply.result.user_avail_count;
                kezhuanfene.setText(user_avail_count);// 可转份额
                // Resets the count to 1 on each load; through the watcher this starts a calc with
                // the current discount.
                etNum.setText("1");// 转让份数
                yingjilirun.setText(debtJadeApply.result.per_back_interest+"/份");// 每份未赚利息
                tip_zherangbili.setText("（"+ debtJadeApply.result.debt_off_rate_min+"%-"+ debtJadeApply.result.debt_off_rate_max+"%，可精确至0.1%，默认0%为不折让）");// 折让比例范围
                zhuanrangdanjia.setText(debtJadeApply.result.per_need_amount);// 转让单价
                fabuhoujinnianlilv.setText(debtJadeApply.result.pure_apr+"%");// 发布后年化利率
                tip_shouxufei.setText("（转让手续费率"+debtJadeApply.result.fee_rate+"%）");// 转让手续费率
                zhuanrangjine.setText(debtJadeApply.result.amount);// 转让金额
                yujizhuanrangshouxufei.setText(debtJadeApply.result.fee);// 预计转让手续费
                yujishishoujine.setText(debtJadeApply.result.real_receive);// 预计实收金额
                jade_invest_id=debtJadeApply.result.jade_invest_id;// 债权id

                // Only the text "1" counts as on. It is saved so that zhuanrang can read it later
                // without another request.
                boolean autojade=debtJadeApply.result.auto_is_on.equals("1");
                SharedPreferencesUtils.saveBoolean(ApplyTransferActivity.this,"autojade",autojade);

                tip_shishoujine.setText("（转让前本金" + debtJadeApply.result.capital + "）");// 转让前本金
                agreement_url=debtJadeApply.result.agreement_url;// 转让协议
                app_rule_url=debtJadeApply.result.rule_url;// 转让规则
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Set right after the task starts, so the flag changes before the first reply arrives.
        isLoad=true;
    }

    /**
     * Built on the first discount click and reused afterwards, together with its option list.
     */
    private OptionsPickerView mOptionsPickerView;
    private List<String> data;

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.header_back:
                finish();
                break;
            case R.id.add:
                // Empty text counts as 0, and the new value passes through the watcher. For
                // example, minus from 1 gives "0", which is reset to "1", and add past the limit
                // is reset to the limit.
                etNum.setText(""+((Integer.parseInt(TextUtils.isEmpty(etNum.getText().toString()) ? "0" : etNum.getText().toString())) + 1));
                break;
            case R.id.minus:
                etNum.setText(""+((Integer.parseInt(TextUtils.isEmpty(etNum.getText().toString()) ? "0" : etNum.getText().toString())) - 1));
                break;
            case R.id.tianruquanbu:
                // Fills in the whole available count; the watcher then recalculates.
                if (!TextUtils.isEmpty(user_avail_count)){
                    etNum.setText(user_avail_count);
                }
                break;
            case R.id.querenzhuanrang:
                zhuanrang();
                break;
            case R.id.zhuanrangguize:
                if (!TextUtils.isEmpty(app_rule_url)){
                    Intent intent = new Intent(ApplyTransferActivity.this, WebViewActivity.class);
                    intent.putExtra("url",app_rule_url);
                    intent.putExtra("title","转让规则");
                    startActivity(intent);
                }
                break;
            case R.id.llt_zherangbili:
                // 折让比例
                if(mOptionsPickerView == null){
                    // Builds 52 options from 0% to 5.1% in steps of 0.1. Zero shows as "0%", while
                    // other values keep one decimal, such as "1.0%".
                    data = new ArrayList<>();
                    Double temp=0d;
                    for (int i = 0; i <52 ; i++) {
                        // Repeated double addition drifts, e.g. eight steps give
                        // 0.7999999999999999, so the sum is rounded to one decimal before its
                        // text is cut there, which gives "0.8%".
                        if (temp==0d){
                            data.add("0%");
                        }else {
                            // 保留一位小数
                            String str=String.valueOf(Math.round(temp*10)/10d);
                            data.add(str.substring(0,str.indexOf(".",0)+2)+"%");
                        }
                        temp=temp+0.1d;
                    }
                    mOptionsPickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View view) {
                            // The label text, such as "2.5%", is what calc and zhuanrang later
                            // read back after stripping the percent sign.
                            String category = data.get(options1);
                            zherangbili.setText(category);

                        }
                    }).build();
                    mOptionsPickerView.setNPicker(data,null,null);
                }
                mOptionsPickerView.show();
                break;

            case R.id.zhuanrangxieyi:
                if (!TextUtils.isEmpty(agreement_url)){
                    Intent intent = new Intent(ApplyTransferActivity.this, WebViewActivity.class);
                    intent.putExtra("url",agreement_url);
                    intent.putExtra("title","转让协议");
                    startActivity(intent);
                }
                break;
        }
    }


    // 转让
    private void zhuanrang() {
        // Checks run in order: an empty or unparsable count, a count below 1, then an unchecked
        // agreement box. The first failure shows a toast and stops.
        String num=etNum.getText().toString();
        String zherang=zherangbili.getText().toString().equals("") ? "0":zherangbili.getText().toString().replace("%","");
        if (TextUtils.isEmpty(num)){
            ToastUtils.showLong("请输入份额");
            return;
        }
        // The watcher lets non-numeric or overflowing text stay in the field, so it is rejected here.
        int count;
        try {
            count=Integer.parseInt(num);
        } catch (NumberFormatException e) {
            ToastUtils.showLong("请输入份额");
            return;
        }
        if (count<1){
            ToastUtils.showLong("份额不能小于1");
            return;
        }
        if (!tongyi.isChecked()){
            ToastUtils.showLong("请已阅读并同意《玉见你转让协议》");
            return;
        }

        // Flag saved by the last load. When it is on, the user may leave for the auto-buy screen,
        // or confirm and continue to the password step.
        boolean autojade= SharedPreferencesUtils.getBoolean(this,"autojade",false);
        if (autojade){
            new ComonDialog(this).builder().setTitle("温馨提示").setMsg("自动购买已开启，建议转让前关闭自动购买，以避免成交后的金额误用").setPositiveButton("去关闭", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ApplyTransferActivity.this,AutoBuyActivity.class);
                    startActivity(intent);
                }
            }).setNegativeButton("确认转让", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialogPass(num, zherang);
                }
            }).show();
        }else {
            showDialogPass(num, zherang);
        }
    }

    private void showDialogPass(String num, String zherang) {
        // num and zherang were captured when confirm was pressed, so later edits to the form do
        // not change what is submitted.
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_pass1, null);

        EditText pass=(EditText) inflate.findViewById(R.id.pass);
        BootomDialog dialog = new BootomDialog(this).builder(inflate);

        // 添加确定点击事件
        inflate.findViewById(R.id.btn_pos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ps=pass.getText().toString();
                if (TextUtils.isEmpty(ps)){
                    ToastUtils.showShort("请输入交易密码");
                    return;
                }
                // Needs at least six characters; once that passes, the request starts before the
                // dialog is dismissed.
                if (ps.length()<6){
                    ToastUtils.showShort("交易密码大于6位");
                    return;
                }
                doZhuanRang(num,zherang,ps);
                dialog.dismiss();
            }
        });
        // 添加取消点击事件
        inflate.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 添加取消点击事件
        inflate.findViewById(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 添加忘记密码点击事件
        inflate.findViewById(R.id.tv_wangjimima).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 忘记密码
                Intent intent = new Intent(ApplyTransferActivity.this, ChangeTKOneActivity.class);
                startActivity(intent);
            }
        });

        dialog.show();
    }

    // 转让
    @SuppressLint("StaticFieldLeak")
    private void doZhuanRang(String num, String zherang, String pass) {
        // Submits with jade_invest_id from the last load, not the intent id. On success it opens
        // the success screen with that id and finishes this screen, so back does not return to the
        // form.
        new BasicAsyncTask<HttpBaseResponse>(ApplyTransferActivity.this,"正在加载数据") {
            @Override
            public HttpBaseResponse handler() {
                return userProvider.DebtJadeCreate(jade_invest_id,pass,num,zherang);
            }

            @Override
            public void requestSucceed(HttpBaseResponse baseResponse) {
                // 跳转
                Intent intent = new Intent(ApplyTransferActivity.this, ApplyTransferSucceedActivity.class);
                intent.putExtra("id",""+jade_invest_id);
                startActivity(intent);
                finish();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
