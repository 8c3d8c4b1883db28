/*
 * Backs the maintenance screen for goods-entry invoices: it keeps the invoice's item list and
 * links a purchase order typed as a code. It also drives NF-e XML import and formats unit prices
 * from per-branch parameters. Items come from the pojo, or from a per-user temporary record when
 * the pojo has none, and Hibernate bags are rebuilt as plain lists. The numeroOC field holds the
 * typed order code: it is filled on display, checked against the invoice's supplier, and resolved
 * into the pojo's order before saving. The upload and download popups both parse XML and hand a
 * staged NotaImportada to one shared import popup, whose confirmation replaces the bean's pojo.
 * Collaborators arrive through setters, and their getters throw ConfigurationException when one is
 * missing.
 */
package com.ats.documentofiscal.view.helper.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.view.bean.impl.AcabadoDialogoManutencaoBeanImpl;
import com.ats.basico.view.bean.impl.MateriaPrimaDialogoManutencaoBean;
import com.ats.basico.view.bean.impl.UsoConsumoDialogoManutencaoBean;
import com.ats.documentofiscal.config.ParametroDocumentoFiscalEntrada;
import com.ats.documentofiscal.model.bo.OrdemCompraBO;
import com.ats.documentofiscal.model.facade.ItemNotaEntradaTemporariaFacade;
import com.ats.documentofiscal.model.facade.NotaImportadaXmlFacade;
import com.ats.documentofiscal.model.pojo.DescontoNF;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ItemNotaEntradaLote;
import com.ats.documentofiscal.model.pojo.ItemNotaEntradaSerial;
import com.ats.documentofiscal.model.pojo.ItemNotaTemporaria;
import com.ats.documentofiscal.model.pojo.ManifestoDestinatario;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.auxiliar.ItemGrupoItemNota;
import com.ats.documentofiscal.model.pojo.auxiliar.LoteNotaDocumentoEntradaAuxiliar;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.ItemNotaImportada;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.NotaImportada;
import com.ats.documentofiscal.model.pojo.enumeration.DecimaisValorUnitario;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.model.pojo.enumeration.StatusOrdemCompra;
import com.ats.documentofiscal.service.DescontoService;
import com.ats.documentofiscal.service.ValorNFService;
import com.ats.documentofiscal.view.helper.ComparacaoNFHelper;
import com.ats.documentofiscal.view.helper.DocumentoEntradaHelper;
import com.ats.documentofiscal.view.helper.GrupoItemNotaHelper;
import com.ats.documentofiscal.view.helper.ImportacaoDadosOrdemCompraHelper;
import com.ats.documentofiscal.view.helper.NotaEntradaMercadoriaHelper;
import com.ats.documentofiscal.view.helper.PopupCadastroProdutoIndividualLoteHelper;
import com.ats.documentofiscal.view.helper.PopupDownloadXmlNfHelper;
import com.ats.documentofiscal.view.helper.PopupImportacaoOrdemCompraHelper;
import com.ats.documentofiscal.view.helper.PopupImportacaoXmlNfHelper;
import com.ats.documentofiscal.view.helper.PopupUploadXmlNfHelper;
import com.ats.estoque.model.service.ParametroSerialService;
import com.ats.estoque.view.helper.impl.AbstractPopupGradeHelper;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.faces.renderkit.html.util.StringSerializationUtils;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.RequestReference;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.XMLUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.TempDataHelper;
import com.ats.jnfe.applet.server.NFeTaskManager;
import com.ats.senha.pojo.enumeration.TipoSistema;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;
import org.hibernate.collection.PersistentBag;

