/*
 * Builds the form for adding a delivery address. bindView wires two AddAddressInput fields, the
 * detail text, the default toggle and the area row. rootViewRun fetches the address list to learn
 * how many addresses already exist, which sets the initial default state. The area comes back from
 * SelectAreaActivity through onActivityResult, which sets area_id and the shown text. onClick
 * validates the fields and posts the address, sending isDefAddress as is_default "1" or "2".
 */
package com.sellazo.www.ui.homePage.address;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sellazo.www.R;
import com.sellazo.www.base.activities.MyActivity;
import com.sellazo.www.base.network.BasicAsyncTask;
import com.sellazo.www.base.network.HttpBaseResponse;
import com.sellazo.www.entity.response.AddressListResponse;
import com.sellazo.www.network.UserProvider;
import com.sellazo.www.widget.WidgetHeader;

import www.thl.com.utils.ValidateUtil;

//添加新地址
public class AddNewAddressActivity extends MyActivity implements View.OnClickListener {
    // 文本框, 手机号码框 ，地区选择，确定按钮， 详细地址
    private View layName, layPhoneNum, llDistrict;
    private TextView btnSave, tvDistrict;
    private EditText etDetailAddress;
    private View rlSetDefAddress;//设置默认
    private View defAddressIcon;//默认图标
    // 左边文本
    private static final String[] strName = {"收  件  人：", "请输入收件人姓名"};
    private static final String[] strPhoneNum = {"手机号码：", "请输入收件人手机号码"};

    private AddAddressInput inputName, inputPhoneNum;
    /**
     * Stays 0 until the list request succeeds; while it is below 1, the default toggle can only be
     * switched on.
     */
    private int address_count = 0;
    /**
     * Drives both the check icon and the is_default value sent on save.
     */
    private boolean isDefAddress=false;
    //地区
    private String area_id;
    //收货人
    private String consignee;
    //手机号
    private String mobile_phone;
    //默认 1.否 2.是
    private String is_default;
    //详细地址
    private String detail_addr;
    //地区
    private String area_detail;
    private UserProvider userProvider;

    @Override
    public String getRootViewName() {
        return "添加地址";
    }

    @Override
    public int getRootViewResId() {
        return R.layout.activity_add_new_address;
    }

    @Override
    public View getRootView() {
        return getWindow().getDecorView();
    }

    @Override
    public void bindView() {
        new WidgetHeader().init(this, getRootView(), "添加地址", true);
        layName = findViewById(R.id.input_name);
        layPhoneNum = findViewById(R.id.input_phone_num);

        btnSave = (TextView) findViewById(R.id.save_btn);
        etDetailAddress = (EditText) findViewById(R.id.detail_address_et);
        //是否默认地址
        rlSetDefAddress = findViewById(R.id.default_address_rl);
        defAddressIcon = findViewById(R.id.check_icon);
        rlSetDefAddress.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        llDistrict = findViewById(R.id.district_ll);
        tvDistrict = (TextView) findViewById(R.id.district_tv);
        llDistrict.setOnClickListener(this);

        inputName = new AddAddressInput(layName, strName);
        inputPhoneNum = new AddAddressInput(layPhoneNum, strPhoneNum);
        // Phone keypad plus an 11-character cap on the phone field.
        inputPhoneNum.setInputType(InputType.TYPE_CLASS_PHONE);
        inputPhoneNum.setInputLength(11);

    }

    @Override
    public void initView() {
        userProvider = new UserProvider(this);
    }

