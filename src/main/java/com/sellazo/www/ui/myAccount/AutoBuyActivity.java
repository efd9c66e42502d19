/*
 * Shows and changes the automatic purchase settings: a floor amount, an interest range, a cycle
 * range and a repayment type, each chosen from option lists the server sends. initView binds the
 * views, draws the switch state and calls getData, which loads the current settings on a
 * thread-pool task, fills the spinners, keeps the option lists in fields and preselects the saved
 * keys. Clicks on the button or the switch set the mode flags and the dialog label, then
 * showAutoBuyDialog asks for the trade password and passes it to setAutoBuy. setAutoBuy maps the
 * spinner indexes back to option keys, checks the ranges and posts them; a successful post updates
 * the dialog, stores the "autojade" preference and calls getData again.
 */
package com.sellazo.www.ui.myAccount;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellazo.www.R;
import com.sellazo.www.UIControlUtil;
import com.sellazo.www.base.activities.MyActivity;
import com.sellazo.www.base.network.BasicAsyncTask;
import com.sellazo.www.entity.response.MyAutojade;
import com.sellazo.www.entity.response.SetAutojade;
import com.sellazo.www.network.UserProvider;
import com.sellazo.www.ui.WebViewStrActivity;

import java.util.LinkedList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

import www.thl.com.ui.dialog.PassDialog;
import www.thl.com.utils.SharedPreferencesUtils;
import www.thl.com.utils.ToastUtils;

/**
 * 自动购买设置
 */
@SuppressLint("StaticFieldLeak")
public class AutoBuyActivity extends MyActivity implements View.OnClickListener {

    /**
     * Whether the parameter area is shown and the switch is drawn as on; only updateState reads
     * it, so each change must be followed by an updateState call to become visible.
     */
    private boolean isOpen = false;

    private EditText et_baodi;
    private TextView btn_reg;
    private LinearLayout llt_canshu;
    private View tv_switch;
    private NiceSpinner tv_nll_frist;
    private NiceSpinner tv_nll_second;
    private NiceSpinner tv_dxzq_frist;
    private NiceSpinner tv_dxzq_second;
    private NiceSpinner tv_fenpei;
    private TextView tv_price;
    private PassDialog passDialog;

    private UserProvider userProvider;
    /**
     * The server's on/off flag from the last load, where "1" means enabled; it starts as "0", so
     * clicks made before the first load treat the feature as off.
     */
    private String is_on = "0";
    private String description;
    /**
     * Label of the dialog's positive button, set before each showAutoBuyDialog call.
     */
    private String dialogMsg = "确认";
    /**
     * Only while this is true do inverted ranges stop a submit in setAutoBuy, so turning the
     * feature off through the switch goes through whatever ranges are selected.
     */
    private boolean isSwitchOrOpen = true; //按钮提交（true） 开关切换（false）

    @Override
    public View getRootView() {
        return getWindow().getDecorView();
    }

    @Override
    public String getRootViewName() {
        return "AutoBuyActivity";
    }

    @Override
    public int getRootViewResId() {
        return R.layout.activity_auto_buy;
    }

