/*
 * Wraps the server's HTTP endpoints for the signed-in user's account, investments, debt transfers,
 * points mall, banners and messages as blocking calls. A typical method builds a parameter map,
 * hands it with a path to the get or post helper inherited from HttpProvider, and turns the
 * returned JSON text into a response object with a fresh Gson instance. The class keeps no fields;
 * the only shared state it writes is SellaZoApplication.accountInfo, set by getAccountInfo. Some
 * methods parse the reply as HttpBaseResponse first and bind the full type only when the code ends
 * in zero, and a few reshape a reply into a one-page list. Multi-step flows such as trade-password
 * reset and bank-card unbinding have one method per step, and nothing in this class enforces their
 * order.
 */
package com.sellazo.www.network;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.sellazo.www.SellaZoApplication;
import com.sellazo.www.base.network.HttpBaseResponse;
import com.sellazo.www.base.network.IUserProvider;
import com.sellazo.www.entity.dataEntity.ApplyExitEntity;
import com.sellazo.www.entity.dataEntity.Cityex;
import com.sellazo.www.entity.dataEntity.InviteRecordListEntity;
import com.sellazo.www.entity.dataEntity.JadeBuyRecordEntity;
import com.sellazo.www.entity.dataEntity.JadeInvestBidInfo;
import com.sellazo.www.entity.dataEntity.JadeListDetailEntity;
import com.sellazo.www.entity.dataEntity.JadeListRecordEntity;
import com.sellazo.www.entity.dataEntity.JadeListTotalEntity;
import com.sellazo.www.entity.dataEntity.JadePictureUrlsEntity;
import com.sellazo.www.entity.dataEntity.RegisterbannerEntity;
import com.sellazo.www.entity.dataEntity.ReturnRecordEntity;
import com.sellazo.www.entity.dataEntity.ShareInfo;
import com.sellazo.www.entity.dataEntity.TradeRecordEntity;
import com.sellazo.www.entity.dataEntity.TransInEntity;
import com.sellazo.www.entity.response.AccountInfoResponse;
import com.sellazo.www.entity.response.AddressListResponse;
import com.sellazo.www.entity.response.AssetsAccountResponse;
import com.sellazo.www.entity.response.Autocurrent;
import com.sellazo.www.entity.response.BankcardFrom;
import com.sellazo.www.entity.response.BannerResponse;
import com.sellazo.www.entity.response.CityListResponse;
import com.sellazo.www.entity.response.CityListResult;
import com.sellazo.www.entity.response.Currentinfo;
import com.sellazo.www.entity.response.DebtJadeApply;
import com.sellazo.www.entity.response.DebtJadeApplyCalc;
import com.sellazo.www.entity.response.DebtJadeInfo;
import com.sellazo.www.entity.response.DebtJadeInvest;
import com.sellazo.www.entity.response.DebtJadeInvestInfo;
import com.sellazo.www.entity.response.DebtJadeInvestList;
import com.sellazo.www.entity.response.DebtJadeList;
import com.sellazo.www.entity.response.ExitRecordResponse;
import com.sellazo.www.entity.response.ExitSucceedResponse;
import com.sellazo.www.entity.response.GiftListResponse;
import com.sellazo.www.entity.response.GiftsResponse;
import com.sellazo.www.entity.response.GoodInfoResponse;
import com.sellazo.www.entity.response.HDBResult;
import com.sellazo.www.entity.response.InteExchangeRecordResponse;
import com.sellazo.www.entity.response.IntegralMallListResponse;
import com.sellazo.www.entity.response.InvestSucceedResponse;
import com.sellazo.www.entity.response.InvestmentDetailRespinse;
import com.sellazo.www.entity.response.InvestmentListResponse;
import com.sellazo.www.entity.response.InvestmentListResult;
import com.sellazo.www.entity.response.InvestmentRecordResponse;
import com.sellazo.www.entity.response.JadeInvestListResponse;
import com.sellazo.www.entity.response.JadeInvestResponse;
import com.sellazo.www.entity.response.JadeListResponse;
import com.sellazo.www.entity.response.MallGoodDetail;
import com.sellazo.www.entity.response.MallGoodsDetailResponse;
import com.sellazo.www.entity.response.MallListResponse;
import com.sellazo.www.entity.response.MessageListResponse;
import com.sellazo.www.entity.response.MessageResponse;
import com.sellazo.www.entity.response.MyAutojade;
import com.sellazo.www.entity.response.MyDebtJadeDetail;
import com.sellazo.www.entity.response.MyDebtJadeInfo;
import com.sellazo.www.entity.response.MyDebtJadeInvestDetail;
import com.sellazo.www.entity.response.MyDebtJadeInvestItems;
import com.sellazo.www.entity.response.MyDebtJadeInvestList;
import com.sellazo.www.entity.response.MyDebtJadeList;
import com.sellazo.www.entity.response.MyOrderListResponse;
import com.sellazo.www.entity.response.MycurrentLog;
import com.sellazo.www.entity.response.MyreceiveJade;
import com.sellazo.www.entity.response.PrizeRecordList;
import com.sellazo.www.entity.response.RechargeBefore;
import com.sellazo.www.entity.response.RechargeStepOne;
import com.sellazo.www.entity.response.RegisterResponse;
import com.sellazo.www.entity.response.RewardInfo;
import com.sellazo.www.entity.response.SetAutojade;
import com.sellazo.www.entity.response.SignIn;
import com.sellazo.www.entity.response.SignoutList;
import com.sellazo.www.entity.response.TimeResponse;
import com.sellazo.www.entity.response.TopupResponse;
import com.sellazo.www.entity.response.VipGoodsconvert;
import com.sellazo.www.entity.response.VipGoodslist;
import com.sellazo.www.entity.response.VipPointslog;
import com.sellazo.www.entity.response.Vipextract;
import com.sellazo.www.entity.response.Vipinfo;
import com.sellazo.www.entity.response.Viplog;
import com.sellazo.www.entity.response.Withdraw;
import com.sellazo.www.entity.response.WithdrawalResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户Provider
 */
public class UserProvider extends HttpProvider implements IUserProvider {

	/**
	 * Passes the context up to HttpProvider, which owns the get and post helpers that nearly every
	 * method here relies on; this subclass adds no state of its own.
	 */
	public UserProvider(Context ctx) {
		super(ctx);
	}


	@Override
	public HttpBaseResponse login(String username, String password) {
		// Credentials go out under UserLogin[...] form keys. The reply is parsed only as the base
		// code-and-msg type, so the caller judges success from code alone; no session data is read
		// from it here.
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("UserLogin[username]", username);
		p.put("UserLogin[password]", password);
		String json = post("/Login", p);
		HttpBaseResponse resp = new Gson().fromJson(json,
				HttpBaseResponse.class);
		return resp;
	}

	@Override
	public TimeResponse getServerTime() {
		// Parameterless GETs in this class pass null instead of an empty map. Several
		// parameterless POSTs pass new HashMap<>() instead.
		String json = get("/Time", null);
		TimeResponse result = new Gson().fromJson(json, TimeResponse.class);
		return result;
	}


    @Override
    public Currentinfo currentinfo() {
        // Parsed straight into Currentinfo with no failure check, so on an error reply the caller
        // gets whatever fields the error JSON happens to fill.
        String json = get("/currentinfo", null);
        Currentinfo  result = new Gson().fromJson(json, Currentinfo.class);
        return result;
    }

    @Override
    public HDBResult currentout(Map<String, Object> params) {
        // The caller builds the whole map and it is forwarded unchanged, so the key names are the
        // caller's responsibility; currentin, autocurrent, rechargeStepOne and bankcardFrom take
        // the same approach.
        String json = post("/currentout", params);
        HDBResult result = new Gson().fromJson(json, HDBResult.class);
        return result;
    }

    @Override
    public com.sellazo.www.entity.response.Autocurrent autocurrent(Map<String, Object> params) {
        String json = post("/autocurrent", params);

        com.sellazo.www.entity.response.Autocurrent result = new Gson().fromJson(json, com.sellazo.www.entity.response.Autocurrent.class);
        return result;
    }

    @Override
    public RechargeStepOne rechargeStepOne(Map<String, Object> params) {
        // First half of a two-call recharge. Its reply is bound to RechargeStepOne, while step two
        // below returns unparsed text.
        String json = post("/rechargeStepOne", params);
        RechargeStepOne result = new Gson().fromJson(json, RechargeStepOne.class);
        return result;
    }

    @Override
    public String rechargeStepTwo(Map<String, Object> params) {
        // No Gson step here: the raw reply text is returned as-is, and the caller has to interpret
        // it.
        String json = post("/rechargeStepTwo", params);
        return  json;
    }

