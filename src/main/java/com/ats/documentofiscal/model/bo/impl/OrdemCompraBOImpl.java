/*
 * Business rules of purchase orders. A new order is of the access branch, issued on the access date
 * and open; on saving it gets the next numeric code of its branch when it has none, and its items
 * point to it. While the order is open and the parameters ask for it, its payment generates the
 * forecast of payables (documents to pay of the parameters' document type and cash account, coded
 * with the order code); saving the order again replaces the unpaid forecast. The balance of an
 * order compares, per item and grade, the quantity ordered with the quantities of the incoming notes
 * tied to it; an order is fully received when no balance is left.
 */
package com.ats.documentofiscal.model.bo.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.documentofiscal.config.ParametroOrdemCompra;
import com.ats.documentofiscal.model.bo.OrdemCompraBO;
import com.ats.documentofiscal.model.dao.OrdemCompraDAO;
import com.ats.documentofiscal.model.pojo.ItemOrdemCompra;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.model.pojo.auxiliar.LoteNotaDocumentoEntradaAuxiliar;
import com.ats.documentofiscal.model.pojo.auxiliar.SaldoOrdemCompraMestre;
import com.ats.documentofiscal.model.pojo.auxiliar.SaldoOrdemCompraNF;
import com.ats.documentofiscal.model.pojo.enumeration.StatusOrdemCompra;
import com.ats.financeiro.model.bo.DocumentoPagarBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.service.DocumentoPagamentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OrdemCompraBOImpl<Pojo extends OrdemCompra> extends GenericBO<Pojo, Long> implements OrdemCompraBO<Pojo> {

	private static final long serialVersionUID = 5419860270823145306L;

	private AcessoService<Permissao> acessoService;
	private ParametroOrdemCompra parametroOrdemCompra;
	private DocumentoPagamentoService<DocumentoPagar> documentoPagamentoService;
	private DocumentoPagarBO<DocumentoPagar> documentoPagarBO;

	@SuppressWarnings("unchecked")
	protected OrdemCompraDAO<Pojo> getOrdemCompraDAO() {
		return (OrdemCompraDAO<Pojo>) getDao();
	}

	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		if (pojo.getFilial() == null) {
			pojo.setFilial(getAcessoService().getFilial());
		}
		if (pojo.getDataEmissao() == null) {
			pojo.setDataEmissao(getAcessoService().getDataAcesso());
		}
		if (pojo.getStatusOrdemCompra() == null) {
			pojo.setStatusOrdemCompra(StatusOrdemCompra.EM_ABERTO);
		}
		if (pojo.getItensOrdemCompra() == null) {
			pojo.setItensOrdemCompra(new HashSet<ItemOrdemCompra>());
		}
		return super.preencheDefaults(pojo);
	}

	@Override
	protected void preparaGravacao(Pojo pojo) {
		if (NullUtil.isEmpty(NullUtil.stringNotNull(pojo.getCodigo()).trim())) {
			pojo.setCodigo(String.valueOf(getOrdemCompraDAO().maiorCodigo(pojo.getFilial()) + 1));
		}
		for (ItemOrdemCompra item : pojo.getItensOrdemCompra()) {
			item.setOrdemCompra(pojo);
		}
	}

	@Override
	protected void aposInclusao(Pojo pojo) {
		geraPrevisaoPagar(pojo);
	}

	@Override
	protected void aposAlteracao(Pojo pojo) {
		geraPrevisaoPagar(pojo);
	}

	/**
	 * An order whose forecast was already paid stays; otherwise its forecast goes with it.
	 */
	@Override
	protected void preparaExclusao(Pojo pojo) {
		if (getContemLiquidacao(pojo)) {
			throw new ValidationException("A ordem de compra possui documentos a pagar liquidados e não pode ser excluída.");
		}
		removeDocumentosEmAberto(pojo);
	}

	/**
	 * Replaces the unpaid forecast of an open order by one generated from its payment, when the
	 * parameters ask for it.
	 */
	private void geraPrevisaoPagar(Pojo pojo) {
		if (getParametroOrdemCompra() == null || !NullUtil.booleanNotNull(getParametroOrdemCompra().getGerarContaPagar())
				|| pojo.getStatusOrdemCompra() != StatusOrdemCompra.EM_ABERTO) {
			return;
		}
		removeDocumentosEmAberto(pojo);
		Pagamento pagamento = pojo.getPagamento();
		if (pagamento == null && pojo.getCondicaoPagamento() != null) {
			pagamento = new Pagamento();
			pagamento.setData(pojo.getDataEmissao());
			pagamento.setCondicaoPagamento(pojo.getCondicaoPagamento());
			pojo.setPagamento(pagamento);
		}
		if (pagamento == null || NullUtil.bigDecimalNotNull(pojo.getValorOC()).signum() <= 0) {
			return;
		}
		getDocumentoPagamentoService().geraDocumentos(pagamento, pojo.getFilial(), pojo.getFornecedor(), getParametroOrdemCompra().getTipoDocumento(),
				getParametroOrdemCompra().getContaCaixa(), pojo.getCodigo(), pojo.getValorOC().doubleValue(), null, true);
		getDao().altera(pojo);
	}

	/**
	 * Deletes the forecast documents of the order that were not paid; paid ones stay.
	 */
	@Override
	public void removeDocumentosEmAberto(OrdemCompra ordemCompra) {
		for (Documento documento : documentosPagar(ordemCompra)) {
			if (!isLiquidado(documento)) {
				documento.getNumDocOrig().getDocumentos().remove(documento);
				getDocumentoPagarBO().exclui(PersistentUtil.deproxy(documento, DocumentoPagar.class));
			}
		}
	}

	/**
	 * The documents generated by the payments of the order and of its freight.
	 */
	@Override
	public List<Documento> documentosPagar(OrdemCompra ordemCompra) {
		List<Documento> documentos = new ArrayList<Documento>();
		for (Pagamento pagamento : new Pagamento[] { ordemCompra.getPagamento(), ordemCompra.getPagamentoFrete() }) {
			if (pagamento == null) {
				continue;
			}
			for (NumDocOrig origem : NullUtil.collectionNotNull(pagamento.getDocumentosOrigem())) {
				documentos.addAll(NullUtil.collectionNotNull(origem.getDocumentos()));
			}
		}
		return documentos;
	}

	private static boolean isLiquidado(Documento documento) {
		return NullUtil.doubleNotNull(documento.getValorPago()) > 0
				|| documento.getSituacaoDocumento() == TipoSituacaoDocumento.LIQUIDADO
				|| documento.getSituacaoDocumento() == TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO;
	}

	@Override
	public Pojo buscaPeloCodigo(String codigo) {
		return getOrdemCompraDAO().buscaPeloCodigo(codigo, null);
	}

	@Override
	public Pojo buscaPeloCodigoFilial(String codigo, Filial filial) {
		return getOrdemCompraDAO().buscaPeloCodigo(codigo, filial);
	}

	@Override
	public List<Pojo> buscaOrdemCompraAbertasPorFornecedor(Pessoa fornecedor, Filial filial) {
		return getOrdemCompraDAO().listaAbertasPorFornecedor(fornecedor, filial);
	}

	/**
	 * Loads what the screens read of an order after the session closes.
	 */
	@Override
	public void inicializaParaExibicao(OrdemCompra ordemCompra) {
		if (ordemCompra == null) {
			return;
		}
		PersistentUtil.inicializa(ordemCompra.getFilial());
		PersistentUtil.inicializa(ordemCompra.getFornecedor());
		PersistentUtil.inicializa(ordemCompra.getContato());
		PersistentUtil.inicializa(ordemCompra.getComprador());
		PersistentUtil.inicializa(ordemCompra.getCondicaoPagamento());
		PersistentUtil.inicializa(ordemCompra.getTransportadora());
		PersistentUtil.inicializa(ordemCompra.getFreteOC());
		for (Pagamento pagamento : new Pagamento[] { ordemCompra.getPagamento(), ordemCompra.getPagamentoFrete() }) {
			if (pagamento != null) {
				PersistentUtil.inicializa(pagamento.getParcelas());
			}
		}
		for (ItemOrdemCompra item : NullUtil.collectionNotNull(PersistentUtil.inicializa(ordemCompra.getItensOrdemCompra()))) {
			PersistentUtil.inicializa(item.getItem());
			PersistentUtil.inicializa(item.getGrade());
			PersistentUtil.inicializa(item.getUnidade());
		}
	}

	@Override
	public Boolean getContemLiquidacao(OrdemCompra ordemCompra) {
		for (Documento documento : documentosPagar(ordemCompra)) {
			if (isLiquidado(documento)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public Boolean getEntrouOrdemCompraPorCompleto(OrdemCompra ordemCompra) {
		List<SaldoOrdemCompraMestre> saldos = getSaldoOrdemCompra(ordemCompra);
		for (SaldoOrdemCompraMestre saldo : saldos) {
			if (saldo.getSaldo().signum() > 0) {
				return false;
			}
		}
		return !saldos.isEmpty();
	}

	/**
	 * One row per item and grade of the order, in the order the items were read: the quantity
	 * ordered and what is left after the notes received (never below zero).
	 */
	@Override
	public List<SaldoOrdemCompraMestre> getSaldoOrdemCompra(OrdemCompra ordemCompra) {
		OrdemCompra oc = PersistentUtil.deproxy(ordemCompra, OrdemCompra.class);
		Map<String, SaldoOrdemCompraMestre> saldos = new LinkedHashMap<String, SaldoOrdemCompraMestre>();
		for (ItemOrdemCompra item : NullUtil.collectionNotNull(oc.getItensOrdemCompra())) {
			String chave = chave(item.getItem() == null ? null : item.getItem().getCodigo(), item.getGrade() == null ? null : String.valueOf(item.getGrade().getId()));
			SaldoOrdemCompraMestre saldo = saldos.get(chave);
			if (saldo == null) {
				saldo = new SaldoOrdemCompraMestre();
				saldo.setItem(item.getItem());
				saldo.setGrade(item.getGrade());
				saldo.setQuantidade(BigDecimal.ZERO);
				saldos.put(chave, saldo);
			}
			saldo.setQuantidade(saldo.getQuantidade().add(BigDecimal.valueOf(NullUtil.doubleNotNull(item.getQuantidade()))));
		}
		Map<String, BigDecimal> recebido = new LinkedHashMap<String, BigDecimal>();
		for (SaldoOrdemCompraNF nf : getSaldoOrdemCompraNF(oc)) {
			String chave = chave(nf.getCodigoItem(), nf.getCodigoGrade());
			recebido.put(chave, NullUtil.bigDecimalNotNull(recebido.get(chave)).add(NullUtil.bigDecimalNotNull(nf.getQuantidade())));
		}
		for (Map.Entry<String, SaldoOrdemCompraMestre> saldo : saldos.entrySet()) {
			BigDecimal resta = saldo.getValue().getQuantidade().subtract(NullUtil.bigDecimalNotNull(recebido.get(saldo.getKey())));
			saldo.getValue().setSaldo(resta.signum() < 0 ? BigDecimal.ZERO : resta);
		}
		return new ArrayList<SaldoOrdemCompraMestre>(saldos.values());
	}

	private static String chave(String codigoItem, String codigoGrade) {
		return codigoItem + "-" + NullUtil.stringNotNull(codigoGrade);
	}

	@Override
	public List<SaldoOrdemCompraNF> getSaldoOrdemCompraNF(OrdemCompra ordemCompra) {
		if (ordemCompra == null || ordemCompra.getId() == null) {
			return new ArrayList<SaldoOrdemCompraNF>();
		}
		return getOrdemCompraDAO().listaSaldoNF(ordemCompra);
	}

	@Override
	public LoteNotaDocumentoEntradaAuxiliar buscaDadosImportacaoOrdemCompra(OrdemCompra ordemCompra) {
		if (ordemCompra == null || ordemCompra.getId() == null) {
			return null;
		}
		return getOrdemCompraDAO().buscaLoteDocumento(ordemCompra);
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	/**
	 * Optional: without the parameters no forecast of payables is generated.
	 */
	public ParametroOrdemCompra getParametroOrdemCompra() {
		return parametroOrdemCompra;
	}

	public void setParametroOrdemCompra(ParametroOrdemCompra parametroOrdemCompra) {
		this.parametroOrdemCompra = parametroOrdemCompra;
	}

	public DocumentoPagamentoService<DocumentoPagar> getDocumentoPagamentoService() {
		if (documentoPagamentoService == null) {
			throw new ConfigurationException("Serviço de geração de documentos a pagar não informado.");
		}
		return documentoPagamentoService;
	}

	public void setDocumentoPagamentoService(DocumentoPagamentoService<DocumentoPagar> documentoPagamentoService) {
		this.documentoPagamentoService = documentoPagamentoService;
	}

	public DocumentoPagarBO<DocumentoPagar> getDocumentoPagarBO() {
		if (documentoPagarBO == null) {
			throw new ConfigurationException("BO de documentos a pagar não informado.");
		}
		return documentoPagarBO;
	}

	public void setDocumentoPagarBO(DocumentoPagarBO<DocumentoPagar> documentoPagarBO) {
		this.documentoPagarBO = documentoPagarBO;
	}
}
