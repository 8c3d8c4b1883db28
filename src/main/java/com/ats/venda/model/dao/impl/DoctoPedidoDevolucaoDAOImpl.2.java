/*
 * Builds the sales-curve (curva ABC) rows for return/exchange orders, plus two activity checks by
 * user. lista and listaDigitacoes share one Hibernate Criteria pipeline: criaAlias joins the order
 * to its lines, operation, item, person and city; criterioCurvaABCPedido and criterioCurvaABCItens
 * add the filter restrictions; criaProjections picks the columns and the transformer. listaTrocas
 * takes another path. It reads order headers whose closing has a PagamentoPedidoTroca, then loads
 * client, exchanged-item and product data in batches, and joins them in memory into
 * ItemCurvaAbcDinamica rows. The alias names ped, pit, itm, pes, op and cid are shared by every
 * criterion builder here, so each query must define them before those builders run.
 */
package com.ats.venda.model.dao.impl;

import com.ats.basico.model.pojo.CadastroBase;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.model.dao.impl.HibernateExcluidoDAO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.ArrayUtil;
import com.ats.venda.model.dao.DoctoPedidoDevolucaoDAO;
import com.ats.venda.model.pojo.DigitacaoEmissaoNF;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;
import com.ats.venda.model.pojo.auxiliar.abc.ItemCurvaAbcDinamica;
import com.ats.venda.model.pojo.filtro.CurvaAbcDinamicaFilter;
import com.ats.venda.model.pojo.filtro.enumeration.PeriodoCurvaABC;
import com.google.common.collect.Iterables;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.hibernate.transform.RootEntityResultTransformer;

public class DoctoPedidoDevolucaoDAOImpl<Pojo extends DoctoPedidoDevolucao> extends HibernateExcluidoDAO<Pojo, Long> implements DoctoPedidoDevolucaoDAO<Pojo> {

    @Override
    public List<ItemCurvaAbcDinamica> lista(CurvaAbcDinamicaFilter filtro) {
        Session session = getSessao();

        // The root alias must be "ped" because the shared alias, criterion and projection helpers
        // below all refer to it.
        Criteria criterio = session.createCriteria(DoctoPedidoDevolucao.class, "ped");

        // The closing join is created only in FATURAMENTO mode. It must exist before the period
        // restriction and criaProjections refer to "enc.dataEncerramento".
        if (filtro.getTipoPeriodo() == PeriodoCurvaABC.FATURAMENTO) {
            criterio.createAlias("ped.encerramento", "enc");
        }

        this.criaAlias(criterio);

        // The period restriction uses the closing date in FATURAMENTO mode and the order date
        // otherwise. Only this method applies the vendedor restriction.
        criterio.add(new AtsCriterionFactory()
                .periodoOpcional(filtro.getTipoPeriodo() == PeriodoCurvaABC.FATURAMENTO ? "enc.dataEncerramento" : "ped.dataPedido", filtro.getPeriodo())
                .igualOpcional("ped.vendedor", filtro.getVendedor()).criterio());

        // Cancelled lines are dropped by requiring pit.cancelado to be null or false. The
        // order-level and item-level criteria are added as separate restrictions on the same
        // query.
        criterio.add(criterioCurvaABCPedido(filtro).criterio()).add(criterioCurvaABCItens(filtro).criterio())
                .add(new AtsCriterionFactory().nuloOuFalso("pit.cancelado").criterio());

        // Projections come last here. The same call sits before the restrictions in
        // listaDigitacoes; Criteria applies both wherever they are added.
        this.criaProjections(criterio, filtro, session, false);

        return criterio.list();
    }

