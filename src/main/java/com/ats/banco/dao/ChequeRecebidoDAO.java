/*
 * Persistence contract for received cheques: the distinct banks of the cheques, and one person's
 * cheques with their totals by situation.
 */
package com.ats.banco.dao;

import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.DadoChequePessoa;
import com.ats.basico.model.pojo.auxiliar.InformacaoChequePessoaAux;

import java.util.Collection;

public interface ChequeRecebidoDAO<Pojo extends ChequeRecebido> extends ChequeDAO<Pojo> {

	/**
	 * Distinct pairs {banco, nomeBanco}, ordered by name. Despite the declared element type, each
	 * element is an Object[] of the two values.
	 */
	Collection<Pojo> bancosChequeRecebido();

	Collection<DadoChequePessoa> buscaChequesRecebidos(Pessoa pessoa);

	InformacaoChequePessoaAux buscaTotaisCheque(Pessoa pessoa);
}