    @Override
    public com.sellazo.www.entity.response.BankcardFrom bankcardFrom(Map<String, Object> params) {
        String json = post("/bankcardFrom", params);
        com.sellazo.www.entity.response.BankcardFrom result = new Gson().fromJson(json, com.sellazo.www.entity.response.BankcardFrom.class);
        return result;
    }

    @Override
    public HDBResult currentin(Map<String, Object> params) {
        // Same form as currentout, with a different path. The parsed result is written to the
        // error log before it is returned.
        String json = post("/currentin", params);
        HDBResult result = new Gson().fromJson(json, HDBResult.class);
        Log.e("taohiali", result.toString());
        return result;
    }

    @Override
    public String getMymessagessetread() {
        // The reply text is returned without parsing, like rechargeStepTwo.
        String json = get("/Mymessagessetread", null);
        return json;
    }


    @Override
    public AccountInfoResponse getAccountInfo() {
        String json = get("/AccountInfo", null);
        // The reply is parsed first into the base type only to read code and msg, so that a
        // failure reply is never bound to AccountInfoResponse's fields.
        HttpBaseResponse baseResp = new Gson().fromJson(json,
                HttpBaseResponse.class);
        // Any code whose last decimal digit is nonzero counts as a failure. For 200, 200 % 10 is 0
        // and the call goes on; for 401 the remainder is 1 and it returns early. A negative code
        // such as -101 gives -1 and also fails.
        if (baseResp.code % 10 != 0) {
            // The failure object is a new AccountInfoResponse with only code and msg copied in, so
            // the caller must check code before reading result.
            AccountInfoResponse fail = new AccountInfoResponse();
            fail.code = baseResp.code;
            fail.msg = baseResp.msg;
            return fail;
        }
        // The same JSON text is parsed a second time, now into the full type. This costs a second
        // Gson pass but needs no second request.
        AccountInfoResponse result = new Gson().fromJson(json,
                AccountInfoResponse.class);

        // Only the success path publishes the account data to the static application field. A
        // failed call leaves whatever an earlier success stored there.
        SellaZoApplication.accountInfo = result.result;
        return result;
    }

    @Override
    public SignIn signin() {
        // Posts an empty map. The bare signin reply is bound to SignIn with no failure check;
        // vipinfo below follows the same pattern.
        String json = post("/signin", new HashMap<>());
        SignIn result = new Gson().fromJson(json, SignIn.class);
        return result;
    }


    @Override
    public Vipinfo vipinfo() {
        String json = post("/vipinfo", new HashMap<>());
        Vipinfo result = new Gson().fromJson(json, Vipinfo.class);
        return result;
    }


    @Override
    public Vipextract vipextract(String ammount, String trap) {
        // The amount and trade password travel as the caller's strings. No number parsing or range
        // check happens in this method, so a value like "abc" is sent as-is.
        Map<String, Object> params = new HashMap<>();
        params.put("ExtractForm[amount]", ammount);
        params.put("ExtractForm[trade_password]", trap);
        String json = post("/vipextract", params);
        Vipextract result = new Gson().fromJson(json, Vipextract.class);
        return result;
    }

    //债券详情
    @Override
    public DebtJadeInfo DebtJadeInfo(String id) {
        // The id is sent as a plain "id" key with no form prefix, the same as in the other
        // debt-jade lookups that follow.
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        String json = post("/DebtJadeInfo", params);
        DebtJadeInfo result = new Gson().fromJson(json, DebtJadeInfo.class);
        return result;
    }

    //判断是否登陆
    @Override
    public HttpBaseResponse isLogin() {
        // Asks for login status with an empty POST. The answer is read only from the base code and
        // msg.
        String json = post("/isLogin", new HashMap<>());
        HttpBaseResponse result = new Gson().fromJson(json, HttpBaseResponse.class);
        return result;
    }

    //我创建的玉契详情
    @Override
    public com.sellazo.www.entity.response.MyDebtJadeDetail MyDebtJadeDetail(String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        String json = post("/MyDebtJadeDetail", params);
        com.sellazo.www.entity.response.MyDebtJadeDetail result = new Gson().fromJson(json, com.sellazo.www.entity.response.MyDebtJadeDetail.class);
        return result;
    }

    @Override
    public DebtJadeApply DebtJadeApply(String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        String json = post("/DebtJadeApply", params);
        DebtJadeApply result = new Gson().fromJson(json, DebtJadeApply.class);
        return result;
    }

    @Override
    public HttpBaseResponse DebtJadeCreate(String id, String tradePassword, String stock, String discount) {
        // The discount argument goes out under discount_rate and tradePassword under
        // trade_password. stock is passed through as text.
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("trade_password", tradePassword);
        params.put("stock", stock);
        params.put("discount_rate", discount);
        String json = post("/DebtJadeCreate", params);
        HttpBaseResponse result = new Gson().fromJson(json, HttpBaseResponse.class);
        return result;
    }

    @Override
    public DebtJadeApplyCalc DebtJadeApplyCalc(String id, String discount,String num) {
        // Shares the id and discount_rate keys with DebtJadeCreate. num is added here and stock
        // and the trade password are absent, so this call submits no password.
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("discount_rate", discount);
        params.put("num", num);
        String json = post("/DebtJadeApplyCalc", params);
        DebtJadeApplyCalc result = new Gson().fromJson(json, DebtJadeApplyCalc.class);
        return result;
    }

    //我投资的玉契债券详情
    @Override
    public MyDebtJadeInvestDetail MyDebtJadeInvestDetail(String id) {
        // Looks up by id under the plain key and binds the reply to the invest-detail type, unlike
        // MyDebtJadeDetail above, which has its own type.
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        String json = post("/MyDebtJadeInvestDetail", params);
        MyDebtJadeInvestDetail result = new Gson().fromJson(json, MyDebtJadeInvestDetail.class);
        return result;
    }

    //我创建的玉契取消挂单
    @Override
    public HttpBaseResponse DebtJadeCancel(String id, String trade) {
        // Cancelling needs the trade password, which is sent under trade_password next to the id.
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("trade_password", trade);
        String json = post("/DebtJadeCancel", params);
        HttpBaseResponse result = new Gson().fromJson(json, HttpBaseResponse.class);
        return result;
    }

    //玉契债券投资详情
    @Override
    public DebtJadeInvestInfo debtJadeInvestInfo(String id) {
        // The preview before debtJadeInvest uses a plain id key, whereas the invest call below
        // wraps its fields in DebtJadeProject[...].
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        String json = post("/debtJadeInvestInfo", params);
        DebtJadeInvestInfo result = new Gson().fromJson(json, DebtJadeInvestInfo.class);
        return result;
    }

    //玉契债券投资
    @Override
    public DebtJadeInvest debtJadeInvest(String id, String num,String pass) {
        // Keys use the DebtJadeProject[...] form, and the password goes under
        // DebtJadeProject[password] rather than trade_password.
        Map<String, Object> params = new HashMap<>();
        params.put("DebtJadeProject[id]", id);
        params.put("DebtJadeProject[num]", num);
        params.put("DebtJadeProject[password]", pass);
        String json = post("/debtJadeInvest", params);
        DebtJadeInvest result = new Gson().fromJson(json, DebtJadeInvest.class);
        return result;
    }

    @Override
    public MyAutojade myAutojade() {
        // An empty map is posted, so the server decides what to return for the current user.
        Map<String, Object> params = new HashMap<>();
        String json = post("/myAutojade", params);
        MyAutojade result = new Gson().fromJson(json, MyAutojade.class);
        return result;
    }


    @Override
    public SetAutojade setAutojade(String trade_password, String is_on, String bottom_amount,
                                   String interest_start, String interest_end, String cycle_start,
                                   String cycle_end, String jade_Type) {
        Map<String, Object> params = new HashMap<>();
        // is_on must not be null, because equals is called on it and a null value throws
        // NullPointerException. Any value other than exactly "1", such as "0" or "true", takes
        // this branch: it sends only the trade password and is_on "0" and ignores all range
        // arguments.
        if (!is_on.equals("1")) {
            params.put("AutoJadeForm[trade_password]", trade_password);
            params.put("AutoJadeForm[is_on]", "0");
        }else {
            // The switch-on branch sends is_on "1" whatever spelling the caller used, plus every
            // bound. jade_Type goes out under jade_repay_type.
            params.put("AutoJadeForm[trade_password]", trade_password);
            params.put("AutoJadeForm[is_on]", "1");
            params.put("AutoJadeForm[bottom_amount]", bottom_amount);
            params.put("AutoJadeForm[interest_start]", interest_start);
            params.put("AutoJadeForm[interest_end]", interest_end);
            params.put("AutoJadeForm[cycle_start]", cycle_start);
            params.put("AutoJadeForm[cycle_end]", cycle_end);
            params.put("AutoJadeForm[jade_repay_type]", jade_Type);
        }
        String json = post("/setAutojade", params);
        SetAutojade result = new Gson().fromJson(json, SetAutojade.class);

        return result;
    }

