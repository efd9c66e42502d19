/*
 * Runs the withdrawal screen: it shows the user's bank cards, balance and fee rules, works out the
 * fee and net amount as the user types, and submits the withdrawal. The `WithdrawalResponse` comes
 * from the intent extra "data" in `rootViewRun`, or is fetched again in `onRestart`; either way it
 * goes to `initData`, which fills the views and adds the amount watcher. `initData` writes to
 * views that `bindView` looks up, so `bindView` must have run first. A submit click checks the
 * input, skips repeated clicks through `Tools`, disables the button and calls
 * `userProvider.withdrawaling` off the main thread. On success it opens
 * `WithdrawalSuccessActivity` with the server result.
 */
package com.sellazo.www.ui.myAccount;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.sellazo.www.FinanceUtil;
import com.sellazo.www.R;
import com.sellazo.www.UIControlUtil;
import com.sellazo.www.base.activities.MyActivity;
import com.sellazo.www.base.network.BasicAsyncTask;
import com.sellazo.www.entity.dataEntity.BankInfo;
import com.sellazo.www.entity.response.Withdraw;
import com.sellazo.www.entity.response.WithdrawalResponse;
import com.sellazo.www.network.UserProvider;

import java.util.ArrayList;
import java.util.List;

import www.thl.com.utils.Arith;
import www.thl.com.utils.ToastUtils;

/**
 * 提现
 */
