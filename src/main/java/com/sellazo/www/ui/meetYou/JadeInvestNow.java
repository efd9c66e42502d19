/*
 * Runs the screen for buying shares of one product, from choosing a share count and optional
 * red-packet gifts to posting the purchase. Each resume starts two independent requests: one loads
 * the product's bid info (price, rate, period, shares left) and one loads the user's gifts. Their
 * results feed updatePrice and fitUseGift, which refresh the expected profit and amount to pay
 * whenever the count field changes. Gift choice happens in an overlay panel: checkedMap holds the
 * live checks, gift_select_results derives ids, value and minimum spend from them, and
 * gift_sure_tv copies the checks into gift_position_list as the confirmed set. The buy button
 * validates the form in a fixed order, then sends count, password, product id and gift ids, and
 * opens the success screen.
 */
package com.sellazo.www.ui.meetYou;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellazo.www.AccountCharge;
import com.sellazo.www.IUpdateAccountInfo;
import com.sellazo.www.R;
import com.sellazo.www.UIControlUtil;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.base.network.BasicAsyncTask;
import com.sellazo.www.entity.dataEntity.AccountInfoEntity;
import com.sellazo.www.entity.dataEntity.GiftsEntity;
import com.sellazo.www.entity.dataEntity.InvestmentDetailEntity;
import com.sellazo.www.entity.dataEntity.JadeInvestBidInfo;
import com.sellazo.www.entity.response.GiftsResponse;
import com.sellazo.www.entity.response.InvestSucceedResponse;
import com.sellazo.www.network.UserProvider;
import com.sellazo.www.ui.WebViewActivity;
import com.sellazo.www.ui.myAccount.InviteFriendsActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import www.thl.com.utils.Arith;
import www.thl.com.utils.DateUtil;
import www.thl.com.utils.ToastUtils;

/**
 * Implements OnClickListener so the buttons of both the purchase form and the gift panel go
 * through the single onClick switch, keyed by view id.
 */
public class JadeInvestNow extends BaseActivity implements OnClickListener {
    private InvestmentDetailEntity data;
    private TextView header_title;
    private View header_back;
    private TextView account_charge_btn;
    private TextView buy_all_btn;
    private TextView plus_tv;
    private TextView minus_tv;
    private TextView keyongyue;
    private TextView share_available;
    private TextView price_tv;
    private TextView real_pay_tv;
    private TextView expect_profit;
    private TextView jiekuanhetong;
    private EditText password_et;
    private CheckBox tongyi;
    private Button invest_btn;
    private View invest_now_scroll;
    // 礼包选择
    private TextView gift_select_result;
    private TextView gifts_select_tv;
    private TextView looking_gifts;
    private TextView all_select_tv;
    private TextView gift_duihuan_tv;
    private View gift_select_ll;
    private View header_back_gift;
    private TextView gift_condition_tv;
    private TextView gifts_total_value;
    private TextView gift_counts;
    private TextView gift_sure_tv;
    private TextView duihuan_gift_btn;
    private ListView gifts_listView;
    private MyAdapter adapter;
    /**
     * Maps a gift's position in list to true when it is checked; unchecking removes the key, so a
     * missing key means unchecked, and readers test both null and booleanValue.
     */
    private HashMap<Integer, Boolean> checkedMap;
    private UserProvider userProvider;
    /**
     * Read from the intent extra "id", defaulting to 0; the same id is sent with the bid-info
     * request, the gift request and the purchase.
     */
    private int investId;
    /**
     * Stays null until the bid-info request succeeds; the count watcher, the plus and minus
     * buttons, the buy button and the contract link all return early while it is null.
     */
    private JadeInvestBidInfo.JadeBidInvestEntity bidEntity;
    /**
     * Gift list from the server; positions in it are the keys of checkedMap and the entries of
     * gift_position_list. It is null until the gift request returns a list.
     */
    private List<GiftsEntity> list;
    /**
     * Only read in havingGifts, where false would hide the gift entry even when gifts exist.
     */
    private boolean bid_support_gift = true;// 是否支持礼包
    /**
     * Ids of the currently checked gifts, rebuilt from scratch on every gift_select_results call;
     * this list is what the purchase request carries.
     */
    private ArrayList<Integer> gift_id = new ArrayList<>();
    /**
     * Positions confirmed with gift_sure_tv; the panel's back arrow and looking_gifts restore
     * checkedMap from it.
     */
    private ArrayList<Integer> gift_position_list = new ArrayList<>();
    private int gift_totals = 0;// 选择后礼包个数
    private float gift_discounts;// 选择后礼包总价值
    /**
     * It is a sum, not a maximum: checking gifts whose unfrozen values are 100 and 200 makes it
     * 300.
     */
    private float require_invest_money;// 使用所选红包需满足的最低购买金额
    private int countNumber = 0;// 当前购买份数
    /**
     * Set by fitUseGift to amount minus gift value when the minimum spend is met; the displayed
     * text is taken from it.
     */
    private double real_pay = -1;// 手动输入的购买金额需要支付的金额
    private EditText goods_amount_tv;
    /**
     * Parsed from the bid info's num_avail string; it stays 0 until the bid request succeeds and
     * caps the count in the text watcher and the plus button.
     */
    private int num_avail;// 产品可认购份数信息

