/*
 * Declares the extra operations that outgoing operations add to the movement contract: three
 * checks against sale types (direct ECF sale, DAV pre-sale, NFC-e), key-value lists for returns
 * and coupons, and a lookup of the return-order operation.
 */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.List;

public interface OperacaoSaidaBO<Pojo extends OperacaoSaida> extends OperacaoMovimentacaoBO<Pojo> {

	void isOperacaoVendaDiretaECF(Pojo operacao);
	
	void isOperacaoDavPreVenda(Pojo operacao);
	
	void isOperacaoNFCe(Pojo operacao);

	List<ChaveValor<Long,String>> chaveValorDevolucao();

	Pojo buscaOperacaoPedidoDevolucao();

	List<ChaveValor<Long,String>> chaveValorNFCupom();
}