    @Override
    public void rootViewRun() {
        // Reads result.result.count in the background task; a null result leaves address_count at
        // 0 and the icon unchanged.
        new BasicAsyncTask<AddressListResponse>(this) {
            @Override
            public AddressListResponse handler() {
                return userProvider.getAddressListResponse(1);
            }

            @Override
            public void requestSucceed(AddressListResponse result) {
                if (result != null) {
                    address_count = result.result.count;
                    // With no saved address yet, the new one is preselected as default.
                    if (address_count < 1) {
                        isDefAddress=true;
                        defAddressIcon.setBackgroundResource(R.drawable.integral_mall_check);//尚无地址时默认选中
                    } else {
                        isDefAddress=false;
                        defAddressIcon.setBackgroundResource(R.drawable.shape_add_address_default_circle);
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.default_address_rl://默认地址
                // With no existing address, a tap re-selects the default and shows a toast;
                // otherwise the tap flips the toggle and its icon.
                if (address_count < 1) {//地址数量小于1,直接默认
                    defAddressIcon.setBackgroundResource(R.drawable.integral_mall_check);//当前地址
                    isDefAddress=true;
                    Toast.makeText(getApplicationContext(), "唯一地址只能设为默认。", Toast.LENGTH_SHORT).show();
                } else {
                    if(isDefAddress){
                        defAddressIcon.setBackgroundResource(R.drawable.shape_add_address_default_circle);
                        isDefAddress=false;
                    }else{
                        defAddressIcon.setBackgroundResource(R.drawable.integral_mall_check);
                        isDefAddress=true;
                    }
                }
                break;
            case R.id.save_btn://保存
                consignee = inputName.getInputText();
                mobile_phone = inputPhoneNum.getInputText();
                detail_addr = etDetailAddress.getText().toString();
                // The area is read back from the label text, so the check below can compare it
                // with the placeholder.
                area_detail = tvDistrict.getText().toString();
                //1 为不默认，2 为默认地址
                is_default = "1";
                if(isDefAddress){
                    is_default="2";
                }
                if (TextUtils.isEmpty(consignee)) {
                    Toast.makeText(getApplicationContext(), "收件人不可为空白。", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mobile_phone)) {
                    Toast.makeText(getApplicationContext(), "手机号不可为空白。", Toast.LENGTH_SHORT).show();
                } else if (!ValidateUtil.isMobileSimple(mobile_phone)) {
                    Toast.makeText(getApplicationContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                } else if ("请选择所在地区".equals(area_detail)) {
                    Toast.makeText(getApplicationContext(), "请选择所在地区。", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(detail_addr)) {
                    Toast.makeText(getApplicationContext(), "详细地址不可为空白。", Toast.LENGTH_SHORT).show();
                } else {
                    // The debounce runs only after validation passes, so failed validations don't
                    // start the 3-second window.
                    if (Tools.isFastDoubleClick()) {//防抖处理
                        Toast.makeText(this, "网速稍慢,正在加载页面,请勿重复点击", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    new BasicAsyncTask<HttpBaseResponse>(this, "正在添加地址") {
                        @Override
                        public HttpBaseResponse handler() {
                            // Sends "add" with id 0, along with area_id from the area picker.
                            return userProvider.requestAddressSave("add", 0, consignee, area_id,
                                    area_detail, detail_addr, mobile_phone, is_default);
                        }
                        @Override
                        public void requestSucceed(HttpBaseResponse result) {
                            if (result != null) {
                                // Only code 200 closes the screen and shows success; other codes
                                // leave the form open.
                                if (result.code == 200) {
                                    finish();
                                    Toast.makeText(AddNewAddressActivity.this.getApplicationContext(), "地址添加成功。", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                break;
            case R.id.district_ll://省获取
                Intent intent =new Intent(this,SelectAreaActivity.class);
                // Request code 100; onActivityResult checks only resultCode.
                startActivityForResult(intent,100);
                break;
        }
    }

    public static class Tools {

        /**
         * Static and public, so the window is shared by every caller in the process.
         */
        public static long lastClickTime;

        /**
         * Returns true within 3000 ms of the last accepted call, and rejected calls don't move
         * lastClickTime. For example, after a call is accepted at 10,000, calls at 11,500 and
         * 12,900 are rejected and one at 13,000 is accepted.
         */
        public static boolean isFastDoubleClick() {
            long time = System.currentTimeMillis();
            if (time - lastClickTime < 3000) {
                return true;
            }
            lastClickTime = time;
            return false;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1000 marks an area returned by the selection screen.
        if (resultCode == 1000) {
            String provinceName = data.getStringExtra("provinceName");
            String cityName = data.getStringExtra("cityName");
            String districtName = data.getStringExtra("districtName");
            area_id = data.getStringExtra("quid");
            // When province and city names are equal, only two parts are shown; for example, "A",
            // "A", "B" becomes "A B".
            if (provinceName.equals(cityName)) {
                tvDistrict.setText(provinceName + " " + districtName);
            } else {
                tvDistrict.setText(provinceName + " " + cityName + " " + districtName);
            }
            // Switches from the placeholder's color to normal text color once an area is set.
            tvDistrict.setTextColor(Color.parseColor("#333333"));
        }
    }
}
