/*
 * Provides the Hibernate persistence queries for products, on top of the session, criteria and
 * lookup helpers inherited from ItemDAOImpl. Most methods build HQL, Criteria or native SQL text,
 * collect conditions and named parameters in AtsHqlBuilder or AtsCriterionFactory, bind every
 * entry of getParams(), and map rows into auxiliary beans either by alias or by column position.
 * The stock-position report runs in two phases: a native SQL resource query yields stock per
 * product and grade, those pairs are fed in blocks of 100 into a wide HQL query, the first phase's
 * stock is written back into the rows, and the merged list is sorted at the end. Many reads set
 * FlushMode.MANUAL so pending session changes are not flushed before the select. The e-commerce
 * export collapses rows that share a grade reference into one entry with summed stock.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.ProdutoDAO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.enumeration.DecimaisUnidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.ProdutoEcommerce;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGrade;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ConsultaPosicaoEstoqueAux;
import com.ats.basico.model.pojo.itemestoque.auxiliar.DadosPlanilhaContagemAuxiliar;
import com.ats.basico.model.pojo.itemestoque.auxiliar.DadosProduto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.DetalheEstoqueMultiplasFiliais;
import com.ats.basico.model.pojo.itemestoque.auxiliar.EstoqueMinMaxAuxiliar;
import com.ats.basico.model.pojo.itemestoque.auxiliar.EstoqueProdutoGrade;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ModeloAplicabilidadeAux;
import com.ats.basico.model.pojo.itemestoque.auxiliar.SugestaoCompraAuxiliar;
import com.ats.basico.model.pojo.itemestoque.auxiliar.TotalEstoqueProduto;
import com.ats.basico.model.pojo.itemestoque.enumeration.DiferenteIgual;
import com.ats.basico.model.pojo.itemestoque.enumeration.OrdemPosicaoEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.PeriodoPosicaoEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.PosicaoEstoqueTipoProduto;
import com.ats.basico.model.pojo.itemestoque.enumeration.SugestaoCompraAgrupamento;
import com.ats.basico.model.pojo.itemestoque.enumeration.SugestaoCompraEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.SugestaoCompraTipoItem;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoPrecoEstoque;
import com.ats.basico.model.pojo.itemestoque.filtro.AtualizarDadosProdutosFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaPosicaoEstoqueFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaSugestaoCompraFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.ExportacaoArquivoColetorFilter;
import com.ats.basico.model.pojo.itemestoque.filtro.PlanilhaContagemEstoqueFilter;
import com.ats.etiqueta.model.pojo.filtro.EtiquetaProdutoFilter;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.config.enumeration.SimNaoDefault;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.ResourceUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.OrderingUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.magentosync.config.pojo.ParametroSincronizacaoMagentoPojoConfiguracao;
import com.ats.magentosync.config.pojo.enumeration.TipoEcommerce;
import com.ats.magentosync.model.entity.GradeMagentoSync;
import com.ats.magentosync.model.entity.GrupoMagentoSync;
import com.ats.magentosync.model.entity.MediaMagentoSync;
import com.ats.magentosync.model.entity.ProdutoEcommerceMagentoSync;
import com.ats.magentosync.model.entity.ProdutoMagentoSync;
import com.ats.magentosync.model.entity.RelacionamentoGradeMagentoSync;
import com.ats.magentosync.model.entity.SubGrupoMagentoSync;
import com.google.common.collect.Iterables;
import com.google.common.collect.Ordering;

import java.math.BigDecimal;
import java.security.InvalidParameterException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.hibernate.transform.AliasToBeanResultTransformer;
import org.hibernate.transform.BasicTransformerAdapter;
import org.hibernate.transform.DistinctRootEntityResultTransformer;
import org.hibernate.transform.ResultTransformer;

/**
 * Pojo is bound by callers or subclasses; getPersistentClass() decides which entity some Criteria
 * and HQL address, while other methods always query Produto directly.
 */
public class ProdutoDAOImpl<Pojo extends Produto> extends ItemDAOImpl<Pojo> implements ProdutoDAO<Pojo> {
 
	private static final long serialVersionUID = 23801518172538028L;

	public ProdutoDAOImpl() {
    }

    /**
     * Answers whether any product has usaSerial equal to 1; setMaxResults(1) fetches at most one
     * row because one match is enough, and an empty table gives false.
     */
    @Override
    public Boolean getControlaSerial() {

        String hqlSerial = "select produto.usaSerial from Produto produto where produto.usaSerial = :prUsaSerial";
        Query qrySerial = getSessao().createQuery(hqlSerial);
        qrySerial.setInteger("prUsaSerial", 1);
        List<?> listaSerial = qrySerial.setMaxResults(1).list();

        if (listaSerial != null && listaSerial.size() > 0) {
            return true;
        }

        return false;
    }

    /**
     * Same single-row existence probe as getControlaSerial, applied to usaLote.
     */
    @Override
    public Boolean getControlaLote() {

        String hqlLote = "select produto.usaLote from Produto produto where produto.usaLote = :prUsaLote";
        Query qryLote = getSessao().createQuery(hqlLote);
        qryLote.setInteger("prUsaLote", 1);
        List<?> listaLote = qryLote.setMaxResults(1).list();

        if (listaLote != null && listaLote.size() > 0) {
            return true;
        }

        return false;
    }

    /**
     * True when at least one product has produtoBaixar filled in; only the first matching row is
     * fetched.
     */
    @Override
    public Boolean getBaixarProduto() {

        String hqlBaixarProduto = "select produto.produtoBaixar from Produto produto where produto.produtoBaixar is not null";
        Query qryBaixarProduto = getSessao().createQuery(hqlBaixarProduto);
        List<?> listaBaixarProduto = qryBaixarProduto.setMaxResults(1).list();

        if (listaBaixarProduto != null && listaBaixarProduto.size() > 0) {
            return true;
        }

        return false;
    }

    /**
     * Returns the highest version among the photos of the product with this code. The alias join
     * is an inner join, so an unknown code or a product without photos leaves the max projection
     * with no rows and the result is null.
     */
    @Override
    public Date ultimaModificacaoFoto(String codigoProduto) {

        return (Date) criaCriterio("pd").createAlias("pd.fotos", "ft")
                .add(Restrictions.eq("pd.codigo", codigoProduto)).setProjection(Projections.max("ft.version"))
               
                .uniqueResult();
    }

    /**
     * Builds the counting-sheet rows, one per product and grade relationship; the grade join is a
     * left join, so a product without grades still appears once with a null grade description.
     * Column aliases must match DadosPlanilhaContagemAuxiliar properties because
     * AliasToBeanResultTransformer sets them by name.
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<DadosPlanilhaContagemAuxiliar> listaPlanilhaContagemEstoque(PlanilhaContagemEstoqueFilter filter) {

        // The logged-in branch id is written into both the main-location subquery and the location
        // filter, so every location shown or filtered refers to that branch only.
        Long idFilial = getAcessoService().getFilial().getId();

        // The scalar subquery returns the description of the branch location marked principal for
        // the product; when none is marked, localizacaoPrincipal comes back null.
        StringBuilder hql = new StringBuilder("SELECT p.id as id, 										")
                .append("		p.codigo as codigo, 									")
                .append("		p.descricao as descricao, 								")
                .append("		unit.unidade as unidade, 								")
                .append("		p.referencia as referencia, 							")
                .append("		p.referenciaFabricante as referenciaFabricante,			")
                .append("		rel.descricao as descricaoGrade,						")
                .append("		p.usaGrade as usaGrade,									")
                .append("        (select loc.descricao									").append("        	from LocalizacaoFilial locF						")
                .append("        	join locF.localizacao loc						"   	)
                .append("        	where locF.principal = true						"   	)
                .append("        	and locF.produto.id = p.id						"  		)
                .append("        	and locF.filial.id = 							"   	).append("        	")
                .append(idFilial).append(") as localizacaoPrincipal				")
                .append("	FROM Produto p 												"  	).append("	LEFT JOIN p.relacionamentosGrade rel 						"  	).append("	LEFT JOIN p.unidade unitItem 								"   )
                .append("	LEFT JOIN unitItem.unidade unit 							"   )
                .append("	LEFT JOIN p.grupo grupo 									"   )
                .append("	LEFT JOIN p.subGrupo subGrupo 								"  	).append("	LEFT JOIN p.fornecedorPrincipal forPri 						"  	);

        AtsHqlBuilder atsHql = new AtsHqlBuilder();

        // Group, subgroup and principal supplier are matched by code against the filter arrays;
        // the conditions and their parameters accumulate in atsHql and are bound after the query
        // is created.
        atsHql.dentre("grupo.codigo", filter.getGrupo()).dentre("subGrupo.codigo", filter.getSubGrupo())
                .dentre("forPri.codigo", filter.getFornecedorPrincipal());

        // Unless inactive products are requested, only rows with ativo = true pass; a null flag in
        // the filter counts as false through booleanNotNull.
        if (!NullUtil.booleanNotNull(filter.isInativo())) {
            atsHql.igual("p.ativo", true);
        }
        // Unless blocked products are requested, the disjunction lets through products whose
        // bloqueado is false or null, so products never marked either way are kept.
        if (!NullUtil.booleanNotNull(filter.isBloqueado())) {
            atsHql.disjuncao().igual("p.bloqueado", false).nulo("p.bloqueado");
        }

        if (!atsHql.vazio()) {
            hql.append(" WHERE ").append(atsHql.toHQL());
        }

        // The location filter keeps products that have a LocalizacaoFilial in the current branch
        // whose location code is one of the given codes; the codes go into the text as quoted
        // literals built by montaStringLocalizacoes.
        if (filter.getLocalizacaoPrincipal() != null && filter.getLocalizacaoPrincipal().length > 0) {

            String codigosLocalizacoes = montaStringLocalizacoes(filter.getLocalizacaoPrincipal());

            hql.append(atsHql.vazio() ? " WHERE" : " AND").append(" exists (Select locF.id 							").append("			 From LocalizacaoFilial locF 				")
                .append("			 Join locF.localizacao loc 					").append("			 Where loc.codigo in(").append(codigosLocalizacoes).append(") 	"  )
                .append("			 And locF.filial.id = ").append(idFilial).append(" 			"   )
                .append("			 And locF.produto.id = p.id) 				"   );

        }

        Query query = getSessao().createQuery(hql.toString());
        query.setResultTransformer(new AliasToBeanResultTransformer(DadosPlanilhaContagemAuxiliar.class));

        // Every parameter name produced by atsHql must be bound here, since an unbound named
        // parameter makes Hibernate fail the query; the location subquery adds none.
        for (String key : atsHql.getParams().keySet()) {
            query.setParameter(key, atsHql.getParams().get(key));
        }

        return query.list();
    }

    /**
     * Turns the codes into a comma-separated list of quoted literals for an IN clause, for example
     * {"A1", "B2"} becomes " 'A1', 'B2'". The trailing comma is cut by the substring, which needs
     * at least one code: an empty array would call substring(0, -1) and throw, and the only caller
     * checks the length first.
     */
    private String montaStringLocalizacoes(String[] localizacoes) {

        String codigos = "";

        for (String cod : localizacoes) {

            // aspas simples sao duplicadas para nao quebrar o literal HQL
            codigos += " '" + String.valueOf(cod).replace("'", "''") + "'" + ",";
        }

        return codigos.substring(0, codigos.length() - 1);
    }

    /**
     * Maps each supplier item code found in codigos to its product for the given supplier. The
     * joins are inner joins, so a product without imposto is never returned and a code with no
     * match simply has no key. If two products share a code for this supplier, the row read last
     * overwrites the earlier one in the map.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Map<String, Pojo> buscaCodigoFornecedor(Fornecedor fornecedor, List<String> codigos) {

        StringBuilder hql = new StringBuilder("SELECT rf.codigoItem, 										") 
        		.append("		p																				")
                .append("	FROM Produto p																		")
                .append("		INNER JOIN p.relacionamentosFornecedores rf										")
                .append("		INNER JOIN rf.fornecedor forn													")
                .append("		INNER JOIN p.imposto imp														");

        AtsHqlBuilder atsHql = new AtsHqlBuilder();

        atsHql.igual("forn", fornecedor).dentre("rf.codigoItem", codigos);

        if (!atsHql.vazio()) {
            hql.append(" WHERE ").append(atsHql.toHQL());
        }

        Query query = getSessao().createQuery(hql.toString());

        for (String key : atsHql.getParams().keySet()) {
            query.setParameter(key, atsHql.getParams().get(key));
        }

        // Each row is [codigoItem, product] in select order.
        List<Object[]> dados = query.list();
        Map<String, Pojo> mapProdutos = new HashMap<String, Pojo>();

        for (Object[] dado : NullUtil.listNotNull(dados)) {
            mapProdutos.put((String) dado[0], (Pojo) dado[1]);
        }

        return mapProdutos;
    }

    /**
     * Counts order items of this product in this unit; together with the three sibling checks it
     * lets existeMovimentoParaProdutoUnidade tell whether a unit is already referenced. A count
     * query returns one row, so the result is true only when the count is above zero.
     */
    private boolean verificaUnidadeProdutoPedidoItem(Pojo pojo, Unidade unid) {

        String hql = "select count(ped.id) from PedidoItem ped " + "inner join ped.item itm "
                + "left  join ped.unidade unid " + "where itm.id = :item_id "
                + "and unid.id  = :unid_id";

        Query query = getSessao().createQuery(hql).setParameter("item_id", pojo.getId())
                .setParameter("unid_id", unid.getId());

        if (!query.list().isEmpty()) {

            return ((Long)query.uniqueResult()).intValue() > 0;
        }

        return false;
    }

    /**
     * Same count as the order-item check, but over ItemNota, whose unit is reached through the
     * item-unit relation unidItem.unidade.
     */
    private boolean verificaUnidadeProdutoItemNota(Pojo pojo, Unidade unid) {

        String hql = "select count(it.id) from ItemNota it " + "left  join it.unidade unidItem "
                + "left  join unidItem.unidade unid " + "where it.item.id = :item_id "
                + "and   unid.id    = :unid_id";

        Query query = getSessao().createQuery(hql).setParameter("item_id", pojo.getId())
                .setParameter("unid_id", unid.getId());

        if (!query.list().isEmpty()) {

            return ((Long)query.uniqueResult()).intValue() > 0;
        }

        return false;
    }

    /**
     * TransferenciaEstoqueItem holds product and unit directly, so this count needs no joins.
     */
    private boolean verificaUnidadeProdutoTransferenciaEstoqueItem(Pojo pojo, Unidade unid) {

        String hql = "select count(t.id) from TransferenciaEstoqueItem t "
                + "where t.produto.id    = :prod_id " + "and   t.unidade.id    = :unid_id";

        Query query = getSessao().createQuery(hql).setParameter("prod_id", pojo.getId())
                .setParameter("unid_id", unid.getId());

        if (!query.list().isEmpty()) {

            return ((Long)query.uniqueResult()).intValue() > 0;
        }

        return false;
    }

