/*
 * Holds the SMS billing SDK's settings and order state in static fields, plus helpers that read
 * package, device and display data through the stored Context. setContext must come before any
 * method that uses mContext, and unlock clears it again through resetState. tryLock and unlock
 * form a single-holder guard. buildTransactionId joins an encoded timestamp with order, serial,
 * user, IMEI and IMSI numbers, each in base 36, and the partner key. configureScreen picks UI
 * resource folders and a scale from page style, orientation and display metrics.
 */
package mm.sms.purchasesdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import mm.sms.purchasesdk.ui.UiResources;
import mm.sms.purchasesdk.fingerprint.IdentifyApp;

public class SdkConfig {
	/**
	 * locked changes only inside the synchronized tryLock and unlock; lockId is set there too but
	 * is public.
	 */
	private static boolean locked = false;
	public static int lockId = -1;

	
	public static Boolean loggingEnabled = false;
	
	private static Context mContext;
	private static Boolean smsEnabled = true;
	private static String partnerId = "";
	private static String partnerKey = "";
	private static int payMode = 1;
	private static String productCode = "";
	private static String sdkVersion = "1.2.2";
	private static Boolean ready = false;
	private static String appCode = "15985";
	private static int timeoutSeconds = 30;
	private static Boolean testMode = false;
	private static String extraData = null;
	private static String transactionPrefix = "";
	private static String channelName = "";
	private static int orderStatus = 0;
	private static int pageStyle = 3;
	private static String userData = "";
	private static boolean dirty = false;
	private static String serialNumber="0000000000";
	private static boolean enabled = true;
	private static String imsi = "";
	private static String imei = "";
	
	public static int screenWidth; 
	public static int screenHeight; 
	
	public static float density;
	
	private static String orderNumber = "";
	private static String extraOrder = "";
	
	public static boolean useTestAddress = false;
	private static Boolean closed = false;
	
	public static String androidSdk = Build.VERSION.SDK;
	public static String deviceModel = Build.MODEL;
	
	
	/**
	 * Stays -1 until setLastResultCode stores a result.
	 */
	private static int lastResultCode = -1;
	
	
	/**
    * 获取SO文件所在的路径
    * */
	public static String getSoFilePath(){
		String result = null;
		PackageManager packageManager = mContext.getPackageManager();
		String packageName = mContext.getPackageName();
		ApplicationInfo applicationInfo;
		
		try {
			applicationInfo = packageManager.getApplicationInfo(packageName, 0);
			result = applicationInfo.dataDir;
		} catch (NameNotFoundException e1) { 
			e1.printStackTrace();
		}
		
		// The app data dir gets "/Files" and then "mobile.so" appended. Only the Files folder is
		// created if absent, one level deep; the .so file itself is not created.
		result += "/Files";
		File f = new File(result);
		if(!f.exists()){
			f.mkdir();
		}
		
		result += "/" + "mobile.so";
		
		return result;
	}

