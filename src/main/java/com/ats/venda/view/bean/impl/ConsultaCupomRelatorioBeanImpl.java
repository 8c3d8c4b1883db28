/*
 * Print-dialog bean for coupon reports. Its filter takes the branch id, COO, DAV number, pre-sale
 * number and printer id from request parameters, through the injected HttpParameterService. Each
 * field is read from the request only while it is still null, so values already on the filter take
 * precedence over the URL. All other filter handling is inherited from the generic print dialog.
 */
package com.ats.venda.view.bean.impl;

import com.ats.ecf.model.pojo.filtro.CupomFiscalFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.HttpParameterService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;

/**
 * Implementação da consulta dos pedidos cupons, usada para filtrar os pedidos que serão utilizados durante o processo
 * de geração do relatório.
 */
public class ConsultaCupomRelatorioBeanImpl extends GenericDialogoImpressaoBean<CupomFiscalFilter> {
	
	/**
	 * Default de versão da classe.
	 */
	private static final long serialVersionUID = 7468207606321447129L;

	private HttpParameterService parameterService;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean#getFiltro()
	 */
	@Override
	public CupomFiscalFilter getFiltro() {
		CupomFiscalFilter filtro = super.getFiltro();
		// Branch and printer ids go through NumberUtil.parseLong and the COO goes through
		// NumberUtil.parseInt. The two document numbers are kept as the raw strings.
		if (filtro.getFilialId() == null) {
			filtro.setFilialId(NumberUtil.parseLong(getParameterService().getParameter("filialId")));
		}
		if (filtro.getCoo() == null) {
			filtro.setCoo(NumberUtil.parseInt(getParameterService().getParameter("coo")));
		}
		if (filtro.getNumeroDAV() == null) {
			filtro.setNumeroDAV(getParameterService().getParameter("numeroDAV"));
			// A DAV number of exactly "0" is stored as an empty string. For example, a URL
			// carrying numeroDAV=0 leaves the filter holding "" and not "0".
			if(NullUtil.stringNotNull(filtro.getNumeroDAV()).equals("0")){
				filtro.setNumeroDAV("");
			}
		}
		if (filtro.getNumeroPreVenda() == null) {
			filtro.setNumeroPreVenda(getParameterService().getParameter("numeroPreVenda"));
			// A pre-sale number of "0" becomes "" in the same way. This is checked separately from
			// the DAV number, so either field can be emptied on its own.
			if(NullUtil.stringNotNull(filtro.getNumeroPreVenda()).equals("0")){
				filtro.setNumeroPreVenda("");
			}
		}
		if (filtro.getImpressoraId() == null) {
			filtro.setImpressoraId(NumberUtil.parseLong(getParameterService().getParameter("impressora")));
		}
		return filtro;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean#setFiltro(com.ats.framework.model.pojo.
	 * SearchFilter)
	 */
	@Override
	public void setFiltro(CupomFiscalFilter filtro) {
		super.setFiltro(filtro);
	}

	/**
	 * Serviço relacionado ao parâmetros recebidos via URL.
	 * 
	 * @return Instância do serviço utilizado para recuperar os parâmetros recebidos via URL.
	 */
	public HttpParameterService getParameterService() {
		// Throws ConfigurationException when the service was not injected. The first getFiltro
		// call fails here unless the branch id is already set on the filter.
		if (parameterService == null) {
			throw new ConfigurationException("Serviço de parâmetros não informado.");
		}
		return parameterService;
	}

	/**
	 * Injeção de dependência para serviço responsável por recuperar os parâmetros recebidos via URL.
	 * 
	 * @param parameterService Serviço responsável por recuperar os parâmetros recebidos via URL.
	 */
	public void setParameterService(HttpParameterService parameterService) {
		this.parameterService = parameterService;
	}
}
