/*
 * Guards the app behind a fingerprint check. initView builds the screen and, two seconds later,
 * initFingerprint starts identification with up to three attempts; a match finishes the activity
 * and reveals the screen beneath it. When no fingerprint is enrolled, or the attempts run out, the
 * activity falls back to gesture verification if a gesture password is stored and the user is
 * logged in; otherwise it logs out and opens MainActivity with LoginActivity on top of it. After a
 * lockout with no fallback, the 30-second TimeCount re-runs initFingerprint. onPause and onResume
 * pause and resume identification, and onDestroy stops both the timer and identification.
 */
package com.sellazo.www.ui.myAccount.verification;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellazo.www.IUpdateAccountInfo;
import com.sellazo.www.LoginActivity;
import com.sellazo.www.MainActivity;
import com.sellazo.www.R;
import com.sellazo.www.SellaZoApplication;
import com.sellazo.www.UIControlUtil;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.base.file.BaseConfiguration;
import com.sellazo.www.entity.dataEntity.AccountInfoEntity;
import com.sellazo.www.network.BLUser;
import com.thl.fingerlib.FingerprintIdentify;
import com.thl.fingerlib.base.BaseFingerprint;

import www.thl.com.commonbase.imageloader.ImageLoaderUtils;
import www.thl.com.utils.SharedPreferencesUtils;
import www.thl.com.utils.ToastUtils;

public class FingerprintPasswordActivity extends BaseActivity implements View.OnClickListener {
    private TextView username;
    private ImageView usericon;
    private TextView yongqitazhanghudenglu;
    private ImageView iv_zhiwen;
    /**
     * Created in initFingerprint and replaced on each call, so the lifecycle methods act on the
     * most recent instance; it stays null until the 2-second delay has run.
     */
    private FingerprintIdentify mFingerprintIdentify; // 管理对象
    /**
     * Lockout countdown of 30000 ms that ticks every 1000 ms; it is started only in the no-gesture
     * branches of onFailed and onStartFailedByDeviceLocked.
     */
    private TimeCount mTimeCount;
    private static final int MAX_AVAILABLE_TIMES = 3; // 最大使用次数
    /**
     * Set by the exception listener and read right after the constructor returns, so that
     * initFingerprint stops before touching an instance that failed to initialise.
     */
    boolean isException = false;

