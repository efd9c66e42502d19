/*
 * Exposes account-related server calls and the locally cached login state through one shared
 * instance. Each request method wraps a single UserProvider call in an anonymous BaseAsyncTask and
 * starts it on AsyncTask's shared thread pool, so several requests can run at once. The methods
 * return nothing to the caller; the provider's result goes to BaseAsyncTask together with the
 * caller's tag. All methods use the fields set by initialize, so initialize must run first; before
 * it runs, context, userProvider and baseFile are null. Login state is read from and cleared in
 * BaseConfiguration, and the account snapshot is stored as a serialized object through BaseFile.
 */
package com.sellazo.www.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.sellazo.www.SellaZoApplication;
import com.sellazo.www.base.file.BaseConfiguration;
import com.sellazo.www.base.file.BaseFile;
import com.sellazo.www.base.network.BaseAsyncTask;
import com.sellazo.www.base.network.HttpBaseResponse;
import com.sellazo.www.entity.dataEntity.AccountInfoEntity;
import com.sellazo.www.entity.dataEntity.InviteRecordListEntity;
import com.sellazo.www.entity.dataEntity.JadeBuyRecordEntity;
import com.sellazo.www.entity.dataEntity.JadeListRecordEntity;
import com.sellazo.www.entity.dataEntity.ReturnRecordEntity;
import com.sellazo.www.entity.dataEntity.TradeRecordEntity;
import com.sellazo.www.entity.response.AddressListResponse;
import com.sellazo.www.entity.response.DebtJadeInvestList;
import com.sellazo.www.entity.response.DebtJadeList;
import com.sellazo.www.entity.response.ExitRecordResponse;
import com.sellazo.www.entity.response.IntegralMallListResponse;
import com.sellazo.www.entity.response.InvestmentListResponse;
import com.sellazo.www.entity.response.InvestmentRecordResponse;
import com.sellazo.www.entity.response.JadeInvestListResponse;
import com.sellazo.www.entity.response.JadeListResponse;
import com.sellazo.www.entity.response.MallListResponse;
import com.sellazo.www.entity.response.MessageListResponse;
import com.sellazo.www.entity.response.MyDebtJadeInfo;
import com.sellazo.www.entity.response.MyDebtJadeInvestItems;
import com.sellazo.www.entity.response.MyDebtJadeInvestList;
import com.sellazo.www.entity.response.MyDebtJadeList;
import com.sellazo.www.entity.response.MyOrderListResponse;
import com.sellazo.www.entity.response.MycurrentLog;
import com.sellazo.www.entity.response.MyreceiveJade;
import com.sellazo.www.entity.response.PrizeRecordList;
import com.sellazo.www.entity.response.SignoutList;
import com.sellazo.www.entity.response.VipGoodslist;
import com.sellazo.www.entity.response.VipPointslog;
import com.sellazo.www.entity.response.Viplog;

import www.thl.com.utils.SharedPreferencesUtils;

/**
 * @描述 账户相关接口调用
 *
 */
@SuppressLint("StaticFieldLeak")
public class BLUser {

    /**
     * Set only by initialize. Methods without an activity argument build their tasks on this
     * context, and isLogin and logout build BaseConfiguration from it.
     */
    private Context context;
    /**
     * Every wrapper below delegates its request to this provider. It is null until initialize
     * runs, so a task started earlier throws NullPointerException inside handler().
     */
    private UserProvider userProvider;
    /**
     * Reads, writes and deletes the cached account object, and deletes the cookie file on logout.
     */
    private BaseFile baseFile;

    /**
     * Created eagerly when the class loads, so getInstance never returns null. The instance is
     * still unusable until initialize supplies a context.
     */
    private static BLUser instance = new BLUser();
    /**
     * Private, so the static instance is the only one and every caller shares the same fields.
     */
    private BLUser() { }
    public static BLUser getInstance() {
        return instance;
    }

    /**
     * The null check turns later calls into no-ops: the first context passed wins and any later
     * one is ignored. The method is synchronized so two threads cannot both see null and each
     * create its own provider and file helper.
     */
    public synchronized void initialize(Context context) {
        if(this.context == null) {
            this.context = context;
            userProvider = new UserProvider(context);
            baseFile = new BaseFile(context);
        }
    }

