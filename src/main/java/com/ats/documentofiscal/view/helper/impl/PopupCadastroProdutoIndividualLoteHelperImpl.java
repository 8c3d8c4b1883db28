/*
 * Drives a popup on the incoming-invoice screen that registers stock products for the items of an
 * imported invoice, one at a time or as a batch. validaCadastroIndividual and validaCadastroLote
 * check permissions, build the product to edit (or one ProdutoCadastroAux row per invoice item
 * that has no product yet) and open the popup through exibir. gravar then validates and saves
 * through CadastroProdutoService, and links the saved products back to the invoice items held by
 * NotaEntradaMercadoriaHelper. Lookups by EAN, manufacturer reference and supplier relationship
 * record conflicts in flags and maps that the view reads; associaProduto and associaProdutoLote
 * resolve them by linking an existing product instead. The single produto field is shared with the
 * free-field helper, the three dialog beans, the entry-unit helper and the grade helper.
 */
package com.ats.documentofiscal.view.helper.impl;

import com.ats.basico.config.parameter.ParametroAcabado;
import com.ats.basico.model.bo.FornecedorBO;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.bo.itemestoque.ClassificacaoFiscalBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.PerfilGradeBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.enumeration.TipoProdutoCadastro;
import com.ats.basico.model.pojo.itemestoque.Acabado;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.MateriaPrima;
import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.UsoConsumo;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ProdutoValidacaoAuxiliar;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RelacionamentoGradePojoAux;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.basico.service.cadastro.CadastroProdutoService;
import com.ats.basico.view.bean.helper.impl.ProdutoFormHelper;
import com.ats.basico.view.bean.impl.AcabadoDialogoManutencaoBeanImpl;
import com.ats.basico.view.bean.impl.MateriaPrimaDialogoManutencaoBean;
import com.ats.basico.view.bean.impl.UsoConsumoDialogoManutencaoBean;
import com.ats.basico.view.helper.ClonagemProdutoPopupHelper;
import com.ats.basico.view.helper.PopupRelacionamentoGradeHelper;
import com.ats.basico.view.helper.UnidadeEntradaHelper;
import com.ats.basico.view.helper.impl.PopupRelacionamentoGradeHelperImpl;
import com.ats.documentofiscal.config.ParametroDocumentoFiscalEntrada;
import com.ats.documentofiscal.model.pojo.auxiliar.ProdutoCadastroAux;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.ItemNotaImportada;
import com.ats.documentofiscal.view.helper.NotaEntradaMercadoriaHelper;
import com.ats.documentofiscal.view.helper.PopupCadastroProdutoIndividualLoteHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.bo.campolivre.CampoLivreBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.campolivre.CampoLivre;
import com.ats.framework.model.pojo.campolivre.ValorCampoLivre;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.RequestReference;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.PojoBean;
import com.ats.framework.view.helper.CampoLivreHelper;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.faces.event.AjaxBehaviorEvent;
import javax.faces.model.SelectItem;

import org.springframework.beans.factory.InitializingBean;

/**
 * Serves as the popup helper, as the provider the grade-relationship popup reads its pojo from,
 * and as a PojoBean whose pojo is always the produto field.
 */
