/*
 * Business rules of lots of incoming notes. Documents are added, changed and removed through the
 * BOs of their kind (notes of goods, simple transport and service documents) while the lot is
 * open; a new lot is of the access branch and date, and is pending its blind check when the branch
 * demands one. Finalizing a lot bills each of its documents not yet billed: the operations that
 * move stock enter their products (with the serials typed) and the ones that generate payables
 * turn the note's payment into documents to pay of the branch's document type and cash account
 * (those of transport documents for CT-A, CT-e and CT-R); the purchase orders received are then
 * closed, wholly or partly. Before a note is saved, the difference between its header and its items
 * is refused or asked about as the branch parameters say, and so is a quantity above its purchase
 * order.
 */
package com.ats.documentofiscal.model.bo.impl;

import com.ats.basico.config.ParametroGeralFatura;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Formula;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.documentofiscal.config.ParametroDocumentoFiscalEntrada;
import com.ats.documentofiscal.model.bo.DocumentoEntradaSimplesBO;
import com.ats.documentofiscal.model.bo.ItemNotaBO;
import com.ats.documentofiscal.model.bo.LoteNotaBO;
import com.ats.documentofiscal.model.bo.NotaEntradaMercadoriaBO;
import com.ats.documentofiscal.model.bo.OrdemCompraBO;
import com.ats.documentofiscal.model.dao.LoteNotaDAO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ItemNotaEntradaSerial;
import com.ats.documentofiscal.model.pojo.ItemNotaSerial;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.enumeration.AcaoDiferencaDadosFechamento;
import com.ats.documentofiscal.model.pojo.enumeration.StatusOrdemCompra;
import com.ats.documentofiscal.model.pojo.filtro.RecalculoPrecoCustoFilter;
import com.ats.documentofiscal.service.FormulaService;
import com.ats.documentofiscal.service.ItemNotaEntradaEstoqueService;
import com.ats.documentofiscal.service.ValorNFService;
import com.ats.estoque.model.bo.ItemNotaEntradaEstoqueBO;
import com.ats.estoque.model.pojo.ItemNotaEntradaEstoque;
import com.ats.estoque.model.pojo.RelacaoSerial;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.service.SeriaisService;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.service.DocumentoPagamentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.MensagensConfirmacao;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Lots are kept through GenericBO, whose DAO is cast to LoteNotaDAO for the lot queries. Each add,
 * change and remove of a document first passes loteAberto, which reloads the stored lot and
 * refuses a finalized one; alteraInformacoesTributarias is the only document change without that
 * check. finalizaLote walks the lot's documents in order, entering stock and then payables for
 * each unbilled one, and marks it billed. It also collects their purchase orders, flushes, and
 * then sets each order's status through OrdemCompraBO. validaConfirmacoes and
 * validaDadosDocumentoComposto raise dialogs under the two public keys until the caller marks them
 * confirmed.
 */
public class LoteNotaBOImpl<Pojo extends LoteNota> extends GenericBO<Pojo, Long> implements LoteNotaBO<Pojo> {

	private static final long serialVersionUID = -1856390185602047221L;

	/** Key of the dialog on the difference between the header and the items of a note. */
	public static final String CONFIRMACAO_DIFERENCA = "diferencaCabecalhoItens";
	/** Key of the dialog on quantities above the purchase order. */
	public static final String CONFIRMACAO_QUANTIDADE_OC = "quantidadeSuperiorOC";

	/**
	 * Collaborators injected through the setters at the end of the class; code reads them only
	 * through their getters.
	 */
	private AcessoService<Permissao> acessoService;
	private NotaEntradaMercadoriaBO<NotaEntradaMercadoria> notaEntradaMercadoriaBO;
	private DocumentoEntradaSimplesBO<DocumentoEntradaSimples> documentoEntradaSimplesBO;
	private ItemNotaEntradaEstoqueService<ItemNotaEntradaEstoque, ItemNota, DocumentoEntrada> itemNotaEntradaEstoqueService;
	private ItemNotaEntradaEstoqueBO<ItemNotaEntradaEstoque> itemNotaEntradaEstoqueBO;
	private SeriaisService<ItemNotaEntradaSerial> seriaisService;
	private DocumentoPagamentoService<DocumentoPagar> documentoPagamentoService;
	private ParametroDocumentoFiscalEntrada parametroDocumentoFiscalEntrada;
	private ValorNFService<ValorNF> valorNFService;
	private OrdemCompraBO<OrdemCompra> ordemCompraBO;
	private ParametroGeralFatura parametroGeralFatura;
	private FormulaService<Formula> formulaService;
	private ItemNotaBO<ItemNota> itemNotaBO;

