/*
 * Shows the user's saved addresses in a refreshable list and lets the user add, edit, delete or
 * mark one as the default. rootViewRun builds a RefreshListViewBase whose callbacks bind each row,
 * ask BLUser for a page of addresses and report the row count, which showCount caches in itemCount
 * for the five-address limit in onClick. Delete and set-default each ask for confirmation in a
 * ComonDialog, then call UserProvider.requestAddressSave on AsyncTask's thread pool, and a 200
 * code triggers listViewRuning.refreshing(). onResume also refreshes, so changes made in
 * AddNewAddressActivity or UpdateAddressActivity appear on return.
 */
package com.sellazo.www.ui.homePage.address;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellazo.www.R;
import com.sellazo.www.base.RefreshListViewBase;
import com.sellazo.www.base.activities.MyActivity;
import com.sellazo.www.base.network.BasicAsyncTask;
import com.sellazo.www.base.network.HttpBaseResponse;
import com.sellazo.www.entity.dataEntity.AddressEntity;
import com.sellazo.www.network.BLUser;
import com.sellazo.www.network.UserProvider;
import com.sellazo.www.widget.WidgetHeader;

import www.thl.com.ui.dialog.ComonDialog;

public class AddressManagementActivity extends MyActivity implements View.OnClickListener{


    private BLUser blUser;
    /**
     * Holds the last parsed address id. Every row bind in initView writes it, and so does a delete
     * tap, so its value at any later moment depends on which of these happened last.
     */
    private int id;
    private UserProvider userProvider;
    /**
     * Row count last passed to showCount. It starts at 0, so adding is allowed before the first
     * load reports a count.
     */
    private int itemCount;
    private LinearLayout llAddressIndicator, llAddressList;
    private TextView btnAddAddress;

    @Override
    public String getRootViewName() {
        return "地址管理";
    }

    @Override
    public View getRootView() {
        return getWindow().getDecorView();
    }

    @Override
    public int getRootViewResId() {
        return R.layout.activity_address_management;
    }

    @Override
    public void bindView() {
        new WidgetHeader().init(this, getRootView(), "地址管理", true);
        findViewById(R.id.btn_add_addr).setOnClickListener(this);
        llAddressIndicator = (LinearLayout) findViewById(R.id.indicator_ll);
        llAddressList = (LinearLayout) findViewById(R.id.address_detail_ll);
        btnAddAddress = (TextView) findViewById(R.id.add_btn);
        btnAddAddress.setOnClickListener(this);
    }

    @Override
    public void initView() {
        blUser = BLUser.getInstance();
        userProvider = new UserProvider(this);
    }

    /**
     * Created in rootViewRun. onResume and both request callbacks call refreshing() on it, so they
     * depend on rootViewRun having run first, or the call throws NullPointerException.
     */
    private RefreshListViewBase<ViewHolder, AddressEntity> listViewRuning;

    @Override
    public void rootViewRun() {
        listViewRuning = new RefreshListViewBase<ViewHolder, AddressEntity>(this, getRootView()) {
            @Override
            public ViewHolder bindView(View view) {
                final ViewHolder viewHolder = new ViewHolder();
                viewHolder.address_default_rl = view.findViewById(R.id.address_default_rl);
                viewHolder.select_address_default = view.findViewById(R.id.select_address_default);
                viewHolder.tvName = (TextView) view.findViewById(R.id.address_name_tv);
                viewHolder.tvNumber = (TextView) view.findViewById(R.id.address_number_tv);
                viewHolder.tvAddressDetail = (TextView) view.findViewById(R.id.address_detail_tv);
                viewHolder.btnDelete = (TextView) view.findViewById(R.id.address_delete_btn);
                viewHolder.btnEdit= (TextView) view.findViewById(R.id.address_edit_btn);
                return viewHolder;
            }

            @Override
            public void initView(ViewHolder viewHolder, AddressEntity entity) {
                if (entity == null) return;
                // A non-null entity.id must be a numeric string, or parseInt throws
                // NumberFormatException. A null id leaves the field unchanged.
                if (entity.id != null) AddressManagementActivity.this.id = Integer.parseInt(entity.id);
                // "2" marks the default address
                if ("2".equals(entity.is_default)) {
                    // The default row shows its badge and hides the set-default control, and other
                    // rows get the reverse, so only non-default rows offer set-default.
                    viewHolder.select_address_default.setVisibility(View.VISIBLE);
                    viewHolder.address_default_rl.setVisibility(View.GONE);
                } else {
                    viewHolder.select_address_default.setVisibility(View.GONE);
                    viewHolder.address_default_rl.setVisibility(View.VISIBLE);
                }
                viewHolder.tvName.setText(entity.consignee);
                viewHolder.tvNumber.setText(entity.mobile_phone);
                // Area and street parts are joined with one space, and a null part prints as
                // "null" through string concatenation.
                viewHolder.tvAddressDetail.setText(entity.area_detail + " " + entity.detail_addr);
                // Each of the three calls builds its own listener capturing this entity. Tapping
                // any of these texts opens UpdateAddressActivity with the entity under "data", the
                // same extra the edit button sends.
                viewHolder.tvName.setOnClickListener(startUpdAddreListener(entity));
                viewHolder.tvNumber.setOnClickListener(startUpdAddreListener(entity));
                viewHolder.tvAddressDetail.setOnClickListener(startUpdAddreListener(entity));
                viewHolder.btnEdit.setOnClickListener(AddressManagementActivity.this);
                // Tags carry the row's data to the shared onClick: the edit button gets the whole
                // entity, the delete button only the id string.
                viewHolder.btnEdit.setTag(entity);
                viewHolder.btnDelete.setOnClickListener(AddressManagementActivity.this);
                viewHolder.btnDelete.setTag(entity.id);
                viewHolder.address_default_rl.setOnClickListener(setDeAddressListener(entity));
            }

            @Override
            public void adapterViewRun(String action, int page) {
                // Returns nothing here; it only forwards to BLUser the action and page it is
                // given.
                blUser.getAddressList(action, page);
            }

            @Override
            public void itemClick(ViewHolder viewHolder, AddressEntity entity) {

            }

            @Override
            public void showCount(int count) {
                // Cached for the add limit in onClick. With count 0 the empty indicator shows and
                // both the list and the bottom add button hide; any positive count gives the
                // reverse.
                itemCount = count;
                if (count > 0) {
                    llAddressIndicator.setVisibility(View.GONE);
                    llAddressList.setVisibility(View.VISIBLE);
                    btnAddAddress.setVisibility(View.VISIBLE);
                } else {
                    llAddressIndicator.setVisibility(View.VISIBLE);
                    llAddressList.setVisibility(View.GONE);
                    btnAddAddress.setVisibility(View.GONE);
                }
            }

            @Override
            public int getAdapterViewResId() {
                return R.layout.layout_address_item;
            }


        };

    }

