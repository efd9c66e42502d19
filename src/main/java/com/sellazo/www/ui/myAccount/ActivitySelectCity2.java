/*
 * Two-step picker that chooses a bank-account province and then a city. The province list (parent
 * id 0) loads first, tapping a province loads its cities into the same ListView, and tapping a
 * city returns the choice with result code 1000. area_id holds the selected province, and
 * list_area_id tells which level area_list currently shows. Each network reply replaces area_list
 * and reaches the adapter through a main-thread Handler.
 */
package com.sellazo.www.ui.myAccount;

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

public class ActivitySelectCity2 extends MyActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private List<CityEntity> myCityList;
    private String SELECT_CITY_ACTION = "select_city";
    private TextView header_title;
    private View header_back;
    private View header;
    private ListView listview;

    String shiid;

    private List<CityEntity> area_list = new ArrayList<CityEntity>();
    /**
     * Id of the selected province, 0 until one is tapped; getData replies for any other id are
     * ignored.
     */
    private int area_id = 0;
    /**
     * Parent id of the list currently held in area_list; 0 while the province list is shown.
     */
    private int list_area_id = 0;
    private MyAdapter adapter;
    /**
     * Created with the activity on the main thread, so notifyDataSetChanged always runs on the UI
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adapter.notifyDataSetChanged();
        }
    };
    private String shengStr;
    private UserProvider userProvider;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
        }
    }


    @Override
    public View getRootView() {
        return getWindow().getDecorView();
    }

    @Override
    public void bindView() {
        userProvider = new UserProvider(ActivitySelectCity2.this);
        header= (View)getRootView().findViewById(R.id.header);
        header_back=  header.findViewById(R.id.header_back);
        header_title=(TextView)header.findViewById(R.id.header_title);
        listview = (ListView)getRootView().findViewById(R.id.listview);
        listview.setOnItemClickListener(this);
        header_back.setVisibility(View.VISIBLE);
        header_back.setOnClickListener(this);
        header_title.setText("选择开户行省份");
    }

    /**
     * 添加数据
     */
    @Override
    public void initView() {
        // The request starts before the adapter exists. This works because the reply reaches the
        // adapter only through the handler message, which is processed after this method has
        // finished.
        getData(0);
        adapter = new MyAdapter();
        listview.setAdapter(adapter);
    }

    /**
     * 访问网络
     */
    public void getData(int area_id) {
        final int id = area_id;
        new BasicAsyncTask<CityListResponse>(ActivitySelectCity2.this) {

            @Override
            public CityListResponse handler() {
                CityListResponse result = null;
                result = userProvider.getCityList(id);
                return result;
            }

            @Override
            public void requestSucceed(CityListResponse result) {
                // A reply is applied only while its id still equals area_id, so a late response
                // for an earlier level cannot overwrite the current list; for example, after
                // province 12 is tapped, a reply for id 0 is dropped. The list reference is
                // swapped whole and then notified, which keeps getCount and getView in step.
                if (result != null && result.result != null && id == ActivitySelectCity2.this.area_id) {
                    area_list = result.result.list;
                    list_area_id = id;
                    handler.sendEmptyMessage(0);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
         CityEntity info=area_list.get(position);
        System.out.println("点击的position"+ position);
        // 首次选择 省份
        if(list_area_id==0){
            area_id=info.id;
            shengStr=info.name;
            getData(area_id);
            header_title.setText("选择开户行城市");
        } else{
            // Always true here, because the else branch is only reached once a city list has loaded.
            if(area_id!=0){
                shiid=""+info.id;

                Intent intent=new Intent();
                intent.putExtra("cityName",info.name);
                intent.putExtra("provinceName",shengStr);
                // Both ids are sent as strings, and provinceName comes from the earlier province
                // tap.
                intent.putExtra("shengid",area_id+"");
                System.out.println("shengid"+area_id);
                intent.putExtra("shiid",shiid);
                setResult(1000,intent);
                finish();
            }
        }
    }


    static class ViewHolder {
        private TextView tv_name;
        private TextView id_tv;
    }

    @Override
    public String getRootViewName() {
        return "选择城市";
    }

    @Override
    public int getRootViewResId() {
        return R.layout.activity_select_city2;
    }

    @Override
    public void rootViewRun() {

    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads area_list on each call, so a swapped-in list shows as soon as
            // notifyDataSetChanged fires.
            return area_list.size();
        }

        @Override
        public Object getItem(int position) {
            return area_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, not the city id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder ;
            // Each row is inflated once and its name view cached in the tag; recycled rows reuse
            // that holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(ActivitySelectCity2.this, R.layout.list_item_city2, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CityEntity info = area_list.get(position);
            holder.tv_name.setText(info.name);
            return convertView;
        }

    }
}
