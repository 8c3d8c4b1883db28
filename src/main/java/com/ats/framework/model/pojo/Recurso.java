/*
 * Content that can be opened for reading as many times as needed; each call gives a new stream
 * that the caller closes.
 */
package com.ats.framework.model.pojo;

import java.io.IOException;
import java.io.InputStream;

public interface Recurso {

	InputStream getInputStream() throws IOException;

}
