/*
 * Print-dialog bean for electronic coupon reports. Its filter takes the coupon id from the idCFe
 * request parameter, through the injected HttpParameterService, whenever that id is not set yet.
 * Everything else about the filter comes from the generic print dialog.
 */
package com.ats.venda.view.bean.impl;

import com.ats.ecf.model.pojo.filtro.CupomFiscalEletronicoFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.HttpParameterService;
import com.ats.framework.util.NumberUtil;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;

/**
 * Implementação da Consulta dos cupons eletrônicas, usada para filtrar os cupons que serão utilizados durante o processo
 * de geração do relatório.
 */
public class ConsultaCupomEletronicoRelatorioBeanImpl extends GenericDialogoImpressaoBean<CupomFiscalEletronicoFilter> {

	/**
	 * Default de versão da classe.
	 */
	private static final long serialVersionUID = -2926754710911295504L;

	private HttpParameterService parameterService;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean#getFiltro()
	 */
	@Override
	public CupomFiscalEletronicoFilter getFiltro() {
		CupomFiscalEletronicoFilter filtro = super.getFiltro();
		// The URL is read only while the id is still null, so an id already set on the filter
		// takes precedence over the request parameter.
		if (filtro.getIdCfe() == null) {
			filtro.setIdCfe(NumberUtil.parseLong(getParameterService().getParameter("idCFe")));
		}
		return filtro;
	}

	/**
	 * Serviço relacionado ao parâmetros recebidos via URL.
	 * 
	 * @return Instância do serviço utilizado para recuperar os parâmetros recebidos via URL.
	 */
	public HttpParameterService getParameterService() {
		// Throws ConfigurationException when the service was not injected, which surfaces the
		// first time the filter needs the coupon id.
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
