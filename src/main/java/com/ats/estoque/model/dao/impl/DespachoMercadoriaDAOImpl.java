/*
 * Runs read-only Hibernate queries over dispatches, their items, the remittance requests behind
 * those items and the stock transfers they produced. Most queries start at a dispatch and walk the
 * same join chain: dispatch, then its items, then each item's request item, then that item's
 * request. Some methods split requests by whether a DoctoPedidoDevolucao lists them, with private
 * builders adding an Exists or Not Exists subquery. The results come back as entities, counts,
 * lazy paginators, or report beans filled by column alias. Every query runs on the session from
 * getSessao, so all methods share its persistence context.
 */
package com.ats.estoque.model.dao.impl;

import com.ats.estoque.model.dao.DespachoMercadoriaDAO;
import com.ats.estoque.model.pojo.DespachoMercadoria;
import com.ats.estoque.model.pojo.DespachoMercadoriaItem;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.SolicitacaoRemessaItem;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;
import com.ats.estoque.model.pojo.auxiliar.DadosRelatorioRomaneio;
import com.ats.estoque.model.pojo.auxiliar.DataUsuarioRelatorioRomaneio;
import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueDadosDespacho;
import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToBeanResultTransformer;

/**
 * Generic over the dispatch subtype so the inherited CRUD methods return Pojo with a Long id,
 * while these finders use the concrete HQL entity names.
 */
public class DespachoMercadoriaDAOImpl<Pojo extends DespachoMercadoria> extends HibernateGenericDAO<Pojo, Long> implements DespachoMercadoriaDAO<Pojo> {

	private static final long serialVersionUID = -4691238070746366470L;

	@SuppressWarnings("unchecked")
	@Override
	public List<DadosRelatorioRomaneio> buscaDadosRelatorioRomaneio(Integer codigoDespacho) {
		// Distinct applies to the whole projected row, so a request item reached through several
		// dispatch items appears only once. Two items that share every column, including
		// quantidadeDesejada, also collapse into one row.
		StringBuilder hql = new StringBuilder()
			.append(" Select distinct sol.codigo as codigoSolicitacao,      ")
			.append("        sol.filialOrigem.codigoFilial as codigoFilial, ")
			.append("        sol.filialOrigem.nome as nomeFilial,           ")
			.append("        sol.dataSolicitacao as dataSolicitacao,        ")
			.append("        sol.usuario.nome as usuarioSolicitante,        ")
			.append("        solItem.item.codigo as codigoItem,				")
			.append("        solItem.item.descricao as descricaoItem,		")
			.append("        solItem.quantidadeDesejada as quantidadeItem	")
			.append(" From DespachoMercadoria despacho                      ")
			.append(" Join despacho.itens itens                             ")
			.append(" Join itens.solicitacaoRemessaItem solItem             ")
			.append(" Join solItem.solicitacaoRemessa sol                   ")
			.append(" Where despacho.codigo = :paramId                      ")
			.append(" Order by sol.codigo asc                               ");

		// AliasToBeanResultTransformer fills DadosRelatorioRomaneio by matching each "as" alias to
		// a property name, so renaming an alias or a bean property breaks the mapping.
		Query query = getSessao().createQuery(hql.toString())
				.setParameter("paramId", codigoDespacho)
				.setResultTransformer(new AliasToBeanResultTransformer(DadosRelatorioRomaneio.class));

		// An empty result comes back as a list from NullUtil rather than straight from
		// query.list(), so callers can iterate without a null check.
		return NullUtil.listNotNull(query.list());
	}