	/**
	 * The configured DAO must be a LoteNotaDAO; a DAO of another type fails with a
	 * ClassCastException when this method is called.
	 */
	@SuppressWarnings("unchecked")
	protected LoteNotaDAO<Pojo> getLoteNotaDAO() {
		return (LoteNotaDAO<Pojo>) getDao();
	}

	/**
	 * Fills only fields that are still null, so values the caller set are kept, and then hands the
	 * lot on to the generic defaults.
	 */
	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		if (pojo.getFilial() == null) {
			pojo.setFilial(getAcessoService().getFilial());
		}
		if (pojo.getDataEntrada() == null) {
			pojo.setDataEntrada(getAcessoService().getDataAcesso());
		}
		if (pojo.getFinalizado() == null) {
			pojo.setFinalizado(false);
		}
		// Runs after the branch is filled, because the blind-check parameter is read per branch; a
		// null parameter counts as false.
		if (pojo.getPendenteConferenciaCega() == null) {
			pojo.setPendenteConferenciaCega(NullUtil.booleanNotNull(getParametroDocumentoFiscalEntrada().getExigeConferenciaCega(pojo.getFilial())));
		}
		if (pojo.getDocumentos() == null) {
			pojo.setDocumentos(new ArrayList<DocumentoEntrada>());
		}
		return super.preencheDefaults(pojo);
	}

	@Override
	public Pojo finalizaLote(Pojo pojo) {
		// Works on the stored lot; the given pojo contributes only its blind-check flag, and only
		// when that flag is non-null.
		Pojo lote = busca(pojo);
		if (lote == null || NullUtil.isEmpty(lote.getDocumentos())) {
			throw new ValidationException("Não existem notas para este lote. Informe pelo menos uma nota e tente novamente.");
		}
		if (NullUtil.booleanNotNull(lote.getFinalizado())) {
			throw new ValidationException("Este lote de notas já foi finalizado anteriormente.");
		}
		if (pojo.getPendenteConferenciaCega() != null) {
			lote.setPendenteConferenciaCega(pojo.getPendenteConferenciaCega());
		}
		// Keeps the order of first appearance, and a set keeps an order referenced by several
		// notes from being handled twice, as far as OrdemCompra equality tells them apart.
		Set<OrdemCompra> ordens = new LinkedHashSet<OrdemCompra>();
		for (DocumentoEntrada documento : lote.getDocumentos()) {
			DocumentoEntrada doc = PersistentUtil.deproxy(documento, DocumentoEntrada.class);
			// Already billed documents are skipped, so stock and payables are never generated
			// twice for them.
			if (NullUtil.booleanNotNull(doc.getFaturado())) {
				continue;
			}
			try {
				// Stock comes before payables. A note whose operation is null does neither step,
				// but it is still marked billed below.
				if (doc.getOperacao() != null && NullUtil.booleanNotNull(doc.getOperacao().getGeraEstoque())) {
					geraEstoque(doc);
				}
				if (doc.getOperacao() != null && NullUtil.booleanNotNull(doc.getOperacao().getGeraFinanceiro())) {
					geraDocumentosPagar(doc);
				}
			} catch (ValidationException e) {
				// The first failing note stops the whole loop; its error is rethrown titled "Nota
				// <number>", with the original messages and cause kept.
				throw new ValidationException(new StringBuilder("Nota ").append(doc.getNumero()).toString(), e.getMensagens(), e);
			}
			doc.setFaturado(true);
			if (doc.getOrdemCompra() != null) {
				ordens.add(doc.getOrdemCompra());
			}
		}
		// Writes the billed notes before the orders are reloaded and their balances queried
		// through OrdemCompraBO.
		getDao().flush();
		for (OrdemCompra ordem : ordens) {
			OrdemCompra oc = getOrdemCompraBO().busca(ordem);
			// Example: the order asked for 10 units of a product and its notes add up to 10, so
			// the balance is 0 and the order is FECHADA; with 6 received the balance is 4 and it
			// is FECHADA_PARCIALMENTE. An order with no items, or a null answer, counts as
			// partial.
			oc.setStatusOrdemCompra(NullUtil.booleanNotNull(getOrdemCompraBO().getEntrouOrdemCompraPorCompleto(oc)) ? StatusOrdemCompra.FECHADA : StatusOrdemCompra.FECHADA_PARCIALMENTE);
			// Only a fully closed order loses its unpaid forecast payables;
			// removeDocumentosEmAberto keeps the paid ones.
			if (oc.getStatusOrdemCompra() == StatusOrdemCompra.FECHADA) {
				getOrdemCompraBO().removeDocumentosEmAberto(oc);
			}
		}
		// The lot is marked finalized and saved only after every document got through without an
		// error.
		lote.setFinalizado(true);
		getDao().altera(lote);
		return lote;
	}

	/**
	 * Enters the products of the note, each with the serials typed for it.
	 */
	private void geraEstoque(DocumentoEntrada doc) {
		// Each relation the service returns pairs an item of the note with its stock movement.
		// Items without typed serials skip the block and are only stored at the end.
		for (ItemNotaEntradaEstoque relacao : getItemNotaEntradaEstoqueService().geraMovimentoEstoque(doc)) {
			ItemNota itemNota = relacao.getItemNota();
			if (!NullUtil.isEmpty(itemNota.getSeriaisDigitados())) {
				Item item = PersistentUtil.deproxy(itemNota.getItem(), Item.class);
				List<ItemNotaEntradaSerial> series = new ArrayList<ItemNotaEntradaSerial>();
				for (ItemNotaSerial digitado : itemNota.getSeriaisDigitados()) {
					Serial serial = new Serial();
					serial.setSerial(digitado.getSerial());
					serial.setItem(item);
					serial.setFilial(doc.getFilial());
					// Each serial takes the date of its item's stock movement and the ENTRADA
					// movement type.
					serial.setDataMovimento(relacao.getMovimentoEstoque().getDataMovimento());
					serial.setTipoMovEstoque(TipoMovEstoque.ENTRADA.getCodigo());
					ItemNotaEntradaSerial entrada = new ItemNotaEntradaSerial();
					entrada.setItemNota(itemNota);
					entrada.setSerial(serial);
					// The serial and its note entry point to each other before the serials service
					// fills and checks them.
					serial.setRelacaoSerial(entrada);
					series.add(entrada);
				}
				ListaMensagens msg = new ListaMensagens();
				// Problems found while the collection is filled are gathered in msg and passed to
				// ValidationUtil.trataMensagens before gravaSeries writes the serials.
				getSeriaisService().preencheColecao(series, msg, TipoMovEstoque.ENTRADA.getCodigo(), item);
				ValidationUtil.trataMensagens(msg);
				getSeriaisService().gravaSeries(series);
				// The link to the stock relation is set only after the serials are written.
				for (ItemNotaEntradaSerial entrada : series) {
					entrada.setRelacaoEstoque(relacao);
				}
				itemNota.setItensNotaEntradaSerial(series);
				// The relation receives a list of its own, holding the same entries as the item's
				// list.
				relacao.setRelacoesSeriais(new ArrayList<RelacaoSerial>(series));
			}
			// Stored after its serials were attached, whether or not the item has any.
			getItemNotaEntradaEstoqueBO().inclui(relacao);
		}
	}

	/**
	 * Turns the payment of the note into documents to pay, once: a note whose payment already
	 * generated documents keeps them.
	 */
	private void geraDocumentosPagar(DocumentoEntrada doc) {
		Pagamento pagamento = doc.getPagamento();
		// A note with no payment yields nothing. A note whose origin number already lists
		// documents keeps them, and none are generated again.
		if (pagamento == null || (doc.getNumDocOrig() != null && !NullUtil.isEmpty(doc.getNumDocOrig().getDocumentos()))) {
			return;
		}
		// Transport documents take the CT-R document type and cash account, other notes those of
		// NF; both are read for the note's own branch.
		boolean conhecimento = getDocumentoEntradaSimplesBO().isConhecimento(doc);
		Filial filial = doc.getFilial();
		// The documents are coded with the note number and valued at the note total, with a null
		// total taken as zero.
		Set<DocumentoPagar> documentos = getDocumentoPagamentoService().geraDocumentos(pagamento, filial, doc.getPessoa(),
				conhecimento ? getParametroDocumentoFiscalEntrada().getTipoDocumentoCTR(filial) : getParametroDocumentoFiscalEntrada().getTipoDocumentoNF(filial),
				conhecimento ? getParametroDocumentoFiscalEntrada().getContaCaixaCTR(filial) : getParametroDocumentoFiscalEntrada().getContaCaixaNF(filial),
				doc.getNumero(), NullUtil.bigDecimalNotNull(doc.getValorNF().getTotalNF().getValorTotalNota()).doubleValue(), null, true);
		// Ties the note to the origin number of the first generated document that has one; the
		// guard at the top of this method looks for exactly that on a later call.
		for (DocumentoPagar documento : NullUtil.collectionNotNull(documentos)) {
			if (documento.getNumDocOrig() != null) {
				doc.setNumDocOrig(documento.getNumDocOrig());
				break;
			}
		}
	}

	@Override
	public Pojo adicionaDocumentoSimples(Pojo pojo, DocumentoEntradaSimples documento) {
		// Order matters: the lot is checked open, the document takes defaults from it, the
		// document is stored through its own BO, and only then is it appended and the lot saved.
		Pojo lote = loteAberto(pojo);
		preparaDocumento(lote, documento);
		getDocumentoEntradaSimplesBO().inclui(documento);
		return adiciona(lote, documento);
	}

	@Override
	public Pojo adicionaDocumentoComposto(Pojo pojo, NotaEntradaMercadoria documento, boolean valida) {
		// valida decides whether the check for a supplier's other open lots runs. The items are
		// completed and checked before the note is stored.
		Pojo lote = loteAberto(pojo);
		if (valida) {
			validaLotesFornecedor(lote, documento);
		}
		preparaDocumento(lote, documento);
		validaItens(documento);
		getNotaEntradaMercadoriaBO().inclui(documento);
		return adiciona(lote, documento);
	}

	@Override
	public Pojo alteraDocumentoSimples(Pojo pojo, DocumentoEntradaSimples documento) {
		// The lot itself is not changed or saved here; it is only checked to be open and returned.
		Pojo lote = loteAberto(pojo);
		getDocumentoEntradaSimplesBO().altera(documento);
		return lote;
	}

	@Override
	public Pojo alteraDocumentoComposto(Pojo pojo, NotaEntradaMercadoria documento) {
		// Unlike simple documents, the items of a goods note are checked again on every change.
		Pojo lote = loteAberto(pojo);
		validaItens(documento);
		getNotaEntradaMercadoriaBO().altera(documento);
		return lote;
	}

	/**
	 * The taxes of the items may be corrected also in a finalized lot.
	 */
	@Override
	public Pojo alteraInformacoesTributarias(Pojo pojo, NotaEntradaMercadoria documento) {
		// No loteAberto check, so this also works on a finalized lot; the lot is reloaded
		// afterwards and returned.
		getNotaEntradaMercadoriaBO().altera(documento);
		return busca(pojo);
	}

	@Override
	public Pojo removeDocumentoSimples(Pojo pojo, DocumentoEntradaSimples documento) {
		// The document leaves the lot's list, and the lot is saved and flushed, before the
		// reloaded document is deleted through its BO.
		Pojo lote = remove(loteAberto(pojo), documento);
		getDocumentoEntradaSimplesBO().exclui(getDocumentoEntradaSimplesBO().busca(documento));
		return lote;
	}

	@Override
	public Pojo removeDocumentoComposto(Pojo pojo, NotaEntradaMercadoria documento, boolean exclui) {
		Pojo lote = remove(loteAberto(pojo), documento);
		// With exclui false the note stays stored and is only taken out of the lot.
		if (exclui) {
			getNotaEntradaMercadoriaBO().exclui(getNotaEntradaMercadoriaBO().busca(documento));
		}
		return lote;
	}

	/**
	 * The stored lot, or the given one when it is new; a finalized lot takes no changes.
	 */
	private Pojo loteAberto(Pojo pojo) {
		// A lot without an id has not been stored yet and is used as given; a stored one is
		// reloaded, so the finalized flag tested is the stored one, not the caller's copy.
		Pojo lote = pojo.getId() == null ? pojo : busca(pojo);
		if (lote == null) {
			throw new ValidationException("Lote de notas não encontrado.");
		}
		if (NullUtil.booleanNotNull(lote.getFinalizado())) {
			throw new ValidationException("O lote de notas nº " + lote.getId() + " já foi finalizado e não pode ser alterado.");
		}
		return lote;
	}

	private void preparaDocumento(Pojo lote, DocumentoEntrada documento) {
		// Fills only null fields: each default comes from the lot and falls back to the session; a
		// new document starts unbilled, so finalizaLote will bill it.
		if (documento.getFilial() == null) {
			documento.setFilial(NullUtil.coalesce(lote.getFilial(), getAcessoService().getFilial()));
		}
		if (documento.getDataEntrada() == null) {
			documento.setDataEntrada(NullUtil.coalesce(lote.getDataEntrada(), getAcessoService().getDataAcesso()));
		}
		if (documento.getFaturado() == null) {
			documento.setFaturado(false);
		}
	}

	/**
	 * The items of a goods note completed and checked as those of an own entry note (ItemNotaBO): the grade of a product
	 * of one grade, which its entry in stock needs, the unit, CFOP and CST.
	 */
	private void validaItens(NotaEntradaMercadoria documento) {
		// Each item gets its back reference to the note before the items are checked.
		for (ItemNota item : NullUtil.collectionNotNull(documento.getItens())) {
			item.setNota(documento);
		}
		getItemNotaBO().validaItens(documento.getItens());
	}

	private Pojo adiciona(Pojo lote, DocumentoEntrada documento) {
		// Makes sure the document list exists before the append. A lot without an id is inserted,
		// for example on its first document; otherwise it is updated.
		preencheDefaults(lote);
		lote.getDocumentos().add(documento);
		if (lote.getId() == null) {
			getDao().inclui(lote);
		} else {
			getDao().altera(lote);
		}
		return lote;
	}

	private Pojo remove(Pojo lote, DocumentoEntrada documento) {
		// Matches by id, so the copy of the document held in the lot is found even when it is a
		// different instance from the one given; every entry with that id is dropped.
		for (Iterator<DocumentoEntrada> it = NullUtil.collectionNotNull(lote.getDocumentos()).iterator(); it.hasNext();) {
			if (NullUtil.equals(it.next().getId(), documento.getId())) {
				it.remove();
			}
		}
		getDao().altera(lote);
		// The removal is written at once, before the callers delete the document itself.
		getDao().flush();
		return lote;
	}

	@Override
	public Collection<Pojo> buscaLotesPorFilial() {
		// Both searches are restricted to the session's branch; the second also filters by lot
		// number, period and supplier.
		return getLoteNotaDAO().getLotesPorFilial(getAcessoService().getFilial());
	}

	@Override
	public Collection<Pojo> buscaLotesPorFilial(String numLote, Periodo periodo, Fornecedor fornecedor) {
		return getLoteNotaDAO().getLotesPorFilial(getAcessoService().getFilial(), numLote, periodo, fornecedor);
	}

	/**
	 * The general cost formula is valid when there is none (the cost then comes from the note
	 * values) or when it can be read.
	 */
	@Override
	public boolean isFormulaPadraoValida() {
		Formula formula = getParametroGeralFatura() == null ? null : getParametroGeralFatura().getFormulaPrecoCusto();
		if (formula == null) {
			return true;
		}
		try {
			// Used only as a parse check, and its result is discarded. Only a ValidationException
			// marks the formula invalid; any other exception propagates.
			getFormulaService().listaParametrosFormula(formula.getFormula());
			return true;
		} catch (ValidationException e) {
			return false;
		}
	}

	/**
	 * A supplier's notes go to one open lot at a time: another open lot of the branch with a note
	 * of the same supplier is refused.
	 */
	@Override
	public void validaLotesFornecedor(Pojo pojo, DocumentoEntrada documento) {
		// The person is unwrapped before the instanceof test. A null document, or a person who is
		// not a Fornecedor, skips the check.
		Object pessoa = documento == null ? null : PersistentUtil.deproxy(documento.getPessoa(), Object.class);
		if (!(pessoa instanceof Fornecedor)) {
			return;
		}
		// The branch of the lot, or the session's branch when the lot or its branch is missing.
		Filial filial = pojo == null || pojo.getFilial() == null ? getAcessoService().getFilial() : pojo.getFilial();
		List<String> abertos = new ArrayList<String>();
		for (Pojo lote : NullUtil.collectionNotNull(getLoteNotaDAO().listaLotesAbertosFornecedor((Fornecedor) pessoa, filial))) {
			// The lot being edited is left out. Example: the supplier has notes in open lots 7 and
			// 9, and adding a note to lot 7 is refused with a message listing only "9".
			if (pojo == null || !NullUtil.equals(lote.getId(), pojo.getId())) {
				abertos.add(String.valueOf(lote.getId()));
			}
		}
		if (!abertos.isEmpty()) {
			throw new ValidationException(new StringBuilder("O fornecedor possui nota(s) no(s) lote(s) em aberto nº ").append(StringUtil.join(abertos, ", "))
					.append(". Finalize-o(s) ou inclua a nota nele(s).").toString());
		}
	}

	@Override
	public void validaConfirmacoes(DocumentoEntrada documento, MensagensConfirmacao confirmacoes) {
		// the note of the session's branch, as preparaDocumento gives it at save: the calculation of its values needs it
		if (documento != null && documento.getFilial() == null) {
			documento.setFilial(getAcessoService().getFilial());
		}
		// Only goods notes are compared with their items; simple documents, and notes without a
		// difference, pass.
		if (!(documento instanceof NotaEntradaMercadoria) || !getValorNFService().temDiferenca((NotaEntradaMercadoria) documento)) {
			return;
		}
		Filial filial = documento.getFilial();
		// RECUSA refuses outright; with any other action the user is asked once, and once
		// CONFIRMACAO_DIFERENCA is confirmed the check passes silently.
		if (getParametroDocumentoFiscalEntrada().getAcaoDiferencaDadosFechamento(filial) == AcaoDiferencaDadosFechamento.RECUSA) {
			throw new ValidationException("Os valores informados no cabeçalho da nota diferem dos valores calculados pelos itens.");
		}
		if (!confirmacoes.isConfirmado(CONFIRMACAO_DIFERENCA)) {
			confirmacoes.adicionaDialogo(CONFIRMACAO_DIFERENCA, "Diferença de valores",
					"Os valores informados no cabeçalho da nota diferem dos valores calculados pelos itens. Deseja gravar a nota assim mesmo?");
		}
	}

	@Override
	public void validaDadosDocumentoComposto(NotaEntradaMercadoria nota, MensagensConfirmacao confirmacoes) {
		// Compares per product and grade. Example: the order asked for 10, and the note's items of
		// 6 and 5 total 11, so the dialog is raised unless CONFIRMACAO_QUANTIDADE_OC is already
		// confirmed.
		if (nota.getOrdemCompra() != null && getNotaEntradaMercadoriaBO().possuiQuantidadeSuperiorOC(nota.getItens(), nota.getOrdemCompra())
				&& !confirmacoes.isConfirmado(CONFIRMACAO_QUANTIDADE_OC)) {
			confirmacoes.adicionaDialogo(CONFIRMACAO_QUANTIDADE_OC, "Ordem de compra",
					"Há itens com quantidade superior à da ordem de compra " + nota.getOrdemCompra().getCodigo() + ". Deseja continuar?");
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<LoteNota> consultaRecalculo(RecalculoPrecoCustoFilter filtro) {
		// Unchecked cast of the DAO's result to a list of the base lot type.
		return (List<LoteNota>) getLoteNotaDAO().consultaRecalculo(filtro);
	}

	@Override
	public List<ItemNotaEntradaEstoque> listaMovimentosEstoque(LoteNota lote) {
		return getLoteNotaDAO().listaMovimentosEstoque(lote);
	}

	/**
	 * Each getter except getParametroGeralFatura throws a ConfigurationException when its
	 * collaborator was never set, so missing wiring fails on first use.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public ItemNotaBO<ItemNota> getItemNotaBO() {
		if (itemNotaBO == null) {
			throw new ConfigurationException("BO de itens de nota não informado.");
		}
		return itemNotaBO;
	}

	public void setItemNotaBO(ItemNotaBO<ItemNota> itemNotaBO) {
		this.itemNotaBO = itemNotaBO;
	}

	public NotaEntradaMercadoriaBO<NotaEntradaMercadoria> getNotaEntradaMercadoriaBO() {
		if (notaEntradaMercadoriaBO == null) {
			throw new ConfigurationException("BO de nota de entrada de mercadorias não informado.");
		}
		return notaEntradaMercadoriaBO;
	}

	public void setNotaEntradaMercadoriaBO(NotaEntradaMercadoriaBO<NotaEntradaMercadoria> notaEntradaMercadoriaBO) {
		this.notaEntradaMercadoriaBO = notaEntradaMercadoriaBO;
	}

	public DocumentoEntradaSimplesBO<DocumentoEntradaSimples> getDocumentoEntradaSimplesBO() {
		if (documentoEntradaSimplesBO == null) {
			throw new ConfigurationException("BO de documento de entrada simples não informado.");
		}
		return documentoEntradaSimplesBO;
	}

	public void setDocumentoEntradaSimplesBO(DocumentoEntradaSimplesBO<DocumentoEntradaSimples> documentoEntradaSimplesBO) {
		this.documentoEntradaSimplesBO = documentoEntradaSimplesBO;
	}

	public ItemNotaEntradaEstoqueService<ItemNotaEntradaEstoque, ItemNota, DocumentoEntrada> getItemNotaEntradaEstoqueService() {
		if (itemNotaEntradaEstoqueService == null) {
			throw new ConfigurationException("Serviço de estoque dos itens de nota não informado.");
		}
		return itemNotaEntradaEstoqueService;
	}

	public void setItemNotaEntradaEstoqueService(ItemNotaEntradaEstoqueService<ItemNotaEntradaEstoque, ItemNota, DocumentoEntrada> itemNotaEntradaEstoqueService) {
		this.itemNotaEntradaEstoqueService = itemNotaEntradaEstoqueService;
	}

	public ItemNotaEntradaEstoqueBO<ItemNotaEntradaEstoque> getItemNotaEntradaEstoqueBO() {
		if (itemNotaEntradaEstoqueBO == null) {
			throw new ConfigurationException("BO de estoque dos itens de nota não informado.");
		}
		return itemNotaEntradaEstoqueBO;
	}

	public void setItemNotaEntradaEstoqueBO(ItemNotaEntradaEstoqueBO<ItemNotaEntradaEstoque> itemNotaEntradaEstoqueBO) {
		this.itemNotaEntradaEstoqueBO = itemNotaEntradaEstoqueBO;
	}

	public SeriaisService<ItemNotaEntradaSerial> getSeriaisService() {
		if (seriaisService == null) {
			throw new ConfigurationException("Serviço de seriais não informado.");
		}
		return seriaisService;
	}

	public void setSeriaisService(SeriaisService<ItemNotaEntradaSerial> seriaisService) {
		this.seriaisService = seriaisService;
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

	/**
	 * Supplies, per branch, the blind-check default, the type and cash account of payables, and
	 * the action on a header difference.
	 */
	public ParametroDocumentoFiscalEntrada getParametroDocumentoFiscalEntrada() {
		if (parametroDocumentoFiscalEntrada == null) {
			throw new ConfigurationException("Parâmetros de documento fiscal de entrada não informados.");
		}
		return parametroDocumentoFiscalEntrada;
	}

	public void setParametroDocumentoFiscalEntrada(ParametroDocumentoFiscalEntrada parametroDocumentoFiscalEntrada) {
		this.parametroDocumentoFiscalEntrada = parametroDocumentoFiscalEntrada;
	}

	public ValorNFService<ValorNF> getValorNFService() {
		if (valorNFService == null) {
			throw new ConfigurationException("Serviço de valores da nota não informado.");
		}
		return valorNFService;
	}

	public void setValorNFService(ValorNFService<ValorNF> valorNFService) {
		this.valorNFService = valorNFService;
	}

	/**
	 * finalizaLote uses it to reload each received order, read whether it was fully received, and
	 * drop the unpaid forecast of a closed one.
	 */
	public OrdemCompraBO<OrdemCompra> getOrdemCompraBO() {
		if (ordemCompraBO == null) {
			throw new ConfigurationException("BO de ordem de compra não informado.");
		}
		return ordemCompraBO;
	}

	public void setOrdemCompraBO(OrdemCompraBO<OrdemCompra> ordemCompraBO) {
		this.ordemCompraBO = ordemCompraBO;
	}

	/**
	 * Optional: without it there is no general cost formula to check.
	 */
	public ParametroGeralFatura getParametroGeralFatura() {
		return parametroGeralFatura;
	}

	public void setParametroGeralFatura(ParametroGeralFatura parametroGeralFatura) {
		this.parametroGeralFatura = parametroGeralFatura;
	}

	/**
	 * Needed only when a general cost formula is set, since isFormulaPadraoValida returns before
	 * calling it otherwise.
	 */
	public FormulaService<Formula> getFormulaService() {
		if (formulaService == null) {
			throw new ConfigurationException("Serviço de fórmulas não informado.");
		}
		return formulaService;
	}

	public void setFormulaService(FormulaService<Formula> formulaService) {
		this.formulaService = formulaService;
	}
}
