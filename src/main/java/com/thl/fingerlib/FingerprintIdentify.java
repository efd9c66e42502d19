/*
 * Wraps one AndroidFingerprint, which reads hardware and enrollment state once in its constructor
 * and runs FingerprintManager authentication in its doIdentify and doCancelIdentify overrides.
 * startIdentify and resumeIdentify are forwarded only when both checks pass, while cancelIdentify
 * is forwarded unconditionally. AndroidFingerprint reports outcomes by calling BaseFingerprint's
 * onSucceed, onNotMatch and onFailed, and reports exceptions through onCatchException.
 */
package com.thl.fingerlib;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import com.thl.fingerlib.base.BaseFingerprint;

/**
 * 指纹识别，基于系统的 FingerprintManager（Android 6.0 起）。
 * 不支持的设备上 isHardwareEnable 为 false，startIdentify 不做任何事。
 */
public class FingerprintIdentify {

    private BaseFingerprint mFingerprint;

    public FingerprintIdentify(Context context, BaseFingerprint.FingerprintIdentifyExceptionListener exceptionListener) {
        mFingerprint = new AndroidFingerprint(context, exceptionListener);
    }

    public void startIdentify(int maxAvailableTimes, BaseFingerprint.FingerprintIdentifyListener listener) {
        if (!isFingerprintEnable()) {
            return;
        }
        mFingerprint.startIdentify(maxAvailableTimes, listener);
    }

    /**
     * Forwarded without the enable check, unlike start and resume.
     */
    public void cancelIdentify() {
        mFingerprint.cancelIdentify();
    }

    public void resumeIdentify() {
        if (!isFingerprintEnable()) {
            return;
        }
        mFingerprint.resumeIdentify();
    }

    /**
     * 有指纹硬件且已录入指纹
     */
    public boolean isFingerprintEnable() {
        return isHardwareEnable() && isRegisteredFingerprint();
    }

    public boolean isHardwareEnable() {
        return mFingerprint.isHardwareEnable();
    }

    public boolean isRegisteredFingerprint() {
        return mFingerprint.isRegisteredFingerprint();
    }

    private static class AndroidFingerprint extends BaseFingerprint {

        /**
         * FingerprintManager.FINGERPRINT_ERROR_LOCKOUT: too many attempts, the sensor is locked
         * for a while.
         */
        private static final int FINGERPRINT_ERROR_LOCKOUT = 7;

        private FingerprintManager mFingerprintManager;
        private CancellationSignal mCancellationSignal;

        AndroidFingerprint(Context context, FingerprintIdentifyExceptionListener exceptionListener) {
            super(context, exceptionListener);
            // Below Android 6.0, FingerprintManager isn't available, so both flags are left as
            // BaseFingerprint set them and mFingerprintManager stays null.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return;
            }
            // Any Throwable is caught, for example a SecurityException when the fingerprint
            // permission is missing, and passed to onCatchException.
            try {
                mFingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
                // When getSystemService returns null, neither flag is set.
                if (mFingerprintManager != null) {
                    setHardwareEnable(mFingerprintManager.isHardwareDetected());
                    setRegisteredFingerprint(mFingerprintManager.hasEnrolledFingerprints());
                }
            } catch (Throwable e) {
                onCatchException(e);
            }
        }

        @Override
        protected void doIdentify() {
            try {
                // A fresh signal is made for each attempt, since a cancelled CancellationSignal
                // can't be reused.
                mCancellationSignal = new CancellationSignal();
                // Passes no crypto object and flags 0. The null handler makes the callbacks arrive
                // on the main looper.
                mFingerprintManager.authenticate(null, mCancellationSignal, 0,
                        new FingerprintManager.AuthenticationCallback() {
                            @Override
                            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                                onSucceed();
                            }

                            @Override
                            public void onAuthenticationFailed() {
                                // A finger was read but not recognised; unlike after an error,
                                // authentication keeps running.
                                onNotMatch();
                            }

                            @Override
                            public void onAuthenticationError(int errorCode, CharSequence errString) {
                                // An error ends the attempt. Only the lockout code is passed as
                                // true, so the base can tell a locked sensor from any other error.
                                onFailed(errorCode == FINGERPRINT_ERROR_LOCKOUT);
                            }
                        }, null);
            } catch (Throwable e) {
                // A failed start is reported twice: as an exception and as a failure that isn't a
                // lockout.
                onCatchException(e);
                onFailed(false);
            }
        }

        @Override
        protected void doCancelIdentify() {
            try {
                if (mCancellationSignal != null) {
                    mCancellationSignal.cancel();
                    // Cleared so that a repeated cancel finds nothing to cancel.
                    mCancellationSignal = null;
                }
            } catch (Throwable e) {
                onCatchException(e);
            }
        }
    }
}
