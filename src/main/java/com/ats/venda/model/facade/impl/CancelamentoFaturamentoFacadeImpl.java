/*
 * What the billing cancellation screen calls. An order is found by code, kind (order or service
 * order) and filial, a note by number and series. An order and its notes are related both ways:
 * the notes of the order, and the orders of a note with their other notes. A note that was
 * authorized electronically is cancelled in the NF-e cancellation screen (which asks for a
 * reason), as are orders that still have notes not cancelled or notes not finished. Cancelling the
 * billing cancels the closing of each outgoing note (which restores the orders' own billing), the
 * billing of each own incoming note, and then, when asked, the order itself (each payment is undone
 * by the service of its kind); a service order also takes the cancellation status and refusal
 * reason chosen. Collaborators are injected through setters, and each getter throws
 * ConfigurationException when its collaborator was never set.
 */
package com.ats.venda.model.facade.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.auxiliar.InformacaoIntegracaoRetaguarda;
import com.ats.documentofiscal.model.bo.DocumentoFiscalBO;
import com.ats.documentofiscal.model.bo.DocumentoProprioEntradaBO;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.auxiliar.RelacaoNotaPedido;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.documentofiscal.service.EncerramentoDocumentoSaidaCancelamentoService;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.estoque.model.pojo.auxiliar.SolicitacaoRemessaDespachadaAuxiliar;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.ServiceFactory;
import com.ats.framework.util.NullUtil;
import com.ats.ordemservico.model.bo.OrdemServicoBO;
import com.ats.ordemservico.model.pojo.Intervencao;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.enumeration.StatusCancelamentoOrdemServico;
import com.ats.venda.model.bo.DoctoPedidoDevolucaoBO;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.facade.CancelamentoFaturamentoFacade;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.enumeration.TipoPedidoCancelaFaturamento;
import com.ats.venda.service.cancelamento.CancelamentoPagamentoPedidoService;
import com.ats.venda.service.cancelamento.CancelamentoPedidoService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Entities that arrive from the screen may be persistence proxies, so methods deproxy them before
 * each instanceof test. Without that, a proxied Pedido or DocumentoSaida would fail those tests
 * and take the wrong branch.
 */
public class CancelamentoFaturamentoFacadeImpl implements CancelamentoFaturamentoFacade, Serializable {

	private static final long serialVersionUID = 6921348752205416903L;

	private DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> doctoPedidoDevolucaoBO;
	private PedidoBO<Pedido> pedidoBO;
	private DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO;
	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
	private DocumentoProprioEntradaBO<DocumentoProprioEntrada> documentoProprioEntradaBO;
	private EncerramentoDocumentoSaidaCancelamentoService encerramentoCancelamentoService;
	private CancelamentoPedidoService<Pedido> cancelamentoPedidoService;
	private ServiceFactory<FormaPagamentoPedido, CancelamentoPagamentoPedidoService<FormaPagamentoPedido>> cancelamentoServiceFactory;
	private OrdemServicoBO<OrdemServico> ordemServicoBO;

	@Override
	public DoctoPedidoDevolucao buscaPedido(int numero, TipoPedidoCancelaFaturamento tipo, Filial filial) {
		// The document is handed back as its concrete class, Pedido or OrdemServico, so the
		// instanceof checks in later calls from the screen succeed.
		return real(getDoctoPedidoDevolucaoBO().buscaPedido(numero, tipo, filial));
	}

	/**
	 * The screen sends a numeric series with three digits ("1" as "001"); a note stored with its series as the note page
	 * gave it ("1") is found too.
	 */
	@Override
	public DocumentoFiscal buscaNotaParaCancelar(String numero, String serie) {
		// Example: numero "123" with serie "001" is first looked up as typed.
		DocumentoFiscal nota = getDocumentoFiscalBO().buscaDocumento(numero, serie);
		// The retry happens only when the series has leading zeros followed by a nonzero digit.
		// "001" and "010" qualify, but "000" (no nonzero digit) and "1" (no leading zero) do not,
		// so they get no second lookup.
		if (nota == null && serie != null && serie.matches("0+[1-9]\\d*")) {
			// All leading zeros are stripped: "001" becomes "1" and "010" becomes "10".
			nota = getDocumentoFiscalBO().buscaDocumento(numero, serie.replaceFirst("^0+", ""));
		}
		// The concrete class lets callers tell an outgoing note from an own incoming note.
		return PersistentUtil.deproxy(nota, DocumentoFiscal.class);
	}

