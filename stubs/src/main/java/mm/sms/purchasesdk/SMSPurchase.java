// Stand-in for the SMS billing SDK (a billing service is not rebuilt): it sets up the SDK config,
// takes the order lock and answers unpaid unless a test's own call has made it answer paid.
// Answers reach the listener after the call returns, on the main thread.
package mm.sms.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import mm.sms.purchasesdk.util.SdkConfig;

public class SMSPurchase {
	public static final int INIT_OK = 100;
	public static final int ORDER_OK = 1001;
	public static final int ORDER_UNPAID = 1201;
	public static final int ORDER_BUSY = 1202;

	private static final SMSPurchase instance = new SMSPurchase();
	private static boolean paid = false;
	private final Handler main = new Handler(Looper.getMainLooper());

	public static SMSPurchase getInstance() {
		return instance;
	}

	/** Only a test calls this: later orders are answered paid. */
	public static void answerPaidForTest(boolean value) {
		paid = value;
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK: return "初始化成功";
		case ORDER_OK: return "订购成功";
		case ORDER_UNPAID: return "订购失败：未付费";
		case ORDER_BUSY: return "订购失败：已有订单在处理";
		default: return "未知结果 " + code;
		}
	}

	public void setAppInfo(String appId, String appKey) {
		SdkConfig.setPartner(appId, appKey);
	}

	public void smsInit(Context context, final OnSMSPurchaseListener listener) {
		SdkConfig.setContext(context);
		SdkConfig.configureScreen();
		main.post(() -> listener.onInitFinish(INIT_OK));
	}

	public void smsOrder(Context context, String paycode, final OnSMSPurchaseListener listener) {
		final int lock = paycode.hashCode();
		if (SdkConfig.tryLock(lock)) {
			main.post(() -> listener.onBillingFinish(ORDER_BUSY, new HashMap<>()));
			return;
		}
		SdkConfig.setContext(context);
		SdkConfig.setProductCode(paycode);
		final int code = paid ? ORDER_OK : ORDER_UNPAID;
		main.post(() -> {
			HashMap<String, String> result = new HashMap<>();
			result.put("Paycode", paycode);
			listener.onBillingFinish(code, result);
			SdkConfig.unlock();
		});
	}
}