    /**
     * ItemTrocado counterpart of the unit checks above, keyed by item id and unit id.
     */
    private boolean verificaUnidadeProdutoItemTrocado(Pojo pojo, Unidade unid) {

        String hql = "select count(troca.id) from ItemTrocado troca "
                + "where troca.item.id    = :item_id " + "and   troca.unidade.id = :unid_id";

        Query query = getSessao().createQuery(hql).setParameter("item_id", pojo.getId())
                .setParameter("unid_id", unid.getId());

        if (!query.list().isEmpty()) {

            return ((Long)query.uniqueResult()).intValue() > 0;
        }

        return false;
    }

    /**
     * True when any stock movement exists for this item, regardless of unit or branch; an unsaved
     * item binds a null id, and an SQL equality with null matches no row.
     */
    @Override
    public Boolean existeMovimentoEstoque(Pojo pojo) {

        String hql = "select count(mov.id) from MovimentoEstoque mov where mov.item.id = :item_id";

        Query query = getSessao().createQuery(hql).setParameter("item_id", pojo.getId());

        if (!query.list().isEmpty()) {

            return ((Long)query.uniqueResult()).intValue() > 0;
        }

        return false;
    }

    /**
     * Evaluated in the order written: invoice items, order items, exchanged items, transfer items;
     * the || short-circuit means later queries run only while the earlier ones find nothing.
     */
    @Override
    public Boolean existeMovimentoParaProdutoUnidade(Pojo pojo, Unidade unidade) {

        return verificaUnidadeProdutoItemNota(pojo, unidade)
                || verificaUnidadeProdutoPedidoItem(pojo, unidade)
                || verificaUnidadeProdutoItemTrocado(pojo, unidade)
                || verificaUnidadeProdutoTransferenciaEstoqueItem(pojo, unidade);
    }

    /**
     * A product counts as using grades either when it has a perfilGrade or when it has more than
     * one grade relationship.
     */
    @Override
    public boolean existeProdutoGrade() {

        if (verificaExistencia(new Criterion[] { Restrictions.isNotNull("perfilGrade") })) {

            return true;
        }

        // Correlated row count of grade relationships per product; prod.id refers to the outer
        // criteria alias created below, so the two aliases must stay in sync.
        DetachedCriteria detached = DetachedCriteria.forClass(RelacionamentoGrade.class, "grade")
                .setProjection(Projections.rowCount())
                .add(Restrictions.eqProperty("grade.produto.id", "prod.id"));

        // Subqueries.lt(1L, count) reads as 1 < count: a product with two grade relationships
        // qualifies, one with exactly one does not. Only one id is fetched since any match answers
        // the question.
        Criteria criteria = criaCriterio("prod").setProjection(Projections.property("prod.id"))
                .add(Subqueries.lt(1l, detached)).setMaxResults(1);
      

        return !criteria.list().isEmpty();
    }

    /**
     * Active products ordered by code. DistinctRootEntityResultTransformer removes repeated root
     * entities that joined fetches can produce, and MANUAL flush keeps the read from flushing
     * pending session changes.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Collection<Pojo> listaProdutosAtivos() {

        Criteria crits = getSessao().createCriteria(Produto.class, "Produto");

        crits.setFlushMode(FlushMode.MANUAL).add(Restrictions.eq("ativo", true))
                .addOrder(Order.asc("codigo"))
                .setResultTransformer(DistinctRootEntityResultTransformer.INSTANCE);
       
        return crits.list();
    }

    /**
     * Label-printing product search with optional paging; each filter is added only when its value
     * is present and, for ids, positive.
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<Pojo> buscaListaProduto(EtiquetaProdutoFilter filtro, int firstResult, int maxResults) {

        Criteria criteria = getSessao().createCriteria(this.getPersistentClass(), "prod");
       
        if (filtro.getFornecedor() != null) {
            criteria.add(Restrictions.eq("prod.fornecedorPrincipal.id", filtro.getFornecedor().getId()));
        }
        // The location filter joins the product's branch locations, and a match in any branch is
        // enough.
        if (filtro.getIdLocalizacao() != null && filtro.getIdLocalizacao() > 0) {
            criteria.createAlias("prod.localizacaoFilial", "localizacaoFilial", Criteria.LEFT_JOIN)
                    .add(Restrictions.eq("localizacaoFilial.localizacao.id", filtro.getIdLocalizacao()));
        }

        if (filtro.getProdutoInicial() != null) {
            criteria.add(Restrictions.ge("prod.codigo", filtro.getProdutoInicial().getCodigo()));
        }

        if (filtro.getProdutoFinal() != null) {
            criteria.add(Restrictions.le("prod.codigo", filtro.getProdutoFinal().getCodigo()));
        }

        // The subgroup is considered only together with a group; a subgroup id given alone is
        // ignored.
        if (filtro.getIdGrupo() != null && filtro.getIdGrupo() > 0) {
            criteria.add(Restrictions.eq("prod.grupo.id", filtro.getIdGrupo()));
            if (filtro.getIdSubGrupo() != null && filtro.getIdSubGrupo() > 0) {
                criteria.add(Restrictions.eq("prod.subGrupo.id", filtro.getIdSubGrupo()));
            }
        }

        if (filtro.getIdFamilia() != null && filtro.getIdFamilia() > 0) {
            criteria.add(Restrictions.eq("prod.familia.id", filtro.getIdFamilia()));
        }

        if (filtro.getIdFabricante() != null && filtro.getIdFabricante() > 0) {
            criteria.add(Restrictions.eq("prod.fabricante.id", filtro.getIdFabricante()));
        }

        if (filtro.getIdMarca() != null && filtro.getIdMarca() > 0) {
            criteria.add(Restrictions.eq("prod.marca.id", filtro.getIdMarca()));
        }

        if (filtro.getIdColecao() != null && filtro.getIdColecao() > 0) {
            criteria.add(Restrictions.eq("prod.colecao.id", filtro.getIdColecao()));
        }

        // Ordering by code and then id gives a stable order, so consecutive pages neither repeat
        // nor skip products that share a code.
        criteria.setFlushMode(FlushMode.MANUAL).addOrder(Order.asc("prod.codigo"))
                .addOrder(Order.asc("prod.id"));

        // A firstResult of -1 or lower means no offset; a maxResults of 0 or lower means no limit
        // and also selects the non-paged branch below.
        if (firstResult > -1) {
            criteria.setFirstResult(firstResult);
        }

        if (maxResults > 0) {
            criteria.setMaxResults(maxResults);
        }

        logger.debug("Preparando para listar produtos.");

        // With a limit, the query projects only code and id, grouped, so joined rows cannot
        // multiply a product and use up the page size; DAOUtil.entityFromId receives the session,
        // the class and column 1, where the id sits.
        if (maxResults > 0) {

            return criteria
                    .setProjection(
                            Projections.projectionList().add(Projections.groupProperty("prod.codigo"))
                                    .add(Projections.groupProperty("prod.id")))
                    .setResultTransformer(DAOUtil.entityFromId(getSessao(), getPersistentClass(), 1))
                    .list();

        } else {

            // Without a limit, the distinct-root transformer removes duplicates in memory; that
            // transformer runs after any row limit, which is why the paged path above does not use
            // it.
            return criteria.setResultTransformer(DistinctRootEntityResultTransformer.INSTANCE).list();
        }
    }

    /**
     * True when another product already has the same referencia; for a saved product its own id is
     * excluded, so saving it again does not count as a duplicate.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Boolean jaExisteReferencia(Pojo pojo) {

        Criteria crits = getSessao().createCriteria(Produto.class, "Produto");

        crits.setProjection(Projections.count("id"));
        crits.setFlushMode(FlushMode.MANUAL).add(Restrictions.eq("referencia", pojo.getReferencia()));

        if (pojo.getId() != null) {
            crits.add(Restrictions.not(Restrictions.eq("id", pojo.getId())));
        }

        if (((Number)crits.uniqueResult()).intValue() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Lists complement rows whose stock is below a nonzero minimum, optionally for one branch,
     * ordered by ranking type and sequence, then product and grade. Rows are grouped by product,
     * stock, ranking and grade description, and the transformer loads each product by id through
     * buscaPelaChave.
     */
    @Override
    public List<TotalEstoqueProduto> listaEstoqueAbaixoMinimo(Filial filial, Integer maximoItens) {

        // Example: a complement with estoque 2 and estoqueMinimo 5 is listed, while one with a
        // minimum of 0 is skipped however low its stock, because the minimum must differ from 0.
        return (List<TotalEstoqueProduto>)criaCriterio("prd")
                .createAlias("prd.relacionamentosGrade", "grade", Criteria.LEFT_JOIN)
                .createAlias("prd.complementos", "cmp").createAlias("prd.ranking", "rnk", Criteria.LEFT_JOIN)
                .add(new AtsCriterionFactory().igualOpcional("cmp.filial", filial)
                        .menorQueCampo("cmp.estoque", "cmp.estoqueMinimo").diferente("cmp.estoqueMinimo", 0d)
                        .igualOpcional("grade.ativo", true)
                        .igualCampo("cmp.relacionamentoGrade.id", "grade.id").criterio())
                .setProjection(Projections.projectionList().add(Projections.groupProperty("prd.id"))
                        .add(Projections.groupProperty("cmp.estoque"))
                        .add(Projections.groupProperty("rnk.tipo"))
                        .add(Projections.groupProperty("rnk.sequencia"))
                        .add(Projections.groupProperty("grade.descricao")))
                .addOrder(Order.asc("rnk.tipo")).addOrder(Order.asc("rnk.sequencia"))
                .addOrder(Order.asc("prd.id")).addOrder(Order.asc("grade.descricao"))
                .setResultTransformer(new BasicTransformerAdapter() {

                    // Tuple indexes follow the projection order: 0 product id, 1 stock, 4 grade
                    // description; the ranking columns 2 and 3 are projected only for grouping and
                    // ordering.
                    @Override
                    public Object transformTuple(Object tuple[], String[] aliases) {
                        return new TotalEstoqueProduto((Produto)buscaPelaChave((Long)tuple[0]),
                                BigDecimalUtil.currency((Number)tuple[1]), NullUtil.stringNotNull(tuple[4]));
                    }

                    private static final long serialVersionUID = 1L;
                }).setMaxResults(NullUtil.integerNotNull(maximoItens)).list();
    }

    /**
     * Snapshot of grade prices before the product is changed: maps each grade relationship id to
     * its price, with a null price read as 0. Returns null for a product not yet saved (id null or
     * 0). MANUAL flush keeps Hibernate from writing pending in-memory edits before the select, so
     * the values reflect what is stored in the database.
     */
    @SuppressWarnings("unchecked")
    @Override
    public HashMap<Long, Double> listaGradesItemAntesAlteracao(Pojo pojo) {

        if (NullUtil.longNotNull(pojo.getId()) == 0)
            return null;

        StringBuilder hql = new StringBuilder();
        hql.append("Select grade.id, grade.preco ")
                .append("					")
                .append("				from ").append(this.getPersistentClass().getCanonicalName())
                .append(" pojo		")
                .append("				inner join pojo.relacionamentosGrade grade			")
                .append("	where pojo.id = :idProd	   					");

        Query query = getSessao().createQuery(hql.toString());

        query.setParameter("idProd", pojo.getId());

        List<Object[]> dados = query.setFlushMode(FlushMode.MANUAL).list();

        HashMap<Long, Double> hashDados = new HashMap<Long, Double>();

        for (Object[] dado : dados) {

            if (dado[1] != null)
                hashDados.put((Long)dado[0], (Double)dado[1]);
            else
                hashDados.put((Long)dado[0], 0d);
        }

        return hashDados;
    }

    /**
     * Same snapshot as listaGradesItemAntesAlteracao, taken for the cost price of each complement.
     */
    @SuppressWarnings("unchecked")
    @Override
    public HashMap<Long, Double> listaComplementosAntesAlteracao(Pojo pojo) {

        if (NullUtil.longNotNull(pojo.getId()) == 0)
            return null;

        StringBuilder hql = new StringBuilder();
        hql.append("Select complemento.id, complemento.precoCusto")
                .append("					    	")
                .append("	from ").append(this.getPersistentClass().getCanonicalName())
                .append(" pojo  ").append("				inner join pojo.complementos complemento			")
                .append("	where pojo.id = :idProd	   					");

        Query query = getSessao().createQuery(hql.toString());

        query.setParameter("idProd", pojo.getId());

        List<Object[]> dados = query.setFlushMode(FlushMode.MANUAL).list();

        HashMap<Long, Double> hashDados = new HashMap<Long, Double>();

        for (Object[] dado : dados) {

            if (dado[1] != null)
                hashDados.put((Long)dado[0], (Double)dado[1]);
            else
                hashDados.put((Long)dado[0], 0d);
        }

        return hashDados;
    }

    /**
     * Number of grade relationships of the product; the alias join is an inner join, so a product
     * without grades counts 0.
     */
    @Override
    public int contaGrades(Pojo pojo) {

        return ((Number)criaCriterio("prd").createAlias("prd.relacionamentosGrade", "rel")
                .add(new AtsCriterionFactory().igual("prd", pojo).criterio())
                .setProjection(Projections.count("rel.id")).uniqueResult()).intValue();
    }

    /**
     * Stock-position report. The first phase returns product/grade pairs with stock and an empty
     * result ends here; the second phase fills product data block by block, and sorting happens
     * only at the end because each block is queried separately and would otherwise keep block
     * order.
     */
    @Override
    public List<ConsultaPosicaoEstoqueAux> listaConsultaPosicaoEstoque(ConsultaPosicaoEstoqueFilter filtro) {
        List<EstoqueProdutoGrade> dadosInternos = queryInternaConsultaPosicaoEstoque(filtro);
        if (dadosInternos.isEmpty()) {
            return Collections.emptyList();
        }
        // Blocking keeps each second-phase query to at most 100 product/grade terms in its OR
        // list; for example 250 pairs run as blocks of 100, 100 and 50.
        List<ConsultaPosicaoEstoqueAux> listaFinal = new ArrayList<>(dadosInternos.size());
        // processa os dados internos em blocos de 100 elementos
        for (List<EstoqueProdutoGrade> paginaDadosInternos : Iterables.partition(dadosInternos, 100)) {
            List<ConsultaPosicaoEstoqueAux> listaParcial = segundaParteListaConsultaPosicaoEstoque(filtro,
                    paginaDadosInternos);
            listaFinal.addAll(listaParcial);
        }
        ordenaDadosPosicaoEstoque(listaFinal, filtro);
        return listaFinal;
    }

