/*
 * Shows one points-mall item passed in as a MallEntity under the "data" extra and lets the user
 * exchange points for it. The user picks a quantity that is capped by both their available points
 * and the item's stock, and the totals update from that quantity. Each time the activity resumes
 * it fetches the item's details to decide whether a delivery address area is shown, and what fills
 * it. Submitting opens a confirm dialog that posts the exchange. A 200 reply then shows a success
 * dialog, whose buttons are routed back through onClick to either close the page or open the
 * exchange records.
 */
package com.sellazo.www.ui.homePage.address;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellazo.www.IUpdateAccountInfo;
import com.sellazo.www.R;
import com.sellazo.www.UIControlUtil;
import com.sellazo.www.base.activities.MyActivity;
import com.sellazo.www.base.network.BasicAsyncTask;
import com.sellazo.www.base.network.HttpBaseResponse;
import com.sellazo.www.entity.dataEntity.AccountInfoEntity;
import com.sellazo.www.entity.dataEntity.MallEntity;
import com.sellazo.www.entity.response.MallGoodsDetailResponse;
import com.sellazo.www.network.UserProvider;
import com.sellazo.www.ui.homePage.ExchangeRecordActivity;
import com.sellazo.www.widget.WidgetHeader;

import www.thl.com.commonbase.imageloader.ImageLoaderUtils;
import www.thl.com.utils.DateUtil;
import www.thl.com.utils.SharedPreferencesUtils;

public class GoodsDetailActivity extends MyActivity implements View.OnClickListener {

    private ImageView goods_image_img;
    private TextView goods_desc_tv;
    private TextView goods_remain_tv;
    private TextView goods_amount_tv;
    private TextView goods_integral_tv;
    private TextView goods_title_tv;
    private TextView avail_inte_tv;
    private TextView indicator_tv;
    private TextView btnMinus;
    private TextView btnPlus;
    private View indicator_add_address;

    private UserProvider userProvider;
    /**
     * Item id, unit price in points and stock count, parsed from the intent's MallEntity in
     * rootViewRun; id is sent with both the detail request and the exchange post.
     */
    private int id;
    /**
     * Points the user can spend, set by the account-info callback; while it is 0 the plus button's
     * cap falls back to 1 before the stock limit applies.
     */
    private int avil_integral;
    private int price;
    private int remain_count;
    /**
     * Chosen quantity, starting at 1; goods_amount_tv shows the same number and the click handlers
     * read it back from that view before changing it.
     */
    private int countNumber = 1;

    //leftTv
    private TextView total_left_tv;
    //rightTv
    private TextView total_right_tv;

    private TextView submit_btn;
    private Dialog dialog;
    private View address_list_ll;
    private View address_item_lay;
    private TextView tvName;
    private TextView tvNumber;
    private TextView tvDetail;
    private TextView tvDefaultIcon;
    private View address_indicator_line;

    private boolean isIndicatorDialog = false;

    @Override
    public String getRootViewName() {
        return "商品详情";
    }

    @Override
    public int getRootViewResId() {
        return R.layout.activity_goods_detail;
    }

    @Override
    public View getRootView() {
        return getWindow().getDecorView();
    }