	@Override
	public CupomFiscal buscaCupomFiscalVinculaAoPedido(DoctoPedidoDevolucao pedido) {
		DoctoPedidoDevolucao real = real(pedido);
		// Only a Pedido, after deproxying, can have a linked coupon; any other document, or null,
		// gives null.
		return real instanceof Pedido ? getPedidoBO().buscaCupomFiscalVinculaAoPedido((Pedido) real) : null;
	}

	/**
	 * Cada pagamento do pedido, com o que o seu cancelamento desfaz na retaguarda; o pagamento sem
	 * serviço de cancelamento não gerou nada.
	 */
	@Override
	public Collection<InformacaoIntegracaoRetaguarda<FormaPagamentoPedido>> buscaIntegracao(DoctoPedidoDevolucao pedido) {
		Collection<InformacaoIntegracaoRetaguarda<FormaPagamentoPedido>> informacoes = new ArrayList<InformacaoIntegracaoRetaguarda<FormaPagamentoPedido>>();
		// A null order, or an order without a closing, gives an empty list rather than null, so
		// the screen can always iterate.
		if (pedido == null || pedido.getEncerramento() == null) {
			return informacoes;
		}
		for (FormaPagamentoPedido forma : NullUtil.setNotNull(pedido.getEncerramento().getFormasPagamento())) {
			CancelamentoPagamentoPedidoService<FormaPagamentoPedido> servico = getCancelamentoServiceFactory().getResponsavel(forma);
			// A payment that no service claims is reported with all three flags false.
			informacoes.add(servico == null ? new InformacaoIntegracaoRetaguarda<FormaPagamentoPedido>(forma, false, false, false)
					: servico.getInformacaoIntegracaoRetaguarda(forma));
		}
		return informacoes;
	}

	@Override
	public RelacaoNotaPedido buscaRelacaoNotaPedido(DoctoPedidoDevolucao pedido) {
		// Linked sets keep first-seen order and drop duplicates, so the requested order stays
		// first. An order reached through two notes appears only once.
		Set<DocumentoFiscal> notas = new LinkedHashSet<DocumentoFiscal>();
		Set<DoctoPedidoDevolucao> pedidos = new LinkedHashSet<DoctoPedidoDevolucao>();
		pedidos.add(pedido);
		for (DocumentoSaida nota : NullUtil.collectionNotNull(getDocumentoSaidaBO().notasPedidoCancelamentoFat(pedido))) {
			notas.add(nota);
			// Only one level is followed: orders found through a note are added, but their own
			// notes are not fetched.
			pedidos.addAll(NullUtil.setNotNull(nota.getPedidos()));
		}
		return relacao(notas, pedidos);
	}

	@Override
	public RelacaoNotaPedido buscaRelacaoNotaPedido(DocumentoFiscal nota) {
		Set<DocumentoFiscal> notas = new LinkedHashSet<DocumentoFiscal>();
		Set<DoctoPedidoDevolucao> pedidos = new LinkedHashSet<DoctoPedidoDevolucao>();
		notas.add(nota);
		// Only outgoing notes carry orders; an own incoming note yields a relation with that note
		// alone and no orders.
		if (nota instanceof DocumentoSaida) {
			pedidos.addAll(NullUtil.setNotNull(((DocumentoSaida) nota).getPedidos()));
			// The query is skipped when the note has no orders.
			if (!pedidos.isEmpty()) {
				for (DocumentoSaida outra : NullUtil.collectionNotNull(getDocumentoSaidaBO().notasPedido(new ArrayList<DoctoPedidoDevolucao>(pedidos)))) {
					// Cancelled notes are dropped here, while the order-based variant above keeps
					// whatever its BO query returns. The starting note is already in the set, so
					// it is not duplicated.
					if (!NullUtil.booleanNotNull(outra.getCancelada())) {
						notas.add(outra);
					}
				}
			}
		}
		return relacao(notas, pedidos);
	}

