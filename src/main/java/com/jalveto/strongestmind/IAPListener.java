/*
 * Relays SMS purchase SDK callbacks to MainActivity. The init result is turned into reason text
 * and posted to IAPHandler. A billing result first triggers the activity's native success or
 * failure callback, then closes the progress dialog and shows a toast on the UI thread.
 */
package com.jalveto.strongestmind;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.jalveto.strongestmind.mms.R;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class IAPListener implements OnSMSPurchaseListener {
	private MainActivity context;
    private IAPHandler iapHandler;
    
    public IAPListener(Context context, IAPHandler iapHandler) {
        // The cast requires the given Context to be a MainActivity, otherwise construction throws
        // ClassCastException.
        this.context = (MainActivity)context;
        this.iapHandler = iapHandler;
    }
    
	@Override
    public void onInitFinish(int code) {
		// The reason text travels in msg.obj with what code 10000 and is handled by IAPHandler on
		// its own looper.
		Message msg = iapHandler.obtainMessage(10000);
		String result = "Init result: " + SMSPurchase.getReason(code);
		msg.obj = result;
		msg.sendToTarget();
    }

	@Override
    public void onBillingFinish(int code, HashMap result) {
        // 1001 is the success code of the SMS purchase
        if (code == 1001) {
        	context.onPurchaseOK();
        	// Dialog and toast work is wrapped in runOnUiThread so it runs on the main thread
        	// whichever thread delivers the callback. onPurchaseOK already posts its native call
        	// to the GL thread.
        	context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					context.dismissProgressDialog();
					Toast.makeText(context, R.string.purchase_ok, Toast.LENGTH_SHORT).show();
				}
        	});
        } else {
        	context.onPurchaseFailed();
        	context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					context.dismissProgressDialog();
					Toast.makeText(context, R.string.purchase_fail, Toast.LENGTH_SHORT).show();
				}
        	});
        }
    }
}
