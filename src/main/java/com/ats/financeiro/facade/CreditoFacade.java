/*
 * Credits of people: maintenance, what is available to a person and how a value is taken from the
 * credits in a liquidation.
 */
package com.ats.financeiro.facade;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.model.pojo.LiquidacaoCredito;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.DescricaoObjeto;

import java.util.Collection;
import java.util.Map;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Every query declared here is read-only with SUPPORTS propagation, so none of them starts a
 * transaction of its own.
 */
public interface CreditoFacade extends CadastroFacade<Credito> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean creditoRepetido(Credito credito);

	/**
	 * The total is limited to a branch, while the credit list below takes only the person code.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Double totalDisponivelPessoa(Filial filial, String codigoPessoa);

	/**
	 * Each pair holds a credit and a Double amount.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<ChaveValor<Credito, Double>> creditosDisponiveisPessoa(String codigoPessoa);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Map<Credito, DescricaoObjeto<?>> origensCreditosPessoa(String codigoPessoa);

	/**
	 * Two overloads: this one receives only the value to take, the next an explicit choice of
	 * credits with an amount for each, in the same pair shape that creditosDisponiveisPessoa
	 * returns.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<LiquidacaoCredito> montaLiquidacoesCredito(String codigoPessoa, double valor);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<LiquidacaoCredito> montaLiquidacoesCredito(String codigoPessoa, Collection<ChaveValor<Credito, Double>> selecao);

	/**
	 * Takes that same selection shape, together with the branch it is checked against, and returns
	 * nothing.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void valida(Filial filialRequerida, Collection<ChaveValor<Credito, Double>> selecao);
}
