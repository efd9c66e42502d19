/*
 * Drives a two-level picker, first the province and then the city of a bank account, over one list
 * and one adapter. Areas are fetched for id 0 first; tapping an entry at that level stores its id
 * and name, fetches the areas under that id and retitles the header. A tap at the second level
 * returns the city name, province name, province id and city id as string extras with result code
 * 1000, then finishes. Each fetch replaces area_list from a background task and posts to a Handler
 * that refreshes the adapter. initView calls getData, which uses the userProvider created in
 * bindView, so bindView's setup has to run first.
 */
package com.sellazo.www.ui.myAccount.charge;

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
 * 选择开户行 所在省份或者城市
 */
public class SelectCityActivity extends MyActivity implements View.OnClickListener, AdapterView.OnItemClickListener {


    private ListView listview;
    private MyAdapter adapter;

    private View header;
    private View header_back;
    private TextView header_title;
    private UserProvider userProvider;
    private List<CityEntity> myCityList;

    private String SELECT_CITY_ACTION = "select_city";

    private List<CityEntity> area_list = new ArrayList<CityEntity>();
    /**
     * The value is set once from the tapped province and never reset here, so the header back
     * button finishes the screen rather than returning to the province list.
     */
    private int area_id = 0;//0:省 非0:城市
    String shiid;
    private String shengStr;

    /**
     * Results are funnelled through this Handler so that notifyDataSetChanged runs on the thread
     * that created it; the message's what value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public String getRootViewName() {
        return "选择城市";
    }

    @Override
    public int getRootViewResId() {
        return R.layout.activity_select_city2;
    }

    @Override
    public View getRootView() {
        return getWindow().getDecorView();
    }


    @Override
    public void rootViewRun() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
        }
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
        header_title.setText("选择开户行省份");
    }

    @Override
    public void initView() {

        // The fetch starts before the adapter exists; the refresh only happens later, when the
        // Handler message is processed.
        getData(0);
        adapter = new MyAdapter();
        listview.setAdapter(adapter);
    }

    /**
     * 得到地区列表
     */
    public void getData(final int id) {
        new BasicAsyncTask<CityListResponse>(this) {
            @Override
            public CityListResponse handler() {
                // Runs off the main thread. An id of 0 asks for the top level, and any other id
                // asks for the areas under that province.
                return userProvider.getCityList(id);
            }

            @Override
            public void requestSucceed(CityListResponse response) {
                // A null response or result leaves the current list in place, so a failed city
                // fetch keeps showing provinces while area_id already holds the province id.
                if (response != null && response.result != null) {
                    // The field's reference is swapped rather than its contents, and the adapter
                    // reads the field on every call, so it sees the new list after
                    // notifyDataSetChanged.
                    area_list = response.result.list;
                    handler.sendEmptyMessage(0);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes whichever list is currently shown, province or city.
        CityEntity entity = area_list.get(position);
        System.out.println("点击的position" + position);
        if (area_id == 0) {
            area_id = entity.id;
            shengStr = entity.name;
            getData(area_id);
            header_title.setText("选择开户行城市");
        } else if (area_id != 0) {
            shiid = entity.id + "";
            Intent intent = new Intent();
            intent.putExtra("cityName", entity.name);
            intent.putExtra("provinceName", shengStr);
            // The ids are turned into strings by concatenation, so a province id of 11 is sent as
            // "11".
            intent.putExtra("shengid", area_id + "");
            System.out.println("shengid" + area_id);
            intent.putExtra("shiid", shiid);
            // Code 1000 is used rather than RESULT_OK, so the caller has to check for 1000.
            setResult(1000, intent);
            finish();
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder holder = null;
            // Rows are recycled: a new row is inflated only when there is no convertView, and
            // otherwise its holder comes back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(SelectCityActivity.this, R.layout.list_item_city2, null);
                holder.tv_name = (TextView) view.findViewById(R.id.name);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            CityEntity entity = area_list.get(position);
            holder.tv_name.setText(entity.name);
            return view;
        }
    }

    /**
     * Holds a row's name TextView in the view tag, so a recycled row needs no further
     * findViewById.
     */
    static class ViewHolder {
        private TextView id_tv;
        private TextView tv_name;
    }
}
