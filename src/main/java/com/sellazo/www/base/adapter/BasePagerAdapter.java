/*
 * Drives a ViewPager carousel: each page is inflated from one layout, given a holder by the
 * subclass and filled using only its position, since no list item is passed. The page's position
 * is stored as its tag so the shared click listener can hand it to setOnItemClickListener.
 * getCount reports Integer.MAX_VALUE, so the pager behaves as practically endless and subclasses
 * map positions onto real items themselves.
 */
package com.sellazo.www.base.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 
 * 图片轮播图适器基类
 *
 * <T> 数据类型
 *
 */
@SuppressWarnings("unchecked")
public abstract class BasePagerAdapter<T> extends PagerAdapter implements IPagerAdapter<T>, View.OnClickListener {

	protected Context context;

	protected int resource;

	protected LayoutInflater inflater;

	public BasePagerAdapter(Context context, int resource, List<T> list){
		this.context = context;
		// A null context leaves inflater null and resource at 0.
		if(context == null){
			return;
		}
		inflater = LayoutInflater.from(context);
		this.resource = resource;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view.equals(obj);
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = inflater.inflate(resource, container, false);
		//初始化控件
		Object holder = initViewHolder(view);
		//设置控件数据
		setViewHolderData(holder, null, position);
		container.addView(view, 0);
		
		view.setTag(position);
		view.setOnClickListener(this);
		
		return view;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object arg2) {
		View view = (View) arg2;
		container.removeView(view);
	}

	@Override
	public void onClick(View view) {
		// The Integer tag set in instantiateItem is unboxed here; it is the raw pager position,
		// not yet wrapped to an item index.
		int position = (Integer) view.getTag();
		setOnItemClickListener(position);
	}
	/**
	 * 轮播条目点击事件
	 * @param position 条目位置
     */
	public abstract void setOnItemClickListener(int position);

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}
}
