/*
 * File helpers: getPastaTemporaria gives the path of the JVM's temporary folder.
 */
package com.ats.framework.util;

public class FileUtil {

	private FileUtil() {
	}

	public static String getPastaTemporaria() {
		return System.getProperty("java.io.tmpdir");
	}

}
