/*
 * Shows the result screen after a jade purchase. The amounts passed in the launching Intent are
 * formatted into text views, and a promotional banner is shown from a cached image URL and then
 * refreshed over the network. initView wires the views and clicks, starts getBanner, then fills
 * the amount fields. getBanner's callback stores the first banner's title and url in fields that
 * onClick reads when the banner is tapped. The banner image URL is kept in shared preferences
 * under one key, so a later visit can show the last banner before the request returns.
 */
package com.sellazo.www.ui.meetYou;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellazo.www.LoginActivity;
import com.sellazo.www.MainActivity;
import com.sellazo.www.R;
import com.sellazo.www.UIControlUtil;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.base.network.BasicAsyncTask;
import com.sellazo.www.entity.response.BannerResponse;
import com.sellazo.www.network.BLUser;
import com.sellazo.www.network.UserProvider;
import com.sellazo.www.ui.WebViewActivity;
import com.sellazo.www.ui.myAccount.jadeList.JadeListActivity;

import www.thl.com.commonbase.imageloader.ImageLoaderUtils;
import www.thl.com.utils.SharedPreferencesUtils;

public class JadeInvestSucceed extends BaseActivity implements View.OnClickListener{
	private View activity_title;
	private View header_back;
	private ImageView invest_succeed_banner;
	private Button sure_btn,buy_again_btn;
	private TextView succeed_amount_tv,gift_amount_tv,real_pay_tv,use_gift_tv;

	/**
	 * Taken from the first banner entry in getBanner. It stays null until that request succeeds,
	 * so a banner tap does nothing before then.
	 */
	private String title;
	private String url;

	private UserProvider userProvider;


	@Override
	public void initController() {
	}

	@Override
	public void initView() {
		// The layout has to be inflated first, because every lookup below searches the window's
		// decor view.
		setContentView(R.layout.jade_invest_succeed);
		userProvider = new UserProvider(this);
		header_back = getWindow().getDecorView().findViewById(R.id.header_back);
		activity_title = getWindow().getDecorView().findViewById(R.id.activity_title);
		invest_succeed_banner = (ImageView) getWindow().getDecorView().findViewById(R.id.invest_succeed_banner);
		sure_btn = (Button)getWindow().getDecorView().findViewById(R.id.sure_btn);
		buy_again_btn = (Button)getWindow().getDecorView().findViewById(R.id.buy_again_btn);
		succeed_amount_tv =(TextView)getWindow().getDecorView().findViewById(R.id.succeed_amount_tv);
		gift_amount_tv =(TextView)getWindow().getDecorView().findViewById(R.id.gift_amount_tv);
		real_pay_tv =(TextView)getWindow().getDecorView().findViewById(R.id.real_pay_tv);
		use_gift_tv =(TextView)getWindow().getDecorView().findViewById(R.id.use_gift_tv);
		// Local only: it is shown and hidden together with the gift amount, real-pay and
		// use_gift_tv views below.
		TextView textView3 = (TextView) getWindow().getDecorView().findViewById(R.id.textView3);

		header_back.setOnClickListener(this);
		sure_btn.setOnClickListener(this);
		buy_again_btn.setOnClickListener(this);
		// Shows the last saved banner at once; getBanner later replaces it only if the server
		// returns a different image URL.
		String string = SharedPreferencesUtils.getString(this, "jadeinvestsucceed_banner_url", "");
		if(!TextUtils.isEmpty(string)){
			ImageLoaderUtils.loadImage(this, invest_succeed_banner, string);
		}
		getBanner();
		// 加上判空
		String amount = getIntent().getStringExtra("amount");
		String gift_amount = getIntent().getStringExtra("gift_amount");
		String real_pay_amount = ""+getIntent().getStringExtra("real_pay_amount");

		Log.e("taohaili", "amount:" + amount);
		Log.e("taohaili", "gift_amount:" + gift_amount);
		Log.e("taohaili", "real_pay_amount:" + real_pay_amount);

		// The purchase amount must be a numeric string. A blank or missing amount leaves all
		// amount views as the layout defines them, and the gift handling is nested so it runs only
		// when an amount exists.
		if (null!=amount && !"".equals(amount.trim())){
			double mAmount = Double.valueOf(amount);
			succeed_amount_tv.setText("￥"+ UIControlUtil.formatTwoPoint(""+mAmount));

			if (null!=gift_amount && !"".equals(gift_amount.trim())) {
				double mGift_amount = Double.valueOf(gift_amount);

				// A gift of zero hides the gift amount, real-pay amount, use_gift_tv and
				// textView3. For example, gift_amount "0" parses to 0.0 and hides them, while "5"
				// shows the gift and the real paid amount.
				if (mGift_amount == 0) {
					gift_amount_tv.setVisibility(View.GONE);
					use_gift_tv.setVisibility(View.GONE);
					real_pay_tv.setVisibility(View.GONE);
					textView3.setVisibility(View.GONE);
				} else {
					gift_amount_tv.setVisibility(View.VISIBLE);
					use_gift_tv.setVisibility(View.VISIBLE);
					real_pay_tv.setVisibility(View.VISIBLE);
					textView3.setVisibility(View.VISIBLE);
					gift_amount_tv.setText(UIControlUtil.formatTwoPoint("" + mGift_amount) + "元，");
					real_pay_tv.setText("￥" + UIControlUtil.formatTwoPoint(real_pay_amount));
				}
			}
		}

	}


