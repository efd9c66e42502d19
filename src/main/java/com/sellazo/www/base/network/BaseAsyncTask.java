/*
 * Runs a subclass's handler() on a background thread, optionally behind a loading dialog, and
 * reports the outcome as a broadcast whose action is the string passed to the constructor.
 * doInBackground records the outcome in isSucceed, errorCode and errorMsg, and onPostExecute reads
 * those fields on the UI thread to fill the broadcast extras. An HttpBaseResponse whose code is
 * not a multiple of ten counts as a failure. Code 702 also logs the user out and starts
 * LoginActivity before the failure broadcast goes out.
 */
package com.sellazo.www.base.network;

import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.os.AsyncTask;
import android.util.AndroidException;
import android.util.Log;

import com.sellazo.www.LoginActivity;
import com.sellazo.www.network.BLUser;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.net.UnknownHostException;

import www.thl.com.ui.dialog.LoadDialog;

public abstract class BaseAsyncTask<Result> extends AsyncTask<Void, Void, Result> {
	private String action;
	private Context context;
	private LoadDialog mLoadDialog;
	private boolean isSucceed = true;
	private int errorCode;
	private String errorMsg;
	/**
	 * Set when showing or dismissing the dialog throws; onPostExecute then sends no broadcast at
	 * all.
	 */
	boolean isError = false;

	public BaseAsyncTask(Context context, String action) {
		this.context = context;
		this.action = action;
	}

	/**
	 * Only this constructor creates a dialog; with the other one, showDialog and dismissDialog do
	 * nothing.
	 */
	public BaseAsyncTask(Context context, String action,String msg) {
		this.context = context;
		this.action = action;
		mLoadDialog = new LoadDialog(context).setMsg(msg).setCancelable(true);
	}

	private void showDialog() {
		try {
			if (mLoadDialog != null && context != null)
				mLoadDialog.show();
		} catch (Exception e) {
			isError = true;
		}
	}

	private void dismissDialog() {
		try {
			if (mLoadDialog != null && context != null)
				mLoadDialog.dismiss();
		} catch (Exception e) {
			isError = true;
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		showDialog();
	}

	@Override
	protected Result doInBackground(Void... arg0) {
		try {
			Result result = handler();
			if(result instanceof HttpBaseResponse){
				HttpBaseResponse r = (HttpBaseResponse)result;
				// For example, code 200 passes, while code 201 records the failure and yields a
				// null result.
				if(r.code % 10 != 0){
					isSucceed = false;
					errorCode = r.code;
					errorMsg = r.msg;
					return null;
				}
			}
			return result;
		} catch (Exception e) {
			// Any exception from handler becomes errorCode -1, with a user-facing message chosen
			// by getErrorMsg.
			isSucceed = false;
			errorCode = -1;
			errorMsg = getErrorMsg(e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(Result result) {
		dismissDialog();
		if (isError) {
			return;
		}
		Intent intent = new Intent(action);
		intent.putExtra("isSucceed", isSucceed);
		if(isSucceed){
			// The result must implement Serializable for this cast; a null result passes the cast.
			intent.putExtra("result", (Serializable) result);
			context.sendBroadcast(intent);
		}else{
			if(errorCode == 702){
				BLUser.getInstance().logout();
				Intent intent2 = new Intent(context,LoginActivity.class);
				intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent2);
			}
			intent.putExtra("errorCode", errorCode);
			intent.putExtra("errorMsg", errorMsg);
			context.sendBroadcast(intent);
		}
	}
	
	//耗时的网络请求，在后台线程执行
	public abstract Result handler();

	/**
	 * Branches are tested in order, so FileNotFoundException is matched before its parent
	 * IOException, and an UnknownHostException is recognised only as the cause of the thrown
	 * exception.
	 */
	private String getErrorMsg(Exception e) {
		String defErrorMsg = "操作失败";
		Log.e("appdev_net", "" + e.getMessage());
		if (e instanceof NetWorkRequestException) {
			defErrorMsg = "服务器请求异常";
		} else if (e.getCause() instanceof UnknownHostException){
			defErrorMsg = "网络异常，请检查您的网络";
		} else if (e instanceof NetWorkException) {
			defErrorMsg = "网络异常，请检查您的网络";
		} else if (e instanceof SQLException) {
			defErrorMsg = "数据库操作异常";
		} else if (e instanceof FileNotFoundException) {
			defErrorMsg = "请重新打开文件读取权限";
		} else if (e instanceof IOException) {
			defErrorMsg = "IO异常";
		} else if (e instanceof AndroidException) {
			defErrorMsg = "Android异常";
		} else if (e instanceof RuntimeException) {
			defErrorMsg = "请求失败";
			e.printStackTrace();
		}
		return defErrorMsg;
	}
}
