/*
 * Hosts two tabs, the gift list and the prize record, in a ViewPager kept in step with a
 * two-button RadioGroup. bindView finds the header and tab views, builds the fragment list once,
 * and attaches the pager adapter and both listeners. It then checks the first button so the first
 * page is shown. Swiping checks the matching button, and checking a button moves the pager, so
 * either control drives the other. The header's right button opens HistoryRecordActivity, and the
 * back button finishes the activity.
 */
package com.sellazo.www.ui.myAccount.myReword;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sellazo.www.R;
import com.sellazo.www.base.MyFragment;
import com.sellazo.www.base.activities.MyFragmentActivity;
import com.sellazo.www.network.UserProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的奖励
 */
public class MyRewordActivity extends MyFragmentActivity implements View.OnClickListener {

    private TextView header_title;
    private View header_back;

    /**
     * 红包记录
     */
    private TextView header_right_btn;

    private FragmentManager fm;
    private RadioButton rbtn1, rbtn2;

    private UserProvider userProvider;

    private RadioGroup radio_group;
    private ViewPager viewPager;
    /**
     * Filled once in bindView; the pager adapter keeps a reference to this same list.
     */
    private ArrayList<MyFragment> fragmentList = new ArrayList<MyFragment>();

    @Override
    public void initView() {
    }

    @Override
    public int getRootViewResId() {
        return R.layout.activity_my_reword;
    }

    @Override
    public String getRootViewName() {
        return "商品详情";
    }

    @Override
    public View getRootView() {
        return getWindow().getDecorView();
    }

    @Override
    public void rootViewRun() {

    }

    @Override
    public void bindView() {

        userProvider = new UserProvider(this);
        header_back = getWindow().getDecorView().findViewById(R.id.header_back);
        header_right_btn = (TextView) getWindow().getDecorView().findViewById(R.id.header_right_btn);
        header_right_btn.setText("红包记录");
        header_back.setOnClickListener(this);
        header_right_btn.setOnClickListener(this);
        header_title = (TextView) getWindow().getDecorView().findViewById(R.id.header_title);

        viewPager = (ViewPager) getRootView().findViewById(R.id.viewPager);
        radio_group = (RadioGroup) getRootView().findViewById(R.id.radio_group);

        radio_group = (RadioGroup) getWindow().getDecorView().findViewById(R.id.radio_group);
        rbtn1 = (RadioButton) getWindow().getDecorView().findViewById(R.id.rbtn1);
        rbtn2 = (RadioButton) getWindow().getDecorView().findViewById(R.id.rbtn2);
        header_title.setText("我的奖励");

        fm = getSupportFragmentManager();
        // This guard keeps the list at two fragments if bindView runs again on the same activity.
        if (fragmentList.size() == 0) {
            FragmentMyGift fragment1 = new FragmentMyGift();
            FragmentPrizeRecord fragment2 = new FragmentPrizeRecord();

            fragmentList.add(fragment1);
            fragmentList.add(fragment2);

        }

        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));

        // Selecting a page checks its radio button, which in turn calls setRadioGroup. The pager
        // already shows that page, so the round trip ends there.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        viewPager.setCurrentItem(0);
                        rbtn1.setChecked(true);
                        header_right_btn.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        viewPager.setCurrentItem(1);
                        rbtn2.setChecked(true);
                        header_right_btn.setVisibility(View.VISIBLE);
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // Set before rbtn1 is checked below, so that check reaches setRadioGroup and moves the
        // pager to page 0.
        setRadGroupListener();// 单选按钮的事件监听


        rbtn1.setChecked(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestData();
    }

    /**
     * RadioGroup 切换时候的监听事件
     **/

    public void setRadGroupListener() {
        /** android 获取RadioGroup的选项 **/
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                setRadioGroup(checkedId);
            }
        });
    }

    /**
     * Maps the checked button to a pager index: rbtn1 to 0 and rbtn2 to 1. Any other id changes
     * nothing. The header button stays visible on both tabs.
     */
    public void setRadioGroup(int checkedId) {
        FragmentTransaction transaction = fm.beginTransaction();
        switch (checkedId) {
            case R.id.rbtn1:
                viewPager.setCurrentItem(0);
                header_right_btn.setVisibility(View.VISIBLE);
                break;
            case R.id.rbtn2:
                viewPager.setCurrentItem(1);
                header_right_btn.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * 标题栏按钮的点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.header_right_btn:
                startActivity(new Intent(this,HistoryRecordActivity.class));
                break;

            default:
                break;
        }

    }

    private void requestData() {
    }

    /**
     * viewpager 的适配器
     */

    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        private List<MyFragment> list;

        /**
         * Keeps the caller's list by reference, so getItem and getCount read fragmentList
         * directly.
         */
        public MyFragmentPagerAdapter(FragmentManager fm, List<MyFragment> list) {
            super(fm);
            this.list = list;
        }

        public MyFragmentPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) { // 得到对应的Fragment
            // Returns the stored instance, so the pager shows the fragments built in bindView. The
            // position has to be below getCount.
            return list.get(position);
        }

        @Override
        public int getCount() { // 返回的是需要显示的Fragment的数量
            return list.size();
        }
    }

}
