/*
 * Backs the product registration form by holding the edited product (getPojo) and exposing the
 * getters and setters the page binds to. Many of these derive stock, average price and cost from
 * the product's per-branch complement records, filtered by the access service's current branch.
 * Grid relationships come from a profile or a custom choice and are wrapped with branch stock and
 * cost for display. processaParaGravacao writes those costs back into the complements.
 * processaParaExibicao prepares the pojo and child helpers before showing the form, and
 * processaParaGravacao normalizes ids, grids and photo before the superclass saves.
 */
package com.ats.basico.view.bean.helper.impl;

import com.ats.basico.config.ParametroGeralFatura;
import com.ats.basico.config.parameter.ParametroRelacionamentoGrade;
import com.ats.basico.facade.ProdutoCadastroFacade;
import com.ats.basico.model.bo.MarcaBO;
import com.ats.basico.model.bo.SubGrupoBO;
import com.ats.basico.model.bo.itemestoque.ComplementoProdutoBO;
import com.ats.basico.model.bo.itemestoque.MovimentoPrecoCustoBO;
import com.ats.basico.model.bo.itemestoque.PerfilGradeBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.Acabado;
import com.ats.basico.model.pojo.itemestoque.Aplicacao;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.FotoProduto;
import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.GrupoBase;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.model.pojo.itemestoque.LocalizacaoFilial;
import com.ats.basico.model.pojo.itemestoque.LocalizacaoProduto;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.MovimentoPrecoCusto;
import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoFornecedor;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.AplicacaoProduto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.LogPrecosItemAuxiliar;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RelacionamentoFornecedorProduto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RelacionamentoGradePojoAux;
import com.ats.basico.service.validation.ProdutoEstoqueService;
import com.ats.basico.view.helper.AplicacaoProdutoHelper;
import com.ats.basico.view.helper.ClonagemProdutoPopupHelper;
import com.ats.basico.view.helper.PopupRelacionamentoGradeHelper;
import com.ats.basico.view.helper.ProdutoPorFilialHelper;
import com.ats.basico.view.helper.RelacionamentoFornecedorProdutoHelper;
import com.ats.basico.view.helper.RelacionamentoGradeItemHelper;
import com.ats.basico.view.helper.impl.LocalizacaoProdutoHelperImpl;
import com.ats.basico.view.helper.impl.UnidadeEntradaHelperImpl;
import com.ats.basico.view.helper.impl.UnidadeSaidaHelperImpl;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.Imagem;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.imagem.ImagemService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.TableFormHelper;
import com.ats.magentosync.config.ParametroSincronizacaoMagento;
import com.ats.magentosync.config.pojo.enumeration.TipoEcommerce;
import com.google.common.collect.Ordering;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.event.AjaxBehaviorEvent;
import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;
import org.apache.myfaces.custom.fileupload.UploadedFile;
import org.slf4j.LoggerFactory;

/**
 * Helper do formulário de cadastro de produto.
 *
 * @param <Bean> Tipo do backing bean.
 * @param <Pojo> Tipo do pojo.
 */
