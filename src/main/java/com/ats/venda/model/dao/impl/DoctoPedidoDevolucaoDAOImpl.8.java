/*
 * Hibernate data access for order-return documents and the stock transfers, invoices and
 * receivables linked to them. Public methods run HQL on the current session, binding values as
 * named parameters except for the movement-id list, which is spliced into the query text. Private
 * helpers build SQL fragments and criteria that expect aliases defined by an enclosing query.
 * Other helpers fold positional result rows (Object[]) into per-product, per-grade aggregates,
 * reading each column through typed getters that replace nulls with defaults. Grades are
 * accumulated in a map keyed by grade id, so repeated rows for one grade merge instead of
 * duplicating.
 */
package com.ats.venda.model.dao.impl;
import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.auxiliar.ItemSolicitacaoTransferenciaAux;
import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.framework.model.dao.impl.HibernateExcluidoDAO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.dao.DoctoPedidoDevolucaoDAO;
import com.ats.venda.model.pojo.AbstractPagamentoPedidoFinanciamento;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.auxiliar.FaturamentoProdutoFilialAux;
import com.ats.venda.model.pojo.auxiliar.FaturamentoProdutoFilialGradeAux;
import com.ats.venda.model.pojo.filtro.FaturamentoProdutoFilialFilter;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPrecoFaturamentoProdutoFilial;
import com.ats.venda.pojo.enumeration.AcaoPedido;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.hibernate.transform.AliasToBeanResultTransformer;

/**
 * Generic over the concrete document type and keyed by Long ids; persistence basics come from
 * HibernateExcluidoDAO, and every query here goes through its getSessao().
 */
public class DoctoPedidoDevolucaoDAOImpl<Pojo extends DoctoPedidoDevolucao> extends HibernateExcluidoDAO<Pojo, Long> implements DoctoPedidoDevolucaoDAO<Pojo> {

    /**
     * Merges one result row into the grade list of aux; the row layout read here is 3 = unit
     * value, 4 = grade description, 5 = stock, 6 = branch code, 8 = grade id. Does nothing when
     * aux is null, and the price type from filtro must not be null because a switch on a null enum
     * throws NullPointerException.
     */
    private void preencheDadosGrade(FaturamentoProdutoFilialAux aux, Object[] obj, FaturamentoProdutoFilialFilter filtro) {
        TipoPrecoFaturamentoProdutoFilial tipo = filtro.getTipoPreco();
        
        // The grade id comes back as BigInteger, as native SQL count/id columns often do, and is
        // narrowed to Long to match the map keys.
        Long gradeId = getBigInteger(obj, 8).longValue();

        FaturamentoProdutoFilialGradeAux gradeItem = null;
        Map<String, Double> mapaQtdeVendidaPorFilial = null;
        
        if (aux != null) {
            // Rebuilding the map from the current grades lets a row for an already-seen grade
            // update that entry instead of adding a second one.
            Map<Long, FaturamentoProdutoFilialGradeAux> mapaPorGrade = PersistentUtil.mapeiaPorId(aux.getGrades());
            gradeItem = mapaPorGrade.get(gradeId);
            
            String codigoFilial = getString(obj, 6);
            Double estoque = getDouble(obj, 5);
            Double valorUnitario = getDouble(obj, 3);

            // First row for this grade: start a fresh aggregate with an empty per-branch stock map
            // and the row's description.
            if (gradeItem == null) {
                gradeItem = criaFaturamentoProdutoFilialGradeAux();
                gradeItem.setId(gradeId);
                gradeItem.setDescricao(getString(obj, 4));

                // VENDA keeps the row value as a total (the SQL supplies the rated item total),
                // while PRODUTO and CUSTO supply a unit price that is turned into a total; e.g.
                // CUSTO price 2.5 with stock 4 gives 10.0 and the map {branch: 4.0}.
                switch (tipo) {
                    case VENDA:
                        mapaQtdeVendidaPorFilial = gradeItem.getValorEstoqueFilial();
                        mapaQtdeVendidaPorFilial.put(codigoFilial, estoque);
                        break;
                    case PRODUTO:
                    case CUSTO:
                        // Preco de produto/custo e unitario: multiplica pela quantidade em estoque
                        valorUnitario = valorUnitario * estoque;
                        {
                            mapaQtdeVendidaPorFilial = gradeItem.getValorEstoqueFilial();
                            mapaQtdeVendidaPorFilial.put(codigoFilial, estoque);
                        }
                        break;
                }
            } else {
                // Grade already seen: add this row's value and stock onto the stored ones. Example
                // for CUSTO: stored value 10.0 and stock 4.0 for branch F1, new row price 2.5,
                // stock 2.0 at F1 gives 2.5 × 2 + 10 = 15.0 and F1 → 6.0.
                switch (tipo) {
                    case VENDA:
                        valorUnitario = valorUnitario + NullUtil.doubleNotNull(gradeItem.getValorUnitario());
                        {
                            mapaQtdeVendidaPorFilial = gradeItem.getValorEstoqueFilial();
                            // Stock is summed per branch code, so rows for different branches stay
                            // separate entries while rows for the same branch add up.
                            estoque += NullUtil.doubleNotNull(mapaQtdeVendidaPorFilial.get(codigoFilial));
                            mapaQtdeVendidaPorFilial.put(codigoFilial, estoque);
                        }
                        break;
                    case PRODUTO:
                    case CUSTO:
                        valorUnitario = valorUnitario * estoque;
                        valorUnitario += NullUtil.doubleNotNull(gradeItem.getValorUnitario());
                        {
                            mapaQtdeVendidaPorFilial = gradeItem.getValorEstoqueFilial();
                            estoque += NullUtil.doubleNotNull(mapaQtdeVendidaPorFilial.get(codigoFilial));
                            mapaQtdeVendidaPorFilial.put(codigoFilial, estoque);
                        }
                        break;
                }
            }

            gradeItem.setValorUnitario(valorUnitario);
            gradeItem.setValorEstoqueFilial(mapaQtdeVendidaPorFilial);
            mapaPorGrade.put(gradeId, gradeItem);
            // The map values replace the grade list, so each grade id appears once in aux.
            aux.setGrades(NullUtil.collectionNotNull(mapaPorGrade.values()));
        }
    }

