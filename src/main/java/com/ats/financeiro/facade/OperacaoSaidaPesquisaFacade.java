/*
 * Search of the outgoing operations: refuses to change or delete the operations the settings use.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.OperacaoSaida;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface OperacaoSaidaPesquisaFacade {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void isOperacaoVendaDiretaECF(OperacaoSaida operacao);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void isOperacaoDavPreVenda(OperacaoSaida operacao);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void isOperacaoNFCe(OperacaoSaida operacao);
}
