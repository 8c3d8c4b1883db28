/*
 * Maintenance of the outgoing operations: refuses to change or delete the operations the settings
 * use (ECF direct sale, DAV/pre-sale, NFC-e import) and finds the one that returns orders to stock.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.facade.CadastroFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface OperacaoSaidaCadastroFacade<Pojo extends OperacaoSaida> extends CadastroFacade<Pojo> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void isOperacaoVendaDiretaECF(Pojo operacao);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void isOperacaoDavPreVenda(Pojo operacao);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void isOperacaoNFCe(Pojo operacao);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	OperacaoSaida buscaOperacaoPedidoDevolucao();
}
