/*
 * Reports whether a throwable's cause chain holds a connection or socket failure.
 */
package com.ats.comuns.util;

import java.net.ConnectException;
import java.net.SocketException;

public class ExceptionUtil {

	public static final boolean isProblemaConexao(Throwable e) {
		Throwable causa = e;
		// Ends at null or at a throwable that names itself as its cause.
		while (causa != null && causa != causa.getCause()) {
			if (causa instanceof ConnectException || causa instanceof SocketException) {
				return true;
			}
			causa = causa.getCause();
		}
		return false;
	}

}
