/*
 * Checks SdkConfig's static settings and the SDK helpers built on them. That state is shared
 * across tests, so setUp restores the context, test mode and logging flag before each test, and
 * any test that takes the lock releases it.
 */
package mm.sms.purchasesdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import java.io.File;

import mm.sms.purchasesdk.fingerprint.IdentifyApp;
import mm.sms.purchasesdk.ui.UiResources;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SdkConfigTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		SdkConfig.setContext(context);
		SdkConfig.setTestMode(false);
		SdkConfig.loggingEnabled = false;
	}

	@Test
	public void transactionIdJoinsTheFieldsInBase36() {
		SdkConfig.setPartner("app", "key");
		SdkConfig.setOrderNumber("456");
		SdkConfig.setUserData("123");
		String id = SdkConfig.buildTransactionId();
		String prefix = SdkConfig.getTransactionPrefix();
		long now = Long.parseLong(SdkConfig.getTimestampString());
		// The prefix is a base-36 timestamp, at most one unit behind the decimal timestamp read
		// just after it.
		assertTrue(now - Long.parseLong(prefix, 36) <= 1);
		// 456 is CO, the serial 0000000000 is 0, 123 is 3F, the missing IMEI and IMSI 10086 are 7S6.
		assertEquals(IdentifyApp.generateTransactionID(prefix, "CO", "0", "3F", "7S6", "7S6", "key"), id);
		assertTrue(id.startsWith(prefix + "CO03F7S67S6"));
		assertNotEquals(id, IdentifyApp.generateTransactionID(prefix, "CO", "0", "3F", "7S6", "7S6", "other"));
		SdkConfig.setUserData("");
		// Empty user data makes the build throw, so the user data is parsed as a number.
		assertThrows(NumberFormatException.class, SdkConfig::buildTransactionId);
	}

	@Test
	public void lockAnswersBusyUntilUnlockResetsTheState() {
		SdkConfig.setPayMode(2);
		SdkConfig.setReady(false);
		UiResources.scale = 2f;
		// tryLock answers false when it takes a free lock and true when another id holds it.
		assertFalse(SdkConfig.tryLock(5));
		assertTrue(SdkConfig.tryLock(6));
		assertEquals(5, SdkConfig.lockId);
		// unlock also sets the context to null, the pay mode to 1, ready to true and the UI scale
		// to 1.
		SdkConfig.unlock();
		assertEquals(-1, SdkConfig.lockId);
		assertNull(SdkConfig.getContext());
		assertEquals(1, SdkConfig.getPayMode());
		assertTrue(SdkConfig.isReady());
		assertEquals(1f, UiResources.scale, 0f);
		assertFalse(SdkConfig.tryLock(6));
		// Releases the lock so later tests find it free.
		SdkConfig.unlock();
	}

	@Test
	public void portraitScreenUsesVerticalPathsOnEveryCall() {
		SdkConfig.setLayoutType(1);
		SdkConfig.configureScreen();
		// The second call overrides the first: paths are rebuilt from the base on every call, and
		// layout type 3 becomes the folder 03.
		SdkConfig.setLayoutType(3);
		SdkConfig.configureScreen();
		assertEquals("mmiap/03/vertical/", UiResources.resourcePath);
		// For a 320x470 screen the terms are 0.667, 0.5875 and 0.667, so 470/800 wins.
		assertEquals("mmiap/layout/vertical/", UiResources.layoutPath);
		// 320x470 at density 1: min(1/1.5, 470/800, 320/480)
		assertEquals(470 / 800f, UiResources.scale, 1e-6f);
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeScreenUsesHorizontalPaths() {
		SdkConfig.setLayoutType(2);
		SdkConfig.configureScreen();
		assertEquals("mmiap/02/horizontal/", UiResources.resourcePath);
		assertEquals("mmiap/layout/horizontal/", UiResources.layoutPath);
		// In landscape the divisors swap: height is divided by 480 and width by 800.
		assertEquals(Math.min(SdkConfig.screenHeight / 480f, SdkConfig.screenWidth / 800f), UiResources.scale, 1e-6f);
	}

	@Test
	public void deviceAndAppInfoComeFromTheRunningApp() {
		assertEquals("10086", SdkConfig.getImsi());
		// The same 10086 also stands in for the missing IMEI in the transaction-ID test.
		assertEquals("10086", SdkConfig.getImei());
		String so = SdkConfig.getSoFilePath();
		assertEquals(context.getApplicationInfo().dataDir + "/Files/mobile.so", so);
		// The Files folder exists after the call.
		assertTrue(new File(so).getParentFile().isDirectory());
		assertEquals("1.0", SdkConfig.getAppVersionName());
		assertEquals("com.jalveto.strongestmind.mms", SdkConfig.getPackageName());
	}

	@Test
	public void settingsFollowTheirComments() {
		assertEquals("0", SdkConfig.toBase36(0));
		// 100 = 2×36 + 28, and digit 28 is S.
		assertEquals("2S", SdkConfig.toBase36(100));
		// The letter a and the ASCII and full-width symbols are dropped, while digits, hyphen,
		// underscore and space stay.
		assertEquals("1-2_ 3", SdkConfig.stripSymbols("a1-2_ 3！@#（）"));
		SdkConfig.setExtraData(" ");
		// Blank extra data is stored as null.
		assertNull(SdkConfig.getExtraData());
		SdkConfig.setExtraData("x");
		assertEquals("x", SdkConfig.getExtraData());
		SdkConfig.setOrderNumber("1");
		SdkConfig.setTestMode(true);
		assertEquals("99999999", SdkConfig.getOrderNumber());
		assertEquals("99999999", SdkConfig.getExtraOrder());
		SdkConfig.setTestMode(false);
		// Test mode overwrote the stored order number, so it stays 99999999 after test mode is
		// turned off.
		assertEquals("99999999", SdkConfig.getOrderNumber());
		SdkConfig.useTestAddress = true;
		assertEquals("1252013632580951", SdkConfig.getDestAddress());
		SdkConfig.useTestAddress = false;
		assertEquals("1065842410", SdkConfig.getDestAddress());
	}

	@Test
	public void sdkLogsOnlyWhileLoggingIsEnabled() {
		SdkConfig.toBase36(100);
		assertTrue(ShadowLog.getLogsForTag("MMBillingSDk").isEmpty());
		SdkConfig.loggingEnabled = true;
		SdkConfig.getImsi();
		SdkLogger.info("MMBillingSDk", "info");
		ShadowLog.LogItem imsi = ShadowLog.getLogsForTag("MMBillingSDk").get(0);
		// getImsi logs at DEBUG, and info logs one level higher, at INFO.
		assertEquals(Log.DEBUG, imsi.type);
		assertEquals("Imsi-->10086", imsi.msg);
		assertEquals(Log.INFO, ShadowLog.getLogsForTag("MMBillingSDk").get(1).type);
	}
}
