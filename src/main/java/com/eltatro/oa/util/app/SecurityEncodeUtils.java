/*
 * Encrypts a string with DES and returns the ciphertext as uppercase hexadecimal. Any failure,
 * including a null key, returns an empty string; null data is encrypted as an empty string.
 */
package com.eltatro.oa.util.app;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 加密工具
 */
public class SecurityEncodeUtils {

	/**
	 * DES加密（ECB/PKCS5Padding），结果为大写十六进制串，可直接用作文件名；key取前8个字节
	 */
	public static String encoderByDES(String data, String key) {
		if (data == null) {
			data = "";
		}
		try {
			byte[] keyBytes = new byte[8];
			byte[] k = key.getBytes("UTF-8");
			// Key bytes past the eighth are dropped, and a shorter key leaves the remaining bytes
			// at zero.
			System.arraycopy(k, 0, keyBytes, 0, Math.min(k.length, 8));
			SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes));
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, secretKey);
			byte[] result = cipher.doFinal(data.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			// Each byte becomes two hex digits. PKCS5 padding always adds 1 to 8 bytes: 5 data
			// bytes give 8 cipher bytes (16 digits), and 8 data bytes give 16 cipher bytes (32
			// digits).
			for (byte b : result) {
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
