package com.sellazo.www.base.adapter;

import android.view.View;

/**
 * 
 * 适配器基类 接口
 *
 */
@SuppressWarnings("unchecked")
public interface IPagerAdapter<T> {

	/**
	 * 初始化视图
	 * @param view
	 */
	public Object initViewHolder(View view);

	/**
	 * 设置视图数据
	 * @param holder 与视图对应的数据结构
	 * @param data 数据对象
	 */
	public void setViewHolderData(Object holder, T data, int position);
	
}
