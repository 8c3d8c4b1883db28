/*
 * Declares output-operation queries on top of OperacaoDAO: a usage check, id and description pairs
 * for return and NF Cupom operations, and the operation used for return orders.
 */
package com.ats.financeiro.model.dao;

import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.model.dao.acesso.OperacaoDAO;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.List;

/**
 * These methods omit the public modifier, which interface members have implicitly; both key/value
 * lists are typed Long to String, and the usage check returns a boxed Boolean.
 */
public interface OperacaoSaidaDAO<Pojo extends OperacaoSaida> extends OperacaoDAO<Pojo> {

	/**
	 * Verifica no banco se a operação de saída já foi utilizada em algum movimento ou documento.
	 * @param operacaoSaida - Operacao de Saída que deverá ser verificada.
	 * @return Será true se houver alguma ocorrência no banco de dados.
	 */
	Boolean verificaOperSaidaJaUtilizada(Pojo operacaoSaida);
	
	/**
	 * Lista as operações de saída e o tipo de documento de pedidos que geram devolução.
	 * @return Lista com a chave sendo o id da operação e o valor a descrição do tipo.
	 */
	List<ChaveValor<Long, String>> chaveValorDevolucao();
	
	/**
	 * Retorna a operação de saída que é usada para pedidos de devolução.
	 * @return Operação de saída de devolução de venda.
	 */
	Pojo buscaOperacaoPedidoDevolucao();
	
	
	/**
	 * Lista as operações de saídas para emissão de NF Cupom.
	 * @return Os códigos e descrições das operações.
	 */
	List<ChaveValor<Long, String>> chaveValorNFCupom();

}