    @Override
    public VipGoodsconvert vipGoodsconvert(String pgoods_id, String change_count) {
        // Both values are sent under PointExchangeForm[...] keys as the caller's strings, so the
        // count is not checked here.
        Map<String, Object> params = new HashMap<>();
        params.put("PointExchangeForm[pgoods_id]", pgoods_id);
        params.put("PointExchangeForm[change_count]", change_count);
        String json = post("/vipGoodsconvert", params);
        VipGoodsconvert result = new Gson().fromJson(json, VipGoodsconvert.class);
        return result;
    }

    //实名认证
    @Override
    public HttpBaseResponse id5ByPost(String displayName, String cardNumber) {
        // Real-name verification posts to /IDCardVerify using IDCardVerify[...] keys.
        // id5ForForgetTradePwd further down does the same check against a different path and key
        // prefix.
        Map<String, Object> params = new HashMap<>();
        params.put("IDCardVerify[display_name]", displayName);
        params.put("IDCardVerify[card_number]", cardNumber);
        String json = post("/IDCardVerify", params);
        HttpBaseResponse result = new Gson().fromJson(json, HttpBaseResponse.class);
        return result;
    }
    //重置交易密码一步：实名
    @Override
    public HttpBaseResponse ResetTradepwdStepOne(String display_name, String card_number) {
        // First of the three reset-trade-password calls. ResetTradepwdStepTwoVerify and
        // ResetTradepwdStepThree use the same ResetTradePwd[...] key prefix.
        Map<String, Object> params = new HashMap<>();
        params.put("ResetTradePwd[display_name]", display_name);
        params.put("ResetTradePwd[card_number]", card_number);
        String json = post("/ResetTradepwdStepOne", params);
        HttpBaseResponse result = new Gson().fromJson(json, HttpBaseResponse.class);
        return result;
    }
    //解绑银行卡第一部：实名
    @Override
    public HttpBaseResponse UnbindBankcardOne(String display_name, String card_number) {
        // First unbinding step. UnbindBankcardTwoCode sends the SMS, then UnbindBankcardTwoVerify
        // carries the phone, code, card number and trade password under the same
        // UnbindBankCard[...] prefix.
        Map<String, Object> params = new HashMap<>();
        params.put("UnbindBankCard[display_name]", display_name);
        params.put("UnbindBankCard[card_number]", card_number);
        String json = post("/UnbindBankcardOne", params);
        HttpBaseResponse result = new Gson().fromJson(json, HttpBaseResponse.class);
        return result;
    }

    @Override
    public RegisterbannerEntity getRegisterBanner() {
        // The raw reply and the parsed object are both printed to standard output before the
        // object is returned.
        String json = get("/Registerbanner", null);
        System.out.println(json);
        RegisterbannerEntity register = new Gson().fromJson(json, RegisterbannerEntity.class);
        System.out.println(register.toString());
        return register;
    }
    /**
     * 注册
     */
    @Override
    public RegisterResponse register2(String mobilePhone, String password,
                                      String verifyPassword, String referrer, String vCode) {
        // Five form fields go out under Register[...] keys. The referrer argument is sent as
        // Register[referee_id], and the reply is logged before parsing.
        Map<String, Object> params = new HashMap<>();
        params.put("Register[vCode]", vCode);
        params.put("Register[password]", password);
        params.put("Register[verifyPassword]", verifyPassword);
        params.put("Register[mobile_phone]", mobilePhone);
        params.put("Register[referee_id]", referrer);
        String json = post("/Register", params);

        Log.e("taohaili","注册："+json);
        RegisterResponse result = new Gson().fromJson(json, RegisterResponse.class);
        return result;
    }
    /**
     * 获取手机验证码
     */
    @Override
    public TimeResponse getPhoneBindVcode(String phoneNumber) {
        // Sends the phone by GET to request a registration SMS. The reply is bound to
        // TimeResponse, the type getServerTime also uses.
        Map<String, Object> params = new HashMap<>();
        params.put("mobile_phone", phoneNumber);
        String json = get("/Registersendsms", params);
        TimeResponse result = new Gson().fromJson(json, TimeResponse.class);
        return result;
    }

    @Override
    public HttpBaseResponse cancelBindPhoneCode(String phoneNumber) {
        // The SMS-code methods from here down share one shape: a single mobile_phone entry sent by
        // GET to the method's own path and parsed as the base type. This one pairs in name with
        // cancelBindPhone, which posts to /OldPhoneVerify.
        Map<String, Object> params = new HashMap<>();
        params.put("mobile_phone", phoneNumber);
        String json = get("/OldPhoneVerifyVcode", params);
        HttpBaseResponse result = new Gson().fromJson(json, HttpBaseResponse.class);
        return result;
    }
    //重置交易密码第二部：发送短信
    @Override
    public HttpBaseResponse ResetTradepwdStepTwoCode(String phoneNumber) {
        // Pairs in name and key prefix with ResetTradepwdStepTwoVerify, which posts the phone and
        // the received vCode.
        Map<String, Object> params = new HashMap<>();
        params.put("mobile_phone", phoneNumber);
        String json = get("/ResetTradepwdStepTwoCode", params);
        HttpBaseResponse result = new Gson().fromJson(json, HttpBaseResponse.class);
        return result;
    }

    //解绑银行卡第二部：发送短信
    @Override
    public HttpBaseResponse UnbindBankcardTwoCode(String phoneNumber) {
        // Pairs with UnbindBankcardTwoVerify, which resends this phone number together with the
        // code.
        Map<String, Object> params = new HashMap<>();
        params.put("mobile_phone", phoneNumber);
        String json = get("/UnbindBankcardTwoCode", params);
        HttpBaseResponse result = new Gson().fromJson(json, HttpBaseResponse.class);
        return result;
    }

    @Override
    public HttpBaseResponse forgetLoginPwdForPhoneCode(String phoneNumber) {
        // Pairs with forgetLoginPwdForVCode, which posts ForgetLoginPwdVerify[...] keys.
        Map<String, Object> params = new HashMap<>();
        params.put("mobile_phone", phoneNumber);
        String json = get("/ForgetLoginPwdVcode", params);
        HttpBaseResponse result = new Gson().fromJson(json, HttpBaseResponse.class);
        return result;
    }

    @Override
    public HttpBaseResponse forgetTradePwdForPhoneCode(String phoneNumber) {
        // Pairs with forgetTradePwdForVCode, which posts ForgetTradePwdVerify[...] keys.
        Map<String, Object> params = new HashMap<>();
        params.put("mobile_phone", phoneNumber);
        String json = get("/ForgetTradePwdVcode", params);
        HttpBaseResponse result = new Gson().fromJson(json, HttpBaseResponse.class);
        return result;
    }

    @Override
    public HttpBaseResponse newBindPhoneCode(String phoneNumber) {
        // Pairs with newBindPhone, which posts NewPhoneBind[...] keys.
        Map<String, Object> params = new HashMap<>();
        params.put("mobile_phone", phoneNumber);
        String json = get("/NewPhoneBindVcode", params);
        HttpBaseResponse result = new Gson().fromJson(json, HttpBaseResponse.class);
        return result;
    }
    //修改银行卡发送短信
    @Override
    public HttpBaseResponse UpdateBankcardCode(String phoneNumber) {
        // Pairs with UpdateBankcard, which posts the code under UpdateBankCard[vCode].
        Map<String, Object> params = new HashMap<>();
        params.put("mobile_phone", phoneNumber);
        String json = get("/UpdateBankcardCode", params);
        HttpBaseResponse result = new Gson().fromJson(json, HttpBaseResponse.class);
        return result;
    }
    /**
     * 绑定手机
     */
    @Override
    public HttpBaseResponse bindPhone(String phoneNumber, String vCode) {
        // Binds a phone by posting the number and SMS code under PhoneBind[...] keys.
        Map<String, Object> params = new HashMap<>();
        params.put("PhoneBind[mobile_phone]", phoneNumber);
        params.put("PhoneBind[vCode]", vCode);
        String json = post("/PhoneBind", params);
        HttpBaseResponse result = new Gson().fromJson(json, HttpBaseResponse.class);
        return result;
    }
    //修改银行卡
    @Override
    public HttpBaseResponse UpdateBankcard(String old_mobile_phone, String new_mobile_phone, String vCode, String trade_password) {
        // The argument order is old phone, new phone, code, then trade password; each goes under
        // its UpdateBankCard[...] key.
        Map<String, Object> params = new HashMap<>();
        params.put("UpdateBankCard[old_mobile_phone]", old_mobile_phone);
        params.put("UpdateBankCard[new_mobile_phone]", new_mobile_phone);
        params.put("UpdateBankCard[vCode]", vCode);
        params.put("UpdateBankCard[trade_password]", trade_password);
        String json = post("/UpdateBankcard", params);
        HttpBaseResponse result = new Gson().fromJson(json, HttpBaseResponse.class);
        return result;
    }

