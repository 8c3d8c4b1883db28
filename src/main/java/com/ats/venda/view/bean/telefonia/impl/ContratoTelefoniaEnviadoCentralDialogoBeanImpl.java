/*
 * Dialog that lists telephony contracts through the central-sending facade and acts on the checked
 * ids in two ways: confirmation sends them and retornar() returns them. Both actions hand the
 * current id selection to the facade and then null it, so the next read starts with an empty
 * selection.
 */
package com.ats.venda.view.bean.telefonia.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.venda.model.facade.telefonia.ContratoTelefoniaEnviadoCentralFacade;
import com.ats.venda.model.pojo.telefonia.ContratoTelefonia;

import java.util.Collection;

import org.apache.log4j.Logger;

public class ContratoTelefoniaEnviadoCentralDialogoBeanImpl extends AbstractContratoTelefoniaDialogoBean {

	private static final Logger logger = Logger.getLogger(ContratoTelefoniaEnviadoCentralDialogoBeanImpl.class);

	private ContratoTelefoniaEnviadoCentralFacade<ContratoTelefonia> contratoTelefoniaEnviadoCentralFacade;

	@Override
	protected Collection<ContratoTelefonia> filtraContratos() {
		// getContratos() calls this once and caches the result, so the ids passed are those
		// selected at that moment.
		return this.getContratoTelefoniaEnviadoCentralFacade().filtraContratos(this.getFiltro(), this.getIdsSelecionados());
	}
	
	@Override
	protected String executaConfirmacao() {
		this.getContratoTelefoniaEnviadoCentralFacade().enviarContratosPorId(this.getIdsSelecionados());
		this.setIdsSelecionados(null);

		return null;
	}

	protected String executaRetorno() {
		this.getContratoTelefoniaEnviadoCentralFacade().retornarContratosPorId(this.getIdsSelecionados());
		this.setIdsSelecionados(null);

		return null;
	}

	/**
	 * Follows the confirm flow: a disabled confirm blocks it, failures are reported and give null,
	 * and since executaRetorno() always returns null a successful run ends with RETORNO_CONFIRMAR.
	 */
	public String retornar() {
		logger.info("Entrando em retornar()");

		if (!this.getConfirmarEnabled()){
			this.alertaComandoDesabilitado("retornar");
			return null;
		}

		try {
			String retorno = this.executaRetorno();

			if (retorno != null) {
				this.setRetornarTela(true);
				return retorno;
			}

		} catch (Throwable e) {
			this.getMsgService().exception(e);
			return null;
		}

		return RETORNO_CONFIRMAR;
	}

	public ContratoTelefoniaEnviadoCentralFacade<ContratoTelefonia> getContratoTelefoniaEnviadoCentralFacade() {
		if (this.contratoTelefoniaEnviadoCentralFacade == null) {
			throw new ConfigurationException("Fachada de contrato enviado para a central não configurada.");
		}
		return this.contratoTelefoniaEnviadoCentralFacade;
	}

	public void setContratoTelefoniaEnviadoCentralFacade(ContratoTelefoniaEnviadoCentralFacade<ContratoTelefonia> contratoTelefoniaEnviadoCentralFacade) {
		this.contratoTelefoniaEnviadoCentralFacade = contratoTelefoniaEnviadoCentralFacade;
	}

}
