/*
 * Backs the product registration screen: it saves a product through the dialog bean that matches
 * its subtype, resolves tax profiles from group or subgroup codes, and turns brand, manufacturer
 * and unit codes into entities and back. It also manages grade relationships, generating
 * references from the product code plus a running number, checking them with RelacionamentoGradeBO
 * and undoing them when a length limit would cut non-zero content. It clones a product into
 * another one, copying data, grades, complements, prices, units and free fields. All collaborators
 * are injected through setters, and their getters throw ConfigurationException when one is
 * missing. The instance keeps state between calls: the generated-reference keys and the last built
 * grade list.
 */
package com.ats.basico.service.cadastro.impl;

import com.ats.basico.facade.ItemCadastroFacade;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.MarcaBO;
import com.ats.basico.model.bo.SubGrupoBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Acabado;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.GrupoBase;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.MateriaPrima;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.UsoConsumo;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RelacionamentoGradePojoAux;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.basico.service.cadastro.CadastroProdutoService;
import com.ats.basico.view.bean.helper.impl.ProdutoFormHelper;
import com.ats.basico.view.bean.impl.AcabadoDialogoManutencaoBeanImpl;
import com.ats.basico.view.bean.impl.MateriaPrimaDialogoManutencaoBean;
import com.ats.basico.view.bean.impl.UsoConsumoDialogoManutencaoBean;
import com.ats.basico.view.helper.ProdutoPorFilialHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.campolivre.ValorCampoLivre;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;
import com.google.common.collect.Ordering;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.faces.model.SelectItem;

public class CadastroProdutoServiceImpl extends AbstractFormHelper implements CadastroProdutoService {

	private AcessoService<Permissao> acessoService;
	private SimpleLookupFacade<Grupo> grupoLookup;
	private SimpleLookupFacade<SubGrupo> subGrupoLookup;
	private SimpleLookupFacade<Unidade> unidadeLookup;
	private SubGrupoBO<SubGrupo> subGrupoBO;
	private MarcaBO<Marca> marcaBO;
	private SimpleLookupFacade<Fabricante> fabricanteLookup;
	private ItemCadastroFacade<Item> facade;
	private ProdutoBO<Produto> produtoBO;
	/**
	 * Descriptions of the grades whose references geraReferenciasGrades filled in;
	 * removeReferenciasGeradas clears exactly these, and changeReferencia drops a key once the
	 * user edits that reference by hand.
	 */
	private List<String> chavesGradesReferenciasGeradas;
	/**
	 * Last list built by getRelacionamentosGrade, replaced on every call that builds wrappers and
	 * left as is when that method returns an empty list early.
	 */
	private List<RelacionamentoGradePojoAux> relacionamentosGradeProduto;
	private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
	
	private ProdutoPorFilialHelper porFilial;

	private AcabadoDialogoManutencaoBeanImpl<Produto> bean;
	private UsoConsumoDialogoManutencaoBean<Produto> beanSuprimento;
	private MateriaPrimaDialogoManutencaoBean<Produto> beanMateriaPrima;	

	private FormHelper formHelper;

	private FilialBO<Filial> filialBO;
	
	/**
	 * Puts the price tables flagged padrao before the others and reports every other pair as
	 * equal, so a stable sort keeps the original order inside each of the two blocks.
	 */
	private static class OrdenaTabelaPadraoComparator implements Comparator<TabelaPrecoItem> {

		@Override
		public int compare(TabelaPrecoItem o1, TabelaPrecoItem o2) {
			// A null padrao flag goes through NullUtil.booleanNotNull, so it only counts as
			// default when that helper returns true.
			if (NullUtil.booleanNotNull(o1.getTabelaPreco().getPadrao())
					&& !NullUtil.booleanNotNull(o2.getTabelaPreco().getPadrao())) {
				return -1;
			} else if (!NullUtil.booleanNotNull(o1.getTabelaPreco().getPadrao())
					&& NullUtil.booleanNotNull(o2.getTabelaPreco().getPadrao())) {
				return 1;
			}
			return 0;
		}

	}

	public void processaParaExibicao() {

	}

	/**
	 * Needs getFormHelper to yield a ProdutoFormHelper; with any other helper on the bean the cast
	 * throws ClassCastException.
	 */
	@Override
	public void processaParaGravacao() {
		((ProdutoFormHelper) getFormHelper()).processaParaGravacao();
	}

	/**
	 * Picks the dialog bean by concrete type: Acabado, then UsoConsumo, then MateriaPrima. The
	 * bean receives the product as its pojo and runs an update when the id is set or an insert
	 * when it is null. Any other Produto subtype is returned without touching a bean.
	 */
	@Override
	public Produto grava(Produto produto) {

		if (produto instanceof Acabado) {
			getBean().setPojo(produto);

			if (produto.getId() != null) {
				getBean().executarAlteracao();
			} else {
				getBean().executarInclusao();
			}
		} else if (produto instanceof UsoConsumo) {
			getBeanSuprimento().setPojo(produto);

			if (produto.getId() != null) {
				getBeanSuprimento().executarAlteracao();
			} else {
				getBeanSuprimento().executarInclusao();
			}
		} else if (produto instanceof MateriaPrima) {
			getBeanMateriaPrima().setPojo(produto);
			
			if(produto.getId() != null){
				getBeanMateriaPrima().executarAlteracao();
			}else {
				getBeanMateriaPrima().executarInclusao();
			}
		}
		// The same instance that came in is returned, carrying whatever the bean's insert or
		// update left on it.
		return produto;
	}

