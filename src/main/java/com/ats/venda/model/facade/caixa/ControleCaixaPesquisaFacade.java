/*
 * Search of the cash desk control (openings, closings, withdrawals and supplies).
 */
package com.ats.venda.model.facade.caixa;

import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.venda.model.pojo.caixa.auxiliar.ControleCaixa;
import com.ats.venda.model.pojo.caixa.filtro.ControleCaixaFilter;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ControleCaixaPesquisaFacade<Pojo extends ControleCaixa, Filtro extends ControleCaixaFilter> extends PesquisaSemLuceneFacade<Pojo, Filtro> {

	/**
	 * Exclui o movimento (abertura, fechamento, sangria ou suprimento) do registro selecionado.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void exclui(Pojo selecionado);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void validaPermissaoAlteracao(Pojo selecionado);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void validaAlteracaoExclusaoFechamento(Pojo selecionado);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void validaParametrosConfigurados();

}
