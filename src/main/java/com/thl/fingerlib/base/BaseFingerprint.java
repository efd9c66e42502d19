/*
 * Tracks one fingerprint identify session and turns the raw outcomes a subclass reports into
 * listener callbacks on the main thread. startIdentify resets the failure count and the cancel
 * flag, then calls the subclass's doIdentify; the subclass reports each attempt through onSucceed,
 * onNotMatch or onFailed. mNumberOfFailures also marks the end of a session: success or a final
 * failure sets it to mMaxAvailableTimes, so resumeIdentify will not restart. Each ending outcome
 * calls cancelIdentify, whose flag makes the outcome methods drop any later result from the
 * subclass.
 */
package com.thl.fingerlib.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 指纹识别的基类：记录可用次数并把结果转给监听。
 * 子类在 doIdentify 中开始识别，结果调用 onSucceed、onNotMatch、onFailed。
 */
public abstract class BaseFingerprint {

    protected Context mContext;

    private Handler mHandler;
    private FingerprintIdentifyListener mIdentifyListener;
    private FingerprintIdentifyExceptionListener mExceptionListener;

    private int mNumberOfFailures = 0;
    private int mMaxAvailableTimes = 3;

    private boolean mIsHardwareEnable = false;
    private boolean mIsRegisteredFingerprint = false;

    /**
     * Set by the first startIdentify; before that, resumeIdentify does nothing.
     */
    private boolean mIsCalledStartIdentify = false;
    /**
     * While true, onSucceed, onNotMatch and onFailed return at once; only startIdentify and
     * resumeIdentify clear it.
     */
    private boolean mIsCanceledIdentify = false;

    public BaseFingerprint(Context context, FingerprintIdentifyExceptionListener exceptionListener) {
        mContext = context;
        mExceptionListener = exceptionListener;
        // Bound to the main looper, so listener callbacks reach the UI thread whichever thread the
        // subclass reports on.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 开始识别，最多可失败 maxAvailableTimes 次
     */
    public void startIdentify(int maxAvailableTimes, FingerprintIdentifyListener listener) {
        mMaxAvailableTimes = maxAvailableTimes;
        mIsCalledStartIdentify = true;
        mIdentifyListener = listener;
        mIsCanceledIdentify = false;
        mNumberOfFailures = 0;

        doIdentify();
    }

    /**
     * 取消后恢复识别（如回到页面时），已成功或次数用完时不再恢复
     */
    public void resumeIdentify() {
        // Example with a limit of 3: after two mismatches the count is 2, below 3, so identifying
        // restarts; after success or a final failure the count equals 3 and nothing happens.
        if (mIsCalledStartIdentify && mIdentifyListener != null && mNumberOfFailures < mMaxAvailableTimes) {
            mIsCanceledIdentify = false;
            doIdentify();
        }
    }

    public void cancelIdentify() {
        mIsCanceledIdentify = true;
        doCancelIdentify();
    }

    protected void onSucceed() {
        if (mIsCanceledIdentify) {
            return;
        }
        // Counts as used up, so a later resumeIdentify does not restart a finished session.
        mNumberOfFailures = mMaxAvailableTimes;
        // Captured before posting, so the callback goes to this session's listener even if
        // startIdentify replaces it before the post runs.
        final FingerprintIdentifyListener listener = mIdentifyListener;
        if (listener != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onSucceed();
                }
            });
        }
        // Runs after the callback is run or posted; the flag it sets blocks any further result
        // from the subclass.
        cancelIdentify();
    }

    protected void onNotMatch() {
        if (mIsCanceledIdentify) {
            return;
        }
        // Example with a limit of 3: the first mismatch makes the count 1 and reports 2 tries
        // left, the second makes it 2 and reports 1, and the third makes it 3 and ends the session
        // through onFailed(false).
        if (++mNumberOfFailures < mMaxAvailableTimes) {
            final FingerprintIdentifyListener listener = mIdentifyListener;
            final int availableTimes = mMaxAvailableTimes - mNumberOfFailures;
            if (listener != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onNotMatch(availableTimes);
                    }
                });
            }
            return;
        }
        onFailed(false);
    }

    /**
     * 识别结束且未成功；isDeviceLocked 为 true 表示失败次数太多，系统暂时锁定了传感器。
     * 一次都没识别就因锁定失败时回调 onStartFailedByDeviceLocked。
     */
    protected void onFailed(final boolean isDeviceLocked) {
        if (mIsCanceledIdentify) {
            return;
        }
        // Must be computed before the next line overwrites the count; it is true only when the
        // lock comes before any mismatch in this session.
        final boolean isStartFailedByDeviceLocked = isDeviceLocked && mNumberOfFailures == 0;
        mNumberOfFailures = mMaxAvailableTimes;
        final FingerprintIdentifyListener listener = mIdentifyListener;
        if (listener != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isStartFailedByDeviceLocked) {
                        listener.onStartFailedByDeviceLocked();
                    } else {
                        listener.onFailed(isDeviceLocked);
                    }
                }
            });
        }
        cancelIdentify();
    }

    protected void onCatchException(Throwable exception) {
        if (mExceptionListener != null && exception != null) {
            mExceptionListener.onCatchException(exception);
        }
    }

    protected abstract void doIdentify();

    protected abstract void doCancelIdentify();

    private void runOnUiThread(Runnable runnable) {
        // On the main thread the callback runs at once, before the caller goes on to
        // cancelIdentify; from other threads it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    public boolean isHardwareEnable() {
        return mIsHardwareEnable;
    }

    /**
     * Subclasses record the hardware state here; this class only stores it and hands it back.
     */
    protected void setHardwareEnable(boolean hardwareEnable) {
        mIsHardwareEnable = hardwareEnable;
    }

    public boolean isRegisteredFingerprint() {
        return mIsRegisteredFingerprint;
    }

    protected void setRegisteredFingerprint(boolean registeredFingerprint) {
        mIsRegisteredFingerprint = registeredFingerprint;
    }

    public interface FingerprintIdentifyListener {
        void onSucceed();

        /**
         * 指纹不匹配，还可再试 availableTimes 次
         */
        void onNotMatch(int availableTimes);

        void onFailed(boolean isDeviceLocked);

        void onStartFailedByDeviceLocked();
    }

    public interface FingerprintIdentifyExceptionListener {
        void onCatchException(Throwable exception);
    }
}
