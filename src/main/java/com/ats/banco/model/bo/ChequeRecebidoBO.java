/*
 * Business contract for received cheques: bank names by code, the distinct banks of the cheques,
 * CPF/CNPJ display, the total of a person's open cheques and the cheques offered for a deposit,
 * besides the shared cheque operations.
 */
package com.ats.banco.model.bo;

import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.banco.model.pojo.filtro.DepositoChequeFilter;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ChequeRecebidoBO<Pojo extends ChequeRecebido> extends ChequeBO<Pojo> {

	/**
	 * Name of the bank with this code in the table of banks, or null.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	String buscaBancoPeloCodigo(String codigo);

	/**
	 * Distinct pairs {banco, nomeBanco} of the received cheques, each an Object[].
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<Pojo> bancoChequeRecebido();

	/**
	 * The digits of a CPF (11) or CNPJ (14) with its mask; other text comes back as typed.
	 */
	String adicionaMascaraCpfCnpj(String cpfCnpj);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Double valorTotalChequesAbertosPessoa(Pessoa pessoa);

	/**
	 * Open or temporarily returned cheques offered for a deposit; filialPadrao is the filial used
	 * when the filter keeps to the logged one.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<Pojo> buscaCheques(DepositoChequeFilter filtro, Filial filialPadrao);
}
