/*
 * Report facade over commission filters, adding valoresDefault, which takes the filter to fill in
 * default values.
 */
package com.ats.comissao.model.facade;

import com.ats.comissao.model.pojo.filtro.ComissaoRelatorioFilter;
import com.ats.relatorio.facade.RelatorioFacade;
import com.ats.relatorio.model.pojo.Relatorio;

public interface ComissaoRelatorioFacade<Filtro extends ComissaoRelatorioFilter> extends RelatorioFacade<Relatorio, Filtro>{

	void valoresDefault(Filtro filtro);
	
}
