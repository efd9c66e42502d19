package com.sellazo.www;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.sellazo.www.base.file.BaseConfiguration;
import com.sellazo.www.entity.dataEntity.AccountInfoEntity;
import com.sellazo.www.network.BLUser;
import com.sellazo.www.ui.myAccount.verification.FingerprintPasswordActivity;
import com.sellazo.www.ui.myAccount.verification.VerifyGesturePasswordActivity;

import www.thl.com.commonbase.BaseApplication;
import www.thl.com.utils.SharedPreferencesUtils;

public class SellaZoApplication extends BaseApplication {
    /**
     * Set when no activity of the app is started any more; the next activity to resume then opens
     * the lock screen. The lock screens and logout clear it.
     */
    public static boolean appIsBackground = false;
    /**
     * Set when a photo comes back from the camera or gallery, so that return opens no lock screen.
     */
    public static boolean isPhoto = false;
    /**
     * The account info last fetched (UserProvider.getAccountInfo).
     */
    public static AccountInfoEntity accountInfo;

    /**
     * Counts activities started and not yet stopped; zero means nothing of the app is visible.
     */
    private int startedActivities = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        BLUser.getInstance().initialize(this);
    }

    @Override
    protected void activityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    protected void activityStopped(Activity activity) {
        startedActivities--;
        // A configuration change such as rotation stops and restarts the activity, and that does
        // not count as leaving.
        if (startedActivities == 0 && !activity.isChangingConfigurations()) {
            appIsBackground = true;
        }
    }

    @Override
    protected void activityResumed(Activity activity) {
        // The lock screens themselves resume while the flag is set. Returning leaves it set for
        // them to clear.
        if (!appIsBackground || activity instanceof VerifyGesturePasswordActivity
                || activity instanceof FingerprintPasswordActivity) {
            return;
        }
        // Cleared before the checks, so one return opens at most one lock screen.
        appIsBackground = false;
        if (isPhoto) {
            isPhoto = false;
            return;
        }
        if (!BLUser.getInstance().isLogin()) {
            return;
        }
        // The fingerprint lock wins over the gesture lock. With neither set, nothing opens.
        if (SharedPreferencesUtils.getBoolean(this, "zhiwen", false)) {
            activity.startActivity(new Intent(activity, FingerprintPasswordActivity.class));
        } else if (!TextUtils.isEmpty(new BaseConfiguration(this).get("gesturePassword"))) {
            activity.startActivity(new Intent(activity, VerifyGesturePasswordActivity.class));
        }
    }
}
