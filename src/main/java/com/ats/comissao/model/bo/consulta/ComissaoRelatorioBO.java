/*
 * Declares the commission report contract: a RelatorioBO producing Relatorio for any filter type
 * extending ComissaoRelatorioFilter.
 */
package com.ats.comissao.model.bo.consulta;

import com.ats.comissao.model.pojo.filtro.ComissaoRelatorioFilter;
import com.ats.relatorio.model.bo.RelatorioBO;
import com.ats.relatorio.model.pojo.Relatorio;

public interface ComissaoRelatorioBO<Filtro extends ComissaoRelatorioFilter> extends RelatorioBO<Relatorio, Filtro> {

	void valoresDefault(Filtro filtro);

}
