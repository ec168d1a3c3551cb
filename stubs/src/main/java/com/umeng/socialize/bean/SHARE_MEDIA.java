// Stand-in for the social share SDK (not served here): the share platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, TENCENT, QZONE, EMAIL, QQ, WEIXIN, WEIXIN_CIRCLE
}