    /**
     * Plays R.anim.myanim on the tapped gift row as feedback for the toggle.
     */
    protected void translate(View view) {
        Animation myanim = AnimationUtils.loadAnimation(this, R.anim.myanim);
        view.startAnimation(myanim);
    }

    /**
     * No broadcasts are needed here, so both receiver hooks are left empty.
     */
    @Override
    public void registerReceiver() {
    }

    @Override
    public void unregisterReceiver() {
    }

    /**
     * Binds every view of both panels, registers this activity as their click listener, shows the
     * purchase form and attaches the watcher that keeps prices in step with the typed count.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_jade_now_goods);
        investId = getIntent().getIntExtra("id", 0);
        userProvider = new UserProvider(this);

        header_title = (TextView) getWindow().getDecorView().findViewById(
                R.id.header_title);
        header_title.setText("立即购买");

        keyongyue = (TextView) getWindow().getDecorView().findViewById(
                R.id.keyongyue);
        account_charge_btn = (TextView) getWindow().getDecorView().findViewById(
                R.id.account_charge_btn);
        account_charge_btn.setOnClickListener(this);
        buy_all_btn = (TextView) getWindow().getDecorView().findViewById(
                R.id.buy_all_btn);
        buy_all_btn.setOnClickListener(this);
        gift_select_result = (TextView) getWindow().getDecorView().findViewById(
                R.id.gift_select_result);
        looking_gifts = (TextView) getWindow().getDecorView().findViewById(
                R.id.looking_gifts);
        looking_gifts.setOnClickListener(this);
        // The view-gifts entry stays hidden until havingGifts finds at least one gift.
        looking_gifts.setVisibility(View.GONE);
        share_available = (TextView) getWindow().getDecorView().findViewById(
                R.id.share_available);
        price_tv = (TextView) getWindow().getDecorView().findViewById(
                R.id.price_tv);
        real_pay_tv = (TextView) getWindow().getDecorView().findViewById(
                R.id.real_pay_tv);
        expect_profit = (TextView) getWindow().getDecorView().findViewById(
                R.id.expect_profit);
        tongyi = (CheckBox) getWindow().getDecorView().findViewById(R.id.tongyi);
        header_back = getWindow().getDecorView().findViewById(R.id.header_back);
        header_back.setOnClickListener(this);
        password_et = (EditText) getWindow().getDecorView().findViewById(
                R.id.password_et);
        invest_btn = (Button) getWindow().getDecorView()
                .findViewById(R.id.invest_btn);
        invest_btn.setOnClickListener(this);
        invest_now_scroll = getWindow().getDecorView().findViewById(
                R.id.invest_now_scroll);
        jiekuanhetong = (TextView) findViewById(R.id.jiekuanhetong);
        jiekuanhetong.setOnClickListener(this);
        // 礼包选择
        gift_select_ll = getWindow().getDecorView().findViewById(
                R.id.gift_select_ll);
        header_back_gift = getWindow().getDecorView().findViewById(
                R.id.header_back_gift);
        header_back_gift.setOnClickListener(this);
        all_select_tv = (TextView) getWindow().getDecorView().findViewById(
                R.id.all_select_tv);
        all_select_tv.setOnClickListener(this);
        gifts_select_tv = (TextView) getWindow().getDecorView().findViewById(
                R.id.gifts_select_tv);
        gifts_select_tv.setOnClickListener(this);
        gift_duihuan_tv = (TextView) findViewById(R.id.gift_duihuan_tv);
        gift_duihuan_tv.setOnClickListener(this);
        gift_counts = (TextView) getWindow().getDecorView().findViewById(
                R.id.gift_counts);
        gifts_total_value = (TextView) getWindow().getDecorView().findViewById(
                R.id.gifts_total_value);
        gift_condition_tv = (TextView) getWindow().getDecorView().findViewById(
                R.id.gift_condition_tv);
        gift_sure_tv = (TextView) getWindow().getDecorView().findViewById(
                R.id.gift_sure_tv);
        gift_sure_tv.setOnClickListener(this);
        duihuan_gift_btn = (TextView) getWindow().getDecorView().findViewById(
                R.id.duihuan_gift_btn);
        duihuan_gift_btn.setOnClickListener(this);
        gifts_listView = (ListView) getWindow().getDecorView().findViewById(
                R.id.gifts_listView);
        // The adapter is attached to the list only once gifts arrive, in the gift request's
        // success callback.
        adapter = new MyAdapter();

        expect_profit.setText("￥" + "0.00");
        real_pay_tv.setText("￥" + "0.00");
        checkedMap = new HashMap<Integer, Boolean>();
        // Starts on the purchase form with the gift panel hidden.
        selectGiftVisible(false);
        goods_amount_tv = (EditText) getWindow().getDecorView().findViewById(
                R.id.goods_amount_et);
        goods_amount_tv.setInputType(InputType.TYPE_CLASS_NUMBER);
        goods_amount_tv.setSelection(goods_amount_tv.getText().toString()
                .length());
        minus_tv = (TextView) getWindow().getDecorView().findViewById(
                R.id.minus_tv);
        plus_tv = (TextView) getWindow().getDecorView().findViewById(
                R.id.plus_tv);
        minus_tv.setOnClickListener(this);
        plus_tv.setOnClickListener(this);
        // Every edit is validated and priced here. Calling setText inside onTextChanged runs this
        // callback again: with num_avail 50, typing 80 shows the limit toast and sets "50", and
        // that nested call passes the cap and runs updatePrice for 50.
        goods_amount_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Edits made before bid info arrives are ignored; the bid request's success
                // callback calls updatePrice to catch up.
                if (bidEntity == null) {
                    return;
                }
                try {
                    // Empty text counts as 0 so it passes the checks below; updatePrice then shows
                    // ￥0.00 for both totals.
                    String input = "0";
                    if (TextUtils.isEmpty(s.toString())) {
                        input = "0";
                    } else {
                        input = s.toString();
                    }

                    // Text that fails the check only shows a toast, leaving the last computed
                    // profit and amount on screen.
                    if (!Arith.isNumeric(input)) {
                        ToastUtils.showShort("请输入正确的份数");
                        return;
                    }

                    if (Integer.parseInt(input) > num_avail) {
                        ToastUtils.showShort("购买份额不能大于可购份额：" + num_avail);
                        goods_amount_tv.setText(num_avail + "");
                        return;
                    }

                    updatePrice();
                } catch (Exception e) {
                    ToastUtils.showShort("请输入正确的份数");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Turns the count in the field into expected profit, by the product's repay_type, and into an
     * amount to pay via fitUseGift; both read the bid fields on bidEntity.
     */
    private void updatePrice() {
        String info = goods_amount_tv.getText().toString();
        if (TextUtils.isEmpty(info.trim())) {
            real_pay_tv.setText("￥" + "0.00");
            expect_profit.setText("￥" + "0.00");
            return;
        }
        // Input longer than nine digits is replaced by nine nines, which fits in an int; that
        // setText re-enters the watcher, where the cap against num_avail applies.
        if (goods_amount_tv.getText().length() > 9) {
            goods_amount_tv.setText("999999999");
            return;
        }
        // Keeps countNumber in step with the field so the plus and minus buttons start from the
        // typed value.
        countNumber = Integer.parseInt(goods_amount_tv.getText().toString());
        int goodsAmount = 0;

        if (info != null && !"".equals(info) && null != bidEntity) {
            goodsAmount = Integer.valueOf(info);
            double unitprice = bidEntity.unitprice;
            double apr = bidEntity.apr;
            double fee_rate = bidEntity.fee_rate;
            double period = bidEntity.period;
            Log.e("JadeInvest", "产品单价:" + unitprice);
            Log.e("JadeInvest", "年利润率:" + apr);
            Log.e("JadeInvest", "仓储费费率:" + fee_rate);
            Log.e("JadeInvest", "期限:" + period);
            // For repay_type 1, profit is count × unitprice × apr/100 × (1 − fee_rate) × period /
            // 12, floored to two decimals. With 10 shares at 100, apr 12, fee_rate 0.1 and period
            // 6: 1000 × 0.12 = 120, × 0.9 = 108, × 6 = 648, / 12 = 54, shown as ￥54.00.
            if (bidEntity.repay_type == 1) {
                double x = Arith.mul(goodsAmount, unitprice);
                double right = Arith.mul(x, Arith.div(apr, 100));
                double right1 = Arith.sub(1.0, fee_rate);
                right = Arith.mul(right, right1); //产品单价*投资分数*年利润率*（1-仓储费率费率）
                right = Arith.mul(right, period);
                right = Arith.div(right, 12);
                expect_profit.setText("￥" + UIControlUtil.formatTwoPointFloor(String.valueOf(right)));//预期收益
            } else if (bidEntity.repay_type == 2) {
                double x = Arith.mul(goodsAmount, unitprice);
                double right = Arith.mul(x, Arith.div(apr, 100));
                double right1 = Arith.sub(1.0, fee_rate);
                right = Arith.mul(right, right1); //产品单价*投资分数*年利润率*（1-仓储费率费率）
                right = Arith.div(right, 12);
                right = UIControlUtil.twoPoint(right);
                expect_profit.setText("￥"
                        + UIControlUtil.formatTwoPointFloor(String
                        .valueOf(Arith.mul(right, period))));// 预期收益
            }
            // Purchase amount is count × unitprice in plain double arithmetic, unlike the Arith
            // calls above.
            double xTemp = goodsAmount;
            xTemp *= unitprice;
            fitUseGift(xTemp);
        }
    }