    @Override
    public List<ItemCurvaAbcDinamica> listaDigitacoes(CurvaAbcDinamicaFilter filtro) {
        Session session = getSessao();

        // Shares the "ped" alias so the helpers written for DoctoPedidoDevolucao can be reused on
        // DigitacaoEmissaoNF. No "enc" alias is created, so criaProjections is called with
        // isDigitacao true to force ped.dataPedido.
        Criteria criterio = session.createCriteria(DigitacaoEmissaoNF.class, "ped");

        this.criaAlias(criterio);

        this.criaProjections(criterio, filtro, session, true);

        // The period is not tested on the entry itself. An entry is kept only when some
        // DocumentoSaida links to it through doc.pedidos and that document's closing date falls in
        // filtro.getPeriodo().
        criterio.add(Subqueries.exists(
                DetachedCriteria.forClass(DocumentoSaida.class, "doc")
                        .setProjection(Projections.property("doc.id"))
                        .createAlias("doc.pedidos", "docPedido")
                        .createAlias("doc.encerramento", "docEnc")
                        .add(Property.forName("docPedido.id").eqProperty("ped.id"))
                        .add(new AtsCriterionFactory().periodoOpcional("docEnc.dataEncerramento", filtro.getPeriodo())
                                .criterio())));

        criterio.add(criterioCurvaABCPedido(filtro).criterio()).add(criterioCurvaABCItens(filtro).criterio())
                .add(new AtsCriterionFactory().nuloOuFalso("pit.cancelado").criterio());

        return criterio.list();
    }

    /**
     * Item, operation and person use inner joins, so lines without them are excluded. Grade,
     * address and city use left joins, so lines lacking them still appear, with null grade or city
     * columns.
     */
    private void criaAlias(Criteria criterio) {
        criterio.createAlias("ped.itens", "pit")
                .createAlias("ped.operacao", "op")
                .createAlias("pit.item", "itm")
                .createAlias("ped.pessoa", "pes")
                .createAlias("pit.grade", "grd", CriteriaSpecification.LEFT_JOIN)
                .createAlias("pes.endereco", "edr", CriteriaSpecification.LEFT_JOIN)
                .createAlias("edr.cidade", "cid", CriteriaSpecification.LEFT_JOIN);
    }

    /**
     * isDigitacao is unboxed in the ternary, so passing null would throw. filtro.getTipoPeriodo()
     * must be non-null, because equals is called on it.
     */
    private void criaProjections(Criteria criterio, CurvaAbcDinamicaFilter filtro, Session session, Boolean isDigitacao) {
        // When relatorioEspecifico is null or false, the lines are aggregated. When it is true,
        // every line comes back unaggregated.
        if (!NullUtil.booleanNotNull(filtro.getRelatorioEspecifico())) {
            // All columns except the two sums are GROUP BY keys, so lines merge only when every
            // key matches. Example: two lines of item 7 in order 10, each with quantity 2 at the
            // same price and discount, become one row with quantity 4. A different precoConvertido
            // keeps them as two rows.
            criterio.setProjection(Projections.projectionList()
                    .add(Projections.groupProperty("ped.id"))
                    .add(Projections.groupProperty(!filtro.getTipoPeriodo().equals(PeriodoCurvaABC.VENDA) && !isDigitacao ? "enc.dataEncerramento" : "ped.dataPedido"))
                    .add(Projections.groupProperty("ped.filial.id"))
                    .add(Projections.groupProperty("itm.id"))
                    .add(Projections.groupProperty("pit.grade.id"))
                    .add(Projections.groupProperty("ped.vendedor.id"))
                    .add(Projections.groupProperty("ped.pessoa.id"))
                    .add(Projections.groupProperty("itm.grupo.id"))
                    .add(Projections.groupProperty("itm.familia.id"))
                    .add(Projections.groupProperty("itm.marca.id"))
                    .add(Projections.groupProperty("itm.fabricante.id"))
                    .add(Projections.groupProperty("itm.fornecedorPrincipal.id"))
                    .add(Projections.groupProperty("cid.id"))
                    .add(Projections.groupProperty("cid.estado.id"))
                    .add(Projections.groupProperty("pes.classificacaoCliente.id"))
                    .add(Projections.groupProperty("pes.rota.id"))
                    .add(Projections.groupProperty("pes.tabelaPreco.id"))
                    .add(Projections.sum("pit.quantidadeConvertida"))
                    .add(Projections.sum("pit.totalItemRateado"))
                    .add(Projections.groupProperty("op.pedidoDevolucaoAoEstoque"))
                    .add(Projections.groupProperty("ped.codigoPedido"))
                    .add(Projections.groupProperty("itm.referencia"))
                    .add(Projections.groupProperty("pit.descontoValor"))
                    .add(Projections.groupProperty("pit.precoConvertido"))
            ).addOrder(Order.asc("ped.id")).setResultTransformer(new ItemCurvaAbcDinamicaTransformer(session, this.existeClienteProspeccao()));
        } else {
            // Same 24 columns in the same positional order as the grouped branch, but as plain
            // properties and with no ordering. Both branches hand ItemCurvaAbcDinamicaTransformer
            // the same column layout.
            criterio.setProjection(Projections.projectionList()
                    .add(Projections.property("ped.id"))
                    .add(Projections.property(!filtro.getTipoPeriodo().equals(PeriodoCurvaABC.VENDA) && !isDigitacao ? "enc.dataEncerramento" : "ped.dataPedido"))
                    .add(Projections.property("ped.filial.id"))
                    .add(Projections.property("itm.id"))
                    .add(Projections.property("pit.grade.id"))
                    .add(Projections.property("ped.vendedor.id"))
                    .add(Projections.property("ped.pessoa.id"))
                    .add(Projections.property("itm.grupo.id"))
                    .add(Projections.property("itm.familia.id"))
                    .add(Projections.property("itm.marca.id"))
                    .add(Projections.property("itm.fabricante.id"))
                    .add(Projections.property("itm.fornecedorPrincipal.id"))
                    .add(Projections.property("cid.id"))
                    .add(Projections.property("cid.estado.id"))
                    .add(Projections.property("pes.classificacaoCliente.id"))
                    .add(Projections.property("pes.rota.id"))
                    .add(Projections.property("pes.tabelaPreco.id"))
                    .add(Projections.property("pit.quantidadeConvertida"))
                    .add(Projections.property("pit.totalItemRateado"))
                    .add(Projections.property("op.pedidoDevolucaoAoEstoque"))
                    .add(Projections.property("ped.codigoPedido"))
                    .add(Projections.property("itm.referencia"))
                    .add(Projections.property("pit.descontoValor"))
                    .add(Projections.property("pit.precoConvertido"))
            ).setResultTransformer(new ItemCurvaAbcDinamicaTransformer(session, this.existeClienteProspeccao()));
        }
    }