    @Override
    public HttpBaseResponse cancelBindPhone(String phoneNumber, String vCode) {
        // Verifies the old phone before a change, using OldPhoneVerify[...] keys at the path of
        // the same name.
        Map<String, Object> params = new HashMap<>();
        params.put("OldPhoneVerify[mobile_phone]", phoneNumber);
        params.put("OldPhoneVerify[vCode]", vCode);
        String json = post("/OldPhoneVerify", params);
        HttpBaseResponse result = new Gson().fromJson(json, HttpBaseResponse.class);
        return result;
    }
    //重置交易密码第二部：绑定手机
    @Override
    public HttpBaseResponse ResetTradepwdStepTwoVerify(String phoneNumber, String vCode) {
        // Second reset step: posts the phone and code received from ResetTradepwdStepTwoCode.
        Map<String, Object> params = new HashMap<>();
        params.put("ResetTradePwd[mobile_phone]", phoneNumber);
        params.put("ResetTradePwd[vCode]", vCode);
        String json = post("/ResetTradepwdStepTwoVerify", params);
        HttpBaseResponse result = new Gson().fromJson(json, HttpBaseResponse.class);
        return result;
    }
    //解绑银行卡第二部：绑定手机
    @Override
    public HttpBaseResponse UnbindBankcardTwoVerify(String bankcard_num, String mobile_phone, String vCode, String trade_password) {
        // The final unbind request repeats the phone and code from the SMS step and adds the card
        // number and trade password.
        Map<String, Object> params = new HashMap<>();
        params.put("UnbindBankCard[bankcard_num]", bankcard_num); //银行卡id
        params.put("UnbindBankCard[mobile_phone]", mobile_phone);
        params.put("UnbindBankCard[vCode]", vCode);
        params.put("UnbindBankCard[trade_password]", trade_password);
        String json = post("/UnbindBankcardTwoVerify", params);
        HttpBaseResponse result = new Gson().fromJson(json, HttpBaseResponse.class);
        return result;
    }

    @Override
    public HttpBaseResponse forgetLoginPwdForVCode(String phoneNumber, String vCode) {
        // Posts the phone and code for the forgotten-login-password flow. The new password is set
        // later by forgetLoginPwdForUpdate.
        Map<String, Object> params = new HashMap<>();
        params.put("ForgetLoginPwdVerify[mobile_phone]", phoneNumber);
        params.put("ForgetLoginPwdVerify[vCode]", vCode);
        String json = post("/ForgetLoginPwdVerify", params);
        HttpBaseResponse result = new Gson().fromJson(json, HttpBaseResponse.class);
        return result;
    }

    @Override
    public HttpBaseResponse forgetTradePwdForVCode(String phoneNumber, String vCode) {
        // Same shape for the forgotten trade password. The new value goes through
        // forgetTradePwdForUpdate.
        Map<String, Object> params = new HashMap<>();
        params.put("ForgetTradePwdVerify[mobile_phone]", phoneNumber);
        params.put("ForgetTradePwdVerify[vCode]", vCode);
        String json = post("/ForgetTradePwdVerify", params);
        HttpBaseResponse result = new Gson().fromJson(json, HttpBaseResponse.class);
        return result;
    }

    @Override
    public HttpBaseResponse newBindPhone(String phoneNumber, String vCode) {
        // Submits the new phone and its code under NewPhoneBind[...] keys.
        Map<String, Object> params = new HashMap<>();
        params.put("NewPhoneBind[mobile_phone]", phoneNumber);
        params.put("NewPhoneBind[vCode]", vCode);
        String json = post("/NewPhoneBind", params);
        HttpBaseResponse result = new Gson().fromJson(json, HttpBaseResponse.class);
        return result;
    }

    @Override
    public HttpBaseResponse forgetLoginPwdForUpdate(String password, String verifyPassword) {
        // Only the two password fields are sent, under ResetLoginPwd[...]. No phone or code goes
        // with them, so this method itself does not link the request to the earlier verify step.
        Map<String, Object> params = new HashMap<>();
        params.put("ResetLoginPwd[password]", password);
        params.put("ResetLoginPwd[verifyPassword]", verifyPassword);
        String json = post("/ResetLoginPwd", params);
        HttpBaseResponse result = new Gson().fromJson(json, HttpBaseResponse.class);
        return result;
    }

    @Override
    public HttpBaseResponse forgetTradePwdForUpdate(String tradePassword, String cnewstrapassword) {
        // Uses the same ResetTradePwd[trade_password] and [cnewstrapassword] keys as
        // ResetTradepwdStepThree, but posts to /ResetTradePwd instead.
        Map<String, Object> params = new HashMap<>();
        params.put("ResetTradePwd[trade_password]", tradePassword);
        params.put("ResetTradePwd[cnewstrapassword]", cnewstrapassword);
        String json = post("/ResetTradePwd", params);
        HttpBaseResponse result = new Gson().fromJson(json, HttpBaseResponse.class);
        return result;
    }

    @Override
    public JadeBuyRecordEntity getJadeRecordList(int page, int jadeId) {
        // page and jadeId are autoboxed into Integer values in the map, not converted to text
        // here.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("id", jadeId);
        String json = post("/jadeInvestLog", params);
        return new Gson().fromJson(json, JadeBuyRecordEntity.class);
    }

    @Override
    public ReturnRecordEntity getReturnRecord(int page) {
        // Paged GET of receipt records; only the page number is sent.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        String json = get("/myreceive", params);
        return new Gson().fromJson(json, ReturnRecordEntity.class);
    }
    //vip明细
    @Override
    public Viplog viplog(int page) {
        // Paged VIP detail log fetched by GET; vipPointslog and mycurrentLog below follow the same
        // single-page-key shape.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        String json = get("/viplog", params);
        return new Gson().fromJson(json, Viplog.class);
    }
    //vip积分明细
    @Override
    public VipPointslog vipPointslog(int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        String json = get("/vipPointslog", params);
        VipPointslog result = new Gson().fromJson(json, VipPointslog.class);
        return result;
    }
    //活期记录

    @Override
    public MycurrentLog mycurrentLog(int page) {
        // Fetches the current-account log one page at a time; the page number is the only filter.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        String json = get("/mycurrentLog", params);
        return new Gson().fromJson(json, MycurrentLog.class);
    }
    @Override
    public JadeListRecordEntity getJadeList(String type, String date, int pageindex) {
        // Same endpoint and parameters as getJadeListTotal, bound to a different type, so calling
        // both issues two identical requests. The reply is also logged.
        Map<String, Object> params = new HashMap<>();
        params.put("page", pageindex);
        params.put("type", type);
        params.put("date", date);
        String json = post("/jadeInvestList", params);
        Log.e("taohaili","玉见你："+json);
        return new Gson().fromJson(json, JadeListRecordEntity.class);
    }
    @Override
    public JadeListTotalEntity getJadeListTotal(String type, String date, int pageindex) {
        // Reads the /jadeInvestList reply as JadeListTotalEntity, which presumably holds the
        // summary figures; the request matches the overload above.
        Map<String, Object> params = new HashMap<>();
        params.put("page", pageindex);
        params.put("type", type);
        params.put("date", date);
        String json = post("/jadeInvestList", params);
        return new Gson().fromJson(json, JadeListTotalEntity.class);
    }
    @Override
    public TradeRecordEntity getTradeRecordList(String type, String date, int pageindex) {
        // The type argument is sent under the key style, not type, which sets this apart from the
        // jade lists above. All three values are logged before the post.
        Map<String, Object> params = new HashMap<>();
        params.put("page", pageindex);
        params.put("style", type);
        params.put("date", date);
        Log.e("taohaili","list page:"+pageindex);
        Log.e("taohaili","list style:"+type);
        Log.e("taohaili","list date:"+date);
        String json = post("/accountLogList", params);
        return new Gson().fromJson(json, TradeRecordEntity.class);
    }

    @Override
    public JadeListDetailEntity getJadeListDetail(int id) {
        // The id is posted under a plain key and the detail reply is logged before parsing.
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        String json = post("/jadeInvestListInfo", params);
        Log.e("taohaili","购买详情："+json);
        return new Gson().fromJson(json, JadeListDetailEntity.class);
    }

