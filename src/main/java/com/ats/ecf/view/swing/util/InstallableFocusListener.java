/*
 * Focus listener that reports which components it can be attached to.
 * FocusUtil.instalaListenersPadrao adds it only where isSupported returns true.
 */
package com.ats.ecf.view.swing.util;

import java.awt.Component;
import java.awt.event.FocusListener;

public interface InstallableFocusListener extends FocusListener {
	public boolean isSupported(Component component);
}
