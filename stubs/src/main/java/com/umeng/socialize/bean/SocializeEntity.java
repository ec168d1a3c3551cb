// Stand-in for the social share SDK (not served here): what one service shares.
package com.umeng.socialize.bean;

import com.umeng.socialize.media.UMImage;

public class SocializeEntity {
	public final String descriptor;
	public String shareContent;
	public UMImage shareImage;

	public SocializeEntity(String descriptor) {
		this.descriptor = descriptor;
	}
}
