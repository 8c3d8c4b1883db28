/*
 * Print dialog for operator accounts receivable that reuses the generic print dialog and changes
 * only how a query is reset.
 */
package com.ats.telefoniavisao.view.bean.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;
import com.ats.telefoniapojo.model.pojo.filter.ContaReceberOperadoraFilter;
import com.ats.telefoniavisao.view.bean.ContasAReceberOperadoraDialogoImpressaoBean;

public class ContasAReceberOperadoraDialogoImpressaoBeanImpl<Filtro extends ContaReceberOperadoraFilter> extends GenericDialogoImpressaoBean<Filtro>
		implements ContasAReceberOperadoraDialogoImpressaoBean<Filtro> {

	
	private static final long serialVersionUID = 5867532435158927859L;
	
	@Override
	public String reiniciaConsulta() {
		// Runs before the inherited reset, so the filter always starts with exactly one branch:
		// the one returned by the access service.
		getFiltro().setFiliais(new Filial[]{getAcessoService().getFilial()});
		return super.reiniciaConsulta();
	}
	
}