	/**
	 * Requests the banner list in the background and, on success, uses only the first entry for
	 * the image, the title and the click target.
	 */
	private void getBanner() {
		new BasicAsyncTask<BannerResponse>(this) {
			@Override
			public BannerResponse handler() {
				return new UserProvider(JadeInvestSucceed.this).jadeinvest();
			}

			@Override
			public void requestSucceed(BannerResponse result) {
				// Stops UI work when the activity was destroyed while the request ran.
				if (isDestroy)
					return;
				if (result.result != null && result.result.size()>=1) {			
					if(result.result !=null ){
						invest_succeed_banner.setOnClickListener(JadeInvestSucceed.this);
						activity_title.setVisibility(View.VISIBLE);
						title = result.result.get(0).title;
						url = result.result.get(0).url;
						String string = result.result.get(0).image;
						// Compares with the cached URL so the image is reloaded and saved only
						// when it changed; an unchanged image was already loaded in initView.
						if(!SharedPreferencesUtils.getString(JadeInvestSucceed.this,"jadeinvestsucceed_banner_url","").equals(string)){
							ImageLoaderUtils.loadImage(JadeInvestSucceed.this, invest_succeed_banner, string);
							SharedPreferencesUtils.saveString(JadeInvestSucceed.this, "jadeinvestsucceed_banner_url", string);
						}
						invest_succeed_banner.setVisibility(View.VISIBLE);
						activity_title.setVisibility(View.VISIBLE);
					}else{
						invest_succeed_banner.setVisibility(View.GONE);
						activity_title.setVisibility(View.GONE);
					}
				}
			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	@Override
	public void registerReceiver() {

	}

	@Override
	public void unregisterReceiver() {

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			finish();
			break;
		case R.id.sure_btn:
			// Logged-in users go to the jade list; others are sent to the login screen with a
			// toast. Both paths finish this screen, so Back does not return to it.
			if (BLUser.getInstance().isLogin()) {
				Intent intent = new Intent(this, JadeListActivity.class);
				startActivity(intent);
				finish();
			} else {
				startActivity(new Intent(this, LoginActivity.class));
				Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
				finish();
			}
			break;
		case R.id.buy_again_btn:
			Intent mIntent = new Intent(this, MainActivity.class);
			// MainActivity is started with return_main set to 2, and this screen then closes.
			mIntent.putExtra("return_main", 2);
			startActivity(mIntent);
			finish();
			break;
			case R.id.invest_succeed_banner:
				// A tap does nothing until a non-blank url has come back from getBanner.
				if(url != null && url.trim().length() !=0){
					Intent intent = new Intent(this, WebViewActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("title", title);
					startActivity(intent);
				}
				break;
		}
	}

}