    /**
     * Runs the first-phase native SQL: stock at a date when isEstoqueData holds, current stock
     * otherwise. The text comes from a resource file next to ProdutoDAO and is filled by
     * MessageFormat.
     */
    @SuppressWarnings("unchecked")
    private List<EstoqueProdutoGrade> queryInternaConsultaPosicaoEstoque(ConsultaPosicaoEstoqueFilter filtro) {
        String sqlInterno;
        if (isEstoqueData(filtro)) {
            sqlInterno = montaSQLPosicaoEstoquePorData(filtro);
        } else {
            sqlInterno = montaSQLPosicaoEstoqueAtual(filtro);
        }

        // The operator of the stock filter is appended as an outer where on estoqueProduto, so ">"
        // yields "where estoqueProduto > 0"; a null or empty operator keeps every stock value.
        String operadorComparacao = filtro.getEstoqueConsiderado() == null ? null : filtro
                .getEstoqueConsiderado().getOperadorComparacao();
        if (!NullUtil.isEmpty(operadorComparacao)) {
            sqlInterno = MessageFormat.format("{0}\nwhere estoqueProduto {1} 0", sqlInterno,
                    operadorComparacao);
        }

        // Native SQL column labels may come back in another case, so the alias-to-bean mapping
        // ignores case; produtoid and gradeid are passed through NumberUtil.FUNCAO_LONG_NOT_NULL
        // first, so the bean's id properties receive that function's result instead of the raw
        // driver value.
        ResultTransformer aliasToBean = DAOUtil.caseInsensitiveAliasToBean(EstoqueProdutoGrade.class);
        ResultTransformer corrigeTipos = DAOUtil.transformaColunas(aliasToBean,
                NumberUtil.FUNCAO_LONG_NOT_NULL, new String[] { "produtoid","gradeid" });
        return getSessao().createSQLQuery(sqlInterno)
                .setResultTransformer(corrigeTipos).list();
    }

    /**
     * Placeholder {0} of the current-stock template receives the branch clause on alias cpr.
     */
    private String montaSQLPosicaoEstoqueAtual(ConsultaPosicaoEstoqueFilter filtro) {
        return MessageFormat.format(ResourceUtil.resourceString(ProdutoDAO.class,
                "queryInternaConsultaPosicaoEstoque.atual.sql"),
                montaClausulaWhereFiliais("cpr", filtro.getFiliais()));
    }

    /**
     * The by-date template gets the date in dataParaAmd form as {0} and the branch clause on alias
     * mve as {1}.
     */
    private String montaSQLPosicaoEstoquePorData(ConsultaPosicaoEstoqueFilter filtro) {
        return MessageFormat.format(ResourceUtil.resourceString(ProdutoDAO.class,
                "queryInternaConsultaPosicaoEstoque.porData.sql"),
                DateUtil.dataParaAmd(filtro.getDataEstoque()),
                montaClausulaWhereFiliais("mve", filtro.getFiliais()));
    }

    /**
     * Returns "\nand cpr.filial_id in (3, 7)\n" for branches with ids 3 and 7, or an empty string
     * when no branch is given.
     */
    private String montaClausulaWhereFiliais(String alias, Filial[] filiais) {
        String whereFilial = "";
        if (!NullUtil.isEmpty(filiais)) {
            whereFilial = MessageFormat.format("\nand {0}.filial_id in ({1})\n", alias,
                    StringUtil.join(PersistentUtil.coletaIds(filiais), ", "));
        }
        return whereFilial;
    }

    /**
     * Second phase for one block: builds one HQL row per product and grade with descriptive
     * fields, price and stock columns and five extra columns per selected branch, restricted to
     * exactly the block's product/grade pairs. The column order must match
     * juntaInformacoesConsultaPosicaoEstoque and processaDadosQueryParaRetorno, which read by
     * position.
     */
    @SuppressWarnings({ "unchecked", "unused" })
    private List<ConsultaPosicaoEstoqueAux> segundaParteListaConsultaPosicaoEstoque(
            ConsultaPosicaoEstoqueFilter filtro, List<EstoqueProdutoGrade> dadosInternos) {
        StringBuilder sqlBuilder = new StringBuilder();
        AtsHqlBuilder hqlBuilder = new AtsHqlBuilder();
        Boolean isEstoqueData = isEstoqueData(filtro);
        StringBuilder whereFilial = whereFilial(filtro);
        
        sqlBuilder.append(" SELECT pro.id as id, 											") 		//0
                .append(" 	   pro.codigo as codigo,									")			//1
                .append(" 	   pro.descricao as descricao,								")		//2
                .append(" 	   fm.id as idFamilia,										")				//3
                .append(" 	   fm.nome as nomeFamilia,									")			//4
                .append(" 	   for.id as idFornecedor,									")				//5
                .append(" 	   for.nome as nomeFornecedor,								")			//6
                .append(" 	   grp.id as idGrupo,										")				//7
                .append(" 	   grp.nome as nomeGrupo,									")			//8
                .append(" 	   subGrp.id as idSubgrupo,									")				//9
                .append(" 	   subGrp.nome as nomeSubgrupo,								")			//10
                .append(" 	   marca.id as idMarca,										")				//11
                .append(" 	   marca.nome as nomeMarca,									")			//12
                .append(" 	   fab.id as idFabricante,									")				//13
                .append(" 	   fab.nome as nomeFabricante,			 					")		//14
                .append(" 	   un as unidade,				 							")				//15
                .append(" 	   pro.referencia as referencia,							")			//16
                .append(" 	   pro.referenciaFabricante as referenciaFabricante,		")		//17
                .append(" 	   pro.usaSerial as usaSerial,								")					//18
                .append("        gr as relacionamentoGrade,								")						//19
                .append("        (select loc.descricao									").append("        	from LocalizacaoFilial locF							")
                .append("        	join locF.localizacao loc							"  		)
                .append("        	where locF.principal = true							"  		)
                .append("        	and locF.produto.id = pro.id						"		)
                .append("        	and locF.filial.id = 								"	).append("        	")
                .append(getAcessoService().getFilial().getId()).append(") as localizacaoPrincipal, 	");

        // Column 21. In by-date mode it is a constant; in either mode
        // juntaInformacoesConsultaPosicaoEstoque later overwrites index 21 with the first phase's
        // product stock, so only its position matters.
        sqlBuilder.append(isEstoqueData ? " -999999 as quantidade, " // 21
                        : subQueryEstoqueAtual(whereFilial));
        
        // Appends columns 22 (precoUnitario) and 23 (precoGrade); every branch of subQuerysPreco
        // emits exactly these two, each followed by a comma.
        subQuerysPreco(filtro, isEstoqueData, sqlBuilder, whereFilial);// 22--23
        
        // Column 24, overwritten later like column 21; it has no trailing comma because each
        // per-branch block from dadosEstoqueFiliais begins with its own comma.
        sqlBuilder.append(isEstoqueData ? " -999999 as estoqueGrade "  // 24
                        : subQueryEstoqueGradeAtual(whereFilial));
        
        // Columns from 25 on: five per selected branch, in the order of filtro.getFiliais().
        dadosEstoqueFiliais(sqlBuilder, filtro);
        
        sqlBuilder.append(" FROM Produto pro 												")
                .append(" 		LEFT JOIN pro.relacionamentosGrade gr						")
                .append(" 		LEFT JOIN pro.ranking rkg									")
                .append(" 		LEFT JOIN pro.familia fm									")
                .append(" 		LEFT JOIN pro.fornecedorPrincipal for						")
                .append(" 		LEFT JOIN pro.grupo grp										")
                .append(" 		LEFT JOIN pro.subGrupo subGrp  								")
                .append(" 		LEFT JOIN pro.marca marca									")
                .append(" 		LEFT JOIN pro.fabricante fab								")
                .append(" 		LEFT JOIN pro.unidade un									");

        whereQueryFiltrosNormais(hqlBuilder, filtro);

        // One OR term per pair, each requiring both the product id and the grade id, so a product
        // appears only with the grades the first phase returned.
        AtsCriterionFactory filtroDadosInternos = new AtsHqlBuilder().disjuncao();
        for (EstoqueProdutoGrade epg : dadosInternos) {
            filtroDadosInternos.add(new AtsCriterionFactory().igual("pro.id", epg.getProdutoId()).igual(
                    "gr.id", epg.getGradeId()));
        }
        hqlBuilder.add(filtroDadosInternos);

        String hql = hqlBuilder.toHQL();
        // The text is empty only when no filter and no pair contributed, and then the WHERE is
        // omitted.
        if (!hql.isEmpty()) {
            sqlBuilder.append(new StringBuilder("\nWHERE ").append(hql).toString());
        }

        Query query = getSessao().createQuery(sqlBuilder.toString());

        Map<String, Object> params = hqlBuilder.getParams();
        if (params != null) {
            for (Map.Entry<String, Object> en : params.entrySet()) {
                query.setParameter(en.getKey(), en.getValue());
            }
        }
        if (isEstoqueData) {
            query.setParameter("dataPosicaoLimite", DateUtil.incrementaDia(DateUtil.somenteData(filtro.getDataEstoque())));
        }

        List<ConsultaPosicaoEstoqueAux> retorno = new ArrayList<ConsultaPosicaoEstoqueAux>();

        List<Object[]> retornoAux = query.list();
        
        // Must run before processaDadosQueryParaRetorno, which reads indexes 21 and 24 as the
        // final stock figures.
        juntaInformacoesConsultaPosicaoEstoque(retornoAux, dadosInternos);
        
        processaDadosQueryParaRetorno(retorno, retornoAux, filtro);
        
        return retorno;
    }
    
    /**
     * Replaces columns 21 and 24 of each HQL row with the first phase's product and grade stock.
     * Rows are matched by (product id, grade id); a row whose pair has no first-phase entry gets
     * 0.0 in both.
     */
    private void juntaInformacoesConsultaPosicaoEstoque(List<Object[]> retornoAux, List<EstoqueProdutoGrade> dadosInternos) {
    	//usamos a chave para dar um get mais rapido na hora de construir o array
    	Map<ChaveProdutoGrade, EstoqueProdutoGrade> mapa = new HashMap<ChaveProdutoGrade, EstoqueProdutoGrade>();
    	for (EstoqueProdutoGrade epg : dadosInternos) {
			mapa.put(ChaveProdutoGrade.cria(epg.getProdutoId(), epg.getGradeId()), epg);
		}
    	for (Object[] linha : retornoAux) {
			Long produtoId = (Long)linha[0];
			// Column 19 holds the grade entity; PersistentUtil.getId gives its id for the key,
			// matching how the first phase keys its beans.
			RelacionamentoGrade grade = (RelacionamentoGrade)linha[19];
			ChaveProdutoGrade chave = ChaveProdutoGrade.cria(produtoId, PersistentUtil.getId(grade));
			EstoqueProdutoGrade epg = mapa.get(chave);
			double estoqueProduto = 0.0;
			double estoqueGrade = 0.0;
			if (epg != null) {
				estoqueProduto = epg.getEstoqueProduto();
				estoqueGrade = epg.getEstoqueGrade();
			}
			linha[21] = estoqueProduto;
			linha[24] = estoqueGrade;
		}
	}

	/**
	 * Maps each row to ConsultaPosicaoEstoqueAux by fixed column index, turning nulls into empty
	 * strings, false or zero where the setters take non-null values, and adds one
	 * DetalheEstoqueMultiplasFiliais per selected branch.
	 */
	private void processaDadosQueryParaRetorno(List<ConsultaPosicaoEstoqueAux> retorno,
			List<Object[]> retornoAux, ConsultaPosicaoEstoqueFilter filtro) {
		// Loaded once for the whole block: product id to destination branch code to
		// comma-separated origin branch codes; the map may be null when the block has no rows.
		Map<Long, Map<String, String>> mapEstoqueTransitoitem = processaDadosEstoqueTransitoFilialOrigem(retornoAux, filtro.getFiliais());
        for (Object[] obj : NullUtil.listNotNull(retornoAux)) {
        	
            ConsultaPosicaoEstoqueAux cons = new ConsultaPosicaoEstoqueAux();
            cons.setId(NullUtil.longNotNull((Long)obj[0]));
            cons.setCodigo(NullUtil.stringNotNull(obj[1]));
            cons.setDescricao(NullUtil.stringNotNull(obj[2]));
            cons.setIdFamilia((Long)obj[3]);
            cons.setNomeFamilia(NullUtil.stringNotNull(obj[4]));
            cons.setIdFornecedor((Long)obj[5]);
            cons.setNomeFornecedor(NullUtil.stringNotNull(obj[6]));
            cons.setIdGrupo((Long)obj[7]);
            cons.setNomeGrupo(NullUtil.stringNotNull(obj[8]));
            cons.setIdSubgrupo((Long)obj[9]);
            cons.setNomeSubGrupo(NullUtil.stringNotNull(obj[10]));
            cons.setIdMarca((Long)obj[11]);
            cons.setNomeMarca(NullUtil.stringNotNull(obj[12]));
            cons.setIdFabricante((Long)obj[13]);
            cons.setNomeFabricante(NullUtil.stringNotNull(obj[14]));
            cons.setUnidade((UnidadeItem)obj[15]);
            cons.setReferencia(NullUtil.stringNotNull(obj[16]));
            cons.setReferenciaFabricante(NullUtil.stringNotNull(obj[17]));
            cons.setUsaSerial(NullUtil.booleanNotNull((Boolean)obj[18]));
            cons.setRelacionamentoGrade((RelacionamentoGrade)obj[19]);
            cons.setLocalizacaoPrincipal(NullUtil.stringNotNull(obj[20]));
            cons.setQuantidade(NullUtil.doubleNotNull((Number)obj[21]));
            cons.setPrecoUnitario(NullUtil.doubleNotNull((Number)obj[22]));
            cons.setPrecoGrade(NullUtil.doubleNotNull((Number)obj[23]));
            cons.setEstoqueGrade(NullUtil.doubleNotNull((Number)obj[24]));

            // Indexes of the first branch's five columns; for each further branch the stock,
            // transit, ordered quantity and delivery date indexes advance by five, matching the
            // blocks appended by dadosEstoqueFiliais. With two branches, the second branch's stock
            // is read from column 30.
            int i = 25;
            int t = 26;
            int qtdOc = 27;
            int dataOc = 28;
            int precoCusto = 29;

            Map<String, String> mapFiliaisOrigem = mapEstoqueTransitoitem != null ? mapEstoqueTransitoitem.get(cons.getId()) : null;
            // Columns are positional, so this loop relies on filtro.getFiliais() returning the
            // branches in the same order as when the query was built.
            for (Filial f : filtro.getFiliais()) {
                DetalheEstoqueMultiplasFiliais detalhe = new DetalheEstoqueMultiplasFiliais();
                detalhe.setIdFilial(f.getCodigoFilial());
                detalhe.setEstoque(NullUtil.doubleNotNull((Number)obj[i]));
                detalhe.setEstoqueTransito(NullUtil.doubleNotNull((Number)obj[t]));
                // The origin list is looked up by branch code, which is how
                // getCodigoFilialOrigemTransferenciaEstoqueTransito keys its inner map.
                detalhe.setCodigoFilialOrigem(mapFiliaisOrigem != null ? mapFiliaisOrigem.get(f.getCodigoFilial()) : null);
                detalhe.setQuantidadeComprado(NullUtil.doubleNotNull((Number)obj[qtdOc]));
                detalhe.setDataPrevisaoOC(DateUtil.somenteData((Date)obj[dataOc]));
                detalhe.setPrecoCusto(NullUtil.doubleNotNull((Number)obj[precoCusto]));
                cons.getListaEstoqueFilial().add(detalhe);
                i += 5;
                t += 5;
                qtdOc += 5;
                dataOc += 5;
                precoCusto += 5;
            }

            retorno.add(cons);
        }
	}

