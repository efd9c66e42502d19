/*
 * Checks runtime permissions, asks the system for the ones not yet granted, and routes the answer
 * back to the caller's listener. requestPermissions stores one pending request code and listener
 * in static fields. onRequestPermissionsResult must be called from the Activity's own result
 * callback; it consumes the pending pair once and reports either success or the denied list. Only
 * one request can wait at a time.
 */
package www.thl.com.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：已全部授予时立即回调 onPermissionGranted，否则向系统申请，
 * 结果由 Activity 的 onRequestPermissionsResult 转到 {@link #onRequestPermissionsResult}。
 */
public class PermissionUtils {

	/**
	 * -1 marks that no request is pending.
	 */
	private static int mRequestCode = -1;
	private static OnPermissionListener mOnPermissionListener;

	public interface OnPermissionListener {

		void onPermissionGranted();

		void onPermissionDenied(String[] deniedPermissions);
	}

	public static void requestPermissions(Activity activity, int requestCode, String[] permissions,
										  OnPermissionListener listener) {
		List<String> deniedPermissions = getDeniedPermissions(activity, permissions);
		if (deniedPermissions.isEmpty()) {
			if (listener != null) {
				listener.onPermissionGranted();
			}
			return;
		}
		// The listener waits for the answer; a later request replaces it.
		mRequestCode = requestCode;
		mOnPermissionListener = listener;
		// Only the missing permissions are requested, so the later answer lists just those.
		ActivityCompat.requestPermissions(activity, deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
	}

	/**
	 * 转发系统的申请结果；requestCode 与最近一次申请的相同时回调监听
	 */
	public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
												  int[] grantResults) {
		// An answer with another code leaves the pending request in place. A request made with
		// code -1 is never answered, because -1 also means nothing is pending.
		if (mRequestCode == -1 || requestCode != mRequestCode) {
			return;
		}
		OnPermissionListener listener = mOnPermissionListener;
		// The fields are cleared before the callback runs, so a listener that starts a new request
		// from inside its callback keeps that new request.
		mRequestCode = -1;
		mOnPermissionListener = null;
		if (listener == null) {
			return;
		}
		List<String> denied = new ArrayList<>();
		for (int i = 0; i < permissions.length; i++) {
			// A permission with no grant result at its index counts as denied.
			if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				denied.add(permissions[i]);
			}
		}
		// An empty answer means the request was interrupted: nothing was granted.
		if (denied.isEmpty() && permissions.length > 0) {
			listener.onPermissionGranted();
		} else {
			// For an interrupted request, denied is empty, so the listener receives an empty
			// array.
			listener.onPermissionDenied(denied.toArray(new String[denied.size()]));
		}
	}

	private static List<String> getDeniedPermissions(Activity activity, String[] permissions) {
		List<String> denied = new ArrayList<>();
		for (String permission : permissions) {
			// Each permission is checked on its own: if CAMERA is granted and READ_CONTACTS is
			// not, only READ_CONTACTS is returned.
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				denied.add(permission);
			}
		}
		return denied;
	}
}
