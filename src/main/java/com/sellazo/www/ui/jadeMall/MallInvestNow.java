/*
 * Runs a checkout screen for one mall item. Each resume it loads the item's details, with the
 * delivery address that comes with them, and the list of usable gifts from UserProvider. The buyer
 * sets a quantity and may pick a gift in an in-page picker panel, and the screen shows the amount
 * to pay after the gift's discount. Quantity edits, the plus and minus buttons and gift taps all
 * end in fitUseGift; gift taps first pass through gift_select_results, which rebuilds the totals,
 * the ids to send and the checked positions. Purchase validates the input, posts the order, opens
 * MallInvestSucceed and finishes, while ChooseAddressActivity returns address changes through
 * onActivityResult.
 */
package com.sellazo.www.ui.jadeMall;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.sellazo.www.entity.dataEntity.GoodInfoEntity;
import com.sellazo.www.entity.response.GiftsResponse;
import com.sellazo.www.entity.response.GoodInfoResponse;
import com.sellazo.www.entity.response.InvestSucceedResponse;
import com.sellazo.www.network.UserProvider;
import com.sellazo.www.ui.homePage.address.ChooseAddressActivity;
import com.sellazo.www.ui.meetYou.JadeInvestNow;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import www.thl.com.commonbase.imageloader.ImageLoaderUtils;
import www.thl.com.utils.Arith;
import www.thl.com.utils.DateUtil;
import www.thl.com.utils.ToastUtils;

/**
 * The layout holds two panels in one window, the checkout scroll and the gift picker;
 * selectGiftVisible and the back-key handler always show one and hide the other.
 */
public class MallInvestNow extends BaseActivity implements View.OnClickListener {

    //页面操作
    private TextView header_title;
    //商品编号
    private int goodsId;
    //商品实体类
    private GoodInfoEntity goodEntity;
    //顶部可用余额
    private TextView keyongyue;
    //充值
    private TextView account_charge_btn;
    //选择礼物
    private View gift_select_ll;
    /**
     * The checkout panel, hidden while the gift picker panel is shown.
     */
    private View invest_now_scroll;
    //页面头部返回
    private View header_back;
    //立即购买
    private Button invest_btn;
    //选择礼物结果提示
    private TextView gift_select_result;
    //选择礼物
    private TextView looking_gifts;
    private ListView gifts_listView;
    /**
     * Maps a gift's position in list to true when it is checked; unchecked positions are removed
     * or never added, so every reader tests for null before unboxing.
     */
    private HashMap<Integer, Boolean> checkedMap;
    //礼物列表
    private List<GiftsEntity> list;
    private View header_back_gift;
    /**
     * Created in initView but attached to the ListView only once a non-null gift list arrives,
     * because getCount reads list.size().
     */
    private MyAdapter adapter;
    //使用的礼物数量
    private int gift_totals;
    //礼物优惠价格
    private float gift_discounts;
    //需满足的投资金额
    private float require_invest_money;

    //地址
    private TextView modify_address_tv;
    private TextView address_tv;
    private ImageView mall_good_iv;
    /**
     * Empty or null blocks purchase; filled from the details on the first load only, and after
     * that changed only by onActivityResult.
     */
    private String address_id;
    private TextView address_default_tv;
    private TextView address_name_tv;
    private TextView address_number_tv;
    //商品
    private TextView goods_title_tv;
    private TextView share_available;
    private TextView real_pay_tv;
    private EditText password_et;
    private TextView price_tv;
    //私有属性
    private double real_pay;
    private EditText goods_amount_tv;
    private TextView minus_tv;
    private TextView plus_tv;
    //选择礼物
    private ArrayList<Integer> gift_id = new ArrayList<>();
    private UserProvider userProvider;
    /**
     * Positions that were checked at the last recompute; the looking_gifts click copies them back
     * into checkedMap before the picker opens.
     */
    private ArrayList<Integer> gift_position_list = new ArrayList<>();

    @Override
    public void registerReceiver() {

    }

    @Override
    public void unregisterReceiver() {

    }

    /**
     * Row views looked up once per inflated row and stored as the row's tag, so recycled rows skip
     * findViewById.
     */
    public class ViewHolder {
        public TextView gifts_resource_tv;
        public TextView gifts_availtime_tv;
        public TextView gifts_select_tv;
        public TextView gifts_select_tv2;
        //卡券描述
        public TextView item_gift_condition_tv;
        public TextView gift_value_tv;
        public TextView limit_condition1_tv;
        public TextView limit_condition2_tv;
        public TextView limit_condition3_tv;
        public LinearLayout llt_gif_bg;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_mall_invest_now);

        // The caller must pass "id" as a numeric string; Integer.valueOf throws on null or
        // non-digits.
        goodsId = Integer.valueOf(getIntent().getStringExtra("id"));

