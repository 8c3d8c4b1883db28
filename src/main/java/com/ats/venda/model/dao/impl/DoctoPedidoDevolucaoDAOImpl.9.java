/*
 * Hibernate data access for sales orders (DoctoPedidoDevolucao and subclasses), used to answer
 * questions that cross into stock, finance and commission data. Criteria queries find the order
 * behind a receivable or a stock transfer. HQL and one native SQL query give order codes, pending
 * transfers and dispatched remittance requests. The three commission searches share one pattern: a
 * fixed HQL head, then filter fragments for seller and period chosen from ConsultaComissaoFilter,
 * with parameters bound only for the fragments actually appended. Every query runs on the session
 * from getSessao(), so callers need an open session.
 */
package com.ats.venda.model.dao.impl;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;
import com.ats.estoque.model.pojo.auxiliar.SolicitacaoRemessaDespachadaAuxiliar;
import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.financeiro.model.pojo.enumeration.VendedorConsideradoLiquidacao;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.dao.impl.HibernateExcluidoDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.venda.model.dao.DoctoPedidoDevolucaoDAO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.PagamentoPedidoCartao;
import com.ats.venda.model.pojo.PagamentoPedidoFinanciamento;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.auxiliar.ConsultaComissaoTrocaAuxiliar;
import com.ats.venda.model.pojo.filtro.ConsultaComissaoFilter;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.hibernate.Query;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToBeanResultTransformer;
import org.hibernate.transform.DistinctRootEntityResultTransformer;

