/*
 * Runs an account security screen that shows the user's profile and verification state and routes
 * taps on each row to the matching settings screen. It also manages two local unlock options: a
 * gesture lock, kept as "gesturePassword" in BaseConfiguration, and fingerprint unlock, kept as
 * the "zhiwen" boolean in SharedPreferencesUtils. onResume redraws both lock sections from storage
 * and fetches account info; the callback fills the rows and attaches click listeners to some of
 * them. Every gesture or fingerprint change is gated by re-entering the login password, which is
 * compared with the locally stored copy after AES decryption. Avatar changes use the inherited
 * picture flow: requestPermissions leads to showDialog, and the cropped file comes back through
 * cutSucceed for upload.
 */
package com.sellazo.www.ui.myAccount;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellazo.www.IUpdateAccountInfo;
import com.sellazo.www.MainActivity;
import com.sellazo.www.R;
import com.sellazo.www.UIControlUtil;
import com.sellazo.www.base.activities.SetUserIconActivity;
import com.sellazo.www.base.file.BaseConfiguration;
import com.sellazo.www.base.network.BasicAsyncTask;
import com.sellazo.www.base.network.HttpBaseResponse;
import com.sellazo.www.entity.dataEntity.AccountInfoEntity;
import com.sellazo.www.network.BLUser;
import com.sellazo.www.network.UserProvider;
import com.sellazo.www.ui.homePage.register.ChangeOriginPhoneActivity;
import com.sellazo.www.ui.myAccount.tieup.TieUpOneActivity;
import com.sellazo.www.widget.WidgetHeader;
import com.thl.fingerlib.FingerprintIdentify;
import com.thl.fingerlib.base.BaseFingerprint;

import www.thl.com.commonbase.imageloader.ImageLoaderUtils;
import www.thl.com.ui.dialog.ComonDialog;
import www.thl.com.ui.dialog.EditTextDialog;
import www.thl.com.ui.dialog.OpenZWDialog;
import www.thl.com.utils.AESEncryptor;
import www.thl.com.utils.PermissionUtils;
import www.thl.com.utils.SharedPreferencesUtils;
import www.thl.com.utils.StringHelper;
import www.thl.com.utils.ToastUtils;

/**
 * Extends the avatar-setting base activity and serves as the one click listener for every
 * clickable row, so onClick picks the action by view id.
 */