	/**
	 * @return as notas ainda não finalizadas (nem canceladas) dos pedidos, com os pedidos
	 */
	@Override
	public RelacaoNotaPedido buscaRelacaoNotaIncomplPedido(List<DoctoPedidoDevolucao> pedidos) {
		Set<DocumentoFiscal> notas = new LinkedHashSet<DocumentoFiscal>(notasIncompletas(pedidos));
		// A null list of orders becomes an empty one.
		return relacao(notas, new LinkedHashSet<DoctoPedidoDevolucao>(NullUtil.listNotNull(pedidos)));
	}

	private List<DocumentoSaida> notasIncompletas(List<DoctoPedidoDevolucao> pedidos) {
		List<DocumentoSaida> incompletas = new ArrayList<DocumentoSaida>();
		// A null or empty list returns at once, without querying the BO.
		if (NullUtil.isEmpty(pedidos)) {
			return incompletas;
		}
		for (DocumentoSaida nota : NullUtil.listNotNull(getDocumentoSaidaBO().listaNotasPedido(pedidos))) {
			// A note counts only if it is not cancelled and has an NF-e record, so notes without
			// one never count. A null status counts as not finished.
			if (!NullUtil.booleanNotNull(nota.getCancelada()) && nota.getNotaFiscalEletronica() != null) {
				StatusInternoNFe status = nota.getNotaFiscalEletronica().getStatusInterno();
				if (status == null || !status.isFinalizada()) {
					incompletas.add(nota);
				}
			}
		}
		return incompletas;
	}

	private RelacaoNotaPedido relacao(Collection<DocumentoFiscal> notas, Collection<DoctoPedidoDevolucao> pedidos) {
		RelacaoNotaPedido relacao = new RelacaoNotaPedido();
		// The sets are copied into new lists, so the relation does not share the working
		// collections.
		relacao.setNotas(new ArrayList<DocumentoFiscal>(notas));
		relacao.setPedidos(new ArrayList<DoctoPedidoDevolucao>(pedidos));
		return relacao;
	}

	/**
	 * @return os números das solicitações de remessa do pedido que já foram despachadas
	 */
	@Override
	public List<Integer> listaCodigosSolicitacoesMovimentadas(DoctoPedidoDevolucao pedido) {
		List<Integer> codigos = new ArrayList<Integer>();
		// An unsaved order (null id) has no dispatched requests, so no query is made.
		if (pedido == null || pedido.getId() == null) {
			return codigos;
		}
		for (SolicitacaoRemessaDespachadaAuxiliar solicitacao : NullUtil.listNotNull(getDoctoPedidoDevolucaoBO().solicitacoesPedidoDespachadas(pedido))) {
			// The same request number can appear in several dispatched rows; it is kept once, in
			// first-seen order, and null numbers are skipped.
			if (solicitacao.getSolicitacao() != null && !codigos.contains(solicitacao.getSolicitacao())) {
				codigos.add(solicitacao.getSolicitacao());
			}
		}
		return codigos;
	}

	/**
	 * O pedido com nota não cancelada tem o faturamento cancelado pela nota.
	 */
	@Override
	public boolean deveRedirecionarParaCancelamentoNota(DoctoPedidoDevolucao pedido) {
		// The single order is wrapped in a list because the BO check takes a list of orders.
		return getDoctoPedidoDevolucaoBO().possuiNotaNaoCancelada(Collections.singletonList(pedido));
	}

	/**
	 * Nota eletrônica autorizada e não cancelada só se cancela pela tela de cancelamento da NF-e.
	 */
	@Override
	public boolean deveRedirecionarParaCancelamentoNota(Collection<DocumentoFiscal> notas) {
		return possuiNotaAutorizada(notas);
	}

	@Override
	public boolean deveRedirecionarParaCancelamentoNotaIncompl(List<DoctoPedidoDevolucao> pedidos) {
		// True when any of the orders still has an unfinished note; null or empty input gives
		// false.
		return !notasIncompletas(pedidos).isEmpty();
	}

	@Override
	public Boolean deveRequisitarMotivo(Collection<DocumentoFiscal> notas) {
		// The same test as the redirect check: a reason is asked for exactly when some note is
		// NF-e authorized and not cancelled.
		return possuiNotaAutorizada(notas);
	}

