package com.sellazo.www;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.sellazo.www.base.network.BasicAsyncTask;
import com.sellazo.www.entity.dataEntity.SecurityInfo;
import com.sellazo.www.entity.response.AccountInfoResponse;
import com.sellazo.www.entity.response.RechargeBefore;
import com.sellazo.www.network.BLUser;
import com.sellazo.www.network.UserProvider;
import com.sellazo.www.ui.WebViewActivity;
import com.sellazo.www.ui.homePage.register.PhoneRegister;
import com.sellazo.www.ui.myAccount.charge.RechargeActivity;
import com.sellazo.www.ui.myAccount.charge.ShimingActivity;

/**
 * The way into recharging. From the account info it first opens what recharging needs and the
 * user lacks: binding a phone (PhoneRegister), then the real name (ShimingActivity); both come
 * back here when done ("type" 2). Then it loads the recharge settings and opens the recharge
 * notice, the bank's recharge page or the recharge screen, as the settings say. The bank card is
 * bound on the recharge screen itself.
 */
public class AccountCharge {
    private Activity activity;

    public AccountCharge(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param finish true when the calling screen is a step of this flow, so it closes as the next
     *               one opens
     */
    public void accountChargeMethod(final boolean finish) {
        // Recharging needs a verified phone and real name, so the account info is fetched fresh
        // each time before anything opens.
        new BasicAsyncTask<AccountInfoResponse>(activity, "正在检测充值环境") {
            @Override
            public AccountInfoResponse handler() {
                return new UserProvider(activity).getAccountInfo();
            }

            @Override
            public void requestSucceed(AccountInfoResponse response) {
                // The info is stored before branching, so the screens opened next read the same
                // state that decided which one to open.
                BLUser.getInstance().writeAccountInfo(response.result);
                SecurityInfo security = response.result.security_info;
                // Any value but 1 counts as not done. The phone comes first. Each verification
                // screen returns here with type 2, so one missing step is opened per pass.
                if (security.is_phone_verify != 1) {
                    open(new Intent(activity, PhoneRegister.class).putExtra("status", 1).putExtra("type", 2), finish);
                } else if (security.is_id5_verify != 1) {
                    open(new Intent(activity, ShimingActivity.class).putExtra("type", 2), finish);
                } else {
                    // Both are done. finish is passed on, so the calling step closes only as the
                    // next screen opens.
                    recharge(finish);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Loads the recharge settings and opens the one screen they select.
     */
    private void recharge(final boolean finish) {
        new BasicAsyncTask<RechargeBefore>(activity, "正在检测充值环境") {
            @Override
            public RechargeBefore handler() {
                return new UserProvider(activity).recharge_before();
            }

            @Override
            public void requestSucceed(RechargeBefore response) {
                RechargeBefore.ResultBean data = response.result;
                Intent intent;
                // "1".equals is false on null, so a missing flag means off. The notice wins over
                // the bank page.
                if ("1".equals(data.recharge_notice_ison)) {
                    // 充值须知, whose button goes on as the branches below do
                    intent = new Intent(activity, com.sellazo.www.ui.myAccount.charge.WebViewActivity.class);
                    intent.putExtra("data", data);
                } else if ("1".equals(data.is_wap_recharge)) {
                    intent = new Intent(activity, WebViewActivity.class);
                    // A url starting with "/" is joined to APP_URL by WebViewActivity.
                    intent.putExtra("url", data.wap_recharge_url);
                    intent.putExtra("title", "充值");
                } else {
                    intent = new Intent(activity, RechargeActivity.class);
                    intent.putExtra("data", data);
                }
                open(intent, finish);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void open(Intent intent, boolean finish) {
        // The caller closes only after the next screen has started. Without finish it stays
        // beneath it.
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
    }
}
