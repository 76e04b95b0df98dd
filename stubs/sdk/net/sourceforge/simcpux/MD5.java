// Stand-in for the WeChat pay demo's MD5 helper: MD5 hex digest.
package net.sourceforge.simcpux;

import java.security.MessageDigest;

public class MD5 {
	public static String getMessageDigest(byte[] buffer) {
		try {
			byte[] md = MessageDigest.getInstance("MD5").digest(buffer);
			StringBuilder sb = new StringBuilder();
			for (byte b : md) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