public class WithdrawalActivity extends MyActivity
        implements View.OnClickListener {

    private TextView tixian_yinhangka, ketijine, fee_amount_tv, tixianfeiyong, shijidaozhangjine;
    private EditText password;
    private OptionsPickerView pvNoLinkOptions;
    private TextView tixian;
    private EditText tixianjine;
    private View header_back;
    private UserProvider userProvider;

    @Override
    public View getRootView() {
        return getWindow().getDecorView();
    }

    @Override
    public void rootViewRun() {
        Intent intent = getIntent();
        if (intent != null) {
            WithdrawalResponse data = (WithdrawalResponse) intent.getSerializableExtra("data");
            if (data != null) {
                initData(data);
            }
        }
    }

    /**
     * Last response shown by `initData`; the picker listener looks up the chosen card here by its
     * index.
     */
    WithdrawalResponse result;

    /**
     * Limits the amount field to `DECIMAL_DIGITS` digits after the point by looking at the current
     * text. With dest "12.3", diff = 1+1-2 = 0 and the input is kept. With dest "12.34", diff = 1,
     * so a one-character input is cut to an empty sequence and rejected.
     */
    InputFilter lengthfilter = new InputFilter() {

        /**
         * @param source
         *            新输入的字符串
         * @param start
         *            新输入的字符串起始下标
         * @param end
         *            新输入的字符串终点下标（不含）
         * @param dest
         *            输入之前文本框内容
         * @param dstart
         *            被替换内容的起始坐标
         * @param dend
         *            被替换内容的终点坐标（不含）
         * @return 输入内容
         */
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // An empty source is a deletion; returning null keeps the change as given.
            if ("".equals(source.toString())) {
                return null;
            }
            String dValue = dest.toString();
            String[] splitArray = dValue.split("\\.");

            if (splitArray.length > 1) {
                String dotValue = splitArray[1];
                int diff = dotValue.length() + 1 - DECIMAL_DIGITS;
                if (diff > 0) {
                    return source.subSequence(start, end - diff);
                }
            }

            return null;

        }
    };
    private static final int DECIMAL_DIGITS = 2;
    private TextView fee_tip_tv;
    //判断是否是重复操作
    public static class Tools {

        public static long lastClickTime;

        //两下点击时间间隔
        public static boolean isFastDoubleClick() {
            long time = System.currentTimeMillis();
            // `lastClickTime` only moves when a click is accepted. Clicks at 0, 600 and 1200 ms
            // give false, true, false.
            long timeD = time - lastClickTime;
            if (timeD < 1000) {
                return true;
            }
            lastClickTime = time;
            return false;
        }

    }
    /**
     * With a null response or no cards, it shows `noBankcardTips` when it can and closes the
     * screen. Otherwise it stores the response and fills the card label, balance and fee texts,
     * and adds the amount watcher.
     */
    private void initData(WithdrawalResponse response) {
        if (response == null || response.result == null || response.result.bankcardList == null ||
                response.result.bankcardList.size() == 0) {
            if (response != null && response.result != null) {
                Toast.makeText(getApplicationContext(), response.result.noBankcardTips, Toast.LENGTH_LONG).show();
            }
            finish();
        } else {
            result = response;
            List<BankInfo> bankcardList = response.result.bankcardList;
            List<String> strings = new ArrayList<>();
            for (BankInfo bankInfo : bankcardList) {
                String bank_name = bankInfo.bank_name;

                // `backcard` holds the card number Base64-encoded; only the last four decoded
                // characters are shown.
                String _bankcard = new String(Base64.decode(bankInfo.backcard, Base64.DEFAULT));
                String s = _bankcard.substring(_bankcard.length() - 4, _bankcard.length());

                strings.add(bank_name + "  尾号  " + s);

            }
            // The picker is only built when there is more than one card. A single card leaves the
            // label disabled and without its drawable.
            if (strings.size() > 1) {
                tixian_yinhangka.setEnabled(true);
                initOptionsPickerView(strings);
            } else {
                tixian_yinhangka.setCompoundDrawables(null, null, null, null);
                tixian_yinhangka.setEnabled(false);
            }

            // The first card is selected by default. `bankcard` keeps the encoded value, which is
            // what `withdrawaling` sends.
            bankcard = response.result.bankcardList.get(0).backcard;

            String bank_name = response.result.bankcardList.get(0).bank_name;
            String _bankcard = new String(Base64.decode(bankcard, Base64.DEFAULT));
            String s = _bankcard.substring(_bankcard.length() - 4, _bankcard.length());
            String cs = bank_name + "  尾号  " + s;

            tixian_yinhangka.setText(cs);
            ketijine.setText("￥" + UIControlUtil.formatTwoPoint(response.result.availTotal));
            fee_amount_tv.setText("" + FinanceUtil.formatMoneyWithSeparators(FinanceUtil.formatMoney(response.result.fee_ammount)));

            // `cash_fee` is a rate, so times 1000 gives per mille, for example 0.005 gives 5.0.
            String feePerMille = String.valueOf(Arith.mul(Double.valueOf(response.result.cash_fee), 1000.0));

            String tipsstring = "提现费用" + response.result.withdraw_fee + "元/笔由第三方平台收取，充值后未使用且在" + response.result.nonfeeday +
                    "天内提现的金额平台将收取" + feePerMille + "‰手续费";

            SpannableStringBuilder textSpanned = new SpannableStringBuilder(tipsstring);
            // The fixed text before `nonfeeday` is 24 characters plus the fee, so the red span
            // starts at the day count. It runs four characters past it, which covers "天内提现". With
            // `withdraw_fee` "2" and `nonfeeday` "7", it covers indices 26 to 30.
            textSpanned.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_text_color)), 24 + response.result.withdraw_fee.length(),
                    28 + response.result.withdraw_fee.length() + response.result.nonfeeday.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            fee_tip_tv.setText(textSpanned);

            tixianfeiyong.setText("￥" + FinanceUtil.formatMoney(response.result.withdraw_fee));

            tixianjine.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // This reads the field's whole text rather than the callback's arguments, so
                    // the field's current value is used.
                    String string = tixianjine.getText().toString();
                    if (TextUtils.isEmpty(string)) {
                        tixianfeiyong.setText("￥" + FinanceUtil.formatMoney(response.result.withdraw_fee));
                        shijidaozhangjine.setText("￥0.00");
                        return;
                    }
                    double wInputNumber = 0;//输入金额
                    try {
                        wInputNumber = Double.valueOf(string);
                    } catch (Exception e) {
                        return;
                    }

                    // The largest allowed amount is the smallest of `availTotal`, `single_max` and
                    // `withdraw_max`.
                    double temp = Double.valueOf(response.result.availTotal);
                    double temp_ = Double.valueOf(response.result.single_max);
                    if (temp > temp_) {
                        temp = temp_;
                    }
                    double temp__ = Double.valueOf(response.result.withdraw_max);
                    if (temp > temp__) {
                        temp = temp__;
                    }

                    double wTuJiaShouXufei = Double.valueOf(response.result.cash_fee);

                    if (wInputNumber > temp) {
                        // Rewriting the field calls this watcher again with the capped value,
                        // which then works out the fee. The return below stops this pass from
                        // working out a second result.
                        tixianjine.setText("" + temp);
                        Editable text = tixianjine.getText();
                        Selection.setSelection(text, text.length());
                        ToastUtils.showShort("您当前最大可提金额为:￥" + UIControlUtil.formatTwoPoint("" + temp));
                        return;
                    }


                    double wShuFei = Double.valueOf(response.result.withdraw_fee);
                    double notCash = Double.valueOf(response.result.notCash);
                    // An amount at or below the flat fee is counted as the flat fee.
                    double wTempInputNumber = wInputNumber <= Double.valueOf(response.result.withdraw_fee) ? Double.valueOf(response.result.withdraw_fee) : wInputNumber;
                    // Only the part above `notCash` pays the rate. With fee 2, `notCash` 100, rate
                    // 0.005 and amount 1000: 2 + 900×0.005 = 6.5. At 100 or less the fee is just
                    // 2.
                    double wShouxufei = wTempInputNumber > notCash ? Arith.add(wShuFei, Arith.mul(Arith.sub(wTempInputNumber, notCash), wTuJiaShouXufei)) : wShuFei;

                    int wLastPointIndex = String.valueOf(wShouxufei).lastIndexOf(".");
                    if (wLastPointIndex != -1) {

                        //收取的手续费出现无限小数，舍弃掉3位之后的小数点 作进一法处理 12.363 -> 12.37
                        String wSxfLngstPoint = String.valueOf(wShouxufei).substring(wLastPointIndex + 1);
                        // When the fee has more than two decimals, 0.01 is added before
                        // formatting. This is skipped when the fee equals the counted amount.
                        if (wSxfLngstPoint.length() > 2 && wShuFei != wTempInputNumber) {
                            wShouxufei = Arith.add(wShouxufei, 0.01);
                        }

                    }

                    tixianfeiyong.setText("￥" + FinanceUtil.formatMoney("" + wShouxufei));

                    // Net amount is the counted amount minus the formatted fee, and never goes
                    // below 0.
                    double wCjshijidaozhangjine = Arith.sub(wTempInputNumber, Double.valueOf(FinanceUtil.formatMoney(String.valueOf(wShouxufei))));
                    wCjshijidaozhangjine = wCjshijidaozhangjine < 0.0 ? 0.0 : wCjshijidaozhangjine;

                    String wShijidaozhangjine = "￥" + UIControlUtil.formatTwoPoint("" + wCjshijidaozhangjine);
                    shijidaozhangjine.setText(wShijidaozhangjine);

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

        }


    }

    /**
     * Looks up every view, attaches the decimal filter to the amount field and creates the
     * `UserProvider` used by both requests.
     */
    @Override
    public void bindView() {

        userProvider = new UserProvider(this);

        tixian_yinhangka = (TextView) findViewById(R.id.tixian_yinhangka);
        ketijine = (TextView) findViewById(R.id.ketijine);
        fee_amount_tv = (TextView) findViewById(R.id.temp1);
        tixianfeiyong = (TextView) findViewById(R.id.tixianfeiyong);
        shijidaozhangjine = (TextView) findViewById(R.id.shijidaozhangjine);
        password = (EditText) findViewById(R.id.password);

        tixian = (TextView) findViewById(R.id.tixian);

        tixian.setOnClickListener(this);

        tixianjine = (EditText) findViewById(R.id.tixianjine);
        tixianjine.setFilters(new InputFilter[]{lengthfilter});
        fee_tip_tv = (TextView) findViewById(R.id.temp10);

        header_back = findViewById(R.id.header_back);
        header_back.setOnClickListener(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Fetches the withdrawal data again when the user returns to the screen, so the balances
        // and cards shown are current.
        new BasicAsyncTask<WithdrawalResponse>(this) {

            @Override
            public WithdrawalResponse handler() {
                return userProvider.withdrawalBefore();
            }

            @Override
            public void requestSucceed(WithdrawalResponse result) {

                initData(result);

            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


    }

    @Override
    public void initView() {

    }

    /**
     * Encoded number of the selected card; set by `initData` and by the picker.
     */
    private String bankcard;

    @Override
    public String getRootViewName() {
        return "提现";
    }

    @Override
    public int getRootViewResId() {
        return R.layout.activity_withdrawal;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tixian:
                // The checks run in order: amount present, parsable, non-zero, then password
                // present and at least 6 characters. Repeated clicks are only filtered after all
                // of these pass.
                final String tempTixianjine = tixianjine.getText().toString();
                if (TextUtils.isEmpty(tempTixianjine)) {
                    ToastUtils.showShort("请输入提现金额");
                    return;
                }
                // parseDouble throws on text such as "." that the field can hold, so that case is
                // caught and treated as a missing amount.
                double tempAmount;
                try {
                    tempAmount = Double.parseDouble(tempTixianjine);
                } catch (NumberFormatException e) {
                    ToastUtils.showShort("请输入提现金额");
                    return;
                }
                if (tempAmount == 0) {
                    ToastUtils.showShort("提现金额不能等于0");
                    return;
                }
                final String tempPassword = password.getText().toString();
                if (TextUtils.isEmpty(tempPassword)) {
                    ToastUtils.showShort("请输入交易密码");
                    return;
                }

                if (tempPassword.length() < 6) {
                    ToastUtils.showShort("交易密码不能小于6位");
                    return;
                }

                if (Tools.isFastDoubleClick()) {
                    return;
                }

                // The button stays disabled until `finshed` re-enables it, so a second request
                // cannot start while one is in flight.
                tixian.setEnabled(false);
                tixian.setBackgroundResource(R.drawable.shape_fangchong);

                new BasicAsyncTask<Withdraw>(this, "正在提现") {
                    @Override
                    public Withdraw handler() {
                        // The amount is sent as the typed text, not the parsed number.
                        return userProvider.withdrawaling(tempTixianjine, tempPassword, bankcard);
                    }

                    @Override
                    protected void finshed(Withdraw result) {
                        tixian.setEnabled(true);
                        tixian.setBackgroundResource(R.drawable.shape_state_selector2);
                    }

                    @Override
                    public void requestSucceed(Withdraw result) {
                        // On success the result payload goes to the success screen as "data" and
                        // this screen closes.
                        ToastUtils.showShort(result.msg);
                        Intent intent = new Intent(WithdrawalActivity.this, WithdrawalSuccessActivity.class);
                        intent.putExtra("data", result.result);
                        startActivity(intent);
                        finish();
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            case R.id.tixian_yinhangka:
                if (pvNoLinkOptions != null) {
                    pvNoLinkOptions.show();
                }
                break;
            case R.id.header_back:
                finish();
                break;
        }
    }

    /**
     * Builds a one-column picker. The list was built in the same order as `bankcardList`, so
     * `options1` is also the card's index there.
     */
    private void initOptionsPickerView(List<String> list) {

        pvNoLinkOptions = new OptionsPickerView.Builder(WithdrawalActivity.this, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                // Ignores a selection when the response is gone or the index is outside the card
                // list.
                if (result == null || result.result == null || result.result.bankcardList == null
                        || result.result.bankcardList.size() <= options1) {
                    return;
                }

                bankcard = result.result.bankcardList.get(options1).backcard;

                String bank_name = result.result.bankcardList.get(options1).bank_name;
                String _bankcard = new String(Base64.decode(bankcard, Base64.DEFAULT));
                String s = _bankcard.substring(_bankcard.length() - 4, _bankcard.length());
                String cs = bank_name + "  尾号  " + s;

                tixian_yinhangka.setText(cs);

            }
        }).build();
        pvNoLinkOptions.setNPicker(list, null, null);
        // The card label only gets a click listener here, so with a single card it never opens
        // anything.
        tixian_yinhangka.setOnClickListener(this);

    }

}
