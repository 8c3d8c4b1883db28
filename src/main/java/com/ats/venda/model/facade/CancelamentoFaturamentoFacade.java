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

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface CancelamentoFaturamentoFacade {

	/**
	 * @return o pedido de número informado, do tipo e da filial informados, ou null
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	DoctoPedidoDevolucao buscaPedido(int numero, TipoPedidoCancelaFaturamento tipo, Filial filial);

	/**
	 * @return a nota de número e série informados que pode ser cancelada, ou null
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	DocumentoFiscal buscaNotaParaCancelar(String numero, String serie);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	CupomFiscal buscaCupomFiscalVinculaAoPedido(DoctoPedidoDevolucao pedido);

	/**
	 * @return as informações de integração com a retaguarda de cada pagamento do pedido
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<InformacaoIntegracaoRetaguarda<FormaPagamentoPedido>> buscaIntegracao(DoctoPedidoDevolucao pedido);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	RelacaoNotaPedido buscaRelacaoNotaPedido(DoctoPedidoDevolucao pedido);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	RelacaoNotaPedido buscaRelacaoNotaPedido(DocumentoFiscal nota);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	RelacaoNotaPedido buscaRelacaoNotaIncomplPedido(List<DoctoPedidoDevolucao> pedidos);

	/**
	 * @return os códigos das solicitações de movimentação geradas pelo pedido
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<Integer> listaCodigosSolicitacoesMovimentadas(DoctoPedidoDevolucao pedido);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean deveRedirecionarParaCancelamentoNota(DoctoPedidoDevolucao pedido);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean deveRedirecionarParaCancelamentoNota(Collection<DocumentoFiscal> notas);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean deveRedirecionarParaCancelamentoNotaIncompl(List<DoctoPedidoDevolucao> pedidos);

	/**
	 * @return se o cancelamento das notas exige um motivo (alguma é eletrônica e foi autorizada)
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Boolean deveRequisitarMotivo(Collection<DocumentoFiscal> notas);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void cancelaFaturamento(DoctoPedidoDevolucao pedido, Collection<DocumentoFiscal> notas, Boolean cancelarPedido, Boolean excluirNotaManualFisicamente);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void cancelaFaturamento(DoctoPedidoDevolucao pedido, Collection<DocumentoFiscal> notas, Boolean cancelarPedido,
			StatusCancelamentoOrdemServico statusOrdemServico, Intervencao motivoRecusa, Boolean excluirNotaManualFisicamente);

}