    /**
     * The restrictions here use the "itm" alias only, so any query that defines itm can use them,
     * including the ItemTrocado query in buscaDadosItensVendasCurvaABCVendas.
     */
    protected AtsCriterionFactory criterioCurvaABCItens(CurvaAbcDinamicaFilter filtro) {
        AtsCriterionFactory crit = new AtsCriterionFactory();

        crit.igualOpcional("itm.grupo", filtro.getGrupo())
                .igualOpcional("itm.subGrupo", filtro.getSubGrupo())
                .igualOpcional("itm.familia", filtro.getFamilia())
                .igualOpcional("itm.fornecedorPrincipal", filtro.getPrincipalFornecedor());

        // Marca, fabricante and colecao are tested through a Produto subquery matched to itm. The
        // subquery is added only when the coalesce over the three filter values yields non-null.
        if (NullUtil.coalesce(new CadastroBase[]{filtro.getMarca(), filtro.getFabricante(), filtro.getColecao()}) != null) {
            crit.existeEquivalente(Produto.class, "prd", "itm",
                    new AtsCriterionFactory()
                            .igualOpcional("prd.marca", filtro.getMarca())
                            .igualOpcional("prd.fabricante", filtro.getFabricante())
                            .igualOpcional("prd.colecao", filtro.getColecao())
            );
        }
        return crit;
    }

