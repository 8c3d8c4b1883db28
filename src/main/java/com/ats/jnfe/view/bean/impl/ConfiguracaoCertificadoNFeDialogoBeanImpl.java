/*
 * Only starts a certificate configuration task and tracks its number. Confirmation and
 * cancellation return null outcomes, so JSF stays on the current view.
 */
package com.ats.jnfe.view.bean.impl;

import com.ats.jnfe.view.bean.ConfiguracaoCertificadoNFeDialogoBean;

public class ConfiguracaoCertificadoNFeDialogoBeanImpl extends AbstractNFeDialogoBean implements ConfiguracaoCertificadoNFeDialogoBean {

	private static final long serialVersionUID = -3844827373436171592L;

	@Override
	protected void disparaTarefa() {
		final long tarefa = getNFeTaskManager().configuraCertificado();
		setNumero(tarefa);
	}

	@Override
	protected String executaConfirmacao() {
		return null;
	}

	@Override
	protected String executaCancelamento() {
		return null;
	}
	
}