    class ViewHolder {
        public View address_default_rl, select_address_default;
        public TextView tvName, tvNumber, tvAddressDetail, btnEdit, btnDelete;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_btn: //底部添加新地址
            case R.id.btn_add_addr:
                // Blocks adding once five or more addresses exist: itemCount 5 shows the toast,
                // while itemCount 4 opens AddNewAddressActivity.
                if(itemCount >4){
                    Toast.makeText(getApplicationContext(), "最多添加5条地址。", Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent = new Intent(AddressManagementActivity.this, AddNewAddressActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.address_delete_btn:
                if (v.getTag() != null) {
                    // The id field is set here; showDialog keeps it for delAddr, since rows bound
                    // before the dialog is confirmed overwrite the field.
                    id = Integer.valueOf(v.getTag().toString());
                    showDialog();
                }
                break;
            case R.id.address_edit_btn:
                // Passes the tagged AddressEntity as the "data" extra, which compiles only because
                // AddressEntity fits a Serializable or Parcelable putExtra overload.
                if(v.getTag() == null)return;
                AddressEntity address= (AddressEntity) v.getTag();
                Intent intent = new Intent(this,UpdateAddressActivity.class);
                intent.putExtra("data",address);
                startActivity(intent);
                break;
        }
    }

    /**
     * Sends a delete for delId through requestAddressSave with the action "del" and every other
     * field null. Only a non-null response with code 200 gives feedback, a toast and a list
     * reload; any other code or a null response ends with no message.
     */
    private void delAddr(final int delId){
        // executeOnExecutor with THREAD_POOL_EXECUTOR lets this request run alongside other
        // AsyncTasks instead of queueing on AsyncTask's serial default executor.
        new BasicAsyncTask<HttpBaseResponse>(AddressManagementActivity.this) {
            @Override
            public HttpBaseResponse handler() {
                return userProvider.requestAddressSave("del",delId,null,null,null,null,null,null);
            }

            @Override
            public void requestSucceed(HttpBaseResponse response) {
                if(response != null){
                    if(response.code == 200) {
                        Toast.makeText(getApplicationContext(),"地址删除成功。", Toast.LENGTH_SHORT).show();
                        listViewRuning.refreshing();
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void showDialog() {
        final int selectedId = id;
        // The negative button gets a null listener, so cancelling never calls delAddr.
        new ComonDialog(this).builder()
                .setTitle("删除地址")
                .setMsg("您是否确认删除该地址？")
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delAddr(selectedId);
                    }
                }).setNegativeButton("取消", null).show();
    }
    /**
     * Returns a new listener on each call, with the entity held in a final local so the anonymous
     * class can capture it.
     */
    public android.view.View.OnClickListener startUpdAddreListener(AddressEntity data) {
        final AddressEntity entity = data;
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(AddressManagementActivity.this,UpdateAddressActivity.class);
                intent.putExtra("data",entity);
                startActivity(intent);
            }
        };
        return listener;
    }


    /**
     * Builds the set-default listener: a tap opens a confirmation dialog, and only its positive
     * button calls setMRAddr with the captured entity.
     */
    public View.OnClickListener setDeAddressListener(AddressEntity data){
        final AddressEntity entity = data;
        final View.OnClickListener listener = new  View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ComonDialog(AddressManagementActivity.this).builder()
                        .setTitle("设置为默认地址")
                        .setMsg("您是否确认设置该地址为默认地址？")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setMRAddr(entity);
                            }
                        }).setNegativeButton("取消", null).show();
            }
        };
        return listener;
    }
    /**
     * Re-saves every field of the address with the action "update" and "2" as the last argument,
     * the value initView treats as the default marker. entity.id must parse as an int, or
     * Integer.valueOf throws. On code 200 the list reloads and a toast confirms, other codes show
     * the server's msg, and a null response is ignored.
     */
    private void setMRAddr(AddressEntity data) {
        final AddressEntity entity = data;
        new BasicAsyncTask<HttpBaseResponse>(AddressManagementActivity.this) {
            @Override
            public HttpBaseResponse handler() {
                return userProvider.requestAddressSave("update",Integer.valueOf(entity.id),entity.consignee,entity.area_id,entity.area_detail,entity.detail_addr,entity.mobile_phone,"2");
            }

            @Override
            public void requestSucceed(HttpBaseResponse response) {
                if(response != null){
                    if(response.code==200){
                        listViewRuning.refreshing();
                        Toast.makeText(getApplicationContext(),"设置成功", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(getApplicationContext(), response.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first one and each return from the add or update
        // screens, so edits made there are shown.
        listViewRuning.refreshing();
    }
}
