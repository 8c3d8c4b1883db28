/*
 * Builds the commission report facade on the generic report facade implementation, adding only the
 * forwarding of valoresDefault.
 */
package com.ats.comissao.model.facade.impl;

import com.ats.comissao.model.bo.consulta.ComissaoRelatorioBO;
import com.ats.comissao.model.facade.ComissaoRelatorioFacade;
import com.ats.comissao.model.pojo.filtro.ComissaoRelatorioFilter;
import com.ats.relatorio.facade.impl.RelatorioFacadeImpl;
import com.ats.relatorio.model.pojo.Relatorio;

public class ComissaoRelatorioFacadeImpl<Filtro extends ComissaoRelatorioFilter> extends RelatorioFacadeImpl<Relatorio, Filtro> implements ComissaoRelatorioFacade<Filtro> { 
	
	/**
	 * Casts getBo() to ComissaoRelatorioBO, so a business object of another type raises
	 * ClassCastException here.
	 */
	@Override
	public void valoresDefault(Filtro filtro) {
		((ComissaoRelatorioBO)getBo()).valoresDefault(filtro);
	}

}
