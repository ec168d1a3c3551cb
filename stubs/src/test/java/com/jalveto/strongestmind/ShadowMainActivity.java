// Stand-in for the native game libgame.so (it can't be had here): each native call that
// MainActivity makes is written to the log under the tag NativeGame, with its arguments.
package com.jalveto.strongestmind;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(MainActivity.class)
public class ShadowMainActivity extends ShadowActivity {
	public static final String TAG = "NativeGame";

	@Implementation
	protected void nativeOnStart() {
		Log.i(TAG, "nativeOnStart");
	}

	@Implementation
	protected void nativeOnDestroy() {
		Log.i(TAG, "nativeOnDestroy");
	}

	@Implementation
	protected void nativeOnPurchaseOK(String paycode, long delegate) {
		Log.i(TAG, "nativeOnPurchaseOK " + paycode + " " + delegate);
	}

	@Implementation
	protected void nativeOnPurchaseFailed(String paycode, long delegate) {
		Log.i(TAG, "nativeOnPurchaseFailed " + paycode + " " + delegate);
	}

	@Implementation
	protected void nativeOnShareSuccess() {
		Log.i(TAG, "nativeOnShareSuccess");
	}

	@Implementation
	protected void nativeOnShareFail() {
		Log.i(TAG, "nativeOnShareFail");
	}
}