    /**
     * Every new grade aggregate gets its own empty stock map, so the put calls in
     * preencheDadosGrade never hit a null map.
     */
    private FaturamentoProdutoFilialGradeAux criaFaturamentoProdutoFilialGradeAux() {
        FaturamentoProdutoFilialGradeAux grade = new FaturamentoProdutoFilialGradeAux();
        grade.setValorEstoqueFilial(criaMapEstoqueFilial());
        return grade;
    }
        
    /**
     * Starts a product aggregate with an empty, mutable grade list for preencheDadosGrade to fill.
     */
    private FaturamentoProdutoFilialAux criaFaturamentoProdutoFilialAux() {
        FaturamentoProdutoFilialAux aux = new FaturamentoProdutoFilialAux();
        aux.setGrades(new ArrayList<FaturamentoProdutoFilialGradeAux>());
        return aux;
    }

    private Map<String, Double> criaMapEstoqueFilial() {
        Map<String, Double> estoqueFilial = new HashMap<String, Double>();
        return estoqueFilial;
    }
    
    /**
     * The typed getters cast the column at indice and turn null (including a null row) into the
     * NullUtil default; the cast fails with ClassCastException if the column holds another type,
     * and indice must be inside the row.
     */
    private Double getDouble(Object[] obj, int indice) {
        Double valor = (Double) getValor(Double.class, obj, indice);
        return NullUtil.doubleNotNull(valor);
    }

    private String getString(Object[] obj, int indice) {
        String valor = (String) getValor(String.class, obj, indice);
        return NullUtil.stringNotNull(valor);
    }

    private BigInteger getBigInteger(Object[] obj, int indice) {
        BigInteger valor = (BigInteger) getValor(BigInteger.class, obj, indice);
        return NullUtil.bigIntegerNotNull(valor);
    }

    private Boolean getBoolean(Object[] obj, int indice) {
        Boolean valor = (Boolean) getValor(Boolean.class, obj, indice);
        return NullUtil.booleanNotNull(valor);
    }

