/*
 * Shows the user's red packets in a refreshable list and swaps to an empty panel when there are
 * none. bindView looks up the views and wires the get button to InviteFriendsActivity. rootViewRun
 * builds a RefreshListViewBase whose callbacks fill each row, request pages through BLUser.Mygifts
 * and report the item count. onResume asks that helper to refresh, so it has an effect only after
 * rootViewRun has run. Tapping an active packet can open MainActivity with a return_main extra of
 * 2.
 */
package com.sellazo.www.ui.myAccount.myReword;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sellazo.www.MainActivity;
import com.sellazo.www.R;
import com.sellazo.www.base.MyFragment;
import com.sellazo.www.base.RefreshListViewBase;
import com.sellazo.www.entity.response.InvestmentEntity;
import com.sellazo.www.network.BLUser;
import com.sellazo.www.network.UserProvider;
import com.sellazo.www.ui.myAccount.InviteFriendsActivity;

public class FragmentMyGift extends MyFragment implements View.OnClickListener {

    private ListView listview;
    private View none_gift_ll;
    private Button get_gift_btn;
    private UserProvider userProvider;
    private BLUser blUser;

    /**
     * Stays null until rootViewRun creates it, which is why onResume checks it before refreshing.
     */
    private RefreshListViewBase<ViewHolder, InvestmentEntity> listViewRuning;

    @Override
    public int getRootViewResId() {
        return R.layout.fragment_my_gift;
    }

    @Override
    public String getRootViewName() {
        return "我的红包";
    }

    @Override
    public void initView() {
    }

    @Override
    public void bindView() {
        blUser = BLUser.getInstance();

        userProvider = new UserProvider(getActivity());

        get_gift_btn = (Button) getRootView().findViewById(R.id.get_gift_btn);// 立即获取红包按钮
        get_gift_btn.setOnClickListener(this);

        none_gift_ll = getRootView().findViewById(R.id.none_gift_ll);// 一个红包都木有时候

        listview = (ListView) getRootView().findViewById(R.id.listview);
    }