	private boolean possuiNotaAutorizada(Collection<DocumentoFiscal> notas) {
		for (DocumentoFiscal nota : NullUtil.collectionNotNull(notas)) {
			// Null entries, cancelled notes, notes without an NF-e record and any status other
			// than AUTORIZADA are passed over; a null collection gives false.
			if (nota != null && !NullUtil.booleanNotNull(nota.getCancelada()) && nota.getNotaFiscalEletronica() != null
					&& nota.getNotaFiscalEletronica().getStatusInterno() == StatusInternoNFe.AUTORIZADA) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void cancelaFaturamento(DoctoPedidoDevolucao pedido, Collection<DocumentoFiscal> notas, Boolean cancelarPedido, Boolean excluirNotaManualFisicamente) {
		// No service-order status or refusal reason is passed, so a service order cancelled
		// through this overload keeps its cancellation status unchanged.
		cancelaFaturamento(pedido, notas, cancelarPedido, null, null, excluirNotaManualFisicamente);
	}

	@Override
	public void cancelaFaturamento(DoctoPedidoDevolucao pedido, Collection<DocumentoFiscal> notas, Boolean cancelarPedido,
			StatusCancelamentoOrdemServico statusOrdemServico, Intervencao motivoRecusa, Boolean excluirNotaManualFisicamente) {
		// A null flag is treated as false.
		boolean excluirFisicamente = NullUtil.booleanNotNull(excluirNotaManualFisicamente);
		// Records whether some note's closing already carried the service-order status, so the
		// status is not applied a second time at the end.
		boolean statusRepassado = false;
		for (DocumentoFiscal nota : NullUtil.collectionNotNull(notas)) {
			DocumentoFiscal real = PersistentUtil.deproxy(nota, DocumentoFiscal.class);
			// Notes already cancelled are skipped, so a note cancelled earlier is not processed
			// again.
			if (NullUtil.booleanNotNull(real.getCancelada())) {
				continue;
			}
			if (real instanceof DocumentoSaida) {
				// The note is reloaded through the BO so its current closing is used; a note
				// without a closing has nothing to cancel.
				DocumentoSaida saida = getDocumentoSaidaBO().busca((DocumentoSaida) real);
				if (saida.getEncerramento() == null) {
					continue;
				}
				if (statusOrdemServico != null) {
					statusRepassado = true;
					// The status goes by its enum name, and the refusal reason by its id as text,
					// or null when there is no reason or it has no id.
					getEncerramentoCancelamentoService().cancelaCompleto(saida.getEncerramento(), statusOrdemServico.name(),
							motivoRecusa == null || motivoRecusa.getId() == null ? null : motivoRecusa.getId().toString(), excluirFisicamente);
				} else {
					getEncerramentoCancelamentoService().cancelaCompleto(saida.getEncerramento(), excluirFisicamente);
				}
			} else if (real instanceof DocumentoProprioEntrada) {
				// The own incoming note is reloaded before its billing is cancelled; documents of
				// any other kind fall through both branches untouched.
				getDocumentoProprioEntradaBO().cancelaFaturamento(getDocumentoProprioEntradaBO().busca((DocumentoProprioEntrada) real), excluirFisicamente, true);
			}
		}
		DoctoPedidoDevolucao real = real(pedido);
		// A null cancelarPedido counts as false, and only a Pedido (or OrdemServico) is ever
		// cancelled here.
		if (NullUtil.booleanNotNull(cancelarPedido) && real instanceof Pedido) {
			// The order is reloaded after the notes were handled, so its faturado flag reflects
			// what those cancellations did. An order no longer marked as billed is not cancelled
			// again.
			Pedido pedidoAtual = getPedidoBO().busca((Pedido) real);
			if (pedidoAtual != null && NullUtil.booleanNotNull(pedidoAtual.getFaturado())) {
				getCancelamentoPedidoService().cancela(pedidoAtual);
			}
			// The status is applied directly only when no note carried it. Example: a service
			// order with no outgoing note that has a closing leaves statusRepassado false, so the
			// status is set here. With cancelarPedido false, this step never runs.
			if (statusOrdemServico != null && pedidoAtual instanceof OrdemServico && !statusRepassado) {
				getOrdemServicoBO().alteraStatusCancelamentoOrdemServico((OrdemServico) pedidoAtual, statusOrdemServico, motivoRecusa);
			}
		}
	}

	private DoctoPedidoDevolucao real(DoctoPedidoDevolucao pedido) {
		// This null-safe wrapper is used by every method that tests the order's concrete class.
		return pedido == null ? null : PersistentUtil.deproxy(pedido, DoctoPedidoDevolucao.class);
	}

	public DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> getDoctoPedidoDevolucaoBO() {
		if (doctoPedidoDevolucaoBO == null) {
			throw new ConfigurationException("BO de documentos de pedido não informado.");
		}
		return doctoPedidoDevolucaoBO;
	}

	public void setDoctoPedidoDevolucaoBO(DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> doctoPedidoDevolucaoBO) {
		this.doctoPedidoDevolucaoBO = doctoPedidoDevolucaoBO;
	}

	public PedidoBO<Pedido> getPedidoBO() {
		if (pedidoBO == null) {
			throw new ConfigurationException("BO de pedido não informado.");
		}
		return pedidoBO;
	}

	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}

	public DocumentoFiscalBO<DocumentoFiscal> getDocumentoFiscalBO() {
		if (documentoFiscalBO == null) {
			throw new ConfigurationException("BO de documento fiscal não informado.");
		}
		return documentoFiscalBO;
	}

	public void setDocumentoFiscalBO(DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO) {
		this.documentoFiscalBO = documentoFiscalBO;
	}

	public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
		if (documentoSaidaBO == null) {
			throw new ConfigurationException("BO de nota de saída não informado.");
		}
		return documentoSaidaBO;
	}