    /**
     * Expects the caller to have defined the aliases ped, pes and cid. ped.operacao must also be
     * navigable, because the OperacaoSaida subquery matches on it.
     */
    protected AtsCriterionFactory criterioCurvaABCPedido(CurvaAbcDinamicaFilter filtro) {
        AtsCriterionFactory crit = new AtsCriterionFactory();

        // A non-empty filiais array restricts to those branches. A null or empty array falls back
        // to the single branch returned by the access service, so the query is never left without
        // a branch restriction.
        if (filtro.getFiliais() != null && filtro.getFiliais().length > 0) {
            crit.dentre("ped.filial", filtro.getFiliais());
        } else {
            crit.igual("ped.filial", getAcessoService().getFilial());
        }
        // Only an explicit true in apenasFaturados limits the result to invoiced orders. Null
        // behaves like false.
        if (NullUtil.booleanNotNull(filtro.getApenasFaturados())) {
            crit.igual("ped.faturado", true);
        }
        crit.igualOpcional("pes", filtro.getCliente()).igualOpcional("pes.segmento", filtro.getSegmento())
                .igualOpcional("cid", filtro.getCidade()).igualOpcional("cid", filtro.getCidade())
                .igualOpcional("cid.estado", filtro.getEstado());

        // Client classification and route are matched through a Cliente subquery on pes. It is
        // added only when one of the two filters is set.
        if (NullUtil.coalesce(new CadastroBase[]{filtro.getClassificacaoCliente(), filtro.getRota()}) != null) {
            crit.existeEquivalente(Cliente.class, "cli", "pes", new AtsCriterionFactory()
                    .igualOpcional("cli.classificacaoCliente", filtro.getClassificacaoCliente())
                    .igualOpcional("cli.rota", filtro.getRota())
            );
        }
        // Unconditional: only orders whose operation is an OperacaoSaida with consideraVendas true
        // are counted. Orders marked excluido are always removed as well.
        crit.existeEquivalente(OperacaoSaida.class, "ops", "ped.operacao", new AtsCriterionFactory()
                .igual("ops.consideraVendas", true));
        crit.nuloOuFalso("ped.excluido");
        return crit;
    }