	@Override
	public DataUsuarioRelatorioRomaneio buscaDataUsuarioRomaneio(Integer codigoDespacho) {
		// The date and user name are unqualified paths on the single root entity, so they resolve
		// against despacho.
		StringBuilder hql = new StringBuilder()
			.append(" Select dataDespacho as dataDespacho,                  ")
			.append("        usuario.nome as usuario                        ")
			.append(" From DespachoMercadoria despacho                      ")
			.append(" Where despacho.codigo = :paramId                      ");

		// setMaxResults(1) keeps uniqueResult from seeing more than one row. If no dispatch has
		// this code, the method returns null.
		Query query = getSessao().createQuery(hql.toString()).setParameter("paramId", codigoDespacho)
				.setResultTransformer(new AliasToBeanResultTransformer(DataUsuarioRelatorioRomaneio.class))
				.setMaxResults(1);
		return (DataUsuarioRelatorioRomaneio) query.uniqueResult();
	}

	/**
	 * Retorna o total de itens de uma solicitacao que foram despachados.
	 *
	 * @param despacho
	 * @return
	 */
	@Override
	public Long totalItensDespachados(DespachoMercadoria despacho) {
		// Counts distinct request-item ids, so a request item split across several dispatch items
		// counts once. The join to sol filters nothing extra here, because every request item
		// reached must have a request.
		StringBuilder hql = new StringBuilder()
			.append(" Select count(distinct solIt.id)               ")
			.append(" From DespachoMercadoria despacho              ")
			.append(" Inner Join despacho.itens itens               ")
			.append(" Inner Join itens.solicitacaoRemessaItem solIt ")
			.append(" Inner Join solIt.solicitacaoRemessa sol       ")
			.append(" Where despacho = :paramDespacho               ");

		// With FlushMode.AUTO, pending changes in the session can be flushed before the count
		// runs, so items added in the current unit of work are included.
		Query query = getSessao().createQuery(hql.toString())
			.setParameter("paramDespacho", despacho)
			.setFlushMode(FlushMode.AUTO);

		// count always yields a row, and NullUtil.longNotNull turns a null into a Long before
		// returning.
		return NullUtil.longNotNull((Long) query.uniqueResult());
	}

	/**
	 * Retorna o total de itens de uma solicitacao que foram despachados,
	 * na qual esta NAO esta amarrada a uma devolucao de pedido
	 *
	 * @param despacho
	 * @return
	 */
	@Override
	public Long totalItensDespachadosSolicitacoesManuais(DespachoMercadoria despacho) {
		// Passing false builds the Not Exists variant: it counts only request items whose request
		// no DoctoPedidoDevolucao lists.
		String hql = queryTotalItensDespachoSolicitacao(false);

		Query query = criaQueryTotalItensDespachoSolicitacao(hql, despacho);

		return NullUtil.longNotNull((Long) query.uniqueResult());
	}

	/**
	 * Retorna o total de itens de uma solicitacao que foram despachados,
	 * na qual esta esta amarrada a uma devolucao de pedido
	 *
	 * @param despacho
	 * @return
	 */
	@Override
	public Long totalItensDespachadosSolicitacaoPedido(DespachoMercadoria despacho) {
		String hql = queryTotalItensDespachoSolicitacao(true);

		Query query = criaQueryTotalItensDespachoSolicitacao(hql, despacho);

		return NullUtil.longNotNull((Long) query.uniqueResult());
	}

	/**
	 * Unlike totalItensDespachados, no flush mode is set here, so the session default decides
	 * whether pending changes are flushed first.
	 */
	private Query criaQueryTotalItensDespachoSolicitacao(String hql, DespachoMercadoria despacho) {
		return getSessao().createQuery(hql.toString())
			.setParameter("paramDespacho", despacho);
	}

