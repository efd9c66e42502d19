/*
 * Lists the user's addresses so the user can pick one and return it to the calling screen, and
 * still allows add, edit, delete and set-default. The same RefreshListViewBase setup loads pages
 * through BLUser, and its showAllData override keeps the latest address list in the list field.
 * Tapping a row copies the address into a GoodInfoEntity.AddressGoodDetail, returns it with result
 * code 111 and finishes. Leaving by the header back button or the back key instead returns the ids
 * of the remaining addresses with code 112. A successful delete removes that address from list so
 * those ids stay current.
 */
package com.sellazo.www.ui.homePage.address;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellazo.www.R;
import com.sellazo.www.base.RefreshListViewBase;
import com.sellazo.www.base.activities.MyActivity;
import com.sellazo.www.base.network.BasicAsyncTask;
import com.sellazo.www.base.network.HttpBaseResponse;
import com.sellazo.www.base.network.ListResponse;
import com.sellazo.www.entity.dataEntity.AddressEntity;
import com.sellazo.www.entity.dataEntity.GoodInfoEntity;
import com.sellazo.www.entity.response.AddressListResponse;
import com.sellazo.www.network.BLUser;
import com.sellazo.www.network.UserProvider;
import com.sellazo.www.widget.WidgetHeader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import www.thl.com.ui.dialog.ComonDialog;

public class ChooseAddressActivity extends MyActivity implements View.OnClickListener {


    private BLUser blUser;
    /**
     * Id chosen for deletion, -1 until a delete button is tapped. delAddr reads it when its
     * request runs, and updateAdderData compares it as a string.
     */
    private int id = -1;
    private UserProvider userProvider;
    /**
     * Latest addresses from showAllData. bindView sets it to an empty list, so setBackIntent can
     * run before any data arrives.
     */
    private List<AddressEntity> list;
    private LinearLayout llAddressIndicator, llAddressList;
    private TextView btnAddAddress;
    /**
     * Row count from showCount, used for the five-address limit in onClick.
     */
    private int itemCount;

    @Override
    public String getRootViewName() {
        return "选择地址";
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
        new WidgetHeader();
        // The title is set directly on header_title, and header_back is routed to this activity's
        // onClick, so leaving that way also hands back the id list.
        TextView tv = (TextView) findViewById(R.id.header_title);
        tv.setText("选择地址");
        findViewById(R.id.btn_add_addr).setOnClickListener(this);
        findViewById(R.id.header_back).setOnClickListener(this);
        llAddressIndicator = (LinearLayout) findViewById(R.id.indicator_ll);
        llAddressList = (LinearLayout) findViewById(R.id.address_detail_ll);
        btnAddAddress = (TextView) findViewById(R.id.add_btn);
        btnAddAddress.setOnClickListener(this);
        list = new ArrayList<>();
    }