    @Override
    public List<ItemCurvaAbcDinamica> listaTrocas(CurvaAbcDinamicaFilter filtro) {
        // Header query, one row per order. Columns are 0 enc.id, 1 dataPedido, 2-3 branch id and
        // name, 4-5 seller, 6-7 person, 8-9 segment, 10-11 city, 12-13 state. Person and closing
        // are inner joins. The EXISTS subquery keeps only closings that have a
        // PagamentoPedidoTroca.
        List<Object[]> dadosPedidos = getSessao().createCriteria(getPersistentClass(), "ped")
                .createAlias("ped.vendedor", "vended", CriteriaSpecification.LEFT_JOIN)
                .createAlias("ped.pessoa", "pes", CriteriaSpecification.INNER_JOIN)
                .createAlias("ped.filial", "fil", CriteriaSpecification.LEFT_JOIN)
                .createAlias("pes.segmento", "seg", CriteriaSpecification.LEFT_JOIN)
                .createAlias("pes.endereco", "edr", CriteriaSpecification.LEFT_JOIN)
                .createAlias("edr.cidade", "cid", CriteriaSpecification.LEFT_JOIN)
                .createAlias("cid.estado", "est", CriteriaSpecification.LEFT_JOIN)
                .createAlias("ped.encerramento", "enc", CriteriaSpecification.INNER_JOIN)
                .add(new AtsCriterionFactory().periodoOpcional("enc.dataEncerramento", filtro.getPeriodo()).criterio())
                .add(this.criterioCurvaABCPedido(filtro).criterio())
                .add(Subqueries.exists(
                        DetachedCriteria.forClass(PagamentoPedidoTroca.class, "troca")
                                .setProjection(Projections.property("troca.id"))
                                .add(Property.forName("troca.encerramento.id").eqProperty("enc.id"))
                ))
                .setProjection(Projections.projectionList()
                        .add(Projections.property("enc.id"))
                        .add(Projections.property("ped.dataPedido"))
                        .add(Projections.property("fil.id"))
                        .add(Projections.property("fil.nome"))
                        .add(Projections.property("vended.id"))
                        .add(Projections.property("vended.nome"))
                        .add(Projections.property("pes.id"))
                        .add(Projections.property("pes.nome"))
                        .add(Projections.property("seg.id"))
                        .add(Projections.property("seg.nome"))
                        .add(Projections.property("cid.id"))
                        .add(Projections.property("cid.nome"))
                        .add(Projections.property("est.id"))
                        .add(Projections.property("est.nome"))
                ).list();

        // Identifier sets collected from the headers drive the batched lookups below. Sets remove
        // duplicates, so a client with many orders is fetched once.
        Set<Long> idsEncerramentos = new HashSet<>();
        Set<Long> idsPessoas = new HashSet<>();
        Map<Long, Object[]> mapaPedidos = new HashMap<>();

        for (Object[] dadoPedido : NullUtil.listNotNull(dadosPedidos)) {
            idsEncerramentos.add((Long) dadoPedido[0]);
            idsPessoas.add((Long) dadoPedido[6]);
            // The header map is keyed by closing id. If several orders share one closing, the last
            // row read replaces the earlier ones, and all items of that closing are attributed to
            // it.
            mapaPedidos.put((Long) dadoPedido[0], dadoPedido);
        }

        Map<Long, Object[]> mapaDadosCliente = buscaDadosClientesCurvaABCVendas(idsPessoas);

        // Filled as a side effect of buscaDadosItensVendasCurvaABCVendas. That call must therefore
        // run before buscaDadosProdutoCurvaABCVendas, which reads this set.
        Set<Long> idsItens = new HashSet<>();

        Map<Long, List<Object[]>> mapaDadosItensVenda = buscaDadosItensVendasCurvaABCVendas(idsEncerramentos, idsItens, filtro);

        Map<Long, Object[]> mapaDadosProdutos = buscaDadosProdutoCurvaABCVendas(idsItens);

        List<ItemCurvaAbcDinamica> retorno = new ArrayList<>();
        // Iterates over closings that have item rows, not over headers. A closing whose exchanged
        // items all fail the item filter yields no output.
        for (Long idEncerramento : mapaDadosItensVenda.keySet()) {
            for (Object[] itensVenda : mapaDadosItensVenda.get(idEncerramento)) {
                Long idPessoa = (Long) mapaPedidos.get(idEncerramento)[6];
                // dadosCli and dadosProd are null when no Cliente or Produto row matched, so they
                // are read through ArrayUtil.position instead of direct indexing. The header and
                // item arrays always exist here and are indexed directly.
                Object[] dadosCli = mapaDadosCliente.get(idPessoa);

                Long idItem = (Long) itensVenda[1];
                Object[] dadosProd = mapaDadosProdutos.get(idItem);

                // Each exchanged item becomes an ENTRADA row. Quantity is built with new
                // BigDecimal from the Double, which keeps the double's exact binary value. Total
                // and price go through BigDecimalUtil.currency. The null and "" arguments fill
                // fields that this path has no data for.
                retorno.add(new ItemCurvaAbcDinamica(EntradaSaida.ENTRADA, (Date) mapaPedidos.get(idEncerramento)[1],
                        (Long) mapaPedidos.get(idEncerramento)[2], (String) mapaPedidos.get(idEncerramento)[3],
                        idItem, (String) itensVenda[2], (Long) itensVenda[3], (String) itensVenda[4],
                        (Long) itensVenda[5], (String) itensVenda[6],
                        (Long) ArrayUtil.position(dadosProd, 1), (String) ArrayUtil.position(dadosProd, 2), (Long) ArrayUtil.position(dadosProd, 3), (String) ArrayUtil.position(dadosProd, 4),
                        (Long) itensVenda[7], (String) itensVenda[8], (Long) itensVenda[9],
                        (Long) mapaPedidos.get(idEncerramento)[4], (String) mapaPedidos.get(idEncerramento)[5],
                        idPessoa, (String) mapaPedidos.get(idEncerramento)[7],
                        (Long) mapaPedidos.get(idEncerramento)[8], (String) mapaPedidos.get(idEncerramento)[9],
                        (Long) mapaPedidos.get(idEncerramento)[10], (String) mapaPedidos.get(idEncerramento)[11],
                        (Long) mapaPedidos.get(idEncerramento)[12], (String) mapaPedidos.get(idEncerramento)[13],
                        (Long) ArrayUtil.position(dadosCli, 1), (String) ArrayUtil.position(dadosCli, 2),
                        (Long) ArrayUtil.position(dadosCli, 3), (String) ArrayUtil.position(dadosCli, 4),
                        (Long) ArrayUtil.position(dadosCli, 5), (String) ArrayUtil.position(dadosCli, 6),
                        null, "", new BigDecimal(((Double) itensVenda[10]).doubleValue()),
                        BigDecimalUtil.currency((Double) itensVenda[11]),
                        (String) ArrayUtil.position(dadosProd, 5),
                        BigDecimalUtil.currency((Double) itensVenda[12])));
            }
        }
        return retorno;
    }

