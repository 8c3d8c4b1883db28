/*
 * Stand-in for org.pentaho.di.core.Result (Pentaho Data Integration, not served here): the outcome
 * of a transformation run, its error count and the files it registered.
 */
package org.pentaho.di.core;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Result {

	private long nrErrors;

	private final List<File> resultFiles = new ArrayList<File>();

	public long getNrErrors() {
		return nrErrors;
	}

	public void setNrErrors(long nrErrors) {
		this.nrErrors = nrErrors;
	}

	public List<File> getResultFilesList() {
		return resultFiles;
	}
}
