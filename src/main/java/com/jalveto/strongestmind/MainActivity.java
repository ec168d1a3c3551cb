/*
 * Hosts the Cocos2d-x game and bridges its native side to SMS billing, online config and social
 * sharing. doBilling records the paycode and native delegate and places the order on the UI
 * thread. When IAPListener reports the outcome, onPurchaseOK or onPurchaseFailed hand that pair
 * back to native code on the GL thread. share fills a text template from online config and opens
 * the share panel, and mSnsPostListener returns the result to native code. mPaycode and mDelegate
 * track only one order, so a second doBilling before the first result overwrites them.
 */
package com.jalveto.strongestmind;

import android.app.ProgressDialog;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;

import java.io.File;

import mm.sms.purchasesdk.SMSPurchase;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;

public class MainActivity extends Cocos2dxActivity implements
		UmengOnlineConfigureListener {
	private static final String APPID = "YOUR_MM_APP_ID"; 
	private static final String APPKEY = "YOUR_MM_APP_KEY";
	
	static {
		// Loaded in static init so the native methods are bound before any instance calls them.
		System.loadLibrary("game");
		
		// Assigning before the declaration is legal Java; the later declaration has no
		// initializer, so this value stands.
		WX_APP_ID = "YOUR_WECHAT_APP_ID";
	}
	
	static public String WX_APP_ID;
	
	private IAPListener mListener;
	public SMSPurchase mPurchase;
	
	private ProgressDialog mProgressDialog;
	
	private String mPaycode;
	private long mDelegate;
	
	private UMSocialService mController;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Makes the hardware volume keys adjust the music stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		IAPHandler iapHandler = new IAPHandler(this);
		mListener = new IAPListener(this, iapHandler);
		mPurchase = SMSPurchase.getInstance();
		
		// Init failures are only printed; mPurchase stays set, so later doBilling calls still
		// reach smsOrder.
		try {
			mPurchase.setAppInfo(APPID, APPKEY);
			mPurchase.smsInit(this, mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Fetches online config params; their arrival is delivered to onDataReceived because this
		// activity is the listener.
		MobclickAgent.updateOnlineConfig(this);
		MobclickAgent.setOnlineConfigureListener(this);
		
		mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
		SocializeConfig umConfig = mController.getConfig();
		umConfig.removePlatform(SHARE_MEDIA.EMAIL);
		umConfig.setSsoHandler(new QZoneSsoHandler(this));
		umConfig.setSsoHandler(new SinaSsoHandler());
		umConfig.setSsoHandler(new TencentWBSsoHandler());
		umConfig.supportQQPlatform(this, "http://www.umeng.com/social");
		// WeChat platforms start with a null share URL; onDataReceived registers them again once
		// the wechatShareUrl param arrives.
		umConfig.supportWXPlatform(this, WX_APP_ID, null);
		umConfig.supportWXCirclePlatform(this, WX_APP_ID, null);
		
		// mSnsPostListener is a field initialized during construction, so it is already non-null
		// here.
		mController.registerListener(mSnsPostListener);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		
		super.onPause();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		nativeOnStart();
	}

	@Override
	protected void onDestroy() {
		nativeOnDestroy();

		// 移除分享状态监听
		mController.unregisterListener(mSnsPostListener);
		
		super.onDestroy();
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = super.onCreateView();
        // Requests 8-bit red, green, blue and alpha with a 16-bit depth buffer and an 8-bit
        // stencil buffer.
        glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 8);
        return glSurfaceView;
	}
	
	private void showProgressDialog() {
		// One dialog is built lazily and reused; the isShowing check keeps repeated calls from
		// showing it twice.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage("请稍候.....");
		}

		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	/**
	 * Public because IAPListener closes the dialog from its UI-thread runnable after each billing
	 * result.
	 */
	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
	
	void share(final String fullPath, final boolean win, final int seconds, final String competitorName) {
        runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Picks the win or loss template by key; a missing param becomes an empty string
				// so the replace calls below still work.
				String shareText = MobclickAgent.getConfigParams(MainActivity.this, win ? "shareText" : "shareText_fail");
				if (TextUtils.isEmpty(shareText)) shareText = "";
				// Example: template "Beat ${boss} in ${seconds}s" with seconds 42 and
				// competitorName "X" gives "Beat X in 42s".
				shareText = shareText.replace("${seconds}", String.valueOf(seconds));
				shareText = shareText.replace("${boss}", competitorName);
				mController.setShareContent(shareText);
				mController.setShareImage(new UMImage(MainActivity.this, new File(fullPath)));
				mController.openShare(MainActivity.this, false);
			}
		});
	}
	
	/**
	 * 监听分享结果回调
	 */
	private SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {

		@Override
		public void onStart() {
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, final int stCode, SocializeEntity entity) {
			// The result is handed to native code on the GL thread; status 200 counts as success
			// and any other code as failure.
			runOnGLThread(new Runnable() {
				@Override
				public void run() {
					if (stCode == 200) {
						nativeOnShareSuccess();
					} else {
						nativeOnShareFail();
					}
				}
			});
		}

	};
	
	@Override
	public void onDataReceived(JSONObject data) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Reads the param through MobclickAgent on the UI thread rather than from the
				// passed JSON.
				String wxShareUrl = MobclickAgent.getConfigParams(MainActivity.this, "wechatShareUrl");
				mController.getConfig().supportWXPlatform(MainActivity.this, WX_APP_ID, wxShareUrl);
				mController.getConfig().supportWXCirclePlatform(MainActivity.this, WX_APP_ID, wxShareUrl);
			}
		});
	}
	
	public void doBilling(final String paycode, final long delegate) {
		mPaycode = paycode;
		mDelegate = delegate;
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showProgressDialog();
				try {
					// If smsOrder throws, the exception is only printed: no listener callback
					// follows, so the dialog stays up and native code gets no result.
					mPurchase.smsOrder(MainActivity.this, paycode, mListener);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public void onPurchaseOK() {
		// Native code receives the paycode and delegate recorded by the most recent doBilling.
		runOnGLThread(new Runnable() {
		    @Override
		    public void run() {
		    	nativeOnPurchaseOK(mPaycode, mDelegate);
		    }
		});
	}
	
	public void onPurchaseFailed() {
		runOnGLThread(new Runnable() {
		    @Override
		    public void run() {
		    	nativeOnPurchaseFailed(mPaycode, mDelegate);
		    }
		});
	}

	/**
	 * Implemented in the "game" library loaded in the static block.
	 */
	private native void nativeOnStart();
	private native void nativeOnDestroy();
	private native void nativeOnPurchaseOK(String paycode, long delegate);
	private native void nativeOnPurchaseFailed(String paycode, long delegate);
	private native void nativeOnShareSuccess();
	private native void nativeOnShareFail();
}