    /**
     * Pays amount minus gift value when the amount reaches the minimum spend (x >=
     * require_invest_money); otherwise a notice replaces the price. With amount 1000, gifts worth
     * 50 and a 500 minimum, it shows ￥950.00. With no gifts the minimum is 0, so any non-negative
     * amount is paid in full.
     */
    public void fitUseGift(double x) {
        if (x > require_invest_money
                || x == require_invest_money) {
            double gift_money = gift_discounts;
            real_pay = x - gift_money;
            DecimalFormat df = new DecimalFormat("#,##0.00");
            real_pay_tv.setText("￥" + df.format(real_pay));
        } else {
            real_pay_tv.setText("购买金额不满足红包条件");
        }
    }

    /**
     * Both requests run in parallel on every resume and can finish in either order; each success
     * callback updates its own part of the shared state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The loading message is passed only on the first resume; later resumes pass an empty one.
        new BasicAsyncTask<JadeInvestBidInfo>(this, isLoadData ? "" : "正在获取数据") {
            @Override
            public JadeInvestBidInfo handler() {
                return userProvider.getJadeBidInfo(investId);
            }

            @Override
            public void requestSucceed(JadeInvestBidInfo result) {
                // A null result leaves any earlier bidEntity and its displayed values in place.
                if (result.result == null) {

                } else {
                    bidEntity = result.result;
                    DecimalFormat token = new DecimalFormat("#,##0.00");
                    // The balance is shown as the raw string from the bid info until a purchase
                    // replaces it with the formatted available balance.
                    keyongyue.setText(bidEntity.amount_avail);
                    share_available.setText(bidEntity.num_avail + "份");
                    price_tv.setText("￥"
                            + token.format(bidEntity.unitprice) + "/份");
                    num_avail = Integer.valueOf(bidEntity.num_avail);
                    // Reprices any count typed before bid info arrived, which the watcher skipped.
                    updatePrice();
                }
            }
        }
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new BasicAsyncTask<GiftsResponse>(this) {
            @Override
            public GiftsResponse handler() {
                return userProvider.getMygifts(2,
                        investId);
            }

            @Override
            public void requestSucceed(GiftsResponse result) {
                // Each resume replaces the list while checkedMap keeps its keys, so
                // gift_select_results recomputes totals for the same positions against the new
                // list.
                list = result.result;
                if (null != list) {
                    gifts_listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    gift_select_results();
                }
                // Runs even when the list is null, so the gift summary always reflects the latest
                // response.
                havingGifts(result);
            }
        }
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Set right after both tasks are launched, so only the first resume passes the loading
        // message.
        isLoadData = true;
    }

    /**
     * Shows exactly one of the two panels: the gift selection panel or the purchase scroll view.
     */
    private void selectGiftVisible(boolean visible) {
        if (visible) {
            gift_select_ll.setVisibility(View.VISIBLE);
            invest_now_scroll.setVisibility(View.GONE);
        } else {

            invest_now_scroll.setVisibility(View.VISIBLE);
            gift_select_ll.setVisibility(View.GONE);
        }

    }

