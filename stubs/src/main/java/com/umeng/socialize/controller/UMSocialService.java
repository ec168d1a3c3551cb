// Stand-in for the social share SDK (not served here): the share board is a plain dialog of the
// configured platforms; choosing one posts the content, answering 200 when the image file can be
// read and an error status otherwise, and writes the post to the log.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {
	public static final int STATUS_OK = 200;
	public static final int STATUS_NO_IMAGE = 40000;

	private final SocializeConfig config = new SocializeConfig();
	private final SocializeEntity entity;
	private final List<SnsPostListener> listeners = new ArrayList<>();

	UMSocialService(String descriptor) {
		entity = new SocializeEntity(descriptor);
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void registerListener(SnsPostListener listener) {
		listeners.add(listener);
	}

	public void unregisterListener(SnsPostListener listener) {
		listeners.remove(listener);
	}

	public void setShareContent(String text) {
		entity.shareContent = text;
	}

	public void setShareImage(UMImage image) {
		entity.shareImage = image;
	}

	public void openShare(Activity activity, boolean forceLogin) {
		final SHARE_MEDIA[] platforms = config.getPlatforms().toArray(new SHARE_MEDIA[0]);
		String[] names = new String[platforms.length];
		for (int i = 0; i < platforms.length; i++) names[i] = platforms[i].name();
		new AlertDialog.Builder(activity).setTitle("分享到")
				.setItems(names, (dialog, which) -> post(platforms[which])).show();
	}

	private void post(SHARE_MEDIA platform) {
		List<SnsPostListener> current = new ArrayList<>(listeners);
		for (SnsPostListener l : current) l.onStart();
		String path = entity.shareImage == null ? null : entity.shareImage.file.getPath();
		int status = path != null && entity.shareImage.file.canRead() ? STATUS_OK : STATUS_NO_IMAGE;
		Log.i("UMSocialService", "post " + platform + " status=" + status + " text=" + entity.shareContent
				+ " image=" + path + " url=" + config.getTargetUrl(platform));
		for (SnsPostListener l : current) l.onComplete(platform, status, entity);
	}
}
