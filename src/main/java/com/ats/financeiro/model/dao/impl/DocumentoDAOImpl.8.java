/*
 * Reads finance documents through the Hibernate session, using both HQL and native SQL, and maps
 * each result into a document entity or a helper object. The renegotiation lookups build their
 * person and situation filters with AtsHqlBuilder, append its HQL after a fixed where clause
 * ending in "And", and bind its named parameters through preencheParametros. The card
 * reconciliation search builds native SQL from the filter's optional periods, branches and
 * administrator. It appends an order-by whose columns are checked against a fixed list, then maps
 * each row by position. The sale-product lookup tries one source first and falls back to sale
 * documents when that yields nothing.
 */
package com.ats.financeiro.model.dao.impl;

import static com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento.EM_ABERTO;
import static com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento.EM_PROTESTO;
import static com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento.LIQUIDADO;
import static com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO;
import static com.ats.framework.util.BigDecimalUtil.currency;
import static com.ats.framework.util.NullUtil.doubleNotNull;
import static com.ats.framework.util.NullUtil.integerNotNull;
import static com.ats.framework.util.NullUtil.listNotNull;
import static com.ats.framework.util.NullUtil.longNotNull;
import static com.ats.framework.util.NullUtil.stringNotNull;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.DadoConta;
import com.ats.basico.model.pojo.auxiliar.DetalheFormaPagamentoAux;
import com.ats.financeiro.model.dao.DocumentoDAO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.auxiliar.AjusteDocReceberConciliacaoAux;
import com.ats.financeiro.model.pojo.auxiliar.DadosProdutoConsultaVencimento;
import com.ats.financeiro.model.pojo.auxiliar.DetalheConsultaVencimento;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.model.pojo.filtro.AjusteDocReceberConciliacaoFilter;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.pojo.enumeration.TipoOrdenacao;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.transform.AliasToBeanResultTransformer;
import org.hibernate.transform.BasicTransformerAdapter;

/**
 * Generic over Pojo so the same queries serve any Documento subtype, keyed by a Long id.
 */
public class DocumentoDAOImpl<Pojo extends Documento> extends HibernateGenericDAO<Pojo, Long> implements DocumentoDAO<Pojo> {

    /**
     * The only strings accepted as sort columns for the card reconciliation search; each matches
     * an expression in that query's select list, so an accepted column can be used directly in its
     * order-by.
     */
    private static final List<String> COLUNAS_ORDENACAO_AJUSTE_CONCILIACAO = Arrays.asList(
            "doc.id",
            "fil.codigofilial",
            "ped.codigopedido",
            "doc.codigodocumento",
            "pesAdm.nome",
            "docr.codigoautorizacaocartao",
            "docr.numerodocumentocartao",
            "doc.situacaodocumento",
            "doc.dataemissao",
            "doc.datavencimento",
            "doc.valororiginal",
            "doc.valordescontodocto",
            "doc.valorliquidodocumento",
            "doc.valoracrescimo",
            "plan.taxaadministrativa");

    /**
     * Lists the payment form description and amount of each liquidation of one document, keeping
     * only forms flagged integraAgrupamentoDocto. The inner join on Numdocorig means a document
     * without an origin number returns nothing.
     */
    private List<DetalheFormaPagamentoAux> buscaRenegociacaoDocumentosPessoa(Long idDocumento) {

        StringBuilder sql = new StringBuilder()
                .append("Select formapag.descricao, formaLiq.valor\t\t\t\t\t\t\t\t\t\t\t\t\t")
                .append("\tFrom  Documento doc       \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")

                .append("\tJoin Numdocorig on numdocorig.id = doc.numdocorig_id                                    ")
                .append("\tJoin Movimentodocumento movimentos on movimentos.documento_id = doc.id                  ")
                .append("\tJoin Liquidacaodocumento liquidacao on liquidacao.id = movimentos.liquidacaodocumento_id")
                .append("\tJoin Formaliquidacao  formaLiq on formaLiq.liquidacaodocumento_id = liquidacao.id       ")
                .append("\tJoin Formapagamento formapag on formapag.id = formaliq.formapagamento_id     \t\t\t")
                .append("WHERE doc.id = :idDoc AND coalesce(formapag.integraagrupamentodocto, false) = true \t\t");

        // Manual flush keeps Hibernate from flushing pending session changes before this read, so
        // unflushed edits in the same session are not seen by it.
        Query query = getSessao().createSQLQuery(sql.toString())
                .setParameter("idDoc", idDocumento)
                .setResultTransformer(new BasicTransformerAdapter() {

                private static final long serialVersionUID = 1L;

                @Override
                public Object transformTuple(Object[] tuple, String[] aliases) {
                    DetalheFormaPagamentoAux detalhe = new DetalheFormaPagamentoAux();

                    detalhe.setNomeForma((String) tuple[0]);
                    // The native query's value column is read as Double and rounded through
                    // currency before being stored back as a double.
                    detalhe.setValorForma(currency((Double) tuple[1]).doubleValue());

                    return detalhe;
                }
            }).setFlushMode(FlushMode.MANUAL);

        return query.list();
    }

