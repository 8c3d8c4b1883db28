/*
 * Print-dialog bean for an ICMS assessment register report. On each read, getFiltro fills a null
 * numbering start with 1, a null period with PeriodoUtil.mes(), and a null branch with the current
 * access branch, leaving values already set untouched.
 */
package com.ats.venda.view.bean.impl;

import com.ats.framework.model.util.PeriodoUtil;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;
import com.ats.venda.model.pojo.filtro.RelatorioRegistroApuracaoICMSFilter;

@SuppressWarnings("unchecked")
public class RelatorioRegistroApuracaoICMSBeanImpl<Filtro extends RelatorioRegistroApuracaoICMSFilter> extends GenericDialogoImpressaoBean<Filtro> {

	private static final long serialVersionUID = 5184010384700948569L;
	
	@Override
	public Filtro getFiltro() {
		Filtro filtro = super.getFiltro();
		if(filtro.getInicioNumeracao() == null)
			filtro.setInicioNumeracao(1);
		if(filtro.getPeriodo() == null)
			filtro.setPeriodo(PeriodoUtil.mes());
		if(filtro.getFilial() == null)
			filtro.setFilial(getAcessoService().getFilial());
		return filtro;
	}

}