        userProvider = new UserProvider(this);

        header_title = (TextView) getWindow().getDecorView().findViewById(R.id.header_title);
        header_title.setText("商品购买");
        keyongyue = (TextView) getWindow().getDecorView().findViewById(R.id.keyongyue);
        account_charge_btn = (TextView) getWindow().getDecorView().findViewById(R.id.account_charge_btn);
        account_charge_btn.setOnClickListener(this);

        getWindow().getDecorView().findViewById(R.id.address_item_lay).setOnClickListener(this);
        gift_select_result = (TextView) getWindow().getDecorView().findViewById(R.id.gift_select_result);
        looking_gifts = (TextView) getWindow().getDecorView().findViewById(R.id.looking_gifts);
        looking_gifts.setOnClickListener(this);
        looking_gifts.setVisibility(View.GONE);

        share_available = (TextView) getWindow().getDecorView().findViewById(R.id.share_available);
        price_tv = (TextView) getWindow().getDecorView().findViewById(R.id.price_tv);
        goods_title_tv = (TextView) getWindow().getDecorView().findViewById(R.id.goods_title_tv);

        modify_address_tv = (TextView) getWindow().getDecorView().findViewById(R.id.modify_address_tv);
        address_tv = (TextView) getWindow().getDecorView().findViewById(R.id.address_tv);
        address_default_tv = (TextView) getWindow().getDecorView().findViewById(R.id.address_default_tv);
        address_number_tv = (TextView) getWindow().getDecorView().findViewById(R.id.address_number_tv);
        address_name_tv = (TextView) getWindow().getDecorView().findViewById(R.id.address_name_tv);


        mall_good_iv = (ImageView) getWindow().getDecorView().findViewById(R.id.mall_good_iv);
        modify_address_tv = (TextView) getWindow().getDecorView().findViewById(R.id.modify_address_tv);
        address_tv = (TextView) getWindow().getDecorView().findViewById(R.id.address_tv);
        modify_address_tv.setOnClickListener(this);

        real_pay_tv = (TextView) getWindow().getDecorView().findViewById(R.id.real_pay_tv);
        header_back = getWindow().getDecorView().findViewById(R.id.header_back);
        header_back.setOnClickListener(this);
        password_et = (EditText) getWindow().getDecorView().findViewById(R.id.password_et);

        invest_btn = (Button) getWindow().getDecorView().findViewById(R.id.invest_btn);
        invest_btn.setOnClickListener(this);

        invest_now_scroll = getWindow().getDecorView().findViewById(R.id.invest_now_scroll);
        //礼物
        gift_select_ll = getWindow().getDecorView().findViewById(R.id.gift_select_ll);
        header_back_gift = getWindow().getDecorView().findViewById(R.id.header_back_gift);
        header_back_gift.setOnClickListener(this);

        gifts_listView = (ListView) getWindow().getDecorView().findViewById(R.id.gifts_listView);

        adapter = new MyAdapter();

        real_pay_tv.setText("");
        checkedMap = new HashMap<Integer, Boolean>();
        // Start on the checkout panel with the picker hidden.
        selectGiftVisible(false);
        goods_amount_tv = (EditText) getWindow().getDecorView().findViewById(R.id.goods_amount_et);
        // Digits-only keyboard; the cursor is then placed after any existing text.
        goods_amount_tv.setInputType(InputType.TYPE_CLASS_NUMBER);
        goods_amount_tv.setSelection(goods_amount_tv.getText().toString().length());
        minus_tv = (TextView) getWindow().getDecorView().findViewById(R.id.minus_tv);
        plus_tv = (TextView) getWindow().getDecorView().findViewById(R.id.plus_tv);
        minus_tv.setOnClickListener(this);
        plus_tv.setOnClickListener(this);

