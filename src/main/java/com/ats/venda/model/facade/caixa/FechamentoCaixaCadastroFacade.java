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

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Contract for maintaining cash desk closings: it finds the user's open desk, lists the movements
 * that enter its closing, maps and fills the closing's payment values, and checks whether a
 * closing may still be changed or deleted. Every method declared here is read-only and joins the
 * caller's transaction when there is one.
 */
public interface FechamentoCaixaCadastroFacade<Pojo extends FechamentoCaixa> extends CadastroFacade<Pojo> {

	/**
	 * @return a abertura de caixa em aberto do usuário, ou null
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	AberturaCaixa buscaAberturaCaixa(Usuario usuario);

	/**
	 * @return os movimentos da abertura que entram no fechamento
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<MovimentoFechamentoCaixa> listaMovimentosFechamento(AberturaCaixa abertura);

	/**
	 * Returns one payment-form entry per closing payment type of the given closing; the
	 * implementation passes it straight to the closing BO.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Map<TipoFormaPagamentoFechamentoCaixa, FormaPagamentoFechamentoCaixa> mapeiaTipos(Pojo fechamento);

	/**
	 * Fills the computed values on the given closing itself; nothing is returned.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void preencheValoresCalculados(Pojo fechamento);

	/**
	 * Reports a refusal by throwing a validation error, not by returning a flag; the
	 * implementation refuses only when the closing's user already opened a later desk.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void validaAlteracaoExclusaoFechamento(Pojo fechamento);

}
