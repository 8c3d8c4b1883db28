/*
 * Maintenance of cash desk closings.
 */
package com.ats.venda.model.facade.caixa;

import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.model.pojo.caixa.FechamentoCaixa;
import com.ats.venda.model.pojo.caixa.FormaPagamentoFechamentoCaixa;
import com.ats.venda.model.pojo.auxiliar.MovimentoFechamentoCaixa;
import com.ats.venda.model.pojo.caixa.enumeration.TipoFormaPagamentoFechamentoCaixa;

import java.util.List;
import java.util.Map;

public interface FechamentoCaixaCadastroFacade<Pojo extends FechamentoCaixa> extends CadastroFacade<Pojo> {

	/**
	 * @return a abertura de caixa em aberto do usuário, ou null
	 */
	AberturaCaixa buscaAberturaCaixa(Usuario usuario);

	/**
	 * @return os movimentos da abertura que entram no fechamento
	 */
	List<MovimentoFechamentoCaixa> listaMovimentosFechamento(AberturaCaixa abertura);

	Map<TipoFormaPagamentoFechamentoCaixa, FormaPagamentoFechamentoCaixa> mapeiaTipos(Pojo fechamento);

	void preencheValoresCalculados(Pojo fechamento);

	void validaAlteracaoExclusaoFechamento(Pojo fechamento);

}