public class DoctoPedidoDevolucaoDAOImpl<Pojo extends DoctoPedidoDevolucao>
		extends HibernateExcluidoDAO<Pojo, Long> implements DoctoPedidoDevolucaoDAO<Pojo> {

	// Finds the order whose closing has a payment (receivable, financing or card) tied to the given receivable
	@Override
	public Pojo pedidoQueGerouReceber(final DocumentoReceber receber) {
		// Correlated subquery: "ppr.id = fpg.id" ties it to the payment-form alias fpg declared in
		// the outer criteria below, so it cannot run on its own.
		final DetachedCriteria critReceber = DetachedCriteria.forClass(PagamentoPedidoReceber.class, "ppr")
				.createAlias("ppr.pagamento", "pag")
				.setProjection(Projections.property("ppr.id"))
				.add(Restrictions.eqProperty("ppr.id", "fpg.id"));
		// The receivable is handed to amarraComReceber to finish this subquery before it is put
		// into the disjunction.
		amarraComReceber(critReceber, receber);

		// The financing and card subqueries come from criterioReceberFinanciamento under the alias
		// "ppf", which is why they correlate through "ppf.id".
		final DetachedCriteria critFinanciamento = criterioReceberFinanciamento(PagamentoPedidoFinanciamento.class, receber)
				.add(Restrictions.eqProperty("ppf.id", "fpg.id"));
		final DetachedCriteria critCartao = criterioReceberFinanciamento(PagamentoPedidoCartao.class, receber)
				.add(Restrictions.eqProperty("ppf.id", "fpg.id"));

		// An order matches if any one of the three subqueries exists for one of its closing's
		// payment forms. Several forms can match, so setMaxResults(1) keeps uniqueResult from
		// failing on repeated rows; null means no order.
		return (Pojo) criaCriterio("ped")
				.createAlias("ped.encerramento", "enc")
				.createAlias("enc.formasPagamento", "fpg")
				.add(new AtsCriterionFactory()
						.disjuncao()
						.existe(critReceber)
						.existe(critFinanciamento)
						.existe(critCartao)
						.criterio())
				.setMaxResults(1).uniqueResult();
	}

	@Override
	public boolean transferenciaVinculadaAPedido(final Long idTransferencia) {
		// Passes null for faturado, so the billed flag goes to igualOpcional with no value, unlike
		// the billed variant below, which passes true.
		return isTransferenciaVinculadaAPedido(idTransferencia, null);
	}

	@Override
	public boolean isTransferenciaVinculadaAPedidoFaturado(final Long idTransferencia) {
		 return isTransferenciaVinculadaAPedido(idTransferencia, true);
	}

	private boolean isTransferenciaVinculadaAPedido(final Long idTransferencia, final Boolean faturado) {
		// Only whether any request row exists matters: the projection is just sol.id and at most
		// one row is fetched.
		if (getSessao()
				.createCriteria(DoctoPedidoDevolucao.class, "doc")
				.createAlias("doc.solicitacoes", "sol")
				.createAlias("sol.transferencia", "trn")
				.setProjection(Projections.property("sol.id"))
				.add(new AtsCriterionFactory()
						.igual("trn.id", idTransferencia)
						.igualOpcional("doc.faturado", faturado)
						.criterio())
				.setMaxResults(1).uniqueResult() != null) {
			return true;
		}
		return false;
	}

	@Override
	public Pojo buscaPedidoSolicitacaRemessa(final SolicitacaoRemessa solicitacaoRemessa) {
		final StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder
				.append("SELECT ped\t\t\t\t\t\t ")
				.append("FROM DoctoPedidoDevolucao ped\t ")
				.append("  INNER JOIN ped.solicitacoes sol ")
				.append("WHERE sol.id = :idSolicitacao \t ");

		// uniqueResult throws if the request is linked to more than one order and returns null if
		// it is linked to none. A null solicitacaoRemessa fails on getId().
		final Query query = getSessao().createQuery(sqlBuilder.toString());
		query.setParameter("idSolicitacao", solicitacaoRemessa.getId());

		return (Pojo) query.uniqueResult();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Integer> buscaCodigosPedido(final Collection<SolicitacaoRemessa> solicitacoes) {
		final StringBuilder sqlBuilder = new StringBuilder();
		// distinct keeps one code per order when several of the given requests belong to the same
		// order.
		sqlBuilder
				.append(" SELECT distinct ped.codigoPedido  ")
				.append(" FROM DoctoPedidoDevolucao ped\t  ")
				.append("   INNER JOIN ped.solicitacoes sol ")
				.append(" WHERE sol in (:paramSol)  \t      ");

		final Query query = getSessao().createQuery(sqlBuilder.toString()).setParameterList("paramSol", solicitacoes);

		return NullUtil.listNotNull(query.list());
	}

	@Override
	public Integer buscaCodigoPedido(final TransferenciaEstoqueItem transfItem) {
		final StringBuilder sqlBuilder = new StringBuilder();
		// Walks order to request, then request item, then the item's transfer item, to reach the
		// order that produced this transfer line.
		sqlBuilder
				.append("SELECT ped.codigoPedido \t\t                    ")
				.append("FROM DoctoPedidoDevolucao ped                    ")
				.append("  JOIN ped.solicitacoes sol                      ")
				.append("  JOIN sol.itens itens                           ")
				.append("  JOIN itens.transferenciaEstoqueItem transfItem ")
				.append("WHERE transfItem = :param    \t                ");
		final Query query = getSessao().createQuery(sqlBuilder.toString()).setParameter("param", transfItem);

		// Null when no order reaches this transfer item. uniqueResult throws if two orders do.
		return (Integer) query.uniqueResult();
	}

	@Override
	public Boolean contemEstoquePendente(final Pojo pojo) {
		// Counts the order's transfers whose status is ABERTA or CONFIRMADA_ORIGEM. Grouping by
		// doc.id gives one row, or no row when nothing matches.
		final StringBuilder hql = new StringBuilder()
				   .append(" Select count(transf.id)                   ")
				   .append(" From DoctoPedidoDevolucao doc             ")
	 			   .append(" Left  Join doc.solicitacoes sol           ")
			       .append(" inner Join sol.transferencia transf       ")
		           .append(" Where doc = :doc                          ")
		           .append(" And transf.statusTransferencia in :status ")
		           .append(" Group by doc.id                           ");

	    final Query query =  getSessao().createQuery(hql.toString())
	    								 .setParameter("doc",pojo)
	    								 .setParameterList("status", CollectionUtil
	    										                     .listOf(StatusTransferencia.ABERTA,
	    											                    		   StatusTransferencia.CONFIRMADA_ORIGEM
	    											                       ));

	    // The null from a missing row goes through NullUtil.longNotNull before the comparison, so
	    // any count above zero means stock is still pending.
	    if(NullUtil.longNotNull((Long)query.uniqueResult()) > 0){
	    	return true;
	    }
		return false;
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<SolicitacaoRemessaDespachadaAuxiliar> solicitacoesPedidoDespachadas(final Pojo pojo) {
		// Native SQL on table and column names, not HQL, as createSQLQuery below shows. The
		// distinct avoids repeating a request once for each of its items that sits in the same
		// dispatch.
		final StringBuilder hql = new StringBuilder()
				 .append(" Select distinct so.codigo as solicitacao, ")
				 .append("        doc.codigoPedido   as pedido,      ")
				 .append("        de.codigo          as despacho,    ")
				 .append("        de.dataDespacho    as datadespacho ")
				 .append(" From DoctoPedidoDevolucao doc ")
				 .append(" Inner Join DoctoPedidoDevolucao_SolicitacaoRemessa ds on ds.doctopedidodevolucao_id = doc.id ")
				 .append(" Inner Join SolicitacaoRemessa so on so.id = ds.solicitacoes_id ")
				 .append(" Inner Join SolicitacaoRemessaItem si on si.solicitacaoremessa_id = so.id     ")
				 .append(" Inner Join DespachoMercadoriaItem di on di.solicitacaoremessaitem_id = si.id ")
				 .append(" Inner Join DespachoMercadoria de on de.id = di.despachomercadoria_id         ")
				 .append(" Where doc.id = :pedido_id ");

		// Each column alias (solicitacao, pedido, despacho, datadespacho) must match a property of
		// SolicitacaoRemessaDespachadaAuxiliar, or the transformer cannot fill it. A null id goes
		// through NullUtil.longNotNull first.
		return NullUtil.listNotNull(getSessao().createSQLQuery(hql.toString())
				.setParameter("pedido_id",NullUtil.longNotNull(pojo.getId()))
				.setResultTransformer(new AliasToBeanResultTransformer(SolicitacaoRemessaDespachadaAuxiliar.class))
				.list());
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> buscaItensComissao(final ConsultaComissaoFilter filtro) {
		// The entity name comes from the persistent class, so a subclass DAO queries its own
		// entity. Closing and seller are left joins, so orders without them still qualify.
		final StringBuilder hql = new StringBuilder()
			.append(MessageFormat.format("SELECT p FROM {0} p\n", getPersistentClass().getSimpleName()))
			.append("\tJOIN      p.operacao op\t\t\t\t\t\t\t\t\t")
			.append("\tLEFT JOIN p.encerramento enc\t\t\t\t\t\t\t")
			.append("\tLEFT JOIN p.vendedor ved\t\t\t\t\t\t\t\t");

		// With the met-goal option, unbilled orders are kept too. Otherwise only faturado orders
		// count.
		if(filtro.getConsiderarComissaoPorMetaAtingida()) {
			hql.append("WHERE EXISTS(\t\t\t\t\t\t");
		} else {
			hql.append("WHERE p.faturado = true AND EXISTS(\t\t\t\t\t\t");
		}

		// The subquery keeps only orders whose operation is an OperacaoSaida flagged
		// consideraComissao.
		hql	.append("\tSELECT ops FROM OperacaoSaida ops WHERE ops.id = op.id \t")
			.append("\t\tAND ops.consideraComissao = true)\t\t\t\t\t");

		final AtsHqlBuilder atsHql = new AtsHqlBuilder();

		if(filtro.getVendedor() != null){
			// A non-null seller with a null getVendedorConsiderado() fails with a
			// NullPointerException in this switch.
			switch(filtro.getVendedorConsiderado()){
			case CLIENTE:
				final Map<String, Object> parans = new HashMap<String, Object>();
				parans.put("pVendedor", filtro.getVendedor());
				// CLIENTE matches the seller assigned to the order's customer, not the one written
				// on the order.
				atsHql.adicionaHQL(
						"EXISTS "
						+ "(select cl.id FROM Cliente cl "
						+ "WHERE cl.id = p.pessoa.id AND cl.vendedor = :pVendedor)", parans
						 );
				break;
			case PEDIDO:
				// PEDIDO compares the seller stored on the order itself.
				atsHql.igual("p.vendedor", filtro.getVendedor());
				break;
			default:
				throw new ValidationException("Local para considerar vendedor inv\u00e1lido.");
			}
		}
		// The period is applied to the order's issue date or to its closing date. periodoOpcional
		// receives the filter's period as it is.
		switch(filtro.getTipoData()){
		case DATA_EMISSAO:
			atsHql.periodoOpcional("p.dataPedido", filtro.getPeriodo());
			break;
		case DATA_ENCERRAMENTO:
			atsHql.periodoOpcional("enc.dataEncerramento", filtro.getPeriodo());
			break;
		default:
			throw new ValidationException("Tipo de per\u00edodo inv\u00e1lido.");
		}
		// AND is added only when the builder produced a fragment, since an empty one would leave a
		// dangling AND.
		if(!atsHql.toHQL().isEmpty()){
			hql.append(" AND ").append(atsHql.toHQL());
		}

		final Query query = getSessao().createQuery(hql.toString());

		// Binds every parameter the builder collected, such as pVendedor, so names in fragments
		// and bound parameters always match.
		for(final Map.Entry<String, Object> en : atsHql.getParams().entrySet()){
			query.setParameter(en.getKey(), en.getValue());
		}

		return query.list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> buscaItensComissaoLiquidacao(final ConsultaComissaoFilter filtro){
		// An order qualifies when one of its payment forms led to finance documents with a
		// liquidation movement in the period. The four exists branches follow receivable, card
		// financing, financing and agreement payments to those documents.
		final StringBuilder hql = new StringBuilder()
					.append("SELECT distinct(pojo)\t\t\t\t\t\t\t\t\t \t\t\t\t\t\t\t\t\t")
					.append(new StringBuilder()
							.append("\tFROM ")
					        .append(getPersistentClass().getCanonicalName()).toString())
					.append(" pojo ")
					.append("\t\tinner join pojo.operacao op\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
					.append("\t\tinner join pojo.encerramento enc \t\t\t\t\t\t\t\t\t\t\t\t\t")
					.append("\t\tinner join enc.formasPagamento formPag\t\t\t\t\t\t\t\t\t\t\t\t")
					.append("\twhere (exists(select pagRec.id from PagamentoPedidoReceber pagRec\t\t\t\t\t\t")
					.append("\t\t\t\t\t\tinner join pagRec.pagamento pag\t\t\t\t\t\t\t\t\t\t")
					.append("\t\t\t\t\t\tinner join pag.documentosOrigem docOrig \t\t\t\t\t\t\t")
					.append("\t\t\t\t\t\tinner join docOrig.documentos doc\t\t\t\t\t\t\t\t\t")
					.append("\t\t\t\t\t\tinner join doc.movimentoDocumento movDoc\t\t\t\t\t\t\t")
					.append("\t\t\t\t\twhere pagRec.id = formPag.id\t\t\t\t\t\t\t    \t\t\t")
					.append("\t\t\t\t\t\tand movDoc.dataMovimentacao between :dataInicio and :dataFim\t\t")
					.append("\t\t\t\t\t\tand movDoc.tipoMovimento in (:tiposMovimentos)\t\t   \t\t\t   )")
					.append("   \t\tor exists(select pagCart.id from PagamentoPedidoCartao pagCart\t\t\t\t\t")
					.append("\t\t\t\t\t\tinner join pagCart.financiamento fin\t\t\t\t\t\t\t\t")
					.append("\t\t\t\t\t\tinner join fin.pagamentoGerado pag \t\t\t\t\t\t\t\t\t")
					.append("\t\t\t\t\t\tinner join pag.documentosOrigem docOrig \t\t\t\t\t\t\t")
					.append("\t\t\t\t\t\tinner join docOrig.documentos doc\t\t\t\t\t\t\t\t\t")
					.append("\t\t\t\t\t\tinner join doc.movimentoDocumento movDoc\t\t\t\t\t\t\t")
					.append("\t\t\t\t\twhere pagCart.id = formPag.id\t\t\t\t\t\t\t    \t\t\t")
					.append("\t\t\t\t\t\tand movDoc.dataMovimentacao between :dataInicio and :dataFim\t\t")
					.append("\t\t\t\t\t\tand movDoc.tipoMovimento in (:tiposMovimentos)\t\t   \t\t\t   )")
					.append("   \t\tor exists(select pagFin.id from PagamentoPedidoFinanciamento pagFin\t\t\t\t")
					.append("\t\t\t\t\t\tinner join pagFin.financiamento fin\t\t\t\t\t\t\t\t\t")
					.append("\t\t\t\t\t\tinner join fin.pagamentoGerado pag \t\t\t\t\t\t\t\t\t")
					.append("\t\t\t\t\t\tinner join pag.documentosOrigem docOrig \t\t\t\t\t\t\t")
					.append("\t\t\t\t\t\tinner join docOrig.documentos doc\t\t\t\t\t\t\t\t\t")
					.append("\t\t\t\t\t\tinner join doc.movimentoDocumento movDoc\t\t\t\t\t\t\t")
					.append("\t\t\t\t\twhere pagFin.id = formPag.id\t\t\t\t\t\t\t    \t\t\t")
					.append("\t\t\t\t\t\tand movDoc.dataMovimentacao between :dataInicio and :dataFim\t\t")
					.append("\t\t\t\t\t\tand movDoc.tipoMovimento in (:tiposMovimentos)\t\t   \t\t\t   )")
					.append("   \t\tor exists(select pagConv.id from PagamentoPedidoConvenio pagConv\t\t\t\t")
					.append("\t\t\t\t\t\tinner join pagConv.convenio conv\t\t\t\t\t\t\t\t\t")
					.append("\t\t\t\t\t\tinner join conv.pagamentoGerado pag\t\t\t\t\t\t\t\t\t")
					.append("\t\t\t\t\t\tinner join pag.documentosOrigem docOrig \t\t\t\t\t\t\t")
					.append("\t\t\t\t\t\tinner join docOrig.documentos doc\t\t\t\t\t\t\t\t\t")
					.append("\t\t\t\t\t\tinner join doc.movimentoDocumento movDoc\t\t\t\t\t\t\t")
					.append("\t\t\t\t\twhere pagConv.id = formPag.id\t\t\t\t\t\t\t\t    \t\t")
					.append("\t\t\t\t\t\tand movDoc.dataMovimentacao between :dataInicio and :dataFim\t\t")
					.append("\t\t\t\t\t\tand movDoc.tipoMovimento in (:tiposMovimentos)\t\t   \t\t\t   )");

		// Cash payments count by the closing date of the order
		if (NullUtil.booleanNotNull(filtro.getFormaPagamentoDinheiro())) {
					// Cash has no finance document, so this branch checks the closing date against
					// the period and ignores tiposMovimentos. It must be appended before the
					// closing parenthesis added next.
					hql.append("           or exists(select pagDin.id from PagamentoPedidoDinheiro pagDin\t\t\t\t\t\t")
					.append("\t\t\t\t\t\tinner join pagDin.encerramento dtEnc\t\t\t\t\t\t")
					.append("\t\t\t\t\twhere pagDin.id = formPag.id\t\t\t\t\t\t\t        ")
					.append("\t\t\t\t\t\tand dtEnc.dataEncerramento between :dataInicio and :dataFim\t)");
		}

		// The ")" at the end closes the group opened right after "where (".
		hql	.append("\tand op.consideraComissao = true\t\t\t\t\t\t\t\t\t\t\t\t\t\t")
			.append("\tand pojo.faturado = true\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t)");

		if(filtro.getVendedor() != null){
			// Any value other than CLIENTE, null included, filters by the seller stored on the
			// order.
			if(filtro.getVendedorConsiderado() == VendedorConsideradoLiquidacao.CLIENTE){
				hql.append(" and exists (select cli.id\t\t\t\t\t\t\n")
				   .append("\t\t\t\tfrom Cliente cli\t\t\t\t\n")
				   .append("\t\t\t where cli.id = pojo.pessoa.id\t\t\n")
				   .append("\t\t\t\tand cli.vendedor = :vendedor)\t  ");
			}else{
				hql.append(" and pojo.vendedor = :vendedor");
			}
		}

		// The period is not optional here: a null getPeriodo() fails at this point. Both dates are
		// bound even when only the cash branch uses them.
		final Query query = getSessao().createQuery(
				hql.toString()).setParameter("dataInicio", filtro.getPeriodo().getDataInicio())
				.setParameter("dataFim", filtro.getPeriodo().getDataFinal())
				.setParameterList("tiposMovimentos",
						new TipoMovimento[]{
							TipoMovimento.LIQUIDACAO_TOTAL,
						    TipoMovimento.LIQUIDACAO_PARCIAL,
						    TipoMovimento.ESTORNO_LIQUIDACAO
				});

		// Binding must follow the same condition as the appended clause. A bound name missing from
		// the query, or the reverse, makes Hibernate reject it.
		if(filtro.getVendedor() != null){
			query.setParameter("vendedor", filtro.getVendedor());
		}
		// The joins to payment forms can return one order several times. The transformer collapses
		// repeated root entities along with the distinct in the select.
		return query
				.setResultTransformer(DistinctRootEntityResultTransformer.INSTANCE)
				.list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<ConsultaComissaoTrocaAuxiliar> buscaTrocasComissao(final ConsultaComissaoFilter filtro) {
		// Pairs each exchange payment with order p, the order whose closing holds that payment,
		// through a cross join filtered on the closing id. pOrig is the order being exchanged, and
		// its operation decides commission.
		final StringBuilder hql = new StringBuilder()
				.append("SELECT p as pedido, ptr as troca \n")
				.append(MessageFormat.format("FROM PagamentoPedidoTroca ptr, {0} p\n", getPersistentClass().getSimpleName()))
				.append("\tJOIN ptr.encerramento enc\t\t\t\t\t\t\t\t\t")
				.append("\tJOIN ptr.pedidoTroca pOrig\t\t\t\t\t\t\t\t\t")
				.append("\tJOIN pOrig.operacao op\t\t\t\t\t\t\t\t\t\t")
				.append("WHERE p.encerramento.id = enc.id AND \t\t\t\t\t\t\t");

		// The billed check and the issue-date period below look at p, while the seller filters use
		// pOrig.
		if(filtro.getConsiderarComissaoPorMetaAtingida()) {
			hql.append("\tEXISTS(\t\t\t\t\t\t\t\t");
		} else {
			hql.append("\tp.faturado = true AND EXISTS(\t\t\t\t\t\t\t\t");
		}

		hql	.append("\tSELECT ops FROM OperacaoSaida ops WHERE ops.id = op.id \t\t")
			.append("\t\tAND ops.consideraComissao = true)\t\t\t\t\t\t");

		final AtsHqlBuilder atsHql = new AtsHqlBuilder();

		if(filtro.getVendedor() != null){
			switch(filtro.getVendedorConsiderado()){
			case CLIENTE:
				final Map<String, Object> parans = new HashMap<String, Object>();
				parans.put("pVendedor", filtro.getVendedor());
				// Seller filters refer to pOrig, the exchanged order, not to order p that received
				// the exchange payment.
				atsHql.adicionaHQL(
						"EXISTS "
						+ "(select cl.id FROM Cliente cl "
						+ "WHERE cl.id = pOrig.pessoa.id AND cl.vendedor = :pVendedor)", parans
						 );
				break;
			case PEDIDO:
				atsHql.igual("pOrig.vendedor", filtro.getVendedor());
				break;
			default:
				throw new ValidationException("Local para considerar vendedor inv\u00e1lido.");
			}
		}
		switch(filtro.getTipoData()){
		case DATA_EMISSAO:
			atsHql.periodoOpcional("p.dataPedido", filtro.getPeriodo());
			break;
		case DATA_ENCERRAMENTO:
			atsHql.periodoOpcional("enc.dataEncerramento", filtro.getPeriodo());
			break;
		default:
			throw new ValidationException("Tipo de per\u00edodo inv\u00e1lido.");
		}
		if(!atsHql.toHQL().isEmpty()){
			hql.append(" AND ").append(atsHql.toHQL());
		}

		// The aliases "pedido" and "troca" in the select must match properties of
		// ConsultaComissaoTrocaAuxiliar for the transformer to fill each row.
		final Query query = getSessao()
				.createQuery(hql.toString())
				.setResultTransformer(new AliasToBeanResultTransformer(ConsultaComissaoTrocaAuxiliar.class));

		// Parameters come only from the builder, because the fixed part of this query has none.
		for(final Map.Entry<String, Object> en : atsHql.getParams().entrySet()){
			query.setParameter(en.getKey(), en.getValue());
		}

		return query.list();
	}
}
