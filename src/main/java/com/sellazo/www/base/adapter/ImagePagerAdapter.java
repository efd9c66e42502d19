/*
 * Shows banner images in an endless carousel: each raw pager position is reduced modulo
 * bannerNumber to an index into the banner result list, whose image is loaded into the page's
 * ImageView. Tapping a page opens WebViewActivity with that banner's url and title when both are
 * non-empty. Without a banner response, only pages that map to index 0 get the placeholder
 * drawable.
 */
package com.sellazo.www.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.sellazo.www.R;
import com.sellazo.www.entity.response.BannerResponse;
import com.sellazo.www.ui.WebViewActivity;

import java.util.List;

import www.thl.com.commonbase.imageloader.ImageLoaderUtils;

public class ImagePagerAdapter extends BasePagerAdapter<String>{

	private BannerResponse bannerResponse;
	private Activity activity;
	private int bannerNumber;

	public ImagePagerAdapter(Context context, List<String> list,int n, BannerResponse bannerResponse , Activity activity){
		super(context, R.layout.item_pager_image2, list);
		bannerNumber = n;
		this.bannerResponse = bannerResponse;
		this.activity = activity;
	}

	public class ViewHolder{
		public ImageView imageView;
	}
	@Override
	public Object initViewHolder(View view){
		ViewHolder holder = new ViewHolder();
		holder.imageView = (ImageView) view.findViewById(R.id.image);
		return holder;
	}
	@Override
	public void setViewHolderData(Object holder, String data, int position){
		// Example: with 3 banners, position 7 gives 7 % 3 = 1; a bannerNumber of 0 makes this
		// throw ArithmeticException.
		int pos=position % bannerNumber;
		ViewHolder viewHolder = (ViewHolder) holder;
		if(bannerResponse !=null){
			ImageLoaderUtils.loadImage(activity,viewHolder.imageView,bannerResponse.result.get(pos).image);
		}else {
			if(pos==0){
				viewHolder.imageView.setImageResource(R.drawable.zhanwei_banner);
			}
		}
		
	}

	@Override
	public void setOnItemClickListener(int position) {
		if(bannerResponse !=null){
			int pos=position % bannerNumber;
			// Banners missing either a title or a url do nothing when tapped.
			if(!TextUtils.isEmpty(bannerResponse.result.get(pos).title)&&!TextUtils.isEmpty(bannerResponse.result.get(pos).url)){
				{
					Intent intent = new Intent(activity.getApplicationContext(), WebViewActivity.class);
					intent.putExtra("url", bannerResponse.result.get(pos).url);
					intent.putExtra("title", bannerResponse.result.get(pos).title);
					activity.startActivity(intent);
				}
			}

		}

	}
}