    @Override
    public ExitRecordResponse getExitList(int id, int page) {
        // Exit records for one holding, paged by page, with the holding's id under id.
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("page", page);
        String json = post("/jadeBackList", params);
        return new Gson().fromJson(json, ExitRecordResponse.class);
    }

    @Override
    public JadeListResponse getJadeList(int page) {
        // Shares its name with two other overloads, but this one posts only a page to /jadeList.
        // Java picks it for a single int argument.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        String json = post("/jadeList", params);
        return new Gson().fromJson(json, JadeListResponse.class);
    }


    //我收款的玉契
    @Override
    public MyreceiveJade myreceiveJade(String id, int page) {
        // The id is sent as a String here, whereas most jade lookups in this class take an int.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("id", id);
        String json = post("/myreceiveJade", params);
        return new Gson().fromJson(json, MyreceiveJade.class);
    }

    @Override
    public SignoutList SignoutList(int page) {
        // Paged POST with only a page key.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        String json = post("/SignoutList", params);
        return new Gson().fromJson(json, SignoutList.class);
    }
    //我投资的债券列表
    @Override
    public MyDebtJadeInvestItems MyDebtJadeInvestItems(String id, int page) {
        // Paged items for one invested debt, id as String plus page.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("id", id);
        String json = post("/MyDebtJadeInvestItems", params);
        return new Gson().fromJson(json, MyDebtJadeInvestItems.class);
    }


    @Override
    public MyDebtJadeInvestList MyDebtJadeInvestList(int page) {
        // Top-level list of the user's debt investments, paged only.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        String json = post("/MyDebtJadeInvestList", params);
        MyDebtJadeInvestList result = new Gson().fromJson(json, MyDebtJadeInvestList.class);
        return result;
    }

    @Override
    public MyDebtJadeInfo MyDebtJadeInfo(String id, int page) {
        // Debt detail is paged, since the reply is requested with a page next to the id.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("id", id);
        String json = post("/MyDebtJadeInfo", params);
        MyDebtJadeInfo result = new Gson().fromJson(json, MyDebtJadeInfo.class);
        return result;
    }
    //我的投资债券详情
    @Override
    public MyDebtJadeInfo MyInvestDebtJadeInfo(String jade_id, int page) {
        // Binds to MyDebtJadeInfo, the same type as MyDebtJadeInfo and MyInvestDebtJadeList, even
        // though the path differs.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("id", jade_id);
        String json = post("/MyInvestDebtJadeInfo", params);
        MyDebtJadeInfo result = new Gson().fromJson(json, MyDebtJadeInfo.class);
        return result;
    }
    //我的投资集合列表
    @Override
    public MyDebtJadeInfo MyInvestDebtJadeList(String jade_id, int page) {
        // Same parameters and result type as MyInvestDebtJadeInfo; only the path changes.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("id", jade_id);
        String json = post("/MyInvestDebtJadeList", params);
        MyDebtJadeInfo result = new Gson().fromJson(json, MyDebtJadeInfo.class);
        return result;
    }

    //我创建的债券列表
    @Override
    public MyDebtJadeList MyDebtJadeList(int page) {
        // Paged list of debts the user created.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        String json = post("/MyDebtJadeList", params);
        MyDebtJadeList result = new Gson().fromJson(json, MyDebtJadeList.class);
        return result;
    }
    //玉契债券的投资记录
    @Override
    public DebtJadeInvestList DebtJadeInvestList(String jade_id, int page) {
        // Investment records for one debt. The jade_id argument goes under the plain id key.
        Map<String, Object> params = new HashMap<>();
        params.put("id", jade_id);
        params.put("page", page);
        String json = post("/debtJadeInvestList", params);
        DebtJadeInvestList result = new Gson().fromJson(json, DebtJadeInvestList.class);
        return result;
    }

    @Override
    public com.sellazo.www.entity.response.DebtJadeList debtJadeList(int page, String sort) {
        // The sort value is forwarded as the caller's string with no check against a fixed set
        // here.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("sort", sort);
        String json = post("/debtJadeList", params);
        com.sellazo.www.entity.response.DebtJadeList result = new Gson().fromJson(json, com.sellazo.www.entity.response.DebtJadeList.class);
        return result;
    }


    @Override
    public MallListResponse getMallList(int page) {
        // Paged mall goods, posted with only the page.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        String json = post("/MallGoodList", params);
        return new Gson().fromJson(json, MallListResponse.class);
    }
    @Override
    public VipGoodslist VipGoodslist(int page) {
        // Paged VIP goods list.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        String json = post("/vipGoodslist", params);
        VipGoodslist result = new Gson().fromJson(json, VipGoodslist.class);
        return result;
    }

    @Override
    public GiftsResponse getMygifts(int flag, int jadeId) {
        // flag goes out as type and jadeId as id. The reply then gets the same last-digit failure
        // check as getAccountInfo before the full GiftsResponse is parsed.
        Map<String, Object> params = new HashMap<>();
        params.put("type", flag);
        params.put("id", jadeId);
        String json = post("/Mygifts", params);
        HttpBaseResponse baseResp = new Gson().fromJson(json,
                HttpBaseResponse.class);
        if (baseResp.code % 10 != 0) {
            GiftsResponse fail = new GiftsResponse();
            fail.code = baseResp.code;
            fail.msg = baseResp.msg;
            return fail;
        }
        GiftsResponse result = new Gson().fromJson(json,
                GiftsResponse.class);
        return result;
    }

    @Override
    public JadeInvestBidInfo getJadeBidInfo(int jadeProjectId) {
        // Bid details for one project, keyed by its int id.
        Map<String, Object> params = new HashMap<>();
        params.put("id", jadeProjectId);
        String json = post("/JadeInvestInfo", params);

        return new Gson().fromJson(json, JadeInvestBidInfo.class);
    }

    @Override
    public ApplyExitEntity applyExit(int id) {
        // Reads exit information from /jadeBackInfo. The exit itself is submitted separately
        // through jadeBackByPost.
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        String json = post("/jadeBackInfo", params);

        return new Gson().fromJson(json, ApplyExitEntity.class);
    }

