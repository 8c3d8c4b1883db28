/*
 * Callback for reporting progress as a maximum, current value, message and indeterminate flag.
 */
package com.ats.ecf.util;

public interface ProgressListener {
	
	public void setMaxValue(int tamanho);
	
	public void setProgress(int valor);
	
	public void setMessage(String msg);
	
	public void setIndeterminate(boolean indeterminate);

}
