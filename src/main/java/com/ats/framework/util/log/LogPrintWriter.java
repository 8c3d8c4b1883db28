/*
 * PrintWriter whose lines go to a logger at info level, for tools that report their progress to a
 * PrintWriter. A line is logged when it ends and on flush or close.
 */
package com.ats.framework.util.log;

import java.io.PrintWriter;
import java.io.Writer;

import org.slf4j.Logger;

public class LogPrintWriter extends PrintWriter {

	public LogPrintWriter(final Logger logger) {
		super(new Writer() {

			private final StringBuilder linha = new StringBuilder();

			@Override
			public void write(final char[] cbuf, final int off, final int len) {
				for (int i = off; i < off + len; i++) {
					char c = cbuf[i];
					if (c == '\n') {
						descarrega();
					} else if (c != '\r') {
						linha.append(c);
					}
				}
			}

			@Override
			public void flush() {
				descarrega();
			}

			@Override
			public void close() {
				descarrega();
			}

			private void descarrega() {
				if (linha.length() > 0) {
					logger.info(linha.toString());
					linha.setLength(0);
				}
			}
		}, true);
	}

}