public class AccountManagementActivity extends SetUserIconActivity
        implements View.OnClickListener {

    /**
     * Created in initView and used only by cutSucceed to upload the new avatar.
     */
    private UserProvider userProvider;
    private ImageView user_icon;
    private TextView username;
    /**
     * Logout confirmation dialog, built on the first tap of the quit row and then reused on later
     * taps.
     */
    private ComonDialog mAlertDialog;
    private View header_back;
    private View entrance1;
    private View entrance2;
    private View entrance3;
    private View entrance7;
    private View usericon;
    private TextView rightText1;
    private TextView rightText2;
    private TextView rightText3;
    private TextView tvBankNumber;
    /**
     * The three gesture rows below are shown or hidden as a group by refreshGesture, based on
     * whether a gesture password is stored.
     */
    private View shoushi_open;
    private View shoushi_close;
    private View shoushi_update;
    private View shoushi_line;
    /**
     * Only one of these two fingerprint rows is visible at a time, chosen by refreshZWGesture from
     * the "zhiwen" preference.
     */
    private View zhiwen_open;
    private View zhiwen_close;
    private View vQuitAccount;
    private View arrow2;
    private View arrow3;
    /**
     * Shows the VIP end date, and is cleared when the account level is 0.
     */
    TextView vip_end_tv;
    private TextView register_time_tv;

    /**
     * Left empty because this screen has no controller setup; all wiring happens in initView.
     */
    @Override
    public void initController() {
    }

    @Override
    public void initView() {
        // The layout must be set first, because every findViewById call below searches it.
        setContentView(R.layout.activity_account_management);
        WidgetHeader widgetHeader = new WidgetHeader();
        widgetHeader.init(this, this.getWindow().getDecorView(), "安全中心", true);

        userProvider = new UserProvider(this);

        user_icon = (ImageView) this.findViewById(R.id.user_icon);
        username = (TextView) this.findViewById(R.id.username);
        usericon = this.findViewById(R.id.usericon);
        usericon.setOnClickListener(this);
        // The back button belongs to the header that WidgetHeader.init sets up, so it is looked up
        // through the window's decor view.
        header_back = this.getWindow().getDecorView().findViewById(R.id.header_back);
        header_back.setOnClickListener(this);

        // Rows 1 to 3 get no click listener here; onResume's account callback attaches them, so
        // these rows do nothing until account info has arrived.
        entrance1 = this.findViewById(R.id.entrance1);
        entrance2 = this.findViewById(R.id.entrance2);
        entrance3 = this.findViewById(R.id.entrance3);

        // Each entrance row reuses one row layout with text, line, right_text1, right_text2 and
        // arrow children, so every row is set up by looking up those ids inside that row.
        TextView tv = (TextView) entrance3.findViewById(R.id.text);
        tv.setText("实名认证");
        entrance3.findViewById(R.id.line).setVisibility(View.VISIBLE);
        rightText3 = (TextView) entrance3.findViewById(R.id.right_text1);
        rightText3.setVisibility(View.VISIBLE);
        arrow3 = entrance3.findViewById(R.id.arrow);
        View entrance4 = this.findViewById(R.id.entrance4);
        entrance4.setOnClickListener(this);
        TextView tv4 = (TextView) entrance4.findViewById(R.id.text);
        tv4.setText("修改登录密码");
        View entrance5 = this.findViewById(R.id.entrance5);
        entrance5.setOnClickListener(this);
        TextView tv5 = (TextView) entrance5.findViewById(R.id.text);
        tv5.setText("修改交易密码");
        entrance7 = this.findViewById(R.id.entrance7);
        entrance7.setOnClickListener(this);
        TextView tv6 = (TextView) entrance7.findViewById(R.id.text);
        // Holds the bank card's tail number; onResume fills it and shows it only when a card is
        // bound.
        tvBankNumber = (TextView) entrance7.findViewById(R.id.right_text2);
        tv6.setText("解绑银行卡");

        tv = (TextView) entrance1.findViewById(R.id.text);
        tv.setText("手机号码");
        tv = (TextView) entrance2.findViewById(R.id.text);
        tv.setText("邮箱地址");
        entrance2.findViewById(R.id.line).setVisibility(View.GONE);
        vip_end_tv = (TextView) findViewById(R.id.tv1001);
        shoushi_open = this.findViewById(R.id.shoushi_open);
        shoushi_open.setOnClickListener(this);
        shoushi_close = this.findViewById(R.id.shoushi_close);
        shoushi_close.setOnClickListener(this);
        shoushi_update = this.findViewById(R.id.shoushi_update);
        shoushi_update.setOnClickListener(this);
        shoushi_line = this.findViewById(R.id.shoushi_line);
        vQuitAccount = this.findViewById(R.id.quit_account);
        vQuitAccount.setOnClickListener(this);

        // Starts blank and stays blank until a verified phone number arrives in onResume.
        rightText1 = (TextView) entrance1.findViewById(R.id.right_text2);
        rightText1.setVisibility(View.VISIBLE);
        rightText1.setText("");

        rightText2 = (TextView) entrance2.findViewById(R.id.right_text2);
        rightText2.setVisibility(View.VISIBLE);
        // Default prompt, kept until account info shows a verified email.
        rightText2.setText("马上绑定");
        arrow2 = entrance2.findViewById(R.id.arrow);

        register_time_tv = (TextView) findViewById(R.id.register_time_tv);

        zhiwen_open = findViewById(R.id.zhiwen_open);
        zhiwen_open.setOnClickListener(this);
        zhiwen_close = findViewById(R.id.zhiwen_close);
        zhiwen_close.setOnClickListener(this);

        // Hides the whole fingerprint section on devices without usable hardware; refreshZWGesture
        // returns early in the same case, so the hidden rows are never updated.
        View rlt_zhiwen = findViewById(R.id.rlt_zhiwen);
        if(isSuppostZhiWen()){
            rlt_zhiwen.setVisibility(View.VISIBLE);
        }else{
            rlt_zhiwen.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new FingerprintIdentify with no exception listener on each call and reports only
     * whether the hardware is usable; it does not check whether any fingerprint is enrolled.
     */
    private boolean isSuppostZhiWen() {
        FingerprintIdentify mFingerprintIdentify = new FingerprintIdentify(this, null);
        Log.e("appdebug","FingerprintIdentify:"+mFingerprintIdentify.isHardwareEnable());
        return mFingerprintIdentify.isHardwareEnable();
    }

    /**
     * Precondition for switchZhiWen. It returns true only when the hardware is usable and at least
     * one fingerprint is enrolled, and otherwise shows a toast saying which check failed.
     */
    private boolean isOpenZhiWen() {
        FingerprintIdentify mFingerprintIdentify = new FingerprintIdentify(this, null);
        if (mFingerprintIdentify.isHardwareEnable()) {
            if (!mFingerprintIdentify.isRegisteredFingerprint()) {
                ToastUtils.showShort("请先进入手机--设置，录入至少一个指纹");
                return false;
            }
            return true;
        } else {
            ToastUtils.showShort("硬件不支持");
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both lock sections are redrawn on every resume, so a gesture password set on
        // GesturePasswordActivity shows up as soon as the user returns.
        refreshGesture();
        refreshZWGesture();

        UIControlUtil.updateAccountInfo2(this, new IUpdateAccountInfo() {
            @Override
            public void update(AccountInfoEntity accountInfoEntity) {
                // The callback can arrive after the screen is destroyed; the inherited isDestroy
                // flag stops it from touching views then.
                if (isDestroy) return;
                if (accountInfoEntity != null) {
                    if (accountInfoEntity.personal_data != null) {
                        ImageLoaderUtils.loadHeadImage(AccountManagementActivity.this,
                                user_icon, accountInfoEntity.personal_data.avatar);

                        // Level 0 is treated as having no VIP, so no end date is shown.
                        if (accountInfoEntity.personal_data.level == 0) {
                            vip_end_tv.setText("");
                        } else {
                            vip_end_tv.setText(accountInfoEntity.personal_data.vipend);
                        }
                        username.setText(accountInfoEntity.personal_data.username);
                    }
                    // The phone row always gets a listener once data loads, but onClick only opens
                    // a screen when the phone is verified.
                    entrance1.setOnClickListener(AccountManagementActivity.this);
                    if (accountInfoEntity.security_info != null) {
                        register_time_tv.setText(accountInfoEntity.security_info.create_at);
                        // A verified phone shows its number in grey; an unverified one leaves the
                        // text blank in orange.
                        if (accountInfoEntity.security_info.is_phone_verify == 1) {
                            rightText1.setText(accountInfoEntity.security_info.mobile_phone.toString());
                            rightText1.setTextColor(Color.parseColor("#999999"));
                        } else {
                            rightText1.setText("");
                            rightText1.setTextColor(getResources().getColor(R.color.orange));
                        }

                        // A verified email shows the address and hides the arrow. No listener is
                        // added in this branch; only the unverified branch makes the row open
                        // EmailVerifyActivity.
                        if (accountInfoEntity.security_info.is_email_verify == 1) {
                            rightText2.setText(accountInfoEntity.security_info.email);
                            rightText2.setTextColor(Color.parseColor("#999999"));
                            arrow2.setVisibility(View.GONE);
                        } else {
                            rightText2.setText("马上绑定");
                            rightText2.setTextColor(getResources().getColor(R.color.orange));
                            entrance2.setOnClickListener(AccountManagementActivity.this);
                        }
                        // Identity verification follows the same pattern: a verified card number
                        // is shown in grey, otherwise an orange prompt appears and the row becomes
                        // clickable.
                        if (accountInfoEntity.security_info.is_id5_verify == 1) {
                            rightText3.setText(accountInfoEntity.security_info.card_number);
                            rightText3.setTextColor(Color.parseColor("#999999"));
                            arrow3.setVisibility(View.GONE);
                        } else {
                            rightText3.setText("马上认证");
                            rightText3.setTextColor(getResources().getColor(R.color.orange));
                            entrance3.setOnClickListener(AccountManagementActivity.this);
                        }
                        // The unbind-card row needs both flags. For example, is_id5_verify=1 with
                        // is_bind_bankcard=0 hides the row, because the second test fails.
                        if (accountInfoEntity.security_info.is_id5_verify == 1 && accountInfoEntity.security_info.is_bind_bankcard == 1) {
                            entrance7.setVisibility(View.VISIBLE);
                            // Displays bank_number inside the parentheses after the tail-number
                            // label.
                            tvBankNumber.setText("尾号（" + accountInfoEntity.security_info.bank_number + ")");
                            tvBankNumber.setVisibility(View.VISIBLE);
                        } else {
                            entrance7.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Stays null unless a case assigns it; the phone case relies on this to skip starting an
        // activity.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.entrance1:
                // Reads the account info cached in the BLUser singleton, not the entity from the
                // last callback. If the phone is not verified, intent stays null and nothing
                // starts.
                if (BLUser.getInstance().getAccountInfo().security_info.is_phone_verify == 1) {
                    intent = new Intent(this, ChangeOriginPhoneActivity.class);
                }
                if (intent != null) {
                    startActivity(intent);
                }
                break;
            case R.id.entrance2:
                intent = new Intent(this, EmailVerifyActivity.class);
                startActivity(intent);
                break;
            case R.id.entrance3:
                intent = new Intent(this, UserCShimingActivity.class);
                startActivity(intent);
                break;
            case R.id.entrance4:
                intent = new Intent(this, ChangeLoginKeyActivity.class);
                // This screen alone is started for a result, with request code 100.
                startActivityForResult(intent, 100);
                break;
            case R.id.entrance5:
                intent = new Intent(this, ChangeTradeKeyActivity.class);
                startActivity(intent);
                break;
            case R.id.entrance7:
                intent = new Intent(this, TieUpOneActivity.class);
                startActivity(intent);
                break;
            case R.id.usericon:
                requestPermissions();
                break;
            case R.id.quit_account:
                if (mAlertDialog == null) {
                    // Built once and stored in mAlertDialog, so repeated taps show the same dialog
                    // instead of building a new one.
                    mAlertDialog = new ComonDialog(this).builder()
                            .setTitle("退出登录?")
                            .setMsg("是否确认退出登录")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Logs out first, then opens MainActivity with return_main set
                                    // to 1.
                                    BLUser.getInstance().logout();
                                    Intent intent2 = new Intent(AccountManagementActivity.this, MainActivity.class);
                                    intent2.putExtra("return_main", 1);
                                    startActivity(intent2);
                                }
                            })
                            .setNegativeButton("取消", null);
                }
                mAlertDialog.show();
                break;
            // shoushi_open is only visible while a gesture password is stored (see
            // refreshGesture), so this branch removes the gesture lock after the login password
            // check.
            case R.id.shoushi_open:
                EditTextDialog dialog = new EditTextDialog(this).builder()
                        .setTitle("请输入登录密码")
                        .setHint("请输入登录密码")
                        .setTipMsg("登录密码不能为空")
                        .setPositiveButton("确认", new EditTextDialog.OnClickListener() {
                            @Override
                            public boolean onClick(View v, String text) {
                                // Checks run in a fixed order: empty, shorter than 6 characters,
                                // then a match against the stored password. For example, "12345"
                                // fails the length check before storage is read, and every failure
                                // returns false after a toast.
                                if (StringHelper.isEmpty(text)) {
                                    ToastUtils.showShort("登录密码不能为空");
                                    return false;
                                }
                                if (text.length() < 6) {
                                    ToastUtils.showShort("登录密码不能小于6位");
                                    return false;
                                }
                                // The stored login password is AES-encrypted with the package name
                                // as the key, so it is decrypted before the plain string
                                // comparison.
                                String password = new BaseConfiguration(getApplicationContext()).get("userPassword");
                                password = AESEncryptor.decrypt(getPackageName(), password);
                                if (!text.equals(password)) {
                                    Toast.makeText(getApplicationContext(), "登录密码错误", Toast.LENGTH_SHORT).show();
                                    return false;
                                }
                                // Both gesture keys are removed, so refreshGesture then sees an
                                // empty gesturePassword and shows only the set row.
                                new BaseConfiguration(getApplicationContext()).remove("gesturePassword");
                                new BaseConfiguration(getApplicationContext()).remove("Save_GesturePassword");
                                refreshGesture();
                                Toast.makeText(getApplicationContext(), "已关闭", Toast.LENGTH_SHORT).show();
                                return true;
                            }
                        });
                dialog.show();
                break;
            // shoushi_close is visible when no gesture password exists; after the same password
            // check, it opens GesturePasswordActivity to create one.
            case R.id.shoushi_close:
                dialog = new EditTextDialog(this).builder()
                        .setTitle("请输入登录密码")
                        .setHint("请输入登录密码")
                        .setTipMsg("登录密码不能为空")
                        .setPositiveButton("确认", new EditTextDialog.OnClickListener() {
                            @Override
                            public boolean onClick(View v, String text) {
                                if (StringHelper.isEmpty(text)) {
                                    ToastUtils.showLong("登录密码不能为空");
                                    return false;
                                }
                                if (text.length() < 6) {
                                    ToastUtils.showShort("登录密码不能小于6位");
                                    return false;
                                }
                                BaseConfiguration baseConfiguration = new BaseConfiguration(getApplicationContext());
                                String password = baseConfiguration.get("userPassword");
                                password = AESEncryptor.decrypt(getPackageName(), password);
                                if (!text.equals(password)) {
                                    Toast.makeText(getApplicationContext(), "登录密码错误", Toast.LENGTH_SHORT).show();
                                    return false;
                                }
                                Intent intent = new Intent(AccountManagementActivity.this, GesturePasswordActivity.class);
                                startActivity(intent);
                                return true;
                            }
                        });
                dialog.show();
                break;
            // Uses the same password check and target screen as shoushi_close, but this row is
            // only visible when a gesture password already exists.
            case R.id.shoushi_update:
                dialog = new EditTextDialog(this).builder()
                        .setTitle("请输入登录密码")
                        .setHint("请输入登录密码")
                        .setTipMsg("登录密码不能为空")
                        .setPositiveButton("确认", new EditTextDialog.OnClickListener() {
                            @Override
                            public boolean onClick(View v, String text) {
                                if (StringHelper.isEmpty(text)) {
                                    ToastUtils.showLong("登录密码不能为空");
                                    return false;
                                }
                                if (text.length() < 6) {
                                    ToastUtils.showShort("登录密码不能小于6位");
                                    return false;
                                }
                                String password = new BaseConfiguration(getApplicationContext()).get("userPassword");
                                password = AESEncryptor.decrypt(getPackageName(), password);
                                if (!text.equals(password)) {
                                    Toast.makeText(getApplicationContext(), "登录密码错误", Toast.LENGTH_SHORT).show();
                                    return false;
                                }
                                Intent intent = new Intent(AccountManagementActivity.this, GesturePasswordActivity.class);
                                startActivity(intent);
                                return true;
                            }
                        });
                dialog.show();
                break;
            case R.id.zhiwen_close:
                // The row names are reversed relative to the action: zhiwen_close is shown while
                // fingerprint unlock is off, so tapping it passes true to switch it on, and
                // zhiwen_open passes false.
                switchZhiWen(true);
                break;
            case R.id.zhiwen_open:
                switchZhiWen(false);
                break;
        }
    }

    /**
     * openZW only chooses the dialog type and message. The stored flag is flipped later in
     * verFingerprint, which toggles whatever value is saved.
     */
    private void switchZhiWen(final boolean openZW) {
        // Stops before any dialog appears when there is no hardware or no enrolled fingerprint;
        // isOpenZhiWen has already shown a toast.
        if (!isOpenZhiWen()) return;

        OpenZWDialog dialog = new OpenZWDialog(this);
        dialog.builder()
            .setCancelable(false)
            .setPositiveButton("下一步", new OpenZWDialog.OnClickListener() {
                @Override
                public boolean onClick(String text) {
                    // Same order of password checks as the gesture rows; returning true means the
                    // password matched and a fingerprint scan comes next.
                    if (StringHelper.isEmpty(text)) {
                        ToastUtils.showLong("登录密码不能为空");
                        return false;
                    }
                    if (text.length() < 6) {
                        ToastUtils.showShort("登录密码不能小于6位");
                        return false;
                    }

                    BaseConfiguration baseConfiguration = new BaseConfiguration(getApplicationContext());
                    String password = baseConfiguration.get("userPassword");
                    password = AESEncryptor.decrypt(getPackageName(), password);
                    if (!text.equals(password)) {
                        Toast.makeText(getApplicationContext(), "登录密码错误", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    ToastUtils.showShort("请验证指纹");
                    return true;
                }

                @Override
                public void startZW(final OpenZWDialog dialog) {
                    // Waits 1500 ms before starting the scan, and checks isDestroy so a screen
                    // closed during the delay does not start the scanner.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(isDestroy)return;
                            verFingerprint(dialog);
                        }
                    }, 1500);
                }
            });
        if (openZW) {
            // Type 1 is used for enabling; type 0 is used for disabling and comes with a message
            // that login will need the password again.
            dialog.setType(1);
        } else {
            dialog.setType(0);
            dialog.setMsg("关闭指纹解锁后，登陆将需要输入密码");
        }
        dialog.show();
    }

    /**
     * Created lazily on the first scan with the application context and reused afterwards;
     * onDestroy cancels any identification in progress. It is separate from the temporary
     * instances in isSuppostZhiWen and isOpenZhiWen.
     */
    FingerprintIdentify mFingerprintIdentify;

    private void verFingerprint(final OpenZWDialog dialog) {
        if(mFingerprintIdentify == null) {
            // The exception listener only shows a toast; it does not dismiss the dialog.
            mFingerprintIdentify = new FingerprintIdentify(getApplicationContext(),
                    new BaseFingerprint.FingerprintIdentifyExceptionListener() {
                        @Override
                        public void onCatchException(Throwable exception) {
                            ToastUtils.showShort("您暂未录入指纹，请前往设置");
                        }
                    });
        }

        // The first argument is 3; onNotMatch later reports how many attempts remain.
        mFingerprintIdentify.startIdentify(3, new BaseFingerprint.FingerprintIdentifyListener() {
            @Override
            public void onSucceed() {
                dialog.dismiss();
                // A verified fingerprint toggles the stored unlock setting
                boolean zhiwen = SharedPreferencesUtils.getBoolean(AccountManagementActivity.this, "zhiwen", false);
                // The toast describes the value before the flip: true means unlock was on and is
                // now being turned off.
                if(zhiwen)ToastUtils.showShort("指纹解锁功能已关闭");
                else ToastUtils.showShort("指纹解锁功能已开启");
                // Saves the negated value, then refreshZWGesture swaps the visible row to match.
                SharedPreferencesUtils.saveBoolean(AccountManagementActivity.this, "zhiwen", !zhiwen);
                refreshZWGesture();
            }

            @Override
            public void onNotMatch(int availableTimes) {
                // A mismatch keeps the dialog open and only marks the error, so the user can scan
                // again.
                dialog.errorTip();
                ToastUtils.showShort("密码错了，还可输入" + availableTimes + "次");
            }

            @Override
            public void onFailed(boolean isDeviceLocked) {
                // A final failure dismisses the dialog, whereas a start failure on a locked device
                // only marks the error and leaves it open.
                dialog.dismiss();
                ToastUtils.showShort("指纹验证太过频繁，请稍后重试");
            }

            @Override
            public void onStartFailedByDeviceLocked() {
                dialog.errorTip();
                ToastUtils.showShort("指纹验证太过频繁，请稍后重试");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any identification still running, so the scanner stops listening once this
        // screen is gone.
        if(mFingerprintIdentify != null)mFingerprintIdentify.cancelIdentify();
    }

    /**
     * A missing or empty gesturePassword shows only the set row; a stored one shows the remove and
     * update rows. The divider is visible in both cases.
     */
    private void refreshGesture(){
        if (TextUtils.isEmpty(new BaseConfiguration(getApplicationContext()).get("gesturePassword"))) {
            shoushi_open.setVisibility(View.GONE);
            shoushi_close.setVisibility(View.VISIBLE);
            shoushi_update.setVisibility(View.GONE);
            shoushi_line.setVisibility(View.VISIBLE);
        } else {
            shoushi_open.setVisibility(View.VISIBLE);
            shoushi_close.setVisibility(View.GONE);
            shoushi_update.setVisibility(View.VISIBLE);
            shoushi_line.setVisibility(View.VISIBLE);
        }
    }

    private void refreshZWGesture(){
        // Does nothing when the hardware is unusable, matching the section initView has hidden.
        if(!isSuppostZhiWen())return;

        // Defaults to false, so a user who has never toggled fingerprint unlock sees the enable
        // row.
        boolean zhiwen = SharedPreferencesUtils.getBoolean(AccountManagementActivity.this, "zhiwen", false);
        if(zhiwen){
            zhiwen_open.setVisibility(View.VISIBLE);
            zhiwen_close.setVisibility(View.GONE);
        }else{
            zhiwen_open.setVisibility(View.GONE);
            zhiwen_close.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called by the base class with the path of the cropped image. handler() uploads it through
     * userProvider, and the task runs on AsyncTask's thread pool executor.
     */
    @Override
    public void cutSucceed(final String filePath) {
        new BasicAsyncTask<HttpBaseResponse>(this, "正在上传照片") {
            @Override
            public HttpBaseResponse handler() {
                return userProvider.uploadAvatar(filePath);
            }

            @Override
            public void requestSucceed(HttpBaseResponse response) {
                // Skips all UI work if the screen was destroyed while the upload was running.
                if(isDestroy)return;
                Toast.makeText(getApplicationContext(), "上传成功", Toast.LENGTH_SHORT).show();
                // Refreshes only the avatar, name, phone and email rows. VIP date, register time,
                // identity and bank card rows keep the values set in onResume.
                UIControlUtil.updateAccountInfo(AccountManagementActivity.this, new IUpdateAccountInfo() {
                    @Override
                    public void update(AccountInfoEntity accountInfoEntity) {
                        ImageLoaderUtils.loadHeadImage(AccountManagementActivity.this,
                                user_icon, accountInfoEntity.personal_data.avatar);

                        username.setText(accountInfoEntity.personal_data.username);
                        entrance1.setOnClickListener(AccountManagementActivity.this);

                        if (accountInfoEntity.security_info.is_phone_verify == 1) {
                            rightText1.setText(accountInfoEntity.security_info.mobile_phone.toString());
                            rightText1.setTextColor(Color.parseColor("#999999"));
                        } else {
                            rightText1.setText("");
                            rightText1.setTextColor(getResources().getColor(R.color.orange));
                        }
                        if (accountInfoEntity.security_info.is_email_verify == 1) {
                            rightText2.setText(accountInfoEntity.security_info.email);
                            rightText2.setTextColor(Color.parseColor("#999999"));
                            arrow2.setVisibility(View.GONE);
                        } else {
                            rightText2.setText("马上绑定");
                            rightText2.setTextColor(getResources().getColor(R.color.orange));
                            entrance2.setOnClickListener(AccountManagementActivity.this);
                        }
                    }
                });
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    protected void requestPermissions() {
        // Runtime permission requests only apply from API 23. Older versions go straight to
        // showDialog, because permissions there are granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Asks for read and write external storage with request code 0. If granted, it opens
            // the inherited picture dialog.
            PermissionUtils.requestPermissions(this, 0,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new PermissionUtils.OnPermissionListener() {
                @Override
                public void onPermissionGranted() {
                    showDialog();
                }

                @Override
                public void onPermissionDenied(String[] deniedPermissions) {
                    // If access is denied, it shows a notice asking the user to allow the
                    // permissions in settings; its button handler is empty.
                    new ComonDialog(AccountManagementActivity.this).builder()
                            .setTitle("温馨提示")
                            .setMsg("为正常使用，请在设置中允许使用相关权限")
                            .setNegativeButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .show();
                }
            });
        } else {
            showDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to PermissionUtils so the listener passed in requestPermissions gets
        // called with the outcome.
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

}