    /**
     * Counts a person's liquidated documents, and sums their original values, when they were paid
     * with a grouping payment form and the payment movement happened after the due date.
     */
    @Override
    public DadoConta buscaTitulosVencidosRenegociados(Pessoa pessoa) {

        final AtsHqlBuilder filtros = new AtsHqlBuilder();

        // The property name "pessoa" resolves against the "docto.pessoa pessoa" join alias
        // declared in the query below, so the two names must stay in step.
        filtros
                .igual("pessoa", pessoa)
                .igual("docto.situacaoDocumento", LIQUIDADO);

        // The fixed where clause ends with " And ", so the builder's output must hold at least one
        // condition; the pessoa filter added above supplies one.
        StringBuilder hql = new StringBuilder()
                .append(" Select Count(docto.id), Sum(docto.valorOriginal)               ")
                .append(" From Documento docto                                           ")
                .append(" Inner Join docto.movimentoDocumento movimentos                 ")
                .append(" Inner Join movimentos.liquidacaoDocumento liquidacao           ")
                .append(" Inner Join liquidacao.formasLiquidacao formaLiq                ")
                .append(" Inner Join formaLiq.formaPagamento formaPag                    ")
                .append(" Inner Join docto.pessoa pessoa                                 ")
                .append(" Where Coalesce(formaPag.integraAgrupamentoDocto, false) = true ")
                .append(" And movimentos.dataMovimentacao is not null                    ")
                .append(" And docto.dataVencimento        is not null                    ")
                .append(" And movimentos.dataMovimentacao > docto.dataVencimento         ")
                .append(" And ")
                .append(filtros.toHQL());

        Query query = getSessao().createQuery(hql.toString());

        // Binds the builder's generated parameter names; they exist only in filtros.toHQL(), so
        // binding must use this same builder instance.
        preencheParametros(query, filtros.getParams());

        query.setFlushMode(FlushMode.MANUAL);

        // An aggregate without group by returns exactly one row even when no document matches
        // (count 0, sum null), so uniqueResult yields one transformed DadoConta.
        return (DadoConta) query.setResultTransformer(new BasicTransformerAdapter() {
        	
        	private static final long serialVersionUID = 1L;
        	
			@Override
            public Object transformTuple(Object[] tuple, String[] aliases) {
                return criaDadoConta(tuple, aliases);
            }

        }).uniqueResult();

    }

    /**
     * Open, partially liquidated or protested renegotiated documents of the person, with a
     * due-date lower bound taken from dataAcesso.
     */
    @Override
    public List<Documento> buscaTitulosRenegociadosEmAberto(Pessoa pessoa, Date dataAcesso) {

        final AtsHqlBuilder filtros = new AtsHqlBuilder();

        // dentre produces an IN list over the three situations passed as enum constants, which HQL
        // binds through the entity's mapped type.
        filtros
                .igual("pessoa", pessoa)
                .maiorIgualOpcional("docto.dataVencimento", dataAcesso)
                .dentre("docto.situacaoDocumento", new Object[]{EM_ABERTO, PARCIALMENTE_LIQUIDADO, EM_PROTESTO});

        return buscaTitulosRenegociados(filtros);

    }

    /**
     * Renegotiated documents of the person that are fully or partially liquidated.
     */
    @Override
    public List<Documento> buscaTitulosRenegociadosPagos(Pessoa pessoa) {

        final AtsHqlBuilder filtros = new AtsHqlBuilder();

        filtros
                .igual("pessoa", pessoa)
                .dentre("docto.situacaoDocumento"
                        , new Object[]{
                        LIQUIDADO,
                        PARCIALMENTE_LIQUIDADO});

        return buscaTitulosRenegociados(filtros);

    }

