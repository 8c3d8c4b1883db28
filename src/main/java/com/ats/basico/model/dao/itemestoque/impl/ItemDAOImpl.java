/*
 * Hibernate data access for stock items, covering products and services through one generic DAO
 * whose Pojo type decides the entity. Most methods are single lookups by code, reference,
 * manufacturer reference, old reference, barcode parts or supplier document, and they return the
 * first match or null. The price/stock consultation builds one shared Criteria in criterioConsulta
 * for both its listing and its count, so the two stay consistent. Reference and description
 * lookups flag promoted items by checking codes against the native SQL in codsItemsPromocao for a
 * branch. ECF synchronization pages through items by the pair (version truncated to the second,
 * id). acessoService must be injected before any method that reads the current branch through it.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.bo.itemestoque.filtro.ItemFilter;
import com.ats.basico.model.dao.itemestoque.ItemDAO;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.itemestoque.ColecaoProduto;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.ImpostoServicoLocal;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoFornecedor;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ConfigCodigoBarras;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ProdutoValidacaoAuxiliar;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RetornoLookupDescricao;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RetornoLookupReferencia;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoReferenciaGradeItemEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoReferenciaItemEstoque;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaPrecoEstoqueFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.ItemSearchFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.dao.search.MultiSearchDAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.model.util.ProjectionBuilder;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;
import com.google.common.base.Function;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.hibernate.transform.AliasToBeanResultTransformer;
import org.hibernate.transform.BasicTransformerAdapter;
import org.hibernate.transform.DistinctRootEntityResultTransformer;

/**
 * Shared base for the item DAOs. Pojo is bounded by Item, and getPersistentClass() supplies the
 * entity name used in the HQL built here and in the Servico checks of the popup search.
 */
