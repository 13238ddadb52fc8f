/*
 * Hashes text with MD5 and renders the 16-byte digest as 32 lowercase hex characters.
 */
package com.free.shishi.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 编码工具
 */
public class Codec {

	/** UTF-8 文本的 MD5, 32 位小写十六进制 (密码上传前使用) */
	public static String hexMD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns the signed byte into 0-255 so %02x prints two digits, e.g. byte
				// -1 becomes "ff" rather than a negative value.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			// Checked exceptions are rethrown unchecked, so callers need no try block.
			throw new RuntimeException(e);
		}
	}
}
