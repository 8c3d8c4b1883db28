/*
 * Input stream over a temporary file that deletes the file when the stream is closed, so the
 * file is gone once the last reading of an uploaded image ends.
 */
package com.ats.basico.view.bean.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class DeleteOnCloseFileInputStream extends FileInputStream {

	private final File file;

	public DeleteOnCloseFileInputStream(File file) throws FileNotFoundException {
		super(file);
		this.file = file;
	}

	@Override
	public void close() throws IOException {
		try {
			super.close();
		} finally {
			if (file.exists() && !file.delete()) {
				file.deleteOnExit();
			}
		}
	}
}