    /**
     * Returns null for a null row, otherwise the raw column value; the cast to T is unchecked, so
     * a type mismatch surfaces only at the caller's cast.
     */
    private <T> T getValor(Class t, Object[] obj, int indice) {
        return notNull(obj) ? (T) obj[indice] : null;
    }

    private boolean notNull(Object obj) {
        if (obj != null) {
            return true;
        }
        return false;
    }

    /**
     * Overwrites the description of every grade in values with the one loaded for its id in a
     * single query; grades whose id was not found get the NullUtil empty-string default. Nothing
     * changes when gradesId is empty or the lookup returns no rows.
     */
    private void preencheDescricaoGrade(Collection<FaturamentoProdutoFilialAux> values, Set<Long> gradesId) {
        if (!NullUtil.isEmpty(gradesId) && NullUtil.setNotNull(gradesId).size() > 0) {
            Map<Long, String> dados = getDescricaoGrade(gradesId);

            if (dados != null && dados.size() > 0) {
                String descricao = null;
                for (FaturamentoProdutoFilialAux aux : NullUtil.collectionNotNull(values)) {
                    for (FaturamentoProdutoFilialGradeAux auxGrade : NullUtil.collectionNotNull(aux.getGrades())) {
                        descricao = dados.get(NullUtil.longNotNull(auxGrade.getId()));
                        auxGrade.setDescricao(NullUtil.stringNotNull(descricao));
                    }
                }
            }
        }
    }

    /**
     * Appends a correlated subquery column that reports whether the product with the outer alias
     * it uses grades, treating a null flag as false; the text ends with a comma, so another select
     * column must follow.
     */
    private void subQueryProdutoUsaGrade(StringBuilder sqlBuilder) {
        sqlBuilder.append("(SELECT Coalesce(p.usaGrade,false) ");
        sqlBuilder.append(" FROM Produto p \t\t\t          ");
        sqlBuilder.append(" WHERE p.id = it.id),\t          ");
    }

    /**
     * Loads id → description for the given grade ids with one IN query; returns an empty map for a
     * null or empty set, which also keeps an empty list out of the IN clause.
     */
    private Map<Long, String> getDescricaoGrade(Set<Long> gradesId) {
        Map<Long, String> map = new HashMap<Long, String>();

        if (!NullUtil.isEmpty(gradesId) && NullUtil.setNotNull(gradesId).size() > 0) {
            
            StringBuilder hql = new StringBuilder()
                .append(" SELECT distinct g.id, g.descricao ")
                .append(" FROM RelacionamentoGrade g        ")
                .append(" WHERE g.id in :ids                ");
            
            Query query = getSessao().createQuery(hql.toString())
                .setParameterList("ids", gradesId);
            
            List<Object[]> retornoQuery = NullUtil.listNotNull(query.list());
            
            // Null ids or descriptions are replaced with NullUtil defaults, so the map never holds
            // null keys or values.
            for (Object[] obj : retornoQuery) {
                map.put(NullUtil.longNotNull((Long) obj[0]), NullUtil.stringNotNull((String) obj[1]));
            }

            return map;
        }
        return map;
    }

