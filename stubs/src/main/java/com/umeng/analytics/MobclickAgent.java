// Stand-in for the analytics SDK with online config (the served package has no online config).
// The config "server" is a JSON file: stubs/online-config.json, or the path in the system
// property onlineConfig. Sessions are written to the log.
package com.umeng.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";
	private static JSONObject config = new JSONObject();
	private static UmengOnlineConfigureListener listener;

	public static void updateOnlineConfig(Context context) {
		String path = System.getProperty("onlineConfig", "stubs/online-config.json");
		try {
			config = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
		} catch (Exception e) {
			Log.w(TAG, "online config not read from " + path, e);
			return;
		}
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) listener.onDataReceived(config);
		});
	}

	public static void setOnlineConfigureListener(UmengOnlineConfigureListener l) {
		listener = l;
	}

	public static String getConfigParams(Context context, String key) {
		return config.optString(key);
	}

	public static void onResume(Context context) {
		Log.i(TAG, "session resume: " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "session pause: " + context.getClass().getName());
	}
}
