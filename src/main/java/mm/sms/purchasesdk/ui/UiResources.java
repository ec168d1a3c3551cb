/*
 * Holds the SDK's UI state in static fields: the asset folders for images and layouts, a UI scale
 * that other SDK code sets, and the names last listed from those folders. init restores the
 * default folders. load needs SdkConfig's context to be set first; with a null context,
 * getAssets() throws NullPointerException.
 */
package mm.sms.purchasesdk.ui;

import java.io.IOException;

import mm.sms.purchasesdk.util.SdkConfig;
import mm.sms.purchasesdk.util.SdkLogger;

public class UiResources {
	private static final String BASE_PATH = "mmiap/";
	private static final String BASE_LAYOUT_PATH = "mmiap/layout/";

	public static float scale = 1.0f;
	public static String resourcePath = BASE_PATH;
	public static String layoutPath = BASE_LAYOUT_PATH;

	/** Names of the images and layouts found by the last load. */
	private static String[] images = {};
	private static String[] layouts = {};

	public static void init() {
		resourcePath = BASE_PATH;
		layoutPath = BASE_LAYOUT_PATH;
	}

	/**
	 * The arguments shadow the static path fields, and load leaves those fields unchanged.
	 */
	public static void load(String resourcePath, String layoutPath) {
		images = list(resourcePath);
		layouts = list(layoutPath);
		SdkLogger.debug("MMBillingSDk", "loaded " + images.length + " images, " + layouts.length + " layouts");
	}

	// A missing asset folder lists nothing.
	private static String[] list(String path) {
		try {
			// Drops the trailing slash of the folder path, so an empty path makes substring throw
			// StringIndexOutOfBoundsException.
			String[] names = SdkConfig.getContext().getAssets().list(path.substring(0, path.length() - 1));
			return names == null ? new String[0] : names;
		} catch (IOException e) {
			return new String[0];
		}
	}
}
