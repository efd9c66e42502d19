/*
 * Edit screen for an existing delivery address. initView fills the form from an AddressEntity
 * passed as the serializable "data" extra. onClick checks the fields and sends them with
 * userProvider.requestAddressSave("update", ...) on a background task. The district row opens
 * SelectAreaActivity, and onActivityResult writes the chosen region back into tvDistrict and
 * area_id. The default-address state is shared across these methods through isDefAddress,
 * isSetDefAddress and is_default.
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
import com.sellazo.www.entity.dataEntity.AddressEntity;
import com.sellazo.www.network.UserProvider;
import com.sellazo.www.widget.WidgetHeader;

import www.thl.com.utils.ValidateUtil;

public class UpdateAddressActivity extends MyActivity implements View.OnClickListener {

    private View layName, layPhoneNum, llDistrict, defAddressIcon, rlSetDefAddress;

    private EditText etDetailAddress;

    private TextView tvDistrict;

    private TextView btnSave;

    private AddAddressInput inputName,inputPhoneNum;

    /**
     * True only when the loaded address was already the default; in this code only initView sets
     * it.
     */
    private boolean isDefAddress = false;

    /**
     * Checkbox state that onClick turns into is_default when saving; the default-row click handler
     * toggles it.
     */
    private boolean isSetDefAddress = false;
    private UserProvider userProvider;

    /**
     * Stays 0 when the passed entity has no id, and is sent as the record id on save.
     */
    private int id;
    private String consignee;// 收件人 姓名
    private String mobile_phone;// 手机号码
    private String detail_addr;// 详细地址
    /**
     * "2" marks a default address and "1" a normal one, as the branches in initView and onClick
     * show.
     */
    private String is_default = "1";
    private String area_id;// 区域
    private String area_detail;// 地区的详细

    /**
     * Each pair is a label and a hint, handed to AddAddressInput.
     */
    private static final String[] strName = new String[] {"收  件  人：", "请输入收件人姓名"};
    private static final String[] strPhoneNum = new String[] {"手机号码：", "请输入收件人手机号码"};


    @Override
    public void bindView() {

        WidgetHeader widgetHeader = new WidgetHeader();
        widgetHeader.init(this, getRootView(),"编辑地址", true);

        layName = findViewById(R.id.input_name);
        layPhoneNum = findViewById(R.id.input_phone_num);

        btnSave = (TextView) findViewById(R.id.save_btn);

        etDetailAddress = (EditText) findViewById(R.id.detail_address_et);
        rlSetDefAddress = findViewById(R.id.default_address_rl);
        defAddressIcon = findViewById(R.id.check_icon);

        rlSetDefAddress.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        llDistrict = findViewById(R.id.district_ll);
        tvDistrict = (TextView) findViewById(R.id.district_tv);
        llDistrict.setOnClickListener(this);

        inputName = new AddAddressInput(layName, strName);
        inputPhoneNum = new AddAddressInput(layPhoneNum, strPhoneNum);

        // Phone entry gets a phone keypad and is capped at 11 characters.
        inputPhoneNum.setInputType(InputType.TYPE_CLASS_PHONE);
        inputPhoneNum.setInputLength(11);
    }

    @Override
    public void initView() {

        userProvider = new UserProvider(this);

        if (getIntent().getSerializableExtra("data") != null) {
            AddressEntity data = (AddressEntity) getIntent().getSerializableExtra("data");
            // Integer.parseInt throws NumberFormatException if the id string is not numeric.
            if(data.id!=null){
                id = Integer.parseInt(data.id);
            }
            if (data.consignee != null) {
                inputName.setInputText(data.consignee);
            }
            if (data.mobile_phone != null) {
                inputPhoneNum.setInputText(data.mobile_phone);
            }
            if (data.area_detail != null) {
                tvDistrict.setText(data.area_detail);
                // Dark text marks the label as a real region rather than the grey prompt.
                tvDistrict.setTextColor(Color.parseColor("#333333"));
            }
            if (data.detail_addr != null) {
                etDetailAddress.setText(data.detail_addr);
            }
            if (data.area_id != null) {
                area_id = data.area_id;
            }
            if (data.is_default != null) {
                // A default address sets both flags, so the default-row handler refuses to clear
                // it.
                if ("2".equals(data.is_default)) {
                    defAddressIcon.setBackgroundResource(R.drawable.integral_mall_check);
                    isDefAddress = true;
                    isSetDefAddress = true;
                    is_default = "2";
                } else {
                    defAddressIcon.setBackgroundResource(R.drawable.shape_add_address_default_circle);
                    isDefAddress = false;
                    isSetDefAddress = false;
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_btn:
                consignee = inputName.getInputText();
                mobile_phone = inputPhoneNum.getInputText();
                detail_addr = etDetailAddress.getText().toString();
                area_detail = tvDistrict.getText().toString();
                // is_default is recomputed from the checkbox on every save, so the value loaded in
                // initView is only a starting point.
                if (isSetDefAddress) {
                    is_default = "2";
                } else {
                    is_default = "1";
                }

                // The checks run in order, and the first one that fails shows its toast and sends
                // nothing.
                if (TextUtils.isEmpty(consignee)) {
                    Toast.makeText(getApplicationContext(), "收件人不可为空白。", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mobile_phone)) {
                    Toast.makeText(getApplicationContext(), "手机号不可为空白。", Toast.LENGTH_SHORT).show();

                    // 对手机号码的正则
                } else if (!ValidateUtil.isMobileSimple(mobile_phone)) {
                    Toast.makeText(getApplicationContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    // 选择地区
                } else if ("请选择所在地区".equals(area_detail)) {
                    Toast.makeText(getApplicationContext(), "请选择所在地区。", Toast.LENGTH_SHORT).show();
                    // 详细地址
                } else if (TextUtils.isEmpty(detail_addr)) {
                    Toast.makeText(getApplicationContext(), "详细地址不可为空白。", Toast.LENGTH_SHORT).show();
                } else {

                    // BasicAsyncTask runs handler() off the main thread and passes its result to
                    // requestSucceed. THREAD_POOL_EXECUTOR lets it run in parallel with other
                    // AsyncTasks instead of waiting on the serial executor.
                    new BasicAsyncTask<HttpBaseResponse>(this,"正在修改地址") {
                        @Override
                        public HttpBaseResponse handler() {

                            return userProvider.requestAddressSave("update",id,consignee,area_id,area_detail,detail_addr,mobile_phone,is_default);
                        }

                        @Override
                        public void requestSucceed(HttpBaseResponse result) {
                            // Only code 200 closes the screen; a null result or any other code
                            // leaves it open, with no message from this method.
                            if (result != null && result.code == 200) {
                                finish();
                                Toast.makeText(getApplicationContext(), "地址修改成功。", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                }
                break;
            case R.id.default_address_rl:
                // An address that was already default cannot be unset here; the flag is set to
                // true again so the save still sends "2".
                if (isDefAddress) {
                    Toast.makeText(getApplicationContext(), "不能取消默认收货地址，可以设置其它新的默认地址。", Toast.LENGTH_SHORT).show();
                    isSetDefAddress = true;
                } else {
                    // Otherwise each tap flips the checkbox icon and isSetDefAddress together.
                    if (isSetDefAddress) {
                        defAddressIcon.setBackgroundResource(R.drawable.shape_add_address_default_circle);
                        isSetDefAddress = false;
                    } else {
                        defAddressIcon.setBackgroundResource(R.drawable.integral_mall_check);
                        isSetDefAddress = true;
                    }
                }
                break;

            case R.id.district_ll:
                Intent intent = new Intent(this, SelectAreaActivity.class);
                // Request code 100; onActivityResult ignores the request code and acts only on
                // result code 1000.
                startActivityForResult(intent, 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as the user backing out, leaves the current region and
        // area_id unchanged.
        if (resultCode == 1000) {
            String provinceName = data.getStringExtra("provinceName");
            String cityName = data.getStringExtra("cityName");
            String districtName = data.getStringExtra("districtName");

            // Repeated names are collapsed: province "A", city "A", district "C" displays "A C",
            // while "A", "B", "C" displays "A B C".
            if (provinceName.equals(cityName)) {
                tvDistrict.setText(provinceName + " " + districtName);
            } else {
                tvDistrict.setText(provinceName + " " + cityName + " " + districtName);
            }

            // The "quid" extra replaces area_id, which onClick then sends as the region id.
            area_id = data.getStringExtra("quid");
            tvDistrict.setTextColor(Color.parseColor("#333333"));
        }
    }

    @Override
    public int getRootViewResId() {
        // The layout shared with the add-address screen; bindView fills in the edit-specific
        // title.
        return R.layout.activity_add_new_address;
    }

    @Override
    public View getRootView() {
        // The decor view is the root that bindView passes to WidgetHeader.init.
        return getWindow().getDecorView();
    }

    @Override
    public String getRootViewName() {
        return "编辑地址";
    }

    @Override
    public void rootViewRun() {

    }

}