public class ProdutoFormHelper<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends Produto> extends ItemFormHelper<Bean, Pojo> implements LimpavelHelper,
PopupRelacionamentoGradeHelper.PopupRelacionamentoGradeProvider<Pojo> {
	/**
	 * Two loggers are kept: the log4j one writes the debug line in setPrecoCusto, and the slf4j
	 * one logs the parameterized upload details in validaUpload.
	 */
	private static final Logger logger = Logger.getLogger(ProdutoFormHelper.class);
	private static final org.slf4j.Logger logger2 = LoggerFactory.getLogger(ProdutoFormHelper.class);

	/**
	 * Injected collaborators. Most getters throw ConfigurationException when the field is unset.
	 * The localization lookup and the stock service getters return the field unchecked. Getters of
	 * child helpers also hand them the current bean before returning.
	 */
	private SimpleLookupFacade<Fabricante> fabricanteLookup;
	private SimpleLookupFacade<Marca> marcaLookup;
	private SimpleLookupFacade<Localizacao> localizacaoLookup;
	private UnidadeEntradaHelperImpl<Bean, Pojo, UnidadeItem> unidadeEntradaHelper;
	private UnidadeSaidaHelperImpl<Bean, Pojo, UnidadeItem> unidadeSaidaHelper;
	private TableFormHelper<Bean, Pojo, Fornecedor> fornecedorHelper;
	private RelacionamentoFornecedorProdutoHelper<Bean, Pojo, RelacionamentoFornecedorProduto> relacionamentoFornecedorHelper;
	private LocalizacaoProdutoHelperImpl<Bean, Pojo, LocalizacaoFilial> localizacaoHelper;
	private PopupRelacionamentoGradeHelper<Pojo> popupRelacionamentoGradeHelper;
	private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
	private RelacionamentoGradeItemHelper<RelacionamentoGrade> relacionamentoGradeItemHelper;
	private AcessoService<Permissao> acessoService;
	private ParametroRelacionamentoGrade parametroRelacionamentoGrade;
	private ParametroSincronizacaoMagento parametroSincronizacaoMagento;
	private ProdutoEstoqueService produtoEstoqueService;
	private PerfilGradeBO<PerfilGrade> perfilGradeBO;
	private ImagemService<Imagem> imagemService;
	private ProdutoBO<Produto> produtoBO;
	private MovimentoPrecoCustoBO<MovimentoPrecoCusto> movimentoPrecoCustoBO;
	private ParametroGeralFatura parametroGeralFatura;
	private ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO;
	private MarcaBO<Marca> marcaBO;
	private SubGrupoBO<SubGrupo> subGrupoBO;
	private AplicacaoProdutoHelper<Bean, Produto, AplicacaoProduto> aplicacaoProdutoHelper;
	private ClonagemProdutoPopupHelper clonarProdutoHelper;
	private ProdutoPorFilialHelper porFilial;

	/**
	 * Lazily filled by getHabilitaGrades: null means the parameter was not read yet. Once set, it
	 * stays fixed for the life of this helper instance, even if the access service's branch
	 * changes later.
	 */
	private Boolean usaRelacionamentoGrade = null;

	/**
	 * Caches for the current branch's minimum and maximum stock. Null means the next getter call
	 * reloads the value from the complement, and limpa resets both to null. The setters write only
	 * these fields and never the complement.
	 */
	private Double estoqueMaximo = null;
	private Double estoqueMinimo = null;

	/**
	 * True when grids were chosen without a profile. setaGradePersonalizada and
	 * processaParaExibicao set it, while limparRelacionamentos and trataGradesListener clear it.
	 */
	private boolean personalizouGrade;

	/**
	 * The profile whose relationships were last loaded. atualizaGradesPeloPefil compares against
	 * it so that re-selecting the same profile does not regenerate the relationships.
	 */
	private PerfilGrade perfilAnterior;

	/**
	 * Image uploaded through the form. It is validated and copied into the product photo only
	 * during processaParaGravacao, through adicionaFotoProduto.
	 */
	private UploadedFile imageFile;

	private boolean mostrouAlertaJaExisteReferencia;

	private boolean exibeIntegraEcommerce;

	/**
	 * Relationships already synchronized or already moved in stock, built by
	 * carregaRelacionamentoProdutoUtilizado during display and returned to the grid popup through
	 * retornaRelacsGradesUtilizados.
	 */
	private List<RelacionamentoGrade> relacionamentoProdutoUtilizado;

	/**
	 * Descriptions of the grid relationships whose reference was filled by geraReferenciasGrades.
	 * Only these are cleared when automatic generation is switched off. It stays null until the
	 * first generation, so readers must guard against null.
	 */
	private List<String> chavesGradesReferenciasGeradas;

	/**
	 * Last wrapper list built by getRelacionamentosGrade. processaParaGravacao passes it to
	 * setaRelacionamentosGrade, so the cost values edited in those wrappers are what reach the
	 * complements.
	 */
	private List<RelacionamentoGradePojoAux> relacionamentosGradeProduto;

	/**
	 * Checkbox value applied by ativaDesativaGrades. atualizaGradesPeloPefil sets it to true after
	 * loading a new profile.
	 */
	private Boolean ativarTodasGrades;

	/**
	 * Cached markup flag read from the current branch's complement on first access.
	 */
	private Boolean calculaPrecoMarkupAuto;

	/**
	 * The fields from preco to financeiro are inputs of calculaValorNovoCusto. Their getters pass
	 * the field through NullUtil.doubleNotNull, so the arithmetic never works with an empty field
	 * directly.
	 */
	private Double preco;

	private Double descontoValor;

	private Double desconto;

	private Double outrasDespesas;

	private Double ipi;

	private Double outrasDespesasPerc;

	private Double frete;

	private Double freteValor;

	private Double icmsFrete;

	private Double diferencaIcms;

	private Double financeiro;

	private Boolean alterarPrecosDeVenda;

	/**
	 * Result of the last calculaValorNovoCusto call. It stays in this helper and is not written to
	 * any complement here.
	 */
	private Double novoCusto;

	/**
	 * Limpa somente os relacionamentos que ainda não foram utilizados.
	 */
	public String limparRelacionamentos() {
		// The profile and the custom flag are dropped first, so the form returns to the state with
		// no grid selection even when some relationships must be kept.
		setPersonalizouGrade(false);
		getPojo().setPerfilGrade(null);
		setRelacionamentosGradeProduto(null);
		// Relationships already synchronized are collected so they survive the clearing. Every
		// other relationship is discarded.
		List<RelacionamentoGrade> gradesSincronizadas = new ArrayList<RelacionamentoGrade>();
		//Valida se existe alguma grade que já tenha sido sincronizada para o ECF, se tiver adiciona a lista para que ela não seja limpa.
		for (RelacionamentoGrade relGrade : NullUtil.listNotNull(getPojo().getRelacionamentosGrade())) {
			if (NullUtil.booleanNotNull(relGrade.getSincronizadoECF())) {
				gradesSincronizadas.add(relGrade);
			}
		}
		//Se Não conter nenhuma grade que já tenha sido sincronizada, limpa a lista de grade, caso contrário adiciona apenas as que já foram sincrozinizadas.
		if (!NullUtil.isEmpty(gradesSincronizadas)) {
			// When some relationships survive, the list is replaced by just those and the user is
			// told why. For example, three relationships with one synchronized leave a list of
			// one. When none survive, the list becomes null.
			getPojo().setRelacionamentosGrade(gradesSincronizadas);
			getMsgService().info("Existe grades relacionadas com produto que já foram sincronizadas para o Resulth ECF, por esse motivos elas não serão limpas.");
		} else {
			getPojo().setRelacionamentosGrade(null);
		}
		// Returning null as the action outcome keeps JSF on the same view.
		return null;
	}


	/**
	 * Every percentage is applied to the invoice price alone and not compounded on earlier steps.
	 * For example, price 100, discount value 5, discount 10%, IPI 5% and freight value 2 give 100
	 * - 5 - 10 + 5 + 2 = 92. Fields left empty act through their getters, which never return the
	 * raw empty field.
	 */
	public void calculaValorNovoCusto() {
		Double novo = 0.0;
		// PREÇO NOTA
		novo += getPreco();
		// DESCONTO EM $
		novo -= getDescontoValor();
		// DESCONTO EM %
		novo -= (getPreco() * getDesconto()) / 100d;
		// OUTRAS DESPESAS $
		novo += getOutrasDespesas();
		// IMPOSTO FISCAL IPI (%)
		novo += (getPreco() * getIpi()) / 100d;
		// OUTRAS DESPESAS %
		novo += (getPreco() * getOutrasDespesasPerc()) / 100d;
		// FRETE(%)
		novo += (getPreco() * getFrete()) / 100d;
		// FRETE($)
		novo += getFreteValor();
		// ICMS FRETE(%)
		novo += (getPreco() * getIcmsFrete()) / 100d;
		// DIFERENCA ICMS(%)
		novo += (getPreco() * getDiferencaIcms()) / 100d;
		// FINANCEIRO (%)
		novo += (getPreco() * getFinanceiro()) / 100d;
		setNovoCusto(novo);
	}

	public List<RelacionamentoGradePojoAux> getRelacionamentosGrade() {
		// Returns an empty list when there are no relationships, or when there is just one with no
		// grades, which the code treats as having no real grid. Otherwise every call builds fresh
		// wrappers from the complements and replaces the cached list that processaParaGravacao
		// later saves.
		if ((getPojo().getRelacionamentosGrade() == null)
				|| ((getPojo().getRelacionamentosGrade().size() == 1) && (NullUtil.isEmpty(CollectionUtil.primeiro(getPojo().getRelacionamentosGrade()).getGrades())))) {
			return new ArrayList<RelacionamentoGradePojoAux>();
		}
		setRelacionamentosGradeProduto(montaAuxEordenaRelacPelaDescricao(getPojo().getRelacionamentosGrade()));
		return getRelacionamentosGradeProduto();
	}

	public void setaRelacionamentosGrade(List<RelacionamentoGradePojoAux> relacionamentosGrade) {
		// An empty or null list leaves the product untouched, so processaParaGravacao does nothing
		// here when the wrapper list was never built.
		if (NullUtil.isEmpty(relacionamentosGrade)) {
			return;
		}
		// Costs are keyed by the relationship object itself, so a complement finds its cost only
		// when its relationship is equal to one of the wrapped ones under RelacionamentoGrade
		// equals and hashCode.
		Map<RelacionamentoGrade, Double> custoGrade = new HashMap<RelacionamentoGrade, Double>();
		List<RelacionamentoGrade> relacionamentos = new ArrayList<RelacionamentoGrade>();
		for (RelacionamentoGradePojoAux relac : relacionamentosGrade) {
			relacionamentos.add(relac.getRelacionamentoGrade());
			custoGrade.put(relac.getRelacionamentoGrade(), relac.getPrecoCusto());
		}
		getPojo().setRelacionamentosGrade(relacionamentos);
		// The complement BO completes the product's complements for the new relationship list
		// before any cost is written, so the loop below sees the complement of each relationship.
		getComplementoProdutoBO().completaComplementos(getPojo());
		for (ComplementoProduto complemento : NullUtil.collectionNotNull(getPojo().getComplementos())) {
			Double custoGradeFilial = NullUtil.doubleNotNull(custoGrade.get(complemento.getRelacionamentoGrade()));
			// The current branch's complement always receives the cost, even zero. Another
			// branch's complement receives it only when the general-cost parameter is on and the
			// cost is positive. For example, with the parameter on, 12.5 is copied to every
			// branch, but 0 leaves the other branches unchanged.
			if ((complemento.getFilial().equals(getAcessoService().getFilial())) || (NullUtil.booleanNotNull(getParametroGeralFatura().getAtualizaCustoGeral()) && (custoGradeFilial > 0))) {
				complemento.setPrecoCusto(custoGradeFilial);
			}
		}
	}

	/**
	 * Orders price logs newest first by movement timestamp in milliseconds, with equal times
	 * comparing as 0. Each log must carry a movement date.
	 */
	private static class OrdemLogComparator implements Comparator<LogPrecosItemAuxiliar> {
		@Override
		public int compare(LogPrecosItemAuxiliar log1, LogPrecosItemAuxiliar log2) {
			long dtLog1 = log1.getDataHoraMovimento().getTime();
			long dtLog2 = log2.getDataHoraMovimento().getTime();

			if (dtLog1 > dtLog2) {
				return -1;
			}
			if (dtLog2 > dtLog1) {
				return 1;
			}
			return 0;
		}
	}

	private List<RelacionamentoGradePojoAux> montaAuxEordenaRelacPelaDescricao(List<RelacionamentoGrade> relacionamentosGrade) {
		// PersistentUtil.completaIdsTemporarios runs on the list before it is wrapped, so the same
		// relationship objects are wrapped after that step.
		PersistentUtil.completaIdsTemporarios(relacionamentosGrade);
		Map<String, Double> estoqueGrade = new HashMap<String, Double>();
		Map<String, Double> precoCustoGrade = new HashMap<String, Double>();
		Map<String, Double> precoMedioGrade = new HashMap<String, Double>();
		// Stock, cost and average price are indexed by relationship description, for the current
		// branch only. If two complements share a description, the one iterated later wins.
		for (ComplementoProduto complemento : NullUtil.collectionNotNull(getPojo().getComplementos())) {
			if (complemento.getFilial().equals(getAcessoService().getFilial()) && complemento.getRelacionamentoGrade() != null) {
				estoqueGrade.put(complemento.getRelacionamentoGrade().getDescricao(), complemento.getEstoque());
				precoCustoGrade.put(complemento.getRelacionamentoGrade().getDescricao(), complemento.getPrecoCusto());
				precoMedioGrade.put(complemento.getRelacionamentoGrade().getDescricao(), complemento.getPrecoMedio());
			}
		}
		List<RelacionamentoGradePojoAux> relacionamentos = new ArrayList<RelacionamentoGradePojoAux>();
		for (RelacionamentoGrade relacionamentoGrade : NullUtil.collectionNotNull(relacionamentosGrade)) {
			RelacionamentoGradePojoAux relac = new RelacionamentoGradePojoAux();
			relac.setRelacionamentoGrade(relacionamentoGrade);
			// A relationship without a matching current-branch complement gets its values through
			// NullUtil.doubleNotNull instead of a map hit.
			relac.setEstoque(NullUtil.doubleNotNull(estoqueGrade.get(relacionamentoGrade.getDescricao())));
			relac.setPrecoCusto(NullUtil.doubleNotNull(precoCustoGrade.get(relacionamentoGrade.getDescricao())));
			relac.setPrecoMedio(NullUtil.doubleNotNull(precoMedioGrade.get(relacionamentoGrade.getDescricao())));
			relacionamentos.add(relac);
		}
		// Sorted by description with String.compareTo, so the order is case-sensitive and
		// lexicographic. For example, "10" sorts before "9".
		Collections.sort(relacionamentos, new Comparator<RelacionamentoGradePojoAux>() {
			@Override
			public int compare(RelacionamentoGradePojoAux o1, RelacionamentoGradePojoAux o2) {
				return NullUtil.stringNotNull(o1.getRelacionamentoGrade().getDescricao())
						.compareTo(NullUtil.stringNotNull(o2.getRelacionamentoGrade().getDescricao()));
			}
		});
		return relacionamentos;
	}

	public String getRelacionamentosParaProduto() {
		// Builds the relationship tag string through the item helper. It returns an empty string
		// when there is no pojo or the relationship list is null or empty.
		if ((getPojo() != null) && (getPojo().getRelacionamentosGrade() != null) && (getPojo().getRelacionamentosGrade().size() > 0)) {
			return getRelacionamentoGradeItemHelper().geraTagRelacionamentos(getPojo().getRelacionamentosGrade());
		} else {
			return "";
		}
	}

	public void setRelacionamentosParaProduto(String relacs) {
		/* Por enquanto sem função. */
	}

	public Boolean getHabilitaGrades() {
		// The parameter is read once for the current branch. A null answer becomes false, so the
		// form never sees a null.
		if (usaRelacionamentoGrade == null) {
			usaRelacionamentoGrade = getParametroRelacionamentoGrade().getUsaRelacionamentoGrade(getAcessoService().getFilial());
			if (usaRelacionamentoGrade == null) {
				usaRelacionamentoGrade = false;
			}
		}
		return usaRelacionamentoGrade;
	}

	/**
	 * Vazio para o metodo corretro setHabilitaGrades ser executado.
	 */
	public void setHabilitaGrades(Boolean habilitaGrades) {
	}

	public void trataGradesListener(AjaxBehaviorEvent event) {
		// Turning the grid option off discards the profile, all relationships and the custom flag.
		// Turning it on changes nothing here.
		if (!NullUtil.booleanNotNull(getPojo().getUsaGrade())) {
			getPojo().setPerfilGrade(null);
			getPojo().setRelacionamentosGrade(null);
			setPersonalizouGrade(false);
		}
	}

	@Override
	public void atualizaGradesPeloPefil(AjaxBehaviorEvent event) {
		// Does nothing in "consulta" mode, so viewing a product never rewrites its grids.
		if (!((StandardDialogoManutencaoBean) getBean()).getModo().equals("consulta")) {
			if (getPojo().getPerfilGrade() != null) {
				// Relationships are regenerated only when the selected profile differs from the
				// last one loaded. The profile is fetched again from its BO, expanded by the popup
				// helper, recorded as perfilAnterior, and all grids are flagged for activation.
				if (getPerfilAnterior() == null || (getPerfilAnterior() != null && !getPerfilAnterior().equals(getPojo().getPerfilGrade()))) {
					getPojo().setPerfilGrade(getPerfilGradeBO().busca(getPojo().getPerfilGrade()));
					getPojo().setRelacionamentosGrade(getPopupRelacionamentoGradeHelper().processaRelacionamentoProduto(getPojo().getPerfilGrade().getRelacionamentos(), true));
					setPerfilAnterior(getPojo().getPerfilGrade());
					setAtivarTodasGrades(true);
				}
				// Runs even when the profile did not change, so the current relationships always
				// pass through completaIdsTemporarios after this event.
				PersistentUtil.completaIdsTemporarios(getPojo().getRelacionamentosGrade());
			} else {
				// Clearing the profile clears the relationships as well, but keeps perfilAnterior,
				// so choosing the same profile again will not reload it.
				getPojo().setRelacionamentosGrade(null);
			}
		}

	}

	public boolean getInseriuDadosRelacionamentos() {
		// The outer test is the same real-grid rule as getRelacionamentosGrade: one relationship
		// with grades, or more than one. The result is true when any of them is inactive, has a
		// reference or has a nonzero price. For example, two active relationships with no
		// reference and price 0 give false.
		if ((NullUtil.collectionNotNull(getPojo().getRelacionamentosGrade()).size() == 1 && !NullUtil.isEmpty(CollectionUtil.primeiro(getPojo().getRelacionamentosGrade()).getGrades())) || (NullUtil.collectionNotNull(getPojo().getRelacionamentosGrade()).size() > 1)) {
			for (RelacionamentoGrade relacionamento : NullUtil.collectionNotNull(getPojo().getRelacionamentosGrade())) {
				if (!NullUtil.booleanNotNull(relacionamento.getAtivo()) || !NullUtil.isEmpty(relacionamento.getReferencia()) || NullUtil.doubleNotNull(relacionamento.getPreco()) != 0) {
					return true;
				}
			}
		}
		return false;
	}

	public void setaGradePersonalizada(AjaxBehaviorEvent event) {
		// Picking grids by hand detaches the product from any profile.
		getPojo().setPerfilGrade(null);
		setPersonalizouGrade(true);
	}

	/**
	 * Builds a tag from the profile: relationships are separated by ',' and grade ids inside one
	 * relationship by '-'. For example, grades with ids 3 and 7 followed by grade 4 give "3-7,4".
	 * A profile with no relationships gives an empty string. The profile must not be null.
	 */
	protected String geraTagPeloPerfil(Pojo pojo) {
		StringBuilder sb = null;
		for (RelacionamentoGrade relacionamento : pojo.getPerfilGrade().getRelacionamentos()) {
			if (sb == null) {
				sb = new StringBuilder();
			} else {
				sb.append(',');
			}
			StringBuilder sb2 = null;
			for (Grade grade : relacionamento.getGrades()) {
				if (sb2 == null) {
					sb2 = new StringBuilder();
				} else {
					sb2.append('-');
				}
				sb2.append(grade.getId().toString());
			}
			sb.append(sb2.toString());
		}
		if (sb == null) {
			return "";
		}
		return sb.toString();
	}

	/**
	 * Retorna a lista com os relacionamentos gravados e/ou que já foram feitos
	 * movimento
	 */
	@Override
	public List<RelacionamentoGrade> retornaRelacsGradesUtilizados(List<RelacionamentoGrade> relacionamentos) {
		// The argument is ignored: the list loaded at display time is returned, or an empty list
		// when nothing was loaded.
		return NullUtil.listNotNull(relacionamentoProdutoUtilizado);
	}

	/**
	 * Carrega relacionamentos já gravados e/ou que já foram feitos movimento,
	 * formando a lista que exibe na página
	 **/
	private void carregaRelacionamentoProdutoUtilizado(List<RelacionamentoGrade> relacionamentos) {
		// Rebuilt from scratch on each display. Synchronized relationships count as used without a
		// query. The rest are indexed by id for one BO query.
		relacionamentoProdutoUtilizado = new ArrayList<RelacionamentoGrade>();
		HashMap<Long, RelacionamentoGrade> ids = new HashMap<Long, RelacionamentoGrade>();
		for (RelacionamentoGrade grade : NullUtil.listNotNull(relacionamentos)) {
			if (NullUtil.booleanNotNull(grade.getSincronizadoECF())) {
				relacionamentoProdutoUtilizado.add(grade);
			} else {
				ids.put(grade.getId(), grade);
			}
		}

		if (ids.size() > 0) {
			// The BO returns the ids that already have movement, and each id is mapped back to its
			// relationship. Synchronized entries come first, followed by the ones found by the BO.
			for (Long id : getRelacionamentoGradeBO().relacionamentoGradeJaMovimentado(new ArrayList<Long>(ids.keySet()))) {
				relacionamentoProdutoUtilizado.add(ids.get(id));
			}
			return;
		}
	}

	public void changeGerarReferencias() {
		try {
			// Acts only in "alteracao" mode on a product that uses grids. Checking the option
			// generates references, and unchecking it removes only the generated ones.
			if (NullUtil.stringNotNull(((StandardDialogoManutencaoBean) getBean()).getModo()).equals("alteracao") && (NullUtil.booleanNotNull(getPojo().getUsaGrade()))) {
				if (getPojo().getGerarReferenciasGrade()) {
					geraReferenciasGrades(getPojo());
				} else {
					removeReferenciasGeradas(getPojo(), getChavesGradesReferenciasGeradas());
				}
			}
		} catch (Exception e) {
			// Failures, including the ValidationException from the length limit, are reported to
			// the user through the message service and not thrown to the page.
			getMsgService().exception(e);
		}
	}

	private void removeReferenciasGeradas(Pojo pojo, List<String> chavesReferenciasGeradas) {
		// Only relationships whose description was recorded as generated lose their reference, so
		// references typed by hand stay. The key list is then emptied. A null or empty key list
		// does nothing.
		if (!NullUtil.isEmpty(chavesReferenciasGeradas)) {
			for (RelacionamentoGrade grade : NullUtil.collectionNotNull(pojo.getRelacionamentosGrade())) {
				if (chavesReferenciasGeradas.contains(grade.getDescricao())) {
					grade.setReferencia("");
				}
			}
			setChavesGradesReferenciasGeradas(new ArrayList<String>());
		}
	}

	public void changeReferencia(RelacionamentoGrade grade) {
		// Once the user edits a reference, its description leaves the generated list, so a later
		// removal will keep the typed value.
		String chaveGrade = grade.getDescricao();
		if (NullUtil.collectionNotNull(getChavesGradesReferenciasGeradas()).contains(chaveGrade)) {
			getChavesGradesReferenciasGeradas().remove(chaveGrade);
		}
	}

	private void geraReferenciasGrades(Pojo pojo) {
		// Starts a fresh generated-key list. The references the product already has are captured
		// before generation, so candidates colliding with them are skipped.
		setChavesGradesReferenciasGeradas(new ArrayList<String>());
		List<String> referenciasIncluidas = new ArrayList<String>();
		List<String> referenciasProduto = preencheReferenciasProduto(pojo);
		// A single counter is shared by all grids and both loops, so each candidate in one run is
		// new. For example, product code 150 gives "1501" to the first empty grid and "1502" to
		// the next, skipping any number whose result the product already uses.
		int numeroSequencial = 1;
		// Goes through the description-sorted wrappers, so generated numbers follow the
		// description order. Only grids with an empty reference are filled.
		for (RelacionamentoGradePojoAux grade : NullUtil.collectionNotNull(getRelacionamentosGrade())) {
			if (NullUtil.isEmpty(grade.getRelacionamentoGrade().getReferencia())) {
				String referencia = "";
				do {
					referencia = new StringBuilder(String.valueOf(pojo.getCodigo())).append(numeroSequencial).toString();
					grade.getRelacionamentoGrade().setReferencia(referencia);
					// The length limit may shorten the candidate or clear it and throw, which ends
					// generation and leaves the references filled so far in place.
					trataLimiteReferenciaGrade(pojo, grade.getRelacionamentoGrade());
					numeroSequencial++;
				} while (referenciasProduto.contains(grade.getRelacionamentoGrade().getReferencia()));
				referenciasIncluidas.add(grade.getRelacionamentoGrade().getReferencia());
				getChavesGradesReferenciasGeradas().add(grade.getRelacionamentoGrade().getDescricao());
			}
		}
		// The BO is asked which new references repeat, passing the product id along. Each repeated
		// one is regenerated, continuing the counter, and the check repeats until the BO returns
		// none.
		List<String> referenciasRepetidas = getRelacionamentoGradeBO().listaReferenciasRepetidas(referenciasIncluidas, pojo.getId());
		while (!NullUtil.isEmpty(referenciasRepetidas)) {
			referenciasIncluidas = new ArrayList<String>();
			for (RelacionamentoGrade grade : pojo.getRelacionamentosGrade()) {
				if (referenciasRepetidas.contains(grade.getReferencia())) {
					String referencia = "";
					do {
						referencia = new StringBuilder(String.valueOf(pojo.getCodigo())).append(numeroSequencial).toString();
						grade.setReferencia(referencia);
						trataLimiteReferenciaGrade(pojo, grade);
						numeroSequencial++;
					} while (referenciasProduto.contains(grade.getReferencia()));
					referenciasIncluidas.add(grade.getReferencia());
					getChavesGradesReferenciasGeradas().add(grade.getDescricao());
				}
			}
			referenciasRepetidas = getRelacionamentoGradeBO().listaReferenciasRepetidas(referenciasIncluidas, pojo.getId());
		}
	}

	private List<String> preencheReferenciasProduto(Pojo pojo) {
		// Collects the product's non-empty grid references, which are used to skip candidates
		// already taken.
		List<String> referenciasProduto = new ArrayList<String>();
		for (RelacionamentoGrade relac : NullUtil.collectionNotNull(pojo.getRelacionamentosGrade())) {
			if (!NullUtil.isEmpty(relac.getReferencia())) {
				referenciasProduto.add(relac.getReferencia());
			}
		}
		return referenciasProduto;
	}

	protected void trataLimiteReferenciaGrade(Pojo pojo, RelacionamentoGrade grade) {
		// Applies only when limiting is on and the reference is longer than the limit. The leading
		// characters beyond the limit form the removed part.
		if (NullUtil.booleanNotNull(pojo.getLimitarReferenciaGrade()) && NullUtil.stringNotNull(grade.getReferencia()).length() > NullUtil.integerNotNull(pojo.getLimiteReferenciaGrade())) {
			String conteudoRemovido = grade.getReferencia().substring(0, grade.getReferencia().length() - NullUtil.integerNotNull(pojo.getLimiteReferenciaGrade()));
			// The cut is allowed only when StringUtil.isSequenciaCaracteresRepetidos accepts the
			// removed part and it contains '0'. For example, limit 4 and "001234" remove "00" and
			// keep "1234". A reference such as "151234" would remove "15", so the reference is
			// cleared, generated references are removed, generation is switched off and a
			// ValidationException is thrown.
			if (StringUtil.isSequenciaCaracteresRepetidos(conteudoRemovido) && conteudoRemovido.contains("0")) {
				grade.setReferencia(grade.getReferencia().substring(grade.getReferencia().length() - NullUtil.integerNotNull(pojo.getLimiteReferenciaGrade())));
			} else {
				grade.setReferencia("");
				removeReferenciasGeradas(pojo, getChavesGradesReferenciasGeradas());
				pojo.setGerarReferenciasGrade(false);
				throw new ValidationException(
						"O limite de caracteres configurado para as referências de grade irá remover conteúdo diferente de zero. Favor alterar o limite e tentar novamente.");
			}
		}
	}

	public void limparReferenciasGrade() {
		// Clears every grid reference, including hand-typed ones, and turns generation off. The
		// generated-key list is left as it is.
		for (RelacionamentoGrade grade : NullUtil.collectionNotNull(getPojo().getRelacionamentosGrade())) {
			grade.setReferencia("");
		}
		getPojo().setGerarReferenciasGrade(false);
	}

	public void changeLimitarReferenciaGrade() {
		// Turning the limit off also discards the configured length.
		if (!NullUtil.booleanNotNull(getPojo().getLimitarReferenciaGrade())) {
			getPojo().setLimiteReferenciaGrade(null);
		}
	}

	public boolean getExisteRelacionamentoProdutoUtilizado() {
		// True when display found any synchronized or moved relationship.
		return !NullUtil.listNotNull(relacionamentoProdutoUtilizado).isEmpty();
	}

	public boolean getExisteProdutoComSerieUtilizados() {
		// Delegates the movement check to the product BO for the pojo.
		if (getProdutoBO().existeMovimentoEstoque(getPojo())) {
			return true;
		}
		return false;
	}

	public AcessoService<Permissao> getAcessoService() {
		// Almost every branch filter in this helper goes through this getter, so a missing access
		// service fails with ConfigurationException at the first stock or price read.
		if (acessoService == null) {
			throw new ConfigurationException("O acesso service não foi configurado corretamente.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public Double getPrecoMedio() {
		// With no complements the result is 0.
		if ((getPojo().getComplementos() == null) || (getPojo().getComplementos().size() == 0)) {
			return 0.;
		} else {
			// Without grids, the average price of the first complement of the current branch is
			// returned as stored.
			if (!NullUtil.booleanNotNull(getPojo().getUsaGrade())) {
				for (ComplementoProduto complemento : getPojo().getComplementos()) {
					if (complemento.getFilial().equals(getAcessoService().getFilial())) {
						return complemento.getPrecoMedio();
					}
				}
			} else {
				// With grids, the average is weighted by stock over the active relationships of
				// the current branch. For example, 10 units at 5.0 and 30 at 7.0 give (50 + 210) /
				// 40 = 6.5. A weighted sum that is not positive gives 0. Each complement here must
				// have a relationship.
				Double precoMedio = 0d;
				Double qtde = 0d;
				for (ComplementoProduto complemento : NullUtil.collectionNotNull(getPojo().getComplementos())) {
					if (complemento.getFilial().equals(getAcessoService().getFilial()) && (NullUtil.booleanNotNull(complemento.getRelacionamentoGrade().getAtivo()))) {
						precoMedio += NullUtil.doubleNotNull(complemento.getPrecoMedio()) * NullUtil.doubleNotNull(complemento.getEstoque());
						qtde += NullUtil.doubleNotNull(complemento.getEstoque());
					}
				}
				return (precoMedio > 0) ? precoMedio / qtde : 0;
			}
		}
		// Reached when no complement belongs to the current branch.
		return 0.;
	}

	public void setPrecoMedio(Double precoMedio) {
		/* Para evitar erro de binding que causa perda do valor do popup. */
	}

	public Double getPrecoCusto() {
		// Without grids, the facade supplies the current branch's complement, and a missing one
		// gives 0.
		if (!NullUtil.booleanNotNull(getPojo().getUsaGrade())) {
			ComplementoProduto complemento = getProdutoFacade().getComplementoFilialAtual(getPojo());
			if (complemento == null) {
				return 0.;
			}
			return complemento.getPrecoCusto();
		} else {
			// With grids, the cost is weighted by stock over all current-branch complements,
			// active or not, unlike getPrecoMedio. For example, 4 units at 10 and 6 at 15 give (40
			// + 90) / 10 = 13.
			Double precoCusto = 0d;
			Double qtde = 0d;
			for (ComplementoProduto complemento : NullUtil.collectionNotNull(getPojo().getComplementos())) {
				if (complemento.getFilial().equals(getAcessoService().getFilial())) {
					precoCusto += NullUtil.doubleNotNull(complemento.getPrecoCusto()) * NullUtil.doubleNotNull(complemento.getEstoque());
					qtde += NullUtil.doubleNotNull(complemento.getEstoque());
				}
			}
			return (precoCusto > 0) ? precoCusto / qtde : 0;
		}
	}

	public void setPrecoCusto(Double precoCusto) {
		// Only products without grids are written here; grid costs reach the complements through
		// setaRelacionamentosGrade.
		if (!NullUtil.booleanNotNull(getPojo().getUsaGrade())) {
			if (logger.isDebugEnabled()) {
				logger.debug(new StringBuilder("Entrando em setPrecoCusto(").append(precoCusto).append(")").toString());
			}
			// The facade completes the complements first, so a product with no complement yet can
			// still receive the typed cost.
			getProdutoFacade().completaComplementos(getPojo());
			if (!NullUtil.isEmpty(getPojo().getComplementos())) {
				for (ComplementoProduto complemento : getPojo().getComplementos()) {
					// Branches are compared by id here. The current branch always receives the
					// value, and other branches receive it only when the general-cost parameter is
					// on and the value is positive.
					if ((complemento.getFilial().getId().equals(getAcessoService().getFilial().getId())) || (NullUtil.booleanNotNull(getParametroGeralFatura().getAtualizaCustoGeral()) && (NullUtil.doubleNotNull(precoCusto) > 0))) {
						complemento.setPrecoCusto(precoCusto);
					}
				}
			}
		}
	}

	public Double getEstoque() {
		// Without grids, the current branch's complement stock is returned, or 0 when there is
		// none. With grids, the current branch's stock is summed over all its complements.
		if (!NullUtil.booleanNotNull(getPojo().getUsaGrade())) {
			ComplementoProduto complemento = getProdutoFacade().getComplementoFilialAtual(getPojo());
			if (complemento == null) {
				return 0.;
			}
			return complemento.getEstoque();
		} else {
			Double estoque = 0d;
			for (ComplementoProduto complemento : NullUtil.collectionNotNull(getPojo().getComplementos())) {
				if (complemento.getFilial().equals(getAcessoService().getFilial())) {
					estoque += NullUtil.doubleNotNull(complemento.getEstoque());
				}
			}
			return estoque;
		}
	}

	public Double getEstoqueReservado() {
		// Reserved stock follows the same rule as getEstoque: a single complement without grids, a
		// current-branch sum with grids.
		if (!NullUtil.booleanNotNull(getPojo().getUsaGrade())) {
			ComplementoProduto complemento = getProdutoFacade().getComplementoFilialAtual(getPojo());
			if (complemento == null) {
				return 0.;
			}
			return complemento.getEstoqueReservado();
		} else {
			Double estoqueReservado = 0d;
			for (ComplementoProduto complemento : NullUtil.collectionNotNull(getPojo().getComplementos())) {
				if (complemento.getFilial().equals(getAcessoService().getFilial())) {
					estoqueReservado += NullUtil.doubleNotNull(complemento.getEstoqueReservado());
				}
			}
			return estoqueReservado;
		}
	}

	public Double getEstoqueDisponivel() {
		if (!NullUtil.booleanNotNull(getPojo().getUsaGrade())) {
			ComplementoProduto complemento = getProdutoFacade().getComplementoFilialAtual(getPojo());
			if (complemento == null) {
				return 0.;
			}

			// Without grids, the value stays 0 unless both stock and reserved stock are set.
			Double estoqueDisponivel = 0d;

			if (complemento.getEstoque() != null && complemento.getEstoqueReservado() != null) {
				Double estoqueReservado = complemento.getEstoqueReservado();
				// Negative reserved stock counts as zero, so it never adds to availability. For
				// example, stock 10 with reserved -2 gives 10, and with reserved 3 gives 7.
				estoqueReservado = (estoqueReservado) < 0 ? 0 : estoqueReservado;
				estoqueDisponivel = complemento.getEstoque() - estoqueReservado;
			}
			return estoqueDisponivel;
		} else {
			// With grids, each current-branch complement adds its stock minus its reserved stock,
			// with negative reserved stock clamped to zero in the same way.
			Double estoqueDisponivel = 0d;
			for (ComplementoProduto complemento : NullUtil.collectionNotNull(getPojo().getComplementos())) {
				if (complemento.getFilial().equals(getAcessoService().getFilial())) {
					Double estoqueReservado = NullUtil.doubleNotNull(complemento.getEstoqueReservado());
					estoqueReservado = (estoqueReservado) < 0 ? 0 : estoqueReservado;
					estoqueDisponivel += (NullUtil.doubleNotNull(complemento.getEstoque()) - estoqueReservado);
				}
			}
			return estoqueDisponivel;
		}
	}

	private ComplementoProduto localizaComplemento(RelacionamentoGrade relacionamentoGrade) {
		// Returns null for an unsaved product or a relationship without an id. Otherwise it
		// returns the first complement matching both the current branch and the relationship.
		if ((getPojo().getId() == null) || (relacionamentoGrade == null) || (relacionamentoGrade.getId() == null)) {
			return null;
		}
		for (ComplementoProduto comp : NullUtil.listNotNull(getPojo().getComplementos())) {
			if (getAcessoService().getFilial().equals(comp.getFilial()) && comp.getRelacionamentoGrade().equals(relacionamentoGrade)) {
				return comp;
			}
		}
		return null;
	}

	public Double getEstoqueRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade) {
		// A missing complement gives 0 instead of null.
		ComplementoProduto complemento = localizaComplemento(relacionamentoGrade);
		return NullUtil.doubleNotNull(complemento == null ? Double.valueOf(0) : complemento.getEstoque());
	}

	public Double getEstoqueReservadoRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade) {
		ComplementoProduto complemento = localizaComplemento(relacionamentoGrade);
		return NullUtil.doubleNotNull(complemento == null ? Double.valueOf(0) : complemento.getEstoqueReservado());
	}

	/**
	 * These setters ignore the value so JSF can bind read-only computed fields without failing.
	 */
	public void setEstoque(Double estoque) {
		/* Evitar problemas de binding. */
	}

	public void setEstoqueReservado(Double estoqueReservado) {
		/* Evitar problemas de binding. */
	}

	public void setEstoqueDisponivel(Double estoqueDisponivel) {
		/* Evitar problemas de binding. */
	}

	public Double getEstoqueMinimo() {
		// The first read caches the complement's minimum, or 0 when the branch has no complement.
		// If the complement's value is null, the cache stays null and the next call reads again.
		if (estoqueMinimo == null) {
			ComplementoProduto complemento = getProdutoFacade().getComplementoFilialAtual(getPojo());
			if (complemento == null) {
				return (estoqueMinimo = 0.);
			}
			return (estoqueMinimo = complemento.getEstoqueMinimo());
		}

		return estoqueMinimo;
	}

	public void setEstoqueMinimo(Double estoque) {
		estoqueMinimo = estoque;
	}

	public Double getEstoqueMaximo() {
		// Same caching as getEstoqueMinimo, applied to the maximum stock.
		if (estoqueMaximo == null) {
			ComplementoProduto complemento = getProdutoFacade().getComplementoFilialAtual(getPojo());
			if (complemento == null) {
				return (estoqueMaximo = 0.);
			}
			return (estoqueMaximo = complemento.getEstoqueMaximo());
		}

		return estoqueMaximo;
	}

	public void setEstoqueMaximo(Double estoque) {
		estoqueMaximo = estoque;
	}

	public RelacionamentoFornecedorProdutoHelper<Bean, Pojo, RelacionamentoFornecedorProduto> getRelacionamentoFornecedorHelper() {
		// The bean is set on every access, so the injected helper always works with the current
		// form bean.
		if (relacionamentoFornecedorHelper == null) {
			throw new ConfigurationException("O helper para relacionamentos de fornecedor não foi configurado corretamente");
		}
		relacionamentoFornecedorHelper.setBean(getBean());
		return relacionamentoFornecedorHelper;
	}

	public void setRelacionamentoFornecedorHelper(RelacionamentoFornecedorProdutoHelper<Bean, Pojo, RelacionamentoFornecedorProduto> relacionamentoFornecedorHelper) {
		this.relacionamentoFornecedorHelper = relacionamentoFornecedorHelper;
	}

	public void setLocalizacoes(List<LocalizacaoProduto> localizacoes) {
		// The pojo's own collection is kept and its contents are replaced. Clearing is skipped
		// when the argument is that same list, since clearing it would empty the incoming data
		// too. A null argument empties the collection.
		inicializaLocalizacoes();
		if (localizacoes != null) {
			List<LocalizacaoProduto> localizacoesOriginais = getPojo().getLocalizacoes();
			if (localizacoesOriginais != localizacoes) {
				localizacoesOriginais.clear();
				localizacoesOriginais.addAll(localizacoes);
			}
		} else {
			getPojo().getLocalizacoes().clear();
		}
	}

	public List<Localizacao> getLocalizacoes() {
		// Returns a new list of the locations behind each product location, skipping entries
		// without a branch location. Changes to the returned list do not reach the pojo.
		inicializaLocalizacoes();
		List<LocalizacaoProduto> localizacoesProdutos = getPojo().getLocalizacoes();
		List<Localizacao> localizacoes = new ArrayList<Localizacao>();
		for (LocalizacaoProduto lp : localizacoesProdutos) {
			if (lp.getLocalizacaoFilial() != null) {
				localizacoes.add(lp.getLocalizacaoFilial().getLocalizacao());
			}
		}
		return localizacoes;
	}

	protected void inicializaLocalizacoes() {
		// The bean facade initializes the "localizacoes" property before use. An empty list is
		// then put in place when it is still null, so callers can always clear and add.
		getBeanFacade().inicializaPropriedade(getPojo(), "localizacoes");
		if (getPojo().getLocalizacoes() == null) {
			getPojo().setLocalizacoes(new ArrayList<LocalizacaoProduto>());
		}
	}

	/**
	 * <p>
	 * Retorna o ID do fabricante cadastrado associado ao produto.
	 * </p>
	 * @return codigo do {@link Fabricante}.
	 */
	public String getCodFabricante() {
		// Returns an empty string when there is no manufacturer or it has no id.
		if ((getPojo().getFabricante() != null) && (getPojo().getFabricante().getId() != null)) {
			return getPojo().getFabricante().getId().toString();
		}

		return "";
	}

	public void setCodFabricante(String codFabricante) {
		// The lookup resolves the typed key, and its result is stored as is, null included.
		Fabricante fabricante = getFabricanteLookup().lookupPorChave(codFabricante);
		getPojo().setFabricante(fabricante);
	}

	/**
	 * <p>
	 * Retorna o ID da marca cadastrada associada ao produto.
	 * </p>
	 * @return codigo da {@link Marca}.
	 */
	public String getCodMarca() {
		// Returns an empty string when there is no brand or it has no id.
		if ((getPojo().getMarca() != null) && (getPojo().getMarca().getId() != null)) {
			return getPojo().getMarca().getId().toString();
		}
		return "";
	}

	public void setCodMarca(String codMarca) {
		Marca marca = null;
		// An empty code clears the brand. Otherwise the code is parsed as a Long, and non-numeric
		// text raises NumberFormatException.
		if (!NullUtil.isEmpty(codMarca)) {
			marca = getMarcaBO().buscaPeloId(new Long(codMarca));
		}
		getPojo().setMarca(marca);
	}

	/**
	 * <p>
	 * Retorna a lista de unidades para saída de estoque, cadastradas para o
	 * produto.
	 * </p>
	 * @return lista de unidades.
	 */
	public List<UnidadeItem> getUnidadesSaida() {
		List<UnidadeItem> lista = getPojo().getUnidadesSaida();
		// A missing list is replaced by a new empty one that is not stored in the pojo, so items
		// added to it are not kept.
		if (lista == null) {
			lista = new ArrayList<UnidadeItem>();
		}

		return lista;
	}

	public void setUnidadesSaida(List<UnidadeItem> unidadesSaida) {
		getPojo().setUnidadesSaida(unidadesSaida);
	}

	/**
	 * <p>
	 * Retorna a lista de unidades para entrada de estoque, cadastradas para o
	 * produto.
	 * </p>
	 * @return lista de unidades.
	 */
	public List<UnidadeItem> getUnidadesEntrada() {
		List<UnidadeItem> lista = getPojo().getUnidadesEntrada();
		// Same as getUnidadesSaida: an empty list returned for a null field is not stored in the
		// pojo.
		if (lista == null) {
			lista = new ArrayList<UnidadeItem>();
		}

		return lista;
	}

	public void setUnidadesEntrada(List<UnidadeItem> unidadesEntrada) {
		getPojo().setUnidadesEntrada(unidadesEntrada);
	}

	/**
	 * <p>
	 * Retorna a lista de fornecedores, cadastrados para o produto.
	 * </p>
	 * @return lista de fornecedores.
	 */
	public List<RelacionamentoFornecedor> getRelacionamentosFornecedores() {
		List<RelacionamentoFornecedor> lista = getPojo().getRelacionamentosFornecedores();
		// Same rule: a fresh empty list is returned but not stored.
		if (lista == null) {
			lista = new ArrayList<RelacionamentoFornecedor>();
		}
		return lista;
	}

	public void setRelacionamentosFornecedores(List<RelacionamentoFornecedor> lista) {
		getPojo().setRelacionamentosFornecedores(lista);
	}

	/**
	 * Retorna o <tt>Simple Lookup</tt> para fabricante, injetado por IoC.
	 * 
	 * @return Fachada para lookup de fabricante.
	 */
	public SimpleLookupFacade<Fabricante> getFabricanteLookup() {
		if (this.fabricanteLookup == null) {
			throw new ConfigurationException("Fachada de lookup de fabricante não configurada.");
		}

		return fabricanteLookup;
	}

	/**
	 * @param localizacaoLookup the localizacaoLookup to set
	 */
	public void setLocalizacaoLookup(SimpleLookupFacade<Localizacao> localizacaoLookup) {
		this.localizacaoLookup = localizacaoLookup;
	}

	/**
	 * @return the localizacaoLookup
	 */
	public SimpleLookupFacade<Localizacao> getLocalizacaoLookup() {
		// Returned without a configuration check, unlike the other lookups, so callers may receive
		// null.
		return localizacaoLookup;
	}

	/**
	 * Injeta o <tt>Simple Lookup</tt> para fabricante.
	 * 
	 * @param fachada Fachada de lookup de fabricante.
	 */
	public void setFabricanteLookup(SimpleLookupFacade<Fabricante> fachada) {
		fabricanteLookup = fachada;
	}

	/**
	 * Retorna o <tt>Simple Lookup</tt> para marca, injetado por IoC.
	 * 
	 * @return Fachada para lookup de marca.
	 */
	public SimpleLookupFacade<Marca> getMarcaLookup() {
		if (this.marcaLookup == null) {
			throw new ConfigurationException("Fachada de lookup de marca não configurada.");
		}

		return marcaLookup;
	}

	/**
	 * Injeta o <tt>Simple Lookup</tt> para marca.
	 * 
	 * @param fachada Fachada de lookup de marca.
	 */
	public void setMarcaLookup(SimpleLookupFacade<Marca> fachada) {
		marcaLookup = fachada;
	}

	/**
	 * Retorna o helper de unidade de entrada, injetado por IoC.
	 * 
	 * @return Helper de unidade de entrada.
	 */
	public UnidadeEntradaHelperImpl<Bean, Pojo, UnidadeItem> getUnidadeEntradaHelper() {
		if (unidadeEntradaHelper == null) {
			throw new ConfigurationException("Helper de unidade de entrada não configurado.");
		}
		// Each helper getter below sets the current bean before returning, so shared helper
		// instances always act on the form that asked.
		unidadeEntradaHelper.setBean(getBean());
		return unidadeEntradaHelper;
	}

	/**
	 * Injeta o helper de unidade para entrada.
	 * 
	 * @param unidadeEntradaHelper Helper de unidade de entrada.
	 */
	public void setUnidadeEntradaHelper(UnidadeEntradaHelperImpl<Bean, Pojo, UnidadeItem> unidadeEntradaHelper) {
		this.unidadeEntradaHelper = unidadeEntradaHelper;
	}

	/**
	 * Retorna o helper de unidade de saída, injetado por IoC.
	 * 
	 * @return Helper de unidade de saída.
	 */
	public UnidadeSaidaHelperImpl<Bean, Pojo, UnidadeItem> getUnidadeSaidaHelper() {
		if (unidadeSaidaHelper == null) {
			throw new ConfigurationException("Helper de unidade de saída não configurado.");
		}
		unidadeSaidaHelper.setBean(getBean());
		return unidadeSaidaHelper;
	}

	/**
	 * Injeta o helper de unidade para saída.
	 * 
	 * @param unidadeSaidaHelper Helper de unidade de saída.
	 */
	public void setUnidadeSaidaHelper(UnidadeSaidaHelperImpl<Bean, Pojo, UnidadeItem> unidadeSaidaHelper) {
		this.unidadeSaidaHelper = unidadeSaidaHelper;
	}

	/**
	 * Retorna o helper de fornecedor, injetado por IoC.
	 * 
	 * @return Helper de fornecedor.
	 */
	public TableFormHelper<Bean, Pojo, Fornecedor> getFornecedorHelper() {
		if (fornecedorHelper == null) {
			throw new ConfigurationException("Helper de fornecedor não configurado.");
		}
		fornecedorHelper.setBean(getBean());
		return fornecedorHelper;
	}

	/**
	 * Injeta o helper de fornecedor.
	 * 
	 * @param fornecedorHelper Helper de fornecedor.
	 */
	public void setFornecedorHelper(TableFormHelper<Bean, Pojo, Fornecedor> fornecedorHelper) {
		this.fornecedorHelper = fornecedorHelper;
	}

	/**
	 * Retorna o helper de localização, injetado por IoC.
	 * 
	 * @return Helper de localização.
	 */
	public LocalizacaoProdutoHelperImpl<Bean, Pojo, LocalizacaoFilial> getLocalizacaoHelper() {
		if (localizacaoHelper == null) {
			throw new ConfigurationException("Helper de localização não configurado.");
		}
		localizacaoHelper.setBean(getBean());
		return localizacaoHelper;
	}

	/**
	 * Injeta o helper de localização.
	 * 
	 * @param localizacaoHelper Helper de localização.
	 */
	public void setLocalizacaoHelper(LocalizacaoProdutoHelperImpl<Bean, Pojo, LocalizacaoFilial> localizacaoHelper) {
		this.localizacaoHelper = localizacaoHelper;
	}

	// ///////////////////////////////////////////////////////////////////////
	// ////////////// CÓDIGO PARA A MECÂNICA COM BackingBean /////////////////
	// ///////////////////////////////////////////////////////////////////////

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void processaParaExibicao() {
		// força o preenchimento de relacionamentosGrade
		getBeanFacade().inicializaPropriedade(getPojo(), "relacionamentosGrade");
		// força o preenchimento de PerfilGrade
		if (getPojo().getPerfilGrade() != null) {
			// The profile is fetched again and deproxied to a concrete PerfilGrade. Its
			// description is read and its relationships are initialized, so the form can use them
			// outside a lazy proxy.
			getPojo().setPerfilGrade(PersistentUtil.deproxy(getPerfilGradeBO().busca(getPojo().getPerfilGrade()), PerfilGrade.class));
			getPojo().getPerfilGrade().getDescricao();
			getPerfilGradeBO().inicializaPropriedade(getPojo().getPerfilGrade(), "relacionamentos");
		}

		// A new product whose stock control is still unset defaults to controlling stock.
		if ((getPojo().getId() == null) && (getPojo().getControlaEstoque() == null)) {
			getPojo().setControlaEstoque(true);
		}

		// Turns the grid option on for a product that has real relationships (one with grades, or
		// several), even if the stored flag says otherwise.
		if (!NullUtil.booleanNotNull(getPojo().getUsaGrade())
				&& ((NullUtil.collectionNotNull(getPojo().getRelacionamentosGrade()).size() == 1
				&& !NullUtil.isEmpty(CollectionUtil.primeiro(getPojo().getRelacionamentosGrade()).getGrades())) || (NullUtil.collectionNotNull(getPojo().getRelacionamentosGrade()).size() > 1))) {
			getPojo().setUsaGrade(true);
		}

		// Recording the shown profile keeps atualizaGradesPeloPefil from regenerating
		// relationships when the user reselects it.
		setPerfilAnterior(getPojo().getPerfilGrade());

		// A product using grids with relationships but no profile is shown as a custom grid.
		if ((getPojo().getPerfilGrade() == null) && NullUtil.booleanNotNull(getPojo().getUsaGrade()) && !NullUtil.isEmpty(getPojo().getRelacionamentosGrade())) {
			setPersonalizouGrade(true);
		} else {
			setPersonalizouGrade(false);
		}

		// The inherited price-table steps run before super.processaParaExibicao.
		limpaTabelasDePreco(getPojo());
		getPrecosPadrao();

		super.processaParaExibicao();

		// Child helpers are prepared after the superclass. The used-relationship list is loaded
		// last, after the relationships were initialized above.
		getRelacionamentoFornecedorHelper().processaParaExibicao();
		getAplicacaoProdutoHelper().processaParaExibicao();
		getLocalizacaoHelper().processaParaExibicao();
		carregaRelacionamentoProdutoUtilizado(getPojo().getRelacionamentosGrade());
	}

	@Override
	public void processaParaGravacao() {
		// Pushes the wrapper costs from the last getRelacionamentosGrade call into the
		// complements. When that list was never built, nothing is written.
		if (NullUtil.booleanNotNull(getPojo().getUsaGrade())) {
			setaRelacionamentosGrade(getRelacionamentosGradeProduto());
		}
		// Entries are copied out, the collection is cleared and each entry is re-added after a
		// negative id is set to null, keeping the same collection instance. An id of -3 becomes
		// null, while an id of 12 is kept.
		if (getPojo().getRelacionamentosFornecedores() != null) {
			// evitando que entidades fiquem com id negativo.
			ArrayList<RelacionamentoFornecedor> relacionamentos = new ArrayList<RelacionamentoFornecedor>(getPojo().getRelacionamentosFornecedores());
			getPojo().getRelacionamentosFornecedores().clear();
			for (RelacionamentoFornecedor relacionamento : relacionamentos) {
				if ((relacionamento.getId() != null) && (relacionamento.getId() < 0)) {
					relacionamento.setId(null);
				}
				getPojo().getRelacionamentosFornecedores().add(relacionamento);
			}
		}
		if (getPojo().getAplicacao() != null) {
			ArrayList<Aplicacao> aplicacoes = new ArrayList<Aplicacao>(getPojo().getAplicacao());
			getPojo().getAplicacao().clear();
			for (Aplicacao apl : aplicacoes) {
				if ((apl.getId() != null) && (apl.getId() < 0)) {
					apl.setId(null);
				}
				getPojo().getAplicacao().add(apl);
			}
		}
		// An empty but non-null list combined with a profile is rebuilt from the profile tag, for
		// example "3-7,4", through the item helper.
		if ((getPojo().getRelacionamentosGrade() != null) && (getPojo().getRelacionamentosGrade().size() == 0) && (getPojo().getPerfilGrade() != null)) {
			String tagPorPerfil = geraTagPeloPerfil(getPojo());
			getPojo().setRelacionamentosGrade((ArrayList<RelacionamentoGrade>) getRelacionamentoGradeItemHelper().processaRelacionamentos(tagPorPerfil));
		}
		// Complements are saved through the per-branch helper, and the photo is attached before
		// super.processaParaGravacao. An invalid image therefore stops the save before the
		// superclass runs.
		getPorFilial().salvaComplementos();
		adicionaFotoProduto();
		super.processaParaGravacao();
		// Child helpers save their own data after the superclass, in the order supplier
		// relationships, applications, then locations.
		if (getRelacionamentoFornecedorHelper() != null) {
			getRelacionamentoFornecedorHelper().processaParaGravacao();
		}
		if (getAplicacaoProdutoHelper() != null) {
			getAplicacaoProdutoHelper().processaParaGravacao();
		}
		if (getLocalizacaoHelper() != null) {
			getLocalizacaoHelper().processaParaGravacao();
		}
	}

	/**
	 * Adiciona a foto do produto ao pojo
	 */
	public void adicionaFotoProduto() {
		// Validation runs first, and without an uploaded file the product photos stay untouched.
		validaUpload();
		if (getImageFile() != null) {
			InputStream in;
			try {
				in = getImageFile().getInputStream();
			} catch (IOException e) {
				throw new ValidationException("Erro ao carregar a imagem.", e);
			}
			// A product without photos gets a single new one. Otherwise the first photo from the
			// set iterator is overwritten with the new image.
			if (NullUtil.isEmpty(getPojo().getFotos())) {
				getPojo().setFotos(CollectionUtil.setOf(new FotoProduto[] { new FotoProduto() }));
			}
			FotoProduto foto = getPojo().getFotos().iterator().next();
			getImagemService().preenche(foto, in);
		}
	}

	/**
	 * Valida a imagem no upload do arquivo
	 */
	private void validaUpload() {
		// Does nothing when no file was sent.
		if (getImageFile() != null) {
			logger2.debug("Arquivo enviado: {} tipo: {} tamanho: {} bytes", new Object[] {
					getImageFile().getName(),
					getImageFile().getContentType(),
					getImageFile().getSize() });


			// Files larger than 2097152 bytes, the 2 MB in the message, are rejected.
			if (getImageFile().getSize() > 2097152L) {
				throw new ValidationException("Imagem com tamanho inválido, O tamanho máximo é de 2MB para a imagem.");
			}

			// extensão após o último ponto do nome do arquivo
			String nomeArquivo = getImageFile().getName().trim();
			// The extension is the text after the last dot, upper-cased. "foto.Png" becomes "PNG"
			// and is accepted, while a name without a dot such as "imagem" yields "IMAGEM" and is
			// rejected.
			String formatoDoArquivo = nomeArquivo.substring(nomeArquivo.lastIndexOf('.') + 1).toUpperCase();

			if (!formatoDoArquivo.equals("JPEG") && !formatoDoArquivo.equals("JPG") && !formatoDoArquivo.equals("PNG") && !formatoDoArquivo.equals("GIF")) {
				throw new ValidationException("Imagem com formato inválido, os formatos suportado e são: jpeg, png e gif.");
			}
		}
	}

	public void limpa() {
		// Resets the child helpers with new empty lists, clears the stock caches, the default
		// prices, the grade rows last shown and the cost calculation, so a reused helper shows
		// (and saves) no data from the previous product.
		setMostrouAlertaJaExisteReferencia(false);
		setRelacionamentosGradeProduto(null);
		getLocalizacaoHelper().setItensPojoTabela(new ArrayList<LocalizacaoFilial>());
		getLocalizacaoHelper().limpa();
		getUnidadeEntradaHelper().setItens(new ArrayList<UnidadeItem>());
		getUnidadeEntradaHelper().limpa();
		getUnidadeSaidaHelper().setItens(new ArrayList<UnidadeItem>());
		getUnidadeSaidaHelper().limpa();
		getRelacionamentoFornecedorHelper().setItens(new ArrayList<RelacionamentoFornecedorProduto>());
		getRelacionamentoFornecedorHelper().limpa();
		setEstoqueMaximo(null);
		setEstoqueMinimo(null);
		setPrecosPadrao(null);
		// Nor the last product's cost calculation (calcularPrecoCustoProdutoAcabado).
		preco = descontoValor = desconto = outrasDespesas = ipi = outrasDespesasPerc = null;
		frete = freteValor = icmsFrete = diferencaIcms = financeiro = novoCusto = null;
		alterarPrecosDeVenda = null;
		calculaPrecoMarkupAuto = null;
	}

	public Boolean getPodeAlterarControlaEstoque() {
		// A new product may always change stock control. A saved one may change it only when the
		// stock service finds no movement.
		if (getPojo().getId() != null) {
			return !getProdutoEstoqueService().existeMovimentoParaProduto(getPojo());
		} else {
			return true;
		}
	}

	public void setPodeAlterarControlaEstoque(Boolean podeAlterarControlaEstoque) {
		/* Evitar erro de "binding" */
	}

	protected ProdutoCadastroFacade<Pojo> getProdutoFacade() {
		// The inherited facade is cast to the product facade without a check.
		return (ProdutoCadastroFacade<Pojo>) getFacade();
	}

	/**
	 * Indica se a unidade principal pode ser alterada: um produto já gravado
	 * com unidade definida só pode alterá-la se não houver movimento de estoque.
	 */
	public Boolean getPodealterarUnidadePrincipal() {
		if (getPojo() != null && getPojo().getId() != null && getPojo().getUnidade() != null && getPojo().getUnidade().getUnidade() != null) {
			return !getProdutoFacade().existeMovimentoEstoque(getPojo());
		} else {
			return true;
		}
	}

	public Boolean jaExisteReferencia() {
		// Checks the bean's last pojo, not getPojo, after casting the bean to
		// GenericDialogoManutencaoBean.
		return getProdutoBO().jaExisteReferencia((Produto) ((GenericDialogoManutencaoBean) getBean()).getUltimoPojo());
	}

	@Override
	public void filtrarListaLogPrecos() {
		// The superclass fills the sale-price logs. Each cost movement of the product is then
		// appended as a log flagged as a cost change, with no price table.
		super.filtrarListaLogPrecos();
		if (super.getLogPrecos() == null) {
			super.setLogPrecos(new ArrayList<LogPrecosItemAuxiliar>());
		}
		List<MovimentoPrecoCusto> logsPrecoCusto = getMovimentoPrecoCustoBO().buscaMovimentosProduto(getPojo());
		for (MovimentoPrecoCusto movimentoPrecoCusto : NullUtil.collectionNotNull(logsPrecoCusto)) {
			LogPrecosItemAuxiliar log = new LogPrecosItemAuxiliar();
			log.setDataHoraMovimento(movimentoPrecoCusto.getDataHoraMovimento());
			log.setFilial(movimentoPrecoCusto.getFilial());
			log.setItem(movimentoPrecoCusto.getItem());
			log.setPreco(movimentoPrecoCusto.getPrecoCusto());
			log.setRelacionamentoGrade(movimentoPrecoCusto.getRelacionamentoGrade());
			log.setTabelaPrecoItem(null);
			log.setTipoMovPreco(movimentoPrecoCusto.getTipoMovPreco());
			log.setUsuario(movimentoPrecoCusto.getUsuario());
			log.setAlteracaoPrecoCusto(true);
			super.getLogPrecos().add(log);
		}
		// The merged list is sorted newest first, so sale and cost changes interleave by time.
		if (!NullUtil.isEmpty(super.getLogPrecos())) {
			ordenaLogsPrecos(super.getLogPrecos());
		}
	}

	private void ordenaLogsPrecos(List<LogPrecosItemAuxiliar> logPrecos) {
		// A compound ordering of a single comparator orders exactly as OrdemLogComparator.
		// Collections.sort is stable, so logs with equal times keep their order.
		Comparator<LogPrecosItemAuxiliar> comparator = Ordering.compound(CollectionUtil.listOf(new OrdemLogComparator()));
		Collections.sort(logPrecos, comparator);
	}

	public boolean getDadosIPIHabilitados() {
		// IPI data is enabled only when the product's tax has a non-empty IPI CST.
		if ((getPojo().getImposto() != null) && !NullUtil.isEmpty(getPojo().getImposto().getCstIPI())) {
			return true;
		}
		return false;
	}

	public void trataDadosIPI() {
		// Disabling IPI discards the IPI framework so no orphan value is saved.
		if (!getDadosIPIHabilitados()) {
			getPojo().setEnquadramentoIPI(null);
		}
	}

	public boolean isProdutoAcabado() {
		// Reads the field directly, so a missing parameter yields false instead of the exception
		// thrown by the getter. The result is true only for Acabado products with type EZ.
		if ((getPojo() instanceof Acabado) && (parametroSincronizacaoMagento != null) && (TipoEcommerce.EZ.equals(parametroSincronizacaoMagento.getTipoEcommerce()))) {
			return true;
		}
		return false;
	}

	public Collection<SelectItem> getSubGrupos(String codigo) {
		// Each subgroup found by value becomes an enabled option whose value is the code and whose
		// label and description are the name. The options are ordered through
		// SelectItemUtil.normalizaOrdemDescricao.
		Collection<SubGrupo> lista = getSubGrupoBO().lookupPorValor(codigo);
		Collection<SelectItem> itens = new ArrayList<SelectItem>();
		for (SubGrupo subGrupo : NullUtil.collectionNotNull(lista)) {
			SelectItem item = new SelectItem();

			item.setDisabled(false);
			item.setDescription(subGrupo.getNome());
			item.setLabel(subGrupo.getNome());
			item.setValue(subGrupo.getCodigo());

			itens.add(item);
		}
		return SelectItemUtil.normalizaOrdemDescricao((List<? extends SelectItem>) itens);
	}

	public void setaPerfilImpostoGrupo(String codigo) {
		// When the group has exactly one subgroup, that subgroup's tax is used. Otherwise, or when
		// that tax is null, the group's own tax is used. For example, a group with two subgroups
		// always gives the group tax. An unknown group clears the product tax.
		GrupoBase grupo = retornaGrupoSubgrupo(codigo, 'G');
		ImpostoProduto imposto = null;
		if (!PersistentUtil.isNull(grupo)) {
			if (NullUtil.setNotNull(((Grupo) grupo).getSubGrupos()).size() == 1) {
				SubGrupo subGrupo = ((Grupo) grupo).getSubGrupos().iterator().next();
				imposto = subGrupo.getImposto();
			}
			if (PersistentUtil.isNull(imposto)) {
				imposto = grupo.getImposto();
			}
		}
		setaPerfilImposto(imposto);
	}

	public void setaPerfilImpostoSubGrupo(String codigo) {
		GrupoBase subGrupo = null;
		// An empty subgroup code with a group selected falls back to the group's own tax, without
		// the single-subgroup rule of setaPerfilImpostoGrupo.
		if (NullUtil.isEmpty(codigo) && !NullUtil.isEmpty(getCodGrupo())) {
			subGrupo = retornaGrupoSubgrupo(getCodGrupo(), 'G');
		} else {
			subGrupo = retornaGrupoSubgrupo(codigo, 'S');
		}
		setaPerfilImposto(subGrupo);
	}

	private GrupoBase retornaGrupoSubgrupo(String codigo, char tipo) {
		GrupoBase grupoSubGrupo = null;
		// An empty code returns null. 'G' looks up a group, and any other character looks up a
		// subgroup.
		if (!NullUtil.isEmpty(codigo)) {
			switch (tipo) {
				case 'G':
					grupoSubGrupo = getGrupoLookup().lookupPorChave(codigo);
					break;
				default:
					grupoSubGrupo = getSubGrupoLookup().lookupPorChave(codigo);
			}
		}
		return grupoSubGrupo;
	}

	private void setaPerfilImposto(GrupoBase grupoSubGrupo) {
		// A null group or subgroup clears the product tax.
		setaPerfilImposto((grupoSubGrupo == null) ? null : grupoSubGrupo.getImposto());
	}

	private void setaPerfilImposto(ImpostoProduto imposto) {
		getPojo().setImposto((imposto == null) ? null : imposto);
	}

	public void ativaDesativaGrades() {
		// Sets every wrapped relationship's active flag to the checkbox value. The single
		// grade-less relationship that getRelacionamentosGrade skips is left untouched.
		for (RelacionamentoGradePojoAux grade : NullUtil.collectionNotNull(getRelacionamentosGrade()))
			grade.getRelacionamentoGrade().setAtivo(NullUtil.booleanNotNull(getAtivarTodasGrades()));
	}

	public Boolean getAtivarTodasGrades() {
		// A null value becomes false and is stored, so the checkbox never binds null.
		if (ativarTodasGrades == null) {
			ativarTodasGrades = false;
		}

		return ativarTodasGrades;
	}

	public void setAtivarTodasGrades(Boolean ativarTodasGrades) {
		this.ativarTodasGrades = ativarTodasGrades;
	}

	public Boolean getMarcaInativa() {
		// True in "consulta" mode whenever the product has a brand, and in "alteracao" mode when
		// that brand is inactive. False when there is no bean, mode, pojo or brand.
		boolean inativa = (getBean() != null && getBean().getModo() != null && getPojo() != null &&
				getPojo().getMarca() != null && ((!NullUtil.booleanNotNull(getPojo().getMarca().getAtivo()) && getBean().getModo().equals("alteracao"))
				|| getBean().getModo().equals("consulta")));

		return inativa;
	}

	/**
	 * Retorna a listagem de marcas ativas acrescida da marca do produto.
	 * Se o produto não tiver marca, a lista retornada é vazia.
	 */
	public Collection<SelectItem> getMarcasAtivasEProduto() {

		Collection<Marca> marcasAtiva = getMarcaBO().listaAtivas();
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();

		// Without a product brand the list stays empty. Otherwise the active brands are listed,
		// and the product's brand is appended after them, when not already listed, so an inactive
		// brand still appears as the selected option.
		if (getPojo() != null && getPojo().getMarca() != null) {
			boolean marcaListada = false;
			for (Marca marca : NullUtil.collectionNotNull(marcasAtiva)) {
				retorno.add(new SelectItem(marca.getId().toString(), marca.getNome()));
				marcaListada |= marca.getId().equals(getPojo().getMarca().getId());
			}

			if (!marcaListada) {
				SelectItem marcaProdutoSelectItem = new SelectItem(getPojo().getMarca().getId().toString(), getPojo().getMarca().getNome());
				retorno.add(marcaProdutoSelectItem);
			}
		}

		return SelectItemUtil.normalizaOrdemDescricao((List<? extends SelectItem>) retorno);
	}

	@Override
	public boolean getVisibleIntegraEcommerce() {
		boolean visible = false;

		// Visible only for type JN2, in "alteracao" or "consulta" mode, when the pojo reports
		// itself visible for the parameter's price table, e-commerce type and integration flag.
		if (parametroSincronizacaoMagento != null && (TipoEcommerce.JN2.equals(parametroSincronizacaoMagento.getTipoEcommerce()))) {
			visible = (getBean() != null && getBean().getModo() != null && getPojo() != null && (getBean().getModo().equals("alteracao") || getBean().getModo().equals("consulta")) &&
					getPojo().isVisibleIntegraEcommerce(parametroSincronizacaoMagento.getTabelaPreco(), parametroSincronizacaoMagento.getTipoEcommerce(), parametroSincronizacaoMagento.getUtilizaIntegracao()));
		}

		return visible;
	}

	public void limpaCampos() {
		// Clears the free-field values held by the inherited free-field helper.
		getCampoLivreHelper().setValores(null);
	}

	public PopupRelacionamentoGradeHelper<Pojo> getPopupRelacionamentoGradeHelper() {
		if (popupRelacionamentoGradeHelper == null) {
			throw new ConfigurationException("O helper para o popup de relacionamentos de grade não foi configurado corretamente!");
		}
		// Registers this helper as provider on every access, so the popup calls back into
		// retornaRelacsGradesUtilizados for this form.
		popupRelacionamentoGradeHelper.setProvider(this);
		return popupRelacionamentoGradeHelper;
	}

	public void setPopupRelacionamentoGradeHelper(PopupRelacionamentoGradeHelper<Pojo> popupRelacionamentoGradeHelper) {
		this.popupRelacionamentoGradeHelper = popupRelacionamentoGradeHelper;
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

	public ProdutoEstoqueService getProdutoEstoqueService() {
		// Returned without a check. getPodeAlterarControlaEstoque relies on it being injected for
		// saved products.
		return produtoEstoqueService;
	}

	public void setProdutoEstoqueService(ProdutoEstoqueService produtoEstoqueService) {
		this.produtoEstoqueService = produtoEstoqueService;
	}

	/**
	 * @return the parametroRelacionamentoGrade
	 */
	public ParametroRelacionamentoGrade getParametroRelacionamentoGrade() {
		if (parametroRelacionamentoGrade == null) {
			throw new ConfigurationException("O parâmetro de relacionamentos de grade não foi configurado corretamente");
		}
		return parametroRelacionamentoGrade;
	}

	/**
	 * @param parametroRelacionamentoGrade the parametroRelacionamentoGrade to set
	 */
	public void setParametroRelacionamentoGrade(ParametroRelacionamentoGrade parametroRelacionamentoGrade) {
		this.parametroRelacionamentoGrade = parametroRelacionamentoGrade;
	}

	public ParametroSincronizacaoMagento getParametroSincronizacaoMagento() {
		if (parametroSincronizacaoMagento == null) {
			throw new ConfigurationException("O parâmetro de sincronização do magento não foi configurado corretamente");
		}
		return parametroSincronizacaoMagento;
	}

	public void setParametroSincronizacaoMagento(ParametroSincronizacaoMagento parametroSincronizacaoMagento) {
		this.parametroSincronizacaoMagento = parametroSincronizacaoMagento;
	}

	/**
	 * @param personalizouGrade the personalizouGrade to set
	 */
	public void setPersonalizouGrade(boolean personalizouGrade) {
		this.personalizouGrade = personalizouGrade;
	}

	/**
	 * @return the personalizouGrade
	 */
	public boolean getPersonalizouGrade() {
		return personalizouGrade;
	}

	/**
	 * @param perfilAnterior the perfilAnterior to set
	 */
	public void setPerfilAnterior(PerfilGrade perfilAnterior) {
		this.perfilAnterior = perfilAnterior;
	}

	/**
	 * @return the perfilAnterior
	 */
	public PerfilGrade getPerfilAnterior() {
		return perfilAnterior;
	}

	public List<String> getChavesGradesReferenciasGeradas() {
		// May be null until geraReferenciasGrades first runs. changeReferencia and
		// removeReferenciasGeradas both guard against that.
		return chavesGradesReferenciasGeradas;
	}

	public void setChavesGradesReferenciasGeradas(List<String> chavesGradesReferenciasGeradas) {
		this.chavesGradesReferenciasGeradas = chavesGradesReferenciasGeradas;
	}

	/**
	 * @return the relacionamentosGradeProduto
	 */
	public List<RelacionamentoGradePojoAux> getRelacionamentosGradeProduto() {
		return relacionamentosGradeProduto;
	}

	/**
	 * @param relacionamentosGradeProduto the relacionamentosGradeProduto to set
	 */
	public void setRelacionamentosGradeProduto(List<RelacionamentoGradePojoAux> relacionamentosGradeProduto) {
		this.relacionamentosGradeProduto = relacionamentosGradeProduto;
	}

	/**
	 * @return the perfilGradeBO
	 */
	public PerfilGradeBO<PerfilGrade> getPerfilGradeBO() {
		if (perfilGradeBO == null) {
			throw new ConfigurationException("O BO de perfil de grade não foi configurado corretamente");
		}
		return perfilGradeBO;
	}

	/**
	 * @param perfilGradeBO the perfilGradeBO to set
	 */
	public void setPerfilGradeBO(PerfilGradeBO<PerfilGrade> perfilGradeBO) {
		this.perfilGradeBO = perfilGradeBO;
	}

	public RelacionamentoGradeItemHelper<RelacionamentoGrade> getRelacionamentoGradeItemHelper() {
		if (relacionamentoGradeItemHelper == null) {
			throw new ConfigurationException("O campo helper de itens de relacionamentos de grade não foi configurado corretamente!");
		}
		return relacionamentoGradeItemHelper;
	}

	public void setRelacionamentoGradeItemHelper(RelacionamentoGradeItemHelper<RelacionamentoGrade> relacionamentoGradeItemHelper) {
		this.relacionamentoGradeItemHelper = relacionamentoGradeItemHelper;
	}

	/**
	 * @param imageFile the imageFile to set
	 */
	public void setImageFile(UploadedFile imageFile) {
		this.imageFile = imageFile;
	}

	/**
	 * @return the imageFile
	 */
	public UploadedFile getImageFile() {
		return imageFile;
	}

	/**
	 * @param imagemService the imagemService to set
	 */
	public void setImagemService(ImagemService<Imagem> imagemService) {
		this.imagemService = imagemService;
	}

	/**
	 * @return the imagemService
	 */
	public ImagemService<Imagem> getImagemService() {
		if (imagemService == null) {
			throw new ConfigurationException("O service de Imgem não informado.");
		}
		return imagemService;
	}

	/**
	 * @param produtoBO the produtoBO to set
	 */
	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}

	/**
	 * @return the produtoBO
	 */
	public ProdutoBO<Produto> getProdutoBO() {
		if (produtoBO == null) {
			throw new ConfigurationException("BO de produto não configurado");
		}
		return produtoBO;
	}

	/**
	 * @param mostrouAlertaJaExisteReferencia the mostrouAlertaJaExisteReferencia to set
	 */
	public void setMostrouAlertaJaExisteReferencia(boolean mostrouAlertaJaExisteReferencia) {
		this.mostrouAlertaJaExisteReferencia = mostrouAlertaJaExisteReferencia;
	}

	/**
	 * @return the mostrouAlertaJaExisteReferencia
	 */
	public boolean isMostrouAlertaJaExisteReferencia() {
		return mostrouAlertaJaExisteReferencia;
	}

	/**
	 * @return the movimentoPrecoCustoBO
	 */
	public MovimentoPrecoCustoBO<MovimentoPrecoCusto> getMovimentoPrecoCustoBO() {
		if (movimentoPrecoCustoBO == null) {
			throw new ConfigurationException("BO de movimento preço de custo não informado.");
		}
		return movimentoPrecoCustoBO;
	}

	/**
	 * @param movimentoPrecoCustoBO the movimentoPrecoCustoBO to set
	 */
	public void setMovimentoPrecoCustoBO(MovimentoPrecoCustoBO<MovimentoPrecoCusto> movimentoPrecoCustoBO) {
		this.movimentoPrecoCustoBO = movimentoPrecoCustoBO;
	}

	/**
	 * @return the parametroGeralFatura
	 */
	public ParametroGeralFatura getParametroGeralFatura() {
		if (parametroGeralFatura == null) {
			throw new ConfigurationException("ParametroGeralFatura não configurado.");
		}
		return parametroGeralFatura;
	}

	/**
	 * @param parametroGeralFatura the parametroGeralFatura to set
	 */
	public void setParametroGeralFatura(ParametroGeralFatura parametroGeralFatura) {
		this.parametroGeralFatura = parametroGeralFatura;
	}

	/**
	 * @return the complementoProdutoBO
	 */
	public ComplementoProdutoBO<ComplementoProduto> getComplementoProdutoBO() {
		if (complementoProdutoBO == null) {
			throw new ConfigurationException("BO de complemento de produto não informado.");
		}
		return complementoProdutoBO;
	}

	/**
	 * @param complementoProdutoBO the complementoProdutoBO to set
	 */
	public void setComplementoProdutoBO(ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO) {
		this.complementoProdutoBO = complementoProdutoBO;
	}

	/**
	 * @return the marcaBO
	 */
	public MarcaBO<Marca> getMarcaBO() {
		if (marcaBO == null) {
			throw new ConfigurationException("BO de Marca não informado.");
		}
		return marcaBO;
	}

	/**
	 * @param marcaBO the marcaBO to set
	 */
	public void setMarcaBO(MarcaBO<Marca> marcaBO) {
		this.marcaBO = marcaBO;
	}

	/**
	 * @return the subGrupoBO
	 */
	public SubGrupoBO<SubGrupo> getSubGrupoBO() {
		if (subGrupoBO == null) {
			throw new ConfigurationException("BO de SubGrupo não informado.");
		}
		return subGrupoBO;
	}

	/**
	 * @param subGrupoBO the subGrupoBO to set
	 */
	public void setSubGrupoBO(SubGrupoBO<SubGrupo> subGrupoBO) {
		this.subGrupoBO = subGrupoBO;
	}

	public Boolean getCalculaPrecoMarkupAuto() {
		// The complement is fetched on every call, even when the value is already cached. The
		// first read stores the complement's flag, or false when no complement exists.
		ComplementoProduto complemento = getProdutoFacade().getComplementoFilialAtual(getPojo());
		if (calculaPrecoMarkupAuto == null) {
			if (complemento == null) {
				return (calculaPrecoMarkupAuto = false);
			}
			return (calculaPrecoMarkupAuto = complemento.getCalculaPrecoMarkupAuto());
		}
		return calculaPrecoMarkupAuto;
	}

	public void setCalculaPrecoMarkupAuto(Boolean calculaPrecoMarkupAuto) {
		// Updates the cached field and writes to the current branch's complement. A missing
		// complement leaves the value unsaved.
		this.calculaPrecoMarkupAuto = calculaPrecoMarkupAuto;
		ComplementoProduto complemento = getProdutoFacade().getComplementoFilialAtual(getPojo());
		if (complemento != null) {
			complemento.setCalculaPrecoMarkupAuto(calculaPrecoMarkupAuto);
		}
	}

	/**
	 * Retorna o helper para os dados da entidade <tt>AplicacaoProduto</tt>, para ser
	 * usado no form.
	 * 
	 * @return o campo aplicacaoProdutoHelper.
	 */
	public AplicacaoProdutoHelper<Bean, Produto, AplicacaoProduto> getAplicacaoProdutoHelper() {
		if (aplicacaoProdutoHelper == null) {
			throw new ConfigurationException("O Helper de Aplicação Produto não foi configurado corretamente");
		}

		aplicacaoProdutoHelper.setBean(getBean());
		return aplicacaoProdutoHelper;
	}

	/**
	 * Injeta o helper para os dados da entidade <tt>AplicacaoProduto</tt>.
	 * 
	 * @param aplicacaoProdutoHelper Helper apropriado.
	 */
	public void setAplicacaoProdutoHelper(AplicacaoProdutoHelper<Bean, Produto, AplicacaoProduto> aplicacaoProdutoHelper) {
		this.aplicacaoProdutoHelper = aplicacaoProdutoHelper;
	}

	public ClonagemProdutoPopupHelper getClonarProdutoHelper() {
		if (clonarProdutoHelper == null) {
			throw new ConfigurationException("O Helper de Popup de clonagem de produto não informado.");
		}
		// Gives the clone popup the current product and this helper on every access, so it always
		// works on the form being edited.
		clonarProdutoHelper.setNovoProduto(getPojo());
		clonarProdutoHelper.injetaHelper(this);
		return clonarProdutoHelper;
	}

	public void setClonarProdutoHelper(ClonagemProdutoPopupHelper clonarProdutoHelper) {
		this.clonarProdutoHelper = clonarProdutoHelper;
	}

	public ProdutoPorFilialHelper getPorFilial() {
		if (porFilial == null) {
			throw new ConfigurationException("O helper de produto por filial não foi informado.");
		}
		// Injects this helper on every access, so complement saving in processaParaGravacao works
		// on the current product.
		porFilial.injetaHelper(this);
		return porFilial;
	}

	public void setPorFilial(ProdutoPorFilialHelper produtoPorFilialHelper) {
		this.porFilial = produtoPorFilialHelper;
	}


	public Double getPreco() {
		return NullUtil.doubleNotNull(this.preco);
	}

	public void setPreco(Double preco) {
		this.preco = preco;
	}

	public Double getDescontoValor() {
		return NullUtil.doubleNotNull(this.descontoValor);
	}

	public void setDescontoValor(Double descontoValor) {
		this.descontoValor = descontoValor;
	}

	public Double getDesconto() {
		return NullUtil.doubleNotNull(this.desconto);
	}

	public void setDesconto(Double desconto) {
		this.desconto = desconto;
	}

	public Double getOutrasDespesas() {
		return NullUtil.doubleNotNull(this.outrasDespesas);
	}

	public void setOutrasDespesas(Double outrasDespesas) {
		this.outrasDespesas = outrasDespesas;
	}

	public Double getIpi() {
		return NullUtil.doubleNotNull(this.ipi);
	}

	public void setIpi(Double ipi) {
		this.ipi = ipi;
	}

	public Double getOutrasDespesasPerc() {
		return NullUtil.doubleNotNull(this.outrasDespesasPerc);
	}

	public void setOutrasDespesasPerc(Double outrasDespesasPerc) {
		this.outrasDespesasPerc = outrasDespesasPerc;
	}

	public Double getFrete() {
		return NullUtil.doubleNotNull(this.frete);
	}

	public void setFrete(Double frete) {
		this.frete = frete;
	}

	public Double getFreteValor() {
		return NullUtil.doubleNotNull(this.freteValor);
	}

	public void setFreteValor(Double freteValor) {
		this.freteValor = freteValor;
	}

	public Double getIcmsFrete() {
		return NullUtil.doubleNotNull(this.icmsFrete);
	}

	public void setIcmsFrete(Double icmsFrete) {
		this.icmsFrete = icmsFrete;
	}

	public Double getDiferencaIcms() {
		return NullUtil.doubleNotNull(this.diferencaIcms);
	}

	public void setDiferencaIcms(Double diferencaIcms) {
		this.diferencaIcms = diferencaIcms;
	}

	public Double getFinanceiro() {
		return NullUtil.doubleNotNull(this.financeiro);
	}

	public void setFinanceiro(Double financeiro) {
		this.financeiro = financeiro;
	}

	public Boolean getAlterarPrecosDeVenda() {
		return NullUtil.booleanNotNull(this.alterarPrecosDeVenda);
	}

	public void setAlterarPrecosDeVenda(Boolean alterarPrecosDeVenda) {
		this.alterarPrecosDeVenda = alterarPrecosDeVenda;
	}

	public Double getNovoCusto() {
		// Returns the last value computed by calculaValorNovoCusto, passed through
		// NullUtil.doubleNotNull like the input getters.
		return NullUtil.doubleNotNull(this.novoCusto);

	}

	public void setNovoCusto(Double novoCusto) {
		this.novoCusto = novoCusto;
	}
}
