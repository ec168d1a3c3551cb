/*
 * Drives MainActivity under Robolectric through start-up, billing and sharing. Native calls are
 * read from the NativeGame log, posts from the UMSocialService log, and results from the latest
 * toast. The SDK classes answer by posting to the main looper, so each test calls the activity,
 * drains the looper with idle() and only then asserts. Index 0 of the NativeGame log is
 * nativeOnStart from start(), so a test's own callback is at index 1.
 */
package com.jalveto.strongestmind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * This is a field initializer, so JUnit's fresh instance per test gives each test its own
	 * activity.
	 */
	private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);

	private MainActivity start() {
		// setup() runs create through resume. idle() then runs the callbacks posted during
		// start-up, such as the init answer behind the first toast.
		controller.setup();
		idle();
		return controller.get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> log(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	/** Shares, chooses the platform on the share board and returns what was posted. */
	private String share(MainActivity activity, String path, boolean win, String platform) {
		// Seconds and boss are fixed at 42 and Alice, which the expected share texts contain.
		activity.share(path, win, 42, "Alice");
		idle();
		ShadowAlertDialog board = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// SocializeConfig's default list is SINA, TENCENT, QZONE, EMAIL, so this assertion
		// requires that EMAIL is removed and that QQ, WEIXIN and WEIXIN_CIRCLE are added in that
		// order.
		assertEquals("[SINA, TENCENT, QZONE, QQ, WEIXIN, WEIXIN_CIRCLE]", Arrays.toString(board.getItems()));
		board.clickOnItem(Arrays.asList(board.getItems()).indexOf(platform));
		idle();
		// Each post writes one line, so the last line belongs to this share.
		List<String> posts = log("UMSocialService");
		return posts.get(posts.size() - 1);
	}

	/**
	 * The file is real and readable, so the post answers status 200.
	 */
	private String image() throws Exception {
		File file = File.createTempFile("shot", ".png");
		file.deleteOnExit();
		return file.getPath();
	}

	@Test
	public void startsAndIsDestroyed() {
		MainActivity activity = start();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Passes only if an EGL config chooser was set on the GL view, which is the first child of
		// the content frame.
		assertNotNull(ReflectionHelpers.getField(content.getChildAt(0), "mEGLConfigChooser"));
		assertEquals("Init result: 初始化成功", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("nativeOnStart"), log(ShadowMainActivity.TAG));
		controller.pause().stop().destroy();
		assertEquals(List.of("nativeOnStart", "nativeOnDestroy"), log(ShadowMainActivity.TAG));
		// Two lines means one resume and one pause; a successful config read logs nothing.
		assertEquals(2, log("MobclickAgent").size());
	}

	@Test
	public void unpaidPurchaseFails() {
		MainActivity activity = start();
		activity.doBilling("30000828", 7);
		// The progress dialog appears at once, while the answer waits on the main looper, so the
		// dialog stays up until idle() runs the answer.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		idle();
		assertFalse(dialog.isShowing());
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
		assertEquals("nativeOnPurchaseFailed 30000828 7", log(ShadowMainActivity.TAG).get(1));
	}

	@Test
	public void paidPurchaseSucceeds() {
		MainActivity activity = start();
		// The flag is static, so the finally block restores unpaid answers for later tests.
		// SMSPurchase reads the flag when the order is placed.
		SMSPurchase.answerPaidForTest(true);
		try {
			activity.doBilling("30000828", 7);
			idle();
		} finally {
			SMSPurchase.answerPaidForTest(false);
		}
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
		assertEquals("nativeOnPurchaseOK 30000828 7", log(ShadowMainActivity.TAG).get(1));
	}

	@Test
	public void secondPurchaseBeforeTheAnswerIsWhatBothResultsReport() {
		MainActivity activity = start();
		// "first" holds the order lock until idle() runs its answer, so "second" is answered busy.
		// Both answers report the second call's paycode and delegate, which shows that the later
		// call overwrote the pending purchase.
		activity.doBilling("first", 1);
		activity.doBilling("second", 2);
		idle();
		assertEquals(List.of("nativeOnStart", "nativeOnPurchaseFailed second 2", "nativeOnPurchaseFailed second 2"),
				log(ShadowMainActivity.TAG));
	}

	@Test
	public void wonAndLostSharesPostTheirConfigTexts() throws Exception {
		MainActivity activity = start();
		String post = share(activity, image(), true, "QQ");
		// The winning text comes from the online config, with 42 and Alice filled in.
		assertTrue(post, post.contains("status=200 text=我只用了42秒就打败了Alice，"));
		assertEquals("nativeOnShareSuccess", log(ShadowMainActivity.TAG).get(1));
		post = share(activity, image(), false, "SINA");
		assertTrue(post, post.contains("text=我坚持了42秒还是输给了Alice，"));
	}

	@Test
	public void missingImageFailsTheShare() {
		// The path doesn't exist, so canRead fails and the post answers 40000, which the game
		// receives as a failed share.
		share(start(), "/no/such/shot.png", true, "QZONE");
		assertEquals("nativeOnShareFail", log(ShadowMainActivity.TAG).get(1));
	}

	@Test
	public void weChatSharesTargetTheOnlineConfigUrl() throws Exception {
		MainActivity activity = start();
		for (String platform : List.of("WEIXIN", "WEIXIN_CIRCLE")) {
			// url= ends each post line, so endsWith checks the whole target URL.
			assertTrue(share(activity, image(), true, platform).endsWith("url=http://localhost:8080/strongestmind"));
		}
	}

	@Test
	public void missingConfigKeyGivesAnEmptyShareText() throws Exception {
		File config = File.createTempFile("config", ".json");
		// The share-text key is missing, so optString yields an empty string and the text is
		// empty.
		Files.writeString(config.toPath(), "{\"wechatShareUrl\":\"\"}");
		// The property is set before start() so that the start-up config load reads this file, and
		// cleared in finally so that later tests read the default file.
		System.setProperty("onlineConfig", config.getPath());
		try {
			assertTrue(share(start(), image(), true, "QQ").contains("status=200 text= image="));
		} finally {
			System.clearProperty("onlineConfig");
			config.delete();
		}
	}
}
