// The start: builds MainActivity as Android would, does what the native game would ask of it
// (system properties paycode; share, win, seconds, boss and platform), prints what it shows and logs.
package com.jalveto.strongestmind;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Launcher {
	private int toasts, logs;

	@Test
	public void run() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		MainActivity activity = controller.create().start().resume().get();
		step("start");
		String paycode = System.getProperty("paycode");
		if (paycode != null) {
			activity.doBilling(paycode, 1);
			ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
			System.out.println("dialog: " + shadowOf(dialog).getMessage() + " showing=" + dialog.isShowing());
			step("purchase");
			System.out.println("dialog showing=" + dialog.isShowing());
		}
		String image = System.getProperty("share");
		if (image != null) {
			activity.share(image, Boolean.getBoolean("win"), Integer.getInteger("seconds", 0),
					System.getProperty("boss", ""));
			step("share board");
			AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
			List<CharSequence> platforms = Arrays.asList(shadowOf(board).getItems());
			System.out.println("share board: " + platforms);
			shadowOf(board).clickOnItem(platforms.indexOf(System.getProperty("platform", "WEIXIN")));
			step("share");
		}
		controller.pause().stop().destroy();
		step("stop");
	}

	private void step(String name) {
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + name);
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		List<ShadowLog.LogItem> all = ShadowLog.getLogs();
		for (; logs < all.size(); logs++) System.out.println("log " + all.get(logs).tag + ": " + all.get(logs).msg);
	}
}
