/*
 * Runs a subclass's trataPerdaFoco only when a component loses focus while the focus manager
 * reports Enter as pressed; focus leaving in any other way does nothing. A ValidationException is
 * shown with its message list, anything else goes through exibeThrowable, and aposErro then runs.
 */
package com.ats.ecf.view.swing.util;

import com.ats.framework.exception.ValidationException;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

public abstract class EnterLostFocusListener implements FocusListener {

	@Override
	public final void focusGained(FocusEvent e) {
		// Não faz nada
	}

	@Override
	public final void focusLost(FocusEvent e) {
		if (isEnterPressionado()) {
			try {
				trataPerdaFoco(e);
			} catch (ValidationException ex) {
				ECFMessageDialog.exibeValidationException(ex);
				aposErro(e, ex);
			} catch (Throwable ex) {
				ECFMessageDialog.exibeThrowable(ex);
				aposErro(e, ex);
			}
		}
	}

	private boolean isEnterPressionado() {
		return AtsKeyboardFocusManager
				.getCurrentKeyboardFocusManager().isEnterPressionado();
	}

	/**
	 * By default, focus goes back to the component that was left, so the user stays on the field
	 * that failed. Subclasses may override this.
	 */
	protected void aposErro(FocusEvent ev, Throwable ex) {
		ev.getComponent().requestFocusInWindow();
	}

	public abstract void trataPerdaFoco(FocusEvent e) throws ValidationException;
}