    /**
     * Appends the valorUnitario column chosen by the filter's price type. The fragments refer to
     * the aliases pedIt, it, f and g, which the enclosing SQL must define, and each ends with a
     * comma, so a further column must follow.
     */
    private void retornaSqlTipoPreco(StringBuilder sqlBuilder, FaturamentoProdutoFilialFilter filtro) {
        if (filtro.getTipoPreco() != null) {
            // VENDA reads the rated item total straight from the order item, the same column used
            // when no price type is set.
            if (filtro.getTipoPreco().equals(TipoPrecoFaturamentoProdutoFilial.VENDA)) {
                sqlBuilder
                    .append("\t\tpedIt.totalitemrateado as valorUnitario, \t");

            } else if (filtro.getTipoPreco().equals(TipoPrecoFaturamentoProdutoFilial.PRODUTO)) {
                // PRODUTO reads the branch's parameter pedido.estoque.prioriprecograde (a
                // branch-specific row or one with no branch). When it is 'true' and the product
                // uses grades, the grade price is used. Otherwise the item price comes from a
                // default price table linked to branch f, with 0 in place of null prices.
                sqlBuilder
                    .append("     (SELECT CASE WHEN (Coalesce(p.valor, 'false') = 'true') THEN                         ")
                    .append("             (SELECT CASE WHEN (Coalesce(pd.usaGrade, false)) = true THEN                 ")
                    .append("                     Coalesce(g.preco, 0)                                                 ")
                    .append("                 ELSE                                                                     ")
                    .append("\t\t\t\t\t\t(SELECT Coalesce(tab.preco, 0) \t \t\t                             ")
                    .append("\t\t \t\t \t\t FROM TabelaPrecoItem tab \t\t\t\t\t                         ")
                    .append("\t\t      \t \t\t \tINNER JOIN tabelaPreco tb on tb.id = tab.tabelapreco_id\t         ")
                    .append("                         INNER JOIN Item item on item.id = tab.item_id                    ")
                    .append("\t\t      \t \t\t \tLEFT  JOIN  tabelapreco_filial ftb on ftb.tabelapreco_id = tb.id ")
                    .append("\t\t \t\t \t\t WHERE Coalesce(tb.padrao, false) = true \t \t                     ")
                    .append("\t\t \t\t \t\t AND ftb.filiais_id = f.id  \t\t\t\t\t\t \t \t         ")
                    .append("\t\t \t\t \t\t AND item.id = it.id)                     \t                         ")
                    .append("                 END                                                                      ")
                    .append("              FROM Produto pd                                                             ")
                    .append("              WHERE pd.id = it.id)                                                        ")
                    .append("      \tELSE                                                                             ")
                    .append("\t\t\t\t(SELECT Coalesce(tab.preco, 0) \t \t\t                                     ")
                    .append("\t\t \t\t FROM TabelaPrecoItem tab \t\t\t\t\t                                 ")
                    .append("\t\t      \t   INNER JOIN tabelaPreco tb on tb.id = tab.tabelapreco_id\t                 ")
                    .append("                INNER JOIN Item item on item.id = tab.item_id                             ")
                    .append("\t\t      \t   LEFT  JOIN  tabelapreco_filial ftb on ftb.tabelapreco_id = tb.id          ")
                    .append("\t\t \t\t WHERE Coalesce(tb.padrao, false) = true \t \t                             ")
                    .append("\t\t \t\t AND ftb.filiais_id = f.id  \t\t\t\t\t\t \t \t                 ")
                    .append("\t\t \t\t AND item.id = it.id)                     \t                                 ")
                    .append("      \tEND                                              \t\t\t\t                 ")
                    .append("      FROM Parametro p                                    \t\t\t\t                 ")
                    .append("      WHERE lower(p.chave) = lower('pedido.estoque.prioriprecograde')                     ")
                    .append("      AND   (p.filial_id = f.id OR p.filial_id IS NULL)) as valorUnitario,                ");

            } else if (filtro.getTipoPreco().equals(TipoPrecoFaturamentoProdutoFilial.CUSTO)) {
                // CUSTO takes the cost price stored for this product, grade and branch
                // combination, with 0 in place of a null cost.
                sqlBuilder
                        .append("\t\t(SELECT Coalesce(cp.precoCusto, 0)\t\t\t                                         ")
                        .append("\t\t FROM ComplementoProduto cp \t\t\t\t                                         ")
                        .append("\t\t   INNER JOIN Filial fcp on fcp.id = cp.filial_id                                    ")
                        .append("\t\t   INNER JOIN RelacionamentoGrade gcp on gcp.id = cp.relacionamentograde_id\t         ")
                        .append("        INNER JOIN Produto pcp on pcp.id = cp.produto_id                                  ")
                        .append("\t\t WHERE pcp.id = it.id\t\t\t\t                                                 ")
                        .append("\t\t AND gcp.id = g.id\t \t\t\t\t\t\t                                         ")
                        .append("\t\t AND fcp.id = f.id) as valorUnitario,\t\t                                         ");
            }
        } else {
            sqlBuilder.append("\t\tpedIt.totalitemrateado as valorUnitario, \t\t");
        }
    }

