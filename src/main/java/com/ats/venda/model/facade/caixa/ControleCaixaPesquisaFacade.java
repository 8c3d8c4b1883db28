/*
 * Search of the cash desk control (openings, closings, withdrawals and supplies).
 */
package com.ats.venda.model.facade.caixa;

import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.venda.model.pojo.caixa.auxiliar.ControleCaixa;
import com.ats.venda.model.pojo.caixa.filtro.ControleCaixaFilter;

public interface ControleCaixaPesquisaFacade<Pojo extends ControleCaixa, Filtro extends ControleCaixaFilter> extends PesquisaSemLuceneFacade<Pojo, Filtro> {

	/**
	 * Exclui o movimento (abertura, fechamento, sangria ou suprimento) do registro selecionado.
	 */
	void exclui(Pojo selecionado);

	void validaPermissaoAlteracao(Pojo selecionado);

	void validaAlteracaoExclusaoFechamento(Pojo selecionado);

	void validaParametrosConfigurados();

}