    @Override
    public void initView() {
        userProvider = new UserProvider(this);
        btn_reg = (TextView) findViewById(R.id.btn_reg);
        btn_reg.setOnClickListener(this);
        findViewById(R.id.header_back).setOnClickListener(this);
        findViewById(R.id.chongzhixuzhi).setOnClickListener(this);
        et_baodi = (EditText) findViewById(R.id.et_baodi);
        llt_canshu = (LinearLayout) findViewById(R.id.llt_canshu);
        tv_switch = findViewById(R.id.tv_switch);
        tv_switch.setOnClickListener(this);
        tv_nll_frist = (NiceSpinner) findViewById(R.id.tv_nll_frist);
        tv_nll_second = (NiceSpinner) findViewById(R.id.tv_nll_second);
        tv_dxzq_frist = (NiceSpinner) findViewById(R.id.tv_dxzq_frist);
        tv_dxzq_second = (NiceSpinner) findViewById(R.id.tv_dxzq_second);
        tv_fenpei = (NiceSpinner) findViewById(R.id.tv_fenpei);
        tv_price = (TextView) findViewById(R.id.tv_price);
        updateState();
        getData();
    }
    /**
     * Flag posted as the new on/off state: the button always sets "1", and the switch sets "0"
     * when the feature is enabled; it stays null until one of them is clicked.
     */
    private String isOn;
    /**
     * Loads the settings and rebuilds the screen from them; it runs once from initView and again
     * after each successful post, so every field it writes is overwritten on reload.
     */
    private void getData() {
        new BasicAsyncTask<MyAutojade>(this, "正在加载数据") {
            @Override
            public MyAutojade handler() {
                return userProvider.myAutojade();
            }

            @Override
            public void requestSucceed(MyAutojade modle) {
                // A null response or result leaves the screen and the stored lists as they were.
                if (modle == null)
                    return;

                MyAutojade.ResultBean result = modle.result;
                if (result == null)
                    return;

                 is_on = result.is_on;

                // When enabled, the button becomes a save action and the parameter area opens;
                // otherwise the button offers to enable and the area collapses.
                if(is_on.equals("1")){// 关闭自动购买
                    dialogMsg = "关闭自动购买";
                    btn_reg.setText("保存设置");
                    isOpen = true;
                }else {
                    dialogMsg = "开启自动购买";// 开启自动购买
                    btn_reg.setText("开启自动购买");
                    isOpen = false;
                }
                updateState();
                // Available amount shown with two decimals and a yuan suffix.
                tv_price.setText(UIControlUtil.formatTwoPoint(result.amount_avail) + "元");
                buyinfo_url = result.buyinfo_url;
                description = result.description;

                auto_invest_interest_start = result.auto_invest_interest_start;
                // One variable is reused for all five lists, and each list gets a new LinkedList
                // of its display values v; a null or empty list leaves that spinner's previous
                // data attached.
                LinkedList<String> data = null;
                if(auto_invest_interest_start!=null&&auto_invest_interest_start.size()>0){
                    data = new LinkedList<String>();
                    for(MyAutojade.Bean bean : auto_invest_interest_start){
                        data.add(bean.v);
                    }
                    tv_nll_frist.attachDataSource(data);
                }

                auto_invest_interest_end = result.auto_invest_interest_end;
                if(auto_invest_interest_end!=null&&auto_invest_interest_end.size()>0){
                    data = new LinkedList<String>();
                    for(MyAutojade.Bean bean : auto_invest_interest_end){
                        data.add(bean.v);
                    }
                    tv_nll_second.attachDataSource(data);
                }

                auto_invest_cycle_start = result.auto_invest_cycle_start;
                if(auto_invest_cycle_start!=null&&auto_invest_cycle_start.size()>0){
                    data = new LinkedList<String>();
                    for(MyAutojade.Bean bean : auto_invest_cycle_start){
                        data.add(bean.v);
                    }
                    tv_dxzq_frist.attachDataSource(data);
                }

                auto_invest_cycle_end = result.auto_invest_cycle_end;
                if(auto_invest_cycle_end!=null&&auto_invest_cycle_end.size()>0){
                    data = new LinkedList<String>();
                    for(MyAutojade.Bean bean : auto_invest_cycle_end){
                        data.add(bean.v);
                    }
                    tv_dxzq_second.attachDataSource(data);
                }

                auto_repay_type = result.auto_repay_type;
                if(auto_repay_type!=null&&auto_repay_type.size()>0){
                    data = new LinkedList<String>();
                    for(MyAutojade.Bean bean : auto_repay_type){
                        data.add(bean.v);
                    }
                    tv_fenpei.attachDataSource(data);
                }

                // Saved values come back as strings, so each option key k is turned into text
                // before comparing; a saved "8" matches an option with key 8. If several options
                // match, the last one stays selected, and with no match the spinner keeps its
                // current selection.
                String interest_start = result.interest_start;
                String interest_end = result.interest_end;
                String cycle_start = result.cycle_start;
                String cycle_end = result.cycle_end;
                String jade_repay_type = result.jade_repay_type;

                for (int i=0;i<auto_invest_interest_start.size();i++){
                    if ((auto_invest_interest_start.get(i).k+"").equals(interest_start)){
                        tv_nll_frist.setSelectedIndex(i);
                    }
                }

                for (int i=0;i<auto_invest_interest_end.size();i++){
                    if ((auto_invest_interest_end.get(i).k + "").equals(interest_end)){
                        tv_nll_second.setSelectedIndex(i);
                    }
                }
                for (int i=0;i<auto_invest_cycle_start.size();i++){
                    if ((auto_invest_cycle_start.get(i).k + "").equals(cycle_start)){
                        tv_dxzq_frist.setSelectedIndex(i);
                    }
                }
                for (int i=0;i<auto_invest_cycle_end.size();i++){
                    if ((auto_invest_cycle_end.get(i).k+"").equals(cycle_end)){
                        tv_dxzq_second.setSelectedIndex(i);
                    }
                }
                for (int i=0;i<auto_repay_type.size();i++){
                    if ((auto_repay_type.get(i).k+"").equals(jade_repay_type)){
                        tv_fenpei.setSelectedIndex(i);
                    }
                }
                String bottom_amount = result.bottom_amount;
                // The saved floor amount goes back into the text field as plain text.
                et_baodi.setText(bottom_amount);

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Option lists from the last load, kept so setAutoBuy can turn a spinner index into the option
     * key at the same position.
     */
    private String buyinfo_url;
    private List<MyAutojade.Bean> auto_invest_interest_start;
    private List<MyAutojade.Bean> auto_invest_interest_end;
    private List<MyAutojade.Bean> auto_invest_cycle_start;
    private List<MyAutojade.Bean> auto_invest_cycle_end;
    private List<MyAutojade.Bean> auto_repay_type;

    /**
     * When the feature is enabled, this flag picks the success message and the stored preference
     * value after a post.
     */
    private boolean isOpenOrSave = false; //保存（false） 关闭（true）

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reg:
                    // The button always posts "1", whether it enables the feature or saves new
                    // parameters while it is on.
                    isOpenOrSave = false;
                isSwitchOrOpen = true;
                if(is_on.equals("1")){
                    dialogMsg = "保存自动购买";
                    isOpen = true;

                }else {
                    dialogMsg = "开启自动购买";// 开启自动购买
                    isOpen = false;
                }
                    isOn = "1";

                showAutoBuyDialog();

                break;
            // When enabled, the switch asks for the password to post "0"; otherwise it only shows
            // or hides the parameter area, with no request.
            case R.id.tv_switch:
                if(is_on.equals("1")){
                    if(is_on.equals("1")){
                        isOn = "0";
                    }else {
                        isOn = "1";
                    }
                    if(is_on.equals("1")){
                        dialogMsg = "关闭自动购买";
                    }else {
                        dialogMsg = "开启自动购买";// 开启自动购买
                    }
                    isSwitchOrOpen = false;
                    isOpenOrSave = true;

                    showAutoBuyDialog();
                }else {// 尚未开启自动购买，仅切换参数区域的显示

                    // The user then enables the feature through the button after picking
                    // parameters.
                    isOpenOrSave = false;
                    isSwitchOrOpen = false;
                    isOpen = !isOpen;
                    updateState();
                }
                break;
            case R.id.header_back:
                finish();
                break;

            case R.id.chongzhixuzhi:
                // Clicks before the load delivers a description are ignored; after it, the text
                // opens in a web view titled as the purchase notice.
                if (TextUtils.isEmpty(description))
                    return;
                Intent intent = new Intent(this, WebViewStrActivity.class);
                intent.putExtra("data", description);
                intent.putExtra("title", "购买须知");
                startActivity(intent);
                break;
        }
    }

    /**
     * Each call builds a new PassDialog and replaces passDialog, which the success handler in
     * setAutoBuy then updates. The listener returns false on every path; an empty password or one
     * shorter than 6 characters gets a toast and no request.
     */
    private void showAutoBuyDialog() {
        passDialog = new PassDialog(this)
                .builder()
                .setTitle("提示")
                .setHint("请输入交易密码")
                .setPositiveButton(dialogMsg, new PassDialog.OnClickListener() {
                    @Override
                    public boolean onClick(View v, String pass) {
                        if (TextUtils.isEmpty(pass)) {
                            ToastUtils.showLong("交易密码不能为空");
                            return false;
                        }
                        if (pass.length() < 6) {
                            ToastUtils.showShort("交易密码不能小于6位");
                            return false;
                        }

                        // 提交自动购买设置
                        setAutoBuy(pass);
                        return false;
                    }
                });
        passDialog.show();
    }

    private void setAutoBuy(final String trade_password) {
        // The selected index maps back to the bean list kept from getData. If a list is empty or
        // was never loaded, the submit is refused with a message.
        if (auto_invest_interest_start == null || auto_invest_interest_start.isEmpty()
                || auto_invest_interest_end == null || auto_invest_interest_end.isEmpty()
                || auto_invest_cycle_start == null || auto_invest_cycle_start.isEmpty()
                || auto_invest_cycle_end == null || auto_invest_cycle_end.isEmpty()
                || auto_repay_type == null || auto_repay_type.isEmpty()) {
            ToastUtils.showShort("数据加载失败，请稍后重试");
            return;
        }
        final String bottom_amount = et_baodi.getText().toString();
        // Each spinner's selected index picks a bean from the matching list, and its key is turned
        // into text by concatenation.
        final String interest_start = auto_invest_interest_start.get(tv_nll_frist.getSelectedIndex()).k + "";
        final String interest_end = auto_invest_interest_end.get(tv_nll_second.getSelectedIndex()).k + "";
        final String cycle_start = auto_invest_cycle_start.get(tv_dxzq_frist.getSelectedIndex()).k + "";
        final String cycle_end = auto_invest_cycle_end.get(tv_dxzq_second.getSelectedIndex()).k + "";
        final String jade_repay_type = auto_repay_type.get(tv_fenpei.getSelectedIndex()).k + "";

        // Keys must be integer text or parseInt throws. For example, an interest start of 10 with
        // an end of 8 is rejected on a button submit, while equal bounds such as 8 and 8 pass.
        if(!TextUtils.isEmpty(interest_start)&&!TextUtils.isEmpty(interest_end)){
            int start = Integer.parseInt(interest_start);
            int end = Integer.parseInt(interest_end);
            if(start>end && isSwitchOrOpen){
                ToastUtils.showShort("您设置预期年利润范围有误~");
                return;
            }
        }

        if(!TextUtils.isEmpty(cycle_start)&&!TextUtils.isEmpty(cycle_end)){
            int start = Integer.parseInt(cycle_start);
            int end = Integer.parseInt(cycle_end);
            if(start>end && isSwitchOrOpen){
                ToastUtils.showShort("您设置代销周期范围有误~");
                return;
            }
        }

        new BasicAsyncTask<SetAutojade>(this, "正在加载数据") {
            @Override
            public SetAutojade handler() {
                // Runs on the pool thread and posts the password, the on/off flag and the five
                // chosen keys with the floor amount taken from the field.
                return userProvider.setAutojade(trade_password, isOn , bottom_amount, interest_start, interest_end, cycle_start,
                        cycle_end, jade_repay_type);
            }

            @Override
            public void requestSucceed(SetAutojade modle) {
                if (modle == null)
                    return;
                passDialog.setNext(true);

                // is_on still holds the value from before this post, so it picks the message. If
                // it was enabled, a switch post means closed and stores false, and a button post
                // means saved and stores true. If it was off, the post enabled it and stores true.
                if(is_on.equals("1")){// 已开启：关闭或保存
                    if(isOpenOrSave){
                        passDialog.setSuccess("已成功关闭自动购买");
                        SharedPreferencesUtils.saveBoolean(AutoBuyActivity.this,"autojade",false);
                    }else{
                        passDialog.setSuccess("已成功保存自动购买");
                        SharedPreferencesUtils.saveBoolean(AutoBuyActivity.this,"autojade",true);
                    }
                }else {
                    passDialog.setSuccess("已成功开启自动购买");// 开启自动购买
                    SharedPreferencesUtils.saveBoolean(AutoBuyActivity.this,"autojade",true);
                }
                passDialog.setPos("确定");

                // Reloading refreshes is_on, the button text and the selections from the server,
                // so the next click works from the new state.
                getData();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 更新开关图标及参数区域显示
     */
    private void updateState() {
        // Applies isOpen: the parameter area is shown and the switch drawn selected, or the area
        // is removed from layout and the switch drawn default.
        if (isOpen) {
            llt_canshu.setVisibility(View.VISIBLE);
            tv_switch.setBackgroundResource(R.drawable.push_icon_select);
        } else {
            llt_canshu.setVisibility(View.GONE);
            tv_switch.setBackgroundResource(R.drawable.push_icon_default);
        }
    }
}
