/*
 * Reads price tables (TabelaPreco) through Hibernate for three kinds of caller: lookups of a
 * filial's default or active tables, a paged product search for building promotional tables with
 * its separate count, and promotional price lookup and export rows for ECF synchronisation.
 * Queries are built either as Criteria from the inherited criaCriterio, with root alias "pojo" and
 * conditions from AtsCriterionFactory, or as HQL assembled in StringBuilders, where AtsHqlBuilder
 * supplies condition text and named parameters that preencheParametros binds. The paged search and
 * its count build the same product joins and sales-existence subquery independently. The two ECF
 * export queries share one column order that identical tuple transformers decode by position. The
 * class holds no state of its own besides serialVersionUID, and every method works through the
 * session it inherits.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.TabelaPrecoDAO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ItemPromocaoTabelaPreco;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.auxiliar.DadosPesquisaTabelaPrecoPromocao;
import com.ats.basico.model.pojo.auxiliar.DadosPromocaoJavaSincronizacaoECF;
import com.ats.basico.model.pojo.auxiliar.DetalheItemPromocao;
import com.ats.basico.model.pojo.auxiliar.ItemPromocaoTabelaPrecoAux;
import com.ats.basico.model.pojo.filtro.ItensTabelaPrecoPromocaoFilter;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.model.util.ProjectionBuilder;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToBeanResultTransformer;
import org.hibernate.transform.BasicTransformerAdapter;

/**
 * Generic over the concrete TabelaPreco subtype so that criteria results can be returned as Pojo
 * collections, with Long as the id type used by every id comparison below.
 */
