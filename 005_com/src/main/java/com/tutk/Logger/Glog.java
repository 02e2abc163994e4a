/*
 * Static wrappers over android.util.Log at the debug, error, info, verbose and warning levels,
 * each with and without a Throwable. Every message goes through String.valueOf, so a null message
 * is logged as the text "null". A single compile-time flag gates all output.
 */
package com.tutk.Logger;

import android.util.Log;

public class Glog {
	/**
	 * This is a compile-time constant, so setting it to false turns every method into a no-op
	 * whose Log call the compiler can drop.
	 */
	final static private boolean mIsLogOn = true;

	static public void D(String tag, String msg) {
		if (mIsLogOn)
			Log.d(tag, String.valueOf(msg));
	}	

	static public void D(String tag, String msg, Throwable tr) {
		if (mIsLogOn)
			Log.d(tag, String.valueOf(msg), tr);
	}

	static public void E(String tag, String msg) {
		if (mIsLogOn)
			Log.e(tag, String.valueOf(msg));
	}

	static public void E(String tag, String msg, Throwable tr) {
		if (mIsLogOn)
			Log.e(tag, String.valueOf(msg), tr);
	}

	static public void I(String tag, String msg) {
		if (mIsLogOn)
			Log.i(tag, String.valueOf(msg));
	}

	static public void I(String tag, String msg, Throwable tr) {
		if (mIsLogOn)
			Log.i(tag, String.valueOf(msg), tr);
	}
    
	static public void V(String tag, String msg) {
		if (mIsLogOn)
			Log.v(tag, String.valueOf(msg));
	}

	static public void V(String tag, String msg, Throwable tr) {
		if (mIsLogOn)
			Log.v(tag, String.valueOf(msg), tr);
	}

	static public void W(String tag, String msg) {
		if (mIsLogOn)
			Log.w(tag, String.valueOf(msg));
	}

	static public void W(String tag, String msg, Throwable tr) {
		if (mIsLogOn)
			Log.w(tag, String.valueOf(msg), tr);
	}	
}
