/*
 * Runs a subclass's handler() on a background thread and turns its outcome into callbacks on the
 * main thread, with an optional loading dialog shown before the work and dismissed after it.
 * doInBackground records failure in fields, either from an HttpBaseResponse code or from a thrown
 * exception. onPostExecute reads those fields to call requestSucceed or the onFail hooks, then
 * finshed. The context is held through a weak reference.
 */
package com.sellazo.www.base.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AndroidException;
import android.util.Log;

import com.sellazo.www.LoginActivity;
import com.sellazo.www.network.BLUser;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.UnknownHostException;

import www.thl.com.ui.dialog.LoadDialog;
import www.thl.com.utils.ToastUtils;

@SuppressLint("StaticFieldLeak")
public abstract class BasicAsyncTask<Result> extends AsyncTask<Void, Void, Result> {

	private boolean isSucceed = true;

	/**
	 * Set when showing or dismissing the dialog throws; onPostExecute then skips every callback,
	 * finshed included.
	 */
	boolean isError = false;
	private boolean isShowToask = true;

	private String errorMsg;
	private int errorCode;
	private WeakReference<Context> mContext;
	private LoadDialog mLoadDialog;

	public BasicAsyncTask(Context context) {
		mContext = new WeakReference<Context>(context);
	}

	public BasicAsyncTask(Context context, String loadMassage) {
		mContext = new WeakReference<Context>(context);
		if (!TextUtils.isEmpty(loadMassage)) {
			// A dialog exists only when the message is non-empty, so the other constructors never
			// show one.
			mLoadDialog = new LoadDialog(context).setMsg(loadMassage).setCancelable(true);
		}
	}

	public BasicAsyncTask(Context context, String loadMassage, boolean isShowToask) {
		mContext = new WeakReference<Context>(context);
		this.isShowToask = isShowToask;
		if (!TextUtils.isEmpty(loadMassage)) {
			mLoadDialog = new LoadDialog(context).setMsg(loadMassage).setCancelable(true);
		}
	}

	public BasicAsyncTask(Context context, boolean isShowToask) {
		super();
		this.isShowToask = isShowToask;
		mContext = new WeakReference<Context>(context);
	}

	private void showDialog() {
		try {
			if (mLoadDialog != null && mContext.get() != null) {
				mLoadDialog.show();
			}
		} catch (Exception e) {
			this.isError = true;
		}
	}

	private void dismissDialog() {
		try {
			if (mLoadDialog != null && mContext.get() != null) {
				mLoadDialog.dismiss();
			}
		} catch (Exception e) {
			this.isError = true;
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		showDialog();
	}

	@Override
	protected Result doInBackground(Void... params) {
		try {
			Result result = handler();
			if (result instanceof HttpBaseResponse) {
				HttpBaseResponse response = (HttpBaseResponse) result;
				// A code that is a multiple of 10 or equal to 9999 counts as success: 200 and 9999
				// pass, while 201 fails and keeps its code and msg. Results of other types are
				// always treated as success.
				if (response.code % 10 != 0&&9999!=response.code) {
					this.isSucceed = false;

					this.errorCode = response.code;
					this.errorMsg = response.msg;
				}
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			this.isSucceed = false;
			// A thrown exception gives code -1 and a null result.
			this.errorCode = -1;
			this.errorMsg = getErrorMsg(e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(Result result) {
		dismissDialog();
		if (this.isError) {
			return;
		}
		if (isSucceed) {
			requestSucceed(result);
		} else {
			// Code 702 logs the user out and opens LoginActivity with login_overdue set, then
			// still goes on to the toast and both onFail hooks.
			if (errorCode == 702) {
				Context context = mContext.get();
				if(null != context){
					BLUser blUser = BLUser.getInstance();
					blUser.logout();

					Intent intent = new Intent(context, LoginActivity.class);
					intent.putExtra("login_overdue", true);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
			if (!TextUtils.isEmpty(errorMsg)&&isShowToask) {
				ToastUtils.showShort(errorMsg + "");
			}
			onFail(errorCode, errorMsg);
			onFail(result);

		}
		finshed(result);

	}

	public abstract Result handler();

	public void requestSucceed(Result result) {

	}

	public void onFail(int code, String msg) {

	}

	protected void onFail(Result result) {

	}

	protected void finshed(Result result) {

	}

	/**
	 * Order matters: NetWorkException and android SQLException are RuntimeExceptions and
	 * FileNotFoundException is an IOException, so each is checked before the broader type that
	 * would otherwise match it.
	 */
	private String getErrorMsg(Exception e) {
		Log.e("devlog",""+e.getMessage());
		if (e instanceof NetWorkRequestException) {
			return "服务器请求异常";
		} else if (e.getCause() instanceof UnknownHostException) {
			return "网络异常，请检查您的网络";
		} else if (e instanceof NetWorkException) {
			return "网络异常，请检查您的网络";
		} else if (e instanceof android.database.SQLException) {
			return "数据库操作异常";
		} else if (e instanceof FileNotFoundException) {
			return "请重新打开文件读取权限";
		}else if (e instanceof RuntimeException) {
			e.printStackTrace();
			return "请求失败";
		} else if (e instanceof IOException) {
			return "IO异常";
		}else if (e instanceof AndroidException) {
			return "Android异常";
		} else {
			return "操作失败";
		}

	}
}