    //是否登录
    public boolean isLogin() {
        // A fresh BaseConfiguration is built on each call, so the answer reflects the stored
        // "UserLogin" value at call time. TextUtils.isEmpty treats both null and "" as logged out.
        String cookie = new BaseConfiguration(context).get("UserLogin");
        return !TextUtils.isEmpty(cookie);
    }

    /**
     * 获取账户信息(从文件中读取缓存数据)
     */
    public synchronized AccountInfoEntity getAccountInfo() {
        // Any failure is swallowed and reported as null. This includes a stored object that is not
        // an AccountInfoEntity, because the ClassCastException is caught as well, so callers must
        // null-check. synchronized on the singleton keeps this read from interleaving with
        // writeAccountInfo.
        try {
            return (AccountInfoEntity)baseFile.readObject("account_info");
        } catch (Exception e) {}
        return null;
    }

    /**
     * 写入账户信息(写到文件中)
     */
    public synchronized void writeAccountInfo(AccountInfoEntity accountInfoEntity) {
        // Write errors are dropped silently. The caller gets no signal, and a later getAccountInfo
        // may return an older snapshot or null.
        try {
            baseFile.writeObject("account_info", accountInfoEntity);
        } catch (Exception e) {}
    }

    /**
     * 广播：用户注册成功
     */
    public static final String ACTION_REGISTER_SUCCEED = "ACTION_REGISTER_SUCCEED";
    /**
     * 广播：用户退出登录
     */
    public static final String ACTION_USER_LOGOUT = "ACTION_USER_LOGOUT";
    /**
     * 广播：登录成功后数据同步成功
     */
    public static final String ACTION_SYNC_SUCCEED = "ACTION_SYNC_SUCCEED";

    /**
     * 用户退出登录
     */
    public void logout() {
        // The gesture password is read before the removals below; if the order were reversed, the
        // value would already be gone. Only a non-empty value is copied, so an empty one leaves
        // any earlier "Save_GesturePassword" entry as it was.
        String GesturePassword = new BaseConfiguration(context).get("gesturePassword");//保存手势密码
        if(!TextUtils.isEmpty(GesturePassword)) {
            new BaseConfiguration(context).put("Save_GesturePassword",GesturePassword);
        }
        // Each removal builds its own BaseConfiguration, as the reads above do. Removing
        // "UserLogin" is what makes isLogin return false afterwards.
        new BaseConfiguration(context).remove("userPassword");//用户密码
        new BaseConfiguration(context).remove("gesturePassword");//手势密码
        new BaseConfiguration(context).remove("verifyNum");
        new BaseConfiguration(context).remove("UserLogin");
        // Deletes the stored cookie file and the cached account object that getAccountInfo reads,
        // so the next session does not start from them.
        baseFile.delFile(BaseFile.StoreType.App, "filename_cookie");
        baseFile.delFile(BaseFile.StoreType.App,"account_info");
        //重置后台状态标识
        SellaZoApplication.appIsBackground = false;

        // Runs last, after the BaseConfiguration copy and removals above. What it clears is
        // decided by the utility library.
        SharedPreferencesUtils.clearPreferences(context);
    }