	public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
		this.documentoSaidaBO = documentoSaidaBO;
	}

	public DocumentoProprioEntradaBO<DocumentoProprioEntrada> getDocumentoProprioEntradaBO() {
		if (documentoProprioEntradaBO == null) {
			throw new ConfigurationException("BO de nota de entrada própria não informado.");
		}
		return documentoProprioEntradaBO;
	}

	public void setDocumentoProprioEntradaBO(DocumentoProprioEntradaBO<DocumentoProprioEntrada> documentoProprioEntradaBO) {
		this.documentoProprioEntradaBO = documentoProprioEntradaBO;
	}

	/**
	 * Both overloads of cancelaCompleto are reached through this getter: one when a service-order
	 * status was chosen, one when none was.
	 */
	public EncerramentoDocumentoSaidaCancelamentoService getEncerramentoCancelamentoService() {
		if (encerramentoCancelamentoService == null) {
			throw new ConfigurationException("Serviço de cancelamento do encerramento de notas não informado.");
		}
		return encerramentoCancelamentoService;
	}

	public void setEncerramentoCancelamentoService(EncerramentoDocumentoSaidaCancelamentoService encerramentoCancelamentoService) {
		this.encerramentoCancelamentoService = encerramentoCancelamentoService;
	}

	public CancelamentoPedidoService<Pedido> getCancelamentoPedidoService() {
		if (cancelamentoPedidoService == null) {
			throw new ConfigurationException("Serviço de cancelamento de pedidos não informado.");
		}
		return cancelamentoPedidoService;
	}

	public void setCancelamentoPedidoService(CancelamentoPedidoService<Pedido> cancelamentoPedidoService) {
		this.cancelamentoPedidoService = cancelamentoPedidoService;
	}

	/**
	 * Used only by buscaIntegracao; the null check there covers payment kinds that no service
	 * handles.
	 */
	public ServiceFactory<FormaPagamentoPedido, CancelamentoPagamentoPedidoService<FormaPagamentoPedido>> getCancelamentoServiceFactory() {
		if (cancelamentoServiceFactory == null) {
			throw new ConfigurationException("A fábrica de serviços de cancelamento de pagamentos não foi informada.");
		}
		return cancelamentoServiceFactory;
	}

	public void setCancelamentoServiceFactory(ServiceFactory<FormaPagamentoPedido, CancelamentoPagamentoPedidoService<FormaPagamentoPedido>> cancelamentoServiceFactory) {
		this.cancelamentoServiceFactory = cancelamentoServiceFactory;
	}

	/**
	 * Reached only when a service-order status was given and no note's closing carried it.
	 */
	public OrdemServicoBO<OrdemServico> getOrdemServicoBO() {
		if (ordemServicoBO == null) {
			throw new ConfigurationException("BO de ordem de serviço não informado.");
		}
		return ordemServicoBO;
	}

	public void setOrdemServicoBO(OrdemServicoBO<OrdemServico> ordemServicoBO) {
		this.ordemServicoBO = ordemServicoBO;
	}

}
