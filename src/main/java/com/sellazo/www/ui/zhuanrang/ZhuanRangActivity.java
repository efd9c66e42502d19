/*
 * Detail screen for one transfer item whose id arrives in the intent. Each onResume first styles
 * the buy button from the current login state, then initdata loads DebtJadeInfo into the text
 * fields and the circular progress bar. The response's enable_buy flag is stored and btnState is
 * run again, so the button reflects both login and the server flag. The header's right area opens
 * ChengJiaoActivity with the same id. The buy button opens GouMaiActivity, or LoginActivity when
 * no password is stored.
 */
package com.sellazo.www.ui.zhuanrang;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sellazo.www.LoginActivity;
import com.sellazo.www.R;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.base.file.BaseConfiguration;
import com.sellazo.www.base.network.BasicAsyncTask;
import com.sellazo.www.entity.response.DebtJadeInfo;
import com.sellazo.www.network.UserProvider;
import com.sellazo.www.widget.CircularProgressBar;

/**
 * 转让详情
 */

public class ZhuanRangActivity extends BaseActivity implements View.OnClickListener {

    private TextView available_mount;
    private TextView title, apr_tv, tv_tianshu, tv_bili,   zongjiner, shengyujiner,  yuandanjia,  zhuanrangdanjia,   yuannianlirunlv,  daixiaodaoqiri, invest_btn;

    private CircularProgressBar myprogressbar;

    private boolean isDestory = false;
    // 获取页面的ID
    private String id = "";

    private UserProvider userProvider;

    /**
     * Holds the server flag; only "1" enables buying. Until the first load completes, logged-in
     * users see the disabled style.
     */
    private String enable_buy = "0";
    /**
     * True only for the first initdata call; later reloads pass an empty message instead of the
     * loading text.
     */
    private boolean isLoad = true;

    @Override
    public void initView() {

        setContentView(R.layout.activity_zhuanrang);

        title = (TextView) findViewById(R.id.title);
        apr_tv = (TextView) findViewById(R.id.apr_tv);
        tv_tianshu = (TextView) findViewById(R.id.tv_tianshu);
        tv_bili = (TextView) findViewById(R.id.tv_bili);
       available_mount = (TextView) findViewById(R.id.available_mount);

        myprogressbar = (CircularProgressBar) findViewById(R.id.myprogressbar);

        zongjiner = (TextView) findViewById(R.id.zongjiner);
        shengyujiner = (TextView) findViewById(R.id.shengyujiner);
        yuandanjia = (TextView) findViewById(R.id.yuandanjia);
        zhuanrangdanjia = (TextView) findViewById(R.id.zhuanrangdanjia);
        yuannianlirunlv = (TextView) findViewById(R.id.yuannianlirunlv);
        daixiaodaoqiri = (TextView) findViewById(R.id.daixiaodaoqiri);

        findViewById(R.id.header_right_ll).setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getStringExtra("id");
        }
        findViewById(R.id.header_back).setOnClickListener(this);

        userProvider = new UserProvider(this);
        invest_btn = (TextView) findViewById(R.id.invest_btn);
        invest_btn.setOnClickListener(this);
        invest_btn.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onResume() {
        super.onResume();

        btnState();

        initdata();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestory = true;
    }

    @SuppressLint("StaticFieldLeak")
    public void initdata() {


        // handler() fetches the item by id, and requestSucceed fills the views unless the screen
        // has already been destroyed.
        BasicAsyncTask<DebtJadeInfo> basicAsyncTask = new BasicAsyncTask<DebtJadeInfo>(this, isLoad ? "正在加载数据" : "") {

            @Override
            public DebtJadeInfo handler() {
                return userProvider.DebtJadeInfo(id);
            }

            @Override
            public void requestSucceed(DebtJadeInfo result) {

                if (!isDestory) {

                    title.setText(result.result.title);
                    apr_tv.setText(result.result.pending_apr);
                    tv_tianshu.setText("剩余天数\t\t" + result.result.days_to_repay + "天");
                    tv_bili.setText("折让比例\t\t" + result.result.discount_rate + "%");
                    available_mount.setText(result.result.percent + "%");

                    // The same percent string shown as text above is parsed as a float to drive
                    // the progress bar.
                    myprogressbar.init(Float.parseFloat(result.result.percent));

                    zongjiner.setText(result.result.amount);
                    shengyujiner.setText(result.result.available);
                    yuandanjia.setText(result.result.price);
                    zhuanrangdanjia.setText(result.result.debt_price);
                    yuannianlirunlv.setText(result.result.jade_apr + "%");
                    daixiaodaoqiri.setText(result.result.repay_time);

                    // Storing the flag before calling btnState lets the button switch from the
                    // pre-load style to the one the server allows.
                    enable_buy = result.result.enable_buy;
                    btnState();

                }
            }
        };
        basicAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Cleared right after the task is started, not when it finishes, so a second resume uses
        // the empty message even if the first load is still running.
        isLoad = false;
    }

    private void btnState() {
        // Three cases. Logged in with enable_buy "1" gives the normal style and this screen's
        // listener. Logged in with any other value gives the grey style and a listener that
        // ignores taps. Logged out always gives the normal style, so a tap leads to login.
        if (!TextUtils.isEmpty(new BaseConfiguration(getApplicationContext()).get("userPassword"))) {
            invest_btn.setText("立即购买");
            if (enable_buy.equals("1")) {
                invest_btn.setBackgroundResource(R.drawable.shape_state_selector4);
                invest_btn.setOnClickListener(this);
            } else {
                invest_btn.setBackgroundResource(R.drawable.shape_state_selector7);
                // Swapping in an empty listener keeps the view clickable but stops taps reaching
                // onClick; the next btnState call can put this screen's listener back.
                invest_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        } else {
            invest_btn.setText("立即购买");
            invest_btn.setBackgroundResource(R.drawable.shape_state_selector4);
            invest_btn.setOnClickListener(this);
        }
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.header_right_ll:

                // Passes the item id, which ChengJiaoActivity uses for its deal query.
                Intent intent = new Intent(this, ChengJiaoActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);

                break;

            case R.id.invest_btn:

                if (TextUtils.isEmpty(new BaseConfiguration(getApplicationContext()).get("userPassword"))) {
                    Intent intent2 = new Intent(this, LoginActivity.class);
                    startActivity(intent2);
                } else {
                    // With an empty id, nothing happens, because the purchase screen could not
                    // load a quote without it.
                    if (!TextUtils.isEmpty(id)) {
                        Intent intent2 = new Intent(this, GouMaiActivity.class);
                        intent2.putExtra("id", id);
                        startActivity(intent2);
                    }
                }

                break;

        }

    }
}