	/**
	 * Collects the block's product ids and looks up the origin branches of their transfers in one
	 * query.
	 */
	private Map<Long, Map<String, String>> processaDadosEstoqueTransitoFilialOrigem(List<Object[]> listaAux, Filial[] filiais) {
        String idsProdutos = processaIdsProdutos(listaAux);
        return getCodigoFilialOrigemTransferenciaEstoqueTransito(idsProdutos,filiais);
    }

    /**
     * Joins product ids as "10, 11, 12"; a null id becomes 0, and an empty list yields an empty
     * string.
     */
    private String processaIdsProdutos(List<Object[]> listaAux) {
        String retorno = "";
        for (Object[] obj : listaAux) {
            retorno += retorno.length() > 0 ? ", " : "";
            retorno += NullUtil.longNotNull((Long)obj[0]);
        }
        return retorno;
    }

    /**
     * Returns, per product and destination branch code, the origin branch codes of transfer
     * movements that match the fixed tipoMovEstoque and statusTransferencia values. An empty id
     * list returns null without querying. Example: rows (10, "02", "01") and (10, "02", "05")
     * produce {10: {"02": "01, 05"}}, and the GROUP BY keeps each origin once per pair.
     */
    private Map<Long, Map<String, String>> getCodigoFilialOrigemTransferenciaEstoqueTransito(String idsProdutos, Filial[] filiais) {
        if(NullUtil.isEmpty(idsProdutos)) {
        	return null;
        }
        String filtroFiliais = "";
        // Builds "'01', '02'" from the branch codes for the IN list.
        for (Filial fil : filiais) {
            filtroFiliais += filtroFiliais.length() > 1 ? ", " : "";
            filtroFiliais += "'" + fil.getCodigoFilial() + "'";
        }
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("SELECT mve.item.id, f.codigoFilial, fo.codigoFilial		")
        .append("   FROM MovimentoEstoque mve									")									
		.append("        JOIN mve.relacaoMovimentoEstoque rme					")					
		.append("		   JOIN rme.transferenciaEstoqueItem tei					")				
		.append("		   JOIN tei.transferenciaEstoque te							")							
		.append("		   JOIN te.filialDestino f									")					
		.append("		   JOIN te.filialOrigem fo									")					
		.append("   WHERE mve.tipoMovEstoque = 64									")							
		.append("   AND f.codigoFilial IN (").append(filtroFiliais).append(")			")		
		.append("   AND mve.item.id IN (").append(idsProdutos).append(")				")		
		.append("   AND te.statusTransferencia = 1									")							
		.append("   GROUP BY mve.item.id, f.codigoFilial, fo.codigoFilial			");					
       
		Query query = getSessao().createQuery(sqlBuilder.toString());
        List<Object[]> lista = query.list();

        Map<Long, Map<String, String>> retorno = new HashMap<Long, Map<String, String>>();
        // The inner map is created at the first row of each product, and an absent destination key
        // is seeded with "" so the append below treats first and later origins alike.
        for (Object[] str : NullUtil.listNotNull(lista)) {
            Long key = NullUtil.longNotNull((Long)str[0]);
            Map<String, String> transito = retorno.get(key);
            if(transito == null) {
            	transito = new HashMap<String, String>();
            	retorno.put(key, transito);
            }
            String codFil = transito.get(NullUtil.stringNotNull(str[1]));
            if (codFil == null) {
                transito.put(NullUtil.stringNotNull(str[1]), "");
            }
            String codFiliais = transito.get(NullUtil.stringNotNull(str[1]));
            codFiliais += !NullUtil.isEmpty(codFiliais) ? ", " : "";
            codFiliais += NullUtil.stringNotNull(str[2]);
            transito.put(NullUtil.stringNotNull(str[1]), codFiliais);
        }
        return retorno;
    }

    /**
     * A null ordem leaves the list in block order; otherwise the comparator from comparatorOrdem
     * sorts it in place.
     */
    private void ordenaDadosPosicaoEstoque(List<ConsultaPosicaoEstoqueAux> dados, ConsultaPosicaoEstoqueFilter filtro) {
        OrdemPosicaoEstoque ordem = filtro.getOrdem();
        if (ordem == null) {
            return;
        }
        Collections.sort(dados, comparatorOrdem(filtro.getOrdem()));
    }

    /**
     * ALFABETICA compares descriptions ignoring case and breaks ties by code and then id;
     * descriptions are never null here because processaDadosQueryParaRetorno stores them through
     * stringNotNull. The other orders compare the named properties in sequence, each ending on id
     * so equal keys still get a fixed order; an unknown value throws InvalidParameterException.
     */
    private Comparator<ConsultaPosicaoEstoqueAux> comparatorOrdem(OrdemPosicaoEstoque ordem) {
        String[] nomesAtributos;
        switch (ordem) {
        case ALFABETICA:
            Comparator<ConsultaPosicaoEstoqueAux> ordemDescricao = new Comparator<ConsultaPosicaoEstoqueAux>() {
                @Override
                public int compare(ConsultaPosicaoEstoqueAux o1, ConsultaPosicaoEstoqueAux o2) {
                    return o1.getDescricao().compareToIgnoreCase(o2.getDescricao());
                }
            };
            Ordering<ConsultaPosicaoEstoqueAux> ordemCodigoId = OrderingUtil.ordenadoPor(
                    ConsultaPosicaoEstoqueAux.class, "codigo", "id");
            return Ordering.compound(Arrays.asList(ordemDescricao, ordemCodigoId));
        case CODIGO:
            nomesAtributos = new String[] { "codigo", "descricao", "id" };
            break;
        case REFERENCIA:
            nomesAtributos = new String[] { "referencia", "codigo", "descricao", "id" };
            break;
        case REFERENCIA_FABRICANTE:
            nomesAtributos = new String[] { "referenciaFabricante", "codigo", "descricao", "id" };
            break;
        case QUANTIDADE:
            nomesAtributos = new String[] { "quantidade", "codigo", "id" };
            break;

        default:
            throw new InvalidParameterException("Ordenação desconhecida: " + ordem);
        }
        return OrderingUtil.ordenadoPor(
                ConsultaPosicaoEstoqueAux.class, nomesAtributos);
    }

    /**
     * Adds the product filters of the second phase; the type filters keep products whose id also
     * exists as Acabado, MateriaPrima or UsoConsumo.
     */
    private void whereQueryFiltrosNormais(AtsHqlBuilder hqlBuilder, ConsultaPosicaoEstoqueFilter filtro) {
        hqlBuilder
        .igualOpcional("for.id", filtro.getFornecedor() != null ? filtro.getFornecedor().getId() : null)
        .igualOpcional("grp.id", filtro.getGrupo() != null ? filtro.getGrupo().getId() : null)
        .igualOpcional("pro.subGrupo", filtro.getSubGrupo())
        .igualOpcional("fm.id", filtro.getFamilia() != null ? filtro.getFamilia().getId() : null)
        .igualOpcional("pro.fabricante", filtro.getFabricante()).igualOpcional("pro.marca", filtro.getMarca())
        .igualOpcional("pro", filtro.getProduto());

        if (filtro.getTipoProduto() == PosicaoEstoqueTipoProduto.PRODUTO_ACABADO) {
            hqlBuilder.adicionaHQL("pro.id in (Select acab.id From Acabado acab)", null);
        } else if (filtro.getTipoProduto() == PosicaoEstoqueTipoProduto.MATERIA_PRIMA) {
            hqlBuilder.adicionaHQL("pro.id in (Select mat.id From MateriaPrima mat)", null);
        } else if (filtro.getTipoProduto() == PosicaoEstoqueTipoProduto.SUPRIMENTO) {
            hqlBuilder.adicionaHQL("pro.id in (Select supr.id From UsoConsumo supr)", null);
        }
        if (!NullUtil.isEmpty(filtro.getRankings())) {
            hqlBuilder.dentre("rkg.tipo", filtro.getRankings());
        }
        
        // Unless deactivated products are requested, products with ativo null or true are kept.
        if (!NullUtil.booleanNotNull(filtro.getListarDesativados())) {
            hqlBuilder.adicionaHQL("pro.ativo is Null or pro.ativo = true", null);
        }
        // SIM keeps only blocked products, NAO keeps products with bloqueado null or false, and
        // any other value or null adds no condition.
        if (filtro.getListarBloqueados() != null) {
            if (filtro.getListarBloqueados().equals(SimNaoDefault.SIM)) {
                hqlBuilder.igualOpcional("pro.bloqueado", true);
            } else if (filtro.getListarBloqueados().equals(SimNaoDefault.NAO)) {
                hqlBuilder.adicionaHQL("pro.bloqueado is Null or pro.bloqueado=false", null);
            }
        }
    }

    /**
     * Column 24 in current mode: current complement stock of the product for this grade, summed
     * over the selected branches through the condition on alias f.
     */
    private StringBuilder subQueryEstoqueGradeAtual(StringBuilder whereFilial) {
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append(" (SELECT sum(cpr.estoque) 							")
                .append("	 FROM ComplementoProduto cpr 						")
                .append("		  JOIN cpr.relacionamentoGrade g  				")
                .append("		  JOIN cpr.filial f 							") 
                .append("	 WHERE " + whereFilial.toString() + "				")
                .append("	 AND pro.id = cpr.produto.id 						")
                .append("	 AND g.id = gr.id ) as estoqueGrade 				");
        return sqlBuilder;
    }

    /**
     * Sale price: average price of the product in default price tables whose branch matches the
     * selection; the grade price column is the grade relationship's own preco.
     */
    private void subQueryPrecoVenda(StringBuilder sqlBuilder, StringBuilder whereFilial) {
        sqlBuilder.append(" (SELECT avg(tpi.preco) 								")
                .append("	 FROM TabelaPrecoItem tpi 							")
                .append("		  JOIN tpi.tabelaPreco t						")
                .append("		  LEFT JOIN t.filiais f							")
                .append("  WHERE pro.id = tpi.item.id 							")
                .append("	 AND t.padrao = true 								")
                .append("	 AND " + whereFilial.toString() + ") as precoUnitario, ");
        sqlBuilder.append(" gr.preco as precoGrade,		 						") ;
    }

    /**
     * Price at a past date, weighted by stock. The movement subquery takes, per branch, the latest
     * movement on or before the date (the highest id on the latest date) for the product and
     * grade, and weights its price by its stock; COALESCE falls back to the same weighting over
     * current complements when the movement part is null. tipoPreco names the price column,
     * precoCusto or precoMedio.
     */
    private void subQueryPrecoData(StringBuilder sqlBuilder, StringBuilder whereFilial,
            Date dataEstoque, String tipoPreco) {
        // Weighting example: rows with stock 10 at price 5 and stock 30 at price 9 give (50 + 270)
        // / 40 = 8.0; when the total stock is 0 the plain average of the prices is used instead,
        // so the division never runs with a zero divisor.
        sqlBuilder.append(" COALESCE(																									")
                .append("		(SELECT COALESCE(																								")
                .append("					CASE COALESCE(Sum(mg.estoque), 0) 																	")
                .append("					WHEN 0																								")
                .append("					THEN avg(mg." + tipoPreco + ")																		")
                .append("					ELSE (Sum(mg.estoque * mg." + tipoPreco + ") / Sum(mg.estoque))										")
                .append("					END																									")
                .append("				, 0)																									")
                .append("		 FROM MovimentoEstoque mg 																							")
                .append("			  JOIN mg.filial f 																							")
                .append("		 WHERE mg.relacionamentoGrade.id = gr.id 																			")
                .append("		 AND " + whereFilial.toString())
                .append("		 AND mg.id IN (																										")
                .append("						SELECT max(mvg.id) 																			")
                .append("						FROM MovimentoEstoque mvg 																	")
                .append("						WHERE mvg.dataMovimento in (																")
                .append("										SELECT max(mveg.dataMovimento) 												")
                .append("										FROM MovimentoEstoque mveg 													")
                .append("										WHERE mveg.dataMovimento < :dataPosicaoLimite"								)
                .append("										AND mveg.filial.id = mvg.filial.id		 									")
                .append("										AND mveg.relacionamentoGrade.id = gr.id 									")
                .append("										AND mveg.item.id = pro.id													")
                .append("							) 																						")
                .append("						AND mvg.filial.id = mg.filial.id 															")
                .append(" 						AND mvg.item.id = pro.id 																	")
                .append("						AND mvg.relacionamentoGrade.id = gr.id 														")
                .append("					)																								")
                .append("		)																												")

                .append("   ,(SELECT COALESCE(																									")
                .append("				 CASE COALESCE(Sum(cpr.estoque), 0) 																		")
                .append("				 WHEN 0																										")
                .append("				 THEN avg(cpr." + tipoPreco + ")																			")
                .append("				 ELSE (Sum(cpr.estoque * cpr." + tipoPreco + ") / Sum(cpr.estoque)) 								")
                .append("				 END																										")
                .append("				, 0)																										")
                .append(" 	FROM ComplementoProduto cpr 																						")
                .append("			 JOIN cpr.filial f 																							")
                .append("		WHERE " + whereFilial.toString())
                .append("		AND cpr.produto.id = pro.id 																					")
                .append("		AND cpr.relacionamentoGrade.id = gr.id) 																		")
                .append(" ) as precoUnitario, 																									")
                .append(" gr.preco as precoGrade,		 																						");
    }

    /**
     * Current price: stock-weighted price across the product's complements in the selected
     * branches as precoUnitario, and the plain average for this grade as precoGrade, using the
     * same weighting rule as subQueryPrecoData.
     */
    private void subQueryPrecoDataAtual(StringBuilder sqlBuilder, StringBuilder whereFilial, String tipoPreco) {
        sqlBuilder.append(" (SELECT COALESCE(																											")
                .append("				CASE COALESCE(Sum(cpr.estoque), 0) 																		")
                .append("				WHEN 0																											")
                .append("				THEN avg(cpr." + tipoPreco + ")																			")
                .append("				ELSE (Sum(cpr.estoque * cpr." + tipoPreco + ") / Sum(cpr.estoque)) 										")
                .append("				END																												")
                .append("			, 0)																												")
                .append("	 FROM ComplementoProduto cpr 																							")
                .append("		  JOIN cpr.filial f 																									")
                .append("	 WHERE " + whereFilial.toString())
                .append("	 AND cpr.produto.id = pro.id ) as precoUnitario,	 																	")
                .append("	(SELECT avg(cpr." + tipoPreco + ")																						")
                .append("	 FROM ComplementoProduto cpr 																							")
                .append("		  JOIN cpr.filial f 																									")
                .append("	 WHERE " + whereFilial.toString())
                .append("  AND cpr.produto.id = pro.id 																								")
                .append("  AND cpr.relacionamentoGrade.id = gr.id ) as precoGrade,		 															");
    }

