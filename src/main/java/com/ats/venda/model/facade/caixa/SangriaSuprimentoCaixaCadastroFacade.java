/*
 * Maintenance of cash withdrawals and supplies.
 */
package com.ats.venda.model.facade.caixa;

import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.model.pojo.caixa.SangriaSuprimentoCaixa;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface SangriaSuprimentoCaixaCadastroFacade<Pojo extends SangriaSuprimentoCaixa> extends CadastroFacade<Pojo> {

	/**
	 * @return a abertura de caixa em aberto do usuário, ou null
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	AberturaCaixa buscaAberturaCaixa(Usuario usuario);

	/**
	 * @return se o caixa da abertura possui saldo para a sangria
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Boolean getPossuiSaldoParaSangria(Pojo sangria);

	/**
	 * @return se o movimento pode ser alterado (o caixa ainda não foi fechado)
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Boolean isAlteracaoPermitida(Pojo movimento);

	/**
	 * Valida que o movimento não é o suprimento inicial da abertura, que só se altera com ela.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void validaSeSuprimentoInicial(Pojo movimento);

}