    @Override
    public Map<Long, String> retornaDocumentoPedidoItemRelacMovEstoque(List<Long> idsRelacMovEstoque) {
        if (NullUtil.isEmpty(idsRelacMovEstoque)) {
            return new HashMap<Long, String>();
        }

        // The ids are joined into the IN list as literal text separated by ", "; e.g. [3, 7]
        // becomes "3, 7".
        String idsRelacMovEst = "";
        for (Long id : NullUtil.collectionNotNull(idsRelacMovEstoque)) {
            if (!NullUtil.isEmpty(idsRelacMovEst)) {
                idsRelacMovEst= new StringBuilder(idsRelacMovEst).append(", ").append(id).toString();
            } else {
                idsRelacMovEst= new StringBuilder().append(id).toString();
            }
        }

        String hql = new StringBuilder()
                    .append("Select pedItEst.id as idRelacMovEst,\t\t\t\t\t\t\t\t\t\n")
                    .append("\t\tped.codigoPedido as documento\t\t\t\t\t\t\t\t\t\n")
                    .append("from PedidoItemEstoque pedItEst\t\t\t\t\t\t\t\t\t\t\n")
                    .append("\t\tleft join pedItEst.pedidoItem pedIt\t\t\t\t\t\t\t\t\n")
                    .append("\t\tleft join pedIt.pedido ped\t\t\t\t\t\t\t\t\t\t\n")
                    .append("where pedItEst.id in (").append(idsRelacMovEst).append(")\t\t\t\t\t\t\t\n").toString();

        // FlushMode.MANUAL keeps pending session changes from being flushed before this read-only
        // query runs.
        List<Object[]> retorno = getSessao().createQuery(hql).setFlushMode(FlushMode.MANUAL).list();

        Map<Long, String> mapRetorno = new HashMap<Long, String>();

        for (Object[] object : retorno) {
            // Left joins let a movement without item or order still return a row; its null code
            // goes through NullUtil.integerNotNull before being turned into a String.
            mapRetorno.put((Long) object[0], NullUtil.integerNotNull((Integer) object[1]).toString());
        }

        return mapRetorno;
    }

    @Override
    public DocumentoSaida pedidoUtilizadoEmNota(Pojo pojo) {
        Query query = getSessao().createQuery("select doc \n"
                + "from DocumentoSaida doc \n"
                + "inner join doc.pedidos ped \n"
                + "left join doc.notaFiscalEletronica nfe \n"
                + "where ped.id = :pedido_id \n");

        query.setParameter("pedido_id", pojo.getId());
        // MANUAL flush mode avoids flushing pending changes of the session just to run this
        // lookup.
        query.setFlushMode(FlushMode.MANUAL);

        return (DocumentoSaida) query.uniqueResult();
    }

    
    @Override
    public List<ItemSolicitacaoTransferenciaAux> buscaItensSolicitacaoTransferencia(Filial filial, Long idTransferencia) {
        StringBuilder sqlBuilder = new StringBuilder();

        sqlBuilder.append(" SELECT solItens.id        as solicitacaoRemessaItemId,   ")
                .append("        it                 as item,         \t\t\t\t ")
                .append("        gr                 as grade,        \t\t\t\t ")
                .append("        filDestino         as filial,       \t\t\t\t ")
                .append("        solItens.quantidadeAprovada as quantidade,     \t ")
                .append("        transfIt.id as transferenciaEstoqueItemId     \t ");

        sqlBuilder.append("FROM DoctoPedidoDevolucao doc \t\t\t\t\t\t")
                .append("   INNER JOIN doc.solicitacoes sol \t\t\t        ")
                .append("   INNER JOIN sol.transferencia transf\t \t\t\t")
                .append("    INNER JOIN sol.filialDestino filDestino \t\t\t\t ")
                .append("    INNER JOIN sol.itens solItens\t       \t\t\t\t ")
                .append("    INNER JOIN solItens.item  it    \t       \t\t\t\t ")
                .append("    INNER JOIN solItens.grade gr    \t       \t\t         ")
                .append("    INNER JOIN solItens.transferenciaEstoqueItem transfIt ");

        sqlBuilder.append(" WHERE filDestino = :paramFilial\t\t\t                 ")
                .append(" AND transf.id = :paramTransferencia \t                 ")
                .append(" AND Coalesce(solItens.reprovado, false) = false          ");
        
        return NullUtil.listNotNull(getSessao().createQuery(sqlBuilder.toString())
                .setParameter("paramFilial", filial)
                .setParameter("paramTransferencia", idTransferencia)
                .setResultTransformer(new AliasToBeanResultTransformer(ItemSolicitacaoTransferenciaAux.class)).list());
    }