    /**
     * Column 21 in current mode: total complement stock of the product across the selected
     * branches.
     */
    private StringBuilder subQueryEstoqueAtual(StringBuilder whereFilial) {
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append(" (SELECT sum(cpr.estoque) 							")
                .append("	 FROM ComplementoProduto cpr						")			
                .append("		  JOIN cpr.filial f								")
                .append("	 WHERE " + whereFilial.toString())
                .append("	 AND cpr.produto.id = pro.id) as quantidade, 		");
        return sqlBuilder;
    }

    /**
     * For each branch, five columns in this order: stock (by date, that of its movements up to the
     * date), quantity in transit to it, open purchase-order quantity, latest open order delivery
     * date, and the highest cost price of the product's complements in the branch. The branch id is
     * written into the text.
     */
    private void dadosEstoqueFiliais(StringBuilder sqlBuilder, ConsultaPosicaoEstoqueFilter filtro) {
        for (Filial f : filtro.getFiliais()) {
            if (isEstoqueData(filtro)) {
                // By date, the stock left by the last movement of each grade of the branch up to the
                // end of the day (:dataPosicaoLimite is the next day), as the first phase takes it.
                sqlBuilder.append(" , (SELECT SUM(mve.estoque) FROM MovimentoEstoque mve				")
                        .append("	   WHERE mve.filial.id = " + f.getId() + " AND mve.item.id = pro.id	")
                        .append("	   AND mve.dataMovimento < :dataPosicaoLimite AND NOT EXISTS (SELECT pos.id FROM MovimentoEstoque pos ")
                        .append("	     WHERE pos.filial.id = mve.filial.id AND pos.item.id = mve.item.id	")
                        .append("	     AND COALESCE(pos.relacionamentoGrade.id, 0) = COALESCE(mve.relacionamentoGrade.id, 0)	")
                        .append("	     AND pos.dataMovimento < :dataPosicaoLimite							")
                        .append("	     AND (pos.dataMovimento > mve.dataMovimento OR (pos.dataMovimento = mve.dataMovimento AND pos.id > mve.id))))");
            } else {
                sqlBuilder.append(" , (SELECT SUM(cpr.estoque)			 						")
                        .append("    FROM ComplementoProduto cpr								")
                        .append("		    JOIN cpr.filial f 									")
                        .append("	   WHERE f.id = " + f.getId() + " AND cpr.produto.id = pro.id )				");
            }
            sqlBuilder

                    .append(", (SELECT SUM(mve.quantidade)									")
                    .append("   FROM MovimentoEstoque mve									")
                    .append("        JOIN mve.relacaoMovimentoEstoque rme					")
                    .append("		   JOIN rme.transferenciaEstoqueItem tei				")
                    .append("		   JOIN tei.transferenciaEstoque te						")
                    .append("		   JOIN te.filialDestino f								")
                    .append("   WHERE mve.tipoMovEstoque = 64								")
                    .append("   AND f.id = " + f.getId())
                    .append("   AND mve.item.id = pro.id									")
                    .append("   AND te.statusTransferencia = 1)								")

                    .append(" , (SELECT SUM(itoc.quantidade)								");
            // Order quantity and delivery date share the same FROM and WHERE from
            // parteQueryOCPosicaoEstoque, which also closes the parenthesis.
            parteQueryOCPosicaoEstoque(sqlBuilder, f.getId());
            sqlBuilder.append(" , (SELECT MAX(itoc.dataEntrega)								");
            parteQueryOCPosicaoEstoque(sqlBuilder, f.getId());
            sqlBuilder.append(" , (SELECT MAX(comp.precoCusto)								")
                    .append("    FROM ComplementoProduto comp							")
                    .append("    Where comp.produto.id = pro.id AND comp.filial.id = " + f.getId() + ")");
        }
    }

    /**
     * Restricts to purchase orders of the branch that contain the product and for which no invoice
     * quantity of that item and grade has been linked through DocumentoEntrada to the order; an
     * order drops out here as soon as any such quantity is received.
     */
    private void parteQueryOCPosicaoEstoque(StringBuilder sqlBuilder, Long filialId) {
        sqlBuilder.append("    FROM OrdemCompra oc										")
                .append(" 	 INNER JOIN oc.itensOrdemCompra itoc 						")
                .append(" 	 INNER JOIN itoc.item it 									")
                .append(" 	 LEFT JOIN itoc.grade grd 									")
                .append(" 	 INNER JOIN oc.filial filOc 								")
                .append("    WHERE it.id = pro.id	  									")
                .append("    AND (SELECT COALESCE(SUM(itn.quantidade),0) 				")
                .append("   		FROM ItemNota itn										")
                .append("   			INNER JOIN itn.nota df								")
                .append("   			INNER JOIN itn.item itm								")
                .append("   			LEFT JOIN itn.grade itngrd							")
                .append("   		WHERE itm.id = it.id									")
                .append("   		AND itngrd.id = grd.id									")
                .append("   		 AND df.id in 											")
                .append("   				(SELECT de.id FROM DocumentoEntrada de			")
                .append("   					INNER JOIN de.ordemCompra deoc				")
                .append("   				 WHERE deoc.id = oc.id)						")
                .append("   		) = 0	  											")
                .append("    AND filOc.id = " + filialId)
                .append(" )																");
    }

    /**
     * Chooses the price columns. Example: CUSTO_DIA by date with the date equal to today uses
     * current cost through subQueryPrecoDataAtual, while an earlier date uses historical cost
     * through subQueryPrecoData. VENDA uses sale prices in either mode. The *_ATUAL types, and the
     * *_DIA types in the ATUAL period, use current cost or average, and anything else falls back
     * to current cost.
     */
    private void subQuerysPreco(ConsultaPosicaoEstoqueFilter filtro, Boolean isEstoqueData,
            StringBuilder sqlBuilder, StringBuilder whereFilial) {
        if (filtro.getTipoPreco().equals(TipoPrecoEstoque.CUSTO_DIA) && isEstoqueData) {
            // The comparison is against today's date without time, so dataEstoque matches today
            // only when it carries no time part.
            if (filtro.getDataEstoque().compareTo(DateUtil.somenteData(new Date())) == 0) {
                subQueryPrecoDataAtual(sqlBuilder, whereFilial, "precoCusto");
            } else {
                subQueryPrecoData(sqlBuilder, whereFilial, filtro.getDataEstoque(), "precoCusto");
            }
        } else if (filtro.getTipoPreco().equals(TipoPrecoEstoque.MEDIO_DIA) && isEstoqueData) {
            if (filtro.getDataEstoque().compareTo(DateUtil.somenteData(new Date())) == 0) {
                subQueryPrecoDataAtual(sqlBuilder, whereFilial, "precoMedio");
            } else {
                subQueryPrecoData(sqlBuilder, whereFilial, filtro.getDataEstoque(), "precoMedio");
            }
        } else if (filtro.getTipoPreco().equals(TipoPrecoEstoque.VENDA)) {
            subQueryPrecoVenda(sqlBuilder, whereFilial);
        } else if (filtro.getTipoPreco().equals(TipoPrecoEstoque.CUSTO_ATUAL)
                || (filtro.getTipoPreco().equals(TipoPrecoEstoque.CUSTO_DIA) && filtro
                .getPeriodoEstoque().equals(PeriodoPosicaoEstoque.ATUAL))) {
            subQueryPrecoDataAtual(sqlBuilder, whereFilial, "precoCusto");
        } else if (filtro.getTipoPreco().equals(TipoPrecoEstoque.MEDIO_ATUAL)
                || (filtro.getTipoPreco().equals(TipoPrecoEstoque.MEDIO_DIA) && filtro
                .getPeriodoEstoque().equals(PeriodoPosicaoEstoque.ATUAL))) {
            subQueryPrecoDataAtual(sqlBuilder, whereFilial, "precoMedio");
        } else {
            subQueryPrecoDataAtual(sqlBuilder, whereFilial, "precoCusto");
        }
    }

    /**
     * By-date mode needs both POR_DATA and a date; POR_DATA without a date is treated as current
     * stock. getPeriodoEstoque must not be null, since equals is called on it.
     */
    private Boolean isEstoqueData(ConsultaPosicaoEstoqueFilter filtro) {
        if (filtro.getPeriodoEstoque().equals(PeriodoPosicaoEstoque.POR_DATA)
                && filtro.getDataEstoque() != null) {
            return true;
        }
        return false;
    }

    /**
     * Builds " (  f.id = 3 or  f.id = 7 ) " for branches 3 and 7; the parentheses keep the OR from
     * mixing with the AND terms around it in each subquery.
     */
    private StringBuilder whereFilial(ConsultaPosicaoEstoqueFilter filtro) {
        StringBuilder whereFilial = new StringBuilder();
        for (Filial f : filtro.getFiliais()) {
            if (whereFilial.length() > 0) {
                whereFilial.append(" or ");
            }
            whereFilial.append(" f.id = " + f.getId());
        }

        whereFilial = new StringBuilder().append(" ( " + whereFilial.toString() + " ) ");
        return whereFilial;
    }

    /**
     * Minimum/maximum stock list per grade complement of one branch, mapped by alias to
     * EstoqueMinMaxAuxiliar.
     */
    @SuppressWarnings({ "unchecked" })
    @Override
    public List<EstoqueMinMaxAuxiliar> listaResultadosEstoqueMinMax(ConsultaSugestaoCompraFilter filtro) {
        StringBuilder hqlString = new StringBuilder();
        hqlString.append("SELECT prod.codigo as codigo, 											")
                .append("		 prod.descricao as descricao,										")
                .append("		 unid.unidade as unidade,	 										")
                .append("		 relGrade.descricao as descricaoGrade,								")
                .append("		 comp.estoque as estoqueAtual,										")
                .append("		 comp.estoqueMinimo as estoqueMin,									")
                .append("		 comp.estoqueMaximo as estoqueMax									")
                .append("	FROM ComplementoProduto comp											")
                .append("	JOIN comp.produto prod													")
                .append("	JOIN comp.relacionamentoGrade relGrade									")
                .append("	JOIN prod.unidade unidItem												")
                .append("	JOIN unidItem.unidade unid												")
                .append("	LEFT JOIN prod.ranking rnk												");

        AtsHqlBuilder hql = new AtsHqlBuilder();

        hql.igual("comp.filial", filtro.getFilial()).dentre("prod.grupo", filtro.getGrupos())
                .dentre("prod.subGrupo", filtro.getSubGrupos()).dentre("prod.familia", filtro.getFamilias())
                .dentre("prod.fabricante", filtro.getFabricantes()).dentre("prod.marca", filtro.getMarcas())
                .dentre("rnk.tipo", filtro.getClassificacoesABC());

        // The supplier filter goes through RelacionamentoFornecedor, so any related supplier
        // counts, not only the principal one; the sub-builder's parameters travel with the
        // condition.
        if (filtro.getFornecedores() != null && filtro.getFornecedores().length > 0) {

            AtsHqlBuilder hqlTemp = new AtsHqlBuilder();
            hqlTemp.dentre("relFor.fornecedor", filtro.getFornecedores());
            hql.adicionaHQL(
                    "prod.id IN (SELECT relFor.produto.id FROM RelacionamentoFornecedor relFor WHERE "
                            + hqlTemp.toHQL() + ")", hqlTemp.getParams());
        }

        if (filtro.getConsiderar() == SugestaoCompraTipoItem.MATERIA_PRIMA) {
            hql.adicionaHQL("prod.id IN (SELECT mat.id FROM MateriaPrima mat)", null);
        } else if (filtro.getConsiderar() == SugestaoCompraTipoItem.PRODUTO_ACABADO) {
            hql.adicionaHQL("prod.id IN (SELECT acab.id FROM Acabado acab)", null);
        }

        // ABAIXO_IGUAL_MINIMO and ACIMA_IGUAL_MAXIMO ignore complements whose limit is 0, so items
        // without a configured limit never qualify; other values add no stock condition.
        if (filtro.getEstoque() == SugestaoCompraEstoque.ABAIXO_IGUAL_MINIMO) {
            hql.adicionaHQL("comp.estoque <= comp.estoqueMinimo", null);
            hql.adicionaHQL("comp.estoqueMinimo != 0", null);
        } else if (filtro.getEstoque() == SugestaoCompraEstoque.ACIMA_IGUAL_MAXIMO) {
            hql.adicionaHQL("comp.estoque >= comp.estoqueMaximo", null);
            hql.adicionaHQL("comp.estoqueMaximo != 0", null);
        }

        hqlString.append(new StringBuilder(" WHERE ").append(hql.toHQL()).toString());

        String ordenacao = "";
        if (filtro.getOrdenacao() != null) {
            switch (filtro.getOrdenacao()) {
            case CODIGO:
                ordenacao = "prod.codigo";
                break;
            case DESCRICAO:
                ordenacao = "prod.descricao";
                break;
            case REFERENCIA:
                ordenacao = "prod.referencia";
                break;
            case REFERENCIA_FABRICANTE:
                ordenacao = "prod.referenciaFabricante";
                break;
            default:
                break;
            }
        }

        // AMBOS appends the distance to the minimum as the last sort key, so CODIGO gives
        // "prod.codigo,(comp.estoque - comp.estoqueMinimo) ASC"; with no ordering at all, prod.id
        // is used.
        if (filtro.getEstoque() == SugestaoCompraEstoque.AMBOS) {
            ordenacao += ordenacao.length() > 0 ? "," : "";
            ordenacao += "(comp.estoque - comp.estoqueMinimo) ASC";
        }

        hqlString.append(" ORDER BY ").append(NullUtil.isEmpty(ordenacao) ? "prod.id" : ordenacao);

        org.hibernate.Query query = getSessao().createQuery(hqlString.toString())
                .setFlushMode(FlushMode.MANUAL)
                .setResultTransformer(new AliasToBeanResultTransformer(EstoqueMinMaxAuxiliar.class));

        Map<String, Object> params = hql.getParams();
        if (params != null) {
            for (Map.Entry<String, Object> en : params.entrySet()) {
                query.setParameter(en.getKey(), en.getValue());
            }
        }

        return (List<EstoqueMinMaxAuxiliar>)query.list();
    }

