/*
 * Backs a list adapter: subclasses build a holder object for each newly inflated row and fill it
 * with the item at each position, while this base handles row reuse and bulk adding.
 */
package com.sellazo.www.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 
 * 适配器基类
 *
 * <T> 数据类型
 *
 */
@SuppressWarnings("unchecked")
public abstract class BaseArrayAdapter<T> extends ArrayAdapter<T> implements IAdapter<T> {

	protected int resource;																					//布局ID

	protected LayoutInflater inflater;

	public BaseArrayAdapter(Context context, int resource){
		super(context, resource);		
		inflater = LayoutInflater.from(context);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object holder;
		// A recycled row keeps the holder stored as its tag, so initViewHolder runs only when a
		// new row is inflated from the layout ID.
		if(convertView == null){
			convertView = inflater.inflate(resource, null);
			holder = initViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = convertView.getTag();
		}
		setViewHolderData(holder, getItem(position));
		// Both overloads run for every row, and the defaults below do nothing, so a subclass
		// overrides whichever form it needs.
		setViewHolderData(holder, getItem(position), position);
		return convertView;
	}
	/**
	 * 添加list数据
	 * @param list
     */
	public void addAll(List<T> list){
		if(list == null || list.size() == 0){
			return;
		}
		for (T t:list){
			this.add(t);
		}
	}

	@Override
	public void setViewHolderData(Object holder, T data) {		
		
	}

	@Override
	public void setViewHolderData(Object holder, T data, int position) {
		
	}
	
	
	
}
