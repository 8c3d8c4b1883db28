/*
 * Configuration dialog: the settings are read once through the configuration facade into the pojo
 * that the screen edits, and confirming saves them back. Confirming and cancelling drop the pojo,
 * so the next read loads the stored settings again.
 */
package com.ats.framework.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoFacade;

/**
 * Diálogo de configuração.
 *
 * @param <Pojo> Tipo das configurações.
 * @param <Facade> Fachada de configuração.
 */
public class ConfiguracaoDialogoBean<Pojo, Facade extends ConfiguracaoFacade<Pojo>> extends AbstractDialogoBean {

	private static final long serialVersionUID = -6671860289963153081L;

	private Facade facade;

	private Pojo pojo;

	/**
	 * Lê as configurações gravadas.
	 * 
	 * @return Configurações.
	 */
	protected Pojo carregaPojo() {
		return getFacade().carrega();
	}

	/**
	 * Grava as configurações.
	 */
	protected void salvaPojo(Pojo configuracoes) {
		getFacade().salva(configuracoes);
	}

	@Override
	protected String executaConfirmacao() {
		salvaPojo(getPojo());
		// The next read loads the stored settings, with the version that this save gave them.
		pojo = null;
		getMsgService().info("Configurações gravadas com sucesso.");
		setRetornarTela(true);
		return RETORNO_CONFIRMAR;
	}

	@Override
	protected String executaCancelamento() {
		pojo = null;
		return RETORNO_CANCELAR;
	}

	@Override
	protected void resetaEstadoInterno() {
		super.resetaEstadoInterno();
		pojo = null;
	}

	public Pojo getPojo() {
		confereInicializacao();
		if (pojo == null) {
			pojo = carregaPojo();
		}
		return pojo;
	}

	public void setPojo(Pojo pojo) {
		this.pojo = pojo;
	}

	public Facade getFacade() {
		if (facade == null) {
			throw new ConfigurationException("Fachada de configuração não informada.");
		}
		return facade;
	}

	public void setFacade(Facade facade) {
		this.facade = facade;
	}
}