    /**
     * Shared query for the two renegotiation lookups, so the caller's filters must use the aliases
     * declared here (docto, pessoa).
     */
    private List<Documento> buscaTitulosRenegociados(AtsHqlBuilder filtros) {

        // Starts from a liquidation and walks through its payment forms and payment to the origin
        // numbers and the documents generated from them. A document is returned only when it came
        // from a payment made with a grouping payment form.
        StringBuilder hql = new StringBuilder()
                .append(" Select docto                                                         ")
                .append(" From LiquidacaoDocumento liq                                         ")
                .append(" Inner Join liq.formasLiquidacao formaliq                             ")
                .append(" Inner Join formaliq.pagamento pagamento                              ")
                .append(" Inner Join formaliq.formaPagamento formaPagamento                    ")
                .append(" Inner Join pagamento.documentosOrigem docOrigem                      ")
                .append(" Inner Join docOrigem.documentos docto                                ")
                .append(" Inner Join docto.pessoa  pessoa                                      ")
                .append(" Where Coalesce(formaPagamento.integraAgrupamentoDocto, false) = true ")
                .append(" And ")
                .append(filtros.toHQL());

        Query query = getSessao().createQuery(hql.toString());

        preencheParametros(query, filtros.getParams());

        query.setFlushMode(FlushMode.MANUAL);

        List<Documento> lista = query.list();

        return lista;

    }

    @SuppressWarnings("unchecked")
    private void preencheParametros(Query query, Map<String, Object> params) {
        if (params != null) {
            for (Map.Entry<String, Object> en : params.entrySet()) {
                query.setParameter(en.getKey(), en.getValue());
            }
        }
    }

    /**
     * Monta um {@link DadoConta} a partir da tupla com a quantidade e a soma dos valores.
     */
    private DadoConta criaDadoConta(Object[] tuple, String[] aliases) {
        DadoConta dado = new DadoConta();
        // HQL Count yields a Long, narrowed here to int; Sum over a double column yields a Double,
        // which is null when nothing matched.
        dado.setQuantidade(longNotNull((Long) tuple[0]).intValue());
        dado.setValorTotal(new BigDecimal(doubleNotNull((Double) tuple[1])));
        return dado;
    }