	/**
	 * Looks the group up by code. When it has exactly one subgroup, that subgroup's tax profile
	 * wins; otherwise, or when that profile is null, the group's own profile is used. An empty
	 * code or an unknown group gives null.
	 */
	@Override
	public ImpostoProduto getPerfilImpostoGrupo(String codigo) {
		GrupoBase grupo = retornaGrupoSubgrupo(codigo, 'G');
		ImpostoProduto imposto = null;
		if (!PersistentUtil.isNull(grupo)) {
			// With zero or several subgroups there is no single subgroup to take the profile from,
			// so only the group profile applies.
			if (NullUtil.setNotNull(((Grupo) grupo).getSubGrupos()).size() == 1) {
				SubGrupo subGrupo = ((Grupo) grupo).getSubGrupos().iterator().next();
				imposto = subGrupo.getImposto();
			}
			// Se o grupo tem apenas um subgrupo e este subgrupo tem um imposto
			// associado a ele, esse será o imposto. Senão procura o perfil de
			// imposto do grupo (pode ser o mesmo perfil encontrado no subgrupo).
			if (PersistentUtil.isNull(imposto)) {
				imposto = grupo.getImposto();
			}
		}
		return imposto;
	}

	@Override
	public ImpostoProduto getPerfilImpostoSubGrupo(String codigoGrupo, String codigoSubgrupo) {
		GrupoBase subGrupo = null;

		// An empty subgroup code with a group code falls back to the group's profile. In every
		// other case the subgroup code is looked up, so two empty codes give null.
		if (NullUtil.isEmpty(codigoSubgrupo) && !NullUtil.isEmpty(codigoGrupo)) {
			subGrupo = retornaGrupoSubgrupo(codigoGrupo, 'G');
		} else {
			subGrupo = retornaGrupoSubgrupo(codigoSubgrupo, 'S');
		}

		return subGrupo != null ? subGrupo.getImposto() : null;
	}

	// Recebe uma chave do subgrupo ou do grupo, conforme o tipo informado. Se o
	// tipo não for G vai assumir que quem entrar aqui é subgrupo.
	// Tipos: G = Grupo / S = SubGrupo.
	private GrupoBase retornaGrupoSubgrupo(String codigo, char tipo) {
		GrupoBase grupoSubGrupo = null;

		// An empty code skips the lookup and returns null, so callers never reach a lookup facade
		// with an empty key.
		if (!NullUtil.isEmpty(codigo)) {
			switch (tipo) {
			case 'G':
				grupoSubGrupo = (GrupoBase) getGrupoLookup().lookupPorChave(codigo);
				break;
			default:
				grupoSubGrupo = (GrupoBase) getSubGrupoLookup().lookupPorChave(codigo);
				break;
			}
		}

		return grupoSubGrupo;
	}

	/**
	 * IPI fields are enabled only when a profile is present and its IPI CST is not empty.
	 */
	@Override
	public boolean getDadosIPIHabilitados(ImpostoProduto imposto) {
		if (imposto != null && !NullUtil.isEmpty(imposto.getCstIPI())) {
			return true;
		}

		return false;
	}

	/**
	 * Builds one enabled SelectItem per subgroup that the BO returns for the value, with the name
	 * as label and description and the subgroup code as value; a null result from the BO yields an
	 * empty list.
	 */
	@Override
	public Collection<SelectItem> getSubGrupos(String codigo) {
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

		// The cast holds because itens was created as an ArrayList.
		return SelectItemUtil.normalizaOrdemDescricao((List<SelectItem>) itens);
	}

	/**
	 * Returns the brand id as text, or an empty string for a missing or unsaved brand; getMarca
	 * does the reverse.
	 */
	@Override
	public String getCodMarca(Marca marca) {
		if (marca != null && marca.getId() != null) {
			return marca.getId().toString();
		}

		return "";
	}

	@Override
	public Marca getMarca(String codMarca) {
		if (!NullUtil.isEmpty(codMarca)) {
			// The code must be a number, since new Long throws NumberFormatException for text such
			// as "A1".
			return getMarcaBO().buscaPeloId(new Long(codMarca));
		}

		return null;
	}

	/**
	 * Same convention as getCodMarca: id as text, or an empty string when there is none.
	 */
	@Override
	public String getCodFabricante(Fabricante fabricante) {
		if (fabricante != null && fabricante.getId() != null) {
			return fabricante.getId().toString();
		}

		return "";
	}

	@Override
	public Fabricante getFabricante(String codFabricante) {
		if (!NullUtil.isEmpty(codFabricante)) {
			// Unlike getMarca, the manufacturer is resolved through the lookup facade by key, not
			// by numeric id.
			return getFabricanteLookup().lookupPorChave(codFabricante);
		}

		return null;
	}

