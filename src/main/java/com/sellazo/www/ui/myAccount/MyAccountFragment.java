/*
 * Shows the signed-in user's account page: balance figures, avatar, name, VIP badge, a sign-in
 * button, a message icon and a grid of eleven shortcuts. On resume while logged in, and on
 * pull-to-refresh, updateData fetches account info on AsyncTask's thread pool and writes it into
 * the views; the isLoading and isFrist flags link each request back to the refresh layout and to a
 * forced logout. The grid is fed by the parallel arrays imageId and imageName through dataList and
 * adapter, and judgeDisplayRed rebuilds it to swap two icons. Click handlers open other screens,
 * log out, run a withdrawal pre-check or sign in, and Tools throttles recharge and withdraw taps.
 */
package com.sellazo.www.ui.myAccount;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sellazo.www.AccountCharge;
import com.sellazo.www.LoginActivity;
import com.sellazo.www.MainActivity;
import com.sellazo.www.R;
import com.sellazo.www.UIControlUtil;
import com.sellazo.www.base.MyFragment;
import com.sellazo.www.base.network.BasicAsyncTask;
import com.sellazo.www.entity.dataEntity.AccountInfoEntity;
import com.sellazo.www.entity.dataEntity.AssetInfo;
import com.sellazo.www.entity.response.AccountInfoResponse;
import com.sellazo.www.entity.response.SignIn;
import com.sellazo.www.entity.response.WithdrawalResponse;
import com.sellazo.www.network.BLUser;
import com.sellazo.www.network.UserProvider;
import com.sellazo.www.ui.homePage.address.AddressManagementActivity;
import com.sellazo.www.ui.myAccount.haidaibao.HaiDaiBaoActivity;
import com.sellazo.www.ui.myAccount.jadeList.JadeListActivity;
import com.sellazo.www.ui.myAccount.myAssets.AssetsStatisticActivityNew;
import com.sellazo.www.ui.myAccount.myReword.MyRewordActivity;
import com.sellazo.www.ui.myAccount.stationLetter.StationLettertActivity;
import com.sellazo.www.ui.myAccount.vip.VipCentreActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import www.thl.com.commonbase.imageloader.ImageLoaderUtils;
import www.thl.com.ui.dialog.ComonDialog;
import www.thl.com.ui.dialog.SignDialog;
import www.thl.com.utils.SharedPreferencesUtils;
import www.thl.com.utils.ToastUtils;

/**
 * 个人账户
 */
@SuppressLint("StaticFieldLeak")
public class MyAccountFragment extends MyFragment implements OnClickListener, AdapterView.OnItemClickListener {
    private GridView gridView;
    private Button recharge, withdraw;
    /**
     * Backing list of the SimpleAdapter; it must be changed in place (clear and add) and followed
     * by notifyDataSetChanged, because assigning a new list would leave the adapter showing the
     * old one.
     */
    private List<Map<String, Object>> dataList;
    private SimpleAdapter adapter;
    /*选择退出帐号是弹出的对话框*/
    private ComonDialog mAlertDialog;
    /**
     * Set when logout is confirmed; the next onResume scrolls tempSV back to the top and clears
     * it.
     */
    boolean isLogout = false;
    public ImageView station_letter;   //消息
    public ScrollView tempSV;

    private SmartRefreshLayout mSmartRefreshLayout;

    private UserProvider userProvider;

    /**
     * Parallel to imageName by index: both grid-building loops run to imageName.length and read
     * imageId[i], so the two arrays must keep the same length and order, and that order must match
     * the position constants below.
     */
    private int[] imageId = new int[]{
            R.drawable.account_meet_you,
            R.drawable.img_haidaibao,
            R.drawable.return_record_icon,
            R.drawable.account_trade_record,
            R.drawable.account_assets_management,
            R.drawable.account_my_reword,
            R.drawable.img_vip,
            R.drawable.account_personal_data,
            R.drawable.account_invite_friends,
            R.drawable.account_my_address,
            R.drawable.img_zidonggoumai_off,
    };