    /**
     * Lists receivable documents issued to card administrators for reconciliation. It filters by
     * situation and optionally by emission period, due period, branches and administrator, then
     * orders by the user's chosen columns or a default.
     */
    @Override
    public Collection<AjusteDocReceberConciliacaoAux> buscaDocumentosCartoes(AjusteDocReceberConciliacaoFilter
                                                                                     filtro) {
        StringBuilder sql = new StringBuilder();

        // The select order fixes the row indexes read below: 0 id, 1 branch code, 2 order code, 3
        // document code, 4 administrator name, through 14 plan fee. Adding or moving a column
        // requires shifting every row[n] in the mapping loop.
        sql
                .append(" select doc.id,\t\t\t\t\t\t\t\t\t\t\t")
                .append("\t\tfil.codigofilial,\t\t\t\t\t\t\t\t")
                .append("\t\tped.codigopedido,\t\t\t\t\t\t\t\t")
                .append("\t\tdoc.codigodocumento,\t\t\t\t\t \t\t")
                .append("\t\tpesAdm.nome,\t\t\t\t\t\t\t\t\t")
                .append("\t\tdocr.codigoautorizacaocartao,\t\t\t\t\t")
                .append("\t\tdocr.numerodocumentocartao, \t\t\t\t\t")
                .append("\t  \tdoc.situacaodocumento,\t\t\t\t\t\t\t")
                .append("\t    doc.dataemissao, \t\t\t\t\t \t\t\t")
                .append("\t    doc.datavencimento,\t\t\t\t\t\t\t\t")
                .append("\t  \tdoc.valororiginal,\t\t\t\t\t\t\t\t")
                .append("\t    doc.valordescontodocto,\t\t\t\t\t\t\t")
                .append("\t  \tdoc.valorliquidodocumento,\t\t\t\t\t\t")
                .append("\t  \tdoc.valoracrescimo,\t\t\t\t\t\t\t\t")
                .append("\t  \tplan.taxaadministrativa\t\t\t\t\t\t\t")
                .append(" from documento doc\t\t\t\t\t\t\t\t\t\t")
                .append("\tinner join documentoreceber docr on doc.id = docr.id ")
                .append("\tinner join pessoa pesAdm on doc.pessoa_id = pesAdm.id ")
                .append("\tinner join admcartaofinanceira admf on pesAdm.id = admf.id  ")
                .append("\tinner join filial fil on doc.filial_id = fil.id ")
                .append("\tleft join numdocorig ndc on ndc.id = doc.numdocorig_id ")
                .append("\tleft join pagamento pag on pag.id = ndc.pagamento_id ")
                .append("\tleft join financiamento fin on fin.pagamentogerado_id = pag.id ")
                .append("\tleft join planofinanceira plan on fin.plano_id = plan.id ")
                .append("\tleft join pagamentopedidocartao pagct on pagct.financiamento_id = fin.id ")
                .append("\tleft join formapagamentopedido fpped on fpped.id = pagct.id ")
                .append("\tleft join encerramento enc on fpped.encerramentopedido_id = enc.id ")
                .append("\tleft join doctopedidodevolucao ped on ped.encerramento_id = enc.id ")
                .append("\twhere doc.situacaodocumento in :situacoes \t   ");

        // A period filter is applied only when the period and both its dates are set; with only
        // one date, no date condition is added at all.
        if (filtro.getPeriodoEmissao() != null
                && filtro.getPeriodoEmissao().getDataInicio() != null
                && filtro.getPeriodoEmissao().getDataFinal() != null) {

            sql.append(" and (doc.dataemissao between :emissaoInicio and :emissaoFim) ");
        }

        if (filtro.getPeriodoVencimento() != null
                && filtro.getPeriodoVencimento().getDataInicio() != null
                && filtro.getPeriodoVencimento().getDataFinal() != null) {

            sql.append(" and (doc.datavencimento between :vencimentoInicio and :vencimentoFim) ");
        }

        // An empty branch array adds no condition, which avoids binding an empty IN list.
        if (filtro.getFiliais() != null
                && filtro.getFiliais().length > 0) {
            sql.append(" and doc.filial_id in :filiais");
        }

        if (filtro.getAdministradora() != null) {
            sql.append(" and admf.id = :administradora");
        }

        // Always non-empty, because retornaOrdenacaoAjusteConciliacao falls back to a default
        // ordering, so an order-by is always appended.
        final String ordenacao = retornaOrdenacaoAjusteConciliacao(filtro);
        if (!NullUtil.isEmpty(ordenacao)) {
            sql.append(" Order by ").append(ordenacao);
        }

        Query query = getSession().createSQLQuery(sql.toString());

        // Situations are compared as enum ordinals, matching the fromOrdinal decoding of column 7
        // below.
        query.setParameterList("situacoes", situacoesDocumentoAjusteConciliacao());

        // Each binding block repeats the exact condition used when building the SQL. A named
        // parameter absent from the query text makes Hibernate throw, so changing one condition
        // without the other breaks the query.
        if (filtro.getPeriodoEmissao() != null
                && filtro.getPeriodoEmissao().getDataInicio() != null
                && filtro.getPeriodoEmissao().getDataFinal() != null) {

            query.setParameter("emissaoInicio", filtro.getPeriodoEmissao().getDataInicio());
            query.setParameter("emissaoFim", filtro.getPeriodoEmissao().getDataFinal());
        }

        if (filtro.getPeriodoVencimento() != null
                && filtro.getPeriodoVencimento().getDataInicio() != null
                && filtro.getPeriodoVencimento().getDataFinal() != null) {

            query.setParameter("vencimentoInicio", filtro.getPeriodoVencimento().getDataInicio());
            query.setParameter("vencimentoFim", filtro.getPeriodoVencimento().getDataFinal());
        }

        if (filtro.getFiliais() != null
                && filtro.getFiliais().length > 0) {

            // setParameterList expands the branch ids into the IN list built above.
            query.setParameterList("filiais", idsFiliais(filtro.getFiliais()));
        }

        if (filtro.getAdministradora() != null) {

            query.setParameter("administradora", filtro.getAdministradora().getId());
        }

        // Native SQL rows come back as Object arrays, with column types chosen by the JDBC driver.
        List<Object[]> result = query.list();

        List<AjusteDocReceberConciliacaoAux> retorno = new ArrayList<AjusteDocReceberConciliacaoAux>();

        for (Object[] row : result) {

            AjusteDocReceberConciliacaoAux auxiliar = new AjusteDocReceberConciliacaoAux();

            auxiliar.setFlagDeveConciliar(false);

            // Going through toString accepts whatever numeric type the driver returns for the id.
            auxiliar.setIdDocumento(Long.parseLong(row[0].toString()));

            auxiliar.setCodigoFilial(row[1].toString());

            // The order code comes from a chain of left joins and is null for documents without a
            // return order, hence the null-tolerant helper.
            auxiliar.setCodigoPedido(integerNotNull((Integer) row[2]));

            auxiliar.setCodigoDocumento(row[3].toString());

            auxiliar.setNomeAdministradora(stringNotNull(row[4]));

            auxiliar.setCodigoAutorizacao(stringNotNull(row[5]));

            auxiliar.setNumeroDocumentoCartao(stringNotNull(row[6]));

            // Decodes the stored ordinal back into the enum; getSituacaoDoc is dereferenced below,
            // so an unknown ordinal would fail there.
            auxiliar.setSituacaoDoc(getTipoSituacaoDocumento((Integer) row[7]));

            auxiliar.setDataEmissao((Date) row[8]);

            auxiliar.setDataVencimento((Date) row[9]);

            // Value columns are cast to Double as returned; plan.taxaadministrativa comes from a
            // left join and can be null.
            auxiliar.setValorOriginal((Double) row[10]);

            auxiliar.setValorDesconto((Double) row[11]);

            auxiliar.setValorLiquido((Double) row[12]);

            auxiliar.setValorAcrescimo((Double) row[13]);

            auxiliar.setTaxaAdministrativaPlano((Double) row[14]);

            // Only the two liquidated situations set a flag; open and protested documents leave
            // both flags at their defaults, and every row starts with flagDeveConciliar false.
            if (auxiliar.getSituacaoDoc().equals(LIQUIDADO)) {
                auxiliar.setDocLiquidado(true);
            } else if (auxiliar.getSituacaoDoc().equals(PARCIALMENTE_LIQUIDADO)) {
                auxiliar.setDocParcialmenteLiquidadao(true);
            }

            retorno.add(auxiliar);
        }

        return retorno;
    }