    /**
     * Loads brand and manufacturer ids and names plus the reference for each product id, keyed by
     * product id. Columns are 0 id, 1-2 brand, 3-4 manufacturer, 5 referencia.
     */
    private Map<Long, Object[]> buscaDadosProdutoCurvaABCVendas(Set<Long> idsItens) {
        Map<Long, Object[]> mapaDadosProdutos = new HashMap<>();
        // An empty set returns an empty map without querying, which avoids building an IN clause
        // with no values.
        if (!NullUtil.isEmpty(idsItens)) {
            // Ids are split into chunks of 2000 so each IN list stays bounded. Example: 4500 ids
            // run three queries of 2000, 2000 and 500. All results merge into one map.
            for (List<Long> idsIt : Iterables.partition(idsItens, 2000)) {
                List<Object[]> dadosProdutos = getSessao().createCriteria(Produto.class, "prod").createAlias("prod.marca", "mrc", CriteriaSpecification.LEFT_JOIN)
                        .createAlias("prod.fabricante", "fbr", CriteriaSpecification.LEFT_JOIN)
                        .add(Restrictions.in("prod.id", idsIt))
                        .setProjection(Projections.projectionList()
                                .add(Projections.property("prod.id"))
                                .add(Projections.property("mrc.id"))
                                .add(Projections.property("mrc.nome"))
                                .add(Projections.property("fbr.id"))
                                .add(Projections.property("fbr.nome"))
                                .add(Projections.property("prod.referencia"))
                        ).list();
                for (Object[] dadoProduto : NullUtil.listNotNull(dadosProdutos)) {
                    mapaDadosProdutos.put((Long) dadoProduto[0], dadoProduto);
                }
            }
        }
        return mapaDadosProdutos;
    }

    /**
     * Returns the exchanged-item rows grouped by closing id and adds every item id found to
     * idsItens. Columns are 0 enc.id, 1-2 item, 3-4 group, 5-6 family, 7-8 main supplier, 9 grade
     * id, 10 quantity, 11 total, 12 price.
     */
    private Map<Long, List<Object[]>> buscaDadosItensVendasCurvaABCVendas(Set<Long> idsEncerramentos, Set<Long> idsItens, CurvaAbcDinamicaFilter filtro) {
        Map<Long, List<Object[]>> mapaDadosItensVenda = new HashMap<>();
        if (!NullUtil.isEmpty(idsEncerramentos)) {
            // Closing ids are chunked by 1000 here, half the size used for products and clients.
            for (List<Long> idsEnc : Iterables.partition(idsEncerramentos, 1000)) {
                // itr.item and itr.relacionamentoGrade use the default inner join, so exchanged
                // items without a grade relation are excluded. Group, family and supplier are left
                // joins and may come back null.
                List<Object[]> dadosItens = getSessao().createCriteria(ItemTrocado.class, "itr")
                        .createAlias("itr.troca", "tro", CriteriaSpecification.INNER_JOIN)
                        .createAlias("itr.item", "itm")
                        .createAlias("itr.relacionamentoGrade", "grd")
                        .createAlias("tro.encerramento", "enc", CriteriaSpecification.INNER_JOIN)
                        .createAlias("itm.grupo", "grp", CriteriaSpecification.LEFT_JOIN)
                        .createAlias("itm.familia", "fml", CriteriaSpecification.LEFT_JOIN)
                        .createAlias("itm.fornecedorPrincipal", "fornec", CriteriaSpecification.LEFT_JOIN)
                        .add(criterioCurvaABCItens(filtro).criterio())
                        .add(Restrictions.in("enc.id", idsEnc))
                        .addOrder(Order.asc("itr.id"))
                        .setProjection(Projections.projectionList()
                                .add(Projections.property("enc.id"))
                                .add(Projections.property("itm.id"))
                                .add(Projections.property("itm.descricao"))
                                .add(Projections.property("grp.id"))
                                .add(Projections.property("grp.nome"))
                                .add(Projections.property("fml.id"))
                                .add(Projections.property("fml.nome"))
                                .add(Projections.property("fornec.id"))
                                .add(Projections.property("fornec.nome"))
                                .add(Projections.property("grd.id"))
                                .add(Projections.property("itr.quantidadeConvertida"))
                                .add(Projections.property("itr.totalItem"))
                                .add(Projections.property("itr.precoConvertido"))
                        ).list();
                for (Object[] dadoItem : NullUtil.listNotNull(dadosItens)) {
                    idsItens.add((Long) dadoItem[1]);
                    // The map is created lazily per closing, so only closings with at least one
                    // matching item get an entry.
                    List<Object[]> itensEncerramento = mapaDadosItensVenda.get((Long) dadoItem[0]);
                    if (itensEncerramento == null) {
                        itensEncerramento = new ArrayList<>();
                        mapaDadosItensVenda.put((Long) dadoItem[0], itensEncerramento);
                    }
                    itensEncerramento.add(dadoItem);
                }
            }
        }
        return mapaDadosItensVenda;
    }