    /**
     * Read by onResume to choose the loading message; false only until the first resume.
     */
    private boolean isLoadData = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // While the gift panel is open, back closes the panel instead of the screen. Unconfirmed
        // checks are dropped, as with the panel's back arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK && gift_select_ll.getVisibility() == View.VISIBLE) {
            onClick(header_back_gift);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Shows "no gifts" when the response has none or gifts are turned off, otherwise reveals the
     * view-gifts entry and the confirmed summary. The exchange button is hidden in both branches.
     */
    public void havingGifts(GiftsResponse result) {
        if (result.result == null || result.result.size() == 0 || bid_support_gift == false) {
            duihuan_gift_btn.setVisibility(View.GONE);
            gift_select_result.setText("暂无可用红包");
            looking_gifts.setVisibility(View.GONE);
        } else {
            looking_gifts.setVisibility(View.VISIBLE);
            duihuan_gift_btn.setVisibility(View.GONE);
            setGiftSelectResult();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Minus never goes below 1: an empty field or a count of 1 becomes 1. The setText runs
            // the watcher, which reprices.
            case R.id.minus_tv:
                if (null == bidEntity) {
                    return;
                }
                String countNumberTv = goods_amount_tv.getText().toString();
                if (countNumberTv.trim().equals("")) {
                    countNumber = 0;
                } else {
                    countNumber = Integer.valueOf(countNumberTv);
                }
                if (countNumber > 1) {
                    countNumber--;
                } else {
                    countNumber = 1;
                }
                goods_amount_tv.setText(countNumber + "");
                goods_amount_tv.setSelection(goods_amount_tv.getText()
                        .toString().length());
                break;
            // With one share left, plus always shows the shortage toast and never increments.
            // isFastDoubleClick shares its timestamp with the buy button, so a toast here also
            // starts that button's three-second window.
            case R.id.plus_tv:
                if (null == bidEntity) {
                    return;
                }
                if (num_avail == 1) {
                    if (Tools.isFastDoubleClick()) {
                        return;
                    } else {
                        Toast.makeText(getApplicationContext(), "抱歉，剩余可购份数不足。", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                String countNumberTv2 = goods_amount_tv.getText().toString();
                if (countNumberTv2.trim().equals("")) {
                    countNumber = 0;
                } else {
                    countNumber = Integer.valueOf(countNumberTv2);
                }
                // With num_avail 5 and "5" in the field, the count becomes 6, exceeds the limit,
                // shows the toast and returns before the field changes.
                countNumber++;
                if (countNumber > num_avail) {
                    countNumber = num_avail;
                    Toast.makeText(getApplicationContext(), "抱歉，剩余可购份数不足。", Toast.LENGTH_SHORT).show();
                    return;
                }
                goods_amount_tv.setText(countNumber + "");
                goods_amount_tv.setSelection(goods_amount_tv.getText()
                        .toString().length());
                break;
            // Leaving the panel by its back arrow discards unconfirmed checks. The checks and
            // totals go back to the last confirmed positions in gift_position_list.
            case R.id.header_back_gift:
                selectGiftVisible(false);
                checkedMap.clear();
                for (int i = 0; i < gift_position_list.size(); i++) {
                    checkedMap.put(gift_position_list.get(i), true);
                }
                adapter.notifyDataSetChanged();
                gift_select_results();
                break;
            // The label and the icon both toggle select-all or deselect-all.
            case R.id.all_select_tv:
            case R.id.gifts_select_tv:
                setAllButton();
                break;
            // Confirms the live checks. The panel opens only through looking_gifts, which is shown
            // only after a non-empty gift list arrived, so list is set here.
            case R.id.gift_sure_tv:
                gift_position_list.clear();
                int len = list.size();
                System.out.println("checkedMap.size():" + checkedMap.size());
                if (len > 0) {
                    for (int i = 0; i < len; i++) {
                        if (checkedMap.get(i) != null
                                && checkedMap.get(i).booleanValue()) {
                            gift_position_list.add(i);
                            System.out.println("保存进List的数据为" + i);
                        }
                    }
                }
                selectGiftVisible(false);
                // gift_totals and the sums were already derived from checkedMap by the last
                // gift_select_results, so the summary matches the positions just saved.
                setGiftSelectResult();
                String g_info = goods_amount_tv.getText().toString();
                // Rechecks the current amount against the confirmed minimum spend and updates the
                // amount to pay.
                if (g_info != null && !"".equals(g_info) && null != bidEntity) {
                    int g = Integer.valueOf(g_info);
                    double g_xig = g;
                    double g_yig = bidEntity.unitprice;
                    g_xig *= g_yig;
                    fitUseGift(g_xig);
                }
                break;
            // Adds the confirmed positions back into checkedMap without clearing it, then
            // recomputes the totals and opens the panel.
            case R.id.looking_gifts:// 再次查看自己选择的礼包
                int selected_len = gift_position_list.size();
                if (selected_len > 0) {
                    for (int i = 0; i < selected_len; i++) {
                        checkedMap.put(gift_position_list.get(i), true);
                    }
                }
                adapter.notifyDataSetChanged();
                gift_select_results();
                selectGiftVisible(true);
                break;
            // Fills in the per-user maximum, not num_avail; the watcher caps it. With max_per_num
            // 100 and num_avail 40, the toast appears and the field becomes 40.
            case R.id.buy_all_btn:
                if (null != bidEntity && !TextUtils.isEmpty(bidEntity.max_per_num)) {
                    goods_amount_tv.setText(bidEntity.max_per_num + "");
                    goods_amount_tv.setSelection(goods_amount_tv.getText().toString().length());
                }
                break;
            case R.id.account_charge_btn:
                AccountCharge accountCharge = new AccountCharge(this);
                accountCharge.accountChargeMethod(false);
                break;
            case R.id.duihuan_gift_btn:// 兑换红包
            case R.id.gift_duihuan_tv:
                startActivity(new Intent(this, InviteFriendsActivity.class));
                break;
            case R.id.header_back:
                this.finish();
                break;
            // Checks run in order: data loaded, no repeat tap within three seconds, count present
            // and at least 1, password present and at least 6 characters, minimum spend met,
            // amount at most 1e9, contract accepted. The first failure shows a toast and stops.
            case R.id.invest_btn:
                if (bidEntity == null) {
                    ToastUtils.showShort("数据正在加载或者加载异常，请稍后再试！");
                    return;
                }
                if (Tools.isFastDoubleClick()) {
                    Toast.makeText(this, "请勿频繁点击", Toast.LENGTH_SHORT).show();
                    return;
                }

                String goodsAmountStr = goods_amount_tv.getText().toString();

                if (TextUtils.isEmpty(goodsAmountStr) || "".equals(goodsAmountStr)) {
                    ToastUtils.showShort("购买份额不能为空");
                    return;
                }

                // The field takes digits only, but a count too large for an int makes this parse
                // throw.
                if (Integer.parseInt(goodsAmountStr) < 1) {
                    ToastUtils.showShort("购买份额不能为0");
                    return;
                }

                final String tempPassword = password_et.getText().toString();
                if (TextUtils.isEmpty(tempPassword) || "".equals(tempPassword)) {
                    ToastUtils.showShort("交易密码不能为空");
                    return;
                }

                if (tempPassword.length() < 6) {
                    ToastUtils.showShort("交易密码不能小于6位");
                    return;
                }
                final int buyNumber = Integer.valueOf(goodsAmountStr);
                // The amount is count × unitprice, the same product fitUseGift checks, so the two
                // minimum-spend checks agree.
                double money = Double.valueOf((buyNumber * bidEntity.unitprice));

                // require_invest_money comes from the live checks, which equal the confirmed ones
                // once the panel is closed.
                if (money < require_invest_money) {
                    real_pay_tv.setText("购买金额不满足红包条件");
                    ToastUtils.showShort("购买金额不满足红包条件");
                    return;
                }

                Float maxBuyMoney = 1000000000f;
                if (money > maxBuyMoney) {
                    ToastUtils.showShort("购买金额大于了最大可购金额：1000000000");
                    return;
                }

                if (!tongyi.isChecked()) {
                    ToastUtils.showShort("请阅读并同意《购买合同》");
                    return;
                }
                // The button stays disabled until finshed restores it, which blocks a second
                // submit while the request is in flight.
                invest_btn.setClickable(false);
                invest_btn.setBackgroundResource(R.drawable.shape_no);
                new BasicAsyncTask<InvestSucceedResponse>(this, "正在购买，请稍后") {
                    @Override
                    public InvestSucceedResponse handler() {
                        // gift_id holds the ids from the last recompute of the selection, which
                        // matches the confirmed checks once the panel is closed.
                        return userProvider.jadeinvestByPost(
                                buyNumber,
                                tempPassword, investId, //用户购买的份数／密码／产品Id／红包Id
                                gift_id);
                    }

                    @Override
                    protected void finshed(InvestSucceedResponse result) {
                        invest_btn.setClickable(true);
                        invest_btn.setBackgroundResource(R.drawable.shape_state_selector4);
                    }

                    @Override
                    public void requestSucceed(InvestSucceedResponse result) {
                        // isDestroy prevents UI work after the activity has gone.
                        if (isDestroy)
                            return;

                        if (result.result == null) {
                            return;
                        }

                        // Refreshes the balance shown on this screen from fresh account info.
                        UIControlUtil.updateAccountInfo(JadeInvestNow.this,
                                new IUpdateAccountInfo() {
                                    @Override
                                    public void update(final AccountInfoEntity result) {
                                        if (isDestroy) {
                                            return;
                                        }
                                        keyongyue.setText("￥"
                                                + UIControlUtil.formatTwoPoint(result.asset_info.available));
                                    }
                                });
                        String amount = result.result.amount;
                        String point = result.result.point;
                        String gift_amount = result.result.gift_amount;
                        String order_amount = result.result.order_amount;
                        // The success screen receives the amount, the gift amount and the order
                        // amount, which it shows as the paid amount.
                        Intent iii = new Intent(JadeInvestNow.this,
                                JadeInvestSucceed.class);
                        iii.putExtra("amount", amount);
                        iii.putExtra("gift_amount", gift_amount);
                        iii.putExtra("real_pay_amount", order_amount);
                        startActivity(iii);
                        finish();

                        // Resets the form and every derived gift value on this instance, so checks
                        // and totals start empty.
                        real_pay_tv.setText("￥0.00");
                        goods_amount_tv.setText("");
                        expect_profit.setText("￥0.00");
                        password_et.setText("");
                        gift_id.clear();
                        gift_discounts = 0f;
                        require_invest_money = 0f;
                        gift_select_result.setText("未选择红包");
                        checkedMap.clear();
                    }
                }
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                // The password field is cleared as soon as the request starts; the request already
                // captured tempPassword.
                password_et.setText("");
                break;
            // Opens the product's agreement_url in the web view under the contract title.
            case R.id.jiekuanhetong:
                if (bidEntity == null) {
                    return;
                }

                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", bidEntity.agreement_url);
                intent.putExtra("title", "购买合同");
                startActivity(intent);
                break;
        }
    }

    /**
     * Writes the summary from the counts of the last gift_select_results, with the numbers in red
     * through Html. Two gifts worth 30 that need 500 read as 2 gifts, 30 yuan, 500.00 yuan; the
     * gift value format drops decimals.
     */
    public void setGiftSelectResult() {
//		选择0个礼包显示 未选择礼包
        if (gift_totals == 0) {
            gift_select_result.setText("未选择红包");
        } else if (gift_totals > 0) {
            DecimalFormat priceDf = new DecimalFormat("#,##0.00");
            DecimalFormat discountsDf = new DecimalFormat("##0");
            gift_select_result.setText(Html.fromHtml("红包"
                    + "<font  color=\"#ec1927\">"
                    + gift_totals
                    + "</font>个,"
                    + "共"
                    + "<font color=\"#ec1927\">"
                    + discountsDf.format(gift_discounts) // 优惠折扣
                    + "</font>元"
                    + ",需"
                    + "<font color=\"#ec1927\">" + priceDf.format(require_invest_money)
                    + "</font>元"
            ));
        }

    }

    /**
     * Rebuilds gift_totals, gift_id, gift_discounts and require_invest_money from checkedMap
     * against list. With positions 0 and 2 checked, amount_avail "10.00" and "20.00", and unfrozen
     * "100" and "200", the result is 2 gifts, 30 in value and 300 minimum.
     */
    public void gift_select_results() {
        gift_totals = 0;
        gift_discounts = 0f;
        require_invest_money = 0f;
        gift_id.clear();
        if (null == list) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (checkedMap.get(i) != null && checkedMap.get(i).booleanValue()) {
                gift_totals++;
                gift_id.add(Integer.valueOf(list.get(i).id));
                gift_discounts += Float.valueOf(list.get(i).amount_avail);
                require_invest_money += Float.valueOf(list.get(i).unfrozen);
            }
            // The panel labels are rewritten on each iteration, so they end with the final sums;
            // with an empty list they keep their earlier text.
            gift_counts.setText(gift_totals + "个");

            DecimalFormat df = new DecimalFormat("#,##0.00");
            DecimalFormat ddf = new DecimalFormat("##0");

            gifts_total_value.setText(ddf.format(gift_discounts) + "元");
            gift_condition_tv.setText(df.format(require_invest_money)
                    + "元");
        }
        // Syncs the select-all icon and label with the checks; an empty list counts as all
        // checked.
        if (judgeAlltrue()) {
            gifts_select_tv.setBackgroundResource(R.drawable.img_hongbao_yes);
            all_select_tv.setText("全不选");
        } else {
            gifts_select_tv.setBackgroundResource(R.drawable.img_hongbao_no);
            all_select_tv.setText("全选");
        }
    }

    /**
     * Toggles all gifts based on the label's current text; requires list to be loaded.
     */
    private void setAllButton() {
        if (list.size() == 0) {
            return;
        }
        // The deselect-all label is shown only when every gift is checked, so this branch removes
        // every key.
        if ("全不选".equals((String) all_select_tv.getText())) {
            for (int i = 0; i < list.size(); i++) {
                if (checkedMap.get(i) != null) {
                    checkedMap.remove(i);
                }
            }
            all_select_tv.setText("全选");
            gifts_select_tv.setBackgroundResource(R.drawable.gift_not_select);
        } else {
            for (int i = 0; i < list.size(); i++) {
                checkedMap.put(i, true);
            }
            all_select_tv.setText("全不选");
            gifts_select_tv
                    .setBackgroundResource(R.drawable.gift_selected_icon1);

        }
        adapter.notifyDataSetChanged();
        gift_select_results();

    }

    /**
     * Returns true only when every position in list is checked; an empty list returns true.
     */
    public boolean judgeAlltrue() {
        for (int i = 0; i < list.size(); i++) {
            if (checkedMap.get(i) == null || !checkedMap.get(i).booleanValue()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Draws one row per gift in list, reading and toggling checkedMap directly so rows and totals
     * share one selection state.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled rows through ViewHolder tags and rebinds every field on each call,
         * because a reused view still carries the previous gift's state.
         */
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            View view;
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(JadeInvestNow.this,
                        R.layout.item_gifts_select, null);
                viewHolder.gifts_resource_tv = (TextView) view
                        .findViewById(R.id.gifts_resource_tv);
                viewHolder.gifts_availtime_tv = (TextView) view
                        .findViewById(R.id.gifts_availtime_textview);
                viewHolder.gifts_select_tv = (TextView) view
                        .findViewById(R.id.gifts_select_tv);
                // 增加最小限制
                viewHolder.item_gift_condition_tv = (TextView) view
                        .findViewById(R.id.item_gift_condition_tv);
                viewHolder.gift_value_tv = (TextView) view
                        .findViewById(R.id.gift_value_textview);
                viewHolder.limit_condition1_tv = (TextView) view
                        .findViewById(R.id.limit_condition1_tv);
                viewHolder.limit_condition2_tv = (TextView) view
                        .findViewById(R.id.limit_condition2_tv);
                viewHolder.limit_condition3_tv = (TextView) view
                        .findViewById(R.id.limit_condition3_tv);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) convertView.getTag();
            }
            GiftsEntity entity = list.get(position);
            // Times arrive in seconds: they are multiplied by 1000 for date formatting, while
            // newTime stays in seconds and is divided by 86400 for whole days left, so 200000
            // seconds shows 2.
            long start_time = entity.start_time * 1000L;
            long end_time = entity.end_time * 1000l;
            long newTime = entity.end_time - entity.server_time;// 剩余秒数时间
            String startTime = DateUtil.parseLongToDate10(start_time);
            String endTime = DateUtil.parseLongToDate10(end_time);

            viewHolder.gifts_availtime_tv.setText(startTime + "至" + endTime);
            viewHolder.gifts_resource_tv.setText("" + entity.remark);

            String unfrozen = entity.unfrozen;
            viewHolder.item_gift_condition_tv.setText("满" + unfrozen + "元可用"
                    + ",剩" + (int) newTime / 86400 + "");

            // Shows the value up to its first dot, so "50.00" appears as ￥50.
            viewHolder.gift_value_tv.setText("￥"
                    + entity.amount_avail.substring(0,
                    entity.amount_avail.indexOf(".")));
            // The condition string is split on commas, and one to three parts fill the matching
            // number of labels; other counts change nothing.
            String[] condition = entity.condition.split(",");
            switch (condition.length) {
                case 1:
                    viewHolder.limit_condition1_tv.setVisibility(View.VISIBLE);
                    viewHolder.limit_condition2_tv.setVisibility(View.GONE);
                    viewHolder.limit_condition3_tv.setVisibility(View.GONE);
                    viewHolder.limit_condition1_tv.setText(condition[0]);
                    break;
                case 2:
                    viewHolder.limit_condition1_tv.setVisibility(View.VISIBLE);
                    viewHolder.limit_condition2_tv.setVisibility(View.VISIBLE);
                    viewHolder.limit_condition3_tv.setVisibility(View.GONE);
                    viewHolder.limit_condition1_tv.setText(condition[0]);
                    viewHolder.limit_condition2_tv.setText(condition[1]);
                    break;
                case 3:
                    viewHolder.limit_condition1_tv.setVisibility(View.VISIBLE);
                    viewHolder.limit_condition2_tv.setVisibility(View.VISIBLE);
                    viewHolder.limit_condition3_tv.setVisibility(View.VISIBLE);
                    viewHolder.limit_condition1_tv.setText(condition[0]);
                    viewHolder.limit_condition2_tv.setText(condition[1]);
                    viewHolder.limit_condition3_tv.setText(condition[2]);
                    break;
                default:
                    break;
            }
            final TextView selectView = viewHolder.gifts_select_tv;// 选择
            if (checkedMap.get(position) != null
                    && checkedMap.get(position).booleanValue()) {
                selectView.setBackgroundResource(R.drawable.img_hongbao_yes);
            } else {
                selectView.setBackgroundResource(R.drawable.img_hongbao_no);
            }
            // Tapping a row flips its check, removing the key on uncheck, and recomputes the
            // totals; confirmed positions change only with gift_sure_tv.
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    translate(v);
                    if (checkedMap.get(position) != null
                            && checkedMap.get(position).booleanValue()) {
                        selectView.setBackgroundResource(R.drawable.img_hongbao_no);
                        checkedMap.remove(position);
                    } else {
                        selectView.setBackgroundResource(R.drawable.img_hongbao_yes);
                        checkedMap.put(position, true);
                    }
                    gift_select_results();
                }
            });
            return view;
        }

    }

    /**
     * Caches a row's views so getView skips findViewById on recycled rows.
     */
    public class ViewHolder {
        public TextView gifts_select_tv;
        public TextView item_gift_condition_tv;
        public TextView gift_value_tv;
        public TextView gifts_resource_tv;
        public TextView gifts_availtime_tv;
        public TextView limit_condition1_tv;
        public TextView limit_condition2_tv;
        public TextView limit_condition3_tv;
    }

    /**
     * lastClickTime is static, so every caller in the process shares one three-second window.
     */
    public static class Tools {
        public static long lastClickTime;

        /**
         * Returns true within 3000 ms of the last accepted call and leaves the timestamp
         * unchanged; otherwise it records the time and returns false. Accepted at 0, a call at
         * 2000 is rejected and one at 3500 is accepted, becoming the new timestamp.
         */
        public static boolean isFastDoubleClick() {
            long time = System.currentTimeMillis();
            long interval = time - lastClickTime;
            if (interval < 3000) {
                return true;
            }
            lastClickTime = time;
            return false;
        }
    }

}
