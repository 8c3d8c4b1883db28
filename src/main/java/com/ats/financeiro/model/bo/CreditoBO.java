/*
 * Business rules of the credits of people: finding them, what is still available, the origin of a
 * credit and taking a value from the credits of a person.
 */
package com.ats.financeiro.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.model.pojo.LiquidacaoCredito;
import com.ats.financeiro.model.pojo.RelacionaCredito;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.DescricaoObjeto;

import java.util.Collection;
import java.util.Map;

public interface CreditoBO<Pojo extends Credito> extends BO<Pojo> {

	/**
	 * The credit of the person with the given code in the branch, or null.
	 */
	Pojo buscaCredito(String codigo, Filial filial, Pessoa pessoa);

	/**
	 * Credits of the person with value still available, in the branch or, with no branch, in all.
	 */
	Collection<Pojo> buscaCreditosDisponiveis(Filial filial, Pessoa pessoa);

	/**
	 * Whether the credit with the given code of the person in the branch was already used.
	 */
	boolean validaSeExisteCreditoUtilizado(String codigo, Pessoa pessoa, Filial filial);

	boolean creditoRepetido(Pojo credito);

	Double totalDisponivelPessoa(Filial filial, String codigoPessoa);

	Collection<ChaveValor<Credito, Double>> creditosDisponiveisPessoa(String codigoPessoa);

	Map<Credito, DescricaoObjeto<?>> origensCreditosPessoa(String codigoPessoa);

	DescricaoObjeto<?> descreveOrigem(RelacionaCredito relacionamento);

	/**
	 * Takes the value from the available credits of the person, oldest first.
	 */
	Collection<LiquidacaoCredito> montaLiquidacoesCredito(String codigoPessoa, double valor);

	/**
	 * One liquidation per credit chosen, with the value chosen for it.
	 */
	Collection<LiquidacaoCredito> montaLiquidacoesCredito(String codigoPessoa, Collection<ChaveValor<Credito, Double>> selecao);

	void valida(Filial filialRequerida, Collection<ChaveValor<Credito, Double>> selecao);
}
