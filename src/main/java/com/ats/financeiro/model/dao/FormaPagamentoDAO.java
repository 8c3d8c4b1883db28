/*
 * Queries of the forms of payment.
 */
package com.ats.financeiro.model.dao;

import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.framework.model.dao.DAO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;

public interface FormaPagamentoDAO<Pojo extends FormaPagamento> extends DAO<Pojo, Long> {

	/**
	 * Whether a form of payment uses the kind of bank entry in the given column
	 * ("tipoLancamentoBancoReceber" or the payable one).
	 */
	boolean verExisFormaPorTipoLanBanc(TipoLancamentoBanco tipo, String campo);

	Boolean verificaFormaPagamentoJaUtilizada(FormaPagamento forma);

	Pojo buscaFormaPagamentoPorDevolucao();

	Boolean verificaPedidoUsadoComoFormaPagamento(DoctoPedidoDevolucao pedido);
}
