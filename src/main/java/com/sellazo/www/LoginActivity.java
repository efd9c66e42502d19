/*
 * Signs the user in with a name and a password of at least six characters, and links to the
 * register and forgotten-password screens. onCreate logs out any current user first; rootViewRun
 * then fills in the last saved user name, shows the cached login banner and refreshes it from the
 * server. A login click checks the fields, runs userProvider.login on a BasicAsyncTask, and on
 * success saves the user name, the AES-encrypted password and any saved gesture password to
 * BaseConfiguration before closing the screen. userProvider is created in bindView and must exist
 * before a login click.
 */
package com.sellazo.www;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellazo.www.base.activities.MyActivity;
import com.sellazo.www.base.file.BaseConfiguration;
import com.sellazo.www.base.network.BasicAsyncTask;
import com.sellazo.www.base.network.HttpBaseResponse;
import com.sellazo.www.entity.dataEntity.BannerEntity;
import com.sellazo.www.entity.response.BannerResponse;
import com.sellazo.www.network.BLUser;
import com.sellazo.www.network.UserProvider;
import com.sellazo.www.ui.WebViewActivity;
import com.sellazo.www.ui.homePage.register.ForgotLoginwordActivity;
import com.sellazo.www.ui.homePage.register.RegisterActivity;
import com.sellazo.www.widget.DelAllEditText;

import java.io.Serializable;

import www.thl.com.commonbase.imageloader.ImageLoaderUtils;
import www.thl.com.utils.AESEncryptor;
import www.thl.com.utils.SharedPreferencesUtils;
import www.thl.com.utils.ToastUtils;

public class LoginActivity extends MyActivity implements View.OnClickListener{
    private View header_back;
    private TextView wangjimima;
    private TextView register;
    private DelAllEditText username;
    private EditText password;
    private TextView login;
    private ImageView banner_iv;

    private UserProvider userProvider;
    /**
     * Set from the selectAccount extra. MainActivity passes 333 when its account tab is tapped
     * while logged out, and only that value sends a successful login back to MainActivity's
     * account tab.
     */
    private int selectAccount = 0;