    @Override
    public void bindView() {

        new WidgetHeader().init(this, getRootView(), "商品详情", true);

        goods_image_img = (ImageView) findViewById(R.id.goods_image_img);
        goods_title_tv = (TextView) findViewById(R.id.goods_title_tv);
        goods_integral_tv = (TextView) findViewById(R.id.goods_integral_tv);
        goods_amount_tv = (TextView) findViewById(R.id.goods_amount_tv);
        goods_remain_tv = (TextView) findViewById(R.id.goods_remain_tv);
        avail_inte_tv = (TextView) findViewById(R.id.avail_inte_tv);
        goods_desc_tv = (TextView) findViewById(R.id.goods_desc_tv);

        total_left_tv = (TextView) findViewById(R.id.total_left_tv);
        total_right_tv = (TextView) findViewById(R.id.total_right_tv);
        submit_btn = (TextView) findViewById(R.id.submit_btn);
        address_list_ll = findViewById(R.id.address_list_ll);

        btnMinus = (TextView) findViewById(R.id.amount_minus_btn);
        btnPlus = (TextView) findViewById(R.id.amount_plus_btn);

        address_item_lay = findViewById(R.id.address_item_lay);
        indicator_add_address = findViewById(R.id.indicator_add_address);

        // The address row's text views are looked up within address_item_lay so they resolve to
        // that row's views.
        tvName = (TextView) address_item_lay.findViewById(R.id.address_name_tv);
        tvNumber = (TextView) address_item_lay.findViewById(R.id.address_number_tv);
        tvDetail = (TextView) address_item_lay.findViewById(R.id.address_detail_tv);
        tvDefaultIcon = (TextView) address_item_lay.findViewById(R.id.address_default_icon_tv);
        address_indicator_line = findViewById(R.id.address_indicator_line);

        indicator_tv = (TextView) findViewById(R.id.indicator_tv);

        // One listener, onClick, handles every button here and branches on the view id.
        btnMinus.setOnClickListener(this);
        btnPlus.setOnClickListener(this);
        submit_btn.setOnClickListener(this);

        address_list_ll.setOnClickListener(this);
        address_item_lay.setOnClickListener(this);
        indicator_add_address.setOnClickListener(this);
    }

    @Override
    public void initView() {
        userProvider = new UserProvider(this);
    }