    /**
     * Ordinals of the four situations the reconciliation search accepts; reordering the enum
     * constants would change the values matched against the stored column.
     */
    private Integer[] situacoesDocumentoAjusteConciliacao() {

        Integer[] situacoesPesquisa = {EM_ABERTO.ordinal(),
                LIQUIDADO.ordinal(),
                PARCIALMENTE_LIQUIDADO.ordinal(),
                EM_PROTESTO.ordinal()};

        return situacoesPesquisa;
    }

    /**
     * Collects branch ids in array order; called only with a non-empty array.
     */
    private List<Long> idsFiliais(Filial[] filiais) {

        ArrayList<Long> vetorIds = new ArrayList<>();

        for (Filial fil : filiais) {

            vetorIds.add(fil.getId());
        }

        return NullUtil.listNotNull(vetorIds);
    }

    private TipoSituacaoDocumento getTipoSituacaoDocumento(Integer ordinal) {

        return TipoSituacaoDocumento.fromOrdinal(ordinal);
    }

    /**
     * Builds the order-by text from the filter's columns that have a sort direction and pass the
     * whitelist, in column order. With none, it uses order code then document code, both
     * ascending.
     */
    private String retornaOrdenacaoAjusteConciliacao(AjusteDocReceberConciliacaoFilter filtro) {

        StringBuilder orderBuilder = new StringBuilder();

        String ordenacao = "";

        // Iterates by index, casting each element to SearchFilterColumn, so the filter's column
        // list must hold only that type.
        if (!NullUtil.isEmpty(filtro.getColunas())) {

            for (int i = 0; i < filtro.getColunas().size(); i++) {

                // Columns without a direction or outside the allowed list are skipped silently
                // rather than rejected.
                if (((SearchFilterColumn) filtro.getColunas().get(i)).getOrdenacao() != null
                        && colunaOrdenacaoAjusteConciliacaoValida(((SearchFilterColumn) filtro.getColunas().get(i)).getCampo())) {
                    if (((SearchFilterColumn) filtro.getColunas().get(i)).getOrdenacao() == TipoOrdenacao.ASCENDENTE) {
                        orderBuilder.append(((SearchFilterColumn) filtro.getColunas().get(i)).getCampo()).append(" asc, ");
                    } else {
                        orderBuilder.append(((SearchFilterColumn) filtro.getColunas().get(i)).getCampo()).append(" desc, ");
                    }
                }
            }
        }

        // remove a última ", " da lista de ordenação montada
        if (integerNotNull(orderBuilder.length()) > 0) {
            // Example: columns doc.id ASCENDENTE and fil.codigofilial with any other direction
            // build "doc.id asc, fil.codigofilial desc, ", and the length minus two leaves "doc.id
            // asc, fil.codigofilial desc".
            ordenacao = StringUtil.limitaTamanho(orderBuilder.toString(), orderBuilder.toString().length() - 2);
        } else {
            // The default matches the select list aliases ped and doc, so it stays valid as long
            // as those joins remain.
            ordenacao = "ped.codigopedido asc, doc.codigodocumento asc";
        }

        return ordenacao;
    }