	/**
	 * When origemPedido is true the filter keeps requests linked to a DoctoPedidoDevolucao, and
	 * when false it excludes them. The two variants split the total from totalItensDespachados
	 * into two disjoint parts.
	 */
	private String queryTotalItensDespachoSolicitacao(boolean origemPedido) {
		StringBuilder hql = new StringBuilder()
				.append(" Select count(distinct solIt.id)               ")
				.append(" From DespachoMercadoria despacho              ")
				.append(" Inner Join despacho.itens itens               ")
				.append(" Inner Join itens.solicitacaoRemessaItem solIt ")
				.append(" Inner Join solIt.solicitacaoRemessa sol       ")
			.append(" Where despacho = :paramDespacho               ");

		// The keyword is appended without its subquery, so the subquery block that follows must
		// always be appended after either branch.
		if(origemPedido) {
			hql.append(" And Exists ");
		} else {
			hql.append(" And Not Exists ");
		}


		// The correlated subquery ties back to the outer sol alias, so the outer query must keep
		// that alias name.
		hql.append(" (Select solicitacao.id                ")
			.append("  From DoctoPedidoDevolucao docto      ")
			.append("  Join docto.solicitacoes solicitacao  ")
			.append("  Where solicitacao.id = sol.id)       ");

		return hql.toString();
	}

	@Override
	public Paginator<TransferenciaEstoque> getTransferenciaEstoqueOriginadaPeloPedido(DespachoMercadoria despacho, int posicaoInicial, int tamanhoPagina) {
		// Keeps only transfers whose request is linked to a DoctoPedidoDevolucao. Distinct removes
		// the repeats caused by several dispatch items pointing to the same transfer.
		StringBuilder hql = new StringBuilder()
			.append(" Select distinct transferencia                   ")
			.append(" From DespachoMercadoria despacho                ")
			.append(" Inner Join despacho.itens itens                 ")
			.append(" Inner Join itens.solicitacaoRemessaItem solIt   ")
			.append(" Inner Join solIt.solicitacaoRemessa sol         ")
			.append(" Inner Join sol.transferencia transferencia      ")
			.append(" Where despacho = :paramDespacho                 ")
			.append(" And Exists (Select solicitacao.id               ")
			.append("             From DoctoPedidoDevolucao docto     ")
			.append("             Join docto.solicitacoes solicitacao ")
			.append("             Where solicitacao.id = sol.id)      ");

		// The query object is built once and captured by the anonymous paginator below, so its
		// parameters and window are fixed at this point.
		Query query = getSessao().createQuery(hql.toString())
				.setParameter("paramDespacho", despacho);

		query.setFirstResult(posicaoInicial);
		// FlushMode.MANUAL stops the session from flushing pending changes before this query runs,
		// so unflushed edits are not seen by it.
		query.setFlushMode(FlushMode.MANUAL);

		// A page size of zero or less sets no row limit, so every row from posicaoInicial onward
		// is returned.
		if(tamanhoPagina > 0) {
			query.setMaxResults(tamanhoPagina);
		}

		// The posicaoInicial and tamanhoPagina arguments of page shadow the outer ones and are not
		// read. Each call re-runs the query with the window set above, for example rows 20 to 29
		// if it was built with 20 and 10.
		return new Paginator<TransferenciaEstoque>() {
			@Override
			public Iterator<TransferenciaEstoque> page(int posicaoInicial, int tamanhoPagina) {
				return NullUtil.listNotNull(query.list()).iterator();
			}

			// Reports -1 instead of running a count query.
			public int size() {
				return -1;
			}
		};
	}

	@Override
	public StatusTransferencia getStatusTransferencia(Long idSolicitacaoRemessaItem, Long idDespachoMercadoriaItem, Integer codigoDespacho) {
		// Follows the dispatch item to its request item, then to that item's transfer item, then
		// to the transfer, and projects only the status. All three ids must match, and
		// paramTransfItem is compared against the dispatch item id.
		StringBuilder hql = new StringBuilder()
				.append(" Select transferencia.statusTransferencia          ")
				.append(" From DespachoMercadoria despacho                  ")
				.append(" Join despacho.itens itens                         ")
				.append(" Join itens.solicitacaoRemessaItem solIt           ")
				.append(" Join solIt.transferenciaEstoqueItem transfIt      ")
				.append(" Join transfIt.transferenciaEstoque  transferencia ")
				.append(" Where despacho.codigo = :paramCodigo              ")
				.append(" And solIt.id = :paramSolItem                      ")
				.append(" And itens.id = :paramTransfItem                   ");

		Query query = getSessao().createQuery(hql.toString())
				.setParameter("paramCodigo", codigoDespacho)
				.setParameter("paramSolItem", idSolicitacaoRemessaItem)
				.setParameter("paramTransfItem", idDespachoMercadoriaItem);

		// Returns null when no row matches. Hibernate's uniqueResult throws if the joins yield
		// more than one row.
		return (StatusTransferencia) query.uniqueResult();
	}