    @Override
    public void initView() {
        blUser = BLUser.getInstance();
        userProvider = new UserProvider(this);
    }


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
                // Binding here never writes the id field; only a delete tap sets it.
                if (entity == null) return;
                // "2" marks the default address
                if ("2".equals(entity.is_default)) {
                    // The default row shows its badge and hides the set-default control, and other
                    // rows get the reverse.
                    viewHolder.select_address_default.setVisibility(View.VISIBLE);
                    viewHolder.address_default_rl.setVisibility(View.GONE);
                } else {
                    viewHolder.select_address_default.setVisibility(View.GONE);
                    viewHolder.address_default_rl.setVisibility(View.VISIBLE);
                }
                viewHolder.tvName.setText(entity.consignee);
                viewHolder.tvNumber.setText(entity.mobile_phone);
                viewHolder.tvAddressDetail.setText(entity.area_detail + " " + entity.detail_addr);
                viewHolder.btnEdit.setOnClickListener(ChooseAddressActivity.this);
                // Tags carry the row's data to onClick: the whole entity for edit, only the id
                // string for delete.
                viewHolder.btnEdit.setTag(entity);
                viewHolder.btnDelete.setOnClickListener(ChooseAddressActivity.this);
                viewHolder.btnDelete.setTag(entity.id);
                viewHolder.address_default_rl.setOnClickListener(setDeAddressListener(entity));
            }

            @Override
            public void adapterViewRun(String action, int page) {
                blUser.getAddressList(action, page);
            }

            @Override
            public void itemClick(ViewHolder viewHolder, AddressEntity entity) {

                // Copies each field into the entity type the caller receives. It returns that
                // entity under "address" and finishes, so a row tap ends this screen.
                GoodInfoEntity.AddressGoodDetail address = new GoodInfoEntity.AddressGoodDetail();
                address.label = entity.label;
                address.id = entity.id;
                address.area_id = entity.area_id;
                address.area_detail = entity.area_detail;
                address.detail_addr = entity.detail_addr;
                address.zip_code = entity.zip_code;
                address.consignee = entity.consignee;
                address.mobile_phone = entity.mobile_phone;
                address.is_default = entity.is_default;
                Intent intent = new Intent();
                intent.putExtra("address", address);
                // 111 marks a picked address, while both back paths use 112 with an id list, so
                // the caller can tell the two results apart.
                setResult(111, intent);
                finish();
            }

            @Override
            public void showCount(int count) {
                // Cached for the add limit. Count 0 shows the empty indicator and hides the list
                // and bottom add button; any positive count gives the reverse.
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

            // Each response of the address-list type replaces list with its result list, so a
            // later page replaces the earlier one rather than extending it. A null result or null
            // list keeps the previous list, and other response types are ignored.
            @Override
            protected void showAllData(ListResponse pageResponse) {
                if (pageResponse instanceof AddressListResponse) {
                    AddressListResponse resp = (AddressListResponse) pageResponse;
                    if (resp.result == null) return;
                    if (resp.result.list == null) return;
                    ChooseAddressActivity.this.list = resp.result.list;
                }
            }

            @Override
            public int getAdapterViewResId() {
                return R.layout.layout_address_item;
            }

        };

    }

    /**
     * Removes every entry whose id equals id in decimal form; for example, id 17 drops each
     * address with id "17". Removing through the iterator avoids the
     * ConcurrentModificationException a for-each removal would raise. While id is -1 only an
     * address with id "-1" would match.
     */
    private void updateAdderData() {
        Iterator<AddressEntity> iterator = list.iterator();
        while (iterator.hasNext()) {
            AddressEntity address = iterator.next();
            if (String.valueOf(id).equals(address.id)) {
                iterator.remove();
            }
        }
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
                // Five or more addresses show the toast, as with itemCount 5; itemCount 4 opens
                // AddNewAddressActivity.
                if (itemCount > 4) {
                    Toast.makeText(getApplicationContext(), "最多添加5条地址。", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(ChooseAddressActivity.this, AddNewAddressActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.address_delete_btn:
                if (v.getTag() != null) {
                    // The tag must be a numeric id string, or Integer.valueOf throws
                    // NumberFormatException.
                    id = Integer.valueOf(v.getTag().toString());
                    showDialog();
                }
                break;
            case R.id.address_edit_btn:
                if (v.getTag() == null) return;
                AddressEntity address = (AddressEntity) v.getTag();
                Intent intent = new Intent(this, UpdateAddressActivity.class);
                intent.putExtra("data", address);
                startActivity(intent);
                break;
            case R.id.header_back:
                // setBackIntent runs before finish so the result is already set when the screen
                // closes.
                setBackIntent();
                finish();
                break;
        }
    }

    // Hands the ids of the remaining addresses back to the caller
    private void setBackIntent() {
        // Ids are taken from list in its order. An empty list sends an empty array, and a null id
        // is added as null.
        ArrayList<String> ids = new ArrayList<>();
        for (AddressEntity address : list) {
            ids.add(address.id);
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("ids", ids);
        setResult(112, intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sets the same id result, then returns super's handling, so the default back
        // behaviour still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setBackIntent();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showDialog() {
        // Cancelling never calls delAddr. Confirming deletes whatever id holds when the request
        // runs.
        new ComonDialog(this).builder()
                .setTitle("删除地址")
                .setMsg("您是否确认删除该地址？")
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delAddr();
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * Deletes the address in id through the action "del". On code 200 it toasts, drops the address
     * from list so the ids handed back on exit leave it out even before the reload replaces list,
     * then reloads. Other codes and a null response give no feedback.
     */
    private void delAddr(){
        // THREAD_POOL_EXECUTOR lets the request run alongside other AsyncTasks instead of queueing
        // on the serial default executor.
        new BasicAsyncTask<HttpBaseResponse>(ChooseAddressActivity.this) {
            @Override
            public HttpBaseResponse handler() {
                return userProvider.requestAddressSave("del",id,null,null,null,null,null,null);
            }

            @Override
            public void requestSucceed(HttpBaseResponse response) {
                if(response != null){
                    if(response.code == 200) {
                        Toast.makeText(getApplicationContext(),"地址删除成功。", Toast.LENGTH_SHORT).show();
                        updateAdderData();
                        listViewRuning.refreshing();
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }




    /**
     * Returns a new listener per call. A tap opens a confirmation dialog, and only its positive
     * button calls setMRAddr with the captured entity.
     */
    public View.OnClickListener setDeAddressListener(AddressEntity data) {
        final AddressEntity entity = data;
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ComonDialog(ChooseAddressActivity.this).builder()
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
     * Re-saves all fields of the address with the action "update" and "2" as the last argument,
     * the marker initView reads as default. entity.id must parse as an int. Code 200 reloads the
     * list and toasts, other codes show the server's msg, and a null response is ignored.
     */
    private void setMRAddr(AddressEntity data) {
        final AddressEntity entity = data;
        new BasicAsyncTask<HttpBaseResponse>(ChooseAddressActivity.this) {
            @Override
            public HttpBaseResponse handler() {
                return userProvider.requestAddressSave("update", Integer.valueOf(entity.id), entity.consignee, entity.area_id, entity.area_detail, entity.detail_addr, entity.mobile_phone, "2");
            }

            @Override
            public void requestSucceed(HttpBaseResponse response) {
                if (response != null) {
                    if (response.code == 200) {
                        listViewRuning.refreshing();
                        Toast.makeText(getApplicationContext(), "设置成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), response.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so addresses added or edited in the screens opened from here
        // show on return. It relies on rootViewRun having created listViewRuning first.
        listViewRuning.refreshing();
    }
}