        //记录当前投资股份数量
        goods_amount_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequen, int start,
                                      int before, int count) {
                // The unit price comes from goodEntity, so nothing is computed until the details
                // load; onResume recomputes from the box text when they arrive.
                if (goodEntity == null) return;
                String str;
                try {
                    // An empty box counts as 0 units, so fitUseGift(0) sets real_pay to minus the
                    // current gift discount.
                    if (TextUtils.isEmpty(sequen.toString())) {
                        str = "0";
                    } else {
                        str = sequen.toString();
                    }
                    if (!Arith.isNumeric(str)) {
                        ToastUtils.showShort("请输入正确的份数");
                        return;
                    }

                    int investNumber = Integer.parseInt(str);
                    // Clamps to the remaining stock; setText re-enters this watcher with the
                    // clamped text, which then passes and recomputes. Example: available_share 5,
                    // typed 8, the text becomes "5" and the price is for 5 units.
                    if (investNumber > available_share) {
                        ToastUtils.showShort("购买份额不能大于剩余件数：" + available_share);
                        goods_amount_tv.setText("" + available_share);
                        return;
                    }
                    // Reached only after the text parsed and did not exceed available_share; the
                    // replacement text re-enters the watcher like the clamp above.
                    if (goods_amount_tv.getText().length() > 9) {
                        goods_amount_tv.setText("999999999");
                        return;
                    }
                    // Example: 3 units at discount_price "12.50" gives 37.5, passed to fitUseGift.
                    double investMoney = Arith.mul(investNumber, Double.valueOf(goodEntity.details.discount_price));
                    fitUseGift(investMoney);
                } catch (Exception e) {
                    ToastUtils.showShort("请输入正确的份数");
                    return;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onResume() {
        // Both requests run on every resume, so coming back from another screen reloads the
        // balance, the stock and the gift list.
        super.onResume();
        //活动数据
        new BasicAsyncTask<GoodInfoResponse>(this, isLoadData ? "" : "正在获取数据") {

            @Override
            public GoodInfoResponse handler() {
                return userProvider.getMallGoodsDetail(goodsId);
            }

            @Override
            public void requestSucceed(GoodInfoResponse response) {

                // Skips all view updates if the activity was destroyed while the request ran.
                if (MallInvestNow.this.isDestroy) return;

                if (response.result != null) {
                    goodEntity = response.result;

                    keyongyue.setText(goodEntity.details.amount_avail);
                    String available_count = goodEntity.details.avail_count;
                    // The stock hint is shown only for 1 to 9 remaining; avail_count must be a
                    // numeric string for parseInt.
                    if (Integer.parseInt(available_count) > 0 && Integer.parseInt(available_count) < 10) {
                        share_available.setText("仅剩" + available_count + "件");
                        share_available.setVisibility(View.VISIBLE);
                    } else {
                        share_available.setVisibility(View.INVISIBLE);
                    }
                    ;
                    price_tv.setText("单价：" + goodEntity.details.format_discount_price);
                    // available_share caps both the quantity watcher and the plus button.
                    available_share = Integer.valueOf(available_count);

                    goods_title_tv.setText(goodEntity.details.title);
                    //图片加载
                    ImageLoaderUtils.loadImage(MallInvestNow.this, mall_good_iv, goodEntity.details.pic_url);

                    // Recomputes the payable amount when the box already holds a quantity, for
                    // example one typed before the details arrived.
                    String goodsAmount = goods_amount_tv.getText().toString();
                    if (goodsAmount != null && !"".equals(goodsAmount) && goodEntity != null) {
                        double goodsInvestMoney = Integer.valueOf(goodsAmount) * Double.valueOf(goodEntity.details.discount_price);
                        fitUseGift(goodsInvestMoney);
                    }

                    // Only the first successful load writes the address, so a later resume does
                    // not overwrite an address chosen through onActivityResult.
                    if (!isLoadAddress) {
                        address_id = goodEntity.address.id;
                        if (TextUtils.isEmpty(address_id)) {
                            modify_address_tv.setText("确认购买前请填写默认收货地址");
                            modify_address_tv.setGravity(Gravity.LEFT);
                        } else {
                            modify_address_tv.setText("修改信息");
                            modify_address_tv.setGravity(Gravity.RIGHT);
                        }

                        address_name_tv.setText(goodEntity.address.consignee);
                        address_number_tv.setText(goodEntity.address.mobile_phone);
                        if (TextUtils.isEmpty(goodEntity.address.is_default)) {
                            address_default_tv.setVisibility(View.GONE);
                        } else {
                            // An is_default value of 2 shows the default badge; any other
                            // non-empty value hides it, and a non-numeric value throws.
                            if (Integer.valueOf(goodEntity.address.is_default) == 2) {
                                address_default_tv.setVisibility(View.VISIBLE);
                            } else {
                                address_default_tv.setVisibility(View.GONE);
                            }
                        }
                        address_tv.setText(goodEntity.address.area_detail + goodEntity.address.detail_addr);
                    }
                    // Set after the first load whether or not an address came back.
                    isLoadAddress = true;

                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        //礼物数据
        new BasicAsyncTask<GiftsResponse>(this) {

            @Override
            public GiftsResponse handler() {
                // Runs alongside the details request on the thread pool, so either may finish
                // first; the goodEntity null checks further down cover gifts arriving first.
                return userProvider.getMygifts(3, goodsId);
            }

            @Override
            public void requestSucceed(GiftsResponse response) {
                list = response.result;
                // A non-null list attaches the adapter and recomputes the selection, which also
                // refreshes the summary label and the payable amount.
                if (list != null) {
                    gifts_listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    gift_select_results();
                }
                // Runs even for a null list, which shows the no-gift text and hides the picker
                // button.
                havingGifts(response);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Set at once, before either request has finished.
        isLoadData = true;
    }

    /**
     * 根据购买金额和红包计算实付金额
     */
    public void fitUseGift(double investMoney) {
        // Example: purchase 500, gift_discounts 20 and require_invest_money 300 give real_pay 480,
        // shown as "￥480.00".
        real_pay = Arith.sub(investMoney, gift_discounts);
        // The label shows an amount only when the purchase reaches the summed gift threshold, so a
        // purchase of 200 against 300 shows the condition message.
        if (investMoney > require_invest_money || investMoney == require_invest_money) {
            DecimalFormat dhf = new DecimalFormat("#,##0.00");
            real_pay_tv.setText("￥" + dhf.format(real_pay));

        } else {
            // real_pay is still updated on this path, so the adapter sees the lower amount too.
            real_pay_tv.setText("购买金额不满足红包条件");
        }
    }

    /*切换礼物选择页面的显示*/
    private void selectGiftVisible(boolean isVisible) {
        if (isVisible) {
            gift_select_ll.setVisibility(View.VISIBLE);
            invest_now_scroll.setVisibility(View.GONE);
        } else {
            invest_now_scroll.setVisibility(View.VISIBLE);
            gift_select_ll.setVisibility(View.GONE);
        }
    }

    /**
     * 返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the picker is open, back closes it and keeps the current selection, unlike the
        // picker's header back button, which clears it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && gift_select_ll.getVisibility() == View.VISIBLE) {
            invest_now_scroll.setVisibility(View.VISIBLE);
            gift_select_ll.setVisibility(View.GONE);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 是否有红包
     */
    public void havingGifts(GiftsResponse response) {
        // A null or empty list means no gift to offer, so the picker button is hidden.
        if (response.result == null || response.result.size() == 0) {
            gift_select_result.setText("暂无可用红包");
            looking_gifts.setVisibility(View.GONE);
        } else {
            looking_gifts.setVisibility(View.VISIBLE);
            setGiftSelectResult();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_charge_btn:
                // Hands off to AccountCharge; any later resume reloads the balance label from the
                // details.
                new AccountCharge(this).accountChargeMethod(false);
                break;
            case R.id.address_item_lay:
            case R.id.modify_address_tv:
                Intent addressIntent = new Intent(this, ChooseAddressActivity.class);
                // Request code 110 is matched in onActivityResult together with result codes 111
                // and 112.
                startActivityForResult(addressIntent, 110);
                break;
            case R.id.header_back:
                finish();
                break;
            case R.id.header_back_gift:

                // The picker's header back cancels: it hides the panel, clears every check and
                // recomputes, so totals, ids and discount all drop to zero.
                selectGiftVisible(false);
                checkedMap.clear();
                adapter.notifyDataSetChanged();
                gift_select_results();
                break;
            // Checks run in this order and each failure returns with a toast: details loaded,
            // address set, quantity present and at least 1, password present and at least 6
            // characters, click guard, gift threshold, upper limit.
            case R.id.invest_btn:
                /*立即购买*/
                if (goodEntity == null) {
                    ToastUtils.showShort("数据正在加载或者加载异常，请稍后再试！");
                    return;
                }

                if (TextUtils.isEmpty(address_id)) {
                    ToastUtils.showShort("请选择收货地址");
                    return;
                }
                //购买份数
                final String in_price = goods_amount_tv.getText().toString();
                // parseInt below needs digits; the number input type limits what can be typed.
                if (TextUtils.isEmpty(in_price) || "".equals(in_price)) {
                    ToastUtils.showShort("购买份额不能为空");
                    return;
                }

                if (Integer.parseInt(in_price) < 1) {
                    ToastUtils.showShort("购买份额不能为0");
                    return;
                }

                //交易密码
                final String tempPassword = password_et.getText().toString();
                if (TextUtils.isEmpty(tempPassword) || "".equals(tempPassword)) {
                    ToastUtils.showShort("交易密码不能为空");
                    return;
                }
                if (tempPassword.length() < 6) {
                    ToastUtils.showShort("交易密码不能小于6位");
                    return;
                }

                // Every failed check above returns before this guard, so only a tap that passes
                // them all reaches it.
                if (JadeInvestNow.Tools.isFastDoubleClick())
                    return;

                final int buyNumber = Integer.valueOf(in_price);

                // The order amount is recomputed from the current box text and unit price, not
                // taken from real_pay.
                double buyMoney = Arith.mul(buyNumber, Double.valueOf(goodEntity.details.discount_price));

                // The same rule as fitUseGift: with a gift checked, the purchase must reach the
                // sum of the checked gifts' thresholds.
                if (buyMoney < require_invest_money) {
                    ToastUtils.showShort("购买金额不满足红包条件");
                    real_pay_tv.setText("购买金额不满足红包条件");
                    return;
                }
                if (buyMoney > Float.valueOf(1000000000)) {
                    ToastUtils.showShort("购买金额大于了最大可购金额：1000000000");
                    return;
                }
                // The button stays disabled until finshed restores it.
                invest_btn.setClickable(false);
                invest_btn.setBackgroundResource(R.drawable.shape_no);


                //请求网络
                new BasicAsyncTask<InvestSucceedResponse>(this, "正在购买，请稍后") {
                    @Override
                    public InvestSucceedResponse handler() {

                        // Uses the values captured when the order was placed; the password field
                        // is cleared right after this task starts, and gift_id is read when the
                        // task runs.
                        return userProvider.buyMallGoods(goodsId, buyNumber, tempPassword, gift_id, address_id);
                    }

                    @Override
                    protected void finshed(InvestSucceedResponse response) {
                        // Restores the clickable state and background that were set before the
                        // request.
                        invest_btn.setClickable(true);
                        invest_btn.setBackgroundResource(R.drawable.shape_state_selector4);
                    }

                    @Override
                    public void requestSucceed(InvestSucceedResponse response) {
                        if (response.result != null) {

                            //余额更新
                            UIControlUtil.updateAccountInfo(MallInvestNow.this, new IUpdateAccountInfo() {

                                @Override
                                public void update(AccountInfoEntity entity) {
                                    keyongyue.setText("￥" + UIControlUtil.formatTwoPoint(entity.asset_info.available));
                                }
                            });


                            // The success screen gets the server's amount, gift amount, paid
                            // amount and title; these local names shadow the fields and the outer
                            // buyMoney.
                            String buyMoney = response.result.amount;
                            String giftMoney = response.result.gift_amount;
                            String real_pay = response.result.order_amount;
                            String investTitle = response.result.title;
                            Intent intent = new Intent(MallInvestNow.this, MallInvestSucceed.class);
                            intent.putExtra("amount", buyMoney);
                            intent.putExtra("gift_amount", giftMoney);
                            intent.putExtra("real_pay_amount", real_pay);
                            intent.putExtra("title", investTitle);
                            startActivity(intent);

                            //清空重置必要数据
                            real_pay_tv.setText("￥0.00");
                            goods_amount_tv.setText("");
                            password_et.setText("");
                            // Resets the gift state and the checks before the screen finishes.
                            gift_id.clear();
                            gift_discounts = 0;
                            require_invest_money = 0;

                            //礼物放置起始状态
                            gift_select_result.setText("未选择红包");
                            checkedMap.clear();

                            finish();
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                // Cleared as soon as the request is started; the task already holds tempPassword.
                password_et.setText("");
                break;
            case R.id.looking_gifts:

                /*查看红包*/
                int giftCAndidate = gift_position_list.size();
                // Re-marks the positions checked at the last recompute, so the picker opens with
                // the earlier choice ticked.
                if (giftCAndidate > 0) {
                    for (int i = 0; i < giftCAndidate; i++) {
                        checkedMap.put(gift_position_list.get(i), true);
                    }
                }
                adapter.notifyDataSetChanged();
                gift_select_results();
                // Must follow gift_select_results, because that call ends in getLastGiftResult,
                // which hides the picker.
                selectGiftVisible(true);
                break;

            case R.id.minus_tv:

                //投资份数减少
                if (goodEntity == null)
                    return;
                // An empty box counts as 0; a non-digit value throws.
                String reducedStr = goods_amount_tv.getText().toString();
                if (reducedStr.trim().equals("")) {
                    countNumber = 0;
                } else {
                    countNumber = Integer.valueOf(reducedStr);
                }
                // Example: "3" becomes 2; "0" or empty becomes 1.
                if (countNumber > 0) {
                    countNumber--;
                } else {
                    countNumber = 1;
                }
                // setText fires the quantity watcher, which recomputes the payable amount; the
                // cursor then moves to the end.
                goods_amount_tv.setText("" + countNumber);
                goods_amount_tv.setSelection(goods_amount_tv.getText().toString().length());
                break;
            case R.id.plus_tv: /*投资份数增加*/

                if (goodEntity == null)
                    return;

                // With one unit left the plus button only toasts; the 5-second guard stops the
                // toast from repeating.
                if (available_share == 1) {
                    if (Tools.isFastDoubleClick())
                        return;
                    Toast.makeText(getApplicationContext(), "抱歉，剩余可购份数不足。", Toast.LENGTH_SHORT).show();
                    return;
                }
                String addStr = goods_amount_tv.getText().toString();
                if (addStr.trim().equals("")) {
                    countNumber = 0;
                } else {
                    countNumber = Integer.valueOf(addStr);
                }

                // Example: available_share 5 and text "5": countNumber becomes 6, is set back to
                // 5, the text is left unchanged and the toast shows unless a guarded click came in
                // the last 5 seconds.
                if (++countNumber > available_share) {
                    /*加后会超过剩余份数，防抖*/

                    countNumber = available_share;
                    if (Tools.isFastDoubleClick())
                        return;
                    if (countNumber == available_share)
                        Toast.makeText(getApplicationContext(), "抱歉，剩余可购份数不足。", Toast.LENGTH_SHORT).show();

                    return;
                }
                //更新投资份数
                goods_amount_tv.setText("" + countNumber);
                goods_amount_tv.setSelection(goods_amount_tv.getText().toString().length());
                break;
        }
    }

    /**
     * The static lastClickTime is shared by every caller in the process, including both
     * plus-button paths.
     */
    public static class Tools {
        public static long lastClickTime;

        // 距上次记录的点击不足5秒视为重复点击
        public static boolean isFastDoubleClick() {
            // Example: lastClickTime 0 on the first call gives a large gap, so it returns false
            // and records the time; at 3000 ms after a recorded click it returns true without
            // recording, and at 5000 ms it returns false and records again.
            long time = System.currentTimeMillis();
            long timeD = time - lastClickTime;
            if (timeD < 5000) {
                return true;
            }
            lastClickTime = time;
            return false;
        }
    }

    /**
     * Needs a non-null list; its only caller returns early when list is null.
     */
    private void getLastGiftResult() {
        //列表选中数据
        gift_position_list.clear();
        // Rebuilds the remembered positions from checkedMap, in list order.
        int giftCount = list.size();

        if (giftCount > 0) {
            for (int i = 0; i < giftCount; i++) {

                if (checkedMap.get(i) != null && checkedMap.get(i)) {
                    gift_position_list.add(i);
                }
            }
        }
        // Closes the picker, so every gift tap both selects the gift and returns to checkout.
        selectGiftVisible(false);
        setGiftSelectResult();
        String goodsAmount = goods_amount_tv.getText().toString();
        if (goodsAmount != null && !"".equals(goodsAmount) && goodEntity != null) {
            // Recomputes the payable amount with the new discount whenever a quantity is entered
            // and the details are loaded.
            double goodsInvestMoney = Arith.mul(Integer.valueOf(goodsAmount), Double.valueOf(goodEntity.details.discount_price));
            fitUseGift(goodsInvestMoney);
        }

    }

    public void setGiftSelectResult() {
        // gift_totals is a counter reset to 0 by gift_select_results, so only these two branches
        // can occur.
        if (gift_totals == 0) {
            gift_select_result.setText("未选择红包");
        } else if (gift_totals > 0) {
            DecimalFormat doubleNumber = new DecimalFormat("#,##0.00");
            DecimalFormat intNumber = new DecimalFormat("##0");
            // Example: one gift with amount_avail "20.00" and unfrozen "300" shows a count of 1, a
            // total of 20 and a threshold of 300.00, the numbers in red.
            gift_select_result.setText(Html.fromHtml("红包<font  color=\"#ec1927\">" + gift_totals + "</font>个,共<font color=\"#ec1927\">" + intNumber.format(gift_discounts) + "</font>元,需<font color=\"#ec1927\">" + doubleNumber.format(require_invest_money) + "</font>元"));
        }
    }

    /**
     * 对礼物适配器计算结果
     */
    public void gift_select_results() {
        // Resets totals and ids before summing, so the result depends only on the current
        // checkedMap.
        gift_totals = 0;
        gift_discounts = 0;
        require_invest_money = 0;
        gift_id.clear();
        if (list == null)
            return;
        // Sums the discount and the threshold of every checked position; the amounts are parsed as
        // floats. A row tap clears the map before checking, so taps keep at most one gift checked.
        for (int i = 0; i < list.size(); i++) {
            if (checkedMap.get(i) != null && checkedMap.get(i)) {
                gift_totals++;
                gift_id.add(Integer.valueOf(list.get(i).id));
                gift_discounts += Float.valueOf(list.get(i).amount_avail);
                require_invest_money += Float.valueOf(list.get(i).unfrozen);
            }
        }
        // Hands on to update the remembered positions, the label and the payable amount.
        getLastGiftResult();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 111 returns the picked address in the "address" extra and replaces
        // goodEntity.address; this path needs the details to be loaded already, since it writes
        // into goodEntity.
        if (requestCode == 110 && resultCode == 111) {
            goodEntity.address = (GoodInfoEntity.AddressGoodDetail) data.getSerializableExtra("address");
            address_id = goodEntity.address.id;
            if (TextUtils.isEmpty(address_id)) {
                modify_address_tv.setText("确认购买前请填写默认收货地址");
                modify_address_tv.setGravity(Gravity.LEFT);
            } else {
                modify_address_tv.setText("修改信息");
                modify_address_tv.setGravity(Gravity.RIGHT);
            }
            address_name_tv.setText(goodEntity.address.consignee);
            address_number_tv.setText(goodEntity.address.mobile_phone);
            if (TextUtils.isEmpty(goodEntity.address.is_default)) {
                address_default_tv.setVisibility(View.GONE);
            } else {
                if (Integer.valueOf(goodEntity.address.is_default) == 2) {
                    address_default_tv.setVisibility(View.VISIBLE);
                } else {
                    address_default_tv.setVisibility(View.GONE);
                }
            }
            address_tv.setText(goodEntity.address.area_detail + goodEntity.address.detail_addr);
        } else if (requestCode == 110 && resultCode == 112) {
            boolean hadit = isExit(data.getStringArrayListExtra("ids"));
            if (!hadit) {
                address_id = "";
                modify_address_tv.setText("确认购买前请填写默认收货地址");
                modify_address_tv.setGravity(Gravity.LEFT);
                address_name_tv.setText("");
                address_number_tv.setText("");
                address_tv.setText("");
                address_default_tv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Compares as strings with TextUtils.equals; an empty list returns false, which clears the
     * address.
     */
    private boolean isExit(ArrayList<String> ids) {
        for (String id : ids) {
            if (TextUtils.equals(address_id, "" + id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scratch value for the plus and minus buttons, read back from the box on each click.
     */
    private int countNumber = 0;
    /**
     * Remaining stock from avail_count; 0 until the details load, so the quantity watcher's cap
     * applies only after that.
     */
    private int available_share = 0;
    /**
     * Becomes true after the first details load so later loads leave the address alone.
     */
    private boolean isLoadAddress = false;
    /**
     * Set at the end of the first onResume; it selects the empty progress text on later resumes.
     */
    private boolean isLoadData = false;

    /**
     * Draws the gift rows and handles taps; each row is shown as either disabled or selectable
     * depending on the current purchase amount.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Needs a non-null list; the adapter is attached only after one arrives.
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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder viewHolder;

            // Inflates and caches the row views only when no recycled row is passed in.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(MallInvestNow.this, R.layout.item_gifts_select, null);

                viewHolder.gifts_resource_tv = (TextView) view.findViewById(R.id.gifts_resource_tv);
                viewHolder.gifts_availtime_tv = (TextView) view.findViewById(R.id.gifts_availtime_textview);
                viewHolder.gifts_select_tv = (TextView) view.findViewById(R.id.gifts_select_tv);
                viewHolder.gifts_select_tv2 = (TextView) view.findViewById(R.id.gifts_select_tv2);

                viewHolder.item_gift_condition_tv = (TextView) view.findViewById(R.id.item_gift_condition_tv);

                viewHolder.gift_value_tv = (TextView) view.findViewById(R.id.gift_value_textview);

                viewHolder.limit_condition1_tv = (TextView) view.findViewById(R.id.limit_condition1_tv);
                viewHolder.limit_condition2_tv = (TextView) view.findViewById(R.id.limit_condition2_tv);
                viewHolder.limit_condition3_tv = (TextView) view.findViewById(R.id.limit_condition3_tv);
                viewHolder.llt_gif_bg = (LinearLayout) view.findViewById(R.id.llt_gif_bg);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            final TextView selectView = viewHolder.gifts_select_tv;
            TextView gifts_select_tv2 = viewHolder.gifts_select_tv2;
            GiftsEntity giftsEntity = list.get(position);

            final String unfrozen = giftsEntity.unfrozen;//限额
            // start_time and end_time are in seconds and are turned into milliseconds for the date
            // text.
            final long start_time = giftsEntity.start_time * 1000L;
            long end_time = giftsEntity.end_time * 1000L;
            // Seconds left until the end, by server time; the cast applies before the division, so
            // whole days remain. Example: 259200 seconds gives 3.
            long lastTime = (giftsEntity.end_time - giftsEntity.server_time);
            String startTime = DateUtil.parseLongToDate10(start_time);
            String endTime = DateUtil.parseLongToDate10(end_time);
            //生效时间
            viewHolder.gifts_availtime_tv.setText(startTime + "至" + endTime);
            //红包来源
            viewHolder.gifts_resource_tv.setText("" + giftsEntity.remark);
            //提示条件
            //满3000元可用,剩3
            viewHolder.item_gift_condition_tv.setText("满" + unfrozen + "元可用,剩" + (int) lastTime / (24 * 60 * 60));
            String amount_val = giftsEntity.amount_avail;
            // Keeps the part before the decimal point, for example "20.00" gives "20";
            // amount_avail must contain a ".".
            amount_val = amount_val.substring(0, amount_val.indexOf("."));
            viewHolder.gift_value_tv.setText("￥" + amount_val);
            // The threshold must be a whole-number string for parseInt.
            final int price = Integer.parseInt(unfrozen);

            // Each comma-separated part goes to one of the three condition labels; only split
            // counts of one to three change them.
            String[] a = giftsEntity.condition.split(",");
            switch (a.length) {
                case 1:
                    viewHolder.limit_condition1_tv.setVisibility(View.VISIBLE);
                    viewHolder.limit_condition2_tv.setVisibility(View.GONE);
                    viewHolder.limit_condition3_tv.setVisibility(View.GONE);
                    viewHolder.limit_condition1_tv.setText(a[0]);
                    viewHolder.limit_condition2_tv.setText("");
                    viewHolder.limit_condition3_tv.setText("");
                    break;
                case 2:
                    viewHolder.limit_condition1_tv.setVisibility(View.VISIBLE);
                    viewHolder.limit_condition2_tv.setVisibility(View.VISIBLE);
                    viewHolder.limit_condition3_tv.setVisibility(View.GONE);
                    viewHolder.limit_condition1_tv.setText(a[0]);
                    viewHolder.limit_condition2_tv.setText(a[1]);
                    viewHolder.limit_condition3_tv.setText("");
                    break;
                case 3:
                    viewHolder.limit_condition1_tv.setVisibility(View.VISIBLE);
                    viewHolder.limit_condition2_tv.setVisibility(View.VISIBLE);
                    viewHolder.limit_condition3_tv.setVisibility(View.VISIBLE);
                    viewHolder.limit_condition1_tv.setText(a[0]);
                    viewHolder.limit_condition2_tv.setText(a[1]);
                    viewHolder.limit_condition3_tv.setText(a[2]);
                    break;
            }

            // A row is disabled when real_pay is not -1 and real_pay plus gift_discounts, the
            // purchase amount, is below the gift's threshold; the click handler uses the same
            // test.
            Log.e("devlog", "real_pay:" + MallInvestNow.this.real_pay);
            Log.e("devlog", "price:" + price);

            //实付金额不为-1且小于红包限制额度时不可用
            if (MallInvestNow.this.real_pay != -1 && MallInvestNow.this.real_pay + gift_discounts < price) {
                selectView.setVisibility(View.GONE);
                gifts_select_tv2.setVisibility(View.VISIBLE);
                // Example: purchase 300 against a threshold of 500 shows a shortfall of 200.
                gifts_select_tv2.setText("还差" + (int) Arith.sub(price, MallInvestNow.this.real_pay + gift_discounts) + "元可用");

                viewHolder.gift_value_tv.setTextColor(0xffb5b5b5);
                viewHolder.gifts_resource_tv.setTextColor(0xffb5b5b5);
                viewHolder.gifts_availtime_tv.setTextColor(0xffb5b5b5);
                viewHolder.llt_gif_bg.setBackgroundResource(R.drawable.git_select_bg_no);


            } else {
                //默认

                gifts_select_tv2.setText("");
                gifts_select_tv2.setVisibility(View.GONE);
                selectView.setVisibility(View.VISIBLE);

                viewHolder.gift_value_tv.setTextColor(0xffec1927);
                viewHolder.gifts_resource_tv.setTextColor(0xff333333);
                viewHolder.gifts_availtime_tv.setTextColor(0xffc19a3b);
                viewHolder.llt_gif_bg.setBackgroundResource(R.drawable.gif_select_bg);


                // Selectable rows show the checked or unchecked picture from checkedMap.
                if (checkedMap.get(position) != null && checkedMap.get(position)) {
                    selectView.setBackgroundResource(R.drawable.img_hongbao_yes);
                } else {
                    selectView.setBackgroundResource(R.drawable.img_hongbao_no);
                }
            }


            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Taps on disabled rows do nothing.
                    if (MallInvestNow.this.real_pay == -1 || MallInvestNow.this.real_pay + gift_discounts >= price) {
                        if (checkedMap.get(position) != null && checkedMap.get(position)) {
                            selectView.setBackgroundResource(R.drawable.img_hongbao_no);
                            checkedMap.remove(position);
                        } else {
                            // Checking a new gift clears the map first, so only one gift is
                            // checked at a time; tapping a checked gift removes it.
                            checkedMap.clear();
                            selectView.setBackgroundResource(R.drawable.img_hongbao_yes);
                            checkedMap.put(position, true);
                        }
                        // Recomputes totals, ids, label and payable amount, then closes the
                        // picker.
                        gift_select_results();
                    }
                }
            });
            return view;
        }
    }
}
