// Stand-in for the social share SDK (not served here): the platforms on the share board, their
// SSO handlers and their target URLs.
package com.umeng.socialize.bean;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class SocializeConfig {
	private final List<SHARE_MEDIA> platforms = new ArrayList<>(List.of(
			SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT, SHARE_MEDIA.QZONE, SHARE_MEDIA.EMAIL));
	private final Map<SHARE_MEDIA, UMSsoHandler> ssoHandlers = new EnumMap<>(SHARE_MEDIA.class);
	private final Map<SHARE_MEDIA, String> targetUrls = new EnumMap<>(SHARE_MEDIA.class);

	public List<SHARE_MEDIA> getPlatforms() {
		return platforms;
	}

	public String getTargetUrl(SHARE_MEDIA platform) {
		return targetUrls.get(platform);
	}

	public void removePlatform(SHARE_MEDIA platform) {
		platforms.remove(platform);
	}

	public void setSsoHandler(UMSsoHandler handler) {
		ssoHandlers.put(handler.platform, handler);
	}

	public void supportQQPlatform(Context context, String targetUrl) {
		support(SHARE_MEDIA.QQ, targetUrl);
	}

	public void supportWXPlatform(Context context, String appId, String targetUrl) {
		support(SHARE_MEDIA.WEIXIN, targetUrl);
	}

	public void supportWXCirclePlatform(Context context, String appId, String targetUrl) {
		support(SHARE_MEDIA.WEIXIN_CIRCLE, targetUrl);
	}

	private void support(SHARE_MEDIA platform, String targetUrl) {
		if (!platforms.contains(platform)) platforms.add(platform);
		targetUrls.put(platform, targetUrl);
	}
}