	@Override
	public List<TabelaPrecoItem> getPrecosPadrao(Item item) {
		List<TabelaPrecoItem> precosPadrao = getFacade().getPrecosPadrao(item);
		// Ordering.compound over one comparator orders exactly like that comparator;
		// Collections.sort is stable, so the facade's order survives within the default and
		// non-default blocks.
		Comparator<TabelaPrecoItem> comparator = Ordering.compound(CollectionUtil.listOf(new OrdenaTabelaPadraoComparator()));
		Collections.sort(precosPadrao, comparator);
		return precosPadrao;
	}

	/**
	 * A new product, or one without a main unit, may always change its unit. A saved product with
	 * a unit may change it only while the BO finds no stock movement for it.
	 */
	@Override
	public Boolean getPodealterarUnidadePrincipal(Produto produto) {
		if (produto != null && produto.getId() != null && produto.getUnidade() != null && produto.getUnidade().getUnidade() != null) {
			return !getProdutoBO().existeMovimentoEstoque(produto);
		}

		return true;
	}

	@Override
	public List<RelacionamentoGradePojoAux> getRelacionamentosGrade(Produto pojo) {
		// Wrappers are built for any non-null list except one that holds a single relationship
		// with no grades. For example, one relationship with an empty grade list returns an empty
		// list, while two relationships are always wrapped. A null list also returns empty and
		// leaves relacionamentosGradeProduto unchanged.
		if (pojo.getRelacionamentosGrade() != null && (pojo.getRelacionamentosGrade().size() != 1 || !NullUtil.isEmpty(CollectionUtil.primeiro(pojo.getRelacionamentosGrade()).getGrades()))) {
			setRelacionamentosGradeProduto(montaAuxEordenaRelacPelaDescricao(pojo));
			return getRelacionamentosGradeProduto();
		} else {
			return new ArrayList<RelacionamentoGradePojoAux>();
		}
	}