    /**
     * Loads classification, route and price-table ids and names for each client id, in chunks of
     * 2000. Columns are 0 id, 1-2 classification, 3-4 route, 5 price-table id, 6 price-table
     * description. Ids that are not Cliente rows are simply absent from the map.
     */
    private Map<Long, Object[]> buscaDadosClientesCurvaABCVendas(Set<Long> idsPessoas) {
        Map<Long, Object[]> mapaDadosCliente = new HashMap<>();
        if (!NullUtil.isEmpty(idsPessoas)) {
            for (List<Long> idsPes : Iterables.partition(idsPessoas, 2000)) {
                List<Object[]> dadosClientes = getSessao().createCriteria(Cliente.class, "clie").createAlias("clie.classificacaoCliente", "classClie", CriteriaSpecification.LEFT_JOIN).createAlias("clie.rota", "rot", CriteriaSpecification.LEFT_JOIN).createAlias("clie.tabelaPreco", "tabPr", CriteriaSpecification.LEFT_JOIN).add(Restrictions.in("clie.id", idsPes)).setProjection(Projections.projectionList().add(Projections.property("clie.id")).add(Projections.property("classClie.id")).add(Projections.property("classClie.nome")).add(Projections.property("rot.id")).add(Projections.property("rot.nome")).add(Projections.property("tabPr.id")).add(Projections.property("tabPr.descricao"))).list();
                for (Object[] dadoCliente : NullUtil.listNotNull(dadosClientes)) {
                    mapaDadosCliente.put((Long) dadoCliente[0], dadoCliente);
                }
            }
        }
        return mapaDadosCliente;
    }

    /**
     * True when the given branch has at least one order dated on or after data with a user action
     * by usuario. The existence test is delegated to verificaExistencia.
     */
    @Override
    public boolean possuiMovimentacao(Filial filial, Date data, Usuario usuario) {
        return this.verificaExistencia(this.criaCriterio("ped").createAlias("ped.acoesUsuarios", "acao"), new AtsCriterionFactory()
                .igual("ped.filial", filial)
                .maiorIgual("ped.dataPedido", data)
                .igual("acao.usuario", usuario)
                .criterios());
    }

    @Override
    public Pojo ultimaMovimentacao(Usuario usuario, Date dataInicial, Date dataFinal) {
        // First step: the latest dataPedido among orders with an action by the user, within the
        // optional date range. The second query depends on this value.
        Date dataUltimo = (Date) this.criaCriterio("ped").createAlias("ped.acoesUsuarios", "acao").add(new AtsCriterionFactory().igual("acao.usuario", usuario).entreOpcional("ped.dataPedido", dataInicial, dataFinal).criterio()).setProjection(Projections.max("ped.dataPedido")).uniqueResult();
        // Second step: orders with exactly that date. The acoesUsuarios join can repeat an order
        // once per action, so the root transformer returns entities and setMaxResults(1) makes
        // uniqueResult safe. Ties are broken by the lowest version.
        Pojo ultimo = (Pojo) this.criaCriterio("ped").createAlias("ped.acoesUsuarios", "acao").add(new AtsCriterionFactory().igual("acao.usuario", usuario).igual("ped.dataPedido", dataUltimo).criterio()).addOrder(Order.asc("ped.version")).setResultTransformer(RootEntityResultTransformer.INSTANCE).setMaxResults(1).uniqueResult();
        return ultimo;
    }
}