public class TabelaPrecoDAOImpl<Pojo extends TabelaPreco>
        extends HibernateGenericDAO<Pojo, Long>
        implements TabelaPrecoDAO<Pojo> {

    private static final long serialVersionUID = -4944359506794020229L;

    @Override
    public TabelaPreco getTabelaPadrao(Filial filial) {

        // Joins the filiais collection under the alias "filial" so that the restriction below can
        // compare the whole Filial entity with the parameter.
        Criteria criteria = criaCriterio("pojo")
                .createAlias("pojo.filiais", "filial");

        // With MANUAL flush mode the session does not flush pending changes before this query
        // runs, so edits not yet written in the same session are neither written out by the lookup
        // nor seen by it.
        criteria.setFlushMode(FlushMode.MANUAL);

        AtsCriterionFactory crit = new AtsCriterionFactory()
                .igual("pojo.padrao", true).igual("pojo.ativo", true)
                .igual("filial", filial);

        crit.preenche(criteria);

        // Several active default tables can be linked to one filial; limiting to one row keeps
        // uniqueResult from throwing and returns one of them with no defined order, or null when
        // none exists.
        return (TabelaPreco) criteria.setMaxResults(1).uniqueResult();
    }

    @Override
    public TabelaPreco buscaTabelaPeloCodigoOficial(String codigoOficial) {
        // Only active tables are searched, and the first match is returned with no ordering, or
        // null when no active table carries that code.
        AtsCriterionFactory criteria = new AtsCriterionFactory()
                .igual("ativo", Boolean.TRUE).igual("codigoOficial", codigoOficial);

        Criteria crit = criaCriterio();
        criteria.preenche(crit);

        return (TabelaPreco) crit.setMaxResults(1).uniqueResult();
    }

    @Override
    public String nomeTabelaPrecoPadraoRepetida(Pojo pojo, Filial filial) {
        // Returns the descricao of another active default table linked to the same filial, or null
        // when there is none.
        Criteria criteria = criaCriterio("pojo").createAlias("pojo.filiais",
                "filial");

        // The table's own id is excluded so that saving the current default again does not report
        // the table itself as the repeated one.
        AtsCriterionFactory crit = new AtsCriterionFactory().igual("pojo.padrao", true).igual(
                "pojo.ativo", true).diferenteOpcional("pojo.id", pojo.getId())
                .igual("filial", filial);

        crit.preenche(criteria);

        return (String) criteria.setProjection(Projections.property("pojo.descricao"))
                .setMaxResults(1).uniqueResult();
    }

    @Override
    public boolean tabelaPrecoJaUtilizada(Pojo pojo) {
        // Delegates to the inherited isUsed check, passing the id, the table name "tabelapreco"
        // and the referencing names "cliente" and "tabelaprecoitem"; how those names are searched
        // is decided there.
        return super.isUsed(pojo.getId(), "tabelapreco", new String[]{"cliente", "tabelaprecoitem"});
    }

    @Override
    public Collection<Pojo> listaTabelasValidasFilial(Filial filial) {
        // Joining filiais can repeat the root row, so DISTINCT_ROOT_ENTITY collapses the results
        // in memory to one Pojo per table.
        Criteria criteria = criaCriterio("pojo").createAlias("pojo.filiais", "filial");
        AtsCriterionFactory crit = new AtsCriterionFactory().igual("pojo.ativo", true).igual("filial", filial);
        crit.preenche(criteria);

        @SuppressWarnings("unchecked")
        Collection<Pojo> lista = criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY).list();

        return lista;
    }

    /**
     * Loads the classification entities of one product in a single query; each alias matches a
     * DetalheItemPromocao property name (subgrupo is exposed as subGrupo), because
     * AliasToBeanResultTransformer maps values by alias.
     */
    @Override
    public DetalheItemPromocao buscaDetalheItemPromocao(Item item) {

        StringBuilder hql = new StringBuilder();
        hql.append(" Select fornecedor as fornecedor, ");
        hql.append("        fabricante as fabricante, ");
        hql.append("        marca      as marca,      ");
        hql.append("        grupo      as grupo,      ");
        hql.append("        subgrupo   as subGrupo,   ");
        hql.append("        familia    as familia,    ");
        hql.append("        colecao    as colecao     ");
        hql.append(" From Produto prod                ");
        // grupo is an inner join, so a product without a group yields no row and the method
        // returns null; every other association is a left join and comes back null when absent.
        hql.append(" Join prod.grupo grupo            ");
        hql.append(" Left Join prod.subGrupo subgrupo ");
        hql.append(" Left Join prod.familia familia   ");
        hql.append(" Left Join prod.marca marca       ");
        hql.append(" Left Join prod.colecao colecao   ");
        hql.append(" Left Join prod.fabricante fabricante          ");
        hql.append(" Left Join prod.fornecedorPrincipal fornecedor ");
        hql.append(" Where prod = :param                           ");

        Query query = getSession().createQuery(hql.toString()).setParameter("param", item);

        return (DetalheItemPromocao) query.setResultTransformer(new AliasToBeanResultTransformer(DetalheItemPromocao.class))
                .uniqueResult();
    }

    /**
     * Counts products for the promotional search. It builds its joins, sales-existence subquery
     * and AtsHqlBuilder filters along the same lines as listaDadosTabelaPrecoPromocao, so a change
     * to the joins or filters in one must be repeated in the other to keep the two aligned.
     */
    @Override
    public Long totalItensDadosTabelaPrecoPromocao(ItensTabelaPrecoPromocaoFilter filtro) {

        StringBuilder hql = new StringBuilder();
        hql.append(" Select count(prod.id)                              ");
        hql.append(" From Produto prod                                  ");
        // Inner joins on precos, tabelaPreco, grupo and unidade drop any product missing one of
        // them; a product priced in several tables yields one row per price until the tabela
        // condition below narrows it to the reference table.
        hql.append(" Join prod.precos preco                             ");
        hql.append(" Join preco.tabelaPreco tabela                      ");
        hql.append(" Join prod.grupo grupo                              ");
        hql.append(" Join prod.unidade unidItem                         ");
        hql.append(" Join unidItem.unidade unidade                      ");
        hql.append(" Left Join prod.subGrupo subgrupo                   ");
        hql.append(" Left Join prod.familia familia                     ");
        hql.append(" Left Join prod.marca marca                         ");
        hql.append(" Left Join prod.fabricante fabricante               ");
        hql.append(" Left Join prod.fornecedorPrincipal fornecedor      ");
        hql.append(" Left Join prod.colecao colecao                     ");
        // Coalesce treats a null ativo as inactive and a null bloqueado as not blocked.
        hql.append(" Where Coalesce(prod.ativo, false) = true           ");
        hql.append(" And   Coalesce(prod.bloqueado, false) = false      ");

        // Keeps only products with at least one order item, optionally limited to a sales period
        // and to the chosen filiais; the subquery stays open here and is closed further down.
        hql.append(" And exists (                                       ");
        hql.append("             Select pedItem.id                      ");
        hql.append("             From PedidoItem pedItem                ");
        hql.append("             Join pedItem.pedido ped                ");
        hql.append("             Where pedItem.item.id = prod.id        ");

        if (NullUtil.booleanNotNull(filtro.getUsaPeriodoDeVendas())) {
            // The period clause is appended only when the flag is set, and the date parameters are
            // bound under the same test below, because Hibernate throws when a named parameter is
            // bound that the query does not contain.
            hql.append("             And pedItem.dataHoraInclusao           ");
            hql.append("                 between :dataInicio and :dataFinal ");
        }

        // Filial ids are written into the HQL text as a list; filiais 1 and 3 give " And
        // ped.filial.id in (  1 , 3  ) ". A null or empty array adds no filial restriction.
        if (filtro.getFiliais() != null && filtro.getFiliais().length > 0) {
            // primeiro puts a comma only between ids, never before the first.
            boolean primeiro = true;

            hql.append(" And ped.filial.id in ( ");

            for (Filial filial : filtro.getFiliais()) {
                if (primeiro) {
                    hql.append(" ").append(filial.getId()).append(" ");
                    primeiro = false;
                } else {
                    hql.append(", ").append(filial.getId()).append(" ");
                }
            }
            hql.append(" ) ");
        }
        // Closes the exists subquery, so the filial clause above must be appended before this
        // point for it to restrict the order items rather than the outer product query.
        hql.append(" ) ");

        // Gathers the reference table and classification conditions; the text from toHQL and the
        // values from getParams belong together, which is why both are guarded by the same
        // emptiness check.
        AtsHqlBuilder filtragem = new AtsHqlBuilder();

        filtragem.igual("tabela", filtro.getTabelaReferencia())
                .igualOpcional("fornecedor", filtro.getFornecedor())
                .igualOpcional("fabricante", filtro.getFabricante())
                .igualOpcional("grupo", filtro.getGrupo())
                .igualOpcional("subgrupo", filtro.getSubGrupo())
                .igualOpcional("familia", filtro.getFamilia())
                .igualOpcional("marca", filtro.getMarca())
                .igualOpcional("colecao", filtro.getColecao());

        if (!NullUtil.isEmpty(filtragem.toHQL())) {
            hql.append(" And ").append(filtragem.toHQL());
        }

        Query query;

        if (NullUtil.booleanNotNull(filtro.getUsaPeriodoDeVendas())) {
            query = getSessao().createQuery(hql.toString())
                    .setParameter("dataInicio", filtro.getPeriodoVendas().getDataInicio())
                    .setParameter("dataFinal", filtro.getPeriodoVendas().getDataFinal());
        } else {
            query = getSessao().createQuery(hql.toString());
        }

        // Parameters are bound only when the builder produced a clause, matching the text appended
        // above.
        if (!NullUtil.isEmpty(filtragem.toHQL())) {
            preencheParametros(query, filtragem.getParams());
        }

        Object obj = query.uniqueResult();

        // A count query returns a Long; a null result is read as 0.
        return obj != null ? (Long) obj : 0L;
    }

    /**
     * Returns one page of products for building promotional tables, each with the item, its unit,
     * its price in the reference table and two summed quantities; the select aliases must match
     * DadosPesquisaTabelaPrecoPromocao properties for AliasToBeanResultTransformer.
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<DadosPesquisaTabelaPrecoPromocao> listaDadosTabelaPrecoPromocao(ItensTabelaPrecoPromocaoFilter filtro,
                                                                                int posicaoInicial, int tamanhoPagina) {

        StringBuilder hql = new StringBuilder();
        hql.append(" Select prod        as item,                                             ");
        hql.append("        unidade     as unidade,                                          ");
        hql.append("        preco.preco as preco,                                            ");

        hql.append("\t\t(                                                                 ");
        // Correlated subquery that sums the product's order item quantities, each null quantity
        // counted as 0.
        hql.append("        Select sum(coalesce(pedItem.quantidade, 0))                      ");
        hql.append("\t\t From PedidoItem pedItem                                          ");
        hql.append("\t\t Join pedItem.pedido ped                                          ");
        hql.append("\t\t Where pedItem.item.id = prod.id                                  ");

        if (NullUtil.booleanNotNull(filtro.getUsaPeriodoDeVendas())) {
            // Same :dataInicio/:dataFinal pair as the purchase subquery and the exists clause; one
            // binding of a named parameter serves every occurrence of it in the query.
            hql.append("             And pedItem.dataHoraInclusao           ");
            hql.append("                 between :dataInicio and :dataFinal ");
        }

        hql.append("       ) as quantidadeVendida,                                           ");

        hql.append("\t\t(                                                                 ");
        // Sums purchased quantities from incoming invoices, filtered on dataEntrada when the
        // period is in use; a product with no matching invoice items gets null here, because sum
        // over no rows is null.
        hql.append("        Select sum(coalesce(itNota.quantidade, 0))                       ");
        hql.append("\t\t From NotaEntradaMercadoria notaEntrada                           ");
        hql.append("\t\t Join notaEntrada.itens itNota                                    ");
        hql.append("\t\t Where itNota.item.id = prod.id                                   ");

        if (NullUtil.booleanNotNull(filtro.getUsaPeriodoDeVendas())) {
            hql.append("             And notaEntrada.dataEntrada           ");
            hql.append("                 between :dataInicio and :dataFinal ");
        }

        hql.append("       ) as quantidadeComprada                                           ");

        // The joins repeat those of the count query: a product without grupo or unidade, or
        // without a price row in the reference table, is left out.
        hql.append(" From Produto prod                                                       ");
        hql.append(" Join prod.precos preco                                                  ");
        hql.append(" Join preco.tabelaPreco tabela                                           ");
        hql.append(" Join prod.grupo grupo                                                   ");
        hql.append(" Join prod.unidade unidItem                                              ");
        hql.append(" Join unidItem.unidade unidade                                           ");
        hql.append(" Left Join prod.subGrupo subgrupo                                        ");
        hql.append(" Left Join prod.familia familia                                          ");
        hql.append(" Left Join prod.marca marca                                              ");
        hql.append(" Left Join prod.fabricante fabricante                                    ");
        hql.append(" Left Join prod.fornecedorPrincipal fornecedor                           ");
        hql.append(" Left Join prod.colecao colecao                                          ");
        hql.append(" Where Coalesce(prod.ativo, false) = true                                ");
        hql.append(" And   Coalesce(prod.bloqueado, false) = false                           ");

        hql.append(" And exists (                                                            ");
        hql.append("             Select pedItem.id                                           ");
        hql.append("             From PedidoItem pedItem                                     ");
        hql.append("             Join pedItem.pedido ped                                     ");
        hql.append("             Where pedItem.item.id = prod.id                             ");

        if (NullUtil.booleanNotNull(filtro.getUsaPeriodoDeVendas())) {
            hql.append("             And pedItem.dataHoraInclusao           ");
            hql.append("                 between :dataInicio and :dataFinal ");
        }

        if (filtro.getFiliais() != null && filtro.getFiliais().length > 0) {
            boolean primeiro = true;

            hql.append(" And ped.filial.id in ( ");

            for (Filial filial : filtro.getFiliais()) {
                if (primeiro) {
                    hql.append(" ").append(filial.getId()).append(" ");
                    primeiro = false;
                } else {
                    hql.append(", ").append(filial.getId()).append(" ");
                }
            }
            hql.append(" ) ");
        }
        hql.append(" ) ");

        AtsHqlBuilder filtragem = new AtsHqlBuilder();

        filtragem.igual("tabela", filtro.getTabelaReferencia())
                .igualOpcional("fornecedor", filtro.getFornecedor())
                .igualOpcional("fabricante", filtro.getFabricante())
                .igualOpcional("grupo", filtro.getGrupo())
                .igualOpcional("subgrupo", filtro.getSubGrupo())
                .igualOpcional("familia", filtro.getFamilia())
                .igualOpcional("marca", filtro.getMarca())
                .igualOpcional("colecao", filtro.getColecao());

        if (!NullUtil.isEmpty(filtragem.toHQL())) {
            hql.append(" And ").append(filtragem.toHQL());
        }

        // Ordering by product code keeps page boundaries stable between calls with consecutive
        // posicaoInicial values.
        hql.append(" Order by prod.codigo asc ");

        Query query;

        // setFirstResult is applied in both branches; only the binding of the dates depends on the
        // period flag.
        if (NullUtil.booleanNotNull(filtro.getUsaPeriodoDeVendas())) {
            query = getSessao().createQuery(hql.toString())
                    .setParameter("dataInicio", filtro.getPeriodoVendas().getDataInicio())
                    .setParameter("dataFinal", filtro.getPeriodoVendas().getDataFinal())
                    .setFirstResult(posicaoInicial);
        } else {
            query = getSessao().createQuery(hql.toString())
                    .setFirstResult(posicaoInicial);
        }

        // A page size of zero or less leaves the result unlimited, so every row from
        // posicaoInicial on is returned.
        if (tamanhoPagina > 0) {
            query.setMaxResults(tamanhoPagina);
        }

        if (!NullUtil.isEmpty(filtragem.toHQL())) {
            preencheParametros(query, filtragem.getParams());
        }

        return NullUtil.listNotNull(
                query.setResultTransformer(new AliasToBeanResultTransformer(DadosPesquisaTabelaPrecoPromocao.class))
                        .list());
    }

    /**
     * Binds each entry of an AtsHqlBuilder parameter map by name. A null map binds nothing, and
     * every key must appear as a named parameter in the query or Hibernate rejects the binding.
     */
    private void preencheParametros(Query query, Map<String, Object> params) {
        if (params == null) {
            return;
        }

        for (Map.Entry<String, Object> en : params.entrySet()) {
            query.setParameter(en.getKey(), en.getValue());
        }
    }

    /**
     * Counts active promotional tables whose period contains either the start or the end date of
     * the given table's period, or whose start falls inside it. An existing table covering the
     * 10th to the 20th matches a new period from the 5th to the 15th, because the 15th falls
     * inside it; both ends are inclusive because of between.
     */
    @Override
    public Boolean contemTabelaPromocaoDentroPeriodo(Pojo pojo) {

        StringBuilder hql = new StringBuilder();
        hql.append(" Select count(tabela.id) ");
        hql.append(" From TabelaPreco tabela ");
        hql.append(" Where Coalesce(tabela.ativo, false) = true    ");
        hql.append(" And   Coalesce(tabela.promocao, false) = true ");

        hql.append(" And (:dtInicio between tabela.periodo.dataInicio and tabela.periodo.dataFinal ");
        hql.append(" Or   :dtFim    between tabela.periodo.dataInicio and tabela.periodo.dataFinal ");
        hql.append(" Or   tabela.periodo.dataInicio between :dtInicio and :dtFim) ");

        // pojo.getPeriodo() must be non-null, as both dates are read from it.
        Query query = getSession().createQuery(hql.toString())
                .setParameter("dtInicio", pojo.getPeriodo().getDataInicio())
                .setParameter("dtFim", pojo.getPeriodo().getDataFinal());

        Object obj = query.uniqueResult();

        // Turns the count into a Boolean, reading a null result as false.
        return (obj != null ? (Long) obj > 0 : false);
    }

    /**
     * Lists the items of the given table that already appear, with the same item, grade and unit,
     * in another active promotional table whose period contains this table's start or end date,
     * or whose start falls inside this table's period;
     * the aliases match ItemPromocaoTabelaPrecoAux properties.
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<ItemPromocaoTabelaPrecoAux> itensContidosEmOutraPromocao(Pojo pojo) {

        StringBuilder hql = new StringBuilder();
        hql.append(" Select item.codigo as codigo,  ");
        hql.append("        item.descricao as nome, ");
        hql.append("        und.unidade as unidade, ");
        hql.append("        tab.descricao as tabelaPreco,    ");
        hql.append("        grade.descricaoResumida as grade ");
        hql.append(" From TabelaPreco tab ");
        hql.append(" Join tab.itensPromocao itens ");
        hql.append(" Join itens.item item         ");
        // grade and unidade are inner joins, so promotion items lacking either are never reported.
        hql.append(" Join itens.grade grade       ");
        hql.append(" Join itens.unidade und       ");
        hql.append(" Where Coalesce(tab.ativo, false)    = true ");
        hql.append(" And   Coalesce(tab.promocao, false) = true ");

        hql.append(" And (:dtInicio between tab.periodo.dataInicio and tab.periodo.dataFinal Or ");
        hql.append("      :dtFim    between tab.periodo.dataInicio and tab.periodo.dataFinal Or ");
        hql.append("      tab.periodo.dataInicio between :dtInicio and :dtFim)   ");

        // A positive id means the table is already stored, so its own items are excluded; the
        // tabelaId parameter is bound under the same test further down.
        if (NullUtil.longNotNull(pojo.getId()) > 0) {
            hql.append(" And tab.id != :tabelaId ");
        }

        StringBuilder itens = new StringBuilder();
        // Builds one parenthesised condition per item, and each item needs a non-null item, grade
        // and unit with ids. Ids are turned into Strings first because MessageFormat would
        // otherwise format numbers with locale grouping, writing 1234 as "1,234" and breaking the
        // HQL. Two items give "(item.id=5 And grade.id=7 And und.id=2) Or(item.id=9 And grade.id=7
        // And und.id=3) Or" before the last three characters are cut.
        for (ItemPromocaoTabelaPreco it : pojo.getItensPromocao()) {
            itens.append(MessageFormat.format("(item.id={0} And grade.id={1} And und.id={2}) Or",
                    it.getItem().getId().toString(), it.getGrade().getId().toString(),
                    it.getUnidade().getId().toString()));
        }
        if (itens.length() == 0) {
            return new ArrayList<ItemPromocaoTabelaPrecoAux>();
        }
        // remove o " Or" final
        hql.append(" And ( ").append(StringUtil.limitaTamanho(itens.toString(), itens.length() - 3)).append(" )");

        Query query = getSession().createQuery(hql.toString())
                .setParameter("dtInicio", pojo.getPeriodo().getDataInicio())
                .setParameter("dtFim", pojo.getPeriodo().getDataFinal());

        if (NullUtil.longNotNull(pojo.getId()) > 0) {
            query.setParameter("tabelaId", pojo.getId());
        }

        query.setResultTransformer(new AliasToBeanResultTransformer(ItemPromocaoTabelaPrecoAux.class));

        return NullUtil.listNotNull(query.list());
    }

    /**
     * Reads a table's promotional items again from the database by its id, returning the item
     * entities from a fresh query rather than the table's loaded collection; an id with no items
     * gives an empty list.
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<ItemPromocaoTabelaPreco> recarregaItensPromocionalTabela(TabelaPreco tabela) {

        StringBuilder hql = new StringBuilder();
        hql.append(" Select itens ");
        hql.append(" From TabelaPreco tabela ");
        hql.append(" Join tabela.itensPromocao itens ");
        hql.append(" Where  tabela.id = :idTabela");

        Query query = getSession().createQuery(hql.toString()).setParameter("idTabela", tabela.getId());

        return NullUtil.listNotNull(query.list());
    }

    /**
     * Finds the promotional price of an item, grade and unit for a filial on a date. The table
     * must be active, promotional and linked to the filial, and its period must include the date,
     * with both ends inclusive because of between.
     */
    @Override
    public BigDecimal buscaPrecoPromocial(Item it, Unidade unidade, RelacionamentoGrade grade,
                                          Filial filial, Date data) {

        StringBuilder hql = new StringBuilder();
        hql.append(" Select itens.precoPromocional   ");
        hql.append(" From TabelaPreco tabela         ");
        hql.append(" Join tabela.itensPromocao itens ");
        hql.append(" Join tabela.filiais filial      ");
        hql.append(" Join itens.item item            ");
        hql.append(" Join itens.grade grade          ");
        hql.append(" Join itens.unidade unidade      ");
        hql.append(" Where Coalesce(tabela.ativo, false) = true    ");
        hql.append(" And   Coalesce(tabela.promocao, false) = true ");
        hql.append(" And filial  = :filial           ");
        hql.append(" And item    = :item             ");
        hql.append(" And grade   = :grade            ");
        hql.append(" And unidade = :unidade          ");
        hql.append(" And :data between tabela.periodo.dataInicio and tabela.periodo.dataFinal ");

        // uniqueResult expects at most one matching row; if two overlapping promotional tables
        // list the same item it throws instead of choosing one. No match yields null, which is
        // passed to BigDecimalUtil.currency.
        Query query = getSession().createQuery(hql.toString())
                .setParameter("item", it)
                .setParameter("grade", grade)
                .setParameter("unidade", unidade)
                .setParameter("filial", filial)
                .setParameter("data", data);

        return BigDecimalUtil.currency((BigDecimal) query.uniqueResult());
    }

    /**
     * Uses the same joins and filters as buscaPrecoPromocial but returns the matching table's id,
     * so the two queries have to stay identical for the id to belong to the table whose price is
     * returned.
     */
    @Override
    public Long buscaTabelaPrecoPromocao(Item it, Unidade unidade, RelacionamentoGrade grade,
                                         Filial filial, Date data) {
        StringBuilder hql = new StringBuilder();
        hql.append(" Select tabela.id                ");
        hql.append(" From TabelaPreco tabela         ");
        hql.append(" Join tabela.itensPromocao itens ");
        hql.append(" Join tabela.filiais filial      ");
        hql.append(" Join itens.item item            ");
        hql.append(" Join itens.grade grade          ");
        hql.append(" Join itens.unidade unidade      ");
        hql.append(" Where Coalesce(tabela.ativo, false) = true    ");
        hql.append(" And   Coalesce(tabela.promocao, false) = true ");
        hql.append(" And filial  = :filial           ");
        hql.append(" And item    = :item             ");
        hql.append(" And grade   = :grade            ");
        hql.append(" And unidade = :unidade          ");
        hql.append(" And :data between tabela.periodo.dataInicio and tabela.periodo.dataFinal ");

        Query query = getSession().createQuery(hql.toString())
                .setParameter("item", it)
                .setParameter("grade", grade)
                .setParameter("unidade", unidade)
                .setParameter("filial", filial)
                .setParameter("data", data);

        return NullUtil.longNotNull((Long) query.uniqueResult());
    }

    /**
     * Delegates to the private overload; a null filial skips the filial join altogether.
     */
    @Override
    public Collection<Pojo> listaTabelasAtivas(Filial filial, boolean listaTabelasPromocionais) {
        return retornaTabelasAtivas(filial, listaTabelasPromocionais);
    }

    /**
     * Lists active tables with no filial restriction, passing false for the promotional flag.
     */
    @Override
    public Collection<Pojo> listaTabelasAtivas() {
        return retornaTabelasAtivas(null, false);
    }

    @Override
    public Collection<Pojo> listaTabelasAtivas(Filial filial,
                                               boolean listaTabelasPromocionais, TabelaPreco tabelaADesconsiderar) {

        return retornaTabelasAtivas(filial, listaTabelasPromocionais, tabelaADesconsiderar);
    }

    /**
     * tabelaADesconsiderar must be non-null, because its id is read unconditionally; that table is
     * removed from the result.
     */
    private Collection<Pojo> retornaTabelasAtivas(Filial filial, boolean listaPromocionais,
                                                  TabelaPreco tabelaADesconsiderar) {
        Criteria criteria = criteriaTabelasAtivas();

        criteria.add(Restrictions.ne("pojo.id", tabelaADesconsiderar.getId()));

        filtraPorFilial(criteria, filial);
        filtraTabelaPromocional(criteria, listaPromocionais);

        @SuppressWarnings("unchecked")
        Collection<Pojo> collection = criteria.list();
        return NullUtil.collectionNotNull(collection);
    }

    private Collection<Pojo> retornaTabelasAtivas(Filial filial, boolean listaPromocionais) {
        Criteria criteria = criteriaTabelasAtivas();

        filtraPorFilial(criteria, filial);
        filtraTabelaPromocional(criteria, listaPromocionais);

        @SuppressWarnings("unchecked")
        Collection<Pojo> collection = criteria.list();
        return NullUtil.collectionNotNull(collection);
    }

    /**
     * The root alias "pojo" is required by every later restriction, which refer to pojo.id and
     * pojo.filiais.
     */
    private Criteria criteriaTabelasAtivas() {
        return criaCriterio("pojo").add(new AtsCriterionFactory()
                .igual("pojo.ativo", true)
                .criterio());
    }

    /**
     * The alias is created only for a non-null filial. Calling this twice on the same Criteria
     * would create the alias "filial" twice, which Hibernate rejects.
     */
    private void filtraPorFilial(Criteria criteria, Filial filial) {
        if (filial != null) {
            criteria.createAlias("pojo.filiais", "filial");

            criteria.add(new AtsCriterionFactory()
                    .igual("filial", filial)
                    .criterio());
        }
    }

    /**
     * Always added, so every active-table list is restricted on the promocao flag, and the value
     * passed chooses between promotional and ordinary tables.
     */
    private void filtraTabelaPromocional(Criteria criteria, boolean listaPromocionais) {
        criteria.add((listaPromocionais
                ? new AtsCriterionFactory().igual("promocao", true)
                : new AtsCriterionFactory().nuloOuFalso("promocao"))
                .criterio());
    }

    /**
     * Exports rows of promotional tables changed after a sync cursor, one row per table, promotion
     * item and filial combination. The left joins keep a table with no items or no filiais as a
     * single row whose product or filial columns are null.
     */
    @Override
    public List<DadosPromocaoJavaSincronizacaoECF> getItensPromocaoParaSincronizacaoECF(Date version,
                                                                                        Long ultimoIdSincronizado) {

        StringBuilder hql = new StringBuilder();
        hql.append("SELECT tabPre.id as idTabelaPromocao,\t\t\t\t\t\t\t\t\t\t");
        hql.append("\t    tabPre.promocao as promocao,\t\t\t\t\t\t\t\t\t\t");
        hql.append("\t    tabPre.ativo as ativo,\t\t\t\t\t\t\t\t\t\t\t\t");
        hql.append("\t    tabPre.descricao as descricao,\t\t\t\t\t\t\t\t\t\t");
        hql.append("\t    tabPre.version as version,\t\t\t\t\t\t\t\t\t\t\t");
        hql.append("\t    tabPre.periodo.dataInicio as dataVigenciaIni,\t\t\t\t\t\t");
        hql.append("\t    tabPre.periodo.dataFinal as dataVigenciaFim,\t\t\t\t\t\t");
        hql.append("\t    it.id as idProduto,\t\t\t\t\t\t\t\t\t\t\t\t\t");
        hql.append("\t    it.codigo as codigoProduto,\t\t\t\t\t\t\t\t\t\t\t");
        hql.append("\t    unid.unidade as unidade,\t\t\t\t\t\t\t\t\t\t\t");
        hql.append("\t    itPromo.precoPromocional as precoPromocional,\t\t\t\t\t\t");
        hql.append("\t    itPromo.precoPromocionalGrade as precoPromocionalGrade,\t\t\t\t");
        hql.append("\t    filial.id as idFilial\t\t\t\t\t\t\t\t\t\t\t\t");
        hql.append("FROM TabelaPreco tabPre \t\t\t\t\t\t\t\t\t\t\t\t\t");
        hql.append("\tLEFT JOIN tabPre.itensPromocao itPromo\t\t\t\t\t\t\t\t\t");
        hql.append("\tLEFT JOIN tabPre.filiais filial\t\t\t\t\t\t\t\t\t\t\t");
        hql.append("\tLEFT JOIN itPromo.item it\t\t\t\t\t\t\t\t\t\t\t\t");
        hql.append("\tLEFT JOIN itPromo.unidade unid\t\t\t\t\t\t\t\t\t\t\t");
        hql.append("WHERE tabPre.id is not null \t\t\t\t\t\t\t\t\t\t\t\t");
        // Keyset paging on (version cut to whole seconds by the database's date_trunc, id). With a
        // cursor of 10:00:05 and id 42, rows from 10:00:06 on are returned, plus rows at exactly
        // 10:00:05 with an id above 42. The ORDER BY uses the same pair, so the version and id of
        // the last row returned can serve as the next cursor.
        hql.append(" AND ((date_trunc('second', tabPre.version) > :version) \t\t\t\t\t");
        hql.append("\tOR (date_trunc('second', tabPre.version) = :version \t\t\t\t\t");
        hql.append("\t\tAND tabPre.id > :id ))\t\t\t\t\t\t\t\t\t\t\t\t");
        hql.append("ORDER BY DATE_TRUNC('second', tabPre.version) ASC, tabPre.id ASC \t\t\t");

        Query query = getSessao().createQuery(hql.toString());
        query.setParameter("version", version)
                .setParameter("id", ultimoIdSincronizado)
                .setResultTransformer(new BasicTransformerAdapter() {

                    private static final long serialVersionUID = -2620961612396490395L;

                    @Override
                    public Object transformTuple(Object[] tuple, String[] aliases) {
                        // Tuples are read by position, so indexes 0 to 12 follow the order of the
                        // select list; adding or reordering a column means changing the indexes
                        // here and in buscaTabelaPromocaoPeloIds.
                        DadosPromocaoJavaSincronizacaoECF obj = new DadosPromocaoJavaSincronizacaoECF();

                        obj.setIdTabelaPromocao(NullUtil.longNotNull((Long) tuple[0]));
                        obj.setPromocao(NullUtil.booleanNotNull((Boolean) tuple[1]));
                        obj.setAtivo(NullUtil.booleanNotNull((Boolean) tuple[2]));
                        obj.setDescricao((String) tuple[3]);
                        // version is formatted to whole seconds, the same precision the WHERE
                        // clause compares at, so a cursor built from this string lines up with the
                        // truncated column.
                        obj.setVersion(NullUtil.stringNotNull(DateUtil.dataHoraMinutoSegundoParaString((Date) tuple[4])));

                        Date dataVigenciaIni = (Date) tuple[5];
                        Date dataVigenciaFim = (Date) tuple[6];
                        // Vigency dates are set only when both ends exist; a table with only one
                        // end of its period filled leaves both unset.
                        if (dataVigenciaIni != null && dataVigenciaFim != null) {
                            obj.setDataVigenciaIni(NullUtil.stringNotNull(DateUtil.dataParaString(dataVigenciaIni)));
                            obj.setDataVigenciaFim(NullUtil.stringNotNull(DateUtil.dataParaString(dataVigenciaFim)));
                        }
                        obj.setIdProduto((Long) tuple[7]);
                        obj.setCodigoProduto((String) tuple[8]);
                        obj.setUnidade((String) tuple[9]);


                        BigDecimal precoPromocional = (BigDecimal) tuple[10];
                        BigDecimal precoPromocionalGrade = (BigDecimal) tuple[11];

                        // Uses precoPromocional when it is positive, otherwise
                        // precoPromocionalGrade passed through bigDecimalNotNull: 0 and 12.50 give
                        // 12.50, while 9.90 and 12.50 give 9.90.
                        obj.setPrecoPromocional(BigDecimalUtil.isPositive(precoPromocional) ?
                                precoPromocional.doubleValue() : NullUtil.bigDecimalNotNull(precoPromocionalGrade).doubleValue());

                        obj.setIdFilial((Long) tuple[12]);

                        return obj;
                    }
                });
        return NullUtil.listNotNull(query.list());
    }

    /**
     * Reports whether any ParametroIntegracaoECF row exists by counting them.
     */
    @Override
    public boolean existeIntegracaoECFouNFCE() {

        StringBuilder hql = new StringBuilder();
        hql.append(" SELECT COUNT(intECF.id) FROM ParametroIntegracaoECF intECF");

        if (NullUtil.longNotNull((Long) getSessao().createQuery(hql.toString()).uniqueResult()) > 0)
            return true;
        else
            return false;
    }

    /**
     * Returns the same columns, joins and tuple decoding as getItensPromocaoParaSincronizacaoECF,
     * but selects by an explicit list of table ids instead of the version cursor, and without
     * ordering.
     */
    @Override
    public List<DadosPromocaoJavaSincronizacaoECF> buscaTabelaPromocaoPeloIds(Long[] idsSincronizar) {

        StringBuilder hql = new StringBuilder();
        hql.append("SELECT tabPre.id as idTabelaPromocao,\t\t\t\t\t\t\t\t\t\t");
        hql.append("\t    tabPre.promocao as promocao,\t\t\t\t\t\t\t\t\t\t");
        hql.append("\t    tabPre.ativo as ativo,\t\t\t\t\t\t\t\t\t\t\t\t");
        hql.append("\t    tabPre.descricao as descricao,\t\t\t\t\t\t\t\t\t\t");
        hql.append("\t    tabPre.version as version,\t\t\t\t\t\t\t\t\t\t\t");
        hql.append("\t    tabPre.periodo.dataInicio as dataVigenciaIni,\t\t\t\t\t\t");
        hql.append("\t    tabPre.periodo.dataFinal as dataVigenciaFim,\t\t\t\t\t\t");
        hql.append("\t    it.id as idProduto,\t\t\t\t\t\t\t\t\t\t\t\t\t");
        hql.append("\t    it.codigo as codigoProduto,\t\t\t\t\t\t\t\t\t\t\t");
        hql.append("\t    unid.unidade as unidade,\t\t\t\t\t\t\t\t\t\t\t");
        hql.append("\t    itPromo.precoPromocional as precoPromocional,\t\t\t\t\t\t");
        hql.append("\t    itPromo.precoPromocionalGrade as precoPromocionalGrade,\t\t\t\t");
        hql.append("\t    filial.id as idFilial\t\t\t\t\t\t\t\t\t\t\t\t");
        hql.append("FROM TabelaPreco tabPre \t\t\t\t\t\t\t\t\t\t\t\t\t");
        hql.append("\tLEFT JOIN tabPre.itensPromocao itPromo\t\t\t\t\t\t\t\t\t");
        hql.append("\tLEFT JOIN tabPre.filiais filial\t\t\t\t\t\t\t\t\t\t\t");
        hql.append("\tLEFT JOIN itPromo.item it\t\t\t\t\t\t\t\t\t\t\t\t");
        hql.append("\tLEFT JOIN itPromo.unidade unid\t\t\t\t\t\t\t\t\t\t\t");

        AtsHqlBuilder hqlBuilder = new AtsHqlBuilder();

        // dentre produces the condition over the id list together with its parameters, which
        // preencheParametros binds once the query is created.
        hqlBuilder.dentre("tabPre.id", idsSincronizar);

        hql.append("WHERE ").append(hqlBuilder.toHQL());

        Query query = getSessao().createQuery(hql.toString());
        preencheParametros(query, hqlBuilder.getParams());

        // Same positional decoding as the transformer in getItensPromocaoParaSincronizacaoECF;
        // both must follow the same column order.
        query.setResultTransformer(new BasicTransformerAdapter() {

            private static final long serialVersionUID = -2620961612396490395L;

            @Override
            public Object transformTuple(Object[] tuple, String[] aliases) {
                DadosPromocaoJavaSincronizacaoECF obj = new DadosPromocaoJavaSincronizacaoECF();

                obj.setIdTabelaPromocao(NullUtil.longNotNull((Long) tuple[0]));
                obj.setPromocao(NullUtil.booleanNotNull((Boolean) tuple[1]));
                obj.setAtivo(NullUtil.booleanNotNull((Boolean) tuple[2]));
                obj.setDescricao((String) tuple[3]);
                obj.setVersion(NullUtil.stringNotNull(DateUtil.dataHoraMinutoSegundoParaString((Date) tuple[4])));

                Date dataVigenciaIni = (Date) tuple[5];
                Date dataVigenciaFim = (Date) tuple[6];
                if (dataVigenciaIni != null && dataVigenciaFim != null) {
                    obj.setDataVigenciaIni(NullUtil.stringNotNull(DateUtil.dataParaString(dataVigenciaIni)));
                    obj.setDataVigenciaFim(NullUtil.stringNotNull(DateUtil.dataParaString(dataVigenciaFim)));
                }
                obj.setIdProduto((Long) tuple[7]);
                obj.setCodigoProduto((String) tuple[8]);
                obj.setUnidade((String) tuple[9]);

                BigDecimal precoPromocional = (BigDecimal) tuple[10];
                BigDecimal precoPromocionalGrade = (BigDecimal) tuple[11];

                obj.setPrecoPromocional(BigDecimalUtil.isPositive(precoPromocional) ?
                        precoPromocional.doubleValue() : NullUtil.bigDecimalNotNull(precoPromocionalGrade).doubleValue());
                obj.setIdFilial((Long) tuple[12]);

                return obj;
            }
        });
        return NullUtil.listNotNull(query.list());
    }

    /**
     * Returns id and descricao pairs for the active tables linked to the filial, excluding
     * promotional ones through the nuloOuFalso condition on promocao.
     */
    @Override
    public Collection<ChaveValor<Long, String>> buscaTabelasPrecoAtivoFilial(Filial filial) {
        Criteria criteria = criaCriterio("pojo")
                .createAlias("pojo.filiais", "filial");

        AtsCriterionFactory crit = new AtsCriterionFactory().igual("pojo.ativo", true)
                .nuloOuFalso("pojo.promocao")
                .igual("filial", filial);

        crit.preenche(criteria);

        // Grouping by id and descricao collapses the rows repeated by the filiais join, and
        // DAOUtil.transformaEmChaveValor turns each two-column row into a ChaveValor.
        return criteria.setProjection(ProjectionBuilder
                .builder()
                .groupProperty("pojo.id")
                .groupProperty("pojo.descricao")
                .build())
                .setResultTransformer(DAOUtil.transformaEmChaveValor()).list();
    }

    @Override
    public void marcaComoSincronizadoECF(Collection<Long> ids) {
        // Returns early on a null or empty collection, since an empty in-list cannot be rendered
        // as valid SQL.
        if (NullUtil.isEmpty(ids)) return;

        // Bulk HQL update that runs in the database without touching entities already loaded in
        // the session. It does not increment version, so marking tables as synchronised does not
        // bring them back into the version-based sync query. Only ids of promotional tables are
        // changed.
        Query query = getSessao().createQuery("UPDATE TabelaPreco SET "
                + "sincronizadoECF = :sincronizadoECF "
                + " WHERE id in :ids "
                + " AND promocao = true                    ");

        query.setParameter("sincronizadoECF", true);

        query.setParameterList("ids", ids);

        query.executeUpdate();
    }
}