    public void onResume() {
        super.onResume();
        // Before rootViewRun has built the helper, this check makes resuming a no-op; after that,
        // each resume reloads the list.
        if (listViewRuning != null) {

            listViewRuning.refreshing();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View getRootView() {
        // Returns the fragment's own view, which is null until the view has been created; every
        // findViewById in this class goes through it.
        return getView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.get_gift_btn) {
            Intent intent = new Intent(getActivity(), InviteFriendsActivity.class);
            startActivity(intent);
        }

    }
    /**
     * Holds one row's views, found once in the helper's bindView and then filled for each entry in
     * initView.
     */
    public class ViewHolder {
        TextView gifts_resource_tv;
        TextView item_gift_condition_tv;
        TextView day_available_tv;
        TextView gift_value_textview;
        TextView use_gift_btn;
        LinearLayout llt_gif_bg;
        TextView limit_condition1_tv;
        TextView limit_condition2_tv;
        TextView limit_condition3_tv;
        TextView avail_time_tv;

    }

    @Override
    public void rootViewRun() {
        // The anonymous subclass supplies the row layout, row binding, paging request and
        // empty-state handling that the helper calls.
        listViewRuning = new RefreshListViewBase<ViewHolder,InvestmentEntity>(getActivity(),getRootView()) {

            @Override
            public ViewHolder bindView(View view) {
                ViewHolder viewHolder = new ViewHolder();

                viewHolder.gifts_resource_tv = (TextView) view.findViewById(R.id.gifts_resource_tv);   //红包名称
                viewHolder.llt_gif_bg = (LinearLayout) view.findViewById(R.id.llt_gif_bg);   //背景图片
                viewHolder.item_gift_condition_tv = (TextView) view.findViewById(R.id.item_gift_condition_tv); //赠送条件全部
                viewHolder.day_available_tv = (TextView) view.findViewById(R.id.day_available_tv);  // 过期天数
                viewHolder.gift_value_textview = (TextView) view.findViewById(R.id.gift_value_textview); //金额
                viewHolder.use_gift_btn = (TextView) view.findViewById(R.id.use_gift_btn);  //按钮

                viewHolder.limit_condition1_tv = (TextView) view.findViewById(R.id.limit_condition1_tv);  //条件1
                viewHolder.limit_condition2_tv = (TextView) view.findViewById(R.id.limit_condition2_tv); //条件2
                viewHolder.limit_condition3_tv = (TextView) view.findViewById(R.id.limit_condition3_tv); //条件3
                viewHolder.avail_time_tv = (TextView) view.findViewById(R.id.avail_time_tv); //日期

                return viewHolder;
            }

            @Override
            protected void showCount(int count) {
                // A count of zero or below shows the empty panel and hides the list; any positive
                // count does the reverse.
                if (count > 0) {
                    listview.setVisibility(View.VISIBLE);
                    none_gift_ll.setVisibility(View.GONE);
                } else {
                    none_gift_ll.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                }
            }

            @Override
            public void initView(final ViewHolder viewHolder, InvestmentEntity entry) {
                // Each time field arrives as a string; Long.valueOf throws NumberFormatException
                // if it is not a plain integer.
                final long end_time = Long.valueOf(entry.end_time);
                final long server_time = Long.valueOf(entry.server_time);
                final long start_time = Long.valueOf(entry.start_time);
                viewHolder.gifts_resource_tv.setText(entry.remark);
                // The amount is parsed as a double and the int cast truncates it, so 50.8 shows as
                // 50.
                viewHolder.item_gift_condition_tv.setText("满" +entry.unfrozen+"元减" +(int)Double.valueOf(entry.amount_total).doubleValue()+"元，剩" );

                // Remaining time is end minus server time. Integer division drops the remainder,
                // so with times in seconds 172800 gives 2 and 100000 gives 1.
                long time_long = end_time-server_time;
                viewHolder.day_available_tv.setText(""+(int)time_long/(60*60*24));
                String condition = entry.condition;
                // Conditions come as one comma-separated string. A value with no comma gives one
                // element, so only the first condition view shows. More than three parts match no
                // case and leave the three views as they were.
                String[] conditionArr  =condition.split(",");
                switch (conditionArr.length){
                    case 1:
                        viewHolder.limit_condition1_tv.setVisibility(View.VISIBLE);
                        viewHolder.limit_condition2_tv.setVisibility(View.GONE);
                        viewHolder.limit_condition3_tv.setVisibility(View.GONE);
                        viewHolder.limit_condition1_tv.setText(conditionArr[0]);
                        break;
                    case 2:
                        viewHolder.limit_condition1_tv.setVisibility(View.VISIBLE);
                        viewHolder.limit_condition2_tv.setVisibility(View.VISIBLE);
                        viewHolder.limit_condition3_tv.setVisibility(View.GONE);
                        viewHolder.limit_condition1_tv.setText(conditionArr[0]);
                        viewHolder.limit_condition2_tv.setText(conditionArr[1]);
                        break;
                    case 3:
                        viewHolder.limit_condition1_tv.setVisibility(View.VISIBLE);
                        viewHolder.limit_condition2_tv.setVisibility(View.VISIBLE);
                        viewHolder.limit_condition3_tv.setVisibility(View.VISIBLE);
                        viewHolder.limit_condition1_tv.setText(conditionArr[0]);
                        viewHolder.limit_condition2_tv.setText(conditionArr[1]);
                        viewHolder.limit_condition3_tv.setText(conditionArr[2]);
                        break;
                        default:
                            break;
                }

                viewHolder.avail_time_tv.setText(entry.start_time_ymd+"至"+entry.end_time_ymd);
                viewHolder.gift_value_textview.setText("￥"+(int)Double.valueOf(entry.amount_total).doubleValue());
                // Parsed here, outside the listener, so the click handler can read it as a final
                // local.
                int enable_type =Integer.valueOf(entry.enable_type);
                // A packet whose start time is still after server time is greyed out and made
                // unclickable. Otherwise, including when the two times are equal, it gets the red
                // and gold colours and the active background.
                if(server_time<start_time)
                {
                    //未生效的红包
                    viewHolder.use_gift_btn.setText("未生效");
                    viewHolder.use_gift_btn.setTextColor(0xffB5B5B5);
                    viewHolder.gift_value_textview.setTextColor(0xffB5B5B5);
                    viewHolder.day_available_tv.setTextColor(0xffB5B5B5);
                    viewHolder.avail_time_tv.setTextColor(0xffB5B5B5);
                    viewHolder.llt_gif_bg.setClickable(false);
                    viewHolder.llt_gif_bg.setBackgroundResource(R.drawable.git_select_bg_no); // git_select_bg_no
                }
                else
                {
                    //红包生效
                    viewHolder.use_gift_btn.setText("使用红包");
                    viewHolder.use_gift_btn.setTextColor(0xffEC1927);
                    viewHolder.gift_value_textview.setTextColor(0xffEC1927);
                    viewHolder.day_available_tv.setTextColor(0xffC19A3B);
                    viewHolder.avail_time_tv.setTextColor(0xffC19A3B);
                    viewHolder.llt_gif_bg.setClickable(true);
                    viewHolder.llt_gif_bg.setBackgroundResource(R.drawable.gif_select_bg);
                }
                // Reads back the flag set just above, so only active packets get a click listener.
                if(viewHolder.llt_gif_bg.isClickable())
                {
                    viewHolder.llt_gif_bg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(),MainActivity.class);
                            // Types 0 and 2 open MainActivity with return_main set to 2. Type 1
                            // sets the extra but starts nothing, and any other type does nothing.
                            if (enable_type == 0){
                                intent.putExtra("return_main",2);
                                startActivity(intent);
                            }else if (enable_type == 1){
                                intent.putExtra("return_main",2);
                                // TODO: 点击使用跳转第三方数据
                            }else if (enable_type == 2){
                                intent.putExtra("return_main",2);
                                startActivity(intent);
                            };
                        }
                    });
                }
            }

            @Override
            public void adapterViewRun(String action, int page) {
                // The page argument is not forwarded; 0 is passed as the second argument instead.
                blUser.Mygifts(action, 0);
            }

            // Row taps do nothing here; the only tap action is the llt_gif_bg listener set in
            // initView.
            @Override
            public void itemClick(ViewHolder holder, InvestmentEntity entity) {

            }

            @Override
            public int getAdapterViewResId() {
                return R.layout.item_my_gift;
            }


        };
    }



}
