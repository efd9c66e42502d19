/*
 * Shows a paged list of JadeInvestEntity rows, fetched through BLUser.getJadeList with the value
 * 1. It follows the same build as AlreadyCompleteFragment: initView creates an anonymous
 * RefreshListViewBase on getRootView(), which is only valid once the fragment's view exists.
 * Inside it, bindView caches a row's views in a ViewHolder, initView fills them from one entity,
 * and adapterViewRun passes the action and page on. Only four of the six label and value pairs are
 * shown per row.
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

// 销售中
public class JadeBuyingFragment extends MyFragment implements View.OnClickListener {
    /**
     * Assigned only in initView; it holds the anonymous list whose overrides define this screen's
     * rows and requests.
     */
    private RefreshListViewBase<ViewHolder, JadeInvestEntity> listViewRuning;
    private BLUser blUser;
    private UserProvider userProvider;

    @Override
    public View getRootView() {
        // getView() stays null until the fragment's view is created, so initView must run after
        // that for the list base to get a real root.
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
                // Each view of a row is looked up once, and the same holder is then refilled for
                // whatever entity the row shows.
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
                // Writes every entity to standard output as its row is filled.
                System.out.println("data:" + data);
                holder.btn.setVisibility(View.GONE);
                holder.title.setText(data.title);
                holder.text1.setText("预期年利润率");
                holder.text2.setText("代销期限");
                // Pairs 3 and 6 are hidden in both label and value, leaving rate, term, purchase
                // amount and share count. They are set to GONE on every fill, so a reused row
                // never shows them.
                holder.text3.setVisibility(View.GONE);
                holder.text4.setText("购买金额");
                holder.text5.setText("购买份额");
                holder.text6.setVisibility(View.GONE);

                holder.content1.setText(data.apr+"%");
                holder.content2.setText(data.period+data.period_type);
                holder.content3.setVisibility(View.GONE);
                // This is the same amount field that AlreadyCompleteFragment labels 已回成本; here it
                // is labelled 购买金额.
                holder.content4.setText(data.amount);
                // Adds the 份 suffix, so num 5 reads "5份".
                holder.content5.setText(data.num+"份");
                holder.content6.setVisibility(View.GONE);
            }

            @Override
            public void itemClick(ViewHolder holder, JadeInvestEntity data) {

            }

            @Override
            public void adapterViewRun(String action, int page) {
                blUser.getJadeList(action, 1, page);
            }

            @Override
            public int getAdapterViewResId() {
                // Shared with AlreadyCompleteFragment, so both holders depend on the same view
                // ids.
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
     * Holds one row's views, with each textN label paired by index to its contentN value.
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
        // The same root layout as AlreadyCompleteFragment; the list base is given its view through
        // getRootView.
        return R.layout.fragment_experience_money;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public String getRootViewName() {
        // Screen name, meaning "on sale".
        return "销售中";
    }

}