	@Override
	public TransferenciaEstoque buscaTransferencia(Long idSolicitacaoRemessaItem, Long idDespachoMercadoriaItem, Integer codigoDespacho) {
		// Same join path and filters as getStatusTransferencia, but it returns the whole transfer
		// entity instead of its status.
		StringBuilder hql = new StringBuilder()
				.append(" Select transferencia                              ")
				.append(" From DespachoMercadoria despacho                  ")
				.append(" Join despacho.itens despachoItem                  ")
				.append(" Join despachoItem.solicitacaoRemessaItem solIt    ")
				.append(" Join solIt.transferenciaEstoqueItem transfIt      ")
				.append(" Join transfIt.transferenciaEstoque  transferencia ")
				.append(" Where despacho.codigo = :paramCodigo              ")
				.append(" And solIt.id = :paramSolItem                      ")
				.append(" And despachoItem.id = :paramDespachoItem          ");

		Query query = getSessao().createQuery(hql.toString())
				.setParameter("paramCodigo", codigoDespacho)
				.setParameter("paramSolItem", idSolicitacaoRemessaItem)
				.setParameter("paramDespachoItem", idDespachoMercadoriaItem);
		return (TransferenciaEstoque) query.uniqueResult();
	}

	@Override
	public DespachoMercadoria buscaPeloDespachoMercadoriaItemId(Long despachoMercadoriaItemId) {
		// Walks back from a dispatch item to its owning dispatch, so callers holding only an item
		// id can load the parent.
		StringBuilder hql = new StringBuilder()
			.append(" Select despacho                               ")
			.append(" From DespachoMercadoriaItem despachoItem      ")
			.append(" Join despachoItem.despachoMercadoria despacho ")
			.append(" Where despachoItem.id = :paramId              ");

		// Runs with FlushMode.AUTO, so a dispatch item saved earlier in the same session can be
		// found before commit.
		return (DespachoMercadoria) getSessao().createQuery(hql.toString()).setParameter("paramId", despachoMercadoriaItemId)
				.setFlushMode(FlushMode.AUTO)
				.uniqueResult();
	}

