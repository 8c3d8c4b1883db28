/*
 * Reads document data through Hibernate for several consumers. It lists product lines of a return
 * order whose payment forms lead back to a given document, and maps a document's other discounts
 * to their excluded flag. It also projects documents changed since a version into
 * DocumentoResulthGestor rows, lists settled, returned or cancelled ones, counts documents reached
 * through batches, and lists ids from the audit tables. Each method builds and runs its own query
 * on the session from the generic base class. Methods share no state, so they can be called in any
 * order.
 */
package com.ats.financeiro.model.dao.impl;
import com.ats.financeiro.model.dao.DocumentoDAO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.auxiliar.DadosProdutoConsultaVencimento;
import com.ats.financeiro.model.pojo.auxiliar.DetalheConsultaVencimento;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.model.util.ProjectionBuilder;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MapUtil;
import com.ats.resulthgestor.model.entity.DocumentoResulthGestor;
import com.ats.resulthgestor.model.entity.enumeration.TipoDocumentoResulthGestor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.BasicTransformerAdapter;

/**
 * Pojo fixes the entity that getPersistentClass() returns, which the ResulthGestor and audit-table
 * methods query.
 */
public class DocumentoDAOImpl<Pojo extends Documento> extends HibernateGenericDAO<Pojo, Long> implements
	DocumentoDAO<Pojo> {

    /**
     * The FROM clause ends without a WHERE, which montaWhereProdutosVendaDoDocumento appends.
     * Because the join runs over both items and payment forms, each item comes back once for every
     * payment form that passes the filter.
     */
    private List<DetalheConsultaVencimento> buscaProdutosVendaDoctoPedidoDevolucao(Documento documento) {

	StringBuilder hqlDocto = new StringBuilder()
		.append("SELECT it.codigo as codigoProduto,\t\t\t\t\t\t \t\t\t\t\t\t\t\t\t\t\t\t")
		.append("\t\tit.descricao as descricaoProduto,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
		.append("\t\tpedIt.quantidadeConvertida as quantidade,\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
		.append("\t\tpedIt.precoConvertido as valorUnitario,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
		.append("\t\t((pedIt.quantidadeConvertida * pedIt.precoConvertido) - pedIt.totalItem) as descontoUnitario,\t")
		.append("\t\t(pedIt.quantidadeConvertida * pedIt.precoConvertido) as totalItemSemDesconto,\t\t\t\t\t")
		.append("\t\tpedIt.totalItem as totalItemComDesconto,\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
		.append("\t\tpedIt.totalItemRateado as totalItemRateado\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
		.append("\tFROM DoctoPedidoDevolucao docto \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
		.append("\t\tinner join docto.itens pedIt\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
		.append("\t\tinner join pedIt.item it\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
		.append("\t\tinner join docto.encerramento enc \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
		.append("\t\tinner join enc.formasPagamento formPag\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");

	// This must run before setParameter, since :idDocumento only exists in the appended WHERE
	// clause.
	montaWhereProdutosVendaDoDocumento(documento, hqlDocto);

	return getSession().createQuery(hqlDocto.toString()).setParameter("idDocumento", documento.getId())
		.setResultTransformer(new BasicTransformerAdapter() {
		    private static final long serialVersionUID = 1L;

		    @Override
		    public Object transformTuple(Object[] tuple, String[] aliases) {
			// Tuple indexes follow the SELECT order, 0 for the code through 7 for
			// totalItemRateado, and the numeric columns are cast as Double.
			DetalheConsultaVencimento item = new DetalheConsultaVencimento();

			item.setDadosProduto(new DadosProdutoConsultaVencimento());
			item.getDadosProduto().setCodigoProduto((String) tuple[0]);
			item.getDadosProduto().setDescricaoProduto((String) tuple[1]);
			item.getDadosProduto().setQuantidade(new BigDecimal((Double) tuple[2]));
			item.getDadosProduto().setValorUnitario(new BigDecimal((Double) tuple[3]));
			// Only the discount and the gross total are rounded to two places with HALF_UP,
			// because both come from a multiplication. The other values keep the full double
			// value.
			item.getDadosProduto().setDescontoUnitario(
				new BigDecimal((Double) tuple[4]).setScale(2, RoundingMode.HALF_UP));
			item.getDadosProduto().setTotalItemSemDesconto(
				new BigDecimal((Double) tuple[5]).setScale(2, RoundingMode.HALF_UP));
			item.getDadosProduto().setTotalItemComDesconto(new BigDecimal((Double) tuple[6]));
			item.getDadosProduto().setTotalItemRateado(new BigDecimal((Double) tuple[7]));

			return item;
		    }
		}).list();
    }

    /**
     * A payment form is kept if any of four subqueries finds a payment of the same id that leads
     * to the document. Receivable payments reach it directly through pagamento. Card and financing
     * payments go through financiamento.pagamentoGerado, and convenio payments through
     * convenio.pagamentoGerado. Every branch then follows documentosOrigem to documentos, and the
     * final parenthesis closes the OR group.
     */
    private void montaWhereProdutosVendaDoDocumento(Documento documento, StringBuilder hql) {

	hql.append("\twhere (exists(select pagRec.id from PagamentoPedidoReceber pagRec\t\t\t\t\t")
		.append("\t\t\t\t\t\tinner join pagRec.pagamento pag\t\t\t\t\t\t\t\t\t")
		.append("\t\t\t\t\t\tinner join pag.documentosOrigem docOrig \t\t\t\t\t\t")
		.append("\t\t\t\t\t\tinner join docOrig.documentos doc\t\t\t\t\t\t\t\t")
		.append("\t\t\t\t\twhere doc.id = :idDocumento\t\t\t\t\t\t\t\t    \t    ")
		.append("\t\t\t\t\t\tand pagRec.id = formPag.id\t\t\t\t\t\t\t\t\t   )")
		.append("   \t\tor exists(select pagCart.id from PagamentoPedidoCartao pagCart\t\t\t\t\t")
		.append("\t\t\t\t\t\tinner join pagCart.financiamento fin\t\t\t\t\t\t\t")
		.append("\t\t\t\t\t\tinner join fin.pagamentoGerado pag \t\t\t\t\t\t\t\t")
		.append("\t\t\t\t\t\tinner join pag.documentosOrigem docOrig \t\t\t\t\t\t")
		.append("\t\t\t\t\t\tinner join docOrig.documentos doc\t\t\t\t\t\t\t\t")
		.append("\t\t\t\t\twhere doc.id = :idDocumento\t\t\t\t\t\t\t\t    \t    ")
		.append("\t\t\t\t\t\tand pagCart.id = formPag.id\t\t\t\t\t\t\t\t\t   )")
		.append("   \t\tor exists(select pagFin.id from PagamentoPedidoFinanciamento pagFin\t\t\t\t")
		.append("\t\t\t\t\t\tinner join pagFin.financiamento fin\t\t\t\t\t\t\t\t")
		.append("\t\t\t\t\t\tinner join fin.pagamentoGerado pag \t\t\t\t\t\t\t\t")
		.append("\t\t\t\t\t\tinner join pag.documentosOrigem docOrig \t\t\t\t\t\t")
		.append("\t\t\t\t\t\tinner join docOrig.documentos doc\t\t\t\t\t\t\t\t")
		.append("\t\t\t\t\twhere doc.id = :idDocumento\t\t\t\t\t\t\t\t    \t    ")
		.append("\t\t\t\t\t\tand pagFin.id = formPag.id\t\t\t\t\t\t\t\t\t   )")
		.append("   \t\tor exists(select pagConv.id from PagamentoPedidoConvenio pagConv\t\t\t\t")
		.append("\t\t\t\t\t\tinner join pagConv.convenio conv\t\t\t\t\t\t\t\t")
		.append("\t\t\t\t\t\tinner join conv.pagamentoGerado pag\t\t\t\t\t\t\t\t")
		.append("\t\t\t\t\t\tinner join pag.documentosOrigem docOrig \t\t\t\t\t\t")
		.append("\t\t\t\t\t\tinner join docOrig.documentos doc\t\t\t\t\t\t\t\t")
		.append("\t\t\t\t\twhere doc.id = :idDocumento\t\t\t\t\t\t\t\t    \t    ")
		.append("\t\t\t\t\t\tand pagConv.id = formPag.id\t\t\t\t\t\t\t\t\t   )")
		.append("\t)\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");

    }

    @Override
    public Map<Long, Boolean> mapDescontosDocumento(Documento documento) {

	// A document whose id is not positive after longNotNull returns an empty map without querying.
	if (NullUtil.longNotNull(documento.getId()) <= 0) {
	    return new HashMap<Long, Boolean>();
	}

	// Joins outrosDescontos, so each row is one discount id with its excluido flag.
	// FlushMode.MANUAL keeps Hibernate from flushing pending session changes before this read.
	List<ChaveValor<Long, Boolean>> chavesValores = getSession()
		.createCriteria(Documento.class)
		.createAlias("outrosDescontos", "desc")
		.setProjection(Projections.projectionList().add(Projections.property("desc.id"))
			.add(Projections.property("desc.excluido"))).add(Restrictions.eq("id", documento.getId()))
		.setFlushMode(FlushMode.MANUAL).setResultTransformer(new BasicTransformerAdapter() {

		    private static final long serialVersionUID = 1L;

		    @Override
		    public Object transformTuple(Object[] tuple, String[] aliases) {
			// A null excluido is passed through booleanNotNull before it is stored as the value.
			return new ChaveValorImpl(tuple[0], NullUtil.booleanNotNull((Boolean) tuple[1]));
		    }

		}).list();

	// A null list is replaced by an empty one so that MapUtil.cria always receives a list.
	return MapUtil.cria(chavesValores == null ? new ArrayList<ChaveValor<Long, Boolean>>() : chavesValores);

    }

    /**
     * Restricts to situations in SITUACOES_CONSIDERADAS_FLUXO, with the version bound applied
     * through maiorIgualOpcional. Ordering by version and then id gives a fixed order even when
     * many documents share a version.
     */
    @Override
    public List<DocumentoResulthGestor> buscaDocumentosResulthGestor(Date version, TipoDocumentoResulthGestor tipo) {
	return getSessao().createCriteria(getPersistentClass(), "pojo")
		.createAlias("pojo.filial", "fil")
		.setProjection(
			ProjectionBuilder.builder().property("pojo.id").property("pojo.version")
				.property("pojo.codigoDocumento").property("pojo.dataEmissao")
				.property("pojo.dataVencimento").property("pojo.valorOriginal")
				.property("pojo.valorLiquidoDocumento").property("pojo.valorPago").property("fil.id")
				.property("pojo.valorDevolvido").build())
		.add(new AtsCriterionFactory().maiorIgualOpcional("pojo.version", version)
			.dentre("pojo.situacaoDocumento", SITUACOES_CONSIDERADAS_FLUXO).criterio())
		.addOrder(Order.asc("pojo.version")).addOrder(Order.asc("pojo.id"))
		.setResultTransformer(new BasicTransformerAdapter() {
		    private static final long serialVersionUID = -1141832830075596598L;

		    @Override
		    public DocumentoResulthGestor transformTuple(Object[] tuple, String[] aliases) {
			DocumentoResulthGestor doc = new DocumentoResulthGestor();
			// valorDevolvido comes from index 9, after fil.id at index 8.
			BigDecimal valorPago = BigDecimalUtil.currency((Number) tuple[7]);
			BigDecimal valorDevolvido = BigDecimalUtil.currency((Number) tuple[9]);
			// tipo is the method argument captured by the transformer, so every row in one call
			// carries the same type.
			doc.setTipoDocumento(tipo);
			doc.setChaveERP(NullUtil.longNotNull((Long) tuple[0]));
			doc.setVersionERP((Date) tuple[1]);
			doc.setCodigoDocumento(NullUtil.stringNotNull(tuple[2]));
			doc.setDataEmissao((Date) tuple[3]);
			doc.setDataVencimento((Date) tuple[4]);
			doc.setValorOriginal(BigDecimalUtil.currency((Number) tuple[5]));
			doc.setValorLiquidoDocumento(BigDecimalUtil.currency((Number) tuple[6]));
			// The stored paid value includes returns, e.g. 100 paid and 20 returned gives 120.
			doc.setValorPago(valorPago.add(valorDevolvido));
			doc.setChaveFilialERP(NullUtil.longNotNull((Long) tuple[8]));
			return doc;
		    }
		}).list();
    }

    /**
     * Unlike the fetch above, this uses maiorIgual and only the LIQUIDADO, DEVOLVIDO and CANCELADO
     * situations. Each result carries nothing but chaveERP, taken from the projected id.
     */
    @Override
    public List<DocumentoResulthGestor> buscaDocumentosARemoverResulthGestor(Date version) {
	return getSessao()
		.createCriteria(getPersistentClass(), "pojo")
		.setProjection(Projections.property("pojo.id"))
		.add(new AtsCriterionFactory().maiorIgual("pojo.version", version)
			.dentre("pojo.situacaoDocumento", new Object[] { TipoSituacaoDocumento.LIQUIDADO,
				TipoSituacaoDocumento.DEVOLVIDO, TipoSituacaoDocumento.CANCELADO }).criterio())
		.setResultTransformer(new BasicTransformerAdapter() {
		    private static final long serialVersionUID = -5310290756262554540L;

		    @Override
		    public DocumentoResulthGestor transformTuple(Object[] tuple, String[] aliases) {
			DocumentoResulthGestor excluir = new DocumentoResulthGestor();
			excluir.setChaveERP((Long) tuple[0]);
			return excluir;
		    }
		}).list();
    }

    /**
     * Counts documents reached from batches through the payment, its origin numbers and their
     * documents, keeping those whose numDocOrig id equals the argument.
     */
    @Override
    public Integer quantidadeDocsNoLote(Long numDocOrigId) {
	StringBuilder hql = new StringBuilder();

	hql.append("SELECT COUNT(doc.id)\t\t\t\t\t \n")
		.append("FROM LoteDocumento lote\t\t\t\t   \t \n")
		.append("INNER JOIN lote.pagamento pag\t\t   \t \n")
		.append("INNER JOIN pag.documentosOrigem num\t   \t \n")
		.append("INNER JOIN num.documentos doc\t\t   \t \n")
		.append("WHERE doc.numDocOrig.id = :numDocOrigId  \n");

	Query query = getSessao().createQuery(hql.toString());
	query.setParameter("numDocOrigId", numDocOrigId);

	// A COUNT with no grouping returns one row, whose value is turned into an Integer through its
	// string form. A count beyond the int range would make Integer.valueOf throw
	// NumberFormatException.
	return Integer.valueOf(query.uniqueResult().toString());
    }

    /**
     * Native SQL over the audit tables. The entity's own audit table is matched to Documento_aud
     * on both id and rev, and the revision row supplies the timestamp.
     */
    @SuppressWarnings("unchecked")
    public List<Long> listaExcluidos(Date excluidoDesde) {

	// MessageFormat puts the persistent class's simple name in front of _aud, so a class named X
	// reads table X_aud.
	StringBuilder sql = new StringBuilder(MessageFormat.format(
		"select doc.id\t\t\t\t\t\t\t\t\t\t\n" +
			"from {0}_aud dpg\t\t\t\t\t\t\t\t\t\n" +
			"inner join Documento_aud doc on  doc.id = dpg.id\t\n" +
			"\t\t\t     and doc.rev = dpg.rev\t\t\t\t\n" +
			"inner join RevisaoEntidade rev on rev.id = doc.rev\t\n" +
			"where doc.revType = 2 \t\t\t\t\t\t\t\t\n", getPersistentClass().getSimpleName()));
	// The clause and its binding are guarded by the same null check so they stay in step. A null
	// date applies no time filter and returns every matching id.
	if (excluidoDesde != null) {
	    sql.append("and rev.dataHora >= :excluidoDesde \n");
	}
	SQLQuery query = getSessao().createSQLQuery(sql.toString());
	if (excluidoDesde != null) {
	    query.setTimestamp("excluidoDesde", excluidoDesde);
	}
	// The transformer reads column 0 of each row as a Long.
	List<Long> ids = query.setResultTransformer(DAOUtil.transformaEmListaDeLongs(0)).list();

	return ids;
    }
}
