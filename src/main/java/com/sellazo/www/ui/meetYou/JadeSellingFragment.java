/*
 * Shows the user's jade investments that are in consignment as a refreshable list. initView builds
 * an anonymous RefreshListViewBase that maps each JadeInvestEntity into one row of six fixed
 * labels and six values from the entity. Loading a page is delegated through adapterViewRun to
 * BLUser.getJadeList.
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

public class JadeSellingFragment extends MyFragment implements View.OnClickListener {

	private RefreshListViewBase<ViewHolder,JadeInvestEntity> listViewRuning;

	private BLUser blUser;

	private UserProvider userProvider;

	@Override
	public void bindView() {
	}

	@Override
	public View getRootView() {
		return getView();
	}

	@Override
	public String getRootViewName() {
		return "代销中";
	}

	@Override
	public int getRootViewResId() {
		return R.layout.fragment_experience_money;
	}

	@Override
	public void initView() {
		blUser = BLUser.getInstance();
		userProvider = new UserProvider(getActivity());
		// getRootView returns getView(), so this has to run after the fragment's view exists.
		listViewRuning = new RefreshListViewBase<ViewHolder,JadeInvestEntity>(getActivity(), this.getRootView()) {

			@Override
			public int getAdapterViewResId() {
				return R.layout.item_my_investment_new;
			}

			@Override
			public ViewHolder bindView(View view) {
				ViewHolder vh = new ViewHolder();
				vh.title = (TextView) view.findViewById(R.id.title);
				vh.btn = (TextView) view.findViewById(R.id.btn);
				vh.text1 = (TextView) view.findViewById(R.id.text1);
				vh.text2 = (TextView) view.findViewById(R.id.text2);
				vh.text3 = (TextView) view.findViewById(R.id.text3);
				vh.text4 = (TextView) view.findViewById(R.id.text4);
				vh.text5 = (TextView) view.findViewById(R.id.text5);
				vh.text6 = (TextView) view.findViewById(R.id.text6);
				vh.content1 = (TextView) view.findViewById(R.id.content1);
				vh.content2 = (TextView) view.findViewById(R.id.content2);
				vh.content3 = (TextView) view.findViewById(R.id.content3);
				vh.content4 = (TextView) view.findViewById(R.id.content4);
				vh.content5 = (TextView) view.findViewById(R.id.content5);
				vh.content6 = (TextView) view.findViewById(R.id.content6);
				return vh;
			}

			@Override
			public void initView(ViewHolder vh, JadeInvestEntity result) {
				// The action button in the shared row layout is not used here, so it is hidden on
				// every bind.
				vh.btn.setVisibility(View.GONE);
				vh.title.setText(result.title);
				vh.text1.setText("预期年利润率");
				vh.text2.setText("代销期限");
				vh.text3.setText("预期到期日");
				vh.text4.setText("购买金额");
				vh.text5.setText("购买份额");
				vh.text6.setText("预期利润");
				// Values are shown as the entity gives them, except that apr gets a percent sign,
				// period is joined directly with period_type, and num gets the 份 unit suffix.
				vh.content1.setText(result.apr+"%");
				vh.content2.setText(result.period+result.period_type);
				vh.content3.setText(result.expiredate);
				vh.content4.setText(result.amount);
				vh.content5.setText(result.num+"份");
				vh.content6.setText(result.interest);
			}

			@Override
			public void itemClick(ViewHolder vh, JadeInvestEntity result) {
				
			}

			@Override
			public void adapterViewRun(String action, int page) {
				// The type argument 2 selects the consignment list. action and page are passed
				// through unchanged from the list base.
				blUser.getJadeList(action, 2, page);
			}

		};
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void rootViewRun() {
		
	}
	
	/**
	 * Holds the title, the hidden button and six label/value pairs; textN pairs with contentN.
	 */
	public class ViewHolder {
		public TextView title;
		public TextView btn,text1,text2,text3,text4,text5,text6;
		public TextView content1,content2,content3,content4,content5,content6;
	}
}