    @Override
    public GoodInfoResponse getMallGoodsDetail(int id) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        String json = post("/MallGoodInfo", params);
        Log.e("taohaili_newenwewnewn",json);
        return new Gson().fromJson(json, GoodInfoResponse.class);
    }
    //积分商品详情
    @Override
    public MallGoodDetail mallGoodDetail(int id) {
        // Points-goods detail from /mallGoodDetail, with no logging or failure check.
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        String json = post("/mallGoodDetail", params);
        return new Gson().fromJson(json, MallGoodDetail.class);
    }
    //充值提示信息
    @Override
    public RechargeBefore recharge_before() {
        // Parameterless GET of the pre-recharge notice.
        String json = get("/recharge_before", null);
        return new Gson().fromJson(json, RechargeBefore.class);
    }

    @Override
    public HttpBaseResponse id5ForForgetTradePwd(String displayName, String cardNumber) {
        // The identity check for the forgotten-trade-password flow, using
        // ForgetTradePwdIdcardVerify[...] keys.
        Map<String, Object> params = new HashMap<>();
        params.put("ForgetTradePwdIdcardVerify[display_name]", displayName);
        params.put("ForgetTradePwdIdcardVerify[card_number]", cardNumber);
        String json = post("/ForgetTradePwdIdcardVerify", params);
        return new Gson().fromJson(json, HttpBaseResponse.class);
    }


    @Override
    public InvestSucceedResponse jadeinvestByPost(int num, String password, int jade_id, List arrayList) {
        // The signature order is num, password, jade_id, gifts, while the keys are id, num,
        // password, gift. The gift list object is put under one key as-is, and its wire encoding
        // is left to the post helper.
        Map<String, Object> params = new HashMap<>();
        params.put("JadeProject[id]", jade_id);
        params.put("JadeProject[num]", num);
        params.put("JadeProject[password]", password);
        params.put("JadeProject[gift]", arrayList);
        String json = post("/JadeInvest", params);
        // Success for the follow-up is exactly code 200, which is stricter than the last-digit
        // test elsewhere: 210 passes those checks but not this one. The /activity reply is
        // discarded and does not affect the returned result.
        InvestSucceedResponse result = new Gson().fromJson(json, InvestSucceedResponse.class);
        // 投资成功后通知活动接口
        if (result.code == 200) {
            get("/activity", null);
        }
        return result;
    }

    @Override
    public ExitSucceedResponse jadeBackByPost(int jade_id, int num, String password) {
        // Exit submission. The password goes under JadeBack[trade_pwd] and num is the quantity
        // sent as an Integer.
        Map<String, Object> params = new HashMap<>();
        params.put("JadeBack[id]", jade_id);
        params.put("JadeBack[num]", num);
        params.put("JadeBack[trade_pwd]", password);
        String json = post("/jadeBack", params);
        ExitSucceedResponse result = new Gson().fromJson(json, ExitSucceedResponse.class);
        return result;
    }

    //查询银行卡是否可充值
    @Override
    public TopupResponse getBankInfo(String num) {
        // The card number is sent under bank_card. The same two-pass parse as getAccountInfo means
        // a failure returns only code and msg.
        Map<String, Object> params = new HashMap<>();
        params.put("bank_card", num);
        String json = post("/query_bankcard", params);
        HttpBaseResponse baseResp = new Gson().fromJson(json,
                HttpBaseResponse.class);
        if (baseResp.code % 10 != 0) {
            TopupResponse fail = new TopupResponse();
            fail.code = baseResp.code;
            fail.msg = baseResp.msg;
            return fail;
        }
        TopupResponse resp = new Gson().fromJson(json, TopupResponse.class);

        return resp;
    }
    @Override
    public CityListResponse getCityList(int id) {
        // The area reply is read as Cityex and then copied into the paged CityListResponse shape,
        // carrying over code, msg and the list.
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        String json = get("/getarea", params);
        Cityex result1 = new Gson().fromJson(json, Cityex.class);
        CityListResponse result = new CityListResponse();
        result.code=result1.code;
        result.msg=result1.msg;
        result.result = new CityListResult();
        result.result.list = result1.result;
        // The whole area list is marked as page 1 of 1, so one reply is the complete set.
        result.result.pagecount = 1;
        result.result.page = 1;

        return result;
    }

    @Override
    public TopupResponse topuping(float money, String bank_card, String province, String city, String branch,String pid , String cid , String fastpay) {
        // money is put as a Float while the other values are strings. HashMap keeps no insertion
        // order, so the key order here has no effect on what is sent.
        Map<String, Object> params = new HashMap<>();
        params.put("money", money);
        params.put("bank_card", bank_card);
        params.put("province", province);
        params.put("city", city);
        params.put("branch", branch);
        params.put("fastpay", fastpay);
        params.put("pid", pid);
        params.put("cid", cid);
        String json = post("/recharge", params);
        HttpBaseResponse baseResp = new Gson().fromJson(json,
                HttpBaseResponse.class);
        if (baseResp.code % 10 != 0) {
            TopupResponse fail = new TopupResponse();
            fail.code = baseResp.code;
            fail.msg = baseResp.msg;
            return fail;
        }
        TopupResponse resp = new Gson().fromJson(json, TopupResponse.class);

        return resp;
    }

    @Override
    public JadeInvestListResponse getJadeList(int type, int pageIndex) {
        // The third caller of /jadeInvestList. Unlike the String overload, it sends type as an
        // Integer and binds to JadeInvestListResponse.
        Map<String, Object> params = new HashMap<>();
        // No date is sent here.
        params.put("type", type);
        params.put("page", pageIndex);
        String json = post("/jadeInvestList", params);

        return new Gson().fromJson(json, JadeInvestListResponse.class);

    }

    @Override
    public TransInEntity getTransInAmount() {
        // Parameterless GET of today's available transfer-in amount.
        String json = get("/Gettodayavailin", null);
        return new Gson().fromJson(json, TransInEntity.class);
    }

    @Override
    public JadeInvestResponse getJadeInvestDetailNew(int jadeProjectId) {
        // getJadePictures posts the same id to the same /jadeInfo path; only the target type
        // differs, so fetching both costs two round trips.
        Map<String, Object> params = new HashMap<>();
        params.put("id", jadeProjectId);
        String json=post( "/jadeInfo", params);
        return new Gson().fromJson(json, JadeInvestResponse.class);
    }
    @Override
    public JadePictureUrlsEntity getJadePictures(int jadeProjectId) {
        // Reads only the picture data out of the /jadeInfo reply, by binding it to
        // JadePictureUrlsEntity.
        Map<String, Object> params = new HashMap<>();
        params.put("id", jadeProjectId);
        String json = post("/jadeInfo", params);
        return new Gson().fromJson(json, JadePictureUrlsEntity.class);
    }

    @Override
    public MessageListResponse noticeList(int pageIndex) {
        // Paged notice list fetched by GET, with the two-pass failure check used elsewhere.
        Map<String, Object> params = new HashMap<>();
        params.put("page", pageIndex);
        String json = get("/NoticeList", params);
        HttpBaseResponse baseResp = new Gson().fromJson(json,
                HttpBaseResponse.class);
        if (baseResp.code % 10 != 0) {
            MessageListResponse fail = new MessageListResponse();
            fail.code = baseResp.code;
            fail.msg = baseResp.msg;
            return fail;
        }
        MessageListResponse resp = new Gson().fromJson(json, MessageListResponse.class);

        return resp;
    }

    @Override
    public MessageResponse noticeDetails(int id) {
        // A single notice is fetched by id with the same failure handling as noticeList.
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        String json = get("/NoticeDetail", params);
        HttpBaseResponse baseResp = new Gson().fromJson(json,
                HttpBaseResponse.class);
        if (baseResp.code % 10 != 0) {
            MessageResponse fail = new MessageResponse();
            fail.code = baseResp.code;
            fail.msg = baseResp.msg;
            return fail;
        }
        MessageResponse resp = new Gson().fromJson(json, MessageResponse.class);

        return resp;
    }

    @Override
    public BannerResponse getBanner() {
        // The general banner config comes by GET from /BannerConfig, while the typed banners below
        // post to /showbanner.
        String json = get("/BannerConfig", null);
        return new Gson().fromJson(json, BannerResponse.class);
    }

    @Override
    public BannerResponse loginbanner() {
        // Each banner method below posts to /showbanner with its own type value. This one,
        // jadeinvest and wapmallgoodsbanner send no limit.
        Map<String, Object> params = new HashMap<>();
        params.put("type", "loginbanner");
        String json = post("/showbanner", params);

        return new Gson().fromJson(json, BannerResponse.class);
    }

    @Override
    public BannerResponse wapsiteindex() {
        // wapsiteindex, wapjadebanner and installlaunch also send limit, as the text "5" rather
        // than an Integer.
        Map<String, Object> params = new HashMap<>();
        params.put("type", "wapsiteindex");
        params.put("limit", "5");
        String json = post("/showbanner", params);
        return new Gson().fromJson(json, BannerResponse.class);
    }

    @Override
    public BannerResponse wapjadebanner() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "wapjadebanner");
        params.put("limit", "5");
        String json = post("/showbanner", params);
        return new Gson().fromJson(json, BannerResponse.class);
    }

    @Override
    public BannerResponse bouncesindex() {
        Map<String, Object> params = new HashMap<>();
        // Uses its own /bouncesindex path with an empty map instead of a type key.
        String json = post("/bouncesindex", params);
        return new Gson().fromJson(json, BannerResponse.class);
    }
    //玉契项目banner
    @Override
    public BannerResponse jadeinvest() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "jadeinvest");
        String json = post("/showbanner", params);

        return new Gson().fromJson(json, BannerResponse.class);
    }
    //积分商品页面banner
    @Override
    public BannerResponse wapmallgoodsbanner() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "wapmallgoodsbanner");
        String json = post("/showbanner", params);

        return new Gson().fromJson(json, BannerResponse.class);
    }

    @Override
    public BannerResponse installlaunch() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "installlaunch");
        params.put("limit", "5");
        String json = post("/showbanner", params);
        return new Gson().fromJson(json, BannerResponse.class);
    }

    @Override
    public IntegralMallListResponse getIntegralMallResponse(int pageIndex, int integralItem) {
        // integralItem is sent under cate, next to the page.
        Map<String, Object> params = new HashMap<>();
        params.put("page", pageIndex);
        params.put("cate", integralItem);
        String json = get("/Pointshoplist", params);
        return new Gson().fromJson(json, IntegralMallListResponse.class);
    }

    @Override
    public ShareInfo getShareInfo() {
        // Parameterless GET of the invite-share info.
        String json = get("/InviteFriendsPic", null);
        return new Gson().fromJson(json, ShareInfo.class);
    }

    @Override
    public WithdrawalResponse withdrawalBefore() {
        // Pre-withdrawal info is bound straight to WithdrawalResponse with no failure check.
        String json = get("/withdraw_before", null);
        WithdrawalResponse result = new Gson().fromJson(json, WithdrawalResponse.class);
        return result;
    }

    @Override
    public Withdraw withdrawaling(String money, String tradepassword, String bankcard) {
        // The trade password goes under the plain key password. The reply passes through the
        // last-digit failure check before Withdraw is parsed.
        Map<String, Object> params = new HashMap<>();
        params.put("money", money);
        params.put("password", tradepassword);
        params.put("bankcard", bankcard);
        String json = post("/withdraw", params);
        HttpBaseResponse baseResp = new Gson().fromJson(json,
                HttpBaseResponse.class);
        if (baseResp.code % 10 != 0) {
            Withdraw fail = new Withdraw();
            fail.code = baseResp.code;
            fail.msg = baseResp.msg;
            return fail;
        }
        Withdraw result = new Gson().fromJson(json, Withdraw.class);
        return result;
    }

    @Override
    public MessageResponse Bankcardupdate(String branch, String province, String city, String vcode, String trade_password) {
        // The code key here is lowercase vcode, unlike the vCode used by the other SMS-verified
        // calls.
        Map<String, Object> params = new HashMap<>();
        params.put("branch", branch);
        params.put("province", province);
        params.put("city", city);
        params.put("vcode", vcode);
        params.put("trade_password", trade_password);
        String json = post("/Bankcardupdate", params);
        MessageResponse result = new Gson().fromJson(json, MessageResponse.class);
        return result;
    }

    @Override
    public HttpBaseResponse uploadAvatar(String updateFile) {
        // Uses the three-argument post with a null map, passing the caller's file argument through
        // unchanged as the upload target.
        String json = post("/UploadAvatar", null, updateFile);
        return new Gson().fromJson(json, HttpBaseResponse.class);
    }

    @Override
    public HttpBaseResponse bindEmail(String email) {
        // A single email key is posted, with no format check here.
        Map<String, Object> params = new HashMap<>();
        params.put("email", email);
        String json = post("/EmailBind", params);

        return new Gson().fromJson(json, HttpBaseResponse.class);
    }

    @Override
    public HttpBaseResponse updateLoginPwd(String oldPsw, String psw, String cpsw) {
        // The arguments are old password, new password and confirmation. They map to opassword,
        // password and cnewspassword.
        Map<String, Object> params = new HashMap<>();
        params.put("UpdateLoginPwd[opassword]", oldPsw);
        params.put("UpdateLoginPwd[password]", psw);
        params.put("UpdateLoginPwd[cnewspassword]", cpsw);
        String json = post("/UpdateLoginPwd", params);
        HttpBaseResponse result = new Gson().fromJson(json, HttpBaseResponse.class);
        return result;
    }

    @Override
    public HttpBaseResponse updateTradePwd(String oldPsw, String psw, String cpsw) {
        // Same three-value shape for the trade password, under otrapassword, trade_password and
        // cnewstrapassword.
        Map<String, Object> params = new HashMap<>();
        params.put("UpdateTradePwd[otrapassword]", oldPsw);
        params.put("UpdateTradePwd[trade_password]", psw);
        params.put("UpdateTradePwd[cnewstrapassword]", cpsw);
        String json = post("/UpdateTradePwd", params);
        HttpBaseResponse result = new Gson().fromJson(json, HttpBaseResponse.class);
        return result;
    }
    //重置交易密码第三部：设置新密码
    @Override
    public HttpBaseResponse ResetTradepwdStepThree(String psw, String cpsw) {
        // The last reset step sends only the new password and its confirmation; the identity and
        // phone steps come before it.
        Map<String, Object> params = new HashMap<>();
        params.put("ResetTradePwd[trade_password]", psw);
        params.put("ResetTradePwd[cnewstrapassword]", cpsw);
        String json = post("/ResetTradepwdStepThree", params);
        HttpBaseResponse result = new Gson().fromJson(json, HttpBaseResponse.class);
        return result;
    }

    @Override
    public MessageResponse Pointbuyitem(String type, String num) {
        Map<String, Object> params = new HashMap<>();
        // Sent over GET.
        params.put("type", type);
        params.put("num", num);
        String json = get("/Pointbuyitem", params);
        MessageResponse result = new Gson().fromJson(json, MessageResponse.class);
        return result;
    }

    @Override
    public MessageResponse Accountbuyvip(String yearNum, String tradePassword) {
        // The year count and trade password are sent as text under year_num and tradepwd.
        Map<String, Object> params = new HashMap<>();
        params.put("year_num", yearNum);
        params.put("tradepwd", tradePassword);
        String json = post("/Accountbuyvip", params);
        MessageResponse result = new Gson().fromJson(json, MessageResponse.class);
        return result;
    }
    //我的债券计划详情
    @Override
    public InvestmentDetailRespinse Transferdebt(String bid, String iid) {
        // Debt-plan detail is fetched by GET with bid and iid as plain keys.
        Map<String, Object> params = new HashMap<>();
        params.put("bid", bid);
        params.put("iid", iid);
        String json = get("/Transferdebt", params);
        InvestmentDetailRespinse result = new Gson().fromJson(json, InvestmentDetailRespinse.class);
        return result;
    }

    @Override
    public InvestmentListResponse investing(int tag, int pageIndex) {
        // tag is sent as type. The reply goes through the last-digit failure check before the list
        // is parsed.
        Map<String, Object> params = new HashMap<>();
        params.put("type", tag);
        params.put("page", pageIndex);
        String json = get("/MyInvest", params);
        HttpBaseResponse baseResp = new Gson().fromJson(json,
                HttpBaseResponse.class);
        if (baseResp.code % 10 != 0) {
            InvestmentListResponse fail = new InvestmentListResponse();
            fail.code = baseResp.code;
            fail.msg = baseResp.msg;
            return fail;
        }
        InvestmentListResponse result = new Gson().fromJson(json, InvestmentListResponse.class);
        return result;
    }

    @Override
    public MessageResponse Transferdebtconfirm(String bid, String iid, String quantity, String amount) {
        // This overload uses GET with bare keys and takes quantity before amount. The
        // five-argument overload below posts and takes amount before quantity, so moving a caller
        // between them means reordering its arguments.
        Map<String, Object> params = new HashMap<>();
        params.put("bid", bid);
        params.put("iid", iid);
        params.put("quantity", quantity);
        params.put("amount", amount);
        String json = get("/Transferdebtconfirm", params);
        MessageResponse result = new Gson().fromJson(json, MessageResponse.class);
        return result;
    }

    @Override
    public InvestmentRecordResponse getInvestmentRecord2(int id, int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("page", page);
        String json = get("/BuyRecordList", params);
        // Paged purchase records for one item id.
        return new Gson().fromJson(json, InvestmentRecordResponse.class);
    }

    @Override
    public MyOrderListResponse getMyOrder(int integralItem, int page) {
        Map<String, Object> params = new HashMap<>();
        // GET of the order list, with the page number as the only value sent.
        params.put("page", page);
        String json = get("/MallOrderList", params);
        return new Gson().fromJson(json, MyOrderListResponse.class);
    }

    @Override
    public MessageResponse Transferdebtconfirm(String bid, String iid, String amount, String quantity, String tradePassword) {
        Map<String, Object> params = new HashMap<>();
//        bid	是	int	转换前的项目id
//        iid	是	int	我的投资记录id
        params.put("bid", bid);
        // bid and iid go both into the form body and onto the path. They are joined by plain
        // string concatenation with no encoding step, so bid "12" and iid "7" give
        // "/Transferdebtconfirm?bid=12&iid=7".
        params.put("iid", iid);
        params.put("DebtBorrowForm[amount]", amount);
        params.put("DebtBorrowForm[quantity]", quantity);
        params.put("DebtBorrowForm[trade_password]", tradePassword);
        String json = post("/Transferdebtconfirm"+"?bid="+bid+"&iid="+iid, params);
        MessageResponse result = new Gson().fromJson(json, MessageResponse.class);
        return result;
    }

    @Override
    public MessageResponse CancelCreditorRightTransfer(String id, String tradePassword) {
        Map<String, Object> params = new HashMap<>();
        // Cancels a transfer using CancelCreditorRightTransfer[...] keys for the id and trade
        // password.
        params.put("CancelCreditorRightTransfer[id]", id);
        params.put("CancelCreditorRightTransfer[trade_password]", tradePassword);
        String json = post("/CancelCreditorRightTransfer", params);
        MessageResponse result = new Gson().fromJson(json, MessageResponse.class);
        return result;
    }

    @Override
    public InvestmentListResponse investing2(int tag, int pageIndex) {
        // Same type, page and failure handling as investing, but it reads /MyCreditorRight.
        Map<String, Object> params = new HashMap<>();
        params.put("type", tag);
        params.put("page", pageIndex);
        String json = get("/MyCreditorRight", params);
        HttpBaseResponse baseResp = new Gson().fromJson(json,
                HttpBaseResponse.class);
        if (baseResp.code % 10 != 0) {
            InvestmentListResponse fail = new InvestmentListResponse();
            fail.code = baseResp.code;
            fail.msg = baseResp.msg;
            return fail;
        }
        InvestmentListResponse result = new Gson().fromJson(json, InvestmentListResponse.class);
        return result;
    }

    @Override
    public AssetsAccountResponse getAssetsAccount() {
        // Posts a null map rather than an empty one. The raw reply is logged before it is bound to
        // AssetsAccountResponse.
        String json = post("/newAccountInfo",null);
        Log.e("taohaili",json);
        return new Gson().fromJson(json, AssetsAccountResponse.class);
    }

    @Override
    public InvestmentListResponse Mymessages(int pageIndex,int isRead) {
        // The page size is fixed at 15. An isRead of -1 leaves is_read out so every message is
        // requested; any other value, such as 0 or 1, is sent as the filter.
        Map<String, Object> params = new HashMap<>();
        params.put("page", pageIndex);
        params.put("pageSize", 15);
        if(isRead!=-1){
            params.put("is_read", isRead);
        }
        String json = get("/Mymessages", params);
        Log.e("taohaili",json);
        // Messages are bound to InvestmentListResponse, the same list type the investment screens
        // use, after the raw reply is logged.
        InvestmentListResponse result = new Gson().fromJson(json, InvestmentListResponse.class);
        return result;
    }

    @Override
    public MessageResponse Mymessagesread(String id) {
        Map<String, Object> params = new HashMap<>();
        // Marks one message read by id over GET and reads the reply as MessageResponse.
        params.put("id", id);
        String json = get("/Mymessagesread", params);
        MessageResponse result = new Gson().fromJson(json, MessageResponse.class);
        return result;
    }

    @Override
    public HttpBaseResponse postIntegralExchangeResult(int id, int num) {
        // Points-shop exchange posts the goods id and quantity as Integers.
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("num", num);
        String json = post("/Pointshopcash", params);
        return new Gson().fromJson(json, HttpBaseResponse.class);
    }

    @Override
    public MallGoodsDetailResponse getIntegralMallGoodsDetail(int goodId) {
        Map<String, Object> params = new HashMap<>();
        // Points goods detail by id over GET.
        params.put("id", goodId);
        String json = get("/Pointshopdetails", params);
        return new Gson().fromJson(json, MallGoodsDetailResponse.class);
    }

    @Override
    public InteExchangeRecordResponse getIntegralExchageRecord(int pageIndex, int condition, int status) {
        // condition goes under cate and status under status, next to the page.
        Map<String, Object> params = new HashMap<>();
        params.put("page", pageIndex);
        params.put("cate", condition);
        params.put("status", status);
        String json = get("/Pointshoplog", params);
        return new Gson().fromJson(json, InteExchangeRecordResponse.class);
    }

    @Override
    public AddressListResponse getAddressListResponse(int page) {
        // Paged GET of saved addresses.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        String json = get("/Addresslist", params);

        return new Gson().fromJson(json, AddressListResponse.class);
    }

    @Override
    public HttpBaseResponse requestAddressSave(String type, int id, String shName,
                                               String areaId, String area_detail, String adder,
                                               String phone, String is_default) {

        // The body map is filled for every type. The del branch sends only type and id in the
        // path, and only add and update post this map.
        Map<String, Object> params = new HashMap<>();
        params.put("consignee", shName);
        params.put("area_id", areaId);
        params.put("area_detail", area_detail);
        params.put("detail_addr", adder);
        params.put("mobile_phone", phone);
        params.put("is_default", is_default);
        // A fixed zip_code literal goes with every add and update, whatever the address.
        params.put("zip_code", "000000");

        // type is matched with "del".equals(type), so a null type falls through every branch and
        // returns null, as does any unknown value such as "edit".
        if ("del".equals(type)) {//删除
            String json = get("/Addresssave?type=" + type + "&id=" + id, null);
            return new Gson().fromJson(json, HttpBaseResponse.class);
        } else if ("add".equals(type)) {//新增
            // add carries type in the path but no id, since the record does not exist yet.
            String json1 = post("/Addresssave?type=" + type, params);
            return new Gson().fromJson(json1, HttpBaseResponse.class);
        } else if ("update".equals(type)) {//修改
            // update carries both type and id in the path, with the fields in the body.
            String json2 = post("/Addresssave?type=" + type + "&id=" + id, params);
            return new Gson().fromJson(json2, HttpBaseResponse.class);
        } else {
            // Callers must null-check the return, because an unrecognised type yields null instead
            // of a response object.
            return null;
        }
    }

    @Override
    public CityListResponse getAddressCity(int id) {
        // Same reshaping into a single-page CityListResponse as getCityList, but read from
        // /Addressarea.
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        String json = get("/Addressarea", params);

        Cityex result1 = new Gson().fromJson(json, Cityex.class);
        CityListResponse result = new CityListResponse();
        result.code=result1.code;
        result.msg=result1.msg;
        result.result = new CityListResult();
        result.result.list = result1.result;
        result.result.pagecount = 1;
        result.result.page = 1;

        return result;
    }
    //红包列表
    @Override
    public InvestmentListResponse Mygifts(int flag) {
        // The flag is sent under flag over GET. The flat gift list is then wrapped into the paged
        // InvestmentListResponse shape, and the raw reply is logged.
        Map<String, Object> params = new HashMap<>();
        params.put("flag", flag);
        String json = get("/GiftsList", params);
        Log.e("taohaili","红包："+json);
        GiftListResponse result2=new Gson().fromJson(json,GiftListResponse.class);
        // A missing list is replaced with an empty one, so the count below becomes 0 instead of
        // throwing NullPointerException on size().
        if(result2.result==null){
            result2.result=new ArrayList<>();
        }
        InvestmentListResponse result=new InvestmentListResponse();
        result.msg =result2.msg;
        result.code=result2.code;
        result.result=new InvestmentListResult();
        result.result.list=result2.result;
        result.result.pagecount=1;
        // count is the list size and the list is marked page 1 of 1; for example, three gifts give
        // count 3, page 1, pagecount 1.
        result.result.count=result2.result.size();
        result.result.page=1;
        return result;
    }

    @Override
    public PrizeRecordList getPrizeRecord(int page) {
        // Paged lottery log fetched by GET.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        String json = get("/LotteryLog", params);
        return new Gson().fromJson(json, PrizeRecordList.class);
    }

    @Override
    public MessageListResponse Myhistorygifts(int pageIndex) {
        // Historical gifts are bound to MessageListResponse with no failure check, unlike
        // noticeList, which uses the same type.
        Map<String, Object> params = new HashMap<>();
        params.put("page", pageIndex);
        String json = get("/Myhistorygifts", params);
        MessageListResponse result=new Gson().fromJson(json,MessageListResponse.class);
        return result;
    }



    @Override
    public InvestSucceedResponse buyMallGoods(int id, int num,
                                              String tradePassword, List gifts,
                                              String addressId) {
        // addressId is sent as text while id and num are Integers. The gift list object goes under
        // MallOrder[gift] as-is, the same as in jadeinvestByPost.
        Map<String, Object> params = new HashMap<>();
        params.put("MallOrder[id]", id);
        params.put("MallOrder[address_id]", addressId);
        params.put("MallOrder[num]", num);
        params.put("MallOrder[trade_password]", tradePassword);
        params.put("MallOrder[gift]", gifts);
        String json = post("/MallGoodBuy", params);
        return new Gson().fromJson(json, InvestSucceedResponse.class);
    }

    @Override
    public InviteRecordListEntity getInviteRecord(int page) {
        // Paged invite records fetched by GET.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        String json = get("/InviteRecord", params);

        return new Gson().fromJson(json, InviteRecordListEntity.class);
    }

    /**
     * 邀请有礼用户信息
     */
    @Override
    public RewardInfo rewardInfo() {
        // Parameterless GET of the invite-reward summary.
        String json = get("/rewardInfo", null);
        RewardInfo result = new Gson().fromJson(json, RewardInfo.class);
        return result;
    }

    @Override
    public InvestSucceedResponse sendWebData(String data) {
        // The caller's data string is posted with a fixed Integer channel_type of 1, and the reply
        // is bound to InvestSucceedResponse.
        Map<String, Object> params = new HashMap<>();
        params.put("data", data);
        params.put("channel_type",1);
        String json = post("/channeltype", params);
        InvestSucceedResponse result = new Gson().fromJson(json, InvestSucceedResponse.class);
        return result;
    }

    @Override
    public String topupAfter() {

        // Makes no request and returns a fixed address string, so every call yields the same
        // value.
        return "https://www.lender.example/recharge/llpaynotify";
    }
}
