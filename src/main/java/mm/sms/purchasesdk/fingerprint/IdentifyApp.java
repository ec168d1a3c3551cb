/*
 * Derives a transaction ID only from its inputs, with no clock or randomness, so any part that
 * should vary, such as a time prefix, must come from the caller.
 */
package mm.sms.purchasesdk.fingerprint;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

public class IdentifyApp {
	/**
	 * Joins the parts in order and appends a base-36 check code of the parts keyed by the partner
	 * key, so the same parts give the same ID and another key gives another.
	 */
	public static String generateTransactionID(String prefix, String order, String serial,
			String userData, String imei, String imsi, String partnerKey) {
		String id = prefix + order + serial + userData + imei + imsi;
		CRC32 crc = new CRC32();
		crc.update((partnerKey + id).getBytes(StandardCharsets.UTF_8));
		// A CRC32 value lies between 0 and 4294967295, so the suffix is one to seven characters;
		// for example, a checksum of 100 gives 2S.
		return id + Long.toString(crc.getValue(), 36).toUpperCase();
	}
}