    /**
     * Checks a requested sort field against the allowed list, ignoring case and surrounding
     * spaces; the field is appended to the SQL untrimmed.
     */
    private boolean colunaOrdenacaoAjusteConciliacaoValida(String campo) {
        if (campo == null) {
            return false;
        }
        for (String coluna : COLUNAS_ORDENACAO_AJUSTE_CONCILIACAO) {
            // Example: " DOC.ID " trims to "DOC.ID" and equalsIgnoreCase matches "doc.id", so it
            // is accepted.
            if (coluna.equalsIgnoreCase(campo.trim())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Returns the sold products behind a document, preferring the return-order lookup and falling
     * back to the sale document lookup only when the first result is empty.
     */
    @Override
    public List<DetalheConsultaVencimento> retornaProdutosVendaDoDocumento(Documento documento) {

        List<DetalheConsultaVencimento> dados = buscaProdutosVendaDoctoPedidoDevolucao(documento);

        if (!NullUtil.isEmpty(dados))
            return dados;

        return buscaProdutosVendaDocumentoSaida(documento);
    }

    /**
     * Lists the items of the sale document linked to the given document, each wrapped in a
     * DetalheConsultaVencimento.
     */
    private List<DetalheConsultaVencimento> buscaProdutosVendaDocumentoSaida(Documento documento) {

        // Every alias must match a property of DadosProdutoConsultaVencimento, because
        // AliasToBeanResultTransformer sets values by alias name. totalItemSemDesconto is quantity
        // times unit price, for example 3 × 10.00 = 30.00, shown next to the discounted total.
        StringBuilder hqlNota = new StringBuilder()
                .append("SELECT it.codigo as codigoProduto,\t\t\t\t\t\t \t\t\t\t\t\t\t\t\t\t\t\t")
                .append("\t\tit.descricao as descricaoProduto,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
                .append("\t\titN.quantidadeConvertida as quantidade,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
                .append("\t\titN.precoConvertido as valorUnitario,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
                .append("\t\titN.descontoItem.totalDesconto as descontoUnitario,\t\t\t\t\t\t\t\t\t\t\t\t")
                .append("\t\t(itN.quantidadeConvertida * itN.precoConvertido) as totalItemSemDesconto,\t\t\t\t\t\t")
                .append("\t\titN.totalItem as totalItemComDesconto,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
                .append("\t\titN.totalRateado as totalItemRateado\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
                .append("\tFROM DocumentoSaida doc \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
                .append("\t\tinner join doc.itens itN\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
                .append("\t\tinner join itN.item it\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
                .append("\t\tinner join doc.encerramento enc \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
                .append("\t\tinner join enc.formasPagamento formPag\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");

        // The where clause is appended by montaWhereProdutosVendaDoDocumento and must declare the
        // :idDocumento parameter bound below.
        montaWhereProdutosVendaDoDocumento(documento, hqlNota);

        // Each row becomes one DadosProdutoConsultaVencimento built by alias, and the list is
        // passed through listNotNull before the loop reads it.
        List<DadosProdutoConsultaVencimento> dados = listNotNull(getSession().createQuery(hqlNota.toString())
                .setParameter("idDocumento", documento.getId())
                .setResultTransformer(new AliasToBeanResultTransformer(DadosProdutoConsultaVencimento.class))
                .list());
        List<DetalheConsultaVencimento> dadosRetorno = new ArrayList<>();
        DetalheConsultaVencimento detalheConsultaVencimento;

        // A fresh wrapper is created per product, so every returned detail holds exactly one
        // product's data.
        for (DadosProdutoConsultaVencimento item : dados) {
            detalheConsultaVencimento = new DetalheConsultaVencimento();
            detalheConsultaVencimento.setDadosProduto(item);
            dadosRetorno.add(detalheConsultaVencimento);
        }

        return dadosRetorno;
    }
}