    @Override
    public Collection<Date> buscaPedidoValidadePorUsuario(Usuario usuario, Filial filial) {
        StringBuilder sql = new StringBuilder();
        AtsHqlBuilder hqlBuilder = new AtsHqlBuilder();
        
        sql.append("SELECT enc.dataEncerramento                ")
            .append("FROM DoctoPedidoDevolucao doc\t\t\t   ")
            .append("   INNER JOIN doc.acoesUsuarios acoesUser  ")
            .append("   INNER JOIN doc.solicitacoes sol         ")
            .append("   INNER JOIN doc.encerramento enc\t\t   ")
            .append("   INNER JOIN sol.transferencia transf\t   ")
            .append("WHERE sol.id IS NOT NULL           \t\t   ")
            .append(" AND doc.usouEstoqueOutraFilial = true     ")
            .append(" AND transf.dataAceiteDestino IS NULL  \t   ")
            .append(" AND Coalesce(doc.faturado, false) = true  ");
            
            // These conditions are collected in AtsHqlBuilder and appended after " AND "; its
            // parameters are then bound by name from the same builder, so the text and the
            // bindings stay in step.
            hqlBuilder.diferente("transf.statusTransferencia", StatusTransferencia.CONFIRMADA_DESTINO);
            hqlBuilder.igual("doc.filial", filial);
            hqlBuilder.igual("acoesUser.usuario", usuario).dentre("acoesUser.acao",
                new Object[]{AcaoPedido.INCLUSAO,
                AcaoPedido.ALTERACAO,
                AcaoPedido.FATURAMENTO});
                
                sql.append(" AND ").append(hqlBuilder.toHQL());
                
        
        Query query = getSessao().createQuery(sql.toString());
        
        Map<String, Object> params = hqlBuilder.getParams();
        // Each builder parameter is bound individually; a null map means no extra parameters to
        // bind.
        if(params != null){
            for (Map.Entry<String, Object> en : params.entrySet()) {
                query.setParameter(en.getKey(), en.getValue());
            }
        }
        
        return query.list();
    }

    @Override
    public List<SolicitacaoRemessa> buscaSolicitacoesPedidoTransferenciaEstoque(Long idTransferencia) {
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append(" Select doc.solicitacoes          ")
                .append(" From DoctoPedidoDevolucao doc    ")
                .append(" Join doc.solicitacoes sol        ")
                .append(" Join sol.transferencia transf    ")
                .append(" Where transf.id = :paramIdTransf ");

        Query query = getSessao().createQuery(sqlBuilder.toString()).setParameter("paramIdTransf", idTransferencia);

        return NullUtil.listNotNull(query.list());
    }
    
    /**
     * Restricts the criteria to rows whose payment reaches the given receivable through its origin
     * documents. It needs a criteria that already defines the alias pag, and it adds the aliases
     * ndo and rec, which must not be in use yet.
     */
    private DetachedCriteria amarraComReceber(DetachedCriteria detachedCriteria, DocumentoReceber receber) {
        return detachedCriteria.createAlias("pag.documentosOrigem", "ndo")
                               .createAlias("ndo.documentos", "rec")
                               .add(new AtsCriterionFactory().igual("rec",receber).criterio());
    }

    /**
     * Builds a detached subquery with the ids of financing payments of the given class whose
     * financing's generated payment is linked to the receivable. The pag alias is created here
     * first because amarraComReceber joins from it.
     */
    private DetachedCriteria criterioReceberFinanciamento(Class<? extends AbstractPagamentoPedidoFinanciamento> classe, DocumentoReceber receber) {
        DetachedCriteria crit = DetachedCriteria.forClass(classe, "ppf").createAlias("ppf.financiamento", "fin")
            .createAlias("fin.pagamentoGerado", "pag").setProjection(Projections.property("ppf.id"));
        return amarraComReceber(crit, receber);
    }
    
}
