/*
 * Lists the pictures of one jade investment, chosen by the "id" Intent extra, as a vertical list
 * of square images. bindView reads the id, initView creates the adapter and finds the views, and
 * rootViewRun fetches the picture list in the background. On a non-empty result the list is stored
 * in the list field and the adapter is attached; otherwise the empty-state layout is shown. The
 * adapter reads the list field directly.
 */
package com.sellazo.www.ui.meetYou;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sellazo.www.R;
import com.sellazo.www.base.activities.MyActivity;
import com.sellazo.www.base.network.BasicAsyncTask;
import com.sellazo.www.entity.dataEntity.JadePictureUrlsEntity;
import com.sellazo.www.network.UserProvider;

import java.util.ArrayList;
import java.util.List;

import www.thl.com.commonbase.imageloader.ImageLoaderUtils;
import www.thl.com.utils.ConvertUtils;
import www.thl.com.utils.ScreenUtils;

public class JadePicturesActivity extends MyActivity implements View.OnClickListener {

	private LinearLayout none_ll;
	// 返回button
	private View header_back;
	private UserProvider userProvider;
	private ArrayList<String> urls;
	
	
	private List<JadePictureUrlsEntity.JadePictureUrls> list;
	private ListView listView;
	private MyAdapter adapter;
	
	/**
	 * Comes from the "id" extra and is 0 if that extra is absent; it is passed to getJadePictures.
	 */
	private int investId;

	@Override
	public View getRootView() {
		return getWindow().getDecorView();
	}
	@Override
	public void bindView() {		
		investId = getIntent().getIntExtra("id", 0);
	}

	@Override
	public void initView() {
		urls = new ArrayList<String>();
		userProvider = new UserProvider(this);
		adapter = new MyAdapter();
		listView = (ListView) getWindow().getDecorView().findViewById(R.id.list);
		
		header_back = getWindow().getDecorView().findViewById(R.id.header_back);
		none_ll = (LinearLayout) getWindow().getDecorView().findViewById(R.id.llt_nothing);
		
		header_back.setOnClickListener(this);
	}

	@Override
	public void rootViewRun() {
		new BasicAsyncTask<JadePictureUrlsEntity>(this, "正在加载数据") {
			@Override
			public JadePictureUrlsEntity handler() {
				return userProvider.getJadePictures(investId);
			}

			@Override
			public void requestSucceed(JadePictureUrlsEntity result) {
				if (isDestroy)
					return;
				// A missing level or an empty pics list counts as no pictures and shows the
				// empty-state view.
				if (result.result != null && result.result.pics != null && result.result.pics.size() > 0) {
					none_ll.setVisibility(View.GONE);
					list = result.result.pics;
					for (JadePictureUrlsEntity.JadePictureUrls url : list) {
						urls.add(url.url);
					}
					// The adapter is attached only after list is assigned, because getCount reads
					// list.size() and list is null before this point.
					listView.setAdapter(adapter);;
					adapter.notifyDataSetChanged();
				} else {
					none_ll.setVisibility(View.VISIBLE);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:	
			finish();
			break;
		default:
			break;
		}
	}

	
	@Override
	public String getRootViewName() {
		return "产品图片";
	}

	@Override
	public int getRootViewResId() {
		return R.layout.jade_picture_list;
	}
	
	/**
	 * Kept in the row's tag so getView does not repeat the view lookup for recycled rows.
	 */
	public class ViewHolder {
		public ImageView jade_iv;
	}
	
	class MyAdapter extends BaseAdapter {
		
		private int mWidth;
		
		public MyAdapter(){
			// Image side length is the screen width less 16 dp of margin. For example, a 1080 px
			// screen where 16 dp is 48 px gives 1032 px.
			mWidth = ScreenUtils.getScreenWidth()-ConvertUtils.dp2px(16);
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			View view;
			// Reuses a recycled row and its holder when one is available, inflating and tagging a
			// new row only when convertView is null.
			if (convertView == null) {
				vh = new ViewHolder();
				view = View.inflate(JadePicturesActivity.this, R.layout.item_jade_pictures, null);
				vh.jade_iv = (ImageView) view.findViewById(R.id.jade_iv);
				view.setTag(vh);
			} else {
				view = convertView;
				vh = (ViewHolder) view.getTag();
			}
			final JadePictureUrlsEntity.JadePictureUrls url = list.get(position);
			ImageView jade_iv = vh.jade_iv;
			android.view.ViewGroup.LayoutParams params = jade_iv.getLayoutParams();
			// Width and height get the same value, so every picture is drawn as a square of mWidth
			// pixels.
			params.height = params.width = mWidth;
			jade_iv.setLayoutParams(params);
			Log.e("taohaili", url.url);
			ImageLoaderUtils.loadImage(JadePicturesActivity.this, vh.jade_iv, url.url);
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			return view;
		}
	}
}