	/**
	 * Fills empty references of the displayed grades with the product code plus a sequence, for
	 * example code "P10" gives "P101", "P102" and so on. A candidate that matches a reference the
	 * product already had is skipped. Then the BO is asked which new references are repeated, and
	 * those are regenerated until it reports none.
	 */
	@Override
	public void geraReferenciasGrades(Produto pojo) {
		// Starting a new key list means that a later removeReferenciasGeradas only undoes this
		// run.
		setChavesGradesReferenciasGeradas(new ArrayList<String>());
		List<String> referenciasIncluidas = new ArrayList<String>();
		List<String> referenciasProduto = preencheReferenciasProduto(pojo);
		// One counter serves every grade and both phases, so within a run no number is used twice;
		// values taken in the first phase are never reissued in the retry loop.
		int numeroSequencial = 1;

		for (RelacionamentoGradePojoAux grade : NullUtil.collectionNotNull(getRelacionamentosGrade(pojo))) {
			if (NullUtil.isEmpty(grade.getRelacionamentoGrade().getReferencia())) {
				String referencia = "";
				// If existing references are "P101" and "P102", the first empty grade tries "P101"
				// and "P102" and settles on "P103", leaving the counter at 4.
				do {
					referencia = pojo.getCodigo() + numeroSequencial;
					grade.getRelacionamentoGrade().setReferencia(referencia);

					// Can throw ValidationException midway; by then the references generated so
					// far have been cleared and the exception leaves this method.
					trataLimiteReferenciaGrade(pojo, grade.getRelacionamentoGrade());

					numeroSequencial++;
				} while (referenciasProduto.contains(grade.getRelacionamentoGrade().getReferencia()));
				referenciasIncluidas.add(grade.getRelacionamentoGrade().getReferencia());
				getChavesGradesReferenciasGeradas().add(grade.getRelacionamentoGrade().getDescricao());
			}
		}

		// The product id goes with the list so the BO can tell which product the references belong
		// to.
		List<String> referenciasRepetidas = getRelacionamentoGradeBO().listaReferenciasRepetidas(referenciasIncluidas, pojo.getId());

		// Each pass sends only the references regenerated in that pass, so the loop ends once a
		// pass produces nothing the BO reports as repeated.
		while (!NullUtil.isEmpty(referenciasRepetidas)) {
			referenciasIncluidas = new ArrayList<String>();
			// Walks the product's own relationships; the wrappers built above point at these same
			// objects, so both views see the new references.
			for (RelacionamentoGrade grade : pojo.getRelacionamentosGrade()) {
				if (referenciasRepetidas.contains(grade.getReferencia())) {
					String referencia = "";
					do {
						referencia = pojo.getCodigo() + numeroSequencial;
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

	/**
	 * Collects the product's non-empty references before any generation, as the fixed set that
	 * generated candidates must avoid.
	 */
	private List<String> preencheReferenciasProduto(Produto pojo) {
		List<String> referenciasProduto = new ArrayList<String>();

		for (RelacionamentoGrade relac : NullUtil.collectionNotNull(pojo.getRelacionamentosGrade())) {
			if (!NullUtil.isEmpty(relac.getReferencia())) {
				referenciasProduto.add(relac.getReferencia());
			}
		}

		return referenciasProduto;
	}

	/**
	 * Wraps each relationship with stock, cost price and average price from the complements of the
	 * logged branch. The values are matched by grade description, then the list is sorted by
	 * description.
	 */
	private List<RelacionamentoGradePojoAux> montaAuxEordenaRelacPelaDescricao(Produto pojo){
		List<RelacionamentoGrade> relacionamentosGrade = pojo.getRelacionamentosGrade();
		// Runs before the wrappers are built, on the same list the wrappers point into.
		PersistentUtil.completaIdsTemporarios(relacionamentosGrade);
		Map<String, Double> estoqueGrade = new HashMap<String, Double>();
		Map<String, Double> precoCustoGrade = new HashMap<String, Double>();
		Map<String, Double> precoMedioGrade = new HashMap<String, Double>();

		for (ComplementoProduto complemento : NullUtil.collectionNotNull(pojo.getComplementos())) {
			// Only complements of the branch given by the access service that are tied to a grade
			// count; if two share a description, the last one read wins.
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
			// A grade with no complement for that branch gets the value NullUtil.doubleNotNull
			// returns for null instead of a null number.
			relac.setEstoque(NullUtil.doubleNotNull(estoqueGrade.get(relacionamentoGrade.getDescricao())));
			relac.setPrecoCusto(NullUtil.doubleNotNull(precoCustoGrade.get(relacionamentoGrade.getDescricao())));
			relac.setPrecoMedio(NullUtil.doubleNotNull(precoMedioGrade.get(relacionamentoGrade.getDescricao())));
			relacionamentos.add(relac);
		}

		ordenaRelacionamentos(relacionamentos);
		return relacionamentos;
	}
	
	/**
	 * Sorts in place by grade description, comparing strings by code point, so "B" comes before
	 * "a"; null descriptions are compared through NullUtil.stringNotNull.
	 */
	@Override
	public void ordenaRelacionamentos(List<RelacionamentoGradePojoAux> relacionamentos) {
		Collections.sort(relacionamentos, new Comparator<RelacionamentoGradePojoAux>() {
			@Override
			public int compare(RelacionamentoGradePojoAux o1, RelacionamentoGradePojoAux o2) {
				return NullUtil.stringNotNull(o1.getRelacionamentoGrade().getDescricao()).compareTo(NullUtil.stringNotNull(o2.getRelacionamentoGrade().getDescricao()));
			}
		});
	}

	/**
	 * Applies only when limitarReferenciaGrade is true and the reference is longer than
	 * limiteReferenciaGrade.
	 */
	protected void trataLimiteReferenciaGrade(Produto pojo, RelacionamentoGrade grade) {
		if (NullUtil.booleanNotNull(pojo.getLimitarReferenciaGrade()) && NullUtil.stringNotNull(grade.getReferencia()).length() > NullUtil.integerNotNull(pojo.getLimiteReferenciaGrade())) {
			// The leading characters that the limit would cut off. For example "000123" with limit
			// 4 would lose "00".
			String conteudoRemovido = grade.getReferencia().substring(0, grade.getReferencia().length() - NullUtil.integerNotNull(pojo.getLimiteReferenciaGrade()));

			// A cut is allowed only when the removed prefix is a run of repeated characters that
			// contains a zero. With code "P12", sequence 1 and limit 3, "P121" would lose "P",
			// which has no zero, so the reference is cleared, the run is undone, automatic
			// generation is switched off and the user is told to change the limit.
			if (!(StringUtil.isSequenciaCaracteresRepetidos(conteudoRemovido) && conteudoRemovido.contains("0"))) {
				grade.setReferencia("");
				removeReferenciasGeradas(pojo);
				pojo.setGerarReferenciasGrade(false);
				throw new ValidationException("O limite de caracteres configurado para as referências de grade irá remover conteúdo diferente de zero. Favor alterar o limite e tentar novamente.");
			} else {
				// Keeps the last limite characters, so "000123" with limit 4 becomes "0123".
				grade.setReferencia(grade.getReferencia().substring(grade.getReferencia().length() - NullUtil.integerNotNull(pojo.getLimiteReferenciaGrade())));
			}
		}
	}

	/**
	 * Clears only the references recorded as generated, matched by grade description, and then
	 * empties the record. References typed by the user, whose keys changeReferencia has dropped,
	 * are kept.
	 */
	@Override
	public void removeReferenciasGeradas(Produto pojo) {
		List<String> chavesReferenciasGeradas = getChavesGradesReferenciasGeradas();

		if (!NullUtil.isEmpty(chavesReferenciasGeradas)) {
			for (RelacionamentoGrade grade : NullUtil.collectionNotNull(pojo.getRelacionamentosGrade())) {
				if (chavesReferenciasGeradas.contains(grade.getDescricao())) {
					grade.setReferencia("");
				}
			}
			setChavesGradesReferenciasGeradas(new ArrayList<String>());
		}
	}

	/**
	 * Unlike removeReferenciasGeradas, this clears every reference, including ones typed by hand,
	 * and turns generation off.
	 */
	@Override
	public void limparReferenciasGrade(Produto produto) {
		for (RelacionamentoGrade grade : NullUtil.collectionNotNull(produto.getRelacionamentosGrade())) {
			grade.setReferencia("");
		}

		produto.setGerarReferenciasGrade(false);
	}

	/**
	 * Goes through getRelacionamentosGrade, so a product with a single grade-less relationship is
	 * left untouched and relacionamentosGradeProduto is rebuilt as a side effect. A null flag
	 * becomes whatever NullUtil.booleanNotNull returns.
	 */
	@Override
	public void ativaDesativaGrades(Produto produto, Boolean ativarTodasGrades) {
		for (RelacionamentoGradePojoAux grade : NullUtil.collectionNotNull(getRelacionamentosGrade(produto))) {
			grade.getRelacionamentoGrade().setAtivo(NullUtil.booleanNotNull(ativarTodasGrades));
		}
	}

	/**
	 * A reference edited by hand stops counting as generated, so a later removeReferenciasGeradas
	 * will not wipe it.
	 */
	@Override
	public void changeReferencia(RelacionamentoGrade grade) {
		String chaveGrade = grade.getDescricao();

		if (NullUtil.collectionNotNull(getChavesGradesReferenciasGeradas()).contains(chaveGrade)) {
			getChavesGradesReferenciasGeradas().remove(chaveGrade);
		}
	}

	/**
	 * Considers the grade data changed only when there is a real grade setup, meaning more than
	 * one relationship or a single one that has grades. It then returns true as soon as any
	 * relationship is inactive, has a reference or has a non-zero price.
	 */
	@Override
	public boolean getInseriuDadosRelacionamentos(Produto produto) {
		if ((NullUtil.collectionNotNull(produto.getRelacionamentosGrade()).size() == 1 && !NullUtil.isEmpty(CollectionUtil.primeiro(produto.getRelacionamentosGrade()).getGrades())) || NullUtil.collectionNotNull(produto.getRelacionamentosGrade()).size() > 1) {

			// Considera alterado o relacionamento inativo, com referência ou com preço informado
			for (RelacionamentoGrade relacionamento : NullUtil.collectionNotNull(produto.getRelacionamentosGrade())) {
				if (!NullUtil.booleanNotNull(relacionamento.getAtivo()) || !NullUtil.isEmpty(relacionamento.getReferencia()) || NullUtil.doubleNotNull(relacionamento.getPreco()) != 0) {
					return true;
				}
			}
			return false;
		}

		return false;
	}

	/**
	 * Returns the code of the main unit, or an empty string when the product, its UnidadeItem or
	 * the Unidade is missing.
	 */
	@Override
	public String getUnidade(Produto produto) {
		if (produto != null && produto.getUnidade() != null && produto.getUnidade().getUnidade() != null) {
			return produto.getUnidade().getUnidade().getUnidade();
		}

		return "";
	}

	/**
	 * Creates the UnidadeItem on demand so the unit can be set on a product that has none; the
	 * product itself must not be null.
	 */
	@Override
	public void setUnidade(String unidade, Produto produto) {
		if (produto.getUnidade() == null) {
			produto.setUnidade(new UnidadeItem());
		}

		// Whatever the lookup returns is stored, including a null result for an unknown code.
		Unidade uni = getUnidadeLookup().lookupPorChave(unidade);
		produto.getUnidade().setUnidade(uni);
	}

	/**
	 * Copies the original onto produtoNovo field by field. Collections are rebuilt with new
	 * objects that point back to produtoNovo, while shared references such as group, tax profile
	 * and Grade entries stay shared. Stock values are never copied.
	 */
	@Override
	public void clonaProduto(Produto produtoNovo, Produto produto) {
		// Every branch is loaded once and used both for the default grade of a grade-less product
		// and for the prices.
		Collection<Filial> filiaisCliente = getFilialBO().buscaTodos();

		// ABA DADOS
		produtoNovo.setAtivo(produto.getAtivo());
		produtoNovo.setBloqueado(produto.getBloqueado());
		produtoNovo.setControlaEstoque(NullUtil.booleanNotNull(produto.getControlaEstoque()));
		produtoNovo.setGrupo(produto.getGrupo());
		produtoNovo.setSubGrupo(produto.getSubGrupo());
		produtoNovo.setMarca(produto.getMarca());
		produtoNovo.setFabricante(produto.getFabricante());
		produtoNovo.setEnquadramentoIPI(produto.getEnquadramentoIPI());
		produtoNovo.setFamilia(produto.getFamilia());
		produtoNovo.setColecao(produto.getColecao());
		
		//MANTÉM A CLASSIFICAÇÃO FISCAL CASO EXISTA.
		if (NullUtil.stringNotNull(produtoNovo.getClassificacaoFiscal()).isEmpty()) {
			produtoNovo.setClassificacaoFiscal(produto.getClassificacaoFiscal());
		}
		
		produtoNovo.setCest(produto.getCest());
		produtoNovo.setUsaGrade(NullUtil.booleanNotNull(produto.getUsaGrade()));
		produtoNovo.setUsaSerial(NullUtil.booleanNotNull(produto.getUsaSerial()));

		// Starts from an empty list so that no complement already on produtoNovo survives the
		// clone.
		produtoNovo.setComplementos(new ArrayList<ComplementoProduto>());

		// Each relationship is copied as active, with description, short description, price and
		// the same Grade objects in a new list; references are not copied, so the clone starts
		// without them.
		if (NullUtil.booleanNotNull(produtoNovo.getUsaGrade())) {
			produtoNovo.setPerfilGrade(produto.getPerfilGrade());

			// Maps each original relationship to its copy so that complements can be re-pointed to
			// the new grades; lookups rely on RelacionamentoGrade's equals and hashCode.
			Map<RelacionamentoGrade, RelacionamentoGrade> gradeAntigoParaNovo = new HashMap<RelacionamentoGrade, RelacionamentoGrade>();
			List<RelacionamentoGrade> novosRelacionamentos = new ArrayList<RelacionamentoGrade>();
			for (RelacionamentoGrade rel : NullUtil.collectionNotNull(produto.getRelacionamentosGrade())) {

				RelacionamentoGrade relGrade = new RelacionamentoGrade();
				relGrade.setAtivo(true);
				relGrade.setProduto(produtoNovo);
				relGrade.setDescricao(rel.getDescricao());
				relGrade.setDescricaoResumida(rel.getDescricaoResumida());
				relGrade.setPreco(NullUtil.doubleNotNull(rel.getPreco()));
				relGrade.setGrades(new ArrayList<Grade>());

				for (Grade grade : NullUtil.listNotNull(rel.getGrades())) {
					relGrade.getGrades().add(grade);
				}
				novosRelacionamentos.add(relGrade);
				gradeAntigoParaNovo.put(rel, relGrade);
			}
			PersistentUtil.completaIdsTemporarios(novosRelacionamentos);

			produtoNovo.setRelacionamentosGrade(novosRelacionamentos);

			clonaComplementosProduto(produtoNovo, produto, gradeAntigoParaNovo);

		} else if (NullUtil.collectionNotNull(produto.getComplementos()).isEmpty()) {
			for (Filial filial : NullUtil.collectionNotNull(filiaisCliente)) {
				if (filial.getAtivo()) {
					RelacionamentoGrade relGrade = new RelacionamentoGrade();
					relGrade.setAtivo(true);
					relGrade.setProduto(produtoNovo);
					relGrade.setDescricao("PADRÃO");
					relGrade.setDescricaoResumida("PADRÃO");
					clonaComplementoProduto(produtoNovo, produto, relGrade, filial);
				}
			}
		}

		clonaPrecos(produtoNovo, produto, filiaisCliente);

		clonaUnidade(produtoNovo, produto);

		// ABA IMPOSTOS

		produtoNovo.setImposto(produto.getImposto());

		// Inicializa o conjunto de campos livres
		produtoNovo.setCamposLivres(new HashSet<ValorCampoLivre>());

		// Percorre para copiar os valores dos campos livres
		for (ValorCampoLivre campo : NullUtil.collectionNotNull(produto.getCamposLivres())) {
			// Each free-field value is a new object with the same field, value and blob, so the
			// clone never shares ValorCampoLivre instances with the original.
			ValorCampoLivre novoCampo = new ValorCampoLivre();
			novoCampo.setCampoLivre(campo.getCampoLivre());
			novoCampo.setValor(campo.getValor());
			novoCampo.setValorBlob(campo.getValorBlob());

			produtoNovo.getCamposLivres().add(novoCampo);
		}
	}

	/**
	 * Every price row becomes a new TabelaPrecoItem for the new product with the same markup,
	 * price, period and table. A null or empty price list leaves the new product's prices null,
	 * not empty.
	 */
	private void clonaPrecos(Produto novoProduto, Produto produto, Collection<Filial> listaFiliais) {
		if (produto.getPrecos() != null && produto.getPrecos().size() != 0) {
			List<TabelaPrecoItem> novosPrecosItem = new ArrayList<TabelaPrecoItem>();
			for (TabelaPrecoItem tabelaPrecoItem : produto.getPrecos()) {
				TabelaPrecoItem novaTabela = new TabelaPrecoItem();
				novaTabela.setItem(novoProduto);
				novaTabela.setMarkup(tabelaPrecoItem.getMarkup());
				novaTabela.setPreco(tabelaPrecoItem.getPreco());
				novaTabela.setPeriodo(tabelaPrecoItem.getPeriodo());
				novaTabela.setTabelaPreco(tabelaPrecoItem.getTabelaPreco());
				novosPrecosItem.add(novaTabela);
			}
			novoProduto.setPrecos(novosPrecosItem);
		} else {
			novoProduto.setPrecos(null);
		}
	}

	/**
	 * The main unit is copied and always marked SAIDA. Entry and exit units are appended to the
	 * new product's lists, which are created when null, so units already present stay.
	 */
	private void clonaUnidade(Produto novoProduto, Produto original) {
		UnidadeItem unidadePadrao = original.getUnidade();
		if (unidadePadrao != null) {
			UnidadeItem novaUnidadeItem = clonaUnidade(unidadePadrao);
			novaUnidadeItem.setEntradaSaida(EntradaSaida.SAIDA);
			novaUnidadeItem.setItem(novoProduto);
			novoProduto.setUnidade(novaUnidadeItem);
		}

		if (novoProduto.getUnidadesEntrada() == null) {
			novoProduto.setUnidadesEntrada(new ArrayList<UnidadeItem>());
		}
		clonaUnidades(novoProduto, novoProduto.getUnidadesEntrada(), original.getUnidadesEntrada());

		if (novoProduto.getUnidadesSaida() == null) {
			novoProduto.setUnidadesSaida(new ArrayList<UnidadeItem>());
		}
		clonaUnidades(novoProduto, novoProduto.getUnidadesSaida(), original.getUnidadesSaida());
	}

	/**
	 * Every copy gets the new product as item; a null or empty source adds nothing.
	 */
	private void clonaUnidades(Produto novoProduto, List<UnidadeItem> unidadesNovas, List<UnidadeItem> unidadesOriginais) {
		if (NullUtil.isEmpty(unidadesOriginais)) {
			return;
		}

		for (UnidadeItem unidadeOriginal : unidadesOriginais) {
			UnidadeItem novaUnidade = clonaUnidade(unidadeOriginal);
			novaUnidade.setItem(novoProduto);
			unidadesNovas.add(novaUnidade);
		}
	}

	/**
	 * Builds a fresh UnidadeItem without item or id that shares the same Unidade, direction and
	 * conversion factor. The reference is copied only when it is not empty; the caller sets the
	 * item.
	 */
	private UnidadeItem clonaUnidade(UnidadeItem unidadeOriginal) {
		// Values are read from the objects PersistentUtil.deproxy returns for the unit item and
		// its Unidade.
		UnidadeItem unidadeItem = PersistentUtil.deproxy(unidadeOriginal, UnidadeItem.class);
		Unidade unidade = PersistentUtil.deproxy(unidadeItem.getUnidade(), Unidade.class);
		UnidadeItem novaUnidadeItem = new UnidadeItem();
		novaUnidadeItem.setUnidade(unidade);
		novaUnidadeItem.setEntradaSaida(unidadeOriginal.getEntradaSaida());
		novaUnidadeItem.setFatorConversao(unidadeItem.getFatorConversao());
		
		if(!NullUtil.isEmpty(unidadeItem.getReferencia())) {
			novaUnidadeItem.setReferencia(unidadeItem.getReferencia());
		}
		
		return novaUnidadeItem;
	}

	/**
	 * A complement whose grade has no copy in the map is dropped. The rest keep their branch and
	 * cost price, point to the copied grade, and start with empty stock, reserved stock and
	 * managerial cost.
	 */
	private void clonaComplementosProduto(Produto produtoNovo, Produto produtoOriginal, Map<RelacionamentoGrade, RelacionamentoGrade> gradeAntigoParaNovo) {
		produtoNovo.setComplementos(new ArrayList<ComplementoProduto>());

		for (ComplementoProduto cplOriginal : NullUtil.iterableNotNull(produtoOriginal.getComplementos())) {
			RelacionamentoGrade gradeNova = gradeAntigoParaNovo.get(cplOriginal.getRelacionamentoGrade());
			if (gradeNova != null) {
				ComplementoProduto cplNovo = new ComplementoProduto();
				cplNovo.setProduto(produtoNovo);
				cplNovo.setFilial(cplOriginal.getFilial());
				cplNovo.setRelacionamentoGrade(gradeNova);
				cplNovo.setPrecoCustoGerencial(null);
				cplNovo.setPrecoCusto(cplOriginal.getPrecoCusto());
				cplNovo.setPrecoMedio(cplOriginal.getPrecoCusto());
				cplNovo.setEstoque(null);
				cplNovo.setEstoqueReservado(null);
				produtoNovo.getComplementos().add(cplNovo);
			}
		}
	}

	/**
	 * Copies every complement of the original onto the given grade, using the given branch when
	 * not null and each complement's own branch otherwise; a null or empty source sets the list to
	 * null.
	 */
	private void clonaComplementoProduto(Produto produtoNovo, Produto produto, RelacionamentoGrade relGrade, Filial filial) {
		if (produto.getComplementos() != null && produto.getComplementos().size() != 0) {
			List<ComplementoProduto> novosComplementosProduto = new ArrayList<ComplementoProduto>();
			for (ComplementoProduto complementoProduto : produto.getComplementos()) {
				ComplementoProduto novoComplementoProduto = new ComplementoProduto();
				novoComplementoProduto.setProduto(produtoNovo);
				novoComplementoProduto.setFilial((filial != null) ? filial : complementoProduto.getFilial());
				novoComplementoProduto.setRelacionamentoGrade(relGrade);
				novoComplementoProduto.setPrecoCustoGerencial(null);
				novoComplementoProduto.setPrecoMedio(null);
				novoComplementoProduto.setEstoque(null);
				novoComplementoProduto.setEstoqueReservado(null);
				novosComplementosProduto.add(novoComplementoProduto);
			}
			produtoNovo.setComplementos(novosComplementosProduto);
		} else {
			produtoNovo.setComplementos(null);
		}
	}

	// ----------------------- GETTERS AND SETTERS -----------------------
	public AcessoService<Permissao> getAcessoService() {
		// Like the other collaborator getters, this one throws ConfigurationException when nothing
		// was injected, so a wiring gap shows up on first use instead of as a
		// NullPointerException.
		if (acessoService == null) {
			throw new ConfigurationException("O acesso service não foi configurado corretamente.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public SimpleLookupFacade<Grupo> getGrupoLookup() {
		if (grupoLookup == null) {
			throw new ConfigurationException("Fachada de lookup de grupo não configurada.");
		}
		return grupoLookup;
	}

	public void setGrupoLookup(SimpleLookupFacade<Grupo> grupoLookup) {
		this.grupoLookup = grupoLookup;
	}

	public SimpleLookupFacade<SubGrupo> getSubGrupoLookup() {
		if (subGrupoLookup == null) {
			throw new ConfigurationException("Fachada de lookup de subgrupo não configurada.");
		}
		return subGrupoLookup;
	}

	public void setSubGrupoLookup(SimpleLookupFacade<SubGrupo> subGrupoLookup) {
		this.subGrupoLookup = subGrupoLookup;
	}

	public SimpleLookupFacade<Unidade> getUnidadeLookup() {
		if (unidadeLookup == null) {
			throw new ConfigurationException("Fachada de lookup de unidade não configurada.");
		}
		return unidadeLookup;
	}

	public void setUnidadeLookup(SimpleLookupFacade<Unidade> unidadeLookup) {
		this.unidadeLookup = unidadeLookup;
	}

	public SubGrupoBO<SubGrupo> getSubGrupoBO() {
		if (subGrupoBO == null) {
			throw new ConfigurationException("BO de subgrupo não configurado.");
		}
		return subGrupoBO;
	}

	public void setSubGrupoBO(SubGrupoBO<SubGrupo> subGrupoBO) {
		this.subGrupoBO = subGrupoBO;
	}

	public MarcaBO<Marca> getMarcaBO() {
		if (marcaBO == null) {
			throw new ConfigurationException("BO de marca não configurado.");
		}
		return marcaBO;
	}

	public void setMarcaBO(MarcaBO<Marca> marcaBO) {
		this.marcaBO = marcaBO;
	}

	public SimpleLookupFacade<Fabricante> getFabricanteLookup() {
		if (fabricanteLookup == null) {
			throw new ConfigurationException("Fachada de lookup de fabricante não configurada.");
		}
		return fabricanteLookup;
	}

	public void setFabricanteLookup(SimpleLookupFacade<Fabricante> fabricanteLookup) {
		this.fabricanteLookup = fabricanteLookup;
	}

	public ItemCadastroFacade<Item> getFacade() {
		if (facade == null) {
			throw new ConfigurationException("Fachada de cadastro não configurada.");
		}
		return facade;
	}

	public void setFacade(ItemCadastroFacade<Item> facade) {
		this.facade = facade;
	}

	public ProdutoBO<Produto> getProdutoBO() {
		if (produtoBO == null) {
			throw new ConfigurationException("BO de Produto não configurado.");
		}
		return produtoBO;
	}

	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}

	/**
	 * Can be null until geraReferenciasGrades runs, which changeReferencia and
	 * removeReferenciasGeradas guard against through NullUtil.
	 */
	@Override
	public List<String> getChavesGradesReferenciasGeradas() {
		return chavesGradesReferenciasGeradas;
	}

	public void setChavesGradesReferenciasGeradas(List<String> chavesGradesReferenciasGeradas) {
		this.chavesGradesReferenciasGeradas = chavesGradesReferenciasGeradas;
	}

	@Override
	public List<RelacionamentoGradePojoAux> getRelacionamentosGradeProduto() {
		return relacionamentosGradeProduto;
	}

	public void setRelacionamentosGradeProduto(List<RelacionamentoGradePojoAux> relacionamentosGradeProduto) {
		this.relacionamentosGradeProduto = relacionamentosGradeProduto;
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

	/**
	 * Injects the current ProdutoFormHelper on every call, so the helper always holds the form
	 * tied to the current bean.
	 */
	public ProdutoPorFilialHelper getPorFilial() {
		if (porFilial == null) {
			throw new ConfigurationException("O helper de produto por filial não foi informado.");
		}
		porFilial.injetaHelper((ProdutoFormHelper) getFormHelper());
		return porFilial;
	}

	public void setPorFilial(ProdutoPorFilialHelper produtoPorFilialHelper) {
		porFilial = produtoPorFilialHelper;
	}

	@Override
	public AcabadoDialogoManutencaoBeanImpl<Produto> getBean() {
		if(bean == null){
			throw new ConfigurationException("Bean não configurado.");
		}
		return bean;
	}

	public void setBean(AcabadoDialogoManutencaoBeanImpl<Produto> bean) {
		this.bean = bean;
	}

	/**
	 * Same effect as setBean; getBean, getFormHelper and the Acabado path of grava all depend on
	 * it.
	 */
	@Override
	public void injetaBean(AcabadoDialogoManutencaoBeanImpl<Produto> bean) {
		this.bean = bean;
	}

	/**
	 * The stored helper is replaced on every call by the Acabado bean's helper, which is then
	 * bound to that bean, so without a bean this throws ConfigurationException.
	 */
	@Override
	public FormHelper getFormHelper() {
		formHelper = getBean().getHelper();
		formHelper.setBean(getBean());
		return formHelper;
	}

	public void setFormHelper(FormHelper formHelper) {
		this.formHelper = formHelper;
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

	@Override
	public void injetaBeanUsoConsumo(UsoConsumoDialogoManutencaoBean<Produto> bean) {
		setBeanSuprimento(bean);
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

	@Override
	public void injetaBeanMateriaPrima(MateriaPrimaDialogoManutencaoBean<Produto> bean) {
		setBeanMateriaPrima(bean);
	}

	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null) {
			throw new ConfigurationException("BO de Filial não informado.");
		}
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

}
