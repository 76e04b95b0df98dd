/*
 * Encrypts text to lowercase hex and decrypts hex back to text with DES/ECB/PKCS5Padding, both
 * built by cipher from the same key string. Either method logs any failure and returns null.
 */
package com.hzy.wjh.util;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

//DES加解密，密钥为init.do返回的deskey，密文为十六进制字符串
public class DesUtil {

	public static String encrypt(String plain, String key) {
		try {
			byte[] data = cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : data) {
				// Each byte becomes two hex digits; masking with 0xff keeps negative bytes
				// positive, so -1 gives "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String decrypt(String cipher, String key) {
		try {
			// Two hex digits make one byte, and a trailing odd digit is dropped.
			byte[] data = new byte[cipher.length() / 2];
			for (int i = 0; i < data.length; i++) {
				data[i] = (byte) Integer.parseInt(cipher.substring(2 * i, 2 * i + 2), 16);
			}
			return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(data), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 取密钥的前8个字节
	private static Cipher cipher(int mode, String key) throws Exception {
		// Keys longer than 8 UTF-8 bytes are cut to 8, and shorter ones are padded with zero
		// bytes.
		byte[] keyBytes = Arrays.copyOf(key.getBytes("UTF-8"), 8);
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(keyBytes, "DES"));
		return cipher;
	}
}