    private String[] imageName = new String[]{
            "玉见你",
            "海带宝",
            "回款记录",
            "交易记录",
            "资产统计",
            "我的奖励",
            "VIP中心",
            "安全中心",
            "邀请好友",
            "地址管理",
            "自动购买",
            };

    /**
     * Grid positions used by onItemClick; each value equals the index of its entry in imageId and
     * imageName, so MY_REWORD is 5 and ZIDONGGOUMAI is 10, the same literals judgeDisplayRed
     * checks.
     */
    private final int MEET_YOU = 0;
    private final int HAIDAIBAO = 1;
    private final int RETURN_RECORD = 2;
    private final int TRADE_RECORD = 3;
    private final int ASSETS_MANAGEMENT = 4;
    private final int MY_REWORD = 5;
    private final int VIP = 6;
    private final int PERSONAL_DATA = 7;
    private final int INVITE_FRIENDS = 8;
    private final int MY_ADDRESS = 9;
    private final int ZIDONGGOUMAI = 10;


    private TextView money_signal_tv, money_available, money_total, money_duein;
    private View money_available_ll;
    private Activity mActivity;

    private TextView username;
    private ImageView personal_icon;

    /**
     * Taken from the last successful account response; onClick only calls sign() while this is
     * true.
     */
    private boolean isCanSign = false;  //是否可签到
    private ImageView tv_sign;  //签到

    private View vMoneyTotalView, vMoneyDueinView, vQuitAccount;

    /**
     * isLoading is true only while a pull-to-refresh request is pending, so that request's
     * callbacks stop the refresh animation; isFrist stays true until the first successful account
     * fetch, and a failure before then logs the user out.
     */
    private boolean isLoading = false, isFrist = true;

