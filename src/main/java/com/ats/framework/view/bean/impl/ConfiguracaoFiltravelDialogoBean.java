/*
 * Configuration dialog whose settings belong to a selection (the filter, for example one product):
 * the settings of the current selection are read through the facade into the pojo, and confirming
 * saves them back. Setting the pojo to null makes the next read load the selection's settings
 * again.
 */
package com.ats.framework.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoFiltravelFacade;

/**
 * Diálogo de configuração por seleção.
 *
 * @param <Pojo> Tipo das configurações.
 * @param <Facade> Fachada de configuração.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class ConfiguracaoFiltravelDialogoBean<Pojo, Facade extends ConfiguracaoFiltravelFacade> extends AbstractDialogoBean {

	private static final long serialVersionUID = 1509270512634806214L;

	private Facade facade;

	private Pojo pojo;

	/**
	 * Seleção cujas configurações são editadas.
	 */
	private Object filtro;

	protected Pojo carregaPojo() {
		return (Pojo) getFacade().carrega(getFiltro());
	}

	@Override
	protected String executaConfirmacao() {
		getFacade().salva(getPojo());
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

	public Pojo getPojo() {
		if (pojo == null) {
			pojo = carregaPojo();
		}
		return pojo;
	}

	public void setPojo(Pojo pojo) {
		this.pojo = pojo;
	}

	public Object getFiltro() {
		return filtro;
	}

	/**
	 * Troca a seleção; as configurações serão lidas de novo.
	 */
	public void setFiltro(Object filtro) {
		this.filtro = filtro;
		this.pojo = null;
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