    /**
     * Purchase-suggestion rows: for each complement of the branch with its grade, current stock,
     * last entry price, open order quantity, grouping keys and one sales column per requested
     * month, read back by position below.
     */
    @SuppressWarnings({ "unchecked" })
    @Override
    public List<SugestaoCompraAuxiliar> listaResultadosSugestaoCompra(ConsultaSugestaoCompraFilter filtro) {
        StringBuilder hqlString = new StringBuilder();
        // decimaisUnidade is returned only when the unit allows fractional quantities, otherwise
        // null. ultimaEntrada is the highest item price on the newest entry note for that product
        // and grade, or 0.0. quantidadeOC sums, over the order items for this grade, the ordered
        // quantity minus what invoices linked to that order received, floored at 0: ordered 10
        // with 4 received adds 6, with 12 received adds 0.
        hqlString.append("SELECT prod.codigo as codigo,								              		")
                .append("		prod.descricao as descricao,												")
                .append("		COALESCE(prod.usaGrade, FALSE) as usaGrade,								               	")
                .append("		unid.unidade as unidade,													")
                .append("		(CASE unid.permiteQtdeFracionada WHEN TRUE 									")
                .append("			THEN unid.decimaisUnidade ELSE NULL END) as decimaisUnidade,			")
                .append("		comp.estoque as estoqueAtual,												")
                .append("		(SELECT COALESCE(MAX(itn.preco),0.0) FROM NotaEntradaMercadoria ne			")
                .append("			LEFT JOIN ne.itens itn													 ")
                .append("		 WHERE itn.item.id = prod.id AND itn.grade.id = relGrade.id				")
                .append("		 AND ne.id = (SELECT MAX(neSub.id) FROM NotaEntradaMercadoria neSub 	 ")
                .append("						LEFT JOIN neSub.itens itnSub								")
                .append("		 						  WHERE itnSub.item = itn.item AND itnSub.grade = itn.grade)")
                .append("		) as ultimaEntrada,														 	")
                .append("		(SELECT COALESCE(SUM(														")
                .append("			CASE WHEN (SELECT COALESCE(SUM(itn.quantidade),0) FROM ItemNota itn	")
                .append("						JOIN itn.nota as df	WHERE itn.item = ioc.item		")
                .append("							AND itn.grade = ioc.grade	 							")
                .append("							AND df.id in (SELECT id FROM DocumentoEntrada de		")
                .append("											WHERE de.ordemCompra.id = oc.id		   ")
                .append("					  )) > ioc.quantidade										")
                .append("			THEN 0.0 ELSE (ioc.quantidade - 									")
                .append("				(SELECT COALESCE(SUM(itn.quantidade),0) FROM ItemNota itn		")
                .append("						JOIN itn.nota as df	WHERE itn.item = ioc.item		")
                .append("							AND itn.grade = ioc.grade	 							")
                .append("							AND df.id in (SELECT id FROM DocumentoEntrada de		")
                .append("											WHERE de.ordemCompra.id = oc.id		   ")
                .append("				)))																	")
                .append("			END																	")
                .append("			),0.0)																")
                .append("			FROM ItemOrdemCompra ioc											")
                .append("			JOIN ioc.ordemCompra as oc											")
                .append("			JOIN ioc.item as item												")
                .append("			JOIn ioc.grade as grade												")
                .append("			WHERE item.id = prod.id AND grade.id = relGrade.id					")
                .append("		) as quantidadeOC,														 	")

                .append(" 		relGrade.id as chaveGrade,             									")
                .append(" 		relGrade.descricao as descricaoGrade,              						")
                .append(" 		fabric.id as fabricanteChave,											  ")
                .append(" 		fabric.nome as fabricanteNome,		   									  ")
                .append(" 		familia.id as familiaChave,												")
                .append(" 		familia.nome as familiaNome,								            ")
                .append(" 		forne.id as fornecedorChave,								         	")
                .append(" 		forne.nome as fornecedorNome,							                 ")
                .append(" 		grupo.id as grupoChave,									                ")
                .append(" 		grupo.nome as grupoNome,								         	")
                .append(" 		marca.id as marcaChave,								   					")
                .append(" 		marca.nome as marcaNome								   					");

        // One extra column per AnoMes, in list order; the reading loop maps them back by the same
        // index.
        for (AnoMes anoMes : filtro.getPeriodoVendas()) {
            // With considerarTodasSaidas, sums stock movements of the month whose tipoMovEstoque
            // is at or above the fixed threshold; otherwise sums quantities on
            // DoctoPedidoDevolucao items dated in that month. Year and month are written into the
            // text.
            if (filtro.getConsiderarTodasSaidas()) {
                hqlString.append(" ,(SELECT COALESCE(SUM(mov.quantidade), 0) FROM MovimentoEstoque mov ");
                hqlString.append(" WHERE EXTRACT(YEAR FROM mov.dataMovimento) = ")
                        .append(anoMes.getAno());
                hqlString.append("	AND EXTRACT(MONTH FROM mov.dataMovimento) = ").append(anoMes.getMes());
                hqlString.append("	AND mov.item.id = prod.id AND mov.relacionamentoGrade.id = relGrade.id ");
                hqlString.append("	AND mov.tipoMovEstoque >= 51 ) ");
            } else {
                hqlString.append(",(SELECT COALESCE(SUM(pedI.quantidade), 0) FROM DoctoPedidoDevolucao docto");
                hqlString.append("	LEFT JOIN docto.itens pedI									");
                hqlString.append(" WHERE EXTRACT(YEAR FROM docto.dataPedido) = ").append(anoMes.getAno());
                hqlString.append("	AND EXTRACT(MONTH FROM docto.dataPedido) = ").append(anoMes.getMes());
                hqlString.append("	AND pedI.item.id = prod.id AND pedI.grade.id = relGrade.id	)");
            }
        }

        hqlString.append("	FROM ComplementoProduto comp							                  		")
               
                .append("	JOIN comp.relacionamentoGrade as relGrade                            		")
                .append("	JOIN comp.produto prod									                  	")
                .append("	LEFT JOIN prod.fabricante fabric				               					")
                .append("	LEFT JOIN prod.familia familia								                  ")
                .append("	LEFT JOIN prod.grupo grupo							                  		")
                .append("	LEFT JOIN prod.marca marca										          	")
                .append("	LEFT JOIN prod.unidade unidItem										        ")
                .append("	LEFT JOIN unidItem.unidade unid									            ")
                .append("	LEFT JOIN prod.ranking rnk									  	            ")
                .append("	LEFT JOIN prod.fornecedorPrincipal forne				            		");

        AtsHqlBuilder hql = new AtsHqlBuilder();

        hql.igual("comp.filial", filtro.getFilial()).dentre("grupo", filtro.getGrupos())
                .dentre("prod.subGrupo", filtro.getSubGrupos()).dentre("familia", filtro.getFamilias())
                .dentre("fabric", filtro.getFabricantes()).dentre("marca", filtro.getMarcas())
                .dentre("rnk.tipo", filtro.getClassificacoesABC());
               

        if (filtro.getFornecedores() != null && filtro.getFornecedores().length > 0) {

            AtsHqlBuilder hqlTemp = new AtsHqlBuilder();
            hqlTemp.dentre("relFor.fornecedor", filtro.getFornecedores());
            hql.adicionaHQL(
                    "prod.id IN (SELECT relFor.produto.id FROM RelacionamentoFornecedor relFor WHERE "
                            + hqlTemp.toHQL() + ")", hqlTemp.getParams());
        }

        if (filtro.getConsiderar() == SugestaoCompraTipoItem.MATERIA_PRIMA) {
            hql.adicionaHQL("prod.id IN (SELECT mat.id FROM MateriaPrima mat)", null);
        } else if (filtro.getConsiderar() == SugestaoCompraTipoItem.PRODUTO_ACABADO) {
            hql.adicionaHQL("prod.id IN (SELECT acab.id FROM Acabado acab)", null);
        }

        // When requested, keeps only complements at or below their minimum.
        if (NullUtil.booleanNotNull(filtro.getSomenteEstoqueMinimo())) {
            hql.adicionaHQL("comp.estoque <= comp.estoqueMinimo", null);
        }

        // Complements with neither a minimum nor a maximum configured (both 0) are left out.
        StringBuilder hqlEstoque = new StringBuilder();

        hqlEstoque.append("comp.id IN (SELECT subCp.id FROM ComplementoProduto subCp WHERE	\n")
                .append("		subCp.estoqueMaximo != 0 OR		\n")
                .append("		subCp.estoqueMinimo != 0 )		\n");

        hql.adicionaHQL(hqlEstoque.toString(), null);

        // Keeps only products that have at least one counted exit movement or at least one order
        // item, the same source the month columns use.
        if (filtro.getConsiderarTodasSaidas()) {

            hql.adicionaHQL("prod.id IN (SELECT mov.item.id FROM MovimentoEstoque mov "
                    + "WHERE mov.tipoMovEstoque >= 51 GROUP BY mov.item.id)", null);
        } else {

            hql.adicionaHQL(
                    "prod.id IN (SELECT pedItem.item.id FROM PedidoItem pedItem GROUP BY pedItem.item.id)",
                    null);
        }

        hqlString.append(new StringBuilder(" WHERE ").append(hql.toHQL()).toString());

        String ordenacao = null;
        if (filtro.getOrdenacao() != null) {
            switch (filtro.getOrdenacao()) {
            case CODIGO:
                ordenacao = "prod.codigo";
                break;
            case DESCRICAO:
                ordenacao = "prod.descricao";
                break;
            case REFERENCIA:
                ordenacao = "prod.referencia";
                break;
            case REFERENCIA_FABRICANTE:
                ordenacao = "prod.referenciaFabricante";
                break;
            default:
                break;
            }
        }

        hqlString.append(" ORDER BY ").append(NullUtil.isEmpty(ordenacao) ? "prod.id" : ordenacao);

        org.hibernate.Query query = getSessao().createQuery(hqlString.toString());

        Map<String, Object> params = hql.getParams();
        if (params != null) {
            for (Map.Entry<String, Object> en : params.entrySet()) {
                query.setParameter(en.getKey(), en.getValue());
            }
        }

        List<Object[]> list = query.list();

        List<SugestaoCompraAuxiliar> retorno = new LinkedList<SugestaoCompraAuxiliar>();

        // coluna advances in select order, so inserting a select column means shifting every read
        // after it.
        for (Object[] row : NullUtil.listNotNull(list)) {
            int coluna = 0;
            SugestaoCompraAuxiliar aux = new SugestaoCompraAuxiliar();
            aux.setCodigo((String)row[coluna++]);
            aux.setDescricao((String)row[coluna++]);
            aux.setUsaGrade((Boolean)row[coluna++]);
            aux.setUnidade((String)row[coluna++]);
            // Null when the unit does not allow fractional quantities, following the CASE in the
            // select.
            aux.setDecimaisUnidade((DecimaisUnidade)row[coluna++]);
            aux.setEstoqueAtual((Double)row[coluna++]);
            aux.setUltimaEntrada((BigDecimal)row[coluna++]);
            aux.setQuantidadeOC((Double)row[coluna++]);
            aux.setChaveGrade((Long)row[coluna++]);
            aux.setDescricaoGrade((String)row[coluna++]);

            // Each grouping is a key/name pair from two consecutive columns; Java evaluates
            // constructor arguments left to right, so the id is read before the name.
            aux.getDadosAgrupamento().put(SugestaoCompraAgrupamento.FABRICANTE,
                    new ChaveValorImpl<Object, String>(row[coluna++], (String)row[coluna++]));

            aux.getDadosAgrupamento().put(SugestaoCompraAgrupamento.FAMILIA,
                    new ChaveValorImpl<Object, String>(row[coluna++], (String)row[coluna++]));

            aux.getDadosAgrupamento().put(SugestaoCompraAgrupamento.FORNECEDOR,
                    new ChaveValorImpl<Object, String>(row[coluna++], (String)row[coluna++]));

            aux.getDadosAgrupamento().put(SugestaoCompraAgrupamento.GRUPO,
                    new ChaveValorImpl<Object, String>(row[coluna++], (String)row[coluna++]));

            aux.getDadosAgrupamento().put(SugestaoCompraAgrupamento.MARCA,
                    new ChaveValorImpl<Object, String>(row[coluna++], (String)row[coluna++]));

            // The remaining columns are the month totals: column i holds periodoVendas index i -
            // coluna, so with coluna at 20 and three months, columns 20, 21 and 22 map to periods
            // 0, 1 and 2. A month listed twice accumulates into one entry.
            for (int i = coluna; i < row.length; i++) {
                AnoMes anoMes = filtro.getPeriodoVendas().get(i - coluna);
                Double vendaAtual = NullUtil.doubleNotNull(aux.getVendaPeriodo().get(anoMes));
                aux.getVendaPeriodo().put(anoMes, vendaAtual + (Double)row[i]);
            }
            retorno.add(aux);
        }

        return retorno;
    }// fim listaResultadosSugestaoCompra

    /**
     * Products for the collector export, ordered by description; products with usaSerial true are
     * excluded, and the inner join on grupo drops products without a group.
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<Produto> listaProdutosArquivoColetor(ExportacaoArquivoColetorFilter filtro) {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT pojo 									")
                .append("	FROM Produto pojo						")
                .append(" 		INNER JOIN pojo.grupo gru			")
                .append(" 		LEFT JOIN pojo.subGrupo subGrup		")
                .append(" 		LEFT JOIN pojo.fabricante fabr		")
                .append(" 		LEFT JOIN pojo.localizacaoFilial locFil	")
                .append(" 		LEFT JOIN locFil.localizacao loc	")
                .append(" 		LEFT JOIN locFil.filial fil			");

        AtsHqlBuilder hql = new AtsHqlBuilder();

        hql.igualOpcional("gru", filtro.getGrupo()).igualOpcional("fabr", filtro.getFabricante())
                .igualOpcional("subGrup", filtro.getSubGrupo());
        // A location filter also pins the location's branch to the logged-in branch.
        if (filtro.getLocalizacao() != null) {
            hql.igualOpcional("loc", filtro.getLocalizacao()).igualOpcional("fil", getAcessoService().getFilial());
        }
        hql.disjuncao().nulo("usaSerial").igual("usaSerial", false);

        if (!NullUtil.stringNotNull(hql.toHQL()).isEmpty())
            sql.append(" WHERE ").append(hql.toHQL());

        sql.append(" ORDER BY pojo.descricao ");

        Query query = getSessao().createQuery(sql.toString());

        Map<String, Object> params = hql.getParams();
        if (params != null) {
            for (Map.Entry<String, Object> en : params.entrySet()) {
                query.setParameter(en.getKey(), en.getValue());
            }
        }

        return  query.list();
    }
    
    
    /**
     * True when another product has the same referenciaFabricante with the same principal
     * supplier; the condition on id excludes the product itself.
     */
    @Override
    public boolean isReferenciaFabricanteRepetida(Pojo pojo) {
		AtsCriterionFactory criterion = new AtsCriterionFactory().conjuncao().igual("referenciaFabricante", pojo.getReferenciaFabricante())
				.igual("fornecedorPrincipal", pojo.getFornecedorPrincipal())
				.diferenteOpcional("id", pojo.getId());

		return verificaExistencia(criterion.criterios());
	}

	/**
	 * All products that use the given perfilGrade.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> buscaProdutosPorPerfilGrade(PerfilGrade perfilGrade) {
		Criteria cri = criaCriterio();
		
		AtsCriterionFactory criterion = new AtsCriterionFactory().igual("perfilGrade", perfilGrade);
		cri.add(criterion.criterio());

		return cri.list();
	}

	/**
	 * Lazy pager over serial-controlled products not in itensADesconsiderar; each page call runs
	 * its own query with the offset and size the paginator passes in, and size() runs a count with
	 * the same filter.
	 */
	@Override
	public Paginator<Pojo> retornaProdutosQueUsaSerialParaAcertoGeral(final Collection<Item> itensADesconsiderar, int posicaoInicial, final int tamanhoPagina) {
		AtsHqlBuilder filtros = filtroProdutosADesconsiderar(itensADesconsiderar);
		final Collection<Item> itensParaDesconsiderar = NullUtil.collectionNotNull(itensADesconsiderar);
		final StringBuilder hql = new StringBuilder()
				.append(" Select prod ")
				.append(" From Produto prod ")
				.append(" Where ").append(filtros.toHQL());
		return new Paginator<Pojo>() {
			@Override
			public Iterator<Pojo> page(int posicaoInicial, int tamanhoPagina) {
				return listaItens(hql, filtros, posicaoInicial, tamanhoPagina).iterator();
			}
			
			// Runs the count query again on every call, using the same exclusion list as the pages
			// so both agree.
			public int size() {
				return (NullUtil.longNotNull(retornaTotalProdutosQueUsaSerial(itensParaDesconsiderar))).intValue();
			}
		};
	}

