/*
 * Lists telephony contracts and marks the selected ones as received by the central.
 * filtraContratos queries the facade with the inherited filter and the selected ids.
 * executaConfirmacao passes those ids to receberContratosPorId and then clears the selection. Both
 * go through getContratoTelefoniaRecebidoCentralFacade, so the facade must be injected through the
 * setter before either runs.
 */
package com.ats.venda.view.bean.telefonia.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.venda.model.facade.telefonia.ContratoTelefoniaRecebidoCentralFacade;
import com.ats.venda.model.pojo.telefonia.ContratoTelefonia;

import java.util.Collection;

import org.apache.log4j.Logger;

public class ContratoTelefoniaRecebidoCentralDialogoBeanImpl extends AbstractContratoTelefoniaDialogoBean {

	private static final Logger logger = Logger.getLogger(AbstractContratoTelefoniaDialogoBean.class);
	/**
	 * Injected through the setter; if it is left null, every call through the getter fails with
	 * ConfigurationException instead of reaching the facade.
	 */
	private ContratoTelefoniaRecebidoCentralFacade<ContratoTelefonia> contratoTelefoniaRecebidoCentralFacade;

	@Override
	protected Collection<ContratoTelefonia> filtraContratos() {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em filtraContratos()");
		}
		return this.getContratoTelefoniaRecebidoCentralFacade().filtraContratos(getFiltro(), getIdsSelecionados());
	}

	@Override
	protected String executaConfirmacao() {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em executaConfirmacao()");
		}
		this.getContratoTelefoniaRecebidoCentralFacade().receberContratosPorId(getIdsSelecionados());
		// The selection is cleared only after receberContratosPorId returns without throwing, so a
		// failed call keeps the ids selected for another try while a successful one cannot resend
		// them.
		setIdsSelecionados(null);
		return null;
	}

	/**
	 * @return the contratoTelefoniaRecebidoCentralFacade
	 */
	public ContratoTelefoniaRecebidoCentralFacade<ContratoTelefonia> getContratoTelefoniaRecebidoCentralFacade() {
		if (this.contratoTelefoniaRecebidoCentralFacade == null) {
			throw new ConfigurationException("Fachada de contrato recebido pela central não configurada.");
		}
		return this.contratoTelefoniaRecebidoCentralFacade;
	}

	/**
	 * @param contratoTelefoniaEnviadoCentralFacade
	 *            the contratoTelefoniaRecebidoCentralFacade to set
	 */
	public void setContratoTelefoniaRecebidoCentralFacade(
			ContratoTelefoniaRecebidoCentralFacade<ContratoTelefonia> contratoTelefoniaEnviadoCentralFacade) {
		this.contratoTelefoniaRecebidoCentralFacade = contratoTelefoniaEnviadoCentralFacade;
	}

}
