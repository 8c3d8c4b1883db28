/*
 * Commission print dialog whose getFiltro runs the facade's valoresDefault on the filter at every
 * read; setFiltro just delegates.
 */
package com.ats.comissao.view.bean.impl;

import com.ats.comissao.model.facade.ComissaoRelatorioFacade;
import com.ats.comissao.model.pojo.filtro.ComissaoRelatorioFilter;
import com.ats.comissao.view.bean.ComissaoDialogoImpressaoBean;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;

public class ComissaoDialogoImpressaoBeanImpl<Filtro extends ComissaoRelatorioFilter> extends GenericDialogoImpressaoBean<Filtro> implements ComissaoDialogoImpressaoBean<Filtro> {
	
	@Override
	public Filtro getFiltro() {
		Filtro filtro = super.getFiltro();
		((ComissaoRelatorioFacade)getFacade()).valoresDefault(filtro);
		return filtro;
	}
	
	
	@Override
	public void setFiltro(Filtro filtro) {
		super.setFiltro(filtro);
	}
}
