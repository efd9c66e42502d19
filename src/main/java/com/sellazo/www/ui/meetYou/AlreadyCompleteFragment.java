/*
 * Shows a paged list of JadeInvestEntity rows, fetched through BLUser.getJadeList with the value
 * 3. initView builds an anonymous RefreshListViewBase over the fragment's root view. Its bindView
 * looks up one row's views into a ViewHolder, its initView fills them from one entity, and
 * adapterViewRun forwards the action and page number. Because getRootView returns getView(),
 * initView only works once the fragment's view exists. It shares its row layout and holder shape
 * with JadeBuyingFragment.
 */
package com.sellazo.www.ui.meetYou;

import android.view.View;
import android.widget.TextView;

import com.sellazo.www.R;
import com.sellazo.www.base.MyFragment;
import com.sellazo.www.base.RefreshListViewBase;
import com.sellazo.www.entity.dataEntity.JadeInvestEntity;
import com.sellazo.www.network.BLUser;
import com.sellazo.www.network.UserProvider;

// 我的认购
public class AlreadyCompleteFragment extends MyFragment implements View.OnClickListener {
    /**
     * Assigned only in initView; the overrides of the anonymous subclass supply row lookup, row
     * filling and page requests.
     */
    private RefreshListViewBase<ViewHolder, JadeInvestEntity> listViewRuning;
    private BLUser blUser;
    private UserProvider userProvider;

    @Override
    public View getRootView() {
        // Fragment.getView() is null until the fragment's view has been created, so the list built
        // in initView depends on running after that point.
        return getView();
    }

    @Override
    public void initView() {
        blUser = BLUser.getInstance();
        userProvider = new UserProvider(getActivity());

        listViewRuning = new RefreshListViewBase<ViewHolder, JadeInvestEntity>(
                getActivity(), getRootView()) {

            @Override
            public ViewHolder bindView(View view) {
                // Each view is looked up once per row view, so refilling a reused row needs no
                // further findViewById calls.
                ViewHolder holder = new ViewHolder();
                holder.title = (TextView) view.findViewById(R.id.title);
                holder.btn = (TextView) view.findViewById(R.id.btn);
                holder.text1 = (TextView) view.findViewById(R.id.text1);
                holder.text2 = (TextView) view.findViewById(R.id.text2);
                holder.text3 = (TextView) view.findViewById(R.id.text3);
                holder.text4 = (TextView) view.findViewById(R.id.text4);
                holder.text5 = (TextView) view.findViewById(R.id.text5);
                holder.text6 = (TextView) view.findViewById(R.id.text6);

                holder.content1 = (TextView) view
                        .findViewById(R.id.content1);
                holder.content2 = (TextView) view
                        .findViewById(R.id.content2);
                holder.content3 = (TextView) view
                        .findViewById(R.id.content3);
                holder.content4 = (TextView) view
                        .findViewById(R.id.content4);
                holder.content5 = (TextView) view
                        .findViewById(R.id.content5);
                holder.content6 = (TextView) view
                        .findViewById(R.id.content6);
                return holder;
            }

            @Override
            public void initView(ViewHolder holder, JadeInvestEntity data) {
                // The button is hidden and all six label and value pairs stay visible; the labels
                // are fixed text and each value is read straight from the entity.
                holder.btn.setVisibility(View.GONE);
                holder.title.setText(data.title);
                holder.text1.setText("预期年利润率");
                holder.text2.setText("代销期限");
                holder.text3.setText("代销到期日");
                holder.text4.setText("已回成本");
                holder.text5.setText("购买份额");
                holder.text6.setText("已回利润");

                // Appends a percent sign to the rate, so an apr of 8 reads "8%".
                holder.content1.setText(data.apr+"%");
                holder.content2.setText(data.period+data.period_type);
                holder.content3.setText(data.expiredate);
                holder.content4.setText(data.amount);
                // Adds the 份 suffix to the share count, so num 2 reads "2份".
                holder.content5.setText(data.num+"份");
                holder.content6.setText(data.interest);
            }

            @Override
            public void itemClick(ViewHolder holder, JadeInvestEntity data) {

            }

            @Override
            public void adapterViewRun(String action, int page) {
                // The second argument is 3 here and 1 in JadeBuyingFragment; it is the only
                // difference between the two list requests. page passes straight through for
                // paging.
                blUser.getJadeList(action, 3, page);
            }

            @Override
            public int getAdapterViewResId() {
                // This row layout is also used by JadeBuyingFragment, so every id looked up in
                // bindView must exist in item_my_investment_new.
                return R.layout.item_my_investment_new;
            }

        };
    }

    @Override
    public void rootViewRun() {

    }

    @Override
    public void bindView() {
    }

    /**
     * Holds one row's views: a title, a button, and six label TextViews, each paired by index with
     * a value TextView (text1 with content1, and so on).
     */
    public class ViewHolder {
        public TextView title;
        public TextView text1, text2, text3, text4, text5, text6;
        public TextView content1, content2, content3, content4, content5,
                content6;
        public TextView btn;
    }

    @Override
    public int getRootViewResId() {
        // The root layout, whose view getRootView hands to the list base.
        return R.layout.fragment_experience_money;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public String getRootViewName() {
        // Screen name, meaning "my subscriptions".
        return "我的认购";
    }
}
