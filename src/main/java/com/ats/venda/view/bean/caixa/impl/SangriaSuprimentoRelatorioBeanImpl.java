/*
 * Prints the sangria/suprimento receipt and fills the filter from the request parameters id and
 * aberturaId every time it is read. Setting one of the two ids clears the other. PDF output with
 * the NaoFiscal template variant goes through the parent's direct printing.
 */
package com.ats.venda.view.bean.caixa.impl;

import com.ats.framework.service.util.HttpParameterService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;
import com.ats.venda.model.pojo.caixa.filtro.ReciboSangriaSuprimentoFilter;

/**
 * 
 * BEAN DE IMPRESSÃO DE SANGRIA/SUPRIMENTO
 * 
 *
 */
public class SangriaSuprimentoRelatorioBeanImpl
		extends GenericDialogoImpressaoBean<ReciboSangriaSuprimentoFilter> {

	private static final long serialVersionUID = 7707724280975421620L;

	private HttpParameterService parameterService;

	private void lerFiltrosDosParametros(ReciboSangriaSuprimentoFilter filtro) {
		Long tempId = NullUtil.longNotNull(
				NumberUtil.parseLong(getParameterService().getParameter("id")));

		Long tempAberturaId = NullUtil.longNotNull(
				NumberUtil.parseLong(getParameterService().getParameter("aberturaId")));

		// Only positive values that differ from the filter are applied. When both parameters are
		// new, aberturaId is checked last and wins. For example, id=7 and aberturaId=3 over an
		// empty filter first set entry id 7, then replace it with aberturaId 3 and a null entry
		// id.
		if (!tempId.equals(filtro.getSangriaSuprimentoId()) && tempId > 0) {
			filtro.setSangriaSuprimentoId(tempId);
			filtro.setAberturaId(null);
		}

		if (!tempAberturaId.equals(filtro.getAberturaId()) && tempAberturaId > 0) {
			filtro.setAberturaId(tempAberturaId);
			filtro.setSangriaSuprimentoId(null);
		}

	}

	@Override
	public ReciboSangriaSuprimentoFilter getFiltro() {
		ReciboSangriaSuprimentoFilter filtro = super.getFiltro();
		lerFiltrosDosParametros(filtro);
		return filtro;
	}

	public String terminar() {
		return "terminado";
	}

	public void setParameterService(HttpParameterService parameterService) {
		this.parameterService = parameterService;
	}

	public HttpParameterService getParameterService() {
		return parameterService;
	}

	public String exibirPDFNaoFiscal() {
		setFormato(FormatoRelatorio.PDF.name());
		// The contains check stops repeated calls from appending NaoFiscal twice to the template
		// name.
		if (!getRelatorio().getNomeModelo().contains("NaoFiscal")) {
			getRelatorio().setNomeModelo(getRelatorio().getNomeModelo().concat("NaoFiscal"));
		}
		return prepararImpressaoDireta();
	}
}
