/*
 * Focus listener that, only when the logger's debug level is enabled, logs each focus gain or
 * loss. Each entry names the component and the opposite component: the arrow points to where focus
 * came from on gain and to where it went on loss.
 */
package com.ats.ecf.view.swing.util;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import org.apache.log4j.Logger;

public class LogFocusListener implements FocusListener {

	private static final Logger logger = Logger.getLogger(LogFocusListener.class);
	
	@Override
	public void focusGained(FocusEvent e) {
    	// Checking the level first avoids building the message strings when debug output is off.
    	if (logger.isDebugEnabled()) {
    		logger.debug(
    			"Recebeu foco: " + descreve(e.getComponent())
    			+ " <- " + descreve(e.getOppositeComponent())
    		);
    	}
	}
	
	@Override
	public void focusLost(FocusEvent e) {
    	if (logger.isDebugEnabled()) {
    		logger.debug(
    			"Perdeu foco: " + descreve(e.getComponent())
    			+ " -> " + descreve(e.getOppositeComponent())
    		);
    	}
	}
	
	/**
	 * Gives the simple class name with the component name in parentheses, for example
	 * "JTextField(campo)". A null component gives "*nenhum*" and an unnamed one gives "*sem
	 * nome*".
	 */
	private final String descreve(Component c) {
		if (c == null) {
			return "*nenhum*";
		} else {
			String nome = c.getName();
			return c.getClass().getSimpleName()
				   + '(' + (nome != null? nome: "*sem nome*") + ')';
		}
	}
	
}
