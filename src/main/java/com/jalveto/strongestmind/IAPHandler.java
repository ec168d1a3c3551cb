/*
 * Shows the String obj of message 10000 as a short toast on the activity's main looper, so any
 * thread may send it. Any other obj type fails the cast, and other codes are ignored.
 */
package com.jalveto.strongestmind;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class IAPHandler extends Handler {
	private Activity context;

	public IAPHandler(Activity context) {
		super(context.getMainLooper());
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		// 10000 is the init result that IAPListener sends with its text as obj.
		if (msg.what == 10000) {
			Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
	}
}
