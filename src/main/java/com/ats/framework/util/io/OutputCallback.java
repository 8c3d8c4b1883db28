/*
 * Writes some content, such as a report or an export file, to the stream it is given; the caller
 * owns and closes the stream.
 */
package com.ats.framework.util.io;

import java.io.IOException;
import java.io.OutputStream;

public interface OutputCallback {

	void produzConteudo(OutputStream out) throws IOException;

}
