/*
 * Maintenance of cash withdrawals and supplies.
 */
package com.ats.venda.model.facade.caixa;

import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.model.pojo.caixa.SangriaSuprimentoCaixa;

public interface SangriaSuprimentoCaixaCadastroFacade<Pojo extends SangriaSuprimentoCaixa> extends CadastroFacade<Pojo> {

	/**
	 * @return a abertura de caixa em aberto do usuário, ou null
	 */
	AberturaCaixa buscaAberturaCaixa(Usuario usuario);

	/**
	 * @return se o caixa da abertura possui saldo para a sangria
	 */
	Boolean getPossuiSaldoParaSangria(Pojo sangria);

	/**
	 * @return se o movimento pode ser alterado (o caixa ainda não foi fechado)
	 */
	Boolean isAlteracaoPermitida(Pojo movimento);

	/**
	 * Valida que o movimento não é o suprimento inicial da abertura, que só se altera com ela.
	 */
	void validaSeSuprimentoInicial(Pojo movimento);

}
