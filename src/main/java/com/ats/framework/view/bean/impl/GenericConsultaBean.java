/*
 * Configurable query screen. The query helper, bound to this bean, prepares the filter; the query
 * itself runs in the ConsultaFacade registered in the application context under nomeFacade, and
 * its result (rows, fields and totals) is kept until the next query or reset.
 */
package com.ats.framework.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConsultaFacade;
import com.ats.framework.model.pojo.ResultFilter;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.ConsultaBean;
import com.ats.framework.view.helper.SearchHelper;

import javax.faces.context.FacesContext;

import org.apache.log4j.Logger;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.jsf.FacesContextUtils;

/**
 * Consulta configurável.
 *
 * @param <Filtro> Tipo do filtro.
 * @param <Campo> Tipo dos campos do resultado.
 * @param <Helper> Helper da consulta.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class GenericConsultaBean<Filtro, Campo, Helper extends SearchHelper> extends AbstractDialogoBean
		implements ConsultaBean<Filtro, Campo> {

	private static final long serialVersionUID = -1873508283610294175L;

	private static final Logger logger = Logger.getLogger(GenericConsultaBean.class);

	private Helper helper;

	private Filtro filtro;

	private Boolean consultou;

	/**
	 * Nome, no contexto da aplicação, da fachada que executa a consulta.
	 */
	private String nomeFacade;

	private ResultFilter<Campo> resultado;

	@Override
	public String executaConsulta() {
		logger.debug("Entrando em executaConsulta()");
		try {
			getHelper().preExecutaConsulta();
			resultado = getFacadeConsulta().executaConsulta(getFiltro());
			setConsultou(true);
			return null;
		} catch (Exception exception) {
			trataExcecao(exception);
			return null;
		}
	}

	@Override
	public String reiniciaConsulta() {
		resultado = null;
		setConsultou(false);
		return null;
	}

	@Override
	protected String executaConfirmacao() {
		return executaConsulta();
	}

	@Override
	protected String executaCancelamento() {
		return reiniciaConsulta();
	}

	/**
	 * @return A fachada de consulta registrada sob {@link #getNomeFacade()}.
	 */
	protected ConsultaFacade<Filtro, Campo> getFacadeConsulta() {
		if (NullUtil.isEmpty(nomeFacade)) {
			throw new ConfigurationException("Nome da fachada de consulta não informado.");
		}
		FacesContext contexto = FacesContext.getCurrentInstance();
		WebApplicationContext aplicacao = contexto != null ? FacesContextUtils.getWebApplicationContext(contexto)
				: ContextLoader.getCurrentWebApplicationContext();
		if (aplicacao == null) {
			throw new ConfigurationException("Contexto da aplicação não disponível para obter a fachada " + nomeFacade + ".");
		}
		return (ConsultaFacade<Filtro, Campo>) aplicacao.getBean(nomeFacade);
	}

	/**
	 * @return O helper, ligado a este bean.
	 */
	public Helper getHelper() {
		if (helper == null) {
			throw new ConfigurationException("Helper da consulta não informado.");
		}
		helper.setBean(this);
		return helper;
	}

	public void setHelper(Helper helper) {
		this.helper = helper;
	}

	@Override
	public Filtro getFiltro() {
		return filtro;
	}

	@Override
	public void setFiltro(Filtro filtro) {
		this.filtro = filtro;
	}

	public Boolean getConsultou() {
		return NullUtil.booleanNotNull(consultou);
	}

	public void setConsultou(Boolean consultou) {
		this.consultou = consultou;
	}

	public String getNomeFacade() {
		return nomeFacade;
	}

	public void setNomeFacade(String nomeFacade) {
		this.nomeFacade = nomeFacade;
	}

	/**
	 * @return Resultado da última consulta, ou null antes dela.
	 */
	public ResultFilter<Campo> getResultado() {
		return resultado;
	}
}
