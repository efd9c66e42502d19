/*
 * Shows the account's asset statistics as three swipeable fragment pages, kept in step with a
 * three-button radio group. bindView creates the fragments once, puts them in a ViewPager through
 * a state pager adapter, and wires swipes to check the matching button and button checks to move
 * the pager. Each onResume calls requestData, which fetches the asset account in the background
 * and hands the same asset_info to all three fragments through setData. The header back button
 * finishes the activity.
 */
package com.sellazo.www.ui.myAccount.myAssets;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sellazo.www.R;
import com.sellazo.www.base.MyFragment;
import com.sellazo.www.base.activities.MyFragmentActivity;
import com.sellazo.www.base.network.BasicAsyncTask;
import com.sellazo.www.entity.response.AssetsAccountResponse;
import com.sellazo.www.network.UserProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的账户---资产统计
 */

public class AssetsStatisticActivity extends MyFragmentActivity implements View.OnClickListener{
    /**
     * The back button, closed by onClick.
     */
    private View header_back;
    private TextView header_title;

    private ViewPager viewPager;
    private RadioGroup radio_group;
    private RadioButton rbtn1;
    private RadioButton rbtn2;
    private RadioButton rbtn3;

    /**
     * The three page fragments. requestData expects them to exist, and they are created only in
     * bindView.
     */
    private FragmentJadeAccount fragment1;//玉账户 1
    private FragmentJhdAccount fragment2;//聚合贷账户 2
    private FragmentTotalData fragment3;//共计数据 3
    /**
     * The pages in pager order. The list starts empty, and its size guards against creating the
     * fragments twice.
     */
    private ArrayList<MyFragment> fragmentList = new ArrayList<MyFragment>();
    private FragmentManager fm;
    private UserProvider userProvider;



    @Override
    public View getRootView() {
        // The decor view serves as the root, so getRootView and getWindow().getDecorView() find
        // the same views.
        return getWindow().getDecorView();
    }

    @Override
    public void bindView() {
        userProvider = new UserProvider(this);
        header_back = getWindow().getDecorView().findViewById(R.id.header_back);
        header_back.setOnClickListener(this);

        header_title = (TextView) getWindow().getDecorView().findViewById(R.id.header_title);


        viewPager= (ViewPager) getRootView().findViewById(R.id.viewPager);
        radio_group= (RadioGroup) getRootView().findViewById(R.id.radio_group);
        radio_group = (RadioGroup) getWindow().getDecorView().findViewById(R.id.radio_group);
        rbtn1 = (RadioButton) getWindow().getDecorView().findViewById(R.id.rbtn1);
        rbtn2 = (RadioButton) getWindow().getDecorView().findViewById(R.id.rbtn2);
        rbtn3= (RadioButton) getRootView().findViewById(R.id.rbtn3);


        header_title.setText("资产统计");


        /**
         * Fragment 只加载一次
         */
        fm = getSupportFragmentManager();
        // In a fresh instance the list is empty, so this always runs. Insertion order makes page 0
        // fragment3, page 1 fragment1 and page 2 fragment2.
        if (fragmentList.size() == 0) {
            fragment1 = new FragmentJadeAccount();
            fragment2 = new FragmentJhdAccount();
            fragment3 = new FragmentTotalData();
            fragmentList.add(fragment3);
            fragmentList.add(fragment1);
            fragmentList.add(fragment2);
        }

        // The adapter receives the list itself, so the pager shows the same instances that
        // requestData later updates.
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        // A limit of 3 keeps every page alive at once; a page made after requestData's answer
        // shows the data setData kept for it.
        viewPager.setOffscreenPageLimit(3); // 设置viewpager  预加载的界面个数
        // A swipe to page n checks button n+1, which in turn triggers the group listener and
        // setRadioGroup for the same page.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageSelected(int page) {
                // Page indexes other than 0 to 2 fall through the switch and change nothing.
                switch (page) {
                    case 0:
                        viewPager.setCurrentItem(0);
                        rbtn1.setChecked(true);
                        break;
                    case 1:
                        viewPager.setCurrentItem(1);
                        rbtn2.setChecked(true);
                        break;
                    case 2:

                        viewPager.setCurrentItem(2);
                        rbtn3.setChecked(true);
                        break;
                }

            }
        });
        // A button check moves the pager, which is the other half of the two-way link with the
        // page listener above.
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                setRadioGroup(checkedId);
            }
        });
        // This check comes after both listeners are attached, so if rbtn1 was not already checked
        // it runs setRadioGroup and opens page 0.
        rbtn1.setChecked(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The data reloads on every resume, so returning to this screen refreshes all three pages.
        requestData();
    }

    /**
     * The handler runs on the thread pool through executeOnExecutor. It relies on bindView having
     * created the fragments before the first resume.
     */
    private void requestData() {
        /**
         * 获取账户资产
         */
        new BasicAsyncTask<AssetsAccountResponse>(this, "正在加载数据") {
            @Override
            public AssetsAccountResponse handler() {
                return userProvider.getAssetsAccount();
            }

            @Override
            public void requestSucceed(AssetsAccountResponse response) {
                // A null result or asset_info leaves every page as it was. Otherwise all three
                // pages receive the very same asset_info object.
                if (response.result!=null){
                    AssetsAccountResponse.AssetInfo asset_info = response.result.asset_info;
                    if (asset_info!=null){
                        fragment1.setData(asset_info);
                        fragment2.setData(asset_info);
                        fragment3.setData(asset_info);
                    }
                }

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * 点击tab切换页面
     */
    public void setRadioGroup(int tabId) {
        // The button id decides the page: rbtn1 opens 0, rbtn2 opens 1 and rbtn3 opens 2. Any
        // other id only commits the transaction.
        FragmentTransaction ft = fm.beginTransaction();
        switch (tabId) {
            case R.id.rbtn1:
               viewPager.setCurrentItem(0);
                break;
            case R.id.rbtn2:
                viewPager.setCurrentItem(1);

                break;
            case R.id.rbtn3:
                viewPager.setCurrentItem(2);

                break;

        }
        // Allowing state loss means the commit does not throw if it happens after the activity's
        // state has been saved.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void rootViewRun() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.header_back:
                finish();
                break;
        }
    }

    @Override
    public String getRootViewName() {
        return "资产统计";
    }

    @Override
    public int getRootViewResId() {
        return R.layout.activity_assets_statistic;
    }

    @Override
    public void initView() {

    }

    /**
     * getItem returns the stored instances instead of new ones, so each page keeps the data that
     * setData gave it.
     */
    public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {
        private List<MyFragment> list;

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public MyFragmentPagerAdapter(FragmentManager fm, List<MyFragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            // The position must lie within the list. With this activity that means 0 to 2.
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }


    }

}
