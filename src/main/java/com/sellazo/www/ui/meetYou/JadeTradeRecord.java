/*
 * Shows the purchase records of one jade product, chosen by the "id" Intent extra, as a
 * refreshable list with three column titles. initView inflates the layout, sets the header and
 * column titles, and reads the id. onResume then builds a RefreshListViewBase whose callbacks bind
 * each record row, toggle the empty-state view and fetch pages through BLUser.getJadeRecordList
 * with that id.
 */
package com.sellazo.www.ui.meetYou;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellazo.www.R;
import com.sellazo.www.base.RefreshListViewBase;
import com.sellazo.www.base.activities.BaseActivity;
import com.sellazo.www.entity.dataEntity.JadeBuyRecordEntity;
import com.sellazo.www.network.BLUser;

public class JadeTradeRecord extends BaseActivity implements View.OnClickListener {
	private TextView header_title;
	// 返回button
	private View header_back;
	private RefreshListViewBase<ViewHolder, JadeBuyRecordEntity.JadeBuyRecordDetail> listViewRuning;

	private LinearLayout llt_nothing;
	private FrameLayout flt_msg;

	/**
	 * Product id from the Intent, 0 if absent; adapterViewRun uses it for every page request.
	 */
	private int id;

	public class ViewHolder {
		public TextView user_tv;
		public TextView money_tv;
		public TextView amount_tv;
		public TextView time_date_tv;
		public TextView time_detail_tv;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new list helper is built on every resume. Its callbacks read id, flt_msg and
		// llt_nothing, so those have to be set before it loads.
		listViewRuning = new RefreshListViewBase<ViewHolder, JadeBuyRecordEntity.JadeBuyRecordDetail>(JadeTradeRecord.this,
				getWindow().getDecorView()) {

			@Override
			public ViewHolder bindView(View view) {
				ViewHolder vh = new ViewHolder();
				vh.user_tv = (TextView) view.findViewById(R.id.user_tv);
				vh.money_tv = (TextView) view.findViewById(R.id.money_tv);
				vh.amount_tv = (TextView) view.findViewById(R.id.amount_tv);
				vh.time_date_tv = (TextView) view.findViewById(R.id.time_date_tv);
				vh.time_detail_tv = (TextView) view.findViewById(R.id.time_detail_tv);

				return vh;
			}

			@Override
			protected void showCount(int count) {
				// A positive count hides the empty-state view, and a count of zero or below shows
				// it. flt_msg stays visible in both cases.
				if (count > 0) {
					flt_msg.setVisibility(View.VISIBLE);
					llt_nothing.setVisibility(View.GONE);
				} else {
					llt_nothing.setVisibility(View.VISIBLE);
					flt_msg.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void initView(ViewHolder vh, JadeBuyRecordEntity.JadeBuyRecordDetail result) {
				// create_at is expected to hold a date and a time separated by a space. Piece 0
				// goes to the date view and piece 1 to the time view, so the value needs at least
				// one space.
				String[] time_date = result.create_at.split(" ");
				vh.time_date_tv.setText(time_date[0]);
				vh.time_detail_tv.setText(time_date[1]);
				// The share count is wrapped as "(N份)"; for example, num 3 shows (3份).
				vh.amount_tv.setText("(" + result.num + "份)");
				vh.user_tv.setText(result.username);
				vh.money_tv.setText(result.amount);

			}

			@Override
			public int getAdapterViewResId() {
				return R.layout.item_jade_buy_record;
			}

			@Override
			public void adapterViewRun(String action, int page) {
				BLUser.getInstance().getJadeRecordList(action, page, id);
			}

			@Override
			public void itemClick(ViewHolder vh, JadeBuyRecordEntity.JadeBuyRecordDetail result) {
			}

		};

	}

	@Override
	public void initController() {
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_common_record);
		header_title = (TextView) getWindow().getDecorView().findViewById(R.id.header_title);
		TextView title1 = (TextView) getWindow().getDecorView().findViewById(R.id.title1);
		TextView title2 = (TextView) getWindow().getDecorView().findViewById(R.id.title2);
		TextView title3 = (TextView) getWindow().getDecorView().findViewById(R.id.title3);

		header_back = getWindow().getDecorView().findViewById(R.id.header_back);
		llt_nothing = (LinearLayout) getWindow().getDecorView().findViewById(R.id.llt_nothing);
		flt_msg = (FrameLayout) getWindow().getDecorView().findViewById(R.id.flt_msg);
		header_title.setText("购买记录");
		title1.setText("购买人");
		title2.setText("购买份额");
		title3.setText("时间");

		header_back.setOnClickListener(this);

		id = getIntent().getIntExtra("id", 0);
	}

	@Override
	public void registerReceiver() {
	}

	@Override
	public void unregisterReceiver() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			finish();
			break;
		}
	}
}