	@Override
	@SuppressWarnings("unchecked")
	public ChaveValor<SolicitacaoRemessa,SolicitacaoRemessaItem> buscaSolicitacaoSolicitacaoItemPelaTransferenciaItem(TransferenciaEstoqueItem transItem){
		// Selects two entities per row: the request and its item whose transfer item equals the
		// given one.
		StringBuilder hql = new StringBuilder()
			.append(" Select sol, itens                              ")
			.append(" From SolicitacaoRemessa sol                    ")
			.append(" Join sol.itens itens                           ")
			.append(" Join itens.transferenciaEstoqueItem transfItem ")
			.append(" Where transfItem = :param                      ");

		// Each [sol, itens] row goes to DAOUtil's transformer. The result is cast to a ChaveValor
		// keyed by request with the item as value, and uniqueResult throws if more than one
		// request item points to this transfer item.
		Query query = getSessao().createQuery(hql.toString()).setParameter("param", transItem)
				.setResultTransformer(DAOUtil.transformaEmChaveValor());

		return (ChaveValor<SolicitacaoRemessa,SolicitacaoRemessaItem>) query.uniqueResult();
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<SolicitacaoRemessaItem> buscaSolicitacoesRemessaItemPelosItensTransferencia(Collection<TransferenciaEstoqueItem> itens) {
		// Returns the request items whose transfer item is in the given collection, using one IN
		// query instead of one query per transfer item.
		StringBuilder hql = new StringBuilder()
			.append(" Select solItem                                   ")
			.append(" From SolicitacaoRemessaItem solItem              ")
			.append(" Join solItem.transferenciaEstoqueItem transfItem ")
			.append(" Where transfItem in (:itens)                     ");

		Query query = getSessao().createQuery(hql.toString()).setParameterList("itens", itens);

		return NullUtil.listNotNull(query.list());
	}

	@Override
	public Paginator<SolicitacaoRemessaItem> getSolicitacoesItemAvulsaDespachoMercadoria(DespachoMercadoria despacho, int posicaoInicial, int tamanhoPagina) {
		// true selects the Not Exists branch: request items whose request is not linked to a
		// DoctoPedidoDevolucao.
		return retornaPaginatorSolicitacaoRemessa(despacho, posicaoInicial, tamanhoPagina, true);
	}

	@Override
	public Paginator<SolicitacaoRemessaItem> getSolicitacoesItemPedidoDespachoMercadoria(DespachoMercadoria despacho, int posicaoInicial, int tamanhoPagina) {
		// false selects the Exists branch: request items whose request is linked to a
		// DoctoPedidoDevolucao.
		return retornaPaginatorSolicitacaoRemessa(despacho, posicaoInicial, tamanhoPagina, false);
	}

	/**
	 * The query is configured once, with its start row, optional limit and FlushMode.MANUAL. The
	 * returned paginator then re-executes it, exactly as
	 * getTransferenciaEstoqueOriginadaPeloPedido does.
	 */
	private Paginator<SolicitacaoRemessaItem> retornaPaginatorSolicitacaoRemessa(DespachoMercadoria despacho,
                                                                                 int posicaoInicial, int tamanhoPagina,
                                                                                 boolean solicitacaoAvulsa) {
		String queryString = querySolicitacaoItemDespachoMercadoria(solicitacaoAvulsa);

		Query query = getSessao().createQuery(queryString)
				.setParameter("paramDespacho", despacho)
				.setFirstResult(posicaoInicial)
				.setFlushMode(FlushMode.MANUAL);

		if(tamanhoPagina > 0) {
			query.setMaxResults(tamanhoPagina);
		}

		return new Paginator<SolicitacaoRemessaItem>() {
			@Override
			public Iterator<SolicitacaoRemessaItem> page(int posicaoInicial, int tamanhoPagina) {
				return NullUtil.listNotNull(query.list()).iterator();
			}

			public int size() {
				return -1;
			}
		};
	}

	/**
	 * The flag here is the inverse of origemPedido in queryTotalItensDespachoSolicitacao: true
	 * means Not Exists. Mixing the two builders up swaps manual and order-linked results.
	 */
	private String querySolicitacaoItemDespachoMercadoria(boolean solicitacaoAvulsa) {
		StringBuilder hql = new StringBuilder()
			.append(" Select distinct solIt                                ")
			.append(" From DespachoMercadoria despacho                     ")
			.append(" Inner Join despacho.itens itens                      ")
			.append(" Inner Join itens.solicitacaoRemessaItem solIt        ")
			.append(" Inner Join solIt.solicitacaoRemessa sol              ")
			.append(" Where despacho = :paramDespacho                      ");

		if(solicitacaoAvulsa) {
			hql.append(" And Not Exists ");
		} else {
			hql.append(" And Exists ");
		}

		hql.append(" (Select solicitacao.id                ")
		   .append("  From DoctoPedidoDevolucao docto      ")
		   .append("  Join docto.solicitacoes solicitacao  ")
		   .append("  Where solicitacao.id = sol.id)       ");

		return hql.toString();
	}

	@Override
	public ReservaEstoqueDadosDespacho buscaDadosDespachoPelaReserva(Long idReserva) {
		// The join to desp.transferencias makes one row per transfer. GROUP BY on every projected
		// column folds those rows back into one per dispatch and branch.
		StringBuilder hql = new StringBuilder()
			.append(" SELECT desp.id as id,       							")
			.append(" 		 desp.codigo as codigoDespacho,       			")
			.append(" 	     desp.dataDespacho as dataDespacho,   			")
			.append(" 	     fil.codigoFilial as codigoFilial,				")
			.append(" 	     fil.nome as nomeFilial	     					")
			.append(" 	FROM DespachoMercadoria desp						")
			.append(" 		INNER JOIN desp.filial fil						")
			.append(" 		INNER JOIN desp.transferencias transf			")
			.append(" WHERE EXISTS(SELECT trans.id FROM SolicitacaoRemessaItem solIt ")
			.append("					INNER JOIN solIt.transferenciaEstoqueItem itTrans")
			.append("					INNER JOIN itTrans.transferenciaEstoque trans ")
			.append("				WHERE solIt.reserva.id = :idReserva           	 ")
			.append("					and trans.id = transf.id)					")
			.append(" GROUP BY desp.id, desp.codigo, desp.dataDespacho, fil.codigoFilial, fil.nome 	");

		// The subquery keeps a dispatch only if one of its transfers was produced by a request
		// item reserved under idReserva.
		Query query = getSessao().createQuery(hql.toString());

		query.setParameter("idReserva", idReserva)
				.setResultTransformer(new AliasToBeanResultTransformer(ReservaEstoqueDadosDespacho.class));

		// Returns null when no dispatch matches, and throws if the reservation reaches transfers
		// in more than one dispatch.
		return (ReservaEstoqueDadosDespacho) query.uniqueResult();
	}

	@Override
	public ReservaEstoqueDadosDespacho buscaDadosDespachoPelaTransferencia(Long idTransferencia) {
		// Same projection as buscaDadosDespachoPelaReserva, but it filters directly on a transfer
		// id, so at most the dispatch that owns that transfer matches.
		StringBuilder hql = new StringBuilder()
			.append(" SELECT desp.id as id,       							")
			.append(" 		 desp.codigo as codigoDespacho,       			")
			.append(" 	     desp.dataDespacho as dataDespacho,   			")
			.append(" 	     fil.codigoFilial as codigoFilial,				")
			.append(" 	     fil.nome as nomeFilial	     					")
			.append(" 	FROM DespachoMercadoria desp						")
			.append(" 		INNER JOIN desp.filial fil						")
			.append(" 		INNER JOIN desp.transferencias transf			")
			.append(" WHERE transf.id = :idTransferencia 					")
			.append(" GROUP BY desp.id, desp.codigo, desp.dataDespacho, fil.codigoFilial, fil.nome 	");

		Query query = getSessao().createQuery(hql.toString());

		query.setParameter("idTransferencia", idTransferencia)
				.setResultTransformer(new AliasToBeanResultTransformer(ReservaEstoqueDadosDespacho.class));

		// The aliases must match ReservaEstoqueDadosDespacho properties, id, codigoDespacho,
		// dataDespacho, codigoFilial and nomeFilial, for the transformer to fill the bean.
		return (ReservaEstoqueDadosDespacho) query.uniqueResult();
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<DespachoMercadoriaItem> listaItensDespachoPelaRemessa(Iterable<SolicitacaoRemessaItem> itensRemessa) {
		// PersistentUtil.coletaIds turns the request items into their ids, so the Criteria filter
		// compares ids through the "dmi" alias instead of entity instances.
		return getSessao().createCriteria(DespachoMercadoriaItem.class,"dmi")
				.add(Restrictions.in("dmi.solicitacaoRemessaItem.id", PersistentUtil.coletaIds(itensRemessa)))
				.list();
	}

}
