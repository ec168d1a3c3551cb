/*
 * Sends SDK messages to android.util.Log through a single switch.
 */
package mm.sms.purchasesdk.util;

import android.util.Log;

public class SdkLogger {
	public static void debug(String tag, String msg) {
		log(0, tag, msg);
	}

	public static void info(String tag, String msg) {
		log(1, tag, msg);
	}

	/** Level 0 is debug, 1 info, 2 warn, 3 error. Nothing is written unless logging is enabled. */
	public static void log(int level, String tag, String msg) {
		if (SdkConfig.loggingEnabled) {
			// Log.DEBUG is 3, so level 1 prints at priority 4 (INFO) and level 3 prints at
			// priority 6 (ERROR).
			Log.println(Log.DEBUG + level, tag, msg);
		}
	}
}
