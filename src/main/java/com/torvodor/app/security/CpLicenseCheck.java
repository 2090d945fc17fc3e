/*
 * Bridges a native license check: a static block loads the native library, verify passes a key to
 * verifyNative, and onCheckCompleted hands a result code, error code and message to the stored
 * Reporter. The listener lives in a static field, so it is shared by every instance.
 */
package com.torvodor.app.security;

import unnamed.Reporter;
import unnamed.Strings;

public class CpLicenseCheck {

	public static CpLicenseCheck mInstance;

	public static final int SCP_RESULT_INVALID_SIGNATURE = -2;
	public static final int SCP_RESULT_INVALID_FORMAT = -3;
	public static final int SCP_RESULT_SERVICE_ERROR = -4;
	public static final int SCP_RESULT_TIMEOUT = -1;
	public static final int SCP_RESULT_LICENSED = 0;
	public static final int SCP_RESULT_NOT_LICENSED = 1;
	public static final int SCP_RESULT_LICENSED_OLD_KEY = 2;
	public static final int SCP_RESULT_ERROR_NOT_MARKET_MANAGED = 3;
	public static final int SCP_RESULT_ERROR_SERVER_FAILURE = 4;
	public static final int SCP_RESULT_ERROR_OVER_QUOTA = 5;

	public static final int SCP_RESULT_ERROR_CONTACTING_SERVER = 257;
	public static final int SCP_RESULT_ERROR_INVALID_PACKAGE_NAME = 258;
	public static final int SCP_RESULT_ERROR_NON_MATCHING_UID = 259;

	public static Reporter mListener;

	static {
		System.loadLibrary("MathRuntimeChecks");
	}

	/**
	 * Only the first call creates the instance; later calls return it and ignore their listener
	 * argument.
	 */
	synchronized public static CpLicenseCheck getInstance(final Reporter listener) {
		if(mInstance == null) {
			mInstance = new CpLicenseCheck(listener);
		}
		return mInstance;
	}

	/**
	 * The constructor is public and sets the static listener, so any new instance replaces the
	 * listener that callbacks use.
	 */
	public CpLicenseCheck(final Reporter listener) {
		mListener = listener;
	} 
	
	public static void onCheckCompleted(final int result, final int errorCode, final String message) {
		// Without a registered listener the result is not reported and the method simply returns.
		if (mListener == null) {
            Strings.discardConcat("onCheckCompleted called without being registered, validation will fail: ", message);
			return;
		} else {
			mListener.report(result, errorCode, message);
		}
	}

	public boolean verify(final String mCPKey) {
		return verifyNative(mCPKey);
	}

	public static native boolean verifyNative(final String public_key);
}