/**
 * Pojo is bounded by NotaEntradaMercadoria, yet the methods still cast getPojo() to that type
 * before calling its specific accessors.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class NotaEntradaMercadoriaHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends NotaEntradaMercadoria>
		extends DocumentoEntradaHelperImpl<Bean, Pojo>
		implements DocumentoEntradaHelper<Bean, Pojo>, NotaEntradaMercadoriaHelper<Bean, Pojo> {

	// Written to only by getItens, which logs each item's unit at debug level while rebuilding a
	// Hibernate bag.
	private static final Logger logger = Logger.getLogger(NotaEntradaMercadoriaHelperImpl.class);

	// Per-user store of serialized items; getItens reads one record from it when the pojo has no
	// items and deletes the record once it has been loaded.
	private ItemNotaEntradaTemporariaFacade<ItemNotaTemporaria> temporarioFacade;
	private ValorNFService<ValorNF> valorNFService;
	private DescontoService<DescontoNF> descontoService;
	private NotaImportadaXmlFacade notaImportadaXmlFacade;
	private AbstractPopupGradeHelper<ItemGrupoItemNota> popupGradeHelper;
	// Master-detail helper for item groups; it is cleared whenever the item set is replaced
	// wholesale (order import, XML import, limpa) and is rebound to the current bean on every
	// access.
	private GrupoItemNotaHelper<Bean, DocumentoEntrada> mestreDetalhe;
	private ComparacaoNFHelper comparacaoHelper;
	private PopupUploadXmlNfHelper uploadHelper;
	private PopupDownloadXmlNfHelper downloadHelper;
	private PopupImportacaoXmlNfHelper importacaoHelper;
	private TempDataHelper tempDataHelper;
	private PopupImportacaoOrdemCompraHelper popupImportacaoOrdemCompraHelper;
	private PopupCadastroProdutoIndividualLoteHelper popupCadastroProdutoIndividualLoteHelper;
	private ItemBO<Item> itemBO;
	private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
	// Per-branch settings read here for the order-integration flag and for the number of decimals
	// of unit prices.
	private ParametroDocumentoFiscalEntrada parametroDocumentoFiscalEntrada;
	private ParametroSerialService parametroSerialService;
	private ConfiguracaoTabelaFacade fachadaConfiguracao;
	private NFeTaskManager nFeTaskManager;
	// Order code as typed on screen. processaParaExibicao fills it from the pojo. The supplier and
	// duplicate checks clear it, and processaParaGravacao resolves it back into the pojo's
	// OrdemCompra.
	private String numeroOC;
	private OrdemCompraBO<OrdemCompra> ordemCompraBO;

	private ImportacaoDadosOrdemCompraHelper importacaoDadosOrdemCompraHelper;
	// Lazily filled by getIntegraComOC; once set, later calls reuse the cached value instead of
	// querying the parameter and access rights again.
	private RequestReference<Boolean> integraComOC;

	// This bean and the two below are handed to the single-product registration popup each time
	// its getter runs.
	private AcabadoDialogoManutencaoBeanImpl<Produto> beanProduto;
	private UsoConsumoDialogoManutencaoBean<Produto> beanSuprimento;
	private MateriaPrimaDialogoManutencaoBean<Produto> beanMateriaPrima;

	// Goes through getItens, so serializing can also restore items from temporary storage or
	// convert a Hibernate bag before the string is built.
	public String getItensSerializado() {
		return StringSerializationUtils.objetoParaString(getItens());
	}

	// The deserialized object is cast to ArrayList, so the string must have come from a serialized
	// list, as getItensSerializado produces.
	public void setItensSerializado(String itensSerializado) {
		setItens((ArrayList) StringSerializationUtils.stringParaObjeto(itensSerializado));
	}

	public void setItens(Collection<ItemNota> itens) {
		((NotaEntradaMercadoria) getPojo()).setItens(itens);
	}

	// If numeroOC resolves to an order of the current branch, the supplier check runs and the pojo
	// gets that order, or null when the check cleared the code. A blank code or an unknown order
	// leaves the pojo's order untouched.
	@Override
	public void processaParaGravacao() {

		// stringNotNull turns a null code into a string, so null and empty codes both skip the
		// lookup.
		if (!NullUtil.isEmpty(NullUtil.stringNotNull(getNumeroOC()))) {
			OrdemCompra ordemCompra = getOrdemCompraBO().buscaPeloCodigoFilial(getNumeroOC(),
					getAcessoService().getFilial());
			if (ordemCompra != null) {
				// Limpa o numero da OC quando o fornecedor nao confere
				validaOCFornecedorNotaDigitada();

				// Re-read because the call above may have just cleared the code.
				if (!NullUtil.isEmpty(NullUtil.stringNotNull(getNumeroOC()))) {
					((NotaEntradaMercadoria) getPojo()).setOrdemCompra(ordemCompra);
				} else {
					((NotaEntradaMercadoria) getPojo()).setOrdemCompra(null);
				}
			}
		}

		// Runs after the order is set so the inherited save processing sees the final link.
		super.processaParaGravacao();

	}

	// Mirrors the pojo's order code into numeroOC, or clears it so a code from the previous
	// document does not linger. The master-detail popup is reset before the inherited display
	// processing runs.
	@Override
	public void processaParaExibicao() {
		if (getPojo() != null && ((NotaEntradaMercadoria) getPojo()).getOrdemCompra() != null) {
			setNumeroOC(NullUtil.stringNotNull(((NotaEntradaMercadoria) getPojo()).getOrdemCompra().getCodigo()));
		} else {
			setNumeroOC(null);
		}
		getMestreDetalhe().reiniciaPopup();
		super.processaParaExibicao();
	}

	// Lazily supplies the item list. When the pojo has none, the user's temporary record is
	// deserialized into it and that record is deleted. With no record, or if reading or deleting
	// fails, the list becomes empty. A Hibernate PersistentBag is then copied into an ArrayList,
	// with each item's lot and serial collections copied the same way, so the result is a plain
	// list that can be serialized.
	public Collection<ItemNota> getItens() {
		if (((NotaEntradaMercadoria) getPojo()).getItens() == null) {
			ItemNotaTemporaria temp = getTemporarioFacade().buscaPorUsuario();
			if (temp != null) {
				try {
					((NotaEntradaMercadoria) getPojo())
							.setItens((ArrayList) StringSerializationUtils.stringParaObjeto(temp.getDados()));
					// Deleted only after the items are set, so the data is consumed once; if this
					// deletion throws, the catch below still replaces the restored items with an
					// empty list.
					getTemporarioFacade().exclui(temp);
				} catch (Exception e) {
					((NotaEntradaMercadoria) getPojo()).setItens(new ArrayList<>());
				}
			} else {
				((NotaEntradaMercadoria) getPojo()).setItens(new ArrayList<>());
			}
		}

		// Exact class comparison, so only a PersistentBag itself is rebuilt; an ArrayList or any
		// other collection type is returned as is.
		if (((NotaEntradaMercadoria) getPojo()).getItens().getClass().equals(PersistentBag.class)) {
			ArrayList<ItemNota> entrada = new ArrayList<>();

			for (ItemNota item : ((NotaEntradaMercadoria) getPojo()).getItens()) {
				// Touches lazy associations while the bag is being iterated, before the item
				// leaves the persistent collection.
				inicializaItem(item);

				// Lots and serials are also copied into ArrayLists, so no Hibernate collection
				// stays reachable from the returned items.
				if (item.getItensNotaEntradaLote() != null) {
					ArrayList<ItemNotaEntradaLote> cl = new ArrayList<>();
					for (ItemNotaEntradaLote lote : item.getItensNotaEntradaLote()) {
						cl.add(lote);
					}
					item.setItensNotaEntradaLote(cl);
				}
				if (item.getItensNotaEntradaSerial() != null) {
					ArrayList<ItemNotaEntradaSerial> co = new ArrayList<>();
					for (ItemNotaEntradaSerial serial : item.getItensNotaEntradaSerial()) {
						co.add(serial);
					}
					item.setItensNotaEntradaSerial(co);
				}
				logger.debug(new StringBuilder("UNIDADE : ").append(item.getUnidade()).toString());
				entrada.add(item);
			}

			((NotaEntradaMercadoria) getPojo()).setItens(entrada);
		}
		return ((NotaEntradaMercadoria) getPojo()).getItens();
	}

	// Calls getters only to force loading of the item, its CST and the unit chain; return values
	// are discarded. item.getItem() is dereferenced without a check, so every ItemNota passed here
	// must reference an Item.
	private void inicializaItem(ItemNota item) {
		item.getItem().getCodigo();

		if (item.getCst() != null) {
			item.getCst().getCodigoCST();
		}

		if (item.getUnidade() != null && item.getUnidade().getUnidade() != null) {
			item.getUnidade().getUnidade().getUnidade();
		}

	}

	// Resets the given pojo in place for a new entry and returns the same instance. Both dates
	// become the access date, payment and totals get fresh objects, and the other listed fields
	// become null.
	@Override
	public Pojo limpa(Pojo pojo) {
		pojo.setNumero(null);
		pojo.setDataEmissao(getAcessoService().getDataAcesso());
		pojo.setDataEntrada(getAcessoService().getDataAcesso());
		pojo.setOrdemCompra(null);
		pojo.setAutorizacaoPagamento(null);
		// With items null, the next getItens call will look for a temporary record for the user.
		pojo.setItens(null);
		pojo.setId(null);
		pojo.setNumDocOrig(null);
		pojo.setObservacao(null);
		pojo.setObservacaoLivrosFiscais(null);
		pojo.setOperacao(null);
		pojo.setPagamento(new Pagamento());
		pojo.setPessoa(null);
		pojo.setTransportador(null);
		pojo.setValorNF(new ValorNF());
		pojo.setVersion(null);
		pojo.setModeloNotaFiscal(null);
		pojo.setFilial(null);
		pojo.setEspecieNotaFiscal(null);
		pojo.setNotaFiscalEletronica(null);

		// Fills the default discount values on the freshly created ValorNF; foraNF is forced to
		// zero afterwards if those defaults left it null.
		getDescontoService().preencheValoresDefault(pojo.getValorNF().getDesconto());

		if (pojo.getValorNF().getDesconto().getForaNF() == null) {
			pojo.getValorNF().getDesconto().setForaNF(BigDecimalUtil.ZERO);
		}

		getValorNFService().preencheValoresDefault(getValorNF());

		return pojo;
	}

	// Clears the inherited state first, then the item-group detail, so no group from the previous
	// invoice stays visible.
	@Override
	public void limpa() {
		super.limpa();
		getMestreDetalhe().limpa();
	}

	// True only when the invoice model is NF_ELETRONICA; a null model yields false.
	public boolean isChaveNFeVisivel() {
		if (((NotaEntradaMercadoria) getPojo()).getModeloNotaFiscal() == ModeloNotaFiscal.NF_ELETRONICA) {
			return true;
		}
		return false;
	}

	// Shows the typed-order integration only when a model is chosen and it is not electronic. The
	// branch parameter must also be on, with null read as false, and access must allow
	// JAVA_BUSINESS.
	public boolean isVisivelIntegracaoOCDigitada() {
		if (((NotaEntradaMercadoria) getPojo()).getModeloNotaFiscal() != null) {
			if (((NotaEntradaMercadoria) getPojo()).getModeloNotaFiscal() != ModeloNotaFiscal.NF_ELETRONICA
					&& NullUtil.booleanNotNull(
							getParametroDocumentoFiscalEntrada().getIntegraImportacaoXmlOC(getAcessoService().getFilial()))) {
				if (getAcessoService().permiteAcesso(TipoSistema.JAVA_BUSINESS)) {
					return true;
				}
			}
		}
		return false;
	}

	// Returns true only when a code is typed, the order exists for the branch, both suppliers are
	// present, and they are equal. On a mismatch it warns and clears numeroOC. An unknown code
	// shows an error but keeps the code, and a missing supplier on either side returns false
	// silently.
	public boolean validaOCFornecedorNotaDigitada() {
		boolean realizaImportacao = false;
		if (!NullUtil.isEmpty(NullUtil.stringNotNull(getNumeroOC()))) {
			OrdemCompra oc = getOrdemCompraBO().buscaPeloCodigoFilial(getNumeroOC(), getAcessoService().getFilial());
			if (oc != null) {

				if (((NotaEntradaMercadoria) getPojo()).getPessoa() != null) {
					Pessoa forncedor = ((NotaEntradaMercadoria) getPojo()).getPessoa();
					Pessoa fornecedorOC = oc.getFornecedor();

					if (forncedor != null && fornecedorOC != null) {
						if (!NullUtil.equals(fornecedorOC, forncedor)) {
							getMessageService().warn(
									new StringBuilder("A Ordem de Compra ").append(oc.getCodigo())
											.append(" não é do fornecedor ").append("informado no campo \"Fornecedor\" e ")
											.append("não foi relacionada a este documento.").toString());
							setNumeroOC(null);
						} else {
							realizaImportacao = true;
						}
					}
				}
			} else {
				getMessageService().error("Não existe registro de Ordem de Compra para o código informado.");
			}
		}
		return realizaImportacao;
	}

	// Validates the supplier first, then re-reads the order and looks up where it was already
	// imported. If the order is free, or already belongs to this document, it links the order,
	// copies its data into the pojo and clears the item groups, whose content would be stale.
	public void importaDadosOrdemCompraParaNotaFiscal() {
		boolean realizaImportacao = NullUtil.booleanNotNull(validaOCFornecedorNotaDigitada());
		OrdemCompra oc = null;
		// Checked again because validaOCFornecedorNotaDigitada may have nulled the code on a
		// supplier mismatch.
		if (!NullUtil.isEmpty(getNumeroOC())) {
			oc = getOrdemCompraBO().buscaPeloCodigoFilial(getNumeroOC(), getAcessoService().getFilial());

			LoteNotaDocumentoEntradaAuxiliar aux = getOrdemCompraBO().buscaDadosImportacaoOrdemCompra(oc);

			// The import is blocked only when all of these hold: a prior import exists, its
			// document id and number differ from this invoice's, and the order is FECHADA.
			// Example: a new invoice numbered 123 against a closed order already imported in
			// document 456 is rejected, but reopening document 456 itself is not.
			if (aux != null && NullUtil.longNotNull(((NotaEntradaMercadoria) getPojo()).getId()) != NullUtil
					.longNotNull(aux.getDocumento())
					&& !NullUtil.stringNotNull(((NotaEntradaMercadoria) getPojo()).getNumero())
							.equals(NullUtil.stringNotNull(aux.getNumeroDoc()))
					&& oc.getStatusOrdemCompra().equals(StatusOrdemCompra.FECHADA)) {

				String msg = MessageFormat.format(
						"A ordem de compra {0} já se encontra importada no documento {1}, contido no lote de notas {2}.",
						oc.getCodigo(), aux.getNumeroDoc(), aux.getLote());
				realizaImportacao = false;
				setNumeroOC(null);
				getMessageService().error(msg);
			}

			// realizaImportacao already needs a found order with the same supplier, and the block
			// above may have turned it off.
			if (realizaImportacao && oc != null) {
				((NotaEntradaMercadoria) getPojo()).setOrdemCompra(oc);

				getImportacaoDadosOrdemCompraHelper().importaDados(oc, (NotaEntradaMercadoria) getPojo());

				getMestreDetalhe().limpa();
			}
		}

	}

	// Reacts to a supplier change. After validation, it auto-imports the typed order only for
	// NF_ENTRADA invoices outside "consulta" mode, with a supplier chosen and a code present. Any
	// exception is shown through the message service instead of propagating.
	public void changeSelecaoFornecedor() {
		try {
			validaSelecaoFornecedor();

			if (((NotaEntradaMercadoria) getPojo()).getModeloNotaFiscal() == ModeloNotaFiscal.NF_ENTRADA
					&& getBean().getModo() != null && !getBean().getModo().equals("consulta") && (((NotaEntradaMercadoria) getPojo()).getPessoa() != null)
					&& !NullUtil.isEmpty(getNumeroOC())) {
				importaDadosOrdemCompraParaNotaFiscal();
			}
		} catch (Exception e) {
			getMessageService().exception(e);
		}
	}

	// Enables XML import only when the bean's data is editable, the model is electronic and an
	// operation is chosen; an exception is reported and treated as disabled.
	public boolean isImportacaoHabilitada() {
		try {
			if (getBean().getDadosEnabled() && isChaveNFeVisivel()
					&& ((NotaEntradaMercadoria) getPojo()).getOperacao() != null) {
				return true;
			}
			return false;
		} catch (Exception e) {
			getMessageService().exception(e);
		}
		return false;
	}

	// Built once. On confirmation it parses the uploaded XML with the invoice's operation, rejects
	// a key already stored, and copies the bean's entry date. It then opens the shared import
	// popup; read failures become a ValidationException.
	public PopupUploadXmlNfHelper getUploadHelper() {
		if (uploadHelper == null) {
			uploadHelper = new AbstractPopupUploadXmlNfHelper() {
				@Override
				public void efetuaConfirmacao() {
					try {
						NotaImportada importada = NotaEntradaMercadoriaHelperImpl.this.getNotaImportadaXmlFacade().importacaoInicial(
								((NotaEntradaMercadoria) NotaEntradaMercadoriaHelperImpl.this.getPojo()).getOperacao(),
								getXmlNota().getBytes());
						NotaEntradaMercadoriaHelperImpl.this.verificaExistenciaChave(importada.getChaveNFe());
						importada.setDataEntrada(((NotaEntradaMercadoria) NotaEntradaMercadoriaHelperImpl.this.getBean()
								.getPojo()).getDataEntrada());
						NotaEntradaMercadoriaHelperImpl.this.getImportacaoHelper().exibir(importada);
					} catch (IOException e) {
						throw new ValidationException("Erro ao ler o XML da nota.", e);
					}
				}

				@Override
				public MessageService getMsgService() {
					return NotaEntradaMercadoriaHelperImpl.this.getMessageService();
				}

			};
		}
		return uploadHelper;
	}

	// Built once; `that` is the same instance as NotaEntradaMercadoriaHelperImpl.this, so task
	// manager, branch and key all come from this helper.
	public PopupDownloadXmlNfHelper getDownloadHelper() {
		if (downloadHelper == null) {
			final NotaEntradaMercadoriaHelperImpl<Bean, Pojo> that = this;
			downloadHelper = new AbstractPopupDownloadXmlNfHelper() {
				@Override
				public NFeTaskManager getNFeTaskManager() {
					return that.getNfeTaskManager();
				}

				@Override
				public MessageService getMsgService() {
					return that.getMessageService();
				}

				@Override
				public Filial getFilial() {
					return that.getAcessoService().getFilial();
				}

				@Override
				public String getChaveNFe() {
					return that.getChaveNFe();
				}

				// No duplicate-key check here, because downloadXML runs it before the popup opens;
				// the fetched document is turned into UTF-8 bytes before parsing.
				@Override
				public void efetuaConfirmacao() {
					try {
						NotaImportada importada = NotaEntradaMercadoriaHelperImpl.this.getNotaImportadaXmlFacade().importacaoInicial(
								((NotaEntradaMercadoria) NotaEntradaMercadoriaHelperImpl.this.getPojo()).getOperacao(),
								XMLUtil.toString(getXml()).getBytes("UTF-8"));
						importada.setDataEntrada(((NotaEntradaMercadoria) NotaEntradaMercadoriaHelperImpl.this.getBean()
								.getPojo()).getDataEntrada());
						NotaEntradaMercadoriaHelperImpl.this.getImportacaoHelper().exibir(importada);
					} catch (UnsupportedEncodingException e) {
						throw new RuntimeIOException(e);
					}
				}

				@Override
				public ManifestoDestinatario criaManifestoDestinatario() {
					return that.getNotaImportadaXmlFacade().criaManifestoDestinatario(getChaveNFe());
				}
			};
		}
		return downloadHelper;
	}

	// Built once and shared by the upload and download popups. Confirmation runs the final import
	// on the staged note, clears item groups and replaces the bean's pojo with the result, so
	// later getPojo calls see the imported invoice.
	public PopupImportacaoXmlNfHelper getImportacaoHelper() {
		if (importacaoHelper == null) {
			// The local variable shadows the field until the assignment at the end of this block.
			AbstractPopupImportacaoXmlNfHelper importacaoHelper = new AbstractPopupImportacaoXmlNfHelper() {
				@Override
				public void efetuaConfirmacao() {

					NotaEntradaMercadoria importado = getNotaImportadaXmlFacade().importacaoFinal(getImportada());
					NotaEntradaMercadoriaHelperImpl.this.getMestreDetalhe().limpa();
					NotaEntradaMercadoriaHelperImpl.this.getBean().setPojo((Pojo) importado);
				}

				@Override
				public void vinculaUnidadesEntrada() {
					// Marks the staged import so its entry units are bound when the final import
					// runs.
					getImportada().getConfirmacoes().setAmarrarUnidadesEntrada(true);
				}

				@Override
				public MessageService getMsgService() {
					return NotaEntradaMercadoriaHelperImpl.this.getMessageService();
				}

				@Override
				public TempDataHelper getTempDataHelper() {
					return NotaEntradaMercadoriaHelperImpl.this.getTempDataHelper();
				}

				@Override
				public NotaImportadaXmlFacade getNotaImportadaXmlFacade() {
					return NotaEntradaMercadoriaHelperImpl.this.getNotaImportadaXmlFacade();
				}

				@Override
				public ItemBO<Item> getItemBO() {
					return NotaEntradaMercadoriaHelperImpl.this.getItemBO();
				}

				@Override
				public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
					return NotaEntradaMercadoriaHelperImpl.this.getRelacionamentoGradeBO();
				}

				@Override
				public ParametroSerialService getParametroSerialService() {
					return NotaEntradaMercadoriaHelperImpl.this.getParametroSerialService();
				}

				@Override
				public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
					return NotaEntradaMercadoriaHelperImpl.this.getFachadaConfiguracao();
				}

				@Override
				public boolean integraComOC() {
					return NullUtil.booleanNotNull(NotaEntradaMercadoriaHelperImpl.this.getIntegraComOC());
				}

				@Override
				public String getNomeView() {
					// String.valueOf turns a null view name into "null", giving
					// "null-importacaoXML".
					return new StringBuilder(String.valueOf(NotaEntradaMercadoriaHelperImpl.this.getBean().getNomeView()))
							.append("-importacaoXML").toString();
				}

			};
			this.importacaoHelper = importacaoHelper;
		}
		return this.importacaoHelper;
	}

	// Computed at most once per reference: the branch's XML-order integration parameter AND the
	// JAVA_BUSINESS permission. The result is wrapped in a new RequestReference and read back from
	// it.
	protected Boolean getIntegraComOC() {
		Boolean integraOC = (integraComOC == null) ? null : integraComOC.get();
		if (integraOC == null) {
			integraOC = getParametroDocumentoFiscalEntrada().getIntegraImportacaoXmlOC(getAcessoService().getFilial())
					&& getAcessoService().permiteAcesso(TipoSistema.JAVA_BUSINESS);
			integraComOC = new RequestReference<>(NullUtil.booleanNotNull(integraOC));
		}
		return integraComOC.get();
	}

	// Requires an operation, because the XML parse needs it. Resetting the product-registration
	// popup goes through its getter, which also injects the beans and sets the product bean to
	// "inclusao". Returns the popup's outcome, or null after showing an error.
	public String uploadXML() {
		try {
			new ValidationDSL()
					.naoNulo("operação", ((NotaEntradaMercadoria) getPojo()).getOperacao())
					.valida();
			getPopupCadastroProdutoIndividualLoteHelper().reiniciaPopup();
			return getUploadHelper().exibir();
		} catch (Exception e) {
			getMessageService().exception(e);
		}
		return null;
	}

	// Requires an operation and a non-empty key. The facade then checks the key and a key already
	// stored is rejected, all before the download popup opens. Returns null after reporting any
	// failure.
	public String downloadXML() {
		try {
			String chaveNFe = getChaveNFe();
			new ValidationDSL()
					.naoNulo("operação", ((NotaEntradaMercadoria) getPojo()).getOperacao())
					.naoVazio("chave da NFe", chaveNFe)
					.valida();
			getNotaImportadaXmlFacade().validaChave(chaveNFe);
			verificaExistenciaChave(chaveNFe);
			return getDownloadHelper().exibir();
		} catch (Exception e) {
			getMessageService().exception(e);
		}
		return null;
	}

	// A supplier must be chosen before the order popup opens; failures are reported and null is
	// returned.
	public String popupImportacaoOC() {
		try {
			new ValidationDSL().naoNulo("Fornecedor", ((NotaEntradaMercadoria) getPojo()).getPessoa()).valida();
			return getPopupImportacaoOrdemCompraHelper().exibir();
		} catch (Exception e) {
			getMessageService().exception(e);
		}
		return null;
	}

	@Override
	public Pojo getNotaEntradaMercadoria() {
		return getPojo();
	}

	// Callback from the order popup; going through importaDadosOrdemCompraParaNotaFiscal means the
	// supplier and duplicate checks still apply.
	@Override
	public void importaOrdemCompraPeloPopup(String numOrdemCompra) {
		setNumeroOC(numOrdemCompra);
		importaDadosOrdemCompraParaNotaFiscal();
	}

	@Override
	public NotaImportada getNotaImportada() {
		return getImportacaoHelper().getImportada();
	}

	// valida() throws a ValidationException when the facade reports the key as already present.
	private void verificaExistenciaChave(String chaveNFe) {
		new ValidationDSL().falso(
				"Já consta uma nota com esta chave no banco de dados. Não será possível importá-la novamente.",
				getNotaImportadaXmlFacade().existeChave(chaveNFe)).valida();
	}

	// Null when the invoice has no electronic-invoice record.
	public String getChaveNFe() {
		NotaFiscalEletronica nfe = ((NotaEntradaMercadoria) getPojo()).getNotaFiscalEletronica();
		return (nfe == null) ? null : nfe.getChaveAcesso();
	}

	// Strips dots, hyphens, commas and whitespace, so "3519 0100.0000-00" becomes
	// "35190100000000". A record of type ESTADO in PRODUCAO is created only when none exists and
	// the cleaned key is not empty. A null or emptied key is still written to an existing record.
	public void setChaveNFe(String chave) {
		if (chave != null) {
			chave = chave.trim().replaceAll("([\\.\\-,]|\\s+)", "");
		}
		if (((NotaEntradaMercadoria) getPojo()).getNotaFiscalEletronica() == null && !NullUtil.isEmpty(chave)) {
			((NotaEntradaMercadoria) getPojo()).setNotaFiscalEletronica(new NotaFiscalEletronica());
			((NotaEntradaMercadoria) getPojo()).getNotaFiscalEletronica()
					.setTipoNotaEletronica(TipoNotaEletronica.ESTADO);
			((NotaEntradaMercadoria) getPojo()).getNotaFiscalEletronica().setAmbiente(AmbienteNFe.PRODUCAO);
		}
		if (((NotaEntradaMercadoria) getPojo()).getNotaFiscalEletronica() != null) {
			((NotaEntradaMercadoria) getPojo()).getNotaFiscalEletronica().setChaveAcesso(chave);
		}
	}

	public boolean isNotaImportada() {
		return getValorNFService().isNotaXmlImportado((DocumentoEntrada) getPojo());
	}

	// Starts from two decimals and appends one zero for each decimal above two; with 4 configured
	// decimals the mask is "###,###,##0.0000", while 0 to 2 keep "###,###,##0.00".
	public String mascaraValorUnitario() {

		String mascara = "###,###,##0.00";
		DecimaisValorUnitario decimais = getParametroDocumentoFiscalEntrada()
				.getDecVlrUnitario(getAcessoService().getFilial());
		if(decimais.getQuantidade()>2){
			for(int i = 2; i < NullUtil.integerNotNull(decimais.getQuantidade());i++){
				mascara = mascara + "0";
			}
			return mascara;
		}
		else{
			return mascara;
		}
	}

	public Boolean exibePrecoFormatado() {
		return true;
	}

	// Truncates toward zero to the branch's decimal count: with 2 decimals 10.239 becomes 10.23
	// and -1.239 becomes -1.23; a larger scale pads with zeros.
	public BigDecimal formataPrecoUnitario(BigDecimal valorUnitario) {
		return valorUnitario.setScale(
				getParametroDocumentoFiscalEntrada().getDecVlrUnitario(getAcessoService().getFilial()).getQuantidade(),
				RoundingMode.DOWN);
	}

	// Offers individual registration only for imported items with no product matched yet.
	public Boolean exibeBotaoCadastroIndividual(ItemNotaImportada item) {
		if (item.getProduto() != null) {
			return false;
		}
		return true;
	}

	@Override
	public Bean getDialogoBean() {
		return getBean();
	}

	// GETTERS AND SETTERS

	public ItemNotaEntradaTemporariaFacade<ItemNotaTemporaria> getTemporarioFacade() {
		// Like the other collaborator getters here, it fails at first use with a
		// ConfigurationException when the setter was never wired.
		if (temporarioFacade == null) {
			throw new ConfigurationException(
					"A fachada de itens temporários não foi configurada corretamente");
		}
		return temporarioFacade;
	}

	public void setTemporarioFacade(ItemNotaEntradaTemporariaFacade<ItemNotaTemporaria> temporarioFacade) {
		this.temporarioFacade = temporarioFacade;
	}

	public DescontoService<DescontoNF> getDescontoService() {
		if (descontoService == null) {
			throw new ConfigurationException("Serviço de tratamento de descontos não configurado.");
		}
		return descontoService;
	}

	public void setDescontoService(DescontoService<DescontoNF> descontoService) {
		this.descontoService = descontoService;
	}

	public ValorNFService<ValorNF> getValorNFService() {
		if (valorNFService == null) {
			throw new ConfigurationException("Serviço de valor de NF não informado.");
		}
		return valorNFService;
	}

	public void setValorNFService(ValorNFService<ValorNF> valorNFService) {
		this.valorNFService = valorNFService;
	}

	public GrupoItemNotaHelper<Bean, DocumentoEntrada> getMestreDetalhe() {
		if (mestreDetalhe == null) {
			throw new ConfigurationException("O helper de mestre-detalhe não foi informado.");
		}
		// Rebinds the current bean on every call, so callers always get the helper tied to the
		// active bean.
		mestreDetalhe.setBean(getBean());
		return mestreDetalhe;
	}

	public void setMestreDetalhe(GrupoItemNotaHelper<Bean, DocumentoEntrada> mestreDetalhe) {
		this.mestreDetalhe = mestreDetalhe;
	}

	public ComparacaoNFHelper getComparacaoHelper() {
		if (comparacaoHelper == null) {
			throw new ConfigurationException("Helper de comparação não informado.");
		}
		// Pushes the current pojo on every call, so comparisons use the document being edited.
		comparacaoHelper.setPojo((DocumentoEntrada) getPojo());
		return comparacaoHelper;
	}

	public void setComparacaoHelper(ComparacaoNFHelper comparacaoHelper) {
		this.comparacaoHelper = comparacaoHelper;
	}

	public NotaImportadaXmlFacade getNotaImportadaXmlFacade() {
		if (notaImportadaXmlFacade == null) {
			throw new ConfigurationException("Fachada de importação de XML de nota não informada.");
		}
		return notaImportadaXmlFacade;
	}

	public void setNotaImportadaXmlFacade(NotaImportadaXmlFacade notaImportadaXmlFacade) {
		this.notaImportadaXmlFacade = notaImportadaXmlFacade;
	}

	public TempDataHelper getTempDataHelper() {
		if (tempDataHelper == null) {
			throw new ConfigurationException("Helper de dados temporários não informado.");
		}
		return tempDataHelper;
	}

	public void setTempDataHelper(TempDataHelper tempDataHelper) {
		this.tempDataHelper = tempDataHelper;
	}

	public PopupImportacaoOrdemCompraHelper getPopupImportacaoOrdemCompraHelper() {
		if (popupImportacaoOrdemCompraHelper == null) {
			throw new ConfigurationException("Helper do popup de importação de Ordem de compra não configurado.");
		}
		// Injects this helper each time so the popup can call back into
		// importaOrdemCompraPeloPopup.
		popupImportacaoOrdemCompraHelper.injetaHelper(this);
		return popupImportacaoOrdemCompraHelper;
	}

	public void setPopupImportacaoOrdemCompraHelper(PopupImportacaoOrdemCompraHelper popupImportacaoOrdemCompraHelper) {
		this.popupImportacaoOrdemCompraHelper = popupImportacaoOrdemCompraHelper;
	}

	public PopupCadastroProdutoIndividualLoteHelper getPopupCadastroProdutoIndividualLoteHelper() {
		if (popupCadastroProdutoIndividualLoteHelper == null) {
			throw new ConfigurationException("Helper do popup de cadastro de produtos não configurado.");
		}
		// Each access re-injects this helper and the three product beans, and puts the product
		// bean in "inclusao" mode, even when the caller only resets the popup.
		popupCadastroProdutoIndividualLoteHelper.injetaHelper(this);
		popupCadastroProdutoIndividualLoteHelper.injetaBean(getBeanProduto());
		popupCadastroProdutoIndividualLoteHelper.injetaBeanUsoConsumo(getBeanSuprimento());
		popupCadastroProdutoIndividualLoteHelper.injetaBeanMateriaPrima(getBeanMateriaPrima());

		getBeanProduto().setModo("inclusao");

		return popupCadastroProdutoIndividualLoteHelper;
	}

	public void setPopupCadastroProdutoIndividualLoteHelper(
			PopupCadastroProdutoIndividualLoteHelper popupCadastroProdutoIndividualLoteHelper) {
		this.popupCadastroProdutoIndividualLoteHelper = popupCadastroProdutoIndividualLoteHelper;
	}

	public NFeTaskManager getNfeTaskManager() {
		if (nFeTaskManager == null) {
			throw new ConfigurationException("Gerenciador de tarefas de NFe não informado.");
		}
		return nFeTaskManager;
	}

	public void setNfeTaskManager(NFeTaskManager nFeTaskManager) {
		this.nFeTaskManager = nFeTaskManager;
	}

	public AbstractPopupGradeHelper<ItemGrupoItemNota> getPopupGradeHelper() {
		if (popupGradeHelper == null) {
			throw new ConfigurationException("Pop-up de grade não foi configurado.");
		}
		return popupGradeHelper;
	}

	public void setPopupGradeHelper(AbstractPopupGradeHelper<ItemGrupoItemNota> popupGradeHelper) {
		this.popupGradeHelper = popupGradeHelper;
	}

	public ItemBO<Item> getItemBO() {
		if (itemBO == null) {
			throw new ConfigurationException("BO de item não foi configurado.");
		}
		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

	public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
		if (relacionamentoGradeBO == null) {
			throw new ConfigurationException("BO de relacionamento de grade não informado.");
		}
		return relacionamentoGradeBO;
	}

	public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
		this.relacionamentoGradeBO = relacionamentoGradeBO;
	}

	public ParametroDocumentoFiscalEntrada getParametroDocumentoFiscalEntrada() {
		if (parametroDocumentoFiscalEntrada == null) {
			throw new ConfigurationException("Parametros de documento de entrada não foi configurado.");
		}
		return parametroDocumentoFiscalEntrada;
	}

	public void setParametroDocumentoFiscalEntrada(
			ParametroDocumentoFiscalEntrada parametroDocumentoFiscalEntrada) {
		this.parametroDocumentoFiscalEntrada = parametroDocumentoFiscalEntrada;
	}

	public ParametroSerialService getParametroSerialService() {
		if (parametroSerialService == null) {
			throw new ConfigurationException("ParametroSerialService não foi configurado.");
		}
		return parametroSerialService;
	}

	public void setParametroSerialService(ParametroSerialService parametroSerialService) {
		this.parametroSerialService = parametroSerialService;
	}

	public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
		if (fachadaConfiguracao == null) {
			throw new ConfigurationException("ConfiguracaoTabelaFacade não foi configurado.");
		}
		return fachadaConfiguracao;
	}

	public void setFachadaConfiguracao(ConfiguracaoTabelaFacade fachadaConfiguracao) {
		this.fachadaConfiguracao = fachadaConfiguracao;
	}

	public String getNumeroOC() {
		return numeroOC;
	}

	public void setNumeroOC(String numeroOC) {
		this.numeroOC = numeroOC;
	}

	public OrdemCompraBO<OrdemCompra> getOrdemCompraBO() {
		if (ordemCompraBO == null) {
			throw new ConfigurationException("Ordem de compra BO não foi informada corretamente.");
		}
		return ordemCompraBO;
	}

	public void setOrdemCompraBO(OrdemCompraBO<OrdemCompra> ordemCompraBO) {
		this.ordemCompraBO = ordemCompraBO;
	}

	public ImportacaoDadosOrdemCompraHelper getImportacaoDadosOrdemCompraHelper() {
		if (importacaoDadosOrdemCompraHelper == null) {
			throw new ConfigurationException("Helper de importação de dados da OC não configurado corretamente.");
		}
		return importacaoDadosOrdemCompraHelper;
	}

	public void setImportacaoDadosOrdemCompraHelper(ImportacaoDadosOrdemCompraHelper importacaoDadosOrdemCompraHelper) {
		this.importacaoDadosOrdemCompraHelper = importacaoDadosOrdemCompraHelper;
	}

	public AcabadoDialogoManutencaoBeanImpl<Produto> getBeanProduto() {
		if(beanProduto == null) {
			throw new ConfigurationException(
					"Bean não configurado.");
		}
		return beanProduto;
	}

	public void setBeanProduto(AcabadoDialogoManutencaoBeanImpl<Produto> beanProduto) {
		this.beanProduto = beanProduto;
	}

	public UsoConsumoDialogoManutencaoBean<Produto> getBeanSuprimento() {
		if(beanSuprimento == null) {
			throw new ConfigurationException(
					"Bean de UsoConsumo não configurado.");
		}
		return beanSuprimento;
	}

	public void setBeanSuprimento(UsoConsumoDialogoManutencaoBean<Produto> beanSuprimento) {
		this.beanSuprimento = beanSuprimento;
	}

	public MateriaPrimaDialogoManutencaoBean<Produto> getBeanMateriaPrima() {
		if(beanMateriaPrima == null) {
			throw new ConfigurationException(
					"Bean de Matéria Prima não configurado.");
		}
		return beanMateriaPrima;
	}

	public void setBeanMateriaPrima(MateriaPrimaDialogoManutencaoBean<Produto> beanMateriaPrima) {
		this.beanMateriaPrima = beanMateriaPrima;
	}
}
