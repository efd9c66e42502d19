/*
 * Walks the user through a three-step area choice: province, then city, then county or district.
 * Each list is loaded from the server with the parent's id (0 for the top level) and shown in one
 * ListView. The fields area_id and provinceId record which step is active. The names and ids
 * picked so far are kept until the last tap, which returns them all with result code 1000 and
 * closes the screen. Network replies replace area_list and post to a Handler that refreshes the
 * adapter.
 */
package com.sellazo.www.ui.homePage.address;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sellazo.www.R;
import com.sellazo.www.base.activities.MyActivity;
import com.sellazo.www.base.network.BasicAsyncTask;
import com.sellazo.www.entity.dataEntity.CityEntity;
import com.sellazo.www.entity.response.CityListResponse;
import com.sellazo.www.network.UserProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 选城市的页面
 */
public class SelectAreaActivity extends MyActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Holds a row's views for reuse; getView fills only tv_name.
     */
    static class ViewHolder {
        private TextView tv_name;
        private TextView id_tv;
    }

    private List<CityEntity> area_list = new ArrayList<>();
    private ListView listview;
    /**
     * area_id 0 means the province step; equal to provinceId means the city step; any other value
     * means the district step.
     */
    private int area_id = 0;
    private int provinceId = 1;
    private View header;
    private View header_back;
    private TextView header_title;

    public String getRootViewName() {
        return "选择城市";
    }

    public int getRootViewResId() {
        return R.layout.activity_select_city2;
    }

    private UserProvider userProvider;
    private MyAdapter adapter;
    private String shengStr;
    private String shiStr;
    private String shiid;
    private String quid;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back closes the screen without setting a result.
            case R.id.header_back:
                this.finish();
                break;
            default:
                break;

        }
    }

    @Override
    public View getRootView() {
        return getWindow().getDecorView();
    }

    @Override
    public void bindView() {
        userProvider = new UserProvider(this);
        header = getRootView().findViewById(R.id.header);
        header_back = header.findViewById(R.id.header_back);
        header_title = (TextView) header.findViewById(R.id.header_title);
        listview = (ListView) getRootView().findViewById(R.id.listview);
        listview.setOnItemClickListener(this);

        header_back.setVisibility(View.VISIBLE);
        header_back.setOnClickListener(this);

        header_title.setText("选择所在省份");
    }

    @Override
    public void initView() {
        adapter = new MyAdapter();
        listview.setAdapter(adapter);
        // 0 requests the top-level province list.
        getData(0);
    }

    @Override
    public void rootViewRun() {

    }

    public void getData(final int id) {
        new BasicAsyncTask<CityListResponse>(this) {

            @Override
            public CityListResponse handler() {
                return userProvider.getAddressCity(id);
            }

            @Override
            public void requestSucceed(CityListResponse response) {
                // The whole list is replaced, not appended; a null response or result keeps the
                // current list.
                if (response != null && response.result != null) {
                    area_list = response.result.list;
                    handler.sendEmptyMessage(0);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so
     * notifyDataSetChanged runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
        CityEntity entity = area_list.get(position);
        System.out.println("点击的position" + position);
        // Example: tapping province id 5 sets area_id and provinceId to 5 and loads its cities.
        // Tapping city 51 then sets area_id to 51, which no longer equals provinceId, so the next
        // tap is the district step and ends the screen.
        if (area_id == 0) {
            area_id = entity.id;
            provinceId = area_id;
            shengStr = entity.title;
            getData(area_id);
            header_title.setText("选择所在城市");
        } else if (area_id == provinceId) {
            area_id = entity.id;
            shiid = entity.id + "";
            shiStr = entity.title;
            getData(area_id);
            header_title.setText("选择所在县/区");
        } else {
            quid = entity.id + "";
            Intent intent = new Intent();
            intent.putExtra("districtName", entity.title);
            intent.putExtra("cityName", shiStr);
            intent.putExtra("provinceName", shengStr);
            // shengid carries provinceId, while shiid and quid carry the city and district ids as
            // strings.
            intent.putExtra("shengid", provinceId + "");
            System.out.println("shengid" + area_id);
            intent.putExtra("shiid", shiid);
            intent.putExtra("quid", quid);

            setResult(1000, intent);

            SelectAreaActivity.this.finish();//结束当前页面
        }
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return area_list.size();
        }

        @Override
        public Object getItem(int position) {
            return area_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are the positions, not area ids; onItemClick looks the entity up by
            // position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(SelectAreaActivity.this, R.layout.list_item_city2, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CityEntity entity = area_list.get(position);
            holder.tv_name.setText(entity.title);
            return convertView;
        }

    }
}