    private ImageView iv_level;  //VIP等级


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so the withdrawal callback can build its Intent from this activity reference.
        mActivity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a logout the page is scrolled to the top once, on the first resume that follows.
        if (isLogout) {
            tempSV.fullScroll(ScrollView.FOCUS_UP);
            isLogout = false;
        }
        // When nobody is logged in no request is made, and the views keep whatever they last
        // showed.
        if (!BLUser.getInstance().isLogin()) {
            return;
        }
        updateData();
    }

    @Override
    public void bindView() {
        // updateData, sign and the withdrawal check all go through this provider, so bindView must
        // run before any of them.
        userProvider = new UserProvider(getActivity());
        gridView = getRootView().findViewById(R.id.gridView);
        dataList = new ArrayList<Map<String, Object>>();
        // The list is filled before the adapter is created, so the first layout already shows the
        // eleven default icons.
        initDataList();
        // Maps each entry's "image" value to R.id.imageView and its "text" value to R.id.textView
        // in gridview_item; any key change in the list builders must match these strings.
        adapter = new SimpleAdapter(getActivity(), dataList, R.layout.gridview_item, new String[]{"image", "text"}, new int[]{R.id.imageView, R.id.textView});
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        recharge = getRootView().findViewById(R.id.recharge);
        recharge.setOnClickListener(this);

        withdraw = getRootView().findViewById(R.id.withdraw);
        withdraw.setOnClickListener(this);

        personal_icon = getRootView().findViewById(R.id.personal_icon);
        iv_level = getRootView().findViewById(R.id.iv_level);
        personal_icon.setOnClickListener(this);

        vMoneyTotalView = getRootView().findViewById(R.id.money_total_view);
        vMoneyTotalView.setOnClickListener(this);

        vMoneyDueinView = getRootView().findViewById(R.id.money_duein_view);
        vMoneyDueinView.setOnClickListener(this);

        vQuitAccount = getRootView().findViewById(R.id.quit_account);
        vQuitAccount.setOnClickListener(this);

        username = getRootView().findViewById(R.id.username);

        money_signal_tv = getRootView().findViewById(R.id.money_signal_tv);
        money_available_ll = getRootView().findViewById(R.id.money_available_ll);
        money_available = getRootView().findViewById(R.id.money_available);
        money_available.setOnClickListener(this);
        username.setOnClickListener(this);
        money_available_ll.setOnClickListener(this);
        money_total = getRootView().findViewById(R.id.money_total);
        money_duein = getRootView().findViewById(R.id.money_duein);

        station_letter = getRootView().findViewById(R.id.station_letter);
        station_letter.setOnClickListener(this);

        tempSV = getRootView().findViewById(R.id.tempSV);

        tv_sign = getRootView().findViewById(R.id.tv_sign);
        tv_sign.setOnClickListener(this);
    }

    @Override
    protected void initFindView(View mRootView) {
        mSmartRefreshLayout = mRootView.findViewById(R.id.SmartRefreshLayout);
        // The header does not push the content down, and load-more is turned off, so only
        // pull-to-refresh is active.
        mSmartRefreshLayout.setEnableHeaderTranslationContent(false);
        mSmartRefreshLayout.setEnableLoadmore(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Setting the flag before the request lets the success or failure callback finish
                // the refresh animation.
                isLoading = true;
                updateData();
            }
        });
    }

    private void updateData() {
        // The task goes to AsyncTask's shared thread pool rather than the serial executor, so it
        // can run alongside the sign-in or withdrawal tasks, which use the same pool.
        new BasicAsyncTask<AccountInfoResponse>(getActivity()) {
            @Override
            public AccountInfoResponse handler() {
                return userProvider.getAccountInfo();
            }

            @Override
            public void onFail(int code, String msg) {
                // A failure before any success logs the user out; once one fetch has succeeded,
                // later failures only stop the refresh animation.
                if (isFrist) {
                    BLUser.getInstance().logout();
                }
                if (isLoading) {
                    isLoading = false;
                    mSmartRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void requestSucceed(AccountInfoResponse t) {
                // isFrist is cleared and the refresh is stopped before the isDestroy check, so
                // both happen even when the fragment is already gone.
                isFrist = false;
                if (isLoading) {
                    isLoading = false;
                    ToastUtils.showShort("已刷新");
                    mSmartRefreshLayout.finishRefresh();
                }
                // isDestroy comes from MyFragment; when it is set, no view is touched.
                if (MyAccountFragment.this.isDestroy) {
                    return;
                }
                if(t.result ==null){
                    return;
                }
                // Only codes whose last digit is 0, such as 0 or 200, fill balances, avatar, name
                // and grid icons; for a code such as 105 this block is skipped, but the level,
                // sign and message steps below still run on t.result.
                if (t.code % 10 == 0) {
                    AccountInfoEntity result = t.result;
                    if (result != null) {
                        AssetInfo asset_info = result.asset_info;
                        if (asset_info != null) {
                            String available = asset_info.available;
                            // The available amount shows its currency sign in a separate view,
                            // while total and frozen amounts carry the sign inline; each value is
                            // passed through formatTwoPoint.
                            money_signal_tv.setText("￥");
                            money_available.setText(UIControlUtil.formatTwoPoint(asset_info.available));
                            money_total.setText("￥" + UIControlUtil.formatTwoPoint(asset_info.total));
                            money_duein.setText("￥" + UIControlUtil.formatTwoPoint(asset_info.freeze));
                        }
                        ImageLoaderUtils.loadHeadImage(getActivity(), personal_icon, result.personal_data.avatar);
                        username.setText(result.personal_data.username);
                        /*是否显示红点*/
                        final boolean isGiftShow = "1".equals(result.giftIsShow);
                        final boolean isAutoJadeOn = "1".equals(t.result.autojade_ison);
                        //保存当前自动购玉是否开启
                        SharedPreferencesUtils.saveBoolean(getActivity(), "autojade", isAutoJadeOn);
                        judgeDisplayRed(isGiftShow, isAutoJadeOn);
                    }
                }

                /*获取VIP等级数据*/
                int level = t.result.personal_data.level;
                showLevelIcon(level);
                /*判断是否可以签到*/
                if (t.result.is_sign != null && !t.result.is_sign.equals("1")) {
                    tv_sign.setBackgroundResource(R.drawable.img_sign);
                    isCanSign = true;
                } else {
                    tv_sign.setBackgroundResource(R.drawable.img_unsign);
                    isCanSign = false;
                }

                // When the message flag is missing, the message icon keeps its previous
                // background.
                if (t.result.messageIsShow == null) return;
                // The concatenation with "" turns the flag into a string, so any value that prints
                // as 1 selects the unread icon.
                if (("" + t.result.messageIsShow).equals("1")) {
                    station_letter.setBackgroundResource(R.drawable.station_letter_icon_have);
                } else {
                    station_letter.setBackgroundResource(R.drawable.station_letter_icon);
                }

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * @param isRewardRed 奖励红点是否显示
     * @param isAutoBuyOn 自动购买是否开启
     */
    private void judgeDisplayRed(boolean isRewardRed, boolean isAutoBuyOn) {
        // The whole list is rebuilt instead of patched: index 5 gets the reward icon with a red
        // dot when isRewardRed is true, index 10 gets the "on" auto-buy icon when isAutoBuyOn is
        // true, and every other index keeps its default icon.
        dataList.clear();
        for (int i = 0; i < imageName.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            if (i == 5 && isRewardRed) {
                map.put("image", R.drawable.account_my_reword2);
            } else if (i == 10 && isAutoBuyOn) {
                map.put("image", R.drawable.img_zidonggoumai_on);
            } else {
                map.put("image", imageId[i]);
            }

            map.put("text", imageName[i]);
            dataList.add(map);
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public View getRootView() {
        // Returns the fragment's own view, which is null until the view has been created, so
        // bindView and every findViewById here depend on being called after that.
        return getView();
    }

    /**
     * 向gridview中添加数据
     */
    public List<Map<String, Object>> initDataList() {
        for (int i = 0; i < imageName.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", imageId[i]);
            map.put("text", imageName[i]);
            dataList.add(map);
        }
        return dataList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // All four balance views open the same asset statistics screen.
            case R.id.money_available:
            case R.id.money_available_ll:
            case R.id.money_duein_view:
            case R.id.money_total_view:
                startActivity(new Intent(getActivity(), AssetsStatisticActivityNew.class));
                break;
            case R.id.personal_icon:  //个人头像
            case R.id.username:  //用户姓名
                startActivity(new Intent(getActivity(), AccountManagementActivity.class));
                break;

            case R.id.quit_account:  //退出帐号
                // The dialog is built on the first logout tap and reused afterwards, so its
                // confirm listener is created only once.
                if (mAlertDialog == null) {
                    mAlertDialog = new ComonDialog(getActivity())
                            .builder()
                            .setTitle("退出登录?")
                            .setMsg("是否确认退出登录")
                            .setPositiveButton("确认", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The balances and name are reset in the views before logging
                                    // out, so they show zeros even if this fragment is shown again
                                    // without a fresh fetch.
                                    money_signal_tv.setText("￥");
                                    money_available.setText("0.00");
                                    money_total.setText("￥0.00");
                                    money_duein.setText("￥0.00");
                                    username.setText("");
                                    //退出帐号
                                    BLUser.getInstance().logout();
                                    // MainActivity is started with the "return_main" extra set to
                                    // 1, and isLogout makes the next onResume scroll this page to
                                    // the top.
                                    Intent intent = new Intent(getActivity(), MainActivity.class);
                                    intent.putExtra("return_main", 1);
                                    startActivity(intent);
                                    isLogout = true;
                                }
                            })
                            .setNegativeButton("取消", null);
                }
                mAlertDialog.show();
                break;

            case R.id.recharge:  //充值
                // Tools keeps one static timestamp for both recharge and withdraw, so a withdraw
                // tap less than a second after a recharge tap is also treated as a repeat.
                if (Tools.isFastDoubleClick()) {
                    Toast.makeText(getActivity(), "网速稍慢,正在加载页面,请勿重复点击", Toast.LENGTH_SHORT).show();
                } else {
                    new AccountCharge(getActivity()).accountChargeMethod(false);
                }
                break;

            case R.id.withdraw:  //提现
                if (Tools.isFastDoubleClick()) {
                    Toast.makeText(getActivity(), "网速稍慢,正在加载页面,请勿重复点击", Toast.LENGTH_SHORT).show();
                } else {
                    // Before opening the withdrawal screen, the bank card list is fetched on the
                    // thread pool; the string argument is the message for that step.
                    new BasicAsyncTask<WithdrawalResponse>(getActivity(), "正在检测提现环境") {
                        @Override
                        public WithdrawalResponse handler() {
                            return userProvider.withdrawalBefore();
                        }

                        @Override
                        public void requestSucceed(WithdrawalResponse t) {
                            // A null or empty card list shows a prompt whose next button starts
                            // the charge flow, and the withdrawal screen is not opened.
                            if (t.result.bankcardList == null || t.result.bankcardList.size() == 0) {
                                new ComonDialog(getActivity()).builder().setTitle("提示").setMsg("提现前请在移动端完成首次充值")
                                        .setPositiveButton("下一步", new OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                new AccountCharge(getActivity()).accountChargeMethod(false);
                                            }
                                        }).setNegativeButton("取消", null).show();
                                return;
                            }
                            Intent intent = new Intent(MyAccountFragment.this.mActivity, WithdrawalActivity.class);
                            // The whole response is passed as the "data" extra, which requires
                            // WithdrawalResponse to be Serializable or Parcelable.
                            intent.putExtra("data", t);
                            startActivity(intent);
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                break;

            case R.id.station_letter:  //消息
                // Only this icon and the address entry check login before opening their screen;
                // without a login they open LoginActivity and show a toast.
                if (BLUser.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(), StationLettertActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_sign:  //签到
                // A tap does nothing while isCanSign is false, for example after a successful
                // sign-in, until a new account response turns it back on.
                if (isCanSign) sign();
                break;

        }
    }

    /**
     * Sends the sign-in request on the thread pool; in both outcomes it calls updateData, so the
     * sign button and the grid refresh from the server.
     */
    private void sign() {
        new BasicAsyncTask<SignIn>(getActivity(), "正在签到", false) {
            @Override
            public SignIn handler() {
                return userProvider.signin();
            }


            @Override
            protected void onFail(SignIn t) {
                if (t == null)
                    return;
                if (t.result == null)
                    return;
                updateData();
                String title = (TextUtils.isEmpty(t.result.date) ? "" : t.result.date) + "\t" + (TextUtils.isEmpty(t.result.weekday) ? "" : t.result.weekday);
                String msgTips = t.result.msg;
                if (TextUtils.isEmpty(t.result.msg)) {
                    // updateData has already run here, so an empty message only skips the dialog.
                    return;
                }
                new SignDialog(getActivity()).builder()
                        .setTitle(title)
                        .setValues(R.drawable.img_sign_tip, msgTips, -1, -1, "")
                        .setPositiveButton("确定", null)
                        .show();

            }

            @Override
            public void requestSucceed(SignIn t) {
                if (t == null)
                    return;
                if (t.result == null)
                    return;
                String title = t.result.date + "\t" + t.result.weekday;
                // The amount is wrapped in a colored font tag inside the message string; the other
                // tips follow the same pattern.
                String pointTips = "签到成功，积分+<font  color=\"#c19a3b\">" + t.result.amount + "</font>";
                String totalDaysTips = "";
                String awardedTips = "";
                if (t.result.sgin_month_count < t.result.sgin_award_count) {
                    totalDaysTips = "您本月已累计签到<font  color=\"#c19a3b\">" + t.result.sgin_month_count + "</font>次";
                    awardedTips = "(当月累计签到" + t.result.sgin_award_count + "天，将额外赠送" + t.result.sgin_award_point + "积分)";
                } else if (t.result.sgin_month_count == t.result.sgin_award_count) {
                    //sgin_month_count == sgin_award_count
                    totalDaysTips = "您本月已累计签到<font  color=\"#c19a3b\">" + t.result.sgin_month_count + "</font>次，额外赠送" + t.result.sgin_award_point + "积分";
                } else {
                    //超过签到赠送的积分上限
                    totalDaysTips = "您本月已累计签到<font  color=\"#c19a3b\">" + t.result.sgin_month_count + "</font>次";
                    awardedTips = "(" + t.result.sgin_award_point + "积分已赠送)";
                }
                //更新
                updateData();
                //签到成功
                new SignDialog(getActivity()).builder()
                        .setTitle(title)
                        .setValues(R.drawable.integral_mall_check,
                                pointTips,
                                totalDaysTips,
                                t.result.sgin_month_count,
                                t.result.sgin_award_count,
                                awardedTips)
                        .setPositiveButton("确定", null)
                        .show();
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * VIP标记
     */
    private void showLevelIcon(int level) {
        // Levels 0 to 8 each choose a badge; any other value leaves iv_level's current background
        // unchanged.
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
    public String getRootViewName() {
        // Returns the name for this page, "我的账户".
        return "我的账户";
    }

    @Override
    public int getRootViewResId() {
        return R.layout.fragment_my_account;
    }

    @Override
    public void initView() {

    }

    @Override
    public void rootViewRun() {

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is the grid index, so each case depends on the order of imageId and
        // imageName; the order of the cases themselves does not matter.
        switch (position) {
            case MEET_YOU:  //玉见你
                startActivity(new Intent(getActivity(), JadeListActivity.class));
                break;
            case HAIDAIBAO:  //海带宝
                startActivity(new Intent(getActivity(), HaiDaiBaoActivity.class));
                break;
            case RETURN_RECORD:  //回款记录
                startActivity(new Intent(getActivity(), ReturnRecordActivity.class));
                break;
            case TRADE_RECORD:  //交易记录
                startActivity(new Intent(getActivity(), TradeRecordActivity.class));
                break;
            case ASSETS_MANAGEMENT:  //我的资产(资产统计)
                startActivity(new Intent(getActivity(), AssetsStatisticActivityNew.class));
                break;
            case MY_REWORD:  //我的奖励
                startActivity(new Intent(getActivity(), MyRewordActivity.class));
                break;
            case VIP:  //VIP中心
                startActivity(new Intent(getActivity(), VipCentreActivity.class));
                break;
            case PERSONAL_DATA:  //安全中心
                startActivity(new Intent(getActivity(), AccountManagementActivity.class));
                break;
            case INVITE_FRIENDS:  //邀请好友
                startActivity(new Intent(getActivity(), InviteFriendsActivity.class));
                break;
            case ZIDONGGOUMAI:   //自动购买
                startActivity(new Intent(getActivity(), AutoBuyActivity.class));
                break;
            case MY_ADDRESS:  //我的地址
                if (BLUser.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(), AddressManagementActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Tap throttle shared process-wide through a static field. lastClickTime starts at 0, so the
     * first tap always passes. For taps at 10000, 10500 and 11200 ms: the first returns false and
     * stores 10000; the second is 500 ms later, so it returns true and leaves the stored time
     * unchanged; the third is 1200 ms after 10000, so it returns false.
     */
    public static class Tools {
        public static long lastClickTime = 0;

        /**
         * 是否双击
         * @return 距上次有效点击不足1秒即返回true
         */
        public static boolean isFastDoubleClick() {
            long time = System.currentTimeMillis();
            long timeD = time - lastClickTime;
            if (timeD < 1000L) {
                return true;
            }
            // The time is stored only for accepted taps, so steady rapid tapping is measured from
            // the last tap that was let through.
            lastClickTime = time;
            return false;
        }
    }
}