    @Override
    public void rootViewRun() {
        // Skip all work once the activity is being torn down.
        if (isDestroy) {
            return;
        }

        // All item data comes from the MallEntity stored under the "data" extra; without it the
        // fields keep their defaults and the totals show with price 0.
        if (getIntent().getSerializableExtra("data") != null) {
            MallEntity entity = (MallEntity) getIntent().getSerializableExtra("data");
            // Integer.valueOf throws NumberFormatException if id or user_price is not a plain
            // integer string.
            id = Integer.valueOf(entity.id);
            price = Integer.valueOf(entity.user_price);
            goods_integral_tv.setText(entity.user_price);
            goods_title_tv.setText(entity.title);
            goods_desc_tv.setText("     " + entity.description);
            goods_remain_tv.setText("剩余" + entity.avail_count + "件");

            if (!TextUtils.isEmpty(entity.wap_pic)) {
                ImageLoaderUtils.loadImage(this, goods_image_img, entity.wap_pic);
            }
            goods_image_img.setVisibility(View.VISIBLE);
            // An empty avail_count leaves remain_count at 0.
            if (!TextUtils.isEmpty(entity.avail_count)) {
                remain_count = Integer.valueOf(entity.avail_count);
            }
            DateUtil.parseDate(entity.sale_starttime).getTime();
            SharedPreferencesUtils.getLong(this, "system_native_diffrence", 0L);
            System.currentTimeMillis();
            // showstatus "1" shows the indicator text in place of the submit button, "0" shows the
            // button; any other value leaves both as the layout sets them.
            if ("1".equals(entity.showstatus)) {
                indicator_tv.setVisibility(View.VISIBLE);
                submit_btn.setVisibility(View.GONE);
            } else if ("0".equals(entity.showstatus)) {
                indicator_tv.setVisibility(View.GONE);
                submit_btn.setVisibility(View.VISIBLE);
            }
        }

        // Initial totals: with countNumber 1 and price 150 the right label reads 150.
        total_left_tv.setText(countNumber + "件  共");
        total_right_tv.setText(countNumber * price + "");


        // The callback sets the available-points label and avil_integral, the cap onClick uses
        // when raising the quantity; an empty integral string leaves both unchanged.
        UIControlUtil.updateAccountInfo(this, new IUpdateAccountInfo() {
            @Override
            public void update(AccountInfoEntity entity) {
                if (!TextUtils.isEmpty(entity.personal_data.integral)) {
                    avail_inte_tv.setText("可用积分：" + entity.personal_data.integral);
                    avil_integral = Integer.valueOf(entity.personal_data.integral);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume means the address block is redrawn after the user comes back
        // from the add-address or address-list screens.
        requestData();
    }

    private void requestData() {
        new BasicAsyncTask<MallGoodsDetailResponse>(this) {
            @Override
            public MallGoodsDetailResponse handler() {
                return userProvider.getIntegralMallGoodsDetail(id);
            }

            @Override
            public void requestSucceed(MallGoodsDetailResponse response) {
                if (isDestroy) {
                    return;
                }

                // Only a response with code 200 changes the address area; any other result leaves
                // it as it was.
                if (response != null && response.code == 200) {
                    // 只有 style 为 "1" 时显示收货地址区域
                    if ("1".equals(response.result.details.style)) {
                        // A null area_id is treated as no saved address: the row is hidden and the
                        // add-address prompt and its divider line are shown.
                        if (response.result.address.area_id == null) {
                            address_item_lay.setVisibility(View.GONE);
                            indicator_add_address.setVisibility(View.VISIBLE);
                            address_indicator_line.setVisibility(View.VISIBLE);
                        } else {
                            // is_default 为 "2" 时显示默认标识
                            if ("2".equals(response.result.address.is_default)) {
                                tvDefaultIcon.setVisibility(View.VISIBLE);
                            } else {
                                tvDefaultIcon.setVisibility(View.GONE);
                            }
                            tvName.setText(response.result.address.consignee);
                            tvNumber.setText(response.result.address.mobile_phone);
                            // The full address is the area text followed directly by the street
                            // detail, with no separator.
                            tvDetail.setText(response.result.address.area_detail + response.result.address.detail_addr);

                            address_item_lay.setVisibility(View.VISIBLE);
                            indicator_add_address.setVisibility(View.GONE);
                            address_indicator_line.setVisibility(View.GONE);
                        }
                        address_list_ll.setVisibility(View.VISIBLE);
                    } else {
                        address_list_ll.setVisibility(View.GONE);
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // These two ids belong to the success dialog, whose buttons are wired to this listener
            // only when showExchangeDialog(false) builds it; either choice closes this page.
            case R.id.dialog_negative_btn:
                if (dialog != null) {
                    dialog.dismiss();
                }
                this.finish();
                break;
            case R.id.dialog_positive_btn:
                if (dialog != null) {
                    dialog.dismiss();
                }
                startActivity(new Intent(GoodsDetailActivity.this, ExchangeRecordActivity.class));
                this.finish();
                break;
            // Submitting first asks for confirmation; the exchange request is sent only from that
            // dialog's positive button.
            case R.id.submit_btn:

                showExchangeDialog(true);
                break;
            case R.id.amount_minus_btn:
                // Already at the minimum, so nothing changes.
                if (countNumber == 1) {
                    return;
                }
                // The quantity is read back from the label, then lowered and floored at 1, and
                // both total labels are recomputed.
                countNumber = Integer.valueOf(goods_amount_tv.getText().toString());
                countNumber--;
                //最商品数量最小值为1
                if (countNumber < 2) {
                    countNumber = 1;
                }

                goods_amount_tv.setText(countNumber + "");
                total_left_tv.setText(countNumber + "件  共");
                total_right_tv.setText(countNumber * price + "");
                break;
            case R.id.amount_plus_btn:
                // With one item left the quantity can't go above 1, so only the stock toast is
                // shown, throttled by Tools.
                if (remain_count == 1) {
                    if (Tools.isFastDoubleClick()) {
                        return;
                    }
                    Toast.makeText(getApplicationContext(), "抱歉，商品剩余量不足。", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The cap is what the points can pay for, raised to at least 1, then lowered to
                // the stock. Example: 500 points at price 120 gives 4, and stock 3 lowers it to 3.
                // A tap at 3 makes 4, which is clamped back to 3. Because 3 equals the stock, the
                // stock toast is shown rather than the points toast.
                int maxAmount = avil_integral / price;
                if (maxAmount < 1) {
                    maxAmount = 1;
                }
                if (maxAmount > remain_count) {
                    maxAmount = remain_count;
                }
                countNumber = Integer.valueOf(goods_amount_tv.getText().toString());
                countNumber++;
                if (countNumber > maxAmount) {
                    countNumber = maxAmount;
                    // Tools throttles the warning toast so repeated taps within 3 seconds don't
                    // stack it.
                    if (Tools.isFastDoubleClick()) {
                        return;
                    }
                    if (countNumber == remain_count) {
                        Toast.makeText(getApplicationContext(), "抱歉，商品剩余量不足。", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "您的可用积分不足。", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                goods_amount_tv.setText(countNumber + "");
                total_left_tv.setText(countNumber + "件  共");
                total_right_tv.setText(countNumber * price + "");
                break;
            // Both address entries open another screen; the address shown here is refreshed by
            // requestData when this activity resumes.
            case R.id.indicator_add_address:
                //打开添加地址
                startActivity(new Intent(GoodsDetailActivity.this, AddNewAddressActivity.class));
                break;
            case R.id.address_item_lay:
                //打开地址列表
                startActivity(new Intent(GoodsDetailActivity.this, AddressManagementActivity.class));
                break;
        }
    }

    /**
     * Builds a new dialog each call and stores it in the dialog field, which the click handlers
     * dismiss. confirm true gives the confirm prompt with its own button listeners; false gives
     * the success prompt, whose buttons go to onClick.
     */
    private void showExchangeDialog(boolean confirm) {
        View view = getLayoutInflater().inflate(R.layout.dialog_integral_mall, null);
        View diaglog_indicator_icon = view.findViewById(R.id.dialog_indicator_icon);
        TextView dialog_title_tv = (TextView) view.findViewById(R.id.dialog_title_tv);
        TextView dialog_positive_btn = (TextView)
                view.findViewById(R.id.dialog_positive_btn);
        TextView dialog_negative_btn = (TextView)
                view.findViewById(R.id.dialog_negative_btn);

        if (!confirm) {

            // Routed to onClick's dialog_positive_btn and dialog_negative_btn cases.
            dialog_positive_btn.setOnClickListener(this);
            dialog_negative_btn.setOnClickListener(this);
            diaglog_indicator_icon.setVisibility(View.VISIBLE);
            dialog_title_tv.setText("恭喜您兑换成功!");
            dialog_positive_btn.setTextColor(Color.parseColor("#007aff"));
            dialog_negative_btn.setTextColor(Color.parseColor("#828383"));
            dialog_positive_btn.setText("查看");
            dialog_negative_btn.setText("关闭");
            isIndicatorDialog = false;
        } else {
            diaglog_indicator_icon.setVisibility(View.GONE);
            dialog_title_tv.setText("是否兑换该商品？");
            dialog_title_tv.setTextColor(Color.parseColor("#000000"));
            dialog_positive_btn.setText("确定");
            dialog_negative_btn.setText("取消");
            dialog_positive_btn.setTextColor(Color.parseColor("#007aff"));
            dialog_negative_btn.setTextColor(Color.parseColor("#828383"));
            isIndicatorDialog = true;

            dialog_positive_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirm dialog is closed before the request starts; on a 200 reply a
                    // fresh success dialog replaces it in the dialog field.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    new BasicAsyncTask<HttpBaseResponse>(GoodsDetailActivity.this) {
                        @Override
                        public HttpBaseResponse handler() {
                            // Sends the quantity as it is at tap time.
                            return userProvider.postIntegralExchangeResult(id, countNumber);
                        }

                        @Override
                        public void requestSucceed(HttpBaseResponse response) {
                            if (isDestroy) {
                                return;
                            }
                            if (response != null && response.code == 200) {
                                showExchangeDialog(false);
                            }
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            });

            dialog_negative_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });

        }

        dialog = new Dialog(this, R.style.dialog_translucent);
        dialog.setContentView(view);
        // Not cancelable, so back or an outside tap can't close it; only its buttons do.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Click throttle whose state is static, so every caller shares the same last-click time.
     */
    public static class Tools {
        public static long lastClickTime;

        public static boolean isFastDoubleClick() {
            long time = System.currentTimeMillis();
            long timeD = time - lastClickTime;
            // Within 3000 ms of the last accepted click it reports a double click and leaves
            // lastClickTime alone, so the window counts from the last accepted click, not the
            // latest tap. Example: accepted at 0 ms, taps at 2000 and 2900 are rejected, one at
            // 3100 is accepted.
            if (timeD < 3000) {
                return true;
            }
            lastClickTime = time;
            return false;
        }
    }
}
