/*
 * Dialog for system parameters whose properties are written straight into the parameter objects
 * by the screen's setters; confirming only closes the dialog, since the values already took
 * effect, and cancelling returns without further writes.
 */
package com.ats.framework.view.bean.impl;

/**
 * Diálogo de parâmetros do sistema.
 */
public class ParametroDialogoBeanImpl extends AbstractDialogoBean {

	private static final long serialVersionUID = -8213874151047750210L;

	@Override
	protected String executaConfirmacao() {
		setRetornarTela(true);
		return RETORNO_CONFIRMAR;
	}

	@Override
	protected String executaCancelamento() {
		return RETORNO_CANCELAR;
	}
}