    /**
     * Calls the same provider method as newBindPhoneCode below and differs only in the status
     * text. The parameters are final because the anonymous task captures them. executeOnExecutor
     * returns as soon as the task is queued, so this method returns before the request finishes.
     */
    public void getBindPhoneCode(Context activity, String tag, final String phone) {
        // The three-argument constructor takes the caller's Context and a status text
        // ("Requesting"). The two-argument form used elsewhere passes no text.
        new BaseAsyncTask<HttpBaseResponse>(activity, tag, "正在请求") {
            @Override
            public HttpBaseResponse handler() {
                return userProvider.newBindPhoneCode(phone);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Same wrapper pattern with a different provider call. UpdateBankcard below is the method here
     * that later sends a code together with the old phone, the new phone and the trade password.
     */
    public void UpdateBankcardCode(Context activity, String tag, final String phone) {
        new BaseAsyncTask<HttpBaseResponse>(activity, tag, "正在请求") {
            @Override
            public HttpBaseResponse handler() {
                return userProvider.UpdateBankcardCode(phone);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * cancelBindPhone below is the matching method that sends this phone together with a code.
     */
    public void cancelBindPhoneCode(Context activity, String tag, final String phone) {
        new BaseAsyncTask<HttpBaseResponse>(activity, tag, "正在请求") {
            @Override
            public HttpBaseResponse handler() {
                return userProvider.cancelBindPhoneCode(phone);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * The trade-password reset methods here are ResetTradepwdStepOne (name and number), this code
     * request, ResetTradepwdStepTwoVerify (phone and code) and ResetTradepwdStepThree (new
     * password twice). Nothing in this class enforces that order; each call starts its own request
     * independently.
     */
    public void ResetTradepwdStepTwoCode(Context activity, String tag, final String phone) {
        new BaseAsyncTask<HttpBaseResponse>(activity, tag, "正在请求") {
            @Override
            public HttpBaseResponse handler() {
                return userProvider.ResetTradepwdStepTwoCode(phone);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Belongs with UnbindBankcardOne and UnbindBankcardTwoVerify. As with the reset flow, no order
     * is enforced here.
     */
    public void UnbindBankcardTwoCode(Context activity, String tag, final String phone) {
        new BaseAsyncTask<HttpBaseResponse>(activity, tag, "正在请求") {
            @Override
            public HttpBaseResponse handler() {
                return userProvider.UnbindBankcardTwoCode(phone);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Activity-bound overload with the status text "Fetching verification code".
     */
    public void forgetLoginPwdForPhoneCode(Context activity, String tag, final String phone) {
        new BaseAsyncTask<HttpBaseResponse>(activity, tag, "正在获取验证码") {
            @Override
            public HttpBaseResponse handler() {
                return userProvider.forgetLoginPwdForPhoneCode(phone);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Overload without an activity: it uses the context stored by initialize and passes no status
     * text. It can run where no activity is at hand, but it fails if initialize has not run.
     */
    public void forgetLoginPwdForPhoneCode(String tag, final String phone) {
        new BaseAsyncTask<HttpBaseResponse>(context, tag) {
            @Override
            public HttpBaseResponse handler() {
                return userProvider.forgetLoginPwdForPhoneCode(phone);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }


    /**
     * Uses the two-argument constructor with the activity, so unlike the login-code request above
     * no status text is passed.
     */
    public void forgetTradePwdForPhoneCode(Context activity, String tag, final String phone) {
        new BaseAsyncTask<HttpBaseResponse>(activity, tag) {
            @Override
            public HttpBaseResponse handler() {
                return userProvider.forgetTradePwdForPhoneCode(phone);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
    
    /**
     * Same provider call as getBindPhoneCode; only the status text differs.
     */
    public void newBindPhoneCode(Context activity, String tag, final String phone) {
        new BaseAsyncTask<HttpBaseResponse>(activity, tag, "正在获取验证码") {
            @Override
            public HttpBaseResponse handler() {
                return userProvider.newBindPhoneCode(phone);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Phone and code go to the provider in one request. No null or empty check happens in this
     * class.
     */
    public void bindPhone(Context activity, String tag, final String phone, final String code) {
        new BaseAsyncTask<HttpBaseResponse>(activity, tag, "正在请求") {
            @Override
            public HttpBaseResponse handler() {
                return userProvider.bindPhone(phone, code);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Arguments go through in the order oldphone, phone, code, trade_password. Swapping the two
     * phone strings would not be caught here, since all four are plain Strings.
     */
    public void UpdateBankcard(Context activity, String tag, final String oldphone, final String phone, final String code, final String trade_password) {
        new BaseAsyncTask<HttpBaseResponse>(activity, tag, "正在请求") {
            @Override
            public HttpBaseResponse handler() {
                return userProvider.UpdateBankcard(oldphone, phone, code, trade_password);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Sends phone and code in one request, in the same shape as bindPhone.
     */
    public void cancelBindPhone(Context activity, String tag, final String phone, final String code) {
        new BaseAsyncTask<HttpBaseResponse>(activity, tag, "正在请求") {
            @Override
            public HttpBaseResponse handler() {
                return userProvider.cancelBindPhone(phone, code);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Second step of the trade-password reset flow. It carries the code obtained through
     * ResetTradepwdStepTwoCode.
     */
    public void ResetTradepwdStepTwoVerify(Context activity, String tag, final String phone, final String code) {
        new BaseAsyncTask<HttpBaseResponse>(activity, tag, "正在请求") {
            @Override
            public HttpBaseResponse handler() {
                return userProvider.ResetTradepwdStepTwoVerify(phone, code);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * The four Strings are passed straight through as card number, phone, code and trade password.
     * Callers must keep that order because nothing here checks it.
     */
    public void UnbindBankcardTwoVerify(Context activity, String tag, final String bankcard_num,final String mobile_phone,final String vCode,final String trade_password) {
        new BaseAsyncTask<HttpBaseResponse>(activity, tag, "正在请求") {
            @Override
            public HttpBaseResponse handler() {
                return userProvider.UnbindBankcardTwoVerify(bankcard_num, mobile_phone, vCode, trade_password);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Activity-bound overload with the status text "Verifying verification code".
     */
    public void forgetLoginPwdForVCode(Context activity, String tag, final String phone, final String code) {
        new BaseAsyncTask<HttpBaseResponse>(activity, tag, "正在验证验证码") {
            @Override
            public HttpBaseResponse handler() {
                return userProvider.forgetLoginPwdForVCode(phone, code);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Context-based twin of the overload above. It passes no status text and depends on initialize
     * having run.
     */
    public void forgetLoginPwdForVCode(String tag, final String phone, final String code) {
        new BaseAsyncTask<HttpBaseResponse>(context, tag) {
            @Override
            public HttpBaseResponse handler() {
                return userProvider.forgetLoginPwdForVCode(phone, code);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Only a context-based form exists for trade-password code checks, so no activity or status
     * text is involved.
     */
    public void forgetTradePwdForVCode(String tag, final String phone, final String code) {
        new BaseAsyncTask<HttpBaseResponse>(context, tag) {
            @Override
            public HttpBaseResponse handler() {
                return userProvider.forgetTradePwdForVCode(phone, code);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Same provider shape as bindPhone, but it calls newBindPhone.
     */
    public void newBindPhone(Context activity, String tag, final String phone, final String code) {
        new BaseAsyncTask<HttpBaseResponse>(activity, tag, "正在请求") {
            @Override
            public HttpBaseResponse handler() {
                return userProvider.newBindPhone(phone, code);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Takes only the new password and its confirmation, with no phone or code. Any link to the
     * earlier verification step lies outside this class.
     */
    public void forgetLoginPwdForUpdate(Context activity, String tag, final String newPwd, final String verifyPassword) {
        new BaseAsyncTask<HttpBaseResponse>(activity, tag, "正在修改密码") {
            @Override
            public HttpBaseResponse handler() {
                return userProvider.forgetLoginPwdForUpdate(newPwd, verifyPassword);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Trade-password counterpart of forgetLoginPwdForUpdate, with the same argument order.
     */
    public void forgetTradePwdForUpdate(Context activity, String tag, final String newPwd, final String verifyPassword) {
        new BaseAsyncTask<HttpBaseResponse>(activity, tag, "正在修改密码") {
            @Override
            public HttpBaseResponse handler() {
                return userProvider.forgetTradePwdForUpdate(newPwd, verifyPassword);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }


    /**
     * Paged read built on the stored context with no status text. The primitives id and pageIndex
     * are copied into the task when it is created.
     */
    public void getJadeRecordList(String tag, final int id, final int pageIndex) {
        new BaseAsyncTask<JadeBuyRecordEntity>(context, tag) {
            @Override
            public JadeBuyRecordEntity handler() {
                return userProvider.getJadeRecordList(id, pageIndex);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Same paging shape as getJadeRecordList, returning an ExitRecordResponse.
     */
    public void getExitList(String tag, final int id, final int pageIndex) {
        new BaseAsyncTask<ExitRecordResponse>(context, tag) {
            @Override
            public ExitRecordResponse handler() {
                return userProvider.getExitList(id, pageIndex);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * type and date go as Strings to the provider's three-argument getJadeList. This method does
     * not use the int-based getJadeList overloads below.
     */
    public void getAccountJadeList(String tag, final String type, final String date, final int page) {
        new BaseAsyncTask<JadeListRecordEntity>(context, tag) {
            @Override
            public JadeListRecordEntity handler() {
                return userProvider.getJadeList(type, date, page);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Same filter shape as getAccountJadeList (type, date, page), but it calls a different
     * provider method and result type.
     */
    public void getTradeRecordList(String tag, final String type, final String date, final int page) {
        new BaseAsyncTask<TradeRecordEntity>(context, tag) {
            @Override
            public TradeRecordEntity handler() {
                return userProvider.getTradeRecordList(type, date, page);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * The page-only overload yields a JadeListResponse. The (tag, type, pageIndex) overload
     * further down calls another provider overload and yields a JadeInvestListResponse.
     */
    public void getJadeList(String tag, final int pageIndex) {
        new BaseAsyncTask<JadeListResponse>(context, tag) {
            @Override
            public JadeListResponse handler() {
                return userProvider.getJadeList(pageIndex);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }


    /**
     * Takes id before tag, unlike most list methods here. id is not declared final but is captured
     * by the task, so it must stay effectively final and not be reassigned in this method.
     */
    public void myreceiveJade(String id,String tag, final int pageIndex) {
        new BaseAsyncTask<MyreceiveJade>(context, tag) {
            @Override
            public MyreceiveJade handler() {
                return userProvider.myreceiveJade(id,pageIndex);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
    /**
     * Plain paged request with the stored context.
     */
    public void SignoutList(String tag, final int pageIndex) {
        new BaseAsyncTask<SignoutList>(context, tag) {
            @Override
            public SignoutList handler() {
                return userProvider.SignoutList(pageIndex);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Same id-then-tag argument order as myreceiveJade, with id captured as effectively final.
     */
    public void MyDebtJadeInvestItems(String id,String tag, final int pageIndex) {
        new BaseAsyncTask<MyDebtJadeInvestItems>(context, tag) {
            @Override
            public MyDebtJadeInvestItems handler() {
                return userProvider.MyDebtJadeInvestItems(id,pageIndex);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }


    /**
     * Page-only variant returning a MyDebtJadeInvestList.
     */
    public void MyDebtJadeInvestList(String tag, final int pageIndex) {
        new BaseAsyncTask<MyDebtJadeInvestList>(context, tag) {
            @Override
            public MyDebtJadeInvestList handler() {
                return userProvider.MyDebtJadeInvestList(pageIndex);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Uses id-then-tag order and returns a MyDebtJadeInfo.
     */
    public void MyDebtJadeInfo(String id,String tag, final int pageIndex) {
        new BaseAsyncTask<MyDebtJadeInfo>(context, tag) {
            @Override
            public MyDebtJadeInfo handler() {
                return userProvider.MyDebtJadeInfo(id,pageIndex);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Also returns a MyDebtJadeInfo, but calls MyInvestDebtJadeInfo on the provider.
     */
    public void MyInvestDebtJadeInfo(String id, String tag, final int pageIndex) {
        new BaseAsyncTask<MyDebtJadeInfo>(context, tag) {
            @Override
            public MyDebtJadeInfo handler() {
                return userProvider.MyInvestDebtJadeInfo(id, pageIndex);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
    /**
     * Typed as MyDebtJadeInfo like the two methods above, even though the provider call is
     * MyInvestDebtJadeList.
     */
    public void MyInvestDebtJadeList(String id,String tag, final int pageIndex) {
        new BaseAsyncTask<MyDebtJadeInfo>(context, tag) {
            @Override
            public MyDebtJadeInfo handler() {
                return userProvider.MyInvestDebtJadeList(id,pageIndex);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Page-only request returning a MyDebtJadeList.
     */
    public void MyDebtJadeList(String tag, final int pageIndex) {
        new BaseAsyncTask<MyDebtJadeList>(context, tag) {
            @Override
            public MyDebtJadeList handler() {
                return userProvider.MyDebtJadeList(pageIndex);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * id is passed first to the provider, then the page.
     */
    public void DebtJadeInvestList(String id,String tag, final int pageIndex) {
        new BaseAsyncTask<DebtJadeInvestList>(context, tag) {
            @Override
            public DebtJadeInvestList handler() {
                return userProvider.DebtJadeInvestList(id,pageIndex);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Both pageIndex and sort are passed through unchanged. The provider receives sort as a String
     * without validation here.
     */
    public void debtJadeList(String tag, final int pageIndex,final String sort) {
        new BaseAsyncTask<DebtJadeList>(context, tag) {
            @Override
            public DebtJadeList handler() {
                return userProvider.debtJadeList(pageIndex,sort);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Sends name and number with the status text "Performing real-name verification".
     */
    public void id5ByPost(Context activity, String tag, final String name, final String number) {
        new BaseAsyncTask<HttpBaseResponse>(activity, tag, "正在实名认证") {
            @Override
            public HttpBaseResponse handler() {
                return userProvider.id5ByPost(name, number);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * First step of the trade-password reset flow, with the status text "Verifying identity".
     */
    public void ResetTradepwdStepOne(Context activity, String tag, final String name, final String number) {
        new BaseAsyncTask<HttpBaseResponse>(activity, tag, "验证身份") {
            @Override
            public HttpBaseResponse handler() {
                return userProvider.ResetTradepwdStepOne(name, number);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * First step of the bank-card unbinding flow, with the same "Verifying identity" text as
     * ResetTradepwdStepOne.
     */
    public void UnbindBankcardOne(Context activity, String tag, final String name, final String number) {
        new BaseAsyncTask<HttpBaseResponse>(activity, tag, "验证身份") {
            @Override
            public HttpBaseResponse handler() {
                return userProvider.UnbindBankcardOne(name, number);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }


    /**
     * Context-based, so it shows no status text and requires initialize to have run.
     */
    public void id5ForForgetTradePwd(String tag, final String name, final String number) {
        new BaseAsyncTask<HttpBaseResponse>(context, tag) {
            @Override
            public HttpBaseResponse handler() {
                return userProvider.id5ForForgetTradePwd(name, number);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Unlike every other method here, it runs on the caller's thread and returns the provider's
     * String directly. Calling it from the main thread blocks that thread for as long as the
     * provider call takes.
     */
    public String topupAfter() {
        return userProvider.topupAfter();
    }


    /**
     * Both ints are captured and passed as (type, pageIndex). The result type is
     * JadeInvestListResponse, not JadeListResponse.
     */
    public void getJadeList(String tag, final int type, final int pageIndex) {
        new BaseAsyncTask<JadeInvestListResponse>(context, tag) {
            @Override
            public JadeInvestListResponse handler() {
                return userProvider.getJadeList(type, pageIndex);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Paged request returning a MessageListResponse, the same type as Myhistorygifts.
     */
    public void noticeList(String tag, final int pageIndex) {
        new BaseAsyncTask<MessageListResponse>(context, tag) {
            @Override
            public MessageListResponse handler() {
                return userProvider.noticeList(pageIndex);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Activity-bound request with the status text "Binding email".
     */
    public void bindEmail(Context activity, String tag, final String email) {
        new BaseAsyncTask<HttpBaseResponse>(activity, tag, "正在绑定邮箱") {
            @Override
            public HttpBaseResponse handler() {
                return userProvider.bindEmail(email);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Arguments go through in the order old, new, confirmation. No comparison of new and
     * confirmation happens in this class.
     */
    public void updateLoginPwd(Context activity, String tag, final String oldPwd, final String newPwd, final String verifyPassword) {
        new BaseAsyncTask<HttpBaseResponse>(activity, tag, "正在修改密码") {
            @Override
            public HttpBaseResponse handler() {
                return userProvider.updateLoginPwd(oldPwd, newPwd, verifyPassword);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Same order as updateLoginPwd, with the status text "Changing trade password".
     */
    public void updateTradePwd(Context activity, String tag, final String oldPwd, final String newPwd, final String verifyPassword) {
        new BaseAsyncTask<HttpBaseResponse>(activity, tag, "正在修改交易密码") {
            @Override
            public HttpBaseResponse handler() {
                return userProvider.updateTradePwd(oldPwd, newPwd, verifyPassword);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Final reset step: it sends only the new password and its confirmation, with the status text
     * "Resetting trade password".
     */
    public void ResetTradepwdStepThree(Context activity, String tag, final String newPwd, final String verifyPassword) {
        new BaseAsyncTask<HttpBaseResponse>(activity, tag, "正在重置交易密码") {
            @Override
            public HttpBaseResponse handler() {
                return userProvider.ResetTradepwdStepThree(newPwd, verifyPassword);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Passes (status, pageIndex) to the provider's investing.
     */
    public void investing(String tag , final int status, final int pageIndex) {
        new BaseAsyncTask<InvestmentListResponse>(context, tag) {
            @Override
            public InvestmentListResponse handler() {
                return userProvider.investing(status, pageIndex);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Passes (id, pageIndex) and returns an InvestmentRecordResponse.
     */
    public void getInvestmentRecord2(String tag,final int id, final int pageIndex) {
        new BaseAsyncTask<InvestmentRecordResponse>(context, tag) {
            @Override
            public InvestmentRecordResponse handler() {
                return userProvider.getInvestmentRecord2(id, pageIndex);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Same (id, pageIndex) shape, returning a MyOrderListResponse.
     */
    public void getMyOrder(String tag,final int id,final int pageIndex) {
        new BaseAsyncTask<MyOrderListResponse>(context, tag) {
            @Override
            public MyOrderListResponse handler() {
                return userProvider.getMyOrder(id, pageIndex);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Same signature and result type as investing, but calls the provider's investing2.
     */
    public void investing2(String tag , final int status, final int pageIndex) {
        new BaseAsyncTask<InvestmentListResponse>(context, tag) {
            @Override
            public InvestmentListResponse handler() {
                return userProvider.investing2(status, pageIndex);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Takes page first and is_read second, the reverse of investing's (filter, page) order. The
     * result is typed as InvestmentListResponse.
     */
    public void Mymessages(String tag , final int page, final int is_read) {
        new BaseAsyncTask<InvestmentListResponse>(context, tag) {
            @Override
            public InvestmentListResponse handler() {
                return userProvider.Mymessages(page, is_read);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Calls getIntegralMallResponse with page first and cate second.
     */
    public void getIntegralMallList(String tag , final int page, final int cate) {
        new BaseAsyncTask<IntegralMallListResponse>(context, tag) {
            @Override
            public IntegralMallListResponse handler() {
                return userProvider.getIntegralMallResponse(page,cate);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
    /**
     * Paged request that calls getAddressListResponse.
     */
    public void getAddressList(String tag , final int page) {
        new BaseAsyncTask<AddressListResponse>(context, tag) {
            @Override
            public AddressListResponse handler() {
                return userProvider.getAddressListResponse(page);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
    /**
     * Takes only a flag and no page. The result is typed as InvestmentListResponse.
     */
    public void Mygifts(String tag , final int flag) {
        new BaseAsyncTask<InvestmentListResponse>(context, tag) {
            @Override
            public InvestmentListResponse handler() {
                return userProvider.Mygifts(flag);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Paged request returning a PrizeRecordList.
     */
    public void getPrizeRecord(String tag , final int page) {
        new BaseAsyncTask<PrizeRecordList>(context, tag) {
            @Override
            public PrizeRecordList handler() {
                return userProvider.getPrizeRecord(page);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }




    /**
     * Paged request typed as MessageListResponse, like noticeList.
     */
    public void Myhistorygifts(String tag , final int page) {
        new BaseAsyncTask<MessageListResponse>(context, tag) {
            @Override
            public MessageListResponse handler() {
                return userProvider.Myhistorygifts(page);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }



    /**
     * Paged request returning a MallListResponse.
     */
    public void getMallList(String tag , final int page) {
        new BaseAsyncTask<MallListResponse>(context, tag) {
            @Override
            public MallListResponse handler() {
                return userProvider.getMallList(page);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }


    /**
     * Paged request whose result class shares the method's name.
     */
    public void VipGoodslist(String tag , final int page) {
        new BaseAsyncTask<VipGoodslist>(context, tag) {
            @Override
            public VipGoodslist handler() {
                return userProvider.VipGoodslist(page);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * The method name differs from the provider call it wraps, getInviteRecord.
     */
    public void getInviteDetailList(String tag, final int page) {
        new BaseAsyncTask<InviteRecordListEntity>(context, tag) {
            @Override
            public InviteRecordListEntity handler() {
                return userProvider.getInviteRecord(page);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Paged request returning a ReturnRecordEntity.
     */
    public void getReturnRecord(String tag, final int pageIndex) {
        new BaseAsyncTask<ReturnRecordEntity>(context, tag) {
            @Override
            public ReturnRecordEntity handler() {
                return userProvider.getReturnRecord(pageIndex);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Paged request returning a MycurrentLog.
     */
    public void mycurrentLog(String tag, final int pageIndex) {
        new BaseAsyncTask<MycurrentLog>(context, tag) {
            @Override
            public MycurrentLog handler() {
                return userProvider.mycurrentLog(pageIndex);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Paged request returning a Viplog.
     */
    public void viplog(String tag, final int pageIndex) {
        new BaseAsyncTask<Viplog>(context, tag) {
            @Override
            public Viplog handler() {
                return userProvider.viplog(pageIndex);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Last paged wrapper, with the same shape as viplog but calling vipPointslog.
     */
    public void vipPointslog(String tag, final int pageIndex) {
        new BaseAsyncTask<VipPointslog>(context, tag) {
            @Override
            public VipPointslog handler() {
                return userProvider.vipPointslog(pageIndex);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

}
