/*
 * Computes a file's MD5 digest by reading it in 4096-byte blocks and returns the digest as
 * lowercase hexadecimal.
 */
package com.ats.jnfe.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class NFeAppletUtil {
	
	public static String calculaMD5(File file) throws IOException {
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException ex) {
			throw new RuntimeException(ex);
		}
		InputStream is = new FileInputStream(file);
		try {
			byte[] buf = new byte[4096];
			int numRead;
			md5.reset();
			while ((numRead = is.read(buf)) > -1) {
				md5.update(buf, 0, numRead);
			}
		} finally {
			is.close();
		}
		byte[] digest = md5.digest();
		// Signum 1 makes the digest bytes read as a non-negative number, so a leading byte with
		// its high bit set never yields a minus sign.
		return String.format("%032x", new BigInteger(1, digest));
	}

}