	/**
	 * Count with the same filter as the pages; a null count becomes 0.
	 */
	@Override
	public Long retornaTotalProdutosQueUsaSerial(Collection<Item> itensADesconsiderar) {	
		AtsHqlBuilder filtro = filtroProdutosADesconsiderar(itensADesconsiderar);
		StringBuilder hql = new StringBuilder()
				.append(" Select count(prod.id) ")
				.append(" From Produto prod     ")
				.append(" Where ").append(filtro.toHQL());
		Query query = getSessao().createQuery(hql.toString());
		preencheParametros(query, filtro.getParams());
		return NullUtil.longNotNull((Long)query.uniqueResult());
	}
	
	/**
	 * Native SQL listing brand, model and first and last year of each model applied to the product
	 * through its aplicabilidade rows; the years are turned into text with toString.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<ModeloAplicabilidadeAux> buscaModelosAplicadosProduto(Produto produto) {
		StringBuilder sqlNativo = new StringBuilder();
		
		sqlNativo.append(" select mrc.nome as marca, mod.nome as modelo, ma.anoinicial as anoinicial, ma.anofinal as anofinal ")
				.append(" from modeloaplicado ma ")
				.append(" inner join aplicabilidade_modeloaplicado maap on ma.id = maap.modelosaplicados_id ")
				.append(" inner join aplicabilidade apl on apl.id = maap.aplicabilidade_id ")
				.append(" inner join marca mrc on ma.marca_id = mrc.id ")
				.append(" inner join modelo mod on ma.modelo_id = mod.id ")
				.append(" where apl.item_id = :idProduto ");
		
		Query query = getSessao().createSQLQuery(sqlNativo.toString());
		
		query.setParameter("idProduto", produto.getId());
		
		List<Object[]> result = query.list();
		
		ArrayList<ModeloAplicabilidadeAux> retornoFunc = new ArrayList<ModeloAplicabilidadeAux>();
		
		for (Object[] linha : NullUtil.listNotNull(result)) {

			ModeloAplicabilidadeAux modelo = new ModeloAplicabilidadeAux();
			
			modelo.setNomeMarca((String)linha[0]);
			modelo.setNomeModelo((String)linha[1]);
			modelo.setAnoInicial(linha[2].toString());
			modelo.setAnoFinal(linha[3].toString());
			
			retornoFunc.add(modelo);
		}
		
		return retornoFunc;
	}

	/**
	 * Runs one page; a page size of 0 or less returns every row from the offset on, and MANUAL
	 * flush keeps paging from flushing pending changes.
	 */
	@SuppressWarnings("unchecked")
	private List<Pojo> listaItens(StringBuilder hql, AtsHqlBuilder filtros, int posicaoInicial, int tamanhoPagina) {
		Query query = getSessao().createQuery(hql.toString());
		query.setFirstResult(posicaoInicial);
		if (tamanhoPagina > 0) {
			query.setMaxResults(tamanhoPagina);
		}
		query.setFlushMode(FlushMode.MANUAL);
		preencheParametros(query, filtros.getParams());
		return (List<Pojo>) NullUtil.listNotNull(query.list());
	}
	
	/**
	 * Excludes the given items and keeps products with usaSerial not null and true.
	 */
	private AtsHqlBuilder filtroProdutosADesconsiderar(Collection<Item> itensADesconsiderar) {
		AtsHqlBuilder filtro = new AtsHqlBuilder();
		filtro.diferente("prod", itensADesconsiderar).conjuncao().naoNulo("usaSerial").igual("usaSerial", true);
		return filtro;
	}
	
	/**
	 * Binds each collected parameter; a null map binds nothing.
	 */
	private void preencheParametros(Query query, Map<String, Object>params) {
		if(params == null) {
			return;
		}
		for (Map.Entry<String, Object> en : params.entrySet()) {
			query.setParameter(en.getKey(), en.getValue());
		}	
	}

	/**
	 * Product data for bulk tax updates, mapped by alias into DadosProduto and ordered by code.
	 */
	@Override
	public List<DadosProduto> buscaDadosAtualizacaoProdutos(AtualizarDadosProdutosFilter filtro) {
		StringBuilder hql = new StringBuilder()
				.append("SELECT pojo.id as idProduto,						") 
				.append("		pojo.codigo as codigo, 						")
				.append("		pojo.descricao as descricao, 				")
				.append("		unid.unidade as unidade,			 		")
				.append("		grup.nome as grupo,							")
				.append("		subGrup.nome as subgrupo,					")
				.append("		fab.nome as fabricante,						")
				.append("		cstIcms.codigoCST as cst,					")
				.append("		csosn.codigoCSOSN as csosn,					")
				.append("		cest.codigo as cest,						")
				.append("		enq.codigo as enqIPI,						")
				.append("		clasFisc.codigoNcm as classFisc,			")
				.append("		imp.descricao as imposto,					")
				.append("		imp.cstIPI as cstIPI						")
				.append("	FROM Produto pojo								")
                .append("		left join pojo.imposto imp				")
                .append("		left join pojo.unidade unidIt				")
                .append("   left join unidIt.unidade unid             ")
                
                .append("		left join pojo.grupo grup					")
                .append("		left join pojo.subGrupo subGrup			")
                .append("		left join pojo.fabricante fab		    ")
                .append("		left join pojo.imposto imp	            ")
                .append("		left join imp.cst cstIcms	            ")
                .append("		left join imp.csosn csosn	            ")
                .append("		left join pojo.cest cest    	        ")
                .append("		left join pojo.enquadramentoIPI enq	    ")
                .append("		left join pojo.classificacaoFiscal clasFisc	");
        
		AtsHqlBuilder hqlBuilder = new AtsHqlBuilder();
		hqlBuilder.dentre("pojo.grupo", filtro.getGrupos())
        .dentre("pojo.subGrupo", filtro.getSubGrupos())
        .dentre("pojo.classificacaoFiscal", filtro.getClassificacoes())
        .dentre("pojo.fabricante", filtro.getFabricantes());
        
		// The four tax fields share one rule: DIFERENTE with no value keeps products that have
		// one, DIFERENTE with a value keeps other values or none, IGUAL with no value keeps
		// products without one, and IGUAL with a value keeps exactly that one. A null filter type
		// adds nothing.
		if(filtro.getTipoFiltroEnqIPI()!=null) {
			if (filtro.getTipoFiltroEnqIPI() == DiferenteIgual.DIFERENTE && filtro.getEnqIPI() == null) {
	        	hqlBuilder.naoNulo("enq");
	        } else if (filtro.getTipoFiltroEnqIPI() == DiferenteIgual.DIFERENTE && filtro.getEnqIPI() != null) {
				// The null alternative is needed because a plain not-equal never matches rows
				// where the value is null.
				hqlBuilder.disjuncao().diferente("enq.id", filtro.getEnqIPI().getId()).nulo("enq.id");
			} else if (filtro.getTipoFiltroEnqIPI() == DiferenteIgual.IGUAL && filtro.getEnqIPI() == null) {
				hqlBuilder.nulo("enq");
			} else if (filtro.getTipoFiltroEnqIPI() == DiferenteIgual.IGUAL && filtro.getEnqIPI() != null) {
				hqlBuilder.igual("enq", filtro.getEnqIPI());
			}
		}
		
		if(filtro.getTipoFiltroCest()!=null) { 	
	        if (filtro.getTipoFiltroCest() == DiferenteIgual.DIFERENTE && filtro.getCest() == null) {
	        	hqlBuilder.naoNulo("cest");
	        } else if (filtro.getTipoFiltroCest() == DiferenteIgual.DIFERENTE && filtro.getCest() != null) {
	        	hqlBuilder.disjuncao().diferente("cest.id", filtro.getCest().getId()).nulo("cest.id");
	        } else if (filtro.getTipoFiltroCest() == DiferenteIgual.IGUAL && filtro.getCest() == null) {
	        	hqlBuilder.nulo("cest");
	        } else if (filtro.getTipoFiltroCest() == DiferenteIgual.IGUAL && filtro.getCest() != null) {
	        	hqlBuilder.igual("cest", filtro.getCest());
	        }
		}
		
		if(filtro.getTipoFiltroCstIcms()!=null) { 	
	        if (filtro.getTipoFiltroCstIcms() == DiferenteIgual.DIFERENTE && filtro.getCstIcms() == null) {
	        	hqlBuilder.naoNulo("cstIcms");
	        } else if (filtro.getTipoFiltroCstIcms() == DiferenteIgual.DIFERENTE && filtro.getCstIcms() != null) {
	        	hqlBuilder.disjuncao().diferente("cstIcms.id", filtro.getCstIcms().getId()).nulo("cstIcms.id");
	        } else if (filtro.getTipoFiltroCstIcms() == DiferenteIgual.IGUAL && filtro.getCstIcms() == null) {
	        	hqlBuilder.nulo("cstIcms");
	        } else if (filtro.getTipoFiltroCstIcms() == DiferenteIgual.IGUAL && filtro.getCstIcms() != null) {
	        	hqlBuilder.igual("cstIcms", filtro.getCstIcms());
	        }
		}
	
		if(filtro.getTipoFiltroCsosn()!=null) { 	
	        if (filtro.getTipoFiltroCsosn() == DiferenteIgual.DIFERENTE && filtro.getCsosn() == null) {
	        	hqlBuilder.naoNulo("csosn");
	        } else if (filtro.getTipoFiltroCsosn() == DiferenteIgual.DIFERENTE && filtro.getCsosn() != null) {
	        	hqlBuilder.disjuncao().diferente("csosn.id", filtro.getCsosn().getId()).nulo("csosn.id");
	        } else if (filtro.getTipoFiltroCsosn() == DiferenteIgual.IGUAL && filtro.getCsosn() == null) {
	        	hqlBuilder.nulo("csosn");
	        } else if (filtro.getTipoFiltroCsosn() == DiferenteIgual.IGUAL && filtro.getCsosn() != null) {
	        	hqlBuilder.igual("csosn", filtro.getCsosn());
	        }
		}

		// With no filter the WHERE is omitted and every product is listed.
		if (!hqlBuilder.vazio()) {
            hql.append(" WHERE ").append(hqlBuilder.toHQL());
        }
		
		hql.append(" ORDER BY pojo.codigo");
		
		
		
		Query query = getSessao().createQuery(hql.toString()).setResultTransformer(
                new AliasToBeanResultTransformer(DadosProduto.class));

		for (String key : hqlBuilder.getParams().keySet()) {
			query.setParameter(key, hqlBuilder.getParams().get(key));
		}

		return query.list();
	}