	public static String getEncodedTimestamp() 
	{
		
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    
		Date startDate = new Date();
		try {
			// The epoch is 2010-01-01 00:00:00 in the default time zone. If parsing fails,
			// startDate stays at now and the result encodes zero as "0".
			startDate = df.parse("2010-01-01 0:0:0");
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		
		// The millisecond difference divided by 1000 gives whole seconds; for example, 100 seconds
		// after the epoch encodes as "2S".
		return toBase36((new Date().getTime() - startDate.getTime())/1000);
	}
	
	
	public static String getAppVersionName() {
		  PackageManager packageManager = null;
		  PackageInfo packageInfo = null;
		  try {
		   packageManager = getContext().getPackageManager();
		   packageInfo = packageManager.getPackageInfo(getContext().getPackageName(), 0);
		  } catch (NameNotFoundException e) {
		   e.printStackTrace();
		  }
		  return packageInfo.versionName;
	}
	
	public static String getSdkType() {
		  return "SMS";
	}
	
	public static String getSdkSubType() {
		  return "";
	}

	public static String getSdkVersion() {
		  return sdkVersion;
	}

	public static String getTransactionPrefix() {
		  return transactionPrefix;
	}
	
	public static String getChannelName() {
		  return channelName;
	}



	public static String getTimestampString() 
	{
		
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    
		Date startDate = new Date();
		try {
			startDate = df.parse("2010-01-01 0:0:0");
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		
		// Same seconds count as getEncodedTimestamp but in decimal, for example "100" rather than
		// "2S".
		return Long.toString(( new Date().getTime() - startDate.getTime())/1000);
	}
	
	
	
	public static DisplayMetrics getDisplayMetrics() { 
		return getContext().getResources().getDisplayMetrics();
	}

	
	/**
	 * Digits are produced least significant first and reversed at the end. Example: for 100, 100 %
	 * 36 = 28 gives 'S', then 100 / 36 = 2 gives '2', so "S2" reverses to "2S". The first digit is
	 * taken before the loop, so 0 yields "0".
	 */
	public static String toBase36(long input) {
	    
	    SdkLogger.debug("MMBillingSDk", "t10=  "+input);
	    SdkLogger.debug("MMBillingSDk", "tt=  "+input);
		
		String output;
		long n;
		n = input / 36L;
		output = toBase36Digit(input % 36);
		while (n > 0) {
			input = n;
			n = input / 36L;
			output += toBase36Digit(input % 36);
		}
		
		StringBuffer bf = new StringBuffer(output);
		
		bf.reverse();
		
		SdkLogger.debug("MMBillingSDk", "result=  "+output);
		SdkLogger.debug("MMBillingSDk", "reresult=  "+bf);
		SdkLogger.debug("MMBillingSDk", "result.length()=  "+output.length());
		return bf.toString();
	}
	
	
	/**
	 * Returns true when the lock is already held, leaving lockId unchanged. Returns false after
	 * taking the lock and recording the given id, so false means this call acquired it.
	 */
	public static synchronized boolean tryLock(int lock) {
		SdkLogger.debug("MMBillingSDk", " lock =  " + lock);
		SdkLogger.debug("MMBillingSDk", " mLocked =  " + locked);
		if (locked) {
			SdkLogger.debug("MMBillingSDk", " lock true");
			return true;
		} else {
			locked = true;
			lockId = lock;
			SdkLogger.debug("MMBillingSDk", " lock false");
			return false;
		}
	}


	public static int getPayMode()
	{
	  return payMode;
	}

	public static String toBase36Digit(long input) {
		String output;
		// Input is expected in 0..35, as toBase36 supplies through % 36; the offset works because
		// 55 + 10 = 65, which is 'A'.
		if (input < 10) {
			output = "" + input;
		} else {
			// 10..35 map to 'A'..'Z'
			output = String.valueOf((char)(55 + input));
		}
		return output;
	}

	public static String setUserData(String data) {
		return (userData = data);
	}

	public static void setTestMode(Boolean value) {
		testMode = value;
	}

	public static void setPartner(String partner, String key) {
		partnerId = partner;
		partnerKey = key;
	}

	public static void setEnabled(boolean b) {
		enabled = b;
	}

	public static Boolean isTestMode() {
		return testMode;
	}
	
	public static String stripSymbols(String input)
	{
		// Removes ASCII letters and the listed ASCII and full-width punctuation; digits, spaces
		// and unlisted characters such as '-' remain, so "A1B2" becomes "12".
		return input.replaceAll("[a-zA-Z`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]", "");

	}

	public static void setReady(Boolean value) {
		ready = value;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static Boolean isReady() {
		return ready;
	}

	public static void setLayoutType(int type) {
		pageStyle = type;
	}

	public static void setSmsEnabled(Boolean value) {
		smsEnabled = value;
	}

	public static void setExtraData(String data) {
		// A blank or whitespace-only value is stored as null, so getExtraData returns null rather
		// than an empty string.
		if (data.trim().length() == 0) {
			extraData = null;	
		} else {
		extraData = data;
		}
	}

	public static Boolean isSmsEnabled() {
		return smsEnabled;
	}

	public static void setPayMode(int code) {
		payMode = code;
	}

	public static void setSerialNumber(String serialNumberToSet) {
		serialNumber = serialNumberToSet;
	}

	public static void setLastResultCode(int code)
	{
		lastResultCode = code;
	}
    
	public static void setOrderNumber(String number) {
		orderNumber = number;
	}

	public static void setOrderStatus(int status) {
		orderStatus = status;
	}

	
	public static void setExtraOrder(String number) {
		extraOrder = number;
	}

	public static Context getContext() {
		return mContext;
	}
	
	public static String getPackageName() {
		  PackageManager packageManager = null;
		  PackageInfo packageInfo = null;
		  try {
		   packageManager = getContext().getPackageManager();
		   packageInfo = packageManager.getPackageInfo(getContext().getPackageName(), 0);
		  } catch (NameNotFoundException e) {
		   e.printStackTrace();
		  }
		  return packageInfo.packageName;
	}

	public static void setProductCode(String code) {
		productCode = code;
	}

	public static void setTransactionPrefix(String prefix) {
		transactionPrefix = prefix;
	}
	
	public static void setChannelName(String name) {
		channelName = name;
	}

	public static String getExtraData() {
		return extraData;
	}

	public static int getPageStyle() {
		return pageStyle;
	}

	public static String getWelcomeMessage() {
		return "尊敬的用户，欢迎使用中国移动手机话费支付，您的支付" +
				"请求将通过短信加密方式发送给中国移动支付系统。" +
				"支付成功后，您可登陆mm.10086.cn或拨打10086查" +
				"询购买记录。 ";
	}

	public static int getTimeoutSeconds() {
		return timeoutSeconds;
	}

	public static String getPartnerId() {
		return partnerId;
	}

	public static int getLastResultCode() {
		return lastResultCode;
	}
	
	public static String getPartnerKey() {
		return partnerKey;
	}


	public static int getOrderStatus() {
		return orderStatus;
	}

	public static String getUserData() {
		return userData;
	}

	public static String getSerialNumber() {
		return serialNumber;
	}

	private static void resetScale() {
		// configureScreen calls this before recomputing the scale, so no earlier scale carries
		// over.
		UiResources.scale = 1.0f;
	}

	public static String getImsi() {
		// A null or empty subscriber id falls back to "10086", so buildTransactionId never gets an
		// empty IMSI; the device is queried on every call.
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		imsi = tm.getSubscriberId();
		if(imsi == null || imsi.equals(""))
			imsi = "10086";
		SdkLogger.log(0, "MMBillingSDk", "Imsi-->" + imsi);
		return imsi;
	}

	/**
	 * Clears mContext, so setContext is needed again before any context-based call. ready becomes
	 * true and the UI scale returns to 1.0.
	 */
	public static void resetState() {	
		mContext = null;
		productCode = "";
		payMode = 1;
		userData = "";
		ready = true;
		closed = false;
		resetScale();
	}

	public static void setContext(Context context) {
		mContext = context;
	}

	/**
	 * Same fallback as getImsi, but here the raw value is logged before the fallback is applied.
	 */
	public static String getImei() {
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		imei = tm.getDeviceId();
		SdkLogger.log(0, "MMBillingSDk", "mImei-->" + imei);
		if(imei == null || imei.equals("")) {
			imei = "10086";
		}
		return imei;
	}

	/**
	 * Needs mContext set. Page styles 1 and 2 select their own folder; 3 and any other value use
	 * "mmiap/03/". The orientation subfolder is then appended.
	 */
	public static void configureScreen() {
		resetScale();
		UiResources.init();
		
		int layoutType = getPageStyle();
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
		Configuration config = SdkConfig.getContext().getResources().getConfiguration();

		screenHeight = dm.heightPixels; 
		screenWidth = dm.widthPixels; 
		
		// scale relative to a 1.5 density baseline
		UiResources.scale = dm.density/(1.5f);
		// Example: landscape 1280x720 at density 2.0 gives a density scale of 2.0/1.5 ≈ 1.33.
		// fitRatio is min(720/480, 1280/800) = min(1.5, 1.6) = 1.5, so the final scale is 1.33.
		float fitRatio;
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			fitRatio = Math.min(screenHeight / 480.0f, screenWidth / 800.0f);
			
			if (layoutType == 1) {
				UiResources.resourcePath = "mmiap/01/";
			} else if (layoutType == 2) {
				UiResources.resourcePath = "mmiap/02/";
			} else if (layoutType == 3) {
				UiResources.resourcePath = "mmiap/03/";
			} else {
				UiResources.resourcePath = "mmiap/03/";
			}
			// layoutPath is appended to, not assigned, so it builds on whatever UiResources.init
			// left there; resourcePath is reassigned on each call.
			UiResources.layoutPath += "horizontal/";
			UiResources.resourcePath += "horizontal/";
		} else {

			fitRatio = Math.min(screenHeight / 800.0f, screenWidth / 480.0f);
			
			if (layoutType == 1) {
				UiResources.resourcePath = "mmiap/01/";
			} else if (layoutType == 2) {
				UiResources.resourcePath = "mmiap/02/";
			} else if (layoutType == 3) {
				UiResources.resourcePath = "mmiap/03/";
			} else {
				UiResources.resourcePath = "mmiap/03/";
			}
			UiResources.layoutPath += "vertical/";
			UiResources.resourcePath += "vertical/";
		}
		UiResources.load(UiResources.resourcePath, UiResources.layoutPath);
		// Taking the smaller value keeps the UI within both the density scale and the screen fit.
		UiResources.scale = Math.min(fitRatio, UiResources.scale);
		
	}

	public static String getOrderNumber() {
		// In test mode the stored order number itself is overwritten, so the fixed value remains
		// after test mode is turned off.
		if (isTestMode()) { 
			orderNumber = "99999999";
		}
		return orderNumber;
	}

	public static synchronized void unlock() {
	  locked = false;
	  // Also calls resetState, so releasing the lock clears the Context, product code, pay mode
	  // and user data.
	  lockId = -1;
	  SdkConfig.resetState();
	  
	}

	public static String getExtraOrder() {
		if (isTestMode()) {
			extraOrder = "99999999";
		}
		return extraOrder;
	}


	public static String getDestAddress() {
		// Chooses between two fixed destination numbers by the public useTestAddress flag, which
		// is false by default.
		if( useTestAddress)
		{
			
			SdkLogger.info("MMBillingSDk", " getDestAddress " );
			return "1252013632580951";
		}
		else
		{
			return "1065842410";
		}
	}
	
	public static String buildTransactionId()
	{
	  String user = getOrderNumber();
	  
	  // The prefix is refreshed with the current encoded time on each call, so calls within the
	  // same second share it.
	  SdkConfig.setTransactionPrefix(getEncodedTimestamp());
	  // Each numeric field is stripped and then parsed by Long.parseLong. That throws
	  // NumberFormatException if what remains is empty, non-numeric or beyond the long range. For
	  // example, userData left at "" fails, so setUserData needs a numeric string first. A
	  // 15-digit IMEI or IMSI fits in a long.
	  return IdentifyApp.generateTransactionID(SdkConfig.getTransactionPrefix(), 
	      SdkConfig.toBase36( Long.parseLong(SdkConfig.stripSymbols(user))),
	      SdkConfig.toBase36( Long.parseLong(SdkConfig.stripSymbols(SdkConfig.getSerialNumber()))),
	      SdkConfig.toBase36(Long.parseLong(SdkConfig.stripSymbols(SdkConfig.getUserData()))),
	      SdkConfig.toBase36( Long.parseLong(SdkConfig.stripSymbols(SdkConfig.getImei()))), //IMEI的十进制字符串
	      SdkConfig.toBase36( Long.parseLong(SdkConfig.stripSymbols(SdkConfig.getImsi()))), //IMSI的十进制字符串
	      SdkConfig.getPartnerKey());
	}

	
	public static String getProductCode() {
		return productCode;	
	}

	public static String getAppCode() {
		return appCode;
	}
}