    @Override
    public void initView() {
        setContentView(R.layout.zhiwen_login);
        TextView topTitle = (TextView) findViewById(R.id.header_title);
        topTitle.setText("请验证指纹密码");
        findViewById(R.id.header_back).setVisibility(View.GONE);
        usericon = (ImageView) findViewById(R.id.usericon);
        iv_zhiwen = (ImageView) findViewById(R.id.iv_zhiwen);
        username = (TextView) findViewById(R.id.username);
        yongqitazhanghudenglu = (TextView) findViewById(R.id.yongqitazhanghudenglu);
        yongqitazhanghudenglu.setOnClickListener(this);
        // With 30000 ms and 1000 ms ticks, the label counts down from about "30秒后重试" until
        // onFinish replaces it with "请重试".
        mTimeCount = new TimeCount(30000, 1000);
        // The isDestroy check stops identification from starting if the activity is closed during
        // the 2-second wait.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDestroy)
                    initFingerprint();
            }
        }, 2000);
    }

    /**
     * Called from the delayed runnable and from TimeCount.onFinish, and each call builds a fresh
     * identifier. The order is exception check, hardware check, enrollment check, then
     * startIdentify, so identification starts only when every earlier step passes.
     */
    private void initFingerprint() {
        //初始化指纹识别，无可用指纹时改用手势密码或重新登录
        mFingerprintIdentify = new FingerprintIdentify(getApplicationContext(), new BaseFingerprint.FingerprintIdentifyExceptionListener() {
            @Override
            public void onCatchException(Throwable exception) {
                ToastUtils.showShort("请先进入手机--设置，录入至少一个指纹");
                // Set before the fallback test, so initFingerprint returns at the isException
                // check even when the listener does not navigate.
                isException = true;
                if (mFingerprintIdentify != null
                        && mFingerprintIdentify.isHardwareEnable()
                        && !mFingerprintIdentify.isRegisteredFingerprint()
                        && !isDestroy) {
                    // Fallback rule used throughout this class: a non-empty "gesturePassword" plus
                    // a logged-in user leads to gesture verification; anything else forces a
                    // logout and a new login.
                    if (!TextUtils.isEmpty(new BaseConfiguration(getApplicationContext()).get("gesturePassword")) && BLUser.getInstance().isLogin()) {
                        // Clears the "zhiwen" flag before handing over to gesture verification,
                        // because no fingerprint is enrolled.
                        SharedPreferencesUtils.saveBoolean(FingerprintPasswordActivity.this, "zhiwen", false);
                        SellaZoApplication myapp = (SellaZoApplication) getApplication();
                        // Cleared before the gesture screen starts, as onResume also does here.
                        myapp.appIsBackground = false;
                        Intent intent = new Intent(FingerprintPasswordActivity.this, VerifyGesturePasswordActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // Logging out and removing "Save_GesturePassword" comes before the
                        // navigation. MainActivity is started with return_main=1, and
                        // LoginActivity is then started on top of it with No_Finish=true.
                        BLUser.getInstance().logout();
                        new BaseConfiguration(FingerprintPasswordActivity.this).remove("Save_GesturePassword");
                        Intent intent = new Intent(FingerprintPasswordActivity.this, MainActivity.class);
                        intent.putExtra("return_main", 1);
                        startActivity(intent);
                        Intent loginintent = new Intent(FingerprintPasswordActivity.this, LoginActivity.class);
                        loginintent.putExtra("No_Finish", true);
                        startActivity(loginintent);
                        finish();
                    }
                }
            }
        });

        if (isException) return;
        // Covers a null identifier and missing hardware alike; the user only sees a toast and
        // nothing else happens.
        if (mFingerprintIdentify == null || !mFingerprintIdentify.isHardwareEnable()) {
            ToastUtils.showShort("硬件不支持");
            return;
        } else if (!mFingerprintIdentify.isRegisteredFingerprint()) {
            //手机中不存在指纹，无法调用
            if (!isDestroy) {
                if (!TextUtils.isEmpty(new BaseConfiguration(getApplicationContext()).get("gesturePassword")) && BLUser.getInstance().isLogin()) {
                    SharedPreferencesUtils.saveBoolean(FingerprintPasswordActivity.this, "zhiwen", false);
                    SellaZoApplication myapp = (SellaZoApplication) getApplication();
                    myapp.appIsBackground = false;
                    Intent intent = new Intent(FingerprintPasswordActivity.this, VerifyGesturePasswordActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    BLUser.getInstance().logout();
                    new BaseConfiguration(FingerprintPasswordActivity.this).remove("Save_GesturePassword");
                    Intent intent = new Intent(FingerprintPasswordActivity.this, MainActivity.class);
                    intent.putExtra("return_main", 1);
                    startActivity(intent);
                    startActivity(new Intent(this, LoginActivity.class).putExtra("No_Finish", true));
                    finish();
                }
            }
            // Reached after either navigation branch as well, so the toast still shows while this
            // activity finishes.
            ToastUtils.showShort("请先进入手机--设置，录入至少一个指纹");
            return;
        }

        // Passes MAX_AVAILABLE_TIMES as the attempt limit; the callbacks below handle a match, a
        // miss, exhausted attempts and a start refused because the device is locked.
        mFingerprintIdentify.startIdentify(MAX_AVAILABLE_TIMES, new BaseFingerprint.FingerprintIdentifyListener() {
            @Override
            public void onSucceed() {
                Log.e("Fingerprint", "onSucceed");
                // Closing the lock screen on a match is the whole unlock action; it writes no
                // state.
                finish();
            }

            @Override
            public void onNotMatch(int availableTimes) {
                Log.e("Fingerprint", "onNotMatch");
                username.setTextColor(Color.parseColor("#ffff0101"));
                // For example, availableTimes of 2 shows "密码错了，还可输入2次" in red in place of the
                // username.
                username.setText("密码错了，还可输入" + availableTimes + "次");
                translate(iv_zhiwen);
            }

            @Override
            public void onFailed(boolean isDeviceLocked) {
                Log.e("Fingerprint", "onFailed");
                //多次失败，有手势密码时改用手势密码，否则倒计时后再试
                if (!TextUtils.isEmpty(new BaseConfiguration(getApplicationContext()).get("gesturePassword")) && BLUser.getInstance().isLogin()) {
                    SellaZoApplication myapp = (SellaZoApplication) getApplication();
                    myapp.appIsBackground = false;
                    Intent intent = new Intent(FingerprintPasswordActivity.this, VerifyGesturePasswordActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    username.setTextColor(Color.parseColor("#ffff0101"));
                    ToastUtils.showShort("指纹验证太过频繁，请稍后重试或者输入密码登录");
                    mTimeCount.start();
                }
                // Runs in both branches, including just after finish() in the gesture branch.
                translate(iv_zhiwen);
            }

            @Override
            public void onStartFailedByDeviceLocked() {
                Log.e("Fingerprint", "onStartFailedByDeviceLocked");
                //设备锁定导致无法开始识别，处理同 onFailed
                if (!TextUtils.isEmpty(new BaseConfiguration(getApplicationContext()).get("gesturePassword")) && BLUser.getInstance().isLogin()) {
                    SellaZoApplication myapp = (SellaZoApplication) getApplication();
                    myapp.appIsBackground = false;
                    Intent intent = new Intent(FingerprintPasswordActivity.this, VerifyGesturePasswordActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    username.setTextColor(Color.parseColor("#ffff0101"));
                    ToastUtils.showShort("指纹验证太过频繁，请稍后重试或者输入密码登录");
                    mTimeCount.start();
                }
                translate(iv_zhiwen);
            }
        });
    }

    /**
     * Inner class, so its callbacks can reach the label and call initFingerprint on the enclosing
     * activity.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // A restart happens only when an identifier was created before; initFingerprint then
            // builds a new one and begins a new set of three attempts.
            if (mFingerprintIdentify != null) {
                initFingerprint();
                username.setText("请重试");
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 29500 ms remaining shows "29秒后重试".
            username.setText(millisUntilFinished / 1000 + "秒后重试");
        }
    }

    @Override
    public void initController() {
        UIControlUtil.updateAccountInfo(this, new IUpdateAccountInfo() {
            @Override
            public void update(AccountInfoEntity accountInfo) {
                // The callback can arrive after the activity is gone; it returns early then so
                // destroyed views are not touched.
                if (isDestroy) {
                    return;
                }
                try {
                    if (accountInfo != null && accountInfo.personal_data != null && accountInfo.personal_data.avatar != null) {
                        ImageLoaderUtils.loadImage(FingerprintPasswordActivity.this, usericon, accountInfo.personal_data.avatar);
                    }
                    if (accountInfo != null && accountInfo.personal_data != null && accountInfo.personal_data.username != null) {
                        username.setText(BLUser.getInstance().getAccountInfo().personal_data.username);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // "Other account" login: it logs out, clears the saved gesture flag and opens
            // MainActivity with LoginActivity on top, as in the fallback above.
            case R.id.yongqitazhanghudenglu:
                BLUser.getInstance().logout();
                new BaseConfiguration(FingerprintPasswordActivity.this).remove("Save_GesturePassword");
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("return_main", 1);
                startActivity(intent);
                startActivity(new Intent(this, LoginActivity.class).putExtra("No_Finish", true));
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back cannot dismiss the lock screen; the whole task moves to the background instead.
        moveTaskToBack(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with resumeIdentify in onResume, so that no scan runs while the screen is hidden.
        if (mFingerprintIdentify != null)
            mFingerprintIdentify.cancelIdentify();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks enrollment again on return, for example after the user deleted every fingerprint
        // in system settings, and applies the same fallback rule as initFingerprint.
        if (mFingerprintIdentify != null
                && mFingerprintIdentify.isHardwareEnable()
                && !mFingerprintIdentify.isRegisteredFingerprint()) {
            //手机中不存在指纹，无法调用
            ToastUtils.showShort("请先进入手机--设置，录入至少一个指纹");
            if (!isDestroy) {
                if (!TextUtils.isEmpty(new BaseConfiguration(getApplicationContext()).get("gesturePassword")) && BLUser.getInstance().isLogin()) {
                    SharedPreferencesUtils.saveBoolean(FingerprintPasswordActivity.this, "zhiwen", false);
                    SellaZoApplication myapp = (SellaZoApplication) getApplication();
                    myapp.appIsBackground = false;
                    Intent intent = new Intent(FingerprintPasswordActivity.this, VerifyGesturePasswordActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    BLUser.getInstance().logout();
                    new BaseConfiguration(FingerprintPasswordActivity.this).remove("Save_GesturePassword");
                    Intent intent = new Intent(FingerprintPasswordActivity.this, MainActivity.class);
                    intent.putExtra("return_main", 1);
                    startActivity(intent);
                    startActivity(new Intent(this, LoginActivity.class).putExtra("No_Finish", true));
                    finish();
                }
            }
        }
        if (mFingerprintIdentify != null)
            mFingerprintIdentify.resumeIdentify();

        SellaZoApplication myapp = (SellaZoApplication) getApplication();
        myapp.appIsBackground = false;

        // Reloads the avatar from cached account info on each resume, without waiting for the
        // initController callback.
        AccountInfoEntity accountInfo = BLUser.getInstance().getAccountInfo();
        if (accountInfo != null && accountInfo.personal_data != null && accountInfo.personal_data.avatar != null) {
            ImageLoaderUtils.loadImage(this, usericon, accountInfo.personal_data.avatar);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onFinish from calling initFingerprint after destruction.
        if (mTimeCount != null)
            mTimeCount.cancel();
        if (mFingerprintIdentify != null)
            mFingerprintIdentify.cancelIdentify();
    }

    /**
     * Plays the R.anim.myanim resource on the given view; used to signal a failed or blocked
     * attempt on the fingerprint icon.
     */
    protected void translate(View view) {
        Animation shake = AnimationUtils.loadAnimation(FingerprintPasswordActivity.this, R.anim.myanim);//加载动画资源文件
        view.startAnimation(shake); //给组件播放动画效果
    }
}