public class ItemDAOImpl<Pojo extends Item> extends
		HibernateGenericDAO<Pojo, Long> implements ItemDAO<Pojo> {

	private static final long serialVersionUID = -3161490412399787592L;
	
	/**
	 * Injected through setAcessoService. getAcessoService throws ConfigurationException while it
	 * is null, so lookupPorSemelhanca and the promotion filter of the popup search fail fast
	 * without it.
	 */
	private AcessoService<Permissao> acessoService;
		
	@Override
	public boolean codigoExiste(String codigo) {
		// Always queries Item rather than the DAO's own entity, so a code is found whichever item
		// subtype owns it. Any count other than zero means the code exists.
		Criteria crit = getSession().createCriteria(Item.class);
		crit.setProjection(Projections.count("id"));
		crit.add(Restrictions.eq("codigo", codigo));
		Long cnt = (Long)crit.uniqueResult();
		if(cnt != 0l) return true;
		return false;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Collection<Pojo> lista(Fornecedor fornecedor, Fabricante fabricante, Grupo grupo,
			SubGrupo subGrupo, Familia familia, Marca marca, ColecaoProduto colecao) {
		
		Criteria crit = null;
		
		// Supplier, manufacturer, brand and collection are filtered on Produto, so any of them
		// switches the criteria to that entity. Group, subgroup and family alone keep the DAO's
		// own entity. Distinct root entity stops joined rows from repeating an item.
		if (fornecedor == null && fabricante == null && marca == null && colecao == null) {
			crit = criaCriterio();
		} else {
			crit = getSession().createCriteria(Produto.class);
		}
		
		crit.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		
		if (fornecedor != null) {
			crit.add(Restrictions.eq("fornecedorPrincipal.id", fornecedor.getId()));
		}
		
		if (fabricante != null) {
			crit.add(Restrictions.eq("fabricante.id", fabricante.getId()));
		}
		
		if (grupo != null) {
			crit.add(Restrictions.eq("grupo.id", grupo.getId()));
		}
		
		if (subGrupo != null) {
			crit.add(Restrictions.eq("subGrupo.id", subGrupo.getId()));
		}
		
		if (familia != null) {
			crit.add(Restrictions.eq("familia.id", familia.getId()));
		}
		
		if (marca != null) {
			crit.add(Restrictions.eq("marca.id", marca.getId()));
		}
		
		if(colecao != null) {
			crit.add(Restrictions.eq("colecao.id", colecao.getId()));
		}
		
		return crit.list();
	}
	
	protected void montaFiltrosListaOrdenada(AtsHqlBuilder hqlBuilder, Filter filtro, String[] ordem) {
        super.montaFiltrosListaOrdenada(hqlBuilder, filtro, ordem);
        if (filtro != null && filtro instanceof ItemFilter) {
        	ItemFilter itf = (ItemFilter) filtro;
        	
        	// Wraps the description in % on both sides for a contains match, e.g. "azul" becomes
        	// "%azul%". A null description stays null, so the optional filter adds nothing.
        	hqlBuilder.textoSemelhanteOpcional("pojo.descricao", itf.getDescricao() == null ? null : '%' + itf.getDescricao() + '%');
        }
    }

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaPeloCodigo(String codigo) {
		// Takes the first row of the list, or null when there is none, and passes it through
		// deproxy with Item.class before casting it to Pojo.
		AtsCriterionFactory crit = new AtsCriterionFactory().igual("codigo", codigo);
		List<Pojo> lista = listaPorCriterio(crit.criterios());
		return lista.isEmpty() ? null : (Pojo)deproxy(lista.iterator().next(), Item.class);
	}

	public Pojo buscaPorCampo(String nomeCampo,  String valorCampo) {
		// Same lookup as buscaPeloCodigo, but the property name comes from the caller and is
		// compared with a String value.
		AtsCriterionFactory crit = new AtsCriterionFactory().igual(nomeCampo, valorCampo);
		List<Pojo> lista = listaPorCriterio(crit.criterios());
		return lista.isEmpty() ? null : (Pojo)deproxy(lista.iterator().next(), Item.class);
	}
	
	@Override
	public Collection<Pojo> listaPelosCodigos(Collection<String> codigos) {
		Collection<Pojo> retorno = new ArrayList<>();
		int contador = 0;
		// Consulta os códigos em lotes de 50
		do {
			// Queries in slices of 50 codes. With 120 codes the loop reads positions 0–49, 50–99
			// and 100–149. Arrays.copyOfRange pads positions past the end with null, so the last
			// slice holds 20 codes and 30 nulls. The do-while runs at least once, even for an
			// empty collection.
			Object[] obj = Arrays.copyOfRange(codigos.toArray(), contador, contador+50);
			AtsCriterionFactory crit = new AtsCriterionFactory().dentre("codigo", obj);
			Criteria criteria = criaCriterio();
			crit.preenche(criteria);
			criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
			@SuppressWarnings("unchecked")
			Collection<Pojo> lista = NullUtil.listNotNull(criteria.list());
			contador += 50;
			retorno.addAll(lista);
		}while(contador < codigos.size());
		return retorno;
	}
	
	@Override
	public Map<String, Pojo> listaPelosCodigosOuReferencias(Collection<String> codigosReferencias) {
		// Only entries of up to 10 characters are also tried as item codes, while every entry is
		// tried as a reference. For example, "00000123" is matched against both, and a 13-digit
		// barcode against referencia only.
		Collection<String> codigos = new HashSet<>();
		for(String codRef : codigosReferencias){
			if(codRef.length() <= 10){
				codigos.add(codRef);
			}
		}
		AtsCriterionFactory crit = new AtsCriterionFactory();
		AtsCriterionFactory disj = crit.disjuncao();
		for(String cod : codigos){
			disj.igual("codigo", cod);
		}
		for(String codRef : codigosReferencias) {
			disj.igual("referencia", codRef);
		}
		Collection<Pojo> lista = listaPorCriterio(crit.criterios());
		Map<String, Pojo> mapa = new HashMap<String, Pojo>();
		// Keys the result by whichever of code or reference was asked for. An item matching both
		// appears under both keys. When two items match the same string, the one read later
		// replaces the earlier one.
		for(Pojo pojo : lista){
			if(codigos.contains(pojo.getCodigo())) mapa.put(pojo.getCodigo(), pojo);
			if(!NullUtil.isEmpty(pojo.getReferencia()) && codigosReferencias.contains(pojo.getReferencia())) mapa.put(pojo.getReferencia(), pojo);
		}
		return mapa;
	}
	
	@Override
	public Collection<Pojo> listaItensSintegra(SintegraFilter filtro) {
		//O Filtro não está sendo utilizado
		return listaTodos();
	}
	
	@Override
	public Collection<Pojo> listaConsultaPrecoEstoque(
			ConsultaPrecoEstoqueFilter filtro, int posicaoInicial, int maxResults) {

		// Projects the distinct pair (id, descricao) so that the ordered column sits in the
		// distinct select list, then pages on that list. Each tuple becomes a full entity through
		// buscaPelaChave, which costs one extra load per row on the page.
		return criterioConsulta(filtro).setProjection(
				Projections.distinct(Projections.projectionList()
						.add(Projections.property("itm.id"))
						.add(Projections.property("itm.descricao")))).addOrder(
				Order.asc("itm.descricao")).setFirstResult(posicaoInicial)
				.setMaxResults(maxResults).setResultTransformer(
						new BasicTransformerAdapter() {

							private static final long serialVersionUID = 1L;

							@SuppressWarnings("unchecked")
							@Override
							public Object transformTuple(Object[] tuple,
									String[] aliases) {
								return buscaPelaChave((Long) tuple[0]);
							}
						}).list();
	}

	@Override
	public Collection<Pojo> listaConsultaPrecoEstoque(ConsultaPrecoEstoqueFilter filtro) {

		// Unpaged version of the listing above, with the same projection, ordering and per-row
		// entity load.
		return criterioConsulta(filtro).setProjection(
				Projections.distinct(Projections.projectionList()
						.add(Projections.property("itm.id"))
						.add(Projections.property("itm.descricao")))).addOrder(
				Order.asc("itm.descricao")).setResultTransformer(
						new BasicTransformerAdapter() {

							private static final long serialVersionUID = 1L;

							@SuppressWarnings("unchecked")
							@Override
							public Object transformTuple(Object[] tuple,
									String[] aliases) {
								return buscaPelaChave((Long) tuple[0]);
							}
						}).list();
	}
	
	@Override
	public int contaConsultaPrecoEstoque(ConsultaPrecoEstoqueFilter filtro) {
		// Counts distinct item ids on the same criteria the listings use, so the total matches
		// their rows. A null result counts as 0.
		Number number = (Number) criterioConsulta(filtro).setProjection(Projections.countDistinct("itm.id")).uniqueResult();
		return number == null ? 0 : number.intValue();
	}

	private Criteria criterioConsulta(ConsultaPrecoEstoqueFilter filtro) {
		
		// The group, subgroup and family joins are left joins so that items lacking them still
		// qualify when those filters are empty. Their aliases gru, sbg and familia are the names
		// the filter criterion refers to.
		return criaCriterio("itm").createAlias("itm.grupo", "gru",
				Criteria.LEFT_JOIN).createAlias("itm.subGrupo", "sbg",
				Criteria.LEFT_JOIN).createAlias("itm.familia", "familia",
				Criteria.LEFT_JOIN).add(filtragemConsultaPrecoEstoque(filtro));
	}
	
	private Criterion filtragemConsultaPrecoEstoque(ConsultaPrecoEstoqueFilter filtro) {
		
		// The optional equalities add a restriction only when the filter value is present. The
		// family is compared by familia.codigo against filtro.getIdFamilia().
		AtsCriterionFactory crit = 
				new AtsCriterionFactory().igualOpcional("gru.codigo", filtro.getCodGrupo())
				.igualOpcional("sbg.codigo", filtro.getCodSubgrupo())
				.igualOpcional("familia.codigo", filtro.getIdFamilia());
		
		// Keeps items whose group flag is null or false. An item with no group gets a null flag
		// through the left join and is kept.
		crit.disjuncao()
			.nulo("gru.naoIncluirPrcEstq")
			.igual("gru.naoIncluirPrcEstq", false);
		
		// The code text is compared with the item code only when it has at most 8 characters, all
		// digits. It is always compared with the reference, the manufacturer reference and,
		// through the EXISTS subquery, any grade reference of the item. For example, "1234" is
		// tried against all four, while "AB-12" skips the item code.
		if (!NullUtil.isEmpty(filtro.getCodigo()))
		crit.disjuncao()
		.semelhanteOpcional("itm.codigo", NullUtil.length(filtro.getCodigo()) <= 8 
								&& StringUtil.contemSomenteDigitos(filtro.getCodigo()) 
									? filtro.getCodigo() 
									: null)
		.semelhanteOpcional("itm.referencia", filtro.getCodigo())
		.semelhanteOpcional("itm.referenciaFabricante", filtro.getCodigo()) 
				.existe(DetachedCriteria.forClass(RelacionamentoGrade.class, "grd")
						.setProjection(Projections.property("grd.produto.id"))
						.add(Restrictions.like("grd.referencia", new StringBuilder("%").append(filtro.getCodigo()).append("%").toString()))
						.add(Property.forName("grd.produto.id").eqProperty("itm.id")));

		if (!NullUtil.isEmpty(filtro.getDescricao())){
			// Collapses every whitespace run into %, so "camisa  azul" becomes "camisa%azul" and
			// matches descriptions containing those words in that order with anything between
			// them.
			String descr = filtro.getDescricao().trim().replaceAll("\\s+", "%");
			crit.textoSemelhante("itm.descricao", descr);
		}

		if (!NullUtil.booleanNotNull(filtro.getListarDesativados())) 
			crit.verdadeiro("itm.ativo");

		// Blocked items are hidden unless requested, and a null bloqueado counts as not blocked.
		if (!NullUtil.booleanNotNull(filtro.getListarBloqueados())) 
			crit.disjuncao().falso("itm.bloqueado").nulo("itm.bloqueado");

		// Manufacturer, brand and collection exist only on Produto, so each filter is an EXISTS
		// subquery on Produto with the same id. When any of them is set, services cannot match.
		// The ids arrive as strings and are parsed with NumberUtil.parseLong.
		if (!NullUtil.stringNotNull(filtro.getIdFabricante()).isEmpty())
			crit.existe(DetachedCriteria.forClass(Produto.class, "prd")
					.setProjection(Projections.property("prd.id"))
					.add(Restrictions.eq("prd.fabricante.id", NumberUtil.parseLong(filtro.getIdFabricante())))
					.add(Property.forName("prd.id").eqProperty("itm.id")));

		if (!NullUtil.stringNotNull(filtro.getIdMarca()).isEmpty())
			crit.existe(DetachedCriteria.forClass(Produto.class, "prd")
					.setProjection(Projections.property("prd.id"))
					.add(Restrictions.eq("prd.marca.id", NumberUtil.parseLong(filtro.getIdMarca())))
					.add(Property.forName("prd.id").eqProperty("itm.id")));

		if (!NullUtil.stringNotNull(filtro.getIdColecao()).isEmpty())
			crit.existe(DetachedCriteria.forClass(Produto.class, "prd")
					.setProjection(Projections.property("prd.id"))
					.add(Restrictions.eq("prd.colecao.id", NumberUtil.parseLong(filtro.getIdColecao())))
					.add(Property.forName("prd.id").eqProperty("itm.id")));

		return crit.criterio();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaPeloCodigoOficial(String codigoOficial) {
		// Same first-match-or-null pattern as buscaPeloCodigo, applied to codigoOficial.
		AtsCriterionFactory crit = new AtsCriterionFactory().igual("codigoOficial", codigoOficial);
		List<Pojo> lista = listaPorCriterio(crit.criterios());
		return lista.isEmpty() ? null : (Pojo)deproxy(lista.iterator().next(), Item.class);
	}
	
	@Override
	public Boolean verificaItemJaUtilizado(Pojo pojo){
		// Delegates to isUsed with the column "item" and the stock movement, invoice item, order
		// item, inventory item and initial stock tables. A hit in any of them counts as used.
		return super.isUsed(pojo.getId(), "item", new String[]{"movimentoestoque", "itemnota", "pedidoitem", "iteminventario", "iteminicioestoque"});
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaEAN(String referencia) {
		// Matches either the reference or the manufacturer reference. setMaxResults(1) lets
		// uniqueResult return the first row instead of failing when several items share the value.
		// It returns null when nothing matches.
		return (Pojo) criaCriterio().add(new AtsCriterionFactory().disjuncao()
				.igual("referencia", referencia).igual("referenciaFabricante", referencia).criterio())
				.setMaxResults(1).uniqueResult();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaReferencia(String referencia) {
		// Same single-row guard as buscaEAN, applied to the reference field only.
		return (Pojo) criaCriterio().add(new AtsCriterionFactory().igual("referencia", referencia).criterio())
				.setMaxResults(1).uniqueResult();
	}
	
	@Override
	public ProdutoValidacaoAuxiliar buscaReferenciaExistente(String referencia) {
		StringBuilder hql = new StringBuilder();	
		// The HQL aliases must equal the property names of ProdutoValidacaoAuxiliar, because
		// AliasToBeanResultTransformer fills the bean by alias. The query always targets Produto,
		// whatever the Pojo type is.
		hql.append("Select it.id as idProduto, 					")
		   .append("		it.codigo as codigoProduto, 			")
		   .append(" 		it.descricao as descricaoProduto 		")
		   .append("From Produto it 							    ")
		   .append("Where it.referencia = :referencia 	");

		return (ProdutoValidacaoAuxiliar) getSessao()
				.createQuery(hql.toString())
				.setParameter("referencia", referencia)
				.setResultTransformer(new AliasToBeanResultTransformer(ProdutoValidacaoAuxiliar.class)).setMaxResults(1)
				.uniqueResult();
	}
	
	
	@Override
	public Pojo buscaReferenciaFabricanteFornecedor(String referencia, Fornecedor fornecedor) {
		// fornecedorPrincipal is an inner join, so items without a main supplier never match. The
		// supplier's document picks the column: a Juridica is compared by CNPJ and anything else
		// by CPF. Ordering by dataCadastro descending makes the single returned row the most
		// recently registered item.
		Criteria crit = criaCriterio("item")
				.createAlias("item.fornecedorPrincipal", "fornecedor")
				.createAlias("fornecedor.tipoPessoa", "tipoPessoa", Criteria.LEFT_JOIN);
		
		if (fornecedor.getTipoPessoa() instanceof Juridica) {
			crit.add(new AtsCriterionFactory().igual("tipoPessoa.cnpj", ((Juridica) fornecedor.getTipoPessoa()).getCnpj()).criterio());
		} else {
			crit.add(new AtsCriterionFactory().igual("tipoPessoa.cpf", ((Fisica) (Object) fornecedor.getTipoPessoa()).getCpf()).criterio());
		}
		
		crit.addOrder(Order.desc("item.dataCadastro"));
		
		@SuppressWarnings("unchecked")
		Pojo item = (Pojo) crit.add(new AtsCriterionFactory().igual("referenciaFabricante", referencia).criterio())
				.setMaxResults(1).uniqueResult();
		
		return item;
	}

	@Override
	public ProdutoValidacaoAuxiliar buscaPelaRefFabFornecedor(String referencia, Fornecedor fornecedor) {
		StringBuilder hql = new StringBuilder();
		
		// Unlike the Criteria variants, this query orders by dataCadastro ascending, so the oldest
		// matching product is returned.
		hql.append("Select it.id as idProduto, it.codigo as codigoProduto, it.descricao as descricaoProduto ")
		   .append("From Produto it 														")
		   .append("Join it.fornecedorPrincipal forn										")
		   .append("Join forn.tipoPessoa tp													")
		   .append("Where it.referenciaFabricante = :referencia 					");
		
		boolean filtraDocumento = true;
		String documento = null;
		// Only a Juridica or a Fisica adds the document condition. For any other person type the
		// query runs on the manufacturer reference alone, and the :documento parameter is left
		// unbound because it does not appear in the query.
		if(fornecedor.getTipoPessoa() instanceof Juridica){
			hql.append("And tp.cnpj = :documento 			");
			documento = ((Juridica) fornecedor.getTipoPessoa()).getCnpj();
		}else if ((Object) fornecedor.getTipoPessoa() instanceof Fisica) {
			hql.append("And tp.cpf = :documento 				");
			documento = ((Fisica) (Object) fornecedor.getTipoPessoa()).getCpf();
		}else {
			filtraDocumento = false;
		}
		
		hql.append("Order By it.dataCadastro");
		
		Query query = getSessao().createQuery(hql.toString());
		query.setParameter("referencia", referencia);
		if (filtraDocumento) {
			query.setParameter("documento", documento);
		}
		
		return (ProdutoValidacaoAuxiliar) query
				.setResultTransformer(new AliasToBeanResultTransformer(ProdutoValidacaoAuxiliar.class)).setMaxResults(1)
				.uniqueResult();
	}

	@Override
	public Long buscaIdPelaRefFabricanteFornecedor(String referencia, Fornecedor fornecedor) {
		// Same joins, document choice and newest-first ordering as
		// buscaReferenciaFabricanteFornecedor, but only the id of the chosen item is returned.
		Criteria crit = criaCriterio("item")
				.createAlias("item.fornecedorPrincipal", "fornecedor")
				.createAlias("fornecedor.tipoPessoa", "tipoPessoa", Criteria.LEFT_JOIN);
		
		if (fornecedor.getTipoPessoa() instanceof Juridica) {
			crit.add(new AtsCriterionFactory().igual("tipoPessoa.cnpj", ((Juridica) fornecedor.getTipoPessoa()).getCnpj()).criterio());
		} else {
			crit.add(new AtsCriterionFactory().igual("tipoPessoa.cpf", ((Fisica) (Object) fornecedor.getTipoPessoa()).getCpf()).criterio());
		}
		
		crit.addOrder(Order.desc("item.dataCadastro"));
		
		Item item = (Item) crit.add(new AtsCriterionFactory().igual("referenciaFabricante", referencia).criterio())
				.setMaxResults(1).uniqueResult();
		
		return item == null ? null : item.getId();
	}
	
	@Override
	public Produto buscaProdutoPeloCodigoItemFornecedor(String codigoItem, Fornecedor fornecedor) {
		// Searches the supplier relationship records for the supplier's own item code and projects
		// the linked product. Records without a product are excluded by the naoNulo restriction.
		Criteria crit = getSessao().createCriteria(RelacionamentoFornecedor.class, "relFor");
		
		crit.setProjection(Projections.property("relFor.produto"))
			.createAlias("relFor.fornecedor", "forne")
			.createAlias("forne.tipoPessoa", "tipoPessoa", Criteria.LEFT_JOIN);

		if (fornecedor.getTipoPessoa() instanceof Juridica) {
			crit.add(new AtsCriterionFactory().igual("tipoPessoa.cnpj", ((Juridica) fornecedor.getTipoPessoa()).getCnpj()).criterio());
		} else {
			crit.add(new AtsCriterionFactory().igual("tipoPessoa.cpf", ((Fisica) (Object) fornecedor.getTipoPessoa()).getCpf()).criterio());
		}
		
		crit.add(new AtsCriterionFactory().igual("relFor.codigoItem", codigoItem).naoNulo("relFor.produto").criterio());
		
		return (Produto) crit.setMaxResults(1).uniqueResult();
	}
	
	@Override
	public ProdutoValidacaoAuxiliar buscaProdutoPeloCodigoItemFornecedorValidacao(String codigoItem, Fornecedor fornecedor) {
		Criteria crit = getSessao().createCriteria(RelacionamentoFornecedor.class, "relFor");
		
		crit.setProjection(Projections.projectionList()
				.add(Projections.property("prod.id"), "idProduto")
				.add(Projections.property("prod.codigo"), "codigoProduto")
				.add(Projections.property("prod.descricao"), "descricaoProduto"))
			.createAlias("relFor.fornecedor", "forne")
			.createAlias("forne.tipoPessoa", "tipoPessoa", Criteria.LEFT_JOIN)
			.createAlias("relFor.produto", "prod");

		// A null supplier skips the document condition, so the item code is then matched across
		// every supplier.
		if (fornecedor != null) {
			if (fornecedor.getTipoPessoa() instanceof Juridica) {
				crit.add(new AtsCriterionFactory().igual("tipoPessoa.cnpj", ((Juridica) fornecedor.getTipoPessoa()).getCnpj()).criterio());
			} else {
				crit.add(new AtsCriterionFactory().igual("tipoPessoa.cpf", ((Fisica) (Object) fornecedor.getTipoPessoa()).getCpf()).criterio());
			}
		}
		
		crit.add(new AtsCriterionFactory().igual("relFor.codigoItem", codigoItem).naoNulo("relFor.produto").criterio());
		
		return (ProdutoValidacaoAuxiliar) crit.setResultTransformer(new AliasToBeanResultTransformer(ProdutoValidacaoAuxiliar.class)).setMaxResults(1).uniqueResult();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Map<String, Pojo> buscaCodProd(List<String> codigosItens) {
		Criteria criteria = criaCriterio();		
				
		// Each requested code adds four alternatives: reference and manufacturer reference, each
		// compared as given and in lower case. An input of "AB12" therefore also finds an item
		// stored as "ab12".
		Disjunction disjuncao = Restrictions.disjunction();
		
		for (String codProd : NullUtil.listNotNull(codigosItens)) {
			disjuncao.add(new AtsCriterionFactory().disjuncao()
					.igual("referencia", codProd)
					.igual("referenciaFabricante", codProd)
					.igual("referencia", codProd.toLowerCase())
					.igual("referenciaFabricante", codProd.toLowerCase())
					.criterio());
		}
		
		List<Pojo> dados = criteria.add(disjuncao).list();
		
		Map<String, Pojo> mapItens = new HashMap<String, Pojo>();
		
		// Every found reference is stored under both its stored form and its lower-case form. An
		// item stored as "AB12" is reachable with "AB12" and "ab12". When several items share a
		// key, the last one written wins.
		for (Pojo item : NullUtil.listNotNull(dados)) {
			if(!NullUtil.isEmpty(item.getReferencia())){
				mapItens.put(item.getReferencia(), item);
				mapItens.put(item.getReferencia().toLowerCase(), item);
			}
			if(!NullUtil.isEmpty(item.getReferenciaFabricante())){
				mapItens.put(item.getReferenciaFabricante(), item);
				mapItens.put(item.getReferenciaFabricante().toLowerCase(), item);
			}
		}
		
		return mapItens;
	}
	
	@Override
	public List<RetornoLookupReferencia> listaCodigoReferencia(String referencia, boolean somenteAtivos, int maxItens, boolean valorExato, Filial filial) {
		int restantes = maxItens;
		List<RetornoLookupReferencia> lista = new ArrayList<RetornoLookupReferencia>(maxItens);
		// Exact matches are collected for every reference type before any partial ones, and both
		// share the single budget maxItens. For example, with 10 allowed, 1 exact code and 2 exact
		// references leave 7 rows for the partial pass. With valorExato only the exact pass runs.
		// A type is skipped when the text is longer than that type's maximum size.
		for (boolean somenteExato : (valorExato ? new boolean[]{ true } : new boolean[]{ true, false })) {
			for (TipoReferenciaItemEstoque tipo : TipoReferenciaItemEstoque.values()) {
				if ((restantes > 0) && (referencia.length() <= tipo.getTamanhoMaximo())) {
					List<RetornoLookupReferencia> listaTipo = listaCodigoReferencia(referencia, tipo, somenteExato, somenteAtivos, restantes, filial);
					lista.addAll(listaTipo);
					restantes -= listaTipo.size();
				}
			}
		}
		return lista;
	}

	@SuppressWarnings("unchecked")
	private List<RetornoLookupReferencia> listaCodigoReferencia(String referencia, final TipoReferenciaItemEstoque tipo, boolean somenteExato, boolean somenteAtivos, int restantes, Filial filial) {
		
		Criteria criteria = null;
		String campo = "";
		
		// Promotion codes are reloaded for the given branch on every call, so one lookup runs this
		// SQL once per type queried.
		List<String> itensEmPromocao = codsItemsPromocao(filial);
		
		// Grade references live on the grade relationships of Produto, so that type queries
		// Produto joined to them instead of the DAO's own entity.
		if (TipoReferenciaItemEstoque.REFERENCIA_GRADE.equals(tipo)) {
			criteria = getSession().createCriteria(Produto.class);
			criteria.createAlias("relacionamentosGrade", "relGrade");
			
			campo = "relGrade.referencia";
		} else {
			criteria = criaCriterio();
			
			// For a dotted field path, an alias is created for the leading segment so that
			// Criteria can reach the nested property. With "a.b", alias "a" is created and the
			// projected field becomes "a.b".
			if (tipo.getCampo().contains(".")) {
				String[] alias = tipo.getCampo().split("\\.");
				for (int i = 0; i < alias.length; i++) {
					if (i < alias.length - 1) {
						String nomeAlias = campo + (!campo.equals("") ? "." : "") + alias[i];
						criteria.createAlias(nomeAlias, nomeAlias);
						campo = alias[i];
					} else {
						campo += "." + alias[i];
					}
				}
			} else {
				campo = tipo.getCampo();
			}
		}
		
		if (somenteAtivos) {
			criteria.add(Restrictions.eq("ativo", true));
		}
		
		criteria.setProjection(Projections.projectionList()
				.add(Projections.property("codigo")) 						//1
				.add(Projections.property(campo)) 							//2
				.add(Projections.property("descricaoReduzida"))				//3
				.add(Projections.property("descricao")));					//4
		
		// For the CODIGO type, the exact comparison uses StringUtil.strZero(referencia, 8). The
		// partial comparison always uses the raw text.
		String referenciaExata = tipo == TipoReferenciaItemEstoque.CODIGO ? StringUtil.strZero(referencia, 8) : referencia;
		if (somenteExato) {
			criteria.add(Restrictions.eq(campo, referenciaExata));
		} else {
			// The partial pass excludes the exact value and does a case-insensitive contains
			// match. Rows already returned by the exact pass for this type are therefore not
			// repeated.
			criteria.add(Restrictions.ne(campo, referenciaExata));
			criteria.add(Restrictions.ilike(campo, new StringBuilder("%").append(referencia).append("%").toString()));
		}
		
		criteria.addOrder(Order.asc(campo))
				.setMaxResults(restantes)
				.setResultTransformer(new BasicTransformerAdapter() {
					private static final long serialVersionUID = 1L;
					@Override
					public Object transformTuple(Object[] tuple, String[] aliases) {
						// The tuple order follows the projection: code, matched field, reduced
						// description, description. StringUtil.coalesce receives the reduced
						// description first and the full one second. The promotion flag is set
						// when the item code is among the branch's promoted codes.
						return new RetornoLookupReferencia(
								(String) tuple[0],
								(String) tuple[1], 
								StringUtil.coalesce((String) tuple[2], (String) tuple[3]), 
								tipo, (itensEmPromocao.contains((String)tuple[0]) ? true : false));
					}
				});
		
		return criteria.list();
	}
	
	@Override
	public HashMap<Long, Double> listaTabelasPrecoItemAntesAlteracao(Pojo pojo) {
		// An id that NullUtil.longNotNull turns into 0 means the item was never saved, so there
		// are no stored prices and null is returned.
		if (NullUtil.longNotNull(pojo.getId()) == 0) return null; //Se o código do item for 0 ele não existia no banco

		StringBuilder hql = new StringBuilder();
		hql.append(new StringBuilder("Select preco.id, preco.preco 										")
				.append("			from ").append(this.getPersistentClass().getCanonicalName()).append(" pojo	")
				.append("				inner join pojo.precos preco				 						")
				.append("			where pojo.id = :idItem	   											")
				.toString());
		
		Query query = getSession().createQuery(hql.toString());
		query.setParameter("idItem", pojo.getId());
		@SuppressWarnings("unchecked")
		List<Object[]> dados = query.setFlushMode(FlushMode.MANUAL).list();
		HashMap<Long,Double> hashDados = new HashMap<Long,Double>();
		for(Object[] dado: dados){
			if(dado[1] != null){				
				hashDados.put((Long)dado[0], (Double)dado[1]);
			}else{
				hashDados.put((Long)dado[0], 0.0);
			}
		}
		return hashDados;
	}
	
	@Override
	public Paginator<Pojo> busca(SearchFilter filtro) {
		if (filtro instanceof ItemSearchFilter) {
			ItemSearchFilter isf = (ItemSearchFilter) filtro;
			if (isf.isSomenteAtivos()) {
				// Works on a copy from ClassUtil.copiaObjeto so the caller's filter keeps its
				// original search text. The active restriction is prepended to the search string,
				// e.g. "camisa" becomes "ativo: t* ( camisa )".
				isf = ClassUtil.copiaObjeto(isf);
				String filtroAtivos = "ativo: t*";
				if (NullUtil.isEmpty(isf.getStringPesquisa())) {
					isf.setStringPesquisa(filtroAtivos);
				} else {
					isf.setStringPesquisa(MessageFormat.format("{0} ( {1} )", filtroAtivos, isf.getStringPesquisa()));
				}
				filtro = isf;
			}
		}
		return super.busca(filtro);
	}
	
	@Override
	public Map<String, RetornoLookupDescricao> lookupPorSemelhanca(String valor, boolean somenteAtivos, int maximoRegistros) {
		// Matches descriptions that start with the typed text. The branch for the promotion flags
		// comes from the access service, so it must be configured before this is called.
		AtsCriterionFactory crit = new AtsCriterionFactory()
				.textoIniciadoPor("descricao", valor);

		if (somenteAtivos) {
			crit.igual("ativo", true);
		}

		List<String> codsEmPromocao = codsItemsPromocao(getAcessoService().getFilial());

		// Grouping by code, description and id removes duplicate rows produced by the entity
		// query. The ordering by description, then code, then id fixes which rows fall inside
		// maximoRegistros.
		@SuppressWarnings("unchecked")
		List<ChaveValor<String, String>> dadosConsulta =
			criaCriterio()
				.add(crit.criterio())
				.setProjection(Projections
						.projectionList()
							.add(Projections.groupProperty("codigo"))
							.add(Projections.groupProperty("descricao"))
							.add(Projections.groupProperty("id")))
				.addOrder(Order.asc("descricao"))
				.addOrder(Order.asc("codigo"))
				.addOrder(Order.asc("id"))
				.setResultTransformer(DAOUtil.transformaEmChaveValor()).setMaxResults(maximoRegistros).list();

		// LinkedHashMap keeps the query order for the caller. Each entry's key is tested against
		// the promoted codes, and a repeated key keeps the last row read.
		Map<String, RetornoLookupDescricao> mapa = new LinkedHashMap<String, RetornoLookupDescricao>();

		for (ChaveValor<String, String> item : dadosConsulta) {
			RetornoLookupDescricao retorno = 
					new RetornoLookupDescricao(item.getValor(), (codsEmPromocao.contains(item.getChave())) ? true : false);
			mapa.put(item.getChave(), retorno);
		}

		return mapa;
	}
	
	@Override
	public ImpostoServicoLocal retornaItemListaServico(Servico servico, Cidade cidade) {
		
		// Looks up the tax setting of one service in one city. FlushMode.MANUAL keeps this read
		// from flushing pending session changes.
		return (ImpostoServicoLocal) getSession().createCriteria(ImpostoServicoLocal.class, "imp")
				.createAlias("imp.cidade", "cidade")
				.createAlias("imp.servico", "servico")
				.add(Restrictions.isNotNull("id"))
				.add(Restrictions.eq("cidade", cidade))
				.add(Restrictions.eq("servico", servico))
				.setFlushMode(FlushMode.MANUAL)
				.setResultTransformer(DistinctRootEntityResultTransformer.INSTANCE)
				.uniqueResult();
	}
	
	@Override
	public Date versionItem(Long idItem) {
		// Projects only the version column of one item, returning null when the id does not exist.
		return (Date) criaCriterio()
				.setProjection(Projections.property("version"))
				.add(Restrictions.eq("id", idItem))
				.uniqueResult();
	}
	
	
	private Criteria criaCriteriaPorClasse(Class classe){
		Criteria criteria = null;
		// isAssignableFrom checks whether the given class is Produto or one of its supertypes, so
		// Produto is tested first and wins for such arguments. Classes that fit neither branch get
		// a null Criteria.
		if (classe.isAssignableFrom(Produto.class)) {
			criteria = getSession().createCriteria(Produto.class);
		} else if (classe.isAssignableFrom(Servico.class)) {
			criteria = getSession().createCriteria(Servico.class);
		}
		return criteria;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Item primeiroItem(Class classe) {
		// Orders by version, then id, and returns the first element of the list, i.e. the item
		// with the oldest version.
		List<Item> lista = criaCriteriaPorClasse(classe)
				.add(Restrictions.isNotNull("id"))
				.addOrder(Order.asc("version"))
				.addOrder(Order.asc("id"))
				.list();
		
		return CollectionUtil.primeiro(lista);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Item> getItensParaSincronizacaoECF(final Date version, final Long ultimoIdSincronizado, Class classe) {
		// Keyset paging: the filter and the ordering use the same key, version truncated to the
		// second followed by id. Each page of 10 therefore continues after the last (version, id)
		// pair the caller reports. Ties within the same second are broken by id.
		StringBuilder hql = 
				new StringBuilder()
						.append("Select classe ")
						.append(new StringBuilder().append("From ").append(classe.getSimpleName()).toString())
						.append(" as classe ")
						.append("Where classe.id is not null ")
						.append("And ((date_trunc('second',classe.version) > :version) Or (date_trunc('second', classe.version) = :version And classe.id > :id )) ")
						.append("Order by date_trunc('second',classe.version) asc, classe.id asc ")
						.append("Limit 10")
						;

		Query query = getSession().createQuery(hql.toString());
		query.setParameter("version", version)
			.setParameter("id", ultimoIdSincronizado)
			.setMaxResults(10);

		// Descarta o último item já sincronizado (mesmo id e mesma versão)
		@SuppressWarnings("rawtypes")
		List<Pojo> filtrados = 
				CollectionUtil.filtra(new ArrayList<Pojo>(query.list()), new CollectionUtil.Filtro<Pojo>() {

					@Override
					public boolean aceita(Pojo o) {

						// Both timestamps are rebuilt through the same DateUtil date-plus-time
						// combination, so the synced item and the candidate are compared at the
						// same precision before the repeat is dropped.
						Date pojoVersion = 
								DateUtil.combinaDataHora(
										DateUtil.somenteData(o.getVersion())
										, DateUtil.somenteHora(o.getVersion()));

						Long pojoId = NullUtil.longNotNull(o.getId());

						Date dataHoraVersion = 
								DateUtil.combinaDataHora(
										DateUtil.somenteData(version)
										, DateUtil.somenteHora(version));

						Long ultimoId = NullUtil.longNotNull(ultimoIdSincronizado);

						return !(pojoId.equals(ultimoId) && pojoVersion.equals(dataHoraVersion));
					}
				});
		
		// The double cast through a raw List turns the filtered Pojo list into List<Item> without
		// copying it.
		return (List<Item>) (List) filtrados;
	}
	
	public Item buscaItemPelaReferenciaAntiga(String referenciaAntiga) {
		// Inner join on old references, so only items that have at least one old reference can
		// match. Returns the first hit or null.
		Criteria criteria = criaCriterio().createAlias("referenciasAntigas", "refAntiga");
		
		criteria.add(new AtsCriterionFactory().igual("refAntiga.referencia", referenciaAntiga).criterio());

		@SuppressWarnings("unchecked")
		List<Item> itens = criteria.list();
		
		return NullUtil.isEmpty(itens) ? null : itens.iterator().next();
	}

	@Override
	public Collection<String> buscaSeriesItem(Item item, Filial filial) {
		// Only products have serial numbers here, and services return null. A serial is listed
		// when its latest movement at the branch has tipoMovEstoque below 50.
		if (item instanceof Produto) {
			StringBuilder hql = 
					new StringBuilder()
							.append("Select ser.serial as serial								 \n")
							.append("	from Serial ser											 \n")
							.append("where ser.item = :pItem and ser.tipoMovEstoque < 50      \n")
							.append("   and ser.ultimoMov = true and ser.filial = :pFilial    \n")
							;
			
			Query query = getSession().createQuery(hql.toString());
			query.setParameter("pItem", item);
			query.setParameter("pFilial", filial);
			
			return (Collection<String>) query.list();
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Map<String, Map<String, Double>> codItensPromocaoPrecoGrade(Filial filial) {
			// Maps item code to a map of grade description to promotional price, e.g. {"00000123":
			// {"P": 9.9, "M": 10.9}}. A null price becomes 0.0. The end date is extended by 23
			// hours 59 minutes so the whole last day counts, and null ativo or promocao flags
			// count as false.
			Map<String, Map<String, Double>> results = new HashMap<String, Map<String, Double>>();
			StringBuilder sql = new StringBuilder();
			sql.append(" select i.codigo, relg.descricao, itp.precopromocional	")
				.append(" from tabelapreco tp 							")
				.append(" inner join itempromocaotabelapreco itp on itp.tabelapreco_id = tp.id ")
				.append(" inner join item i on i.id = itp.item_id  	")
				.append(" inner join tabelapreco_filial tpf on tpf.tabelapreco_id = tp.id  ")
				.append(" inner join relacionamentograde relg on itp.grade_id = relg.id  ")
				.append(" where coalesce(tp.ativo, false) = true								")
				.append(" and coalesce(tp.promocao, false) = true 							")
				.append(" and :dataSistema >= tp.periododataincio 							")
				.append(" and :dataSistema <=  tp.periododatafinal + interval'23 hours 59 minutes' ")
				.append(" and tpf.filiais_id = :idFilial									");
			
			Query query = getSession().createSQLQuery(sql.toString());
			query.setParameter("idFilial", filial.getId());
			query.setParameter("dataSistema", DateUtil.getDataAtual());
			List<Object[]> rows = query.list();
			for (Object[] row : NullUtil.listNotNull(rows)) {
				// The first row of a code creates its inner map, and later rows for the same code
				// add their grade prices to it. A repeated grade description overwrites the
				// earlier price.
				if(results.containsKey(row[0].toString())){
					results.get(row[0].toString()).put(NullUtil.stringNotNull(row[1]), NullUtil.bigDecimalNotNull((BigDecimal)row[2]).doubleValue());
				}else {
					Map<String, Double> precoGrade = new HashMap<String, Double>();
					precoGrade.put(NullUtil.stringNotNull(row[1]), NullUtil.doubleNotNull((row[2] != null) ? ((BigDecimal)row[2]).doubleValue() : 0d));
					results.put(row[0].toString(), precoGrade);
				}
			}
		
		return results;
	}

	private List<String> codsItemsPromocao(Filial filial){
		List<String> results = new ArrayList<String>();
		StringBuilder sql = new StringBuilder();
		// Selects item codes that have at least one promotional price row in an active promotional
		// price table linked to the branch whose period covers today. The outer query runs over
		// item, so each item appears at most once.
		sql.append(" select it.codigo from item it ")
		   .append(" where exists (select tp.descricao, i.codigo ")
		   .append(" from tabelapreco tp ").append(" inner join itempromocaotabelapreco itp on itp.tabelapreco_id = tp.id ")
			.append(" inner join item i on i.id = itp.item_id  ")
			.append(" inner join tabelapreco_filial tpf on tpf.tabelapreco_id = tp.id  ")
			.append(" where coalesce(tp.ativo, false) = true ")
			.append(" and coalesce(tp.promocao, false) = true ")
			.append(" and :dataSistema >= tp.periododataincio ")
			.append(" and :dataSistema <=  tp.periododatafinal + interval'23 hours 59 minutes' ")
			.append(" and tpf.filiais_id = :idFilial ").append(" and i.id = it.id) ");
		
		Query query = getSession().createSQLQuery(sql.toString());
		// filial must not be null, since its id is read for the parameter.
		query.setParameter("idFilial", filial.getId());
		query.setParameter("dataSistema", DateUtil.getDataAtual());
		List<String> rows = query.list();
		for (String row : NullUtil.listNotNull(rows)) {
			results.add(row);
		}	
		return NullUtil.listNotNull(results);
	}

	@Override
	public List<String> codigosProdutosEmPromocao(Filial filial){
		// Public entry point for the promotion code list, returning exactly what codsItemsPromocao
		// builds.
		return codsItemsPromocao(filial);
	}
	
	@Override
	public String descricaoLookUpPorReferencia(String referencia){
		StringBuilder sql = new StringBuilder();
		// Matches the key against either the code or the reference, and the result goes through
		// NullUtil.stringNotNull. uniqueResult throws when more than one item matches.
		sql.append(" select it.descricao from item it ")
		.append(" where it.codigo = :chave ").append(" or it.referencia = :chave ");
		
		Query query = getSession().createSQLQuery(sql.toString());
		query.setParameter("chave", referencia);
		return NullUtil.stringNotNull(query.uniqueResult());
	}
	
	@Override
	public String descricaoLookUpPorChave(String chave) {
		 StringBuilder sql = new StringBuilder();
		 // Same query and result handling as descricaoLookUpPorReferencia.
		 sql.append(" select it.descricao from item it ")
		    .append(" where it.codigo = :chave ").append(" or it.referencia = :chave ");		    
		    
		 Query query = getSession().createSQLQuery(sql.toString());
		 query.setParameter("chave", chave);		 
		 return NullUtil.stringNotNull(query.uniqueResult());
	}

	public Paginator<Pojo> listaDadosPopUpSelecaoItens(final ItemSearchFilter filter) {
		// The multi-search layer receives two callbacks built on the same criteria: one loads the
		// entities for a page of ids, and the other returns the ids that survive the stock and
		// promotion filters.
		return getMultiSearchDAO().busca(filter,
				new Function<List<Long>, List<Pojo>>() {
					@Override
					public List<Pojo> apply(List<Long> ids) {
						return dadosPesquisaPopUpSelecaoItens(ids, filter);
					}
				},
				new Function<List<Long>, long[]>() {
					public long[] apply(List<Long> ids) {
						return idsDadosPesquisaPopUpSelecaoItens(ids, filter);
					}
				},
				getPersistentClass()
		);
	}
	
	@SuppressWarnings("unchecked")
	protected long[] idsDadosPesquisaPopUpSelecaoItens(List<Long> ids, ItemSearchFilter filter) {
		// A service never holds stock, so a stock-only search on the service DAO returns no ids
		// without querying.
		if (NullUtil.booleanNotNull(filter.isSomenteItensComEstoque())
				&& getPersistentClass().equals(Servico.class)) {
			return new long[0];
		}

		List<Long> dados = criteriaDadosPesquisaSelecaoItens(ids, filter)
				.setProjection(Projections.property("it.id"))
				.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY)
				.list();

		// Copies the id list into a primitive array sized by NullUtil.length(dados), so a null
		// list gives an empty array.
		long[] retorno = new long[NullUtil.length(dados)];
		int i = 0;
		for (Long id : NullUtil.listNotNull(dados)) {
			retorno[i] = id;
			++i;
		}

		return retorno;
	}
	
	@SuppressWarnings("unchecked")
	protected List<Pojo> dadosPesquisaPopUpSelecaoItens(List<Long> ids, ItemSearchFilter filter) {
		// Same short-circuit as the id variant, so both callbacks agree that services have no
		// stock results.
		if (NullUtil.booleanNotNull(filter.isSomenteItensComEstoque()) &&
				getPersistentClass().equals(Servico.class)) {
			return new ArrayList<Pojo>();
		}
		
		List<Pojo> dados = criteriaDadosPesquisaSelecaoItens(ids, filter)
				.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY)
				.list();
		
		return dados;
		
	}	
	
	
	@SuppressWarnings("unchecked")
	private Criteria criteriaDadosPesquisaSelecaoItens(List<Long> ids, ItemSearchFilter filter){
		
		// Always limited to the ids handed over by the search layer.
		Criteria criteria =  criaCriterio("it").add(Restrictions.in("it.id", ids));
		
		if (NullUtil.booleanNotNull(filter.isSomenteItensComEstoque())) {

			// Although both joins are left joins, the restrictions on comp.estoque and fil.id drop
			// items without a matching complement row. Only items with positive stock in one of
			// the listed branches remain.
			criteria
					.createAlias("it.complementos", "comp", Criteria.LEFT_JOIN)
					.createAlias("comp.filial", "fil", Criteria.LEFT_JOIN);

			criteria
					.add(Restrictions.gt("comp.estoque", 0d))
					.add(Restrictions.in("fil.id", filter.getConsiderarEstoqueDasFiliais()));

		}
		
		if(NullUtil.booleanNotNull(filter.isSomenteItensEmPromocao())){
			// Keeps items found in an active promotional price table that is linked to the current
			// branch from the access service and whose period contains the current date.
			criteria.add(Subqueries.propertyIn("it.id", 
					DetachedCriteria.forClass(TabelaPreco.class, "tp")
					.createAlias("tp.filiais", "f", Criteria.LEFT_JOIN)
					.createAlias("tp.itensPromocao", "itPromo")
					.createAlias("itPromo.item", "itP")
					.setProjection(Projections.property("itP.id"))
					.add(Restrictions.eq("tp.promocao", true))
					.add(Restrictions.eq("tp.ativo", true))
					.add(Restrictions.eqProperty("itP.id", "it.id"))
					.add(Restrictions.eq("f.id", getAcessoService().getFilial().getId()))
					.add(Restrictions.ge("tp.periodo.dataFinal", DateUtil.getDataAtual()))
					.add(Restrictions.le("tp.periodo.dataInicio", DateUtil.getDataAtual()))));
		}
		
		return criteria;
		
	}
	
	private Collection<Long> listaFiliaisConsideraEstoque(Filial filial){
		return new ArrayList<Long>();
	}

	private MultiSearchDAO<Pojo> getMultiSearchDAO() {
		// The configured search DAO must be a MultiSearchDAO, because it is cast without a check.
		return (MultiSearchDAO<Pojo>) getSearchDAO();
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
            throw new ConfigurationException("O Acesso Service não foi configurado corretamente.");
        }
        return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
	
	@Override
	public List<Pojo> buscaItemPeloIds(Long[] idsSincronizar){
		Criteria criteria = criaCriterio().add(new AtsCriterionFactory().dentre("id", idsSincronizar).criterio())
				.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		
		@SuppressWarnings("unchecked")
		List<Pojo> dados = NullUtil.listNotNull(criteria.list());
		
		return dados;
	}
	
	
	@Override
	public ChaveValor<Pojo, RelacionamentoGrade> buscaPeloCodigoBarras(String referenciaItem, String referenciaGrade, ConfigCodigoBarras config) {
		// An empty item reference returns null before any query runs.
		if (NullUtil.isEmpty(referenciaItem)) return null;			
		
		ChaveValor<Long, Long> idItemGrade = null;
		
		AtsCriterionFactory crit = new AtsCriterionFactory();
		
		// Here the grade reference is tried first, on grade items alone. When it finds nothing,
		// the item reference under the configured type is tried instead.
		if (config.getTipoReferenciaGrade().equals(TipoReferenciaGradeItemEstoque.CONSIDERA_REFERENCIA_GRADE)) {
			
			crit.verdadeiro("itm.usaGrade").igual("rgr.referencia", referenciaGrade);
			idItemGrade = consultaPeloCriterio(crit);
			
			if (idItemGrade == null) {
				AtsCriterionFactory criterio = new AtsCriterionFactory();
				criaCriterioReferenciaProduto(criterio, referenciaItem, config);
								
				idItemGrade = consultaPeloCriterio(criterio);
			}
		} else if (config.getTipoReferenciaGrade().equals(TipoReferenciaGradeItemEstoque.GRADE_FAZ_PARTE_CODIGO_BARRAS)) {

			// Here both parts must match together. An empty grade part requires an item without
			// grade, and otherwise a grade item whose grade reference matches. If the combined
			// query fails, the item reference alone is tried.
			AtsCriterionFactory critReferencia = new AtsCriterionFactory();
			criaCriterioReferenciaProduto(critReferencia, referenciaItem, config);

			if (NullUtil.isEmpty(referenciaGrade)) crit.falso("itm.usaGrade");
			else crit.verdadeiro("itm.usaGrade").igual("rgr.referencia", referenciaGrade);
			
			crit.add(critReferencia);

			idItemGrade = consultaPeloCriterio(crit);
			
			if (idItemGrade == null) idItemGrade = consultaPeloCriterio(critReferencia);

		 } else {
			 // Without grade handling, only the item reference is used, and idItemGrade is still
			 // null at this point, so the query always runs.
			 criaCriterioReferenciaProduto(crit, referenciaItem, config);			 
			 
			if (idItemGrade == null) idItemGrade = consultaPeloCriterio(crit);
		}
		
		if (idItemGrade == null) return null;

		// The item is loaded by id, and the grade is loaded from the session only when the query
		// returned a grade id.
		Pojo item = buscaPelaChave(idItemGrade.getChave());
		// Itens sem grade retornam o id da grade nulo
		RelacionamentoGrade grade = idItemGrade.getValor() == null ? null
				: (RelacionamentoGrade) getSessao().get(RelacionamentoGrade.class, idItemGrade.getValor());
		
		return new ChaveValorImpl<Pojo, RelacionamentoGrade>(item, grade);
	}

	private void criaCriterioReferenciaProduto(AtsCriterionFactory crit, String referenciaItem,	ConfigCodigoBarras config) {
		// Old references are matched through the refAnt alias created in consultaPeloCriterio.
		// Every other type compares the item field named by the type's campo under the itm alias.
		if (config.getTipoReferencia().equals(TipoReferenciaItemEstoque.REFERENCIA_ANTIGA)) {
			
			crit.igual("refAnt.referencia", referenciaItem);
			
		} else {
			crit.igual("itm." + config.getTipoReferencia().getCampo(), referenciaItem);
		}
	}

	@SuppressWarnings("unchecked")
	private ChaveValor<Long, Long> consultaPeloCriterio(AtsCriterionFactory crit) {
		// Left joins on grades and old references keep items that have neither. The pair returned
		// is (item id, grade id), with a null grade id when no grade row joined. Only the first
		// matching row is used.
		return (ChaveValor<Long, Long>) criaCriterio("itm")
				.createAlias("itm.relacionamentosGrade", "rgr", Criteria.LEFT_JOIN)
				.createAlias("itm.referenciasAntigas", "refAnt", Criteria.LEFT_JOIN)
				.add(crit.criterio())
				.setProjection(ProjectionBuilder.builder()
						.property("itm.id")
						.property("rgr.id")
						.build())
				.setResultTransformer(DAOUtil.transformaEmChaveValor())
				.setMaxResults(1)
				.uniqueResult();
	}

	@Override
	public void marcaComoSincronizadoECF(Collection<Long> ids) {
		// A null or empty id collection returns before the update, so no statement runs with an
		// empty IN list.
		if (NullUtil.isEmpty(ids)) return;
		
		getSessao().createSQLQuery(
				"UPDATE Item SET sincronizadoECF = true \n"
				+ " WHERE id in :ids                      \n"
				)
			.setParameterList("ids", ids)
			.executeUpdate();
	}
	
	@Override
	public Integer quantidadeASincronizarECF(final Date version, final Long ultimoIdSincronizado, Class classe) {
		// Counts with the same filter as getItensParaSincronizacaoECF but without the page limit.
		// The count is narrowed from long to int on return.
		StringBuilder hql = 
				new StringBuilder()
						.append("Select Count(classe.id)                                                    ")
						.append(new StringBuilder().append("From ").append(classe.getSimpleName()).toString())
						.append(" as classe                        ")
						.append("Where classe.id is not null                                                ")
						.append("And ((date_trunc('second',classe.version) > :version)                      ")
						.append("Or (date_trunc('second', classe.version) = :version And classe.id > :id )) ")
						;

		Query query = getSession().createQuery(hql.toString());
		query.setParameter("version", version);
		query.setParameter("id", ultimoIdSincronizado);

		return (int) (long) ((Long) query.uniqueResult());
	}

}