	/**
	 * Quick search for up to 10 active, unblocked products whose code, description or either
	 * reference resembles valor; each result is (id, "codigo - descricao"), for example (42, "A10
	 * - Screw").
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<ChaveValor<Long, String>> buscaPeloCodigoDescricaoReferencias(String valor) {
		Criteria crit = getSessao().createCriteria(getPersistentClass(), "pojo");
		AtsCriterionFactory crits = new AtsCriterionFactory()
				.disjuncao()
				.textoSemelhante("pojo.codigo", valor)
				.textoSemelhante("pojo.descricao", valor)
				.textoSemelhante("pojo.referencia", valor)
				.textoSemelhante("pojo.referenciaFabricante", valor);
		
		crit.add(crits.criterio())
		.add(Restrictions.eq("pojo.ativo", true))
		.add(Restrictions.eq("pojo.bloqueado",false))
		.setMaxResults(10)
		.setProjection(Projections.projectionList()
				.add(Projections.property("id"))
				.add(Projections.property("codigo"))
				.add(Projections.property("descricao"))
				)
				.setResultTransformer(new BasicTransformerAdapter() {
			
			private static final long serialVersionUID = -5946965950452080173L;
			
			@Override
			public Object transformTuple(Object tuple[], String[] aliases) {
				ChaveValorImpl<Long, String> chaveValor = new ChaveValorImpl<Long, String>();
				chaveValor.setChave((Long)tuple[0]);
				chaveValor.setValor(tuple[1] +" - " + tuple[2]);
				return chaveValor;
			}
			
		});
		return crit.list();
	}
	
	/**
	 * Returns up to 500 (product id, tax id) pairs with ids above ultimoIdSincronizado, ordered by
	 * id; calling again with the last id returned fetches the next batch, and an empty list means
	 * nothing is left.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<ChaveValor<Long,Long>> retornaProdutosImpostos(Long ultimoIdSincronizado) {
		
		Criteria crit = getSessao().createCriteria(getPersistentClass(), "pojo").createAlias("pojo.imposto", "imp");
		crit.add(new AtsCriterionFactory().maior("pojo.id", ultimoIdSincronizado).criterio());
		crit.setProjection(Projections.projectionList()
				.add(Projections.property("pojo.id"))
				.add(Projections.property("imposto.id")))
				.setResultTransformer(new BasicTransformerAdapter() {
					
					private static final long serialVersionUID = -5946965950452080173L;
					
					@Override
					public Object transformTuple(Object tuple[], String[] aliases) {
						ChaveValorImpl<Long, Long> chaveValor = new ChaveValorImpl<Long, Long>();
						chaveValor.setChave((Long)tuple[0]);
						chaveValor.setValor((Long)tuple[1]);
						return chaveValor;
					}
					
				})
				.setMaxResults(500);
			crit.addOrder(Order.asc("pojo.id"));
			return crit.list(); 
	}

	/**
	 * Builds e-commerce export entries changed since lastVersion: the query yields one row per
	 * product, grade and photo, then one entry per grade reference is kept with summed stock, the
	 * list of grade descriptions and package values taken from param. At most 200 rows are read
	 * per call.
	 */
	@Override
	public List<RelacionamentoGradeMagentoSync> listaProdutosSincronizacaoMagento(Date lastVersion,final ParametroSincronizacaoMagentoPojoConfiguracao param) {
		
		final Map<String, List<Long>> idsGradeProRelacionamentoGrade = new HashMap<String, List<Long>>();
		final Map<String, Long> fotoEstoquePorReferencia = new HashMap<String, Long>();
		
		// Rows qualify when the product integrates with e-commerce, or when it does not but has a
		// named inactive e-commerce record. The complement must belong to the same grade, both
		// references must be non-empty, the product version newer than lastVersion, the price in
		// the configured table above 0, and stock at least the configured quantity, or 0 for
		// TipoEcommerce.EZ.
		List<RelacionamentoGradeMagentoSync> produtosNaoAgrupadosPorGrade = (List<RelacionamentoGradeMagentoSync>)getSession().createCriteria(ProdutoEcommerce.class, "pe").
				createAlias("pe.produto", "p").
				createAlias("pe.faixaEtaria", "fe", Criteria.LEFT_JOIN).
				createAlias("p.relacionamentosGrade", "rg").
				createAlias("p.complementos", "cp").
				createAlias("p.grupo", "g").
				createAlias("p.subGrupo", "sg").
				createAlias("p.unidade", "un").
				createAlias("un.unidade", "uni").
				createAlias("p.fornecedorPrincipal", "for", Criteria.LEFT_JOIN).
				createAlias("rg.grades", "gd").
				createAlias("p.precos", "tpi").
                createAlias("p.marca", "m", Criteria.LEFT_JOIN).
				createAlias("p.fotos", "f", Criteria.LEFT_JOIN).
    			setProjection(Projections.distinct(
				Projections.projectionList()
				.add(Projections.property("p.codigo"))//0
				.add(Projections.property("p.descricao"))
				.add(Projections.property("p.descricaoReduzida"))//2
				.add(Projections.property("p.descricaoExtendida"))
				.add(Projections.property("p.referencia"))//4
				.add(Projections.property("g.codigo"))
				.add(Projections.property("sg.codigo"))//6
				.add(Projections.property("p.ativo"))
				.add(Projections.property("p.bloqueado"))//8
				.add(Projections.property("p.version"))
				.add(Projections.property("f.bytes"))//10
				.add(Projections.property("f.mime"))
				.add(Projections.property("gd.id"))//12
				.add(Projections.property("rg.version"))
				.add(Projections.property("rg.referencia"))//14
				.add(Projections.property("tpi.preco"))
				.add(Projections.property("p.peso"))//16
				.add(Projections.property("f.version"))
				.add(Projections.property("f.id"))//18
				.add(Projections.property("cp.estoque"))
				.add(Projections.property("m.nome"))//20
				.add(Projections.property("pe.nome"))
				.add(Projections.property("pe.descricaoCurta"))//22
				.add(Projections.property("pe.descricaoLonga"))
				.add(Projections.property("pe.metaTitle"))//24
				.add(Projections.property("pe.metaDescription"))
				.add(Projections.property("pe.metaKeyword"))//26
				.add(Projections.property("pe.categoriaPrincipal.id"))
				.add(Projections.property("pe.ativo"))//28
				.add(Projections.property("gd.descricao"))
				.add(Projections.property("for.codigo"))//30
				.add(Projections.property("uni.descricao"))
				.add(Projections.property("p.referenciaFabricante"))//32
				.add(Projections.property("fe.nome"))
				.add(Projections.property("gd.dimensao"))//34
				.add(Projections.property("p.codigoBarraGeral"))
				))
				.add(Restrictions.or(Restrictions.eq("p.integraEcommerce", true), 
									 Restrictions.and(Restrictions.eq("p.integraEcommerce", false), 
											 		  Restrictions.and(Restrictions.isNotNull("pe.nome"), Restrictions.eq("pe.ativo", false)))))
				.add(Restrictions.eqProperty("cp.relacionamentoGrade.id", "rg.id"))
				.add(Restrictions.ne("p.referencia", ""))
				.add(Restrictions.ne("rg.referencia", ""))
				.add(Restrictions.isNotNull("p.referencia"))
				.add(Restrictions.isNotNull("rg.referencia"))
				.add(Restrictions.gt("p.version", lastVersion))
				.add(Restrictions.ge("cp.estoque", TipoEcommerce.EZ.equals(param.getTipoEcommerce()) ? 0.0 : param.getQuantidadeProduto().doubleValue()))
				.add(Restrictions.eq("tpi.tabelaPreco", param.getTabelaPreco())) 
				.add(Restrictions.gt("tpi.preco", 0.0))
    			.addOrder(Order.asc("gd.dimensao"))
				.setMaxResults(200)
    			.setResultTransformer(new BasicTransformerAdapter() {
			
					private static final long serialVersionUID = 1L;
    				@Override
    				public Object transformTuple(Object tuple[], String[] aliases) {
    					// One entry per row holding exactly one grade; tuple indexes follow the
    					// projection list above. Null active and blocked flags become false, and a
    					// null price or weight becomes 0.
    					RelacionamentoGradeMagentoSync relacionamentoGradeMagentoSync = new RelacionamentoGradeMagentoSync();
    					ProdutoMagentoSync p = new ProdutoMagentoSync();
		    			p.setCodigoProdutoResulth((String)tuple[0]);
		    			p.setDescricao((String)tuple[1]);
		    			p.setDescricaoReduzida((String)tuple[2]);
		    			p.setDescricaoExtendida((String)tuple[3]);
		    			p.setGrupo(new GrupoMagentoSync());
		    			p.getGrupo().setCodigoGrupoResulth((String)tuple[5]);
		    			p.setSubgrupo(new SubGrupoMagentoSync());
		    			p.getSubgrupo().setCodigoSubGrupoResulth((String)tuple[6]);
		    			p.setAtivo((Boolean)(tuple[7] != null ? tuple[7] : Boolean.FALSE));
		    			p.setBloqueado((Boolean)(tuple[8] != null ? tuple[8] : Boolean.FALSE));
		    			p.setVersion(new Date(((java.sql.Timestamp)tuple[9]).getTime()));
		    			p.setPreco((Double)(tuple[15] != null ? tuple[15] : 0d));
		    			p.setPeso((Double)(tuple[16] != null ? tuple[16] : 0d));
		    			// A photo is attached only when its bytes exist; a product with several
		    			// photos yields several rows.
		    			if(tuple[10] != null) {
			    			MediaMagentoSync foto = new MediaMagentoSync();
			    			foto.setData((byte[])tuple[10]);//10
			    			foto.setMime((String)tuple[11]);//11
			    			foto.setIdFotoResulth((Long)tuple[18]);
			    			foto.setVersion(new Date(((java.sql.Timestamp)tuple[17]).getTime()));//17
			    			List<MediaMagentoSync> fotos = new LinkedList<MediaMagentoSync>();
			    			fotos.add(foto);
			    			p.setFotos(fotos);
		    			}
		    			p.setReferenciaItem((String)tuple[4]);//4
		    			p.setReferenciaRelacionamentoGrade((String)tuple[14]);//14
		    			p.setMarca((String)tuple[20]);//20
		    			p.setIdFornecedorResulth((String)tuple[30]);
		    			p.setDescricaoUnidadePadrao((String)tuple[31]);
		    			p.setReferenciaFabricante((String)tuple[32]);
		    			p.setCodigoBarraGeral((String)tuple[35]);
		    			// The e-commerce record is built only when its name is present.
		    			if((String)tuple[21] != null) { //21
		    				ProdutoEcommerceMagentoSync produtoEcommerce = new ProdutoEcommerceMagentoSync();
		    				produtoEcommerce.setNome((String)tuple[21]);
		    				produtoEcommerce.setDescricaoCurta((String)tuple[22]);
		    				produtoEcommerce.setDescricaoLonga((String)tuple[23]);
		    				produtoEcommerce.setMetaTitle((String)tuple[24]);
		    				produtoEcommerce.setMetaDescription((String)tuple[25]);
		    				produtoEcommerce.setMetaKeyword((String)tuple[26]);
		    				produtoEcommerce.setFaixaEtaria((String)tuple[33]);
		    				produtoEcommerce.setCategoriaPrincipal((Long)tuple[27]);
		    				produtoEcommerce.setAtivo(NullUtil.booleanNotNull((Boolean)tuple[28]));
		    				p.setProdutoEcommerce(produtoEcommerce);
		    			}
		    			relacionamentoGradeMagentoSync.setProduto(p);
		    			GradeMagentoSync grade = new GradeMagentoSync();
		    			grade.setIdGradeResulth((Long)tuple[12]);
		    			grade.setDescricao((String)tuple[29]);
		    			List<GradeMagentoSync> grades = new ArrayList<GradeMagentoSync>();
		    			grades.add(grade);
		    			relacionamentoGradeMagentoSync.setGrades(grades);
		    			// Grade ids are also gathered per grade reference into
		    			// idsGradeProRelacionamentoGrade as rows are transformed.
		    			List<Long> idsGrade = idsGradeProRelacionamentoGrade.get(p.getReferenciaRelacionamentoGrade());
		    			if(idsGrade == null) {
		    				idsGrade = new LinkedList<Long>();
		    				idsGradeProRelacionamentoGrade.put(p.getReferenciaRelacionamentoGrade(), idsGrade);
		    			}
		    			idsGrade.add((Long)tuple[12]);
		    			relacionamentoGradeMagentoSync.setVersion(new Date(((java.sql.Timestamp)tuple[13]).getTime()));
		    			// Stock is kept only on the rows of the first photo seen for the reference,
		    			// so each complement is counted once however many photos the product has.
		    			Long idFoto = (Long)tuple[18];
		    			if(!fotoEstoquePorReferencia.containsKey(p.getReferenciaRelacionamentoGrade())) {
		    				fotoEstoquePorReferencia.put(p.getReferenciaRelacionamentoGrade(), idFoto);
		    			}
		    			Long fotoEstoque = fotoEstoquePorReferencia.get(p.getReferenciaRelacionamentoGrade());
		    			boolean contaEstoque = fotoEstoque == null ? idFoto == null : fotoEstoque.equals(idFoto);
		    			relacionamentoGradeMagentoSync.setEstoque(contaEstoque ? (Double)tuple[19] : 0d);
		    			return relacionamentoGradeMagentoSync;
    				}
    			}).setFlushMode(FlushMode.MANUAL).list();
		
		// Grouping phase: each grade reference is handled once, at its first row.
		List<RelacionamentoGradeMagentoSync> retorno = new LinkedList<RelacionamentoGradeMagentoSync>();
		
		List<String> ultimasReferenciasAlteradas = new ArrayList<String>();
		
		for (RelacionamentoGradeMagentoSync r : produtosNaoAgrupadosPorGrade) {
			if(ultimasReferenciasAlteradas.contains(r.getProduto().getReferenciaRelacionamentoGrade())) {
				continue;
			}else {
				// Stock sums the rows with the same reference and the same grade description as r,
				// r included; rows of that reference with other descriptions contribute their
				// grade, once per description. Example: rows (R, "P", 2), (R, "P", 3), (R, "M", 5)
				// give stock 5 and extra grade "M".
				Double estoque = 0d;
				List<GradeMagentoSync> gradeRelacionamento = new ArrayList<GradeMagentoSync>();
				for (RelacionamentoGradeMagentoSync relacionamento : produtosNaoAgrupadosPorGrade) {
					if(r.getProduto().getReferenciaRelacionamentoGrade().equals(relacionamento.getProduto().getReferenciaRelacionamentoGrade()) 
							&& (relacionamento.getGrades().get(0).getDescricao().equals(r.getGrades().get(0).getDescricao()))) {
						estoque += relacionamento.getEstoque();
					}else if(r.getProduto().getReferenciaRelacionamentoGrade().equals(relacionamento.getProduto().getReferenciaRelacionamentoGrade()) 
							&& (!relacionamento.getGrades().get(0).getDescricao().equals(r.getGrades().get(0).getDescricao()))) {
						
						if(gradeRelacionamento != null && gradeRelacionamento.isEmpty()) {
							gradeRelacionamento.add(relacionamento.getGrades().get(0));
						}else {
							boolean temGrade = hasGrade(gradeRelacionamento, relacionamento);
							if(temGrade == false) {
								gradeRelacionamento.add(relacionamento.getGrades().get(0));
							}
						}
					}
				}
				// Minimum stock, dimensions, warranty and default weight come from the sync
				// configuration, not from the product.
				r.getProduto().setEstoqueMinimo(param.getQuantidadeProduto());
				r.getProduto().setAltura(param.getAltura());
				r.getProduto().setLargura(param.getLargura());
				r.getProduto().setProfundidade(param.getProfundidade());
				r.getProduto().setGarantia(param.getGarantia());
				r.getProduto().setPesoPadrao(param.getPeso());
				// The entry added is a copy of the first row of the reference; atualizaRetorno
				// then sets the summed stock and appends the collected grades to entries with this
				// reference.
				RelacionamentoGradeMagentoSync objetoRetorno = new RelacionamentoGradeMagentoSync();
				objetoRetorno.copiaPropriedades(r);
				retorno.add(objetoRetorno);
				atualizaRetorno(estoque,r.getProduto().getReferenciaRelacionamentoGrade(), gradeRelacionamento, retorno);
				ultimasReferenciasAlteradas.add(r.getProduto().getReferenciaRelacionamentoGrade());
			}
		}
		return retorno;
	}

	/**
	 * Linear search of the collected grades by description.
	 */
	private boolean hasGrade(List<GradeMagentoSync> gradeRelacionamento,
			RelacionamentoGradeMagentoSync relacionamento) {
		boolean temGrade = false;
		for (GradeMagentoSync grade : gradeRelacionamento) {
			if(grade.getDescricao().equals(relacionamento.getGrades().get(0).getDescricao())) {
				temGrade = true;
				break;
			}
		}
		return temGrade;
	}

	/**
	 * Applies to every entry with the reference; since each reference is added once, this is the
	 * entry just added.
	 */
	private void atualizaRetorno(Double estoque,  String referenciaRelacionamentoGrade, List<GradeMagentoSync> gradeRelacionamento, List<RelacionamentoGradeMagentoSync> retorno) {
		for (RelacionamentoGradeMagentoSync relacionamento : retorno) {
			if(relacionamento.getProduto().getReferenciaRelacionamentoGrade().equals(referenciaRelacionamentoGrade)) {
				relacionamento.setEstoque(estoque);
				relacionamento.getGrades().addAll(gradeRelacionamento);
			}
		}
	}

	@Override
	public Produto buscaPelaReferenciaRelacionamentoGrade(String referencia) {
		getSession().createCriteria(Produto.class, "p").
				createAlias("p.relacionamentosGrade", "rg").
    			setProjection(Projections.distinct(
				Projections.projectionList()
				.add(Projections.property("p.codigo"))//0
				.add(Projections.property("p.descricao"))
				.add(Projections.property("p.descricaoReduzida"))//2
				.add(Projections.property("p.descricaoExtendida"))
				.add(Projections.property("p.referencia"))//4
				.add(Projections.property("p.ativo"))
				.add(Projections.property("p.bloqueado"))//6
				.add(Projections.property("p.version"))
				.add(Projections.property("p.peso"))//8
				.add(Projections.property("p.id"))
				))
				.add(Restrictions.eq("rg.referencia", referencia))
    			.setResultTransformer(new BasicTransformerAdapter() {
			
					private static final long serialVersionUID = 1L;
    				@Override
    				public Object transformTuple(Object tuple[], String[] aliases) {
    					
    					Produto p = new Produto();
		    			p.setId((Long)tuple[9]);
		    			return p;
    				}
    			}).setFlushMode(FlushMode.MANUAL).list();
		
		return null;
	}


	
}
