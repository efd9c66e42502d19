/*
 * Shows mall orders in a paged list built on RefreshListViewBase, with a button that opens
 * MainActivity. initView sets the layout, the header and the button listener. initController then
 * builds the list over the same decor view. The list fetches each page through BLUser.getMyOrder,
 * caches row views in a ViewHolder and fills them from a MyOrderEntity. Both the row binding and
 * showCount switch the shared no_record_ll panel.
 */
package com.sellazo.www.ui.myAccount;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellazo.www.MainActivity;
import com.sellazo.www.R;
import com.sellazo.www.base.RefreshListViewBase;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.entity.dataEntity.MyOrderEntity;
import com.sellazo.www.network.BLUser;
import com.sellazo.www.widget.WidgetHeader;

import www.thl.com.commonbase.imageloader.ImageLoaderUtils;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener{

    private RefreshListViewBase<ViewHolder, MyOrderEntity> listViewRuning;

    private int  investId;

    @Override
    public void onClick(View view) {
        // Only invest_now_btn, wired in initView, is handled here. It opens MainActivity with
        // return_main set to 4, the same value TradeRecordActivity's go_mall_btn sends.
        if (view.getId() == R.id.invest_now_btn) {
            Intent intent = new Intent(MyOrderActivity.this,MainActivity.class);
            intent.putExtra("return_main",4);
            startActivity(intent);
        }
    }

    @Override
    public void initView() {

        setContentView(R.layout.activity_my_order);

        new WidgetHeader().init(this,getWindow().getDecorView(),"商城订单",true);

        findViewById(R.id.invest_now_btn).setOnClickListener(this);

    }

    @Override
    public void initController() {

        // The anonymous subclass looks views up on the decor view, so setContentView in initView
        // has to run before this method.
        listViewRuning = new RefreshListViewBase<ViewHolder, MyOrderEntity>(this,getWindow().getDecorView()){

            @Override
            public ViewHolder bindView(View view) {

                // Looks every row view up once, so initView can fill a row without repeating
                // findViewById.
                ViewHolder holder = new ViewHolder();
                holder.user_name_tv = (TextView) view.findViewById(R.id.user_name_tv);
                holder.user_phone_tv = (TextView) view.findViewById(R.id.user_phone_tv);
                holder.address_default_tv = (TextView) view.findViewById(R.id.address_default_tv);
                holder.address_tv = (TextView) view.findViewById(R.id.address_tv);
                holder.mall_good_iv = (ImageView) view.findViewById(R.id.mall_good_iv);
                holder.goods_title_tv = (TextView) view.findViewById(R.id.goods_title_tv);
                holder.price_tv = (TextView) view.findViewById(R.id.price_tv);
                holder.good_number_tv = (TextView) view.findViewById(R.id.good_number_tv);
                holder.order_number_tv = (TextView) view.findViewById(R.id.order_number_tv);
                holder.buy_time_tv = (TextView) view.findViewById(R.id.buy_time_tv);
                holder.order_status_tv = (TextView) view.findViewById(R.id.order_status_tv);
                holder.llt_gongsi = (LinearLayout) view.findViewById(R.id.llt_gongsi);
                holder.llt_danhao = (LinearLayout) view.findViewById(R.id.llt_danhao);
                holder.tv_gongsi = (TextView) view.findViewById(R.id.tv_gongsi);
                holder.tv_danhao = (TextView) view.findViewById(R.id.tv_danhao);

                return holder;
            }

            @Override
            public void initView(ViewHolder holder, MyOrderEntity data) {

                // Skips binding once BaseActivity's isDestroy flag is set, so no views are changed
                // on a destroyed screen.
                if (MyOrderActivity.this.isDestroy) return ;

                if (data == null) return;

                // Binding any non-null row means at least one order exists, so the empty panel is
                // hidden here as well as in showCount.
                MyOrderActivity.this.findViewById(R.id.no_record_ll).setVisibility(View.GONE);

                holder.user_name_tv.setText(data.consignee);
                holder.user_phone_tv.setText(data.mobile_phone);
                holder.address_tv.setText(data.address);
                ImageLoaderUtils.loadImage(MyOrderActivity.this,holder.mall_good_iv, data.pic_url);
                holder.goods_title_tv.setText(data.title);
                holder.price_tv.setText(data.discount_price);
                // The quantity gets an x prefix, so num 3 is shown as x3.
                holder.good_number_tv.setText("x" + data.num);
                holder.order_number_tv.setText(data.order_sn);
                holder.buy_time_tv.setText(data.create_at);
                String status = data.status;
                holder.order_status_tv.setText(status);

                // Tracking rows appear only for status 已发货 (shipped). Each of the carrier and
                // tracking-number rows shows only when its own value is non-empty. For example, a
                // shipped order with a number but no carrier shows just the number row.
                if (status.equals("已发货")) {

                    String express_no = data.express_no;

                    // TextUtils.isEmpty treats null and "" alike, so a missing express_no hides
                    // the row instead of showing a blank label.
                    if (TextUtils.isEmpty(express_no)) {

                        holder.llt_danhao.setVisibility(View.GONE);
                        holder.tv_danhao.setText("");
                    } else {

                        holder.llt_danhao.setVisibility(View.VISIBLE);
                        holder.tv_danhao.setText(""+express_no);
                    }

                    String express = data.express;

                    if (TextUtils.isEmpty(express)) {

                        holder.llt_gongsi.setVisibility(View.GONE);
                        holder.tv_gongsi.setText("");
                    } else {

                        holder.llt_gongsi.setVisibility(View.VISIBLE);
                        holder.tv_gongsi.setText(""+express);
                    }
                } else {

                    // Every other status hides both tracking rows and blanks their text. Without
                    // this, a holder reused for another order could still show that earlier
                    // order's carrier or number.
                    holder.llt_danhao.setVisibility(View.GONE);
                    holder.llt_gongsi.setVisibility(View.GONE);

                    holder.tv_danhao.setText("");
                    holder.tv_gongsi.setText("");
                }
            }

            @Override
            public void itemClick(ViewHolder holder, MyOrderEntity data) {

            }

            @Override
            public int getAdapterViewResId() {
                return R.layout.item_my_order;
            }

            @Override
            public void adapterViewRun(String action, int page) {
                // Forwards the list's action and page number to BLUser.getMyOrder along with
                // investId.
                BLUser.getInstance().getMyOrder(action, MyOrderActivity.this.investId, page);
            }

            @Override
            protected void showCount(int count) {
                // A count of 0, or any negative value, shows the no_record_ll panel. A count of 1
                // or more hides it.
                if(count < 1) {
                    MyOrderActivity.this.findViewById(R.id.no_record_ll).setVisibility(View.VISIBLE);
                } else {

                    MyOrderActivity.this.findViewById(R.id.no_record_ll).setVisibility(View.GONE);

                }
            }
        };
    }

    @Override
    public void registerReceiver() {

    }

    @Override
    public void unregisterReceiver() {

    }

    public class ViewHolder {

        public TextView user_name_tv;
        public TextView user_phone_tv;
        public TextView address_default_tv;
        public TextView address_tv;
        public ImageView mall_good_iv;
        public TextView goods_title_tv;
        public TextView price_tv;
        public TextView good_number_tv;
        public TextView order_number_tv;
        public TextView buy_time_tv;
        public TextView order_status_tv;
        public LinearLayout llt_gongsi;
        public LinearLayout llt_danhao;
        public TextView tv_gongsi;
        public TextView tv_danhao;
    }
}
