/*
 * Base for dialogs that list telephony contracts for selection. getContratos() builds its list
 * once, on first read, by calling the subclass's filtraContratos() and wrapping each result; only
 * setting contratos back to null makes it rebuild. The page sends the checked ids as JSON through
 * setIdsSelecionadosJSON, and the injected converter turns them into the id collection that
 * subclasses read when confirming. getFiltro() requires an injected filter and fills in a default
 * period and sent flag before handing it out.
 */
package com.ats.venda.view.bean.telefonia.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.config.enumeration.SimNaoAmbos;
import com.ats.framework.service.util.JSONConverterService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;
import com.ats.venda.model.pojo.filtro.ContratoTelefoniaFilter;
import com.ats.venda.model.pojo.telefonia.ContratoTelefonia;
import com.ats.venda.view.bean.telefonia.ContratoTelefoniaDialogoBean;
import com.ats.venda.view.helper.telefonia.ContratoTelefoniaWrapper;
import com.ats.venda.view.helper.telefonia.impl.ContratoTelefoniaWrapperImpl;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

public abstract class AbstractContratoTelefoniaDialogoBean extends AbstractDialogoBean implements ContratoTelefoniaDialogoBean {

	private static final Logger logger = Logger.getLogger(AbstractContratoTelefoniaDialogoBean.class);
	
	private JSONConverterService<Collection<Long>> jsonConverterService;
	
	private ContratoTelefoniaFilter filtro;
	
	private Collection<ContratoTelefonia> contratosFiltrados;
	
	private Collection<ContratoTelefoniaWrapper> contratos;
	
	private Collection<Long> idsSelecionados;
	
	/**
	 * Cached after the first call, so later filter changes do not reach the list until contratos
	 * is reset to null; a null or empty search result leaves an empty list, never null.
	 */
	public Collection<ContratoTelefoniaWrapper> getContratos() {
		if (contratos == null) {
			this.contratos = new ArrayList<ContratoTelefoniaWrapper>();
			this.contratosFiltrados = filtraContratos();
			if (!NullUtil.isEmpty(this.contratosFiltrados)) {
				for (ContratoTelefonia contrato : this.contratosFiltrados) {
					ContratoTelefoniaWrapper wrapper = new ContratoTelefoniaWrapperImpl(contrato);
					this.contratos.add(wrapper);
				}
			}
		}
		return contratos;
	}
	
	public void setContratos(Collection<ContratoTelefoniaWrapper> contratos) {
		this.contratos = contratos;	
	}

	public Collection<Long> getIdsSelecionados() {
		if (this.idsSelecionados == null) {
			this.idsSelecionados = new ArrayList<Long>();
		}
		return this.idsSelecionados;
	}
	
	public void setIdsSelecionados(Collection<Long> idsSelecionados) {
		this.idsSelecionados = idsSelecionados;
	}	
	
	public String getIdsSelecionadosJSON() {
		if (logger.isDebugEnabled())
			logger.debug("Entrando em getIdsSelecionadosJSON()");
		
		// An untouched selection is serialised as an empty collection, because
		// getIdsSelecionados() creates one on demand.
		String json = getJsonConverterService().toJSON(getIdsSelecionados());
		
		return json;
	}
	
	public void setIdsSelecionadosJSON(String json) {
		if (logger.isDebugEnabled())
			logger.debug("Entrando em setIdsSelecionadosJSON(" + json + ")");
		
		// Replaces the whole selection; if the converter yields null, the next read of
		// getIdsSelecionados() substitutes a new empty list.
		Collection<Long> idsSelecionados = getJsonConverterService().fromJSON(json);
		
		setIdsSelecionados(idsSelecionados);
	}

	/**
	 * Subclasses supply the search; getContratos() calls it once and wraps each contract it
	 * returns.
	 */
	protected abstract Collection<ContratoTelefonia> filtraContratos();
	
	protected abstract String executaConfirmacao();

	protected String executaCancelamento() {
		return null;
	}
	
	public String filtrar() {
		return null;
	}
	
	/**
	 * Throws instead of creating a filter, so a filter must be injected before the dialog is used.
	 */
	public ContratoTelefoniaFilter getFiltro() {
		if (this.filtro == null) {
			throw new ConfigurationException("Filtro de contratos de telefonia não informado.");
		}
		// An empty period becomes the first day of the access date's month through the access
		// date, e.g. an access on the 20th gives the 1st to the 20th.
		if(PeriodoUtil.isEmpty(this.filtro.getPeriodo())){
			this.filtro.getPeriodo().setDataInicio(DateUtil.getInicioMes(getAcessoService().getDataAcesso()));
			this.filtro.getPeriodo().setDataFinal(getAcessoService().getDataAcesso());
		}
		// A missing listarEnviados value defaults to NAO; both defaults are written into the
		// injected filter itself and persist across reads.
		if (this.filtro.getListarEnviados() == null) {
			this.filtro.setListarEnviados(SimNaoAmbos.NAO);
		}
		return this.filtro;
	}
	
	public void setFiltro(ContratoTelefoniaFilter filtro) {
		this.filtro = filtro;
	}

	/**
	 * Fails with ConfigurationException when no converter was injected, so both JSON directions
	 * stop at this point.
	 */
	public JSONConverterService<Collection<Long>> getJsonConverterService() {
		if (this.jsonConverterService == null) {
			throw new ConfigurationException("Serviço de conversão JSON não configurado.");
		}
		return this.jsonConverterService;
	}
	
	public void setJsonConverterService(JSONConverterService<Collection<Long>> jsonConverterService) {
		this.jsonConverterService = jsonConverterService;
	}

}
