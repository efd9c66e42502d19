package com.sellazo.www.base.file;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 
 * 存储配置文件 基类
 *
 */
public class BaseConfiguration{

	private SharedPreferences preferences;									//配置文件

	private SharedPreferences persistence;									//持久文件

	private Context context;

	/**
	 * Two separate private preference files are kept: "Configuration", which clear() wipes, and
	 * "persistence", which has its own clear.
	 */
	public BaseConfiguration(Context context){
		if(context == null) throw new NullPointerException("context == null");
		this.context = context;
		preferences = this.context.getSharedPreferences("Configuration", Context.MODE_PRIVATE);
		persistence = this.context.getSharedPreferences("persistence", Context.MODE_PRIVATE);
	}

	/**
	 * 添加或设置配置文件值
	 * @param name 键
	 * @param value 值
	 */
	public synchronized void put(String name, String value){
		if(name == null) throw new NullPointerException("name == null");
		// commit writes synchronously, so the value is on disk when this returns; synchronized
		// serializes callers on this instance.
		preferences.edit().putString(name, value).commit();
	}

	/**
	 * 移除配置文件中的键及对应的值
	 * @param name 键
	 */
	public synchronized void remove(String name){
		if(name == null) throw new NullPointerException("name == null");
		preferences.edit().remove(name).commit();
	}

	/**
	 * 获得配置文件值
	 * @param name 键
	 * @return 值
	 */
	public synchronized String get(String name){
		if(name == null) throw new NullPointerException("name == null");
		// Returns null when the key is absent.
		return preferences.getString(name, null);
	}

	/**
	 * 清除配置文件
	 */
	public synchronized void clear(){
		preferences.edit().clear().commit();
	}

	/**
	 * 添加或设置持久文件值
	 * @param name 键
	 * @param value 值
	 */
	public synchronized void putPersistence(String name, String value){
		if(name == null) throw new NullPointerException("name == null");
		persistence.edit().putString(name, value).commit();
	}

	/**
	 * 移除持久文件中的键及对应的值
	 * @param name 键
	 */
	public synchronized void removePersistence(String name){
		if(name == null) throw new NullPointerException("name == null");
		persistence.edit().remove(name).commit();
	}

	/**
	 * 获得持久文件值
	 * @param name 键
	 * @return 值
	 */
	public synchronized String getPersistence(String name){
		if(name == null) throw new NullPointerException("name == null");
		return persistence.getString(name, null);
	}
	
	/**
	 * 清除持久文件
	 */
	public synchronized void clearPersistence(){
		persistence.edit().clear().commit();
	}

}