    /**
     * 返回主页
     */
    private void checkLoginOverdue()
    {
        // Both the header back button and the system back key come here, so leaving this screen
        // opens MainActivity instead of popping the stack; this activity is not finished here.
        Intent personal_Intent = new Intent(LoginActivity.this, MainActivity.class);
        startActivity(personal_Intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Clearing the session before the form appears makes BLUser.isLogin() report false until a
        // new login succeeds.
        BLUser.getInstance().logout();//先登出

    }

    @Override
    public void initView()
    {
        // Defaults to 0 when the extra is absent, and then a successful login simply calls
        // finish().
        selectAccount=getIntent().getIntExtra("selectAccount",0);
        header_back=findViewById(R.id.header_back);
        register=(TextView) findViewById(R.id.register);
        register.setOnClickListener(this);
        // DelAllEditText wraps the username field view; the rest of this class reads and writes
        // the text through its etText.
        username=new DelAllEditText(findViewById(R.id.edittext_username));
        password=(EditText) findViewById(R.id.edittext_password);
        banner_iv = (ImageView)findViewById(R.id.banner_iv);
        header_back.setOnClickListener(this);
        login=(TextView) findViewById(R.id.login);
        login.setOnClickListener(this);
        wangjimima=(TextView) findViewById(R.id.wangjimima);
        wangjimima.setOnClickListener(this);

        findViewById(R.id.header_back).setOnClickListener(this);

    }

    public View getRootView()
    {
        return getWindow().getDecorView();
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.register:
                // Request code 100 pairs with onActivityResult: if the register screen returns
                // result 100, this login screen finishes too.
                Intent register=new Intent(this,RegisterActivity.class);
                startActivityForResult(register, 100);
                break;
            case R.id.wangjimima:
                Intent wangjimima=new Intent(this,ForgotLoginwordActivity.class);
                startActivity(wangjimima);
                break;
            case R.id.login:
                // The checks run in order and stop at the first failure: empty name, empty
                // password, then a password under six characters. For example "12345" (length 5)
                // is rejected while "123456" passes.
                final String tempPhone = username.etText.getText().toString(); //账户名
                if (TextUtils.isEmpty(tempPhone)) {
                    Toast.makeText(getApplicationContext(), "用户名不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                final String tempPassword = password.getText().toString(); //密码

                if (TextUtils.isEmpty(tempPassword)) {
                    Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (tempPassword.length()<6){
                    ToastUtils.showShort("登录密码不能小于6位");
                    return;
                }
                // The button is disabled and restyled while the request runs so a second tap
                // cannot start a parallel login; finshed restores both.
                login.setEnabled(false);
                login.setBackgroundResource(R.drawable.shape_fangchong);
                new BasicAsyncTask<Serializable>(this,"正在登录") {


                    @Override
                    public Serializable handler() {
                        HttpBaseResponse response = userProvider.login(tempPhone, tempPassword);
                        // Only a response code divisible by ten sets UserLogin to true, e.g. 200 %
                        // 10 == 0 sets it while 201 does not; the response is returned either way
                        // for BasicAsyncTask to pass on.
                        if(response.code%10 == 0)
                        {
                            new BaseConfiguration(LoginActivity.this).put("UserLogin","true");
                        }
                        return response;
                    }

                    @Override
                    protected void finshed(Serializable obj) {
                        login.setEnabled(true);
                        login.setBackgroundResource(R.drawable.shape_state_selector2);

                    }

                    @Override
                    public void requestSucceed(final Serializable response) {

                        // When the same name logs in again, the gesture password kept under
                        // Save_GesturePassword is copied back to gesturePassword; a different name
                        // leaves gesturePassword as it is.
                        String saveUserName=new BaseConfiguration(getApplicationContext()).get("userName");
                        if(!TextUtils.isEmpty(saveUserName)){
                            if(saveUserName.equals(username.etText.getText().toString()))
                            {
                                String saveGesture=new BaseConfiguration(getApplicationContext()).get("Save_GesturePassword");
                                if(!TextUtils.isEmpty(saveGesture))
                                {
                                    new BaseConfiguration(getApplicationContext()).put("gesturePassword",saveGesture);
                                }
                            }
                        }

                        // The name and password are read again from the fields at this point, not
                        // taken from the values captured when the button was clicked.
                        new BaseConfiguration(getApplicationContext()).put("userName",username.etText.getText().toString());

                        // The password is stored under userPassword after AESEncryptor.encrypt,
                        // with the package name as its first argument.
                        String encrypt= AESEncryptor.encrypt(getPackageName(), password.getText().toString());
                        new BaseConfiguration(getApplicationContext()).put("userPassword",encrypt);

                        Toast.makeText(LoginActivity.this,"登录成功",Toast.LENGTH_SHORT).show();
                        // Result code 200 goes to any caller that started this screen for a
                        // result.
                        setResult(200);

                        //登陆成功
                        if(selectAccount!=333) {
                        } else {
                            // Runs only when the screen was opened from MainActivity's account tab
                            // (333). return_main 3 makes MainActivity.onNewIntent select the
                            // account tab now that the user is logged in.
                            Intent intent=new Intent(LoginActivity.this, MainActivity.class);
                            intent.putExtra("return_main", 3);
                            startActivity(intent);
                        }
                        // The screen closes after every successful login, whichever branch ran.
                        finish();
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            case R.id.header_back:
                checkLoginOverdue();

                break;
        }
    }


    @Override
    public void onBackPressed()
    {
        checkLoginOverdue();
    }

    @Override
    public void bindView()
    {
        this.userProvider=new UserProvider(LoginActivity.this);

    }

    @Override
    public void rootViewRun()
    {
        String saveUserName=new BaseConfiguration(getApplicationContext()).get("userName");
        if(!TextUtils.isEmpty(saveUserName))
        {
            username.etText.setText(saveUserName);
            // Puts the cursor after the prefilled name so typing continues at its end.
            username.etText.setSelection(username.etText.getText().toString().length());
        }

        // The banner URL cached by getBannerMsg is shown at once, before the network refresh
        // finishes; with no cached URL nothing is loaded.
        String loginbanner_url = SharedPreferencesUtils.getString(LoginActivity.this,"login_banner_url","");  //图片链接
        if(!TextUtils.isEmpty(loginbanner_url))
        {
            ImageLoaderUtils.loadImage(LoginActivity.this,banner_iv,loginbanner_url);
        }
        getBannerMsg();
    }

    @Override
    public String getRootViewName()
    {
        return "登录";
    }

    @Override
    public int getRootViewResId()
    {
        return R.layout.activity_login;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result of 100 for request 100 (the register button) closes this screen; other
        // results leave it open.
        if(requestCode==100&&resultCode==100){
            finish();
        }
    }

    private void getBannerMsg()
    {
        new BasicAsyncTask<BannerResponse>(this)
        {
            @Override
            public BannerResponse handler()
            {
                return new UserProvider(LoginActivity.this).loginbanner();
            }

            @Override
            public void requestSucceed(final BannerResponse response)
            {
                // Skips all UI work if isDestroy was set while the request ran.
                if(isDestroy)
                {
                    return;
                }

                // Only the first banner of the list is used. A null or empty list leaves whatever
                // rootViewRun already showed.
                if(response.result == null || response.result.size() < 1 )
                {
                    return;
                }

                if(banner_iv != null && response.result.get(0) != null)
                {
                    final BannerEntity bannerEntity = response.result.get(0);
                    final String loginbanner_url = bannerEntity.image;
                    Log.e("taohaili","banner:"+loginbanner_url);
                    banner_iv.setVisibility(View.VISIBLE);
                    // The image is reloaded and the cache updated only when the URL differs from
                    // the cached one, which rootViewRun has already displayed.
                    if(!SharedPreferencesUtils.getString(LoginActivity.this,"login_banner_url","").equals(loginbanner_url))
                    {
                        ImageLoaderUtils.loadImage(LoginActivity.this,banner_iv,loginbanner_url);
                        SharedPreferencesUtils.saveString(LoginActivity.this,"login_banner_url",loginbanner_url);
                    }
                    // The banner becomes clickable only when both url and title are present, and a
                    // click then opens them in WebViewActivity.
                    if(!TextUtils.isEmpty(bannerEntity.url) && !TextUtils.isEmpty(bannerEntity.title))
                    {
                        banner_iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                                intent.putExtra("url", bannerEntity.url);
                                intent.putExtra("title", bannerEntity.title);
                                startActivity(intent);
                            }
                        });
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