public class PopupCadastroProdutoIndividualLoteHelperImpl extends AbstractPopupHelper 
	implements PopupCadastroProdutoIndividualLoteHelper, InitializingBean, 
	PopupRelacionamentoGradeHelper.PopupRelacionamentoGradeProvider<Produto>, PojoBean<Produto> {
	
	private static final long serialVersionUID = -6687846877767836930L;
	
	private AcessoService<Permissao> acessoService;
	private MessageService msgService;
	private ParametroAcabado parametroAcabado;
	
	@SuppressWarnings("rawtypes")
	private NotaEntradaMercadoriaHelper notaEntradaMercadoriaHelper;
	private PessoaBO<Pessoa> pessoaBO;
	private FornecedorBO<Fornecedor> fornecedorBO;
	private ItemBO<Item> itemBO;
	private ClassificacaoFiscalBO<ClassificacaoFiscal> classificacaoFiscalBO;
	/**
	 * Invoice item chosen for individual registration; the individual validations read its det
	 * data and associaProduto matches invoice items against it with equals.
	 */
	private ItemNotaImportada itemSelecionado;
	/**
	 * Id of the existing product found by the last failing individual validation; associaProduto
	 * loads the product to link from this id.
	 */
	private Long itemReferenciaRepetida;
	private Produto produto;
	private List<TabelaPrecoItem> precosTabela;
	/**
	 * Batch rows keyed by manufacturer reference, which is cProd with leading zeros stripped when
	 * it is longer than 25 characters; ocultar and gravaProdutoLote look rows up by these keys.
	 */
	private Map<String, ProdutoCadastroAux> listaLoteProdutos;
	/**
	 * Row picked in the batch table; alterar and consultar build the edited product from it.
	 */
	private Produto pojoSelecionado;
	/**
	 * Decides which concrete subclass gravaProduto creates for a new product; it lives on the
	 * helper, so replacing produto does not reset it.
	 */
	private TipoProdutoCadastro tipoProdutoCadastro;
	/**
	 * Batch-save switch: gravar clones the form into the selected rows when true and saves the
	 * form product alone when false or null.
	 */
	private Boolean cadastroLote;
	/**
	 * True when the popup shows the batch table (validaCadastroLote) and false for a single
	 * invoice item (validaCadastroIndividual); most mode predicates branch on it first.
	 */
	private Boolean exibeTabelaProdutos;
	/**
	 * Together with consultaProdutoIndividual, tells whether the form edits or only shows the
	 * product in table mode; alterar, consultar and criarNovo set the pair.
	 */
	private Boolean alteraProdutoIndividual;
	private Boolean consultaProdutoIndividual;
	
	private CadastroProdutoService cadastroProdutoService;
	
	@SuppressWarnings("rawtypes")
	private UnidadeEntradaHelper<DialogoBean, Produto, UnidadeItem> unidadeEntradaHelper;
	private CampoLivreHelper<Item> campoLivreHelper;
	private CampoLivreBO<CampoLivre> campoLivreBO;
	private AcabadoDialogoManutencaoBeanImpl<Produto> bean;
	private UsoConsumoDialogoManutencaoBean<Produto> beanSuprimento;
	private MateriaPrimaDialogoManutencaoBean<Produto> beanMateriaPrima;	
	private ParametroDocumentoFiscalEntrada parametroDocumentoFiscalEntrada;	
	private ConfiguracaoTabelaFacade fachadaConfiguracao;
	@SuppressWarnings("rawtypes")
	private ClonagemProdutoPopupHelper clonarProdutoHelper;
	private Produto dadosPadraoProduto;
	/**
	 * Grade profile whose relationships were built last, so atualizaGradesPeloPerfil only rebuilds
	 * them when the profile changes; limpaValores resets it to force a rebuild.
	 */
	private PerfilGrade perfilAnterior;
	private PerfilGradeBO<PerfilGrade> perfilGradeBO;
	/**
	 * Set to true after relationships are rebuilt from a profile; the getter turns null into
	 * false.
	 */
	private Boolean ativarTodasGrades;
	@SuppressWarnings("rawtypes")
	private PopupRelacionamentoGradeHelperImpl popupRelacionamentoGradeHelper;
	/*
	 * REFERENTE À VALIDAÇÃO.
	 */
	private Boolean validaReferenciaEAN;
	/**
	 * The plain flags describe individual validation and the Lote flags describe batch validation;
	 * each is set true when its lookup finds a conflict and limpaValidacoes sets all six back to
	 * false.
	 */
	private Boolean validaReferenciaEANLote;
	private Boolean validaReferenciaFabricante;
	private Boolean validaReferenciaFabricanteLote;
	private Boolean validaRelFornecedor;
	private Boolean validaRelFornecedorLote;
	/**
	 * Conflict message built by validaRefEAN for the view; the next two strings come from
	 * validaRefFabricante and validaRelacionamentoProdutoFornecedor.
	 */
	private String stringValidacaoEAN;
    private String stringReferenciaFabricante;
    private String stringFornecedorCodigo;
    /**
     * Selected batch rows still to be created, keyed by manufacturer reference trimmed and
     * stripped of leading zeros; associaProdutoLote removes entries that get linked to an existing
     * product instead.
     */
    private Map<String, Produto> produtosParaCadastro;
    /**
     * Existing products to link instead of create, keyed by the invoice cProd (stripped when over
     * 25 characters) so the keys match the listaLoteProdutos keys in gravaProdutoLote.
     */
    private Map<String, Produto> produtosParaAssociacao;
    /**
     * Conflict maps from reference to the message shown; the EAN map is keyed by EAN and the other
     * two by manufacturer reference, and gravaProdutoLote refuses to save while any of them has an
     * entry.
     */
    private Map<String, String> itensConflitantesEAN;
    private Map<String, String> itensConflitantesRelFornecedor;
    private Map<String, String> itensConflitantesRefFabricante;
    /**
     * Key the view sets before calling associaProdutoLote or removeItemMapaConflitante to say
     * which conflict is being answered.
     */
    private String referenciaItemConflitante;
    
	/**
	 * Presents this helper as a DialogoBean to UnidadeEntradaHelper, which getUnidadeEntradaHelper
	 * hands this adapter to, so the unit editor reads and writes the same produto. Authorization,
	 * confirm and cancel are always enabled and confirmar and cancelar return null, so the popup's
	 * own buttons control saving, while resources come from the finished-product bean.
	 */
	private class AdaptadorHelperBean implements DialogoBean, PojoBean<Produto> {
		
		@Override
		public Produto getPojo() {
			return pai.getPojo();
		}
		
		@Override
		public void setPojo(Produto pojo) {
			pai.setPojo(pojo);
		}
		
		@Override
		public Boolean getAutorizado() {
			return true;
		}
		
		@Override
		public Boolean getConfirmarEnabled() {
			return true;
		}
		
		@Override
		public Boolean getCancelarEnabled() {
			return true;
		}
		
		@Override
		public String confirmar() {
			return null;
		}
		
		@Override
		public String cancelar() {
			return null;
		}
		
		@Override
		public Map<String, Object> getResource() {
			return pai.getBean().getResource();
		}
	}
	
	/**
	 * Outer instance kept in a field so the inner adapter can delegate to it.
	 */
	private final PopupCadastroProdutoIndividualLoteHelperImpl pai = this;
	private AdaptadorHelperBean adaptadorHelperBean = new AdaptadorHelperBean();
	/**
	 * Popup size: validaCadastroLote sets 550 for the table, and exibir falls back to 400 for
	 * individual mode or when nothing was set.
	 */
	private Integer tamanhoPopup;
	private boolean selecionaTodos;
	/**
	 * Per-reference check state, recreated empty by validaCadastroLote and updated by
	 * atualizaChecked.
	 */
	private Map<String, Boolean> checked;
	/*
	 * Referência para a verificação da necessidade de uma nova busca/construção dos relacionamentos de grade.
	 * Deve ser setado para null sempre que o pojo for carregado.
	 */
	private RequestReference<Boolean> processouRelacionamentosGrade;
	/*
	 * Lista temporária de relacionamentos de grade. Não utilizar diretamente, mas usar o getter 'getRelacionamentosGrade'
	 */
	private List<RelacionamentoGradePojoAux> relacionamentosGrade;
	/**
	 * Load indicator; every conflict path and the initialisation hooks set it to false, and the
	 * getter treats null as false.
	 */
	private Boolean exibeComponenteLoad;
	
	/**
	 * Prepares and opens the popup. Default data go into the current product first; in table mode
	 * criarNovo then replaces the product with an empty one, while the product type chosen by the
	 * defaults survives because it is stored on the helper. In individual mode the product is
	 * filled from the selected invoice item instead. Grade relationships are built last so they
	 * follow the profile set by either path.
	 */
	@Override
    public String exibir() {
		setExibeComponenteLoad(false);
		limpaValidacoes();
		getCampoLivreHelper().setValores(null);
		if (NullUtil.booleanNotNull(getParametroDocumentoFiscalEntrada().getCarregaDadosPadrao(getAcessoService().getFilial()))) {
			carregaDadosPadraoProdutos(getProduto());
		}
		if (NullUtil.booleanNotNull(getExibeTabelaProdutos())) {
			criarNovo();
		} else {
			carregaDadosItemNota(getProduto(), getItemSelecionado());
		}
		// Any unset size, or any individual-mode popup, is given 400.
		if (NullUtil.integerNotNull(getTamanhoPopup()).equals(0) || 
				!NullUtil.booleanNotNull(getExibeTabelaProdutos())) {
			setTamanhoPopup(400);
		}
		atualizaGradesPeloPerfil();
		return super.exibir();
    }
	
	/**
	 * Before closing, each invoice item still without a product gets the batch row stored under
	 * its manufacturer reference, but only if that row has an id, meaning it was saved. The unit string is copied
	 * from the product's main unit. After that the popup state is cleared.
	 */
	@Override
    public String ocultar() {
		if (getListaLoteProdutos() != null && !getListaLoteProdutos().isEmpty()) {
			for (ItemNotaImportada itemImportado : getNotaEntradaMercadoriaHelper().getNotaImportada().getItens()) {
				if (itemImportado.getProduto() == null) {
					Item item = getListaLoteProdutos().get(referenciaFabricanteItem(itemImportado));
					if (item != null && item.getId() != null) {
						itemImportado.setProduto(item);
						itemImportado.setUnidade(item.getUnidade().getUnidade());
					}
				}
			}
		}
		limpaValores();
		return super.ocultar();
	}
	
	/**
	 * Hides the popup through the parent only, skipping ocultar's linking of invoice items and
	 * clearing of values.
	 */
	@Override
	public void reiniciaPopup() {
		super.ocultar();		
	}
	
	/**
	 * Resets the form for a new product. The entry-unit helper and grade cache are cleared, prices
	 * become an empty list, perfilAnterior becomes null so grades are rebuilt, and produto becomes
	 * a new Produto with an empty entry-unit list that validaCampos later requires to be filled.
	 */
	public void limpaValores() {
		if (getListaLoteProdutos() != null && getListaLoteProdutos().isEmpty()) {
			getListaLoteProdutos().clear();
		}
		if (getItensConflitantesEAN() != null && !getItensConflitantesEAN().isEmpty()) {
			getItensConflitantesEAN().clear();
		}
		if (getItensConflitantesRefFabricante() != null && !getItensConflitantesRefFabricante().isEmpty()) {
			getItensConflitantesRefFabricante().clear();
		}
		if (getItensConflitantesRelFornecedor() != null && !getItensConflitantesRelFornecedor().isEmpty()) {
			getItensConflitantesRelFornecedor().clear();
		}
		if (getProdutosParaAssociacao() != null && getProdutosParaAssociacao().isEmpty()) {
			getProdutosParaAssociacao().clear();
		}
		if (getProdutosParaCadastro() != null && getProdutosParaCadastro().isEmpty()) {
			getProdutosParaCadastro().clear();
		}
		getUnidadeEntradaHelper().setItens(null);
		getUnidadeEntradaHelper().resetaMestreDetalhe();
		limpaGrade();
		setPrecosTabela(new ArrayList<TabelaPrecoItem>());
		setPerfilAnterior(null);
		setProduto(new Produto());
		getProduto().setUnidadesEntrada(new ArrayList<UnidadeItem>());
	}
	
	/**
	 * Nulling both fields makes getRelacionamentosGrade fetch from the service on its next call
	 * and take the new list as is instead of merging it with the old one.
	 */
	private void limpaGrade() {
		processouRelacionamentosGrade = null;
		relacionamentosGrade = null;
	}
	
	@Override
	public boolean isPopUpVisivel() {
		return super.isPopUpVisivel();
	}
	
	/**
	 * Starts a blank product in edit mode (altera true, consulta false), which
	 * modoAlteracaoConsulta and the other predicates read; errors are shown through the message
	 * service instead of propagating.
	 */
	public void criarNovo() {
		try {
			limpaValores();
			setAlteraProdutoIndividual(true);
			setConsultaProdutoIndividual(false);
		}
		catch (Exception e) {
			getMsgService().exception(e);
		}
	}	
	
	/**
	 * Saves the form. In individual mode the form product is saved and linked; in batch mode the
	 * form acts as a template cloned into every selected row. Any exception, including the
	 * validation ones, is caught and shown as a message, so nothing propagates to the caller.
	 */
	public void gravar() {
		try {
			// Child holders receive the current product before validation so they work on the
			// product being saved.
			preenchePojosFilhos();
			validaCampos();
			/*
			 * INCLUSÃO DA GRADE CASO ESTEJA SETADA.
			 */
			if (NullUtil.booleanNotNull(getProduto().getUsaGrade())) {
				// Grade relationships must be on the form helper and complements need their
				// temporary ids completed before the save reads them.
				List<RelacionamentoGradePojoAux> relacionamentos = getRelacionamentosGrade();
				getProdutoFormHelper().setaRelacionamentosGrade(relacionamentos);					
				PersistentUtil.completaIdsTemporarios(getProduto().getComplementos());
			}
			// Individual save: the price table goes onto the product, and every invoice item whose
			// manufacturer reference equals the saved one is linked to it with its main unit.
			if (!NullUtil.booleanNotNull(getCadastroLote())) {
				getProduto().setPrecos(getPrecosTabela());
				Produto produtoCadastrado = gravaProduto(getProduto());
				for (ItemNotaImportada itemImportado : getNotaEntradaMercadoriaHelper().getNotaImportada().getItens()) {
					if (referenciaFabricanteItem(itemImportado).equals(produtoCadastrado.getReferenciaFabricante())) {
						itemImportado.setProduto(produtoCadastrado);
						itemImportado.setUnidade(produtoCadastrado.getUnidade().getUnidade());
					}	
				}
				// In table mode the saved product is added to the batch rows as a
				// ProdutoCadastroAux with its type, so the table shows it and ocultar can link it,
				// and the form is reset for the next product; otherwise the popup closes.
				if (NullUtil.booleanNotNull(getExibeTabelaProdutos())) {
					setProduto(new Produto());
					if (NullUtil.booleanNotNull(getParametroDocumentoFiscalEntrada().getCarregaDadosPadrao(getAcessoService().getFilial()))) {
						carregaDadosPadraoProdutos(getProduto());
					}
					ProdutoCadastroAux produtoAux = new ProdutoCadastroAux();
					ClassUtil.copiaPropriedades(produtoCadastrado, produtoAux);
					produtoAux.setTipo(tipoProdutoCadastro(produtoCadastrado));
					getListaLoteProdutos().put(produtoCadastrado.getReferenciaFabricante(), produtoAux);
					limpaValores();
				} else {
					ocultar();
				}				
				getMsgService().info("Produto cadastrado com sucesso.");
			} else {
				// Batch save: each selected row receives the form data through the service, first
				// argument being the target as in clonaProduto below, and is keyed by its
				// reference trimmed with leading zeros removed, e.g. " 000456" becomes "456".
				Map<String, Produto> produtosParaCadastro = new HashMap<String, Produto>();	
				if (getListaLoteProdutos() != null && !getListaLoteProdutos().isEmpty()) {
					for (ProdutoCadastroAux produto : getListaLoteProdutos().values()) {
						if (NullUtil.booleanNotNull(produto.getSelecionado())) {
							getCadastroProdutoService().clonaProduto(produto, getProduto());
							produtosParaCadastro.put(produto.getReferenciaFabricante().trim().replaceAll("^0+", ""), produto);
						}
					}
				}
				// Batch mode with no selected row is rejected; the exception is caught below and
				// shown to the user.
				if (produtosParaCadastro.isEmpty()) {
					throw new ValidationException("Uma vez que está selecionada a opção de cadastro em lote é necessário selecionar pelo menos um item para o cadastro.");
				}
				setProdutosParaCadastro(produtosParaCadastro);
				setProdutosParaAssociacao(new HashMap<String, Produto>());
				// Saving happens only when no conflicts were found; otherwise the conflict maps
				// stay filled for the user to resolve, after which gravaProdutoLote can run again.
				if (validaDadosCadastroLote(getProdutosParaCadastro().values())) {
					gravaProdutoLote();
				}
			}			
		}
		catch (Exception e) {
			getMsgService().exception(e);
		}
	}
	
	/**
	 * Saves every product left in produtosParaCadastro once all three conflict maps are empty;
	 * with any conflict left it does nothing. Saved products replace their batch rows, products
	 * chosen for association then replace theirs, batch mode is switched off and the validation
	 * flags are cleared.
	 */
	public void gravaProdutoLote() {
		if (getItensConflitantesEAN().isEmpty() && getItensConflitantesRelFornecedor().isEmpty() 
				&& getItensConflitantesRefFabricante().isEmpty()) {
			for (Produto produtoCadastro : getProdutosParaCadastro().values()) {
				produtoCadastro.setPrecos(getPrecosTabela());
				produtoCadastro = gravaProduto(produtoCadastro);
				// Only an invoice item whose manufacturer reference equals the saved one updates
				// the batch row, and the row is replaced with a copy carrying the saved product's
				// type.
				for (ItemNotaImportada itemImportado : getNotaEntradaMercadoriaHelper().getNotaImportada().getItens()) {
					if (referenciaFabricanteItem(itemImportado).equals(produtoCadastro.getReferenciaFabricante())) {
						ProdutoCadastroAux produto = new ProdutoCadastroAux();
						ClassUtil.copiaPropriedades(produtoCadastro, produto);
						produto.setTipo(tipoProdutoCadastro(produtoCadastro));
						getListaLoteProdutos().put(produtoCadastro.getReferenciaFabricante(), produto);
					}	
				}
			}
			if (getListaLoteProdutos() != null && !getListaLoteProdutos().isEmpty()) {
				for (Produto produtoAssociacao : getListaLoteProdutos().values()) {
					// Rows and association entries share the same key form, so each association
					// replaces the row of the invoice item it was chosen for.
					if (getProdutosParaAssociacao().containsKey(produtoAssociacao.getReferenciaFabricante())) {
						ProdutoCadastroAux produto = new ProdutoCadastroAux();
						ClassUtil.copiaPropriedades(getProdutosParaAssociacao().
								get(produtoAssociacao.getReferenciaFabricante()), produto);						
						getListaLoteProdutos().put(produtoAssociacao.getReferenciaFabricante(), produto);
					}
				}
			}			
			setCadastroLote(false);
			limpaValidacoes(); 
			getMsgService().info("Produtos cadastrados com sucesso.");
		}
	}
		
	/**
	 * Maps a product's class to its type; MateriaPrima is tested first, and anything that is
	 * neither MateriaPrima nor UsoConsumo counts as PRODUTO_ACABADO.
	 */
	private TipoProdutoCadastro tipoProdutoCadastro(Produto prod) {
		return prod instanceof MateriaPrima ? TipoProdutoCadastro.MATERIA_PRIMA : 
			prod instanceof UsoConsumo ? TipoProdutoCadastro.SUPRIMENTO : TipoProdutoCadastro.PRODUTO_ACABADO;		
	}
	
	/**
	 * Persists one product according to the helper's current type, not the product's class. A
	 * product without id is rebuilt as an Acabado, UsoConsumo or MateriaPrima: reference,
	 * manufacturer reference and description are copied, reduced and extended descriptions
	 * blanked, the rest cloned and the product activated. A product with id is saved as it is.
	 * validaCampos, run earlier in gravar, ensures the type is set.
	 */
	private Produto gravaProduto(Produto produto) {		
		Produto produtoCadastrado = new Produto();
		if (getTipoProdutoCadastro().equals(TipoProdutoCadastro.PRODUTO_ACABADO)) {
			if (produto.getId() == null) {
				Acabado acabado = new Acabado();
				acabado.setReferencia(produto.getReferencia());
				acabado.setReferenciaFabricante(produto.getReferenciaFabricante());
				acabado.setDescricao(produto.getDescricao());
				acabado.setDescricaoReduzida("");
				acabado.setDescricaoExtendida("");
				clonaProduto(acabado, produto);
				produtoCadastrado = getCadastroProdutoService().grava(acabado);
			} else {
				produtoCadastrado = getCadastroProdutoService().grava(produto);
			}			
		} else if (getTipoProdutoCadastro().equals(TipoProdutoCadastro.SUPRIMENTO)) {
			if (produto.getId() == null) {
				UsoConsumo suprimento = new UsoConsumo();
				suprimento.setReferencia(produto.getReferencia());
				suprimento.setReferenciaFabricante(produto.getReferenciaFabricante());
				suprimento.setDescricao(produto.getDescricao());
				suprimento.setDescricaoReduzida("");
				suprimento.setDescricaoExtendida("");
				clonaProduto(suprimento, produto);
				produtoCadastrado = getCadastroProdutoService().grava(suprimento);
			} else {
				produtoCadastrado = getCadastroProdutoService().grava(produto);
			}			
		} else if (getTipoProdutoCadastro().equals(TipoProdutoCadastro.MATERIA_PRIMA)) {
			if (produto.getId() == null) {
				MateriaPrima materia = new MateriaPrima();
				materia.setReferencia(produto.getReferencia());
				materia.setReferenciaFabricante(produto.getReferenciaFabricante());
				materia.setDescricao(produto.getDescricao());
				materia.setDescricaoReduzida("");
				materia.setDescricaoExtendida("");
				clonaProduto(materia, produto);
				produtoCadastrado = getCadastroProdutoService().grava(materia);
			} else {
				produtoCadastrado = getCadastroProdutoService().grava(produto);
			}			
		}
		return produtoCadastrado;
	}

	/**
	 * Clones through the service and then forces the new product active, so the flag copied from
	 * the original cannot leave it inactive.
	 */
	private void clonaProduto(Produto produtoNovo, Produto produtoOriginal) {
		getCadastroProdutoService().clonaProduto(produtoNovo, produtoOriginal);
		produtoNovo.setAtivo(true);
	}

	/**
	 * Requires a product type and at least one entry unit, then ties every entry unit back to the
	 * product and marks it ENTRADA before the IPI data check.
	 */
	public void validaCampos() {
		if (getTipoProdutoCadastro() == null) {
			throw new ValidationException("O campo 'Tipo de produto' é obrigatório.");
		}
		if (NullUtil.listNotNull(getProduto().getUnidadesEntrada()).isEmpty()) {
			throw new ValidationException("É necessário informar pelo menos uma unidade de entrada.");
		}
		for (UnidadeItem ui : getProduto().getUnidadesEntrada()) {
			ui.setItem(getProduto());
			ui.setEntradaSaida(EntradaSaida.ENTRADA);
		}
		// Drops the IPI classification when the current tax profile does not enable IPI data.
		validaDadosIPI();
	}
	
	/**
	 * Checks every product of the batch and reports true only when no conflict was recorded. The
	 * maps are recreated on each call, so conflicts from an earlier attempt disappear.
	 */
	private Boolean validaDadosCadastroLote(Collection<Produto> loteProdutos) {
		setItensConflitantesEAN(new HashMap<String, String>());
		setItensConflitantesRelFornecedor(new HashMap<String, String>());
		setItensConflitantesRefFabricante(new HashMap<String, String>());
	
		// Checks are chained: a product is tested against supplier relationships only if its EAN
		// is free, and against manufacturer references only if both earlier checks passed, so each
		// product lands in at most one conflict map.
		for (Produto produto : loteProdutos) {
		// -------------------- VALIDAÇÃO REFERÊNCIA(EAN) --------------------
			if (validaRefEANLote(produto)) {
				// -------------------- VALIDAÇÃO RELACIONAMENTO FORNECEDOR --------------------
				if (validaRelacionamentoProdutoFornecedorLote(produto)) {
					// -------------------- VALIDAÇÃO REFERÊNCIA FABRICANTE --------------------
					validaRefFabricanteLote(produto);
				} 			
			}
		}		
		if (getItensConflitantesEAN().isEmpty() && getItensConflitantesRelFornecedor().isEmpty() 
				&& getItensConflitantesRefFabricante().isEmpty()) {
			return true;
		}		
		return false;
	}
	
	private Boolean validaRefEANLote(Produto produto) {
		// A blank EAN skips the check; a reference already used by any item records a conflict
		// keyed by that EAN.
		if (!NullUtil.stringNotNull(produto.getReferencia()).equals("")) {
			Item item = getItemBO().buscaReferencia(produto.getReferencia());
			if (item != null) {
				String mensagem = new StringBuilder("A referência (EAN) ").append(produto.getReferencia()).
						append(" do item ").append(produto.getDescricao()).
						append(" já está cadastrada no sistema para o produto ").append(item.getCodigo()).
						append(" - ").append(item.getDescricao()).
						append(" e não é permitido o cadastro de produtos com ").
						append("referência repetida. Deseja associar ao produto já cadastrado? ").toString();
				setValidaReferenciaEANLote(true);
				getItensConflitantesEAN().put(produto.getReferencia(), mensagem);
				setExibeComponenteLoad(false);
				return false;
			}
		}
		return true;
	}
	
	private Boolean validaRelacionamentoProdutoFornecedorLote(Produto produto) {
		// The supplier is resolved from the invoice issuer when missing, because the lookup below
		// is per supplier.
		if ((getNotaEntradaMercadoriaHelper().getNotaImportada().getFornecedorImportado() == null) || 
				(getNotaEntradaMercadoriaHelper().getNotaImportada().
				getFornecedorImportado().getFornecedor() == null)) {
			inicializaFornecedor();
		}
		// A match means the manufacturer reference is already in a supplier relationship for this
		// supplier; the conflict is keyed by the manufacturer reference.
		ProdutoValidacaoAuxiliar produtoCadastrado = getItemBO().buscaProdutoPeloCodigoItemFornecedorValidacao(
				produto.getReferenciaFabricante(), getNotaEntradaMercadoriaHelper().
				getNotaImportada().getFornecedorImportado().getFornecedor());
		if (produtoCadastrado != null) {
			String mensagem = new StringBuilder("A referência do fabricante ").
					append(produto.getReferenciaFabricante()).append(" do item ").
					append(produto.getDescricao()).
					append(" já está vinculada no sistema em um relacionamento de fornecedor do produto ").
					append(produtoCadastrado.getCodigoProduto()).append(" - ").
					append(produtoCadastrado.getDescricaoProduto()).
					append(". Clique na opção desejada.").toString();
			setValidaRelFornecedorLote(true);
			getItensConflitantesRelFornecedor().put(produto.getReferenciaFabricante(), mensagem);
			setExibeComponenteLoad(false);
			return false;
		}
		return true;
	}
	
	private Boolean validaRefFabricanteLote(Produto produto) {
		// Looks for an item already holding this manufacturer reference for the invoice supplier;
		// a match is keyed by the manufacturer reference.
		Item item = getItemBO().buscaReferenciaFabricanteFornecedor(
				produto.getReferenciaFabricante(), getNotaEntradaMercadoriaHelper().
				getNotaImportada().getFornecedorImportado().getFornecedor());
		if (item != null) {
			String mensagem = new StringBuilder("A referência do fabricante ").
					append(produto.getReferenciaFabricante()).append(" do item ").
					append(produto.getDescricao()).
					append(" já está cadastrada no sistema para o produto ").
					append(item.getCodigo()).append(" - ").append(item.getDescricao()).
					append(". Clique na opção desejada.").toString();
			setValidaReferenciaFabricanteLote(true);
			getItensConflitantesRefFabricante().put(produto.getReferenciaFabricante(), mensagem);
			setExibeComponenteLoad(false);
			return false;
		}
		return true;
	}
	
	/*
	 * ---------------------------- OPERAÇÕES DE CARREGAMENTO -------------------------------
	 */	
	public void carregaDadosPadraoProdutos(Produto produto) {
		// Fills the product from the per-branch parameters and also sets the helper's product
		// type. The classification is taken from the parameters only when the current one is
		// empty, so one already placed (for example from the invoice NCM) is kept, and it is then
		// reloaded by id through setClassificacaoFiscalId. The unit goes through setUnidade, which
		// sets its conversion factor to 1.0.
		Filial filial = getAcessoService().getFilial();
		setTipoProdutoCadastro(getParametroDocumentoFiscalEntrada().getTipoProduto(filial));
		produto.setControlaEstoque(getParametroDocumentoFiscalEntrada().getControlaEstoque(filial));
		produto.setUsaSerial(getParametroDocumentoFiscalEntrada().getUsaSerie(filial));
		produto.setUsaGrade(getParametroDocumentoFiscalEntrada().getUsaGrade(filial));
		produto.setPerfilGrade(getParametroDocumentoFiscalEntrada().getPerfilGrade(filial));
		produto.setGrupo(getParametroDocumentoFiscalEntrada().getGrupo(filial));
		produto.setSubGrupo(getParametroDocumentoFiscalEntrada().getSubGrupo(filial));
		produto.setFamilia(getParametroDocumentoFiscalEntrada().getFamilia(filial));
		produto.setColecao(getParametroDocumentoFiscalEntrada().getColecao(filial));
		produto.setMarca(getParametroDocumentoFiscalEntrada().getMarca(filial));
		produto.setFabricante(getParametroDocumentoFiscalEntrada().getFabricante(filial));
		produto.setImposto(getParametroDocumentoFiscalEntrada().getImposto(filial));
		produto.setEnquadramentoIPI(getParametroDocumentoFiscalEntrada().getEnqIPI(filial));
		produto.setCest(getParametroDocumentoFiscalEntrada().getCest(filial));
		if (NullUtil.stringNotNull(produto.getClassificacaoFiscal()).isEmpty()) {
			produto.setClassificacaoFiscal(getParametroDocumentoFiscalEntrada().getClasFiscal(filial));
			if (produto.getClassificacaoFiscal() != null) {
				setClassificacaoFiscalId(produto.getClassificacaoFiscal().getId());
			}
		}
		Unidade unidade = getParametroDocumentoFiscalEntrada().getUnidade(filial);
		if (unidade != null) {
			setUnidade(unidade.getUnidade());
		}
	}
	
	public void carregaDadosItemNota(Produto produto, ItemNotaImportada itemImportado) {
		// Copies the invoice item's description, EAN (empty for "SEM GTIN") and cProd into the
		// product, e.g. a 30-character cProd with 25 leading zeros followed by 12345 becomes
		// "12345", while a 10-character "0000012345" is kept. The invoice supplier becomes the
		// main supplier and prices come from buscaPrecosPadrao.
		produto.setDescricao(itemImportado.getDet().getProd().getXProd());
		produto.setDescricaoReduzida("");
		produto.setReferencia(referenciaXML(itemImportado));
		// códigos com mais de 25 caracteres têm os zeros à esquerda removidos
		if (itemImportado.getDet().getProd().getCProd().length() > 25) {
			produto.setReferenciaFabricante(itemImportado.getDet().getProd().getCProd().
					trim().replaceAll("^0+", ""));
		} else {
			produto.setReferenciaFabricante(itemImportado.getDet().getProd().getCProd());
		}
		produto.setFornecedorPrincipal(getNotaEntradaMercadoriaHelper().getNotaImportada().
				getFornecedorImportado().getFornecedor());
		produto.setPrecos(buscaPrecosPadrao());
	}
	
	/*
	 * ------------------------------- MÉTODOS DE INICIALIZAÇÃO --------------------------------
	 */
	
	public void validaCadastroLote() {
		// Opens batch mode: permission check, an empty product, a new check map, size 550 and
		// table mode, then one row per invoice item still without product. When the default-data
		// parameter is on, batch mode starts enabled with every row selected.
		try {
			validaPermissao();
			inicializaPojo(new ItemNotaImportada());
			setChecked(new HashMap<String, Boolean>());
			setTamanhoPopup(550);
			setExibeTabelaProdutos(true);
			montaListaLoteProduto();
			if (NullUtil.booleanNotNull(getParametroDocumentoFiscalEntrada().
					getCarregaDadosPadrao(getAcessoService().getFilial()))) {
				setCadastroLote(true);
				setSelecionaTodos(true);
				informaTodos();
			}
			exibir();
		}
		catch (Exception e) {
			getMsgService().exception(e);
		}
	}
	
	public void validaCadastroIndividual(ItemNotaImportada item) {
		// Opens the popup for one invoice item.
		try {
			// The supplier is resolved first because the manufacturer-reference and
			// supplier-relationship checks depend on it.
			inicializaFornecedor();
			inicializaPojo(item);
			setItemSelecionado(item);
			setExibeTabelaProdutos(false);
			setCadastroLote(false);
			validaPermissao();
			// Checks short-circuit at the first conflict, whose message and flag are left for the
			// view to offer association; the popup opens only when all three pass.
			if (validaRefEAN() && validaRefFabricante() && validaRelacionamentoProdutoFornecedor()) {
				setExibeTabelaProdutos(false);
				exibir();
			}
		}
		catch (Exception e) {
			getMsgService().exception(e);
		}
	}
	
	private void validaPermissao() {
		// A view with no permission entry counts as allowed, so an exception is thrown only when
		// all three product screens are explicitly denied inclusion. E.g. entries denying
		// cadastroAcabado and cadastroMateriaPrima but none for cadastroUsoConsumo still pass.
		boolean incluiProduto = true;
		boolean incluiMatPrima = true;
		boolean incluiSuprimento = true;
		for (Permissao permissao : getAcessoService().getUsuario().getPermissoes()) {
			if (permissao.getView().getNomeView().equals("cadastroAcabado")) {
				if (!permissao.getPodeIncluir()) {
					incluiProduto = false;
				}
			} else if (permissao.getView().getNomeView().equals("cadastroMateriaPrima")) {
				if (!permissao.getPodeIncluir()) {
					incluiMatPrima = false;
				}
			} else if (permissao.getView().getNomeView().equals("cadastroUsoConsumo")) {
				if (!permissao.getPodeIncluir()) {
					incluiSuprimento = false;
				}
			}
		}
		if (!incluiProduto && !incluiMatPrima && !incluiSuprimento) {
			setExibeComponenteLoad(false);
			throw new ValidationException("Não será possível realizar o cadastro do Produto / Matéria prima / " +
					"Suprimento porque o usuário logado não possui permissão.");
		}
	}

	private void inicializaFornecedor() {
		// Looks the supplier up by the invoice issuer's CNPJ only when none is set; if none is
		// found the supplier stays null.
		if (getNotaEntradaMercadoriaHelper().getNotaImportada().getFornecedorImportado().getFornecedor() == null) {
			Fornecedor fornecedor = getFornecedorBO().retornaPessoaPeloCpfCnpj(
					getNotaEntradaMercadoriaHelper().getNotaImportada().getInfNFe().getEmit().getCNPJ());
			if (fornecedor != null) {
				getNotaEntradaMercadoriaHelper().getNotaImportada().getFornecedorImportado().setFornecedor(fornecedor);
			}
		}
	}
	
	private void inicializaPojo(ItemNotaImportada itemNota) {
		// Builds a new product with defaults for the given invoice item and shares it with the
		// child holders.
		Produto produto = new Produto();
		preencheDefault(produto, itemNota);
		setProduto(produto);
		preenchePojosFilhos();
	}

	private void preenchePojosFilhos() {
		// Every holder receives the same product instance, so edits made through any of them land
		// on produto.
		getCampoLivreHelper().setPojo(getProduto());
		getBean().setPojo(getProduto());
		getBeanSuprimento().setPojo(getProduto());
		getBeanMateriaPrima().setPojo(getProduto());
	}

	public void limpaCampos() {
		// Clears free-field values and the price table; the next buscaPrecosPadrao call then
		// reloads the default prices.
		getCampoLivreHelper().setValores(null);
		setPrecosTabela(null);
	}	

	/**
	 * Sets the product active and unblocked with no exit units and one empty value per active free
	 * field. A non-null invoice item also supplies the classification from its NCM when default
	 * data are off, or when they are on but the parameter classification is not prioritised;
	 * otherwise carregaDadosPadraoProdutos supplies it.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void preencheDefault(Produto produto, ItemNotaImportada itemNota) {
		produto.setAtivo(true);
		produto.setBloqueado(false);
		produto.setUnidadesSaida(new ArrayList<UnidadeItem>());
		Set<ValorCampoLivre> camposLivres = new HashSet<ValorCampoLivre>();
		for (CampoLivre campo : getCampoLivreBO().buscaCamposLivresAtivos()) {
			ValorCampoLivre valor = new ValorCampoLivre();
			valor.setCampoLivre(campo);
			camposLivres.add(valor);
		}
		produto.setCamposLivres(camposLivres);
		if (itemNota != null) {
			if(!NullUtil.booleanNotNull(getParametroDocumentoFiscalEntrada().
					getCarregaDadosPadrao(getAcessoService().getFilial()))) {
				preencheClasFiscalNota(produto, itemNota);
			} else {
				if (!NullUtil.booleanNotNull(getParametroDocumentoFiscalEntrada().
						getPriorizaClassificacaoParametro(getAcessoService().getFilial()))) {
					preencheClasFiscalNota(produto, itemNota);
				}
			}	
		}		
	}
	
	private void preencheClasFiscalNota(Produto produto, ItemNotaImportada itemNota) {
		// Requires det data and a non-empty NCM; an NCM with no matching classification leaves the
		// product unchanged.
		if (itemNota.getDet() != null && !NullUtil.stringNotNull(itemNota.getDet().getProd().getNCM()).isEmpty()) {
			ClassificacaoFiscal clasFis = getClassificacaoFiscalBO().
					buscaPorCodigoClassificacao(itemNota.getDet().getProd().getNCM());
			if (clasFis != null) {
				// A proxied classification is replaced through PersistentUtil.deproxy before it is
				// placed on the product.
				if (PersistentUtil.isProxy(clasFis)) {
					clasFis = PersistentUtil.deproxy(clasFis, ClassificacaoFiscal.class);
				}
				produto.setClassificacaoFiscal(clasFis);
			}
		}	
	}	
	
	/*
	 * ---------------------------- OPERAÇÕES DE VALIDAÇÃO -------------------------------
	 */
	private Boolean validaRefEAN() {
		// Individual EAN check: an empty EAN (including "SEM GTIN") passes; an existing product
		// with that reference sets the message, the id used by associaProduto and the flag, and
		// returns false.
		String referencia = referenciaXML(getItemSelecionado());
		if (!NullUtil.stringNotNull(referencia).isEmpty()) {
			ProdutoValidacaoAuxiliar item =  getItemBO().buscaReferenciaExistente(referencia);
			if (item != null) {
				setStringValidacaoEAN(new StringBuilder("A referência ").append(referencia).
						append(" do produto ").append(getItemSelecionado().getDet().getProd().getXProd()).
						append(" já está vinculada ao produto ").append(item.getCodigoProduto()).
						append(" - ").append(item.getDescricaoProduto()).
						append(" e não é permitido o cadastro de produtos com ").
						append("referência repetida. Deseja associar ao produto já cadastrado? ").toString());
				setItemReferenciaRepetida(item.getIdProduto());
				setValidaReferenciaEAN(true);
				setExibeComponenteLoad(false);
				return false;
			}
		}
		return true;
	}
	
	private Boolean validaRefFabricante() {
		String referencia;
		// Uses the same over-25-characters zero stripping as carregaDadosItemNota, so the lookup
		// uses the reference the new product would get.
		if (getItemSelecionado().getDet().getProd().getCProd().length() > 25) {
			referencia = getItemSelecionado().getDet().getProd().getCProd().trim().replaceAll("^0+", "");
		} else {
			referencia = getItemSelecionado().getDet().getProd().getCProd();
		}
		// Without a resolved supplier the check is skipped and passes.
		if (referencia != null && !referencia.isEmpty() && 
				getNotaEntradaMercadoriaHelper().getNotaImportada().getFornecedorImportado().getFornecedor() != null) {
			ProdutoValidacaoAuxiliar item = getItemBO().buscaPelaRefFabFornecedor(referencia, 
					getNotaEntradaMercadoriaHelper().getNotaImportada().
					getFornecedorImportado().getFornecedor());
			if (item != null) {
				setStringReferenciaFabricante(new StringBuilder("A referência do fabricante ").
						append(referencia).append(" do item ").
						append(getItemSelecionado().getDet().getProd().getXProd()).
						append(" já está cadastrada no sistema para o produto ").
						append(item.getCodigoProduto()).append(" - ").append(item.getDescricaoProduto()).
						append(". Clique na opção desejada.").toString());
				setItemReferenciaRepetida(item.getIdProduto());
				setValidaReferenciaFabricante(true);
				setExibeComponenteLoad(false);
				return false;
			}
		}
		return true;
	}
	
	private Boolean validaRelacionamentoProdutoFornecedor() {
		// Looks up an existing supplier relationship using the raw cProd; a match stores the
		// message, the product id for association and the flag.
		ProdutoValidacaoAuxiliar produto = getItemBO().
				buscaProdutoPeloCodigoItemFornecedorValidacao(
				getItemSelecionado().getDet().getProd().getCProd(), 
				getNotaEntradaMercadoriaHelper().
				getNotaImportada().getFornecedorImportado().getFornecedor());
		if (produto != null) {
			setStringFornecedorCodigo(new StringBuilder("A referência do fabricante ").
					append(getItemSelecionado().getDet().getProd().getCProd()).append(" do item ").
					append(getItemSelecionado().getDet().getProd().getXProd()).
					append(" já está vinculada no sistema em um relacionamento de fornecedor do produto ").
					append(produto.getCodigoProduto()).append(" - ").append(produto.getDescricaoProduto()).
					append(". Clique na opção desejada.").toString());
			setItemReferenciaRepetida(produto.getIdProduto());
			setValidaRelFornecedor(true);
			setExibeComponenteLoad(false);
			return false;
		}
		return true;
	}	
		
	public Boolean permiteCadRefFabricanteRepetida() {
		// Returns the ParametroAcabado flag getObrigarRefFabrEfornec, with null read as false.
		return NullUtil.booleanNotNull(getParametroAcabado().getObrigarRefFabrEfornec());
	}
	
	private void montaListaLoteProduto() {
		// Builds one row per invoice item without a product, filled with defaults and invoice
		// data; two items with the same manufacturer reference share one key, so the later one
		// wins.
		Map<String, ProdutoCadastroAux> listaLoteProduto = new HashMap<String, ProdutoCadastroAux>();
		for (ItemNotaImportada itemImportado : NullUtil.listNotNull(getNotaEntradaMercadoriaHelper().
				getNotaImportada().getItens())) {
			if (itemImportado.getProduto() == null) {
				ProdutoCadastroAux produto = new ProdutoCadastroAux();
				preencheDefault(produto, itemImportado);
				carregaDadosItemNota(produto, itemImportado);
				listaLoteProduto.put(produto.getReferenciaFabricante(), produto);
			}			
		}		
		setListaLoteProdutos(listaLoteProduto);
	}
	
	public void associaProduto() {
		// Links only the first invoice item equal to the selected one to the product found by the
		// last individual validation, then clears the flags.
		for (ItemNotaImportada itemImportado : NullUtil.listNotNull(getNotaEntradaMercadoriaHelper().
				getNotaImportada().getItens())) {
			if (itemImportado.equals(getItemSelecionado())) {
				itemImportado.setProduto(getItemBO().buscaPeloId(getItemReferenciaRepetida()));
				break;
			}
		}
		limpaValidacoes();
	}
	
	public void associaProdutoLote() {
		// Resolves one batch conflict by linking the existing product. The map holding the key is
		// checked in order EAN, manufacturer reference, supplier relationship; the product is
		// fetched again and the conflict removed. A blank key only clears the flags.
		if (!NullUtil.stringNotNull(getReferenciaItemConflitante()).isEmpty()) {
			Item item = new Item();
			Fornecedor fornecedor = getNotaEntradaMercadoriaHelper().getNotaImportada().
					getFornecedorImportado().getFornecedor();
			String referenciaConflitante = getReferenciaItemConflitante();
			if (getItensConflitantesEAN().containsKey(referenciaConflitante)) {
				item = getItemBO().buscaReferencia(referenciaConflitante);
				getItensConflitantesEAN().remove(referenciaConflitante);
			} else if (getItensConflitantesRefFabricante().containsKey(referenciaConflitante)) {
				item = getItemBO().buscaReferenciaFabricanteFornecedor(referenciaConflitante, fornecedor);
				getItensConflitantesRefFabricante().remove(referenciaConflitante);
			} else if (getItensConflitantesRelFornecedor().containsKey(referenciaConflitante)) {
				item = getItemBO().buscaProdutoPeloCodigoItemFornecedor(referenciaConflitante, fornecedor);
				getItensConflitantesRelFornecedor().remove(referenciaConflitante);
			}
			// A null lookup result skips the linking, while the conflict entry has already been
			// removed.
			if (item != null) {
				inicializaItem(item);
				for (ItemNotaImportada itemImportado : NullUtil.listNotNull(getNotaEntradaMercadoriaHelper().
						getNotaImportada().getItens())) {
					// The first invoice item whose cProd equals the conflicting key, or whose EAN
					// is not empty and equals the found product's reference, receives the association.
					if (itemImportado.getDet().getProd().getCProd().equals(referenciaConflitante) || 
							(!NullUtil.stringNotNull(referenciaXML(itemImportado)).isEmpty() && 
							referenciaXML(itemImportado).equals(item.getReferencia()))) {
						// The row to drop from the creation list is found under the conflicting
						// key, then the product's reference, and finally the item's manufacturer
						// reference stripped of leading zeros.
						String chave = "";
						if (getProdutosParaCadastro().containsKey(referenciaConflitante)) {
							chave = referenciaConflitante;
						} else if (getProdutosParaCadastro().containsKey(item.getReferencia())) {
							chave = item.getReferencia();
						} else {
							chave = referenciaFabricanteItem(itemImportado).trim().replaceAll("^0+", "");
						}
						// The association key follows the batch-row rule: cProd stripped of
						// leading zeros when longer than 25 characters, else unchanged.
						if (itemImportado.getDet().getProd().getCProd().length() > 25) {
							getProdutosParaAssociacao().put(itemImportado.getDet().getProd().
									getCProd().trim().replaceAll("^0+", ""), (Produto) item);
						} else {
							getProdutosParaAssociacao().put(itemImportado.getDet().
									getProd().getCProd(), (Produto) item);
						}
						// Removing the row means gravaProdutoLote will not create it and will put
						// the associated product in its place instead.
						getProdutosParaCadastro().remove(chave);						
						break;
					}
				}
			}
		}
		limpaValidacoes();
	}
		
	/**
	 * Loads the product's grade relationships with their grades, IPI data, supplier relationships,
	 * application, complements, locations, entry and exit units, photos and CEST through
	 * PersistentUtil, then the BO's display initialisation; the item must be a Produto because of
	 * the casts.
	 */
	public void inicializaItem(Item item) {
		PersistentUtil.inicializa(item);
		PersistentUtil.inicializa((((Produto) item).getRelacionamentosGrade()));
		for (RelacionamentoGrade grade : ((Produto) item).getRelacionamentosGrade()) {
			PersistentUtil.inicializa(grade.getGrades());
		}
		PersistentUtil.inicializa(((Produto) item).getEnquadramentoIPI());
		PersistentUtil.inicializa(((Produto) item).getRelacionamentosFornecedores());
		PersistentUtil.inicializa(item.getAplicacao());
		PersistentUtil.inicializa(((Produto) item).getComplementos());
		PersistentUtil.inicializa(((Produto) item).getLocalizacoes());
		PersistentUtil.inicializa(((Produto) item).getUnidadesEntrada());
		PersistentUtil.inicializa(((Produto) item).getUnidadesSaida());
		PersistentUtil.inicializa(((Produto) item).getFotos());
		PersistentUtil.inicializa(((Produto) item).getCest());
		getItemBO().inicializaParaExibicao(item);		
	}
	
	public void removeItemMapaConflitante() {
		// Drops a conflict without associating; the row stays in produtosParaCadastro and will be
		// created by gravaProdutoLote. Only the first map holding the key is touched.
		String referenciaConflitante = getReferenciaItemConflitante();
		if (getItensConflitantesEAN().containsKey(referenciaConflitante)) {
			getItensConflitantesEAN().remove(referenciaConflitante);
		} else if (getItensConflitantesRefFabricante().containsKey(referenciaConflitante)) {
			getItensConflitantesRefFabricante().remove(referenciaConflitante);
		} else if (getItensConflitantesRelFornecedor().containsKey(referenciaConflitante)) {
			getItensConflitantesRelFornecedor().remove(referenciaConflitante);
		}
	}
	
	/**
	 * Resets the six conflict flags only; messages, conflict maps and the stored product id are
	 * kept.
	 */
	public void limpaValidacoes() {
		setValidaReferenciaEAN(false);
		setValidaReferenciaEANLote(false);
		setValidaReferenciaFabricante(false);
		setValidaReferenciaFabricanteLote(false);
		setValidaRelFornecedor(false);
		setValidaRelFornecedorLote(false);
	}
	
	/**
	 * True only when modoAlteracaoConsulta holds and batch mode is off in table mode. In
	 * individual mode cadastroLoteHabilitado returns true, so this is always false there.
	 */
	public boolean isPrincipaisEnabled() {
		if (modoAlteracaoConsulta() && !cadastroLoteHabilitado()) {
			return true;
		}
		return false;
	}
	
	/**
	 * False only when the form is neither editable nor in batch mode; individual mode is always
	 * enabled because modoAlteracaoConsulta returns true there.
	 */
	public Boolean getDadosEnabled() {
		if (!modoAlteracaoConsulta() && !cadastroLoteHabilitado()) {
			return false;
		} 
		return true;
	}
	
	/*
	 * -------------------- DADOS OBTIDOS VIA SERVICE DE CADASTRO DE PRODUTO ---------------------
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void setaPerfilImpostoGrupo(String codigo) {
		// Applies the tax profile of the product group; a null result keeps the current tax.
		ImpostoProduto imposto = getCadastroProdutoService().getPerfilImpostoGrupo(codigo);
		if (imposto != null) {
			getProduto().setImposto(imposto);
		}		
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void setaPerfilImpostoSubGrupo(String codigo) {
		if (getProduto() != null && getProduto().getGrupo() != null) {
			ImpostoProduto imposto = getCadastroProdutoService().
					getPerfilImpostoSubGrupo(codigo, getProduto().getGrupo().getCodigo());
			if (imposto != null) {
				getProduto().setImposto(imposto);
			}
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Collection<SelectItem> getSubGrupos(String codigo) {
		return getCadastroProdutoService().getSubGrupos(codigo);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public String getCodMarca() {
		if (getProduto() != null) {
			return getCadastroProdutoService().getCodMarca(getProduto().getMarca());
		}
		return null;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void setCodMarca(String codMarca) {
		getProduto().setMarca(getCadastroProdutoService().getMarca(codMarca));
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public String getCodFabricante() {
		if (getProduto() != null) {
			return getCadastroProdutoService().getCodFabricante(getProduto().getFabricante());
		}	
		return null;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void setCodFabricante(String codFabricante) {
		Fabricante  fabricante = getCadastroProdutoService().getFabricante(codFabricante);
		getProduto().setFabricante(fabricante);
	}

	/**
	 * Exposes the classification as an id for the view; null when there is no product or
	 * classification.
	 */
	public Long getClassificacaoFiscalId() {
		return getProduto() != null && getProduto().getClassificacaoFiscal() != null ? 
				getProduto().getClassificacaoFiscal().getId() : null;
	}

	/**
	 * Reloads the classification by id through the BO before placing it on the product.
	 */
	public void setClassificacaoFiscalId(Long classificacaoFiscalId) {
		if (getProduto() != null) {
			getProduto().setClassificacaoFiscal(
					getClassificacaoFiscalBO().buscaPeloId(classificacaoFiscalId));
		}
	}

	/**
	 * IPI classification is cleared when IPI data are disabled for the current tax profile.
	 */
	private void validaDadosIPI() {
		if (!isDadosIpiHabilitados()) {
			getProduto().setEnquadramentoIPI(null);
		}
	}
	
	public boolean isDadosIpiHabilitados() {
		return getCadastroProdutoService().getDadosIPIHabilitados(getProduto().getImposto());
	}
	
	/**
	 * Reloads default prices when none are cached, or when a batch row is selected and the cache
	 * differs from its prices; otherwise the cached list is returned unchanged.
	 */
	public List<TabelaPrecoItem> buscaPrecosPadrao() {
		if (NullUtil.collectionNotNull(getPrecosTabela()).isEmpty() || 
				(getPojoSelecionado() != null && !getPrecosTabela().equals(getPojoSelecionado().getPrecos()))) {
			setPrecosTabela(getCadastroProdutoService().getPrecosPadrao(getProduto()));
			if (NullUtil.booleanNotNull(getParametroDocumentoFiscalEntrada().
					getCarregaDadosPadrao(getAcessoService().getFilial()))) {
				// aplica o markup do parâmetro somente à primeira tabela de preço padrão
				for (TabelaPrecoItem preco : getPrecosTabela()) {
					if (NullUtil.booleanNotNull(preco.getTabelaPreco().getPadrao())) {
						preco.setMarkup(getParametroDocumentoFiscalEntrada().getMarkup(getAcessoService().getFilial()));
						break;
					}
				}
			}			
		}
		return getPrecosTabela();
	}
	
	public Boolean getPodealterarUnidadePrincipal() {
		return getCadastroProdutoService().getPodealterarUnidadePrincipal(getProduto());
	}

	/*
	 * INICIO OPERAÇÕES LIGADAS AO HELPER DE RELACIONAMENTO DE GRADES.
	 */
	@SuppressWarnings("unchecked")
	public void atualizaGradesPeloPerfil() {
		// Rebuilds grade relationships only when the profile differs from perfilAnterior: the
		// profile is reloaded, relationships built by the grade popup helper, the profile
		// remembered and all grades activated. Temporary ids are completed on every call, and no
		// profile clears the relationships. E.g. two calls with the same profile rebuild once.
		if (getProduto().getPerfilGrade() != null) {
			if (getPerfilAnterior() == null || 
					(getPerfilAnterior() != null && !getPerfilAnterior().equals(getProduto().getPerfilGrade()))) {
				getProduto().setPerfilGrade(getPerfilGradeBO().busca(getProduto().getPerfilGrade()));
				getProduto().setRelacionamentosGrade((List<RelacionamentoGrade>) getPopupRelacionamentoGradeHelper().
						processaRelacionamentoProduto(getProduto().getPerfilGrade().getRelacionamentos(), true));
				setPerfilAnterior(getProduto().getPerfilGrade());
				setAtivarTodasGrades(true);
			}
			PersistentUtil.completaIdsTemporarios(getProduto().getRelacionamentosGrade());
		} else {
			getProduto().setRelacionamentosGrade(null);
		}		
	}

	/**
	 * Detaches profile and relationships; the null return keeps the current view.
	 */
	public String limparRelacionamentos() {
		getProduto().setPerfilGrade(null);
		getProduto().setRelacionamentosGrade(null);
		return null;
	}

	/**
	 * Turning off the reference limit also clears the limit value.
	 */
	public void changeLimitarReferenciaGrade() {
		if (!NullUtil.booleanNotNull(getProduto().getLimitarReferenciaGrade())) {
			getProduto().setLimiteReferenciaGrade(null);
		}		
	}
	
	/**
	 * Only grade products are affected: when generation is on, references are generated only if
	 * the product already has a code; when off, generated references are removed.
	 */
	public void changeGerarReferencias() {
		try {
			if (NullUtil.booleanNotNull(getProduto().getUsaGrade())) {
				if (getProduto().getGerarReferenciasGrade()) {
					if (!NullUtil.stringNotNull(getProduto().getCodigo()).equals("")) {
						getCadastroProdutoService().geraReferenciasGrades(getProduto());
					}					
				}
				else {
					getCadastroProdutoService().removeReferenciasGeradas(getProduto());
				}
			}
		}
		catch (Exception e) {
			getMsgService().exception(e);
		}
	}
	
	public Boolean exibeCamposLivres() {
		return (NullUtil.booleanNotNull(getCampoLivreHelper().getPossuiCamposLivres()));
	}
	
	/**
	 * Returns the grade rows for the view, at most one service fetch per request as tracked by
	 * processouRelacionamentosGrade, and an empty list when the product does not use grade.
	 */
	public List<RelacionamentoGradePojoAux> getRelacionamentosGrade() {		
		if (!NullUtil.booleanNotNull(getPojo().getUsaGrade())) {
			return Collections.emptyList();
		}
		Boolean processou = (processouRelacionamentosGrade == null) ? null : processouRelacionamentosGrade.get();
		if (processou == null) {
			try {
				// The request marker is set before the fetch, so a failing fetch is not retried
				// within the same request and the previous list is returned.
				processouRelacionamentosGrade = new RequestReference<Boolean>(true);
				List<RelacionamentoGradePojoAux> dadosNovos = getCadastroProdutoService().getRelacionamentosGrade(getProduto());
				// Merging keeps the old row objects for relationships still present, so values
				// already typed are preserved; new relationships are added and vanished ones
				// removed. E.g. old {A, B} and new {B, C} give {B (old row), C}, re-sorted by the
				// service.
				if(relacionamentosGrade != null) {
					Map<RelacionamentoGrade, RelacionamentoGradePojoAux> existentes = new HashMap<RelacionamentoGrade, RelacionamentoGradePojoAux>();
					for (RelacionamentoGradePojoAux rpa : relacionamentosGrade) {
						existentes.put(rpa.getRelacionamentoGrade(), rpa);
					}
					boolean temNovo = false;
					Set<RelacionamentoGrade> naoUtilizados = new HashSet<RelacionamentoGrade>(existentes.keySet());
					for (RelacionamentoGradePojoAux rpa : dadosNovos) {
						RelacionamentoGrade rel = rpa.getRelacionamentoGrade();
						if (!existentes.containsKey(rel)) {
							existentes.put(rel, rpa);
							temNovo = true;
						}
						naoUtilizados.remove(rel);
					}
					existentes.keySet().removeAll(naoUtilizados);
					// The list is rebuilt and re-sorted only when something was added or removed,
					// otherwise the old order stays.
					if (temNovo || !naoUtilizados.isEmpty()) {
						relacionamentosGrade = new ArrayList<RelacionamentoGradePojoAux>(existentes.values());
						getCadastroProdutoService().ordenaRelacionamentos(relacionamentosGrade);
					}
				}
				else {
					relacionamentosGrade = dadosNovos;
				}
			}
			catch (Exception e) {
				getMsgService().exception(e);
			}
		}
		return relacionamentosGrade;
	}	
	
	/**
	 * Changing relationships by hand detaches the product from its grade profile.
	 */
	public void setaGradePersonalizada(AjaxBehaviorEvent event) {
		getProduto().setPerfilGrade(null);
	}
	/*
	 * FINAL OPERAÇÕES LIGADAS AO HELPER DE RELACIONAMENTO DE GRADES.
	 */
	
	/*
	 * OPERAÇÕES RELACIONADAS À UNIDADE DE ENTRADA DO PRODUTO.
	 */
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public String getUnidade() {
		// Unit text for the view is read from the product through the service.
		return getCadastroProdutoService().getUnidade(getProduto());
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void setUnidade(String unidade) {
		if (getProduto() != null) {
			getCadastroProdutoService().setUnidade(unidade, getProduto());
			getProduto().getUnidade().setFatorConversao(1.0);
		}		
	}
	
	/**
	 * Null when the product or its unit chain is missing, otherwise the unit's conversion factor
	 * with null read through NullUtil.
	 */
	public Double fatorConversaoUnidade() {
		if (getProduto() != null && getProduto().getUnidade() != null && 
				getProduto().getUnidade().getUnidade() != null) {
			return NullUtil.doubleNotNull(getProduto().getUnidade().getUnidade().getFatorConversao());
		}
		return null;
	}
	/*
	 * FIM OPERAÇÕES RELACIONADAS À UNIDADE DE ENTRADA DO PRODUTO.
	 */
	
	public List<SelectItem> listaTipoProduto() {		
		// Offers one product type per permission entry that allows inclusion, sorted by
		// description; unlike validaPermissao, a screen with no entry is not offered.
		List<SelectItem> lista = new ArrayList<SelectItem>();
		for (Permissao permissao : getAcessoService().getUsuario().getPermissoes()) {
			if (permissao.getView().getNomeView().equals("cadastroAcabado") && 
					NullUtil.booleanNotNull(permissao.getPodeIncluir())) {
				lista.add(new SelectItem(EnumUtil.descreve(TipoProdutoCadastro.PRODUTO_ACABADO)));
			} else if (permissao.getView().getNomeView().equals("cadastroMateriaPrima") && 
					NullUtil.booleanNotNull(permissao.getPodeIncluir())) {
				lista.add(new SelectItem(EnumUtil.descreve(TipoProdutoCadastro.MATERIA_PRIMA)));
			} else if (permissao.getView().getNomeView().equals("cadastroUsoConsumo") && 
					NullUtil.booleanNotNull(permissao.getPodeIncluir())) {
				lista.add(new SelectItem(EnumUtil.descreve(TipoProdutoCadastro.SUPRIMENTO)));
			}
		}
		SelectItemUtil.ordenaOrdemAlfabeticaDescricao(lista);
		return lista;
	}	
	
	/**
	 * Individual mode always counts as batch-enabled; in table mode this follows cadastroLote,
	 * null as false.
	 */
	public Boolean cadastroLoteHabilitado() {
		if (!NullUtil.booleanNotNull(getExibeTabelaProdutos())) {
			return true;
		}
		return NullUtil.booleanNotNull(getCadastroLote());
	}
	
	/**
	 * Exact negation of cadastroLoteHabilitado for both modes.
	 */
	public Boolean cadastroLoteDesabilitado() {
		if (!NullUtil.booleanNotNull(getExibeTabelaProdutos())) {
			return false;
		}
		return !NullUtil.booleanNotNull(getCadastroLote());
	}
	
	/**
	 * True in individual mode; in table mode only while editing and not consulting.
	 */
	public Boolean modoAlteracaoConsulta() {
		if (!NullUtil.booleanNotNull(getExibeTabelaProdutos())) {
			return true;
		}
		if (NullUtil.booleanNotNull(getAlteraProdutoIndividual()) && 
				!NullUtil.booleanNotNull(getConsultaProdutoIndividual())) {
			return true;
		}
		return false;
	}
	
	/**
	 * The type selector stays enabled when data are editable for a product without code, or in
	 * batch mode.
	 */
	public boolean isDesabilitaTipoProduto() {
		if ((getDadosEnabled() && !isProdutoSalvo()) || cadastroLoteHabilitado()) {
			return false;
		}
		return true;
    }
	
	private boolean isProdutoSalvo() {
		return !NullUtil.isEmpty(getProduto().getCodigo());
	}
	
	/**
	 * Disables the type in individual mode, and in table mode when neither editing nor consulting.
	 */
	public Boolean desabilitaTipoProduto() {
		if (!NullUtil.booleanNotNull(getExibeTabelaProdutos())) {
			return true;
		}
		if (!NullUtil.booleanNotNull(getAlteraProdutoIndividual()) && 
				!NullUtil.booleanNotNull(getConsultaProdutoIndividual())) {
			return true;
		}
		return false;
	}
	
	/**
	 * False in individual mode; in table mode true when batch is on or a row is being consulted.
	 */
	public Boolean loteHabilitadoModoConsulta() {
		if (!NullUtil.booleanNotNull(getExibeTabelaProdutos())) {
			return false;
		}
		if (!NullUtil.booleanNotNull(cadastroLoteHabilitado()) &&
				!NullUtil.booleanNotNull(getConsultaProdutoIndividual())) {
			return false;
		}
		return true;
	}
	
	/**
	 * On entering batch mode the form leaves edit and consult mode and its reference and
	 * description fields are blanked, since gravar then uses it as a template for all selected
	 * rows.
	 */
	public void atualizaStatusAlteracaoConsulta() {
		if (NullUtil.booleanNotNull(getCadastroLote())) {
			setAlteraProdutoIndividual(false);
			setConsultaProdutoIndividual(false);
			getProduto().setReferencia("");
			getProduto().setReferenciaFabricante("");
			getProduto().setDescricao("");
			getProduto().setDescricaoExtendida("");
			getProduto().setDescricaoReduzida("");
		}
	}
	
	/**
	 * Sets every batch row's selection to the value of selecionaTodos.
	 */
	public void informaTodos() {
		if (NullUtil.booleanNotNull(isSelecionaTodos())) {
			if (getListaLoteProdutos() != null && !getListaLoteProdutos().isEmpty()) {
				for (ProdutoCadastroAux produto : getListaLoteProdutos().values()) {
					produto.setSelecionado(true);
				}
			}			
		} else {
			if (getListaLoteProdutos() != null && !getListaLoteProdutos().isEmpty()) {
				for (ProdutoCadastroAux produto : getListaLoteProdutos().values()) {
					produto.setSelecionado(false);
				}
			}
		}
	}
	
	/**
	 * A reference not yet in the map is recorded as checked; an existing entry keeps its value.
	 */
	public void atualizaChecked(String referencia) {
		if (getChecked().containsKey(referencia)) {
			if (getChecked().get(referencia)) {
				getChecked().put(referencia, true);
			} else {
				getChecked().put(referencia, false);
			}
		} else {
			getChecked().put(referencia, true);
		}
	}
	
	/**
	 * Edits the selected row: edit on, consult off, then the product is rebuilt from the row.
	 */
	public void alterar() {
		setAlteraProdutoIndividual(true);
		setConsultaProdutoIndividual(false);
		preencheProdutoDadosPojoSelecionado(); 
	}
	
	/**
	 * Shows the selected row read-only: consult on, edit off, then the product is rebuilt from the
	 * row.
	 */
	public void consultar() {
		setConsultaProdutoIndividual(true);
		setAlteraProdutoIndividual(false);
		preencheProdutoDadosPojoSelecionado(); 
	}
	
	/**
	 * Builds the form product from the selected batch row. Its type comes from the row when it is
	 * a ProdutoCadastroAux.
	 */
	private void preencheProdutoDadosPojoSelecionado() {
		limpaGrade();
		if (getPojoSelecionado() instanceof ProdutoCadastroAux) {
			setTipoProdutoCadastro(((ProdutoCadastroAux) getPojoSelecionado()).getTipo());
		}
		// A row with a code is saved already, so it is edited directly with its own prices and
		// entry units.
		if (!NullUtil.stringNotNull(getPojoSelecionado().getCodigo()).equals("")) {
			setProduto(getPojoSelecionado());
			setPrecosTabela(getPojoSelecionado().getPrecos());
			carregaUnidadesEntrada();
		} else {			
			// An unsaved row gets a fresh product: its classification is copied first when the
			// parameter is not prioritised, and since carregaDadosPadraoProdutos only fills an
			// empty classification, the copied one is kept.
			setProduto(new Produto());
			if (NullUtil.booleanNotNull(getParametroDocumentoFiscalEntrada().
					getCarregaDadosPadrao(getAcessoService().getFilial()))) {
				if (!NullUtil.booleanNotNull(getParametroDocumentoFiscalEntrada().
						getPriorizaClassificacaoParametro(getAcessoService().getFilial()))) {
					getProduto().setClassificacaoFiscal(getPojoSelecionado().getClassificacaoFiscal());
				}
				carregaDadosPadraoProdutos(getProduto());
			}
			// Defaults and free fields come next, then the row's description and references,
			// default prices and the invoice supplier.
			preencheDefault(getProduto(), new ItemNotaImportada());
			getProduto().setDescricao(getPojoSelecionado().getDescricao());
			getProduto().setReferencia(getPojoSelecionado().getReferencia());
			getProduto().setReferenciaFabricante(getPojoSelecionado().getReferenciaFabricante());
			getProduto().setPrecos(buscaPrecosPadrao());
			getProduto().setFornecedorPrincipal(getNotaEntradaMercadoriaHelper().getNotaImportada().
					getFornecedorImportado().getFornecedor());
			carregaUnidadesEntrada();
		}		
	}

	/**
	 * Guarantees a non-null entry-unit list and resets the unit helper's master-detail state for
	 * the new product.
	 */
	private void carregaUnidadesEntrada() {
		if (getProduto().getUnidadesEntrada() == null) {
			getProduto().setUnidadesEntrada(new ArrayList<UnidadeItem>());
		}
		getUnidadeEntradaHelper().resetaMestreDetalhe();
	}

	public Boolean listaGrupoProduto() {
		// Groups are listed for every type except matéria prima, including when no type is set.
		if (getTipoProdutoCadastro() != null && getTipoProdutoCadastro().equals(TipoProdutoCadastro.MATERIA_PRIMA)) {
			return false;
		}
		return true;
	}
	
	/**
	 * The select checkbox shows only for rows with an empty code, meaning products not saved yet.
	 */
	public Boolean exibeCheckBoxSeleciona(String codigo) {
		return NullUtil.stringNotNull(codigo).isEmpty();
	}	
	
	@Override
	public void afterPropertiesSet() throws Exception {
		// Both initialisation hooks start with the load indicator off.
		setExibeComponenteLoad(false);
	}
	
	@PostConstruct
	public void removeLoad() {
		setExibeComponenteLoad(false);
	}
	
	private String referenciaXML(ItemNotaImportada itemImportado) {
		// The literal "SEM GTIN" becomes an empty reference so it is never looked up or saved as
		// an EAN; other values are returned as they are.
		String cean = itemImportado.getDet().getProd().getCEAN();
		return  "SEM GTIN".equals(cean) ? "" : cean;
	}
	
	private String referenciaFabricanteItem(ItemNotaImportada itemImportado) {
		// Same rule as carregaDadosItemNota: cProd stripped of leading zeros when over 25 characters.
		String cProd = itemImportado.getDet().getProd().getCProd();
		return cProd.length() > 25 ? cProd.trim().replaceAll("^0+", "") : cProd;
	}
	
	/**
	 * Ajax variant of atualizaGradesPeloPerfil working through getPojo; it does nothing in consult
	 * mode so a shown product's grades are not rebuilt.
	 */
	@SuppressWarnings("unchecked")
	public void atualizaGradesPeloPefil(AjaxBehaviorEvent event) {
		if (NullUtil.booleanNotNull(getConsultaProdutoIndividual())) {
			return;
		}
		if (getPojo().getPerfilGrade() != null) {
			if (getPerfilAnterior() == null || 
					(getPerfilAnterior() != null && !getPerfilAnterior().equals(getPojo().getPerfilGrade()))) {
				getPojo().setPerfilGrade(getPerfilGradeBO().busca(getPojo().getPerfilGrade()));
				getPojo().setRelacionamentosGrade((List<RelacionamentoGrade>) getPopupRelacionamentoGradeHelper()
						.processaRelacionamentoProduto(getPojo().getPerfilGrade().getRelacionamentos(), true));
				setPerfilAnterior(getPojo().getPerfilGrade());
				setAtivarTodasGrades(true);
			}
			PersistentUtil.completaIdsTemporarios(getPojo().getRelacionamentosGrade());
		} else {
			getPojo().setRelacionamentosGrade(null);
		}
	}

	/**
	 * The pojo is the produto field, so the grade popup and the unit adapter see the same object
	 * as the form.
	 */
	@Override public Produto getPojo() {return getProduto();}
	@Override public void setPojo(Produto pojo) {setProduto(pojo);}
	
	/**
	 * Reports no relationship as in use.
	 */
	@Override
	public List<RelacionamentoGrade> retornaRelacsGradesUtilizados(List<RelacionamentoGrade> relacionamentos) {
		return Collections.emptyList();
	}
	/*
	 * -------------------- OPERAÇÕES PREENCHIMENTO DIALOGO BEANS  ---------------------
	 */
	@SuppressWarnings("rawtypes")
	private ProdutoFormHelper<?, ?> getProdutoFormHelper() {
		// Form helper taken from the service, cast to ProdutoFormHelper; gravar and the clone
		// helper use it.
		return (ProdutoFormHelper) getCadastroProdutoService().getFormHelper();
	}

	/*
	 * -------------------- GETTERS E SETTERS ---------------------
	 */
	public AcessoService<Permissao> getAcessoService() {
		// This and the other dependency getters throw ConfigurationException when injection was
		// not done, so a missing dependency fails at first use instead of returning null.
		if (acessoService == null) {
			throw new ConfigurationException("Acesso Service não configurado.");
		}
		return acessoService;
	}
	
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
	
	public MessageService getMsgService() {
		if (msgService == null) {
			throw new ConfigurationException("Message Service não configurado.");
		}
		return msgService;
	}
	
	public void setMsgService(MessageService msgService) {
		this.msgService = msgService;
	}
	
	public ParametroAcabado getParametroAcabado() {
		if (parametroAcabado == null) {
			throw new ConfigurationException("Parâmetro de produto acabado não configurado.");
		}
		return parametroAcabado;
	}

	public void setParametroAcabado(ParametroAcabado parametroAcabado) {
		this.parametroAcabado = parametroAcabado;
	}

	@SuppressWarnings("rawtypes")
	public NotaEntradaMercadoriaHelper getNotaEntradaMercadoriaHelper() {
		if (notaEntradaMercadoriaHelper == null) {
			throw new ConfigurationException("Helper de Nota Entrada Mercadoria não configurado.");
		}
		return notaEntradaMercadoriaHelper;
	}

	@SuppressWarnings("rawtypes")
	public void setNotaEntradaMercadoriaHelper(NotaEntradaMercadoriaHelper notaEntradaMercadoriaHelper) {
		this.notaEntradaMercadoriaHelper = notaEntradaMercadoriaHelper;
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public void injetaHelper(NotaEntradaMercadoriaHelper notaEntradaMercadoriaHelper) {
		// Entry points through which the owning screen hands over the invoice helper and the three
		// dialog beans.
		setNotaEntradaMercadoriaHelper(notaEntradaMercadoriaHelper);
	}
	
	@Override
	public void injetaBean(AcabadoDialogoManutencaoBeanImpl<Produto> bean) {
		setBean(bean);		
	}
	
	@Override
	public void injetaBeanUsoConsumo(UsoConsumoDialogoManutencaoBean<Produto> bean) {
		setBeanSuprimento(bean);		
	}
	
	@Override
	public void injetaBeanMateriaPrima(MateriaPrimaDialogoManutencaoBean<Produto> bean) {
		setBeanMateriaPrima(bean);		
	}

	public PessoaBO<Pessoa> getPessoaBO() {
		if (pessoaBO == null) {
			throw new ConfigurationException("BO de Pessoa não configurado.");
		}
		return pessoaBO;
	}

	public void setPessoaBO(PessoaBO<Pessoa> pessoaBO) {
		this.pessoaBO = pessoaBO;
	}

	public FornecedorBO<Fornecedor> getFornecedorBO() {
		if (fornecedorBO == null) {
			throw new ConfigurationException("BO de Fornecedor não configurado.");
		}
		return fornecedorBO;
	}

	public void setFornecedorBO(FornecedorBO<Fornecedor> fornecedorBO) {
		this.fornecedorBO = fornecedorBO;
	}
	
	public ItemBO<Item> getItemBO() {
		if (itemBO == null) {
			throw new ConfigurationException("BO de Item não configurado.");
		}
		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

	public ClassificacaoFiscalBO<ClassificacaoFiscal> getClassificacaoFiscalBO() {
		if (classificacaoFiscalBO == null) {
			throw new ConfigurationException("BO de Classificação Fiscal não configurado.");
		}
		return classificacaoFiscalBO;
	}

	public void setClassificacaoFiscalBO(ClassificacaoFiscalBO<ClassificacaoFiscal> classificacaoFiscalBO) {
		this.classificacaoFiscalBO = classificacaoFiscalBO;
	}

	public ItemNotaImportada getItemSelecionado() {
		return itemSelecionado;
	}

	public void setItemSelecionado(ItemNotaImportada itemSelecionado) {
		this.itemSelecionado = itemSelecionado;
	}

	public Long getItemReferenciaRepetida() {
		return itemReferenciaRepetida;
	}

	public void setItemReferenciaRepetida(Long itemReferenciaRepetida) {
		this.itemReferenciaRepetida = itemReferenciaRepetida;
	}

	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}
	
	public List<TabelaPrecoItem> getPrecosTabela() {
		return precosTabela;
	}

	public void setPrecosTabela(List<TabelaPrecoItem> precosTabela) {
		this.precosTabela = precosTabela;
	}

	public Map<String, ProdutoCadastroAux> getListaLoteProdutos() {
		return listaLoteProdutos;
	}

	public void setListaLoteProdutos(Map<String, ProdutoCadastroAux> listaLoteProdutos) {
		this.listaLoteProdutos = listaLoteProdutos;
	}

	public Produto getPojoSelecionado() {
		return pojoSelecionado;
	}

	public void setPojoSelecionado(Produto pojoSelecionado) {
		this.pojoSelecionado = pojoSelecionado;
	}

	public TipoProdutoCadastro getTipoProdutoCadastro() {
		// When no type is set, PRODUTO_ACABADO is chosen if the user may include on
		// cadastroAcabado; otherwise the type stays null and validaCampos rejects the save.
		if (tipoProdutoCadastro == null) {
			for (Permissao permissao : getAcessoService().getUsuario().getPermissoes()) {
				if (permissao.getView().getNomeView().equals("cadastroAcabado") && 
						permissao.getPodeIncluir()) {
					tipoProdutoCadastro = TipoProdutoCadastro.PRODUTO_ACABADO;
					break;
				} 
			}
		}
		return tipoProdutoCadastro;
	}

	public void setTipoProdutoCadastro(TipoProdutoCadastro tipoProdutoCadastro) {
		this.tipoProdutoCadastro = tipoProdutoCadastro;
	}

	public Boolean getCadastroLote() {
		return cadastroLote;
	}

	public void setCadastroLote(Boolean cadastroLote) {
		this.cadastroLote = cadastroLote;
	}

	public Boolean getExibeTabelaProdutos() {
		return exibeTabelaProdutos;
	}

	public void setExibeTabelaProdutos(Boolean exibeTabelaProdutos) {
		this.exibeTabelaProdutos = exibeTabelaProdutos;
	}

	public Boolean getAlteraProdutoIndividual() {
		return alteraProdutoIndividual;
	}

	public void setAlteraProdutoIndividual(Boolean alteraProdutoIndividual) {
		this.alteraProdutoIndividual = alteraProdutoIndividual;
	}

	public Boolean getConsultaProdutoIndividual() {
		return consultaProdutoIndividual;
	}

	public void setConsultaProdutoIndividual(Boolean consultaProdutoIndividual) {
		this.consultaProdutoIndividual = consultaProdutoIndividual;
	}

	public CadastroProdutoService getCadastroProdutoService() {
		if (cadastroProdutoService == null) {
			throw new ConfigurationException("Service de cadastro de produto não configurado.");
		}
		// The three beans are injected into the service on every access, so it always works with
		// this popup's beans; a missing bean throws here.
		cadastroProdutoService.injetaBean(getBean());
		cadastroProdutoService.injetaBeanUsoConsumo(getBeanSuprimento());
		cadastroProdutoService.injetaBeanMateriaPrima(getBeanMateriaPrima());
		return cadastroProdutoService;
	}

	public void setCadastroProdutoService(CadastroProdutoService cadastroProdutoService) {
		this.cadastroProdutoService = cadastroProdutoService;
	}

	@SuppressWarnings("rawtypes")
	public UnidadeEntradaHelper<DialogoBean, Produto, UnidadeItem> getUnidadeEntradaHelper() {
		if (unidadeEntradaHelper == null) {
			throw new ConfigurationException("Helper de unidade de entrada não configurado.");
		}
		// The adapter is attached on every access so the unit helper always works on the current
		// produto.
		unidadeEntradaHelper.setBean(adaptadorHelperBean);
		return unidadeEntradaHelper;
	}

	@SuppressWarnings("rawtypes")
	public void setUnidadeEntradaHelper(UnidadeEntradaHelper<DialogoBean, Produto, UnidadeItem> unidadeEntradaHelper) {
		this.unidadeEntradaHelper = unidadeEntradaHelper;
	}

	public CampoLivreHelper<Item> getCampoLivreHelper() {
		if (campoLivreHelper == null) {
			throw new ConfigurationException("Helper de campos livres não configurado.");
		}
		return campoLivreHelper;
	}

	public void setCampoLivreHelper(CampoLivreHelper<Item> campoLivreHelper) {
		this.campoLivreHelper = campoLivreHelper;
	}

	public CampoLivreBO<CampoLivre> getCampoLivreBO() {
		if (campoLivreBO == null) {
			throw new ConfigurationException("BO de campos livres não configurado.");
		}
		return campoLivreBO;
	}

	public void setCampoLivreBO(CampoLivreBO<CampoLivre> campoLivreBO) {
		this.campoLivreBO = campoLivreBO;
	}

	public AcabadoDialogoManutencaoBeanImpl<Produto> getBean() {
		if (bean == null) {
			throw new ConfigurationException("Bean não configurado.");
		}
		return bean;
	}

	public void setBean(AcabadoDialogoManutencaoBeanImpl<Produto> bean) {
		this.bean = bean;
	}

	public UsoConsumoDialogoManutencaoBean<Produto> getBeanSuprimento() {
		if (beanSuprimento == null) {
			throw new ConfigurationException("Bean de UsoConsumo não configurado.");
		}
		return beanSuprimento;
	}

	public void setBeanSuprimento(UsoConsumoDialogoManutencaoBean<Produto> beanSuprimento) {
		this.beanSuprimento = beanSuprimento;
	}
	
	public MateriaPrimaDialogoManutencaoBean<Produto> getBeanMateriaPrima() {
		if (beanMateriaPrima == null) {
			throw new ConfigurationException("Bean de Matéria Prima não configurado.");
		}
		return beanMateriaPrima;
	}

	public void setBeanMateriaPrima(MateriaPrimaDialogoManutencaoBean<Produto> beanMateriaPrima) {
		this.beanMateriaPrima = beanMateriaPrima;
	}

	public ParametroDocumentoFiscalEntrada getParametroDocumentoFiscalEntrada() {
		if (parametroDocumentoFiscalEntrada == null) {
			throw new ConfigurationException("Parâmetro de Documento Fiscal de Entrada não configurado.");
		}
		return parametroDocumentoFiscalEntrada;
	}

	public void setParametroDocumentoFiscalEntrada(ParametroDocumentoFiscalEntrada parametroDocumentoFiscalEntrada) {
		this.parametroDocumentoFiscalEntrada = parametroDocumentoFiscalEntrada;
	}

	public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
		return fachadaConfiguracao;
	}

	public void setFachadaConfiguracao(ConfiguracaoTabelaFacade fachadaConfiguracao) {
		this.fachadaConfiguracao = fachadaConfiguracao;
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public ClonagemProdutoPopupHelper getClonarProdutoHelper() {
		if (clonarProdutoHelper == null) {
			throw new ConfigurationException("Helper de clonagem de produto não configurado.");
		}
		// Each access prepares the clone helper with the current product, the note-entry flag and
		// the form helper.
		clonarProdutoHelper.setNovoProduto(getProduto());
		clonarProdutoHelper.setCadastroNotaEntrada(true);
		clonarProdutoHelper.injetaHelper(getProdutoFormHelper());
		return clonarProdutoHelper;
	}

	@SuppressWarnings("rawtypes")
	public void setClonarProdutoHelper(ClonagemProdutoPopupHelper clonarProdutoHelper) {
		this.clonarProdutoHelper = clonarProdutoHelper;
	}

	public Produto getDadosPadraoProduto() {
		return dadosPadraoProduto;
	}

	public void setDadosPadraoProduto(Produto dadosPadraoProduto) {
		this.dadosPadraoProduto = dadosPadraoProduto;
	}

	public PerfilGrade getPerfilAnterior() {
		return perfilAnterior;
	}

	public void setPerfilAnterior(PerfilGrade perfilAnterior) {
		this.perfilAnterior = perfilAnterior;
	}

	public PerfilGradeBO<PerfilGrade> getPerfilGradeBO() {
		if (perfilGradeBO == null) {
			throw new ConfigurationException("BO de perfil de grade não configurado.");
		}
		return perfilGradeBO;
	}

	public void setPerfilGradeBO(PerfilGradeBO<PerfilGrade> perfilGradeBO) {
		this.perfilGradeBO = perfilGradeBO;
	}

	public Boolean getAtivarTodasGrades() {
		// A null flag is stored as false on first read.
		if(ativarTodasGrades == null) {
			ativarTodasGrades = false;
		}
		return ativarTodasGrades;
	}

	public void setAtivarTodasGrades(Boolean ativarTodasGrades) {
		this.ativarTodasGrades = ativarTodasGrades;
	}
	
	@SuppressWarnings("rawtypes")
	public PopupRelacionamentoGradeHelperImpl getPopupRelacionamentoGradeHelper() {
		if(popupRelacionamentoGradeHelper == null) {
			throw new ConfigurationException("O helper para o popup de relacionamentos de grade não foi configurado corretamente!");
		}
		// Each access registers this helper as the provider, so the grade popup reads the current
		// product through getPojo.
		popupRelacionamentoGradeHelper.setProvider(this);
		return popupRelacionamentoGradeHelper;
	}

	@SuppressWarnings("rawtypes")
	public void setPopupRelacionamentoGradeHelper(PopupRelacionamentoGradeHelperImpl popupRelacionamentoGradeHelper) {
		this.popupRelacionamentoGradeHelper = popupRelacionamentoGradeHelper;
	}
	
	public Boolean getValidaReferenciaEAN() {
		return validaReferenciaEAN;
	}

	public void setValidaReferenciaEAN(Boolean validaReferenciaEAN) {
		this.validaReferenciaEAN = validaReferenciaEAN;
	}

	public Boolean getValidaReferenciaEANLote() {
		return validaReferenciaEANLote;
	}

	public void setValidaReferenciaEANLote(Boolean validaReferenciaEANLote) {
		this.validaReferenciaEANLote = validaReferenciaEANLote;
	}

	public Boolean getValidaReferenciaFabricante() {
		return validaReferenciaFabricante;
	}

	public void setValidaReferenciaFabricante(Boolean validaReferenciaFabricante) {
		this.validaReferenciaFabricante = validaReferenciaFabricante;
	}

	public Boolean getValidaReferenciaFabricanteLote() {
		return validaReferenciaFabricanteLote;
	}

	public void setValidaReferenciaFabricanteLote(Boolean validaReferenciaFabricanteLote) {
		this.validaReferenciaFabricanteLote = validaReferenciaFabricanteLote;
	}

	public Boolean getValidaRelFornecedor() {
		return validaRelFornecedor;
	}

	public void setValidaRelFornecedor(Boolean validaRelFornecedor) {
		this.validaRelFornecedor = validaRelFornecedor;
	}

	public Boolean getValidaRelFornecedorLote() {
		return validaRelFornecedorLote;
	}

	public void setValidaRelFornecedorLote(Boolean validaRelFornecedorLote) {
		this.validaRelFornecedorLote = validaRelFornecedorLote;
	}

	public String getStringValidacaoEAN() {
		return stringValidacaoEAN;
	}

	public void setStringValidacaoEAN(String stringValidacaoEAN) {
		this.stringValidacaoEAN = stringValidacaoEAN;
	}

	public String getStringReferenciaFabricante() {
		return stringReferenciaFabricante;
	}

	public void setStringReferenciaFabricante(String stringReferenciaFabricante) {
		this.stringReferenciaFabricante = stringReferenciaFabricante;
	}

	public String getStringFornecedorCodigo() {
		return stringFornecedorCodigo;
	}

	public void setStringFornecedorCodigo(String stringFornecedorCodigo) {
		this.stringFornecedorCodigo = stringFornecedorCodigo;
	}

	public Map<String, Produto> getProdutosParaCadastro() {
		return produtosParaCadastro;
	}

	public void setProdutosParaCadastro(Map<String, Produto> produtosParaCadastro) {
		this.produtosParaCadastro = produtosParaCadastro;
	}

	public Map<String, Produto> getProdutosParaAssociacao() {
		return produtosParaAssociacao;
	}

	public void setProdutosParaAssociacao(Map<String, Produto> produtosParaAssociacao) {
		this.produtosParaAssociacao = produtosParaAssociacao;
	}

	public Map<String, String> getItensConflitantesEAN() {
		return itensConflitantesEAN;
	}

	public void setItensConflitantesEAN(Map<String, String> itensConflitantesEAN) {
		this.itensConflitantesEAN = itensConflitantesEAN;
	}

	public Map<String, String> getItensConflitantesRelFornecedor() {
		return itensConflitantesRelFornecedor;
	}

	public void setItensConflitantesRelFornecedor(Map<String, String> itensConflitantesRelFornecedor) {
		this.itensConflitantesRelFornecedor = itensConflitantesRelFornecedor;
	}

	public Map<String, String> getItensConflitantesRefFabricante() {
		return itensConflitantesRefFabricante;
	}

	public void setItensConflitantesRefFabricante(Map<String, String> itensConflitantesRefFabricante) {
		this.itensConflitantesRefFabricante = itensConflitantesRefFabricante;
	}

	public String getReferenciaItemConflitante() {
		return referenciaItemConflitante;
	}

	public void setReferenciaItemConflitante(String referenciaItemConflitante) {
		this.referenciaItemConflitante = referenciaItemConflitante;
	}

	public Integer getTamanhoPopup() {
		return tamanhoPopup;
	}

	public void setTamanhoPopup(Integer tamanhoPopup) {
		this.tamanhoPopup = tamanhoPopup;
	}

	public boolean isSelecionaTodos() {
		return selecionaTodos;
	}

	public void setSelecionaTodos(boolean selecionaTodos) {
		this.selecionaTodos = selecionaTodos;
	}

	public Map<String, Boolean> getChecked() {
		return checked;
	}

	public void setChecked(Map<String, Boolean> checked) {
		this.checked = checked;
	}

	public Boolean getExibeComponenteLoad() {
		// Null is reported as false.
		return NullUtil.booleanNotNull(exibeComponenteLoad);
	}

	public void setExibeComponenteLoad(Boolean exibeComponenteLoad) {
		this.exibeComponenteLoad = exibeComponenteLoad;
	}
	
}
