/*
 * What the billing cancellation screen calls.
 */
package com.ats.venda.model.facade;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.auxiliar.InformacaoIntegracaoRetaguarda;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.auxiliar.RelacaoNotaPedido;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ordemservico.model.pojo.Intervencao;
import com.ats.ordemservico.model.pojo.enumeration.StatusCancelamentoOrdemServico;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.enumeration.TipoPedidoCancelaFaturamento;

import java.util.Collection;
import java.util.List;

public interface CancelamentoFaturamentoFacade {

	/**
	 * @return o pedido de número informado, do tipo e da filial informados, ou null
	 */
	DoctoPedidoDevolucao buscaPedido(int numero, TipoPedidoCancelaFaturamento tipo, Filial filial);

	/**
	 * @return a nota de número e série informados que pode ser cancelada, ou null
	 */
	DocumentoFiscal buscaNotaParaCancelar(String numero, String serie);

	CupomFiscal buscaCupomFiscalVinculaAoPedido(DoctoPedidoDevolucao pedido);

	/**
	 * @return as informações de integração com a retaguarda de cada pagamento do pedido
	 */
	Collection<InformacaoIntegracaoRetaguarda<FormaPagamentoPedido>> buscaIntegracao(DoctoPedidoDevolucao pedido);

	RelacaoNotaPedido buscaRelacaoNotaPedido(DoctoPedidoDevolucao pedido);

	RelacaoNotaPedido buscaRelacaoNotaPedido(DocumentoFiscal nota);

	RelacaoNotaPedido buscaRelacaoNotaIncomplPedido(List<DoctoPedidoDevolucao> pedidos);

	/**
	 * @return os códigos das solicitações de movimentação geradas pelo pedido
	 */
	List<Integer> listaCodigosSolicitacoesMovimentadas(DoctoPedidoDevolucao pedido);

	boolean deveRedirecionarParaCancelamentoNota(DoctoPedidoDevolucao pedido);

	boolean deveRedirecionarParaCancelamentoNota(Collection<DocumentoFiscal> notas);

	boolean deveRedirecionarParaCancelamentoNotaIncompl(List<DoctoPedidoDevolucao> pedidos);

	/**
	 * @return se o cancelamento das notas exige um motivo (alguma é eletrônica e foi autorizada)
	 */
	Boolean deveRequisitarMotivo(Collection<DocumentoFiscal> notas);

	void cancelaFaturamento(DoctoPedidoDevolucao pedido, Collection<DocumentoFiscal> notas, Boolean cancelarPedido, Boolean excluirNotaManualFisicamente);

	void cancelaFaturamento(DoctoPedidoDevolucao pedido, Collection<DocumentoFiscal> notas, Boolean cancelarPedido,
			StatusCancelamentoOrdemServico statusOrdemServico, Intervencao motivoRecusa, Boolean excluirNotaManualFisicamente);

}
