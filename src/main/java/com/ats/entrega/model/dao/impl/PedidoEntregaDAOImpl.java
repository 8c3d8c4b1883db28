/*
 * Hibernate data access for delivery orders (PedidoEntrega) and their items, built on the generic
 * DAO's session. Two report queries, for pickup dispatch and for load assembly, build HQL text by
 * hand. They add optional filters through AtsHqlBuilder, bind the builder's collected parameters
 * and map the selected aliases onto flat beans with AliasToBeanResultTransformer. The other
 * methods are single lookups or Count queries that turn a count above zero into true, to tell
 * whether an order's items are picked up, sitting in an unreleased assembly or in a released one
 * with a given closure type. Every method reads only and commits nothing.
 */
package com.ats.entrega.model.dao.impl;

import com.ats.entrega.model.dao.PedidoEntregaDAO;
import com.ats.entregapojo.model.pojo.PedidoEntrega;
import com.ats.entregapojo.model.pojo.PedidoEntregaItem;
import com.ats.entregapojo.model.pojo.auxiliar.ExpedicaoRetirada;
import com.ats.entregapojo.model.pojo.auxiliar.MontagemCargaPedidoEntregaItem;
import com.ats.entregapojo.model.pojo.enumeration.TipoEntrega;
import com.ats.entregapojo.model.pojo.enumeration.TipoFechamentoEntrega;
import com.ats.entregapojo.model.pojo.filtro.ExpedicaoRetiradaFilter;
import com.ats.entregapojo.model.pojo.filtro.MontagemCargaPedidoEntregaItemFilter;
import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Pedido;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.transform.AliasToBeanResultTransformer;

/**
 * Generic over the delivery-order subtype so that lookups such as buscaPedidoEntregaPeloPedido can
 * return the caller's concrete type, with Long as the identifier type passed to
 * HibernateGenericDAO.
 */
public class PedidoEntregaDAOImpl<Pojo extends PedidoEntrega> extends HibernateGenericDAO<Pojo, Long> implements PedidoEntregaDAO<Pojo> {
	
	private static final long serialVersionUID = 2642062581684482883L;
	private AcessoService<Permissao> acessoService;
	
	/**
	 * Lists picked-up delivery lines for the dispatch screen, one row per order item. Fixed
	 * conditions keep only the filter's branch, items whose delivery type is RETIRAR and invoiced
	 * orders. Item rows are joined to their grade and product. An item without a grade therefore
	 * drops out because the joins are inner, while a missing order observation still yields a row
	 * with a null observacaoPedido.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<ExpedicaoRetirada> buscarDadosExpedicaoRetirada(ExpedicaoRetiradaFilter filtro) {

		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("SELECT p.id as idPedidoEntrega,								");
		sqlBuilder.append("		  ped.codigoPedido as codigoPedido,							");
		sqlBuilder.append("		  p.dataHoraEntrega as dataHoraPedido,						");
		sqlBuilder.append("		  ob.observacao as observacaoPedido,						");
		sqlBuilder.append("		  cli.nome as cliente,										");
		sqlBuilder.append("		  itp.id as idPedidoEntregaItem,							");
		sqlBuilder.append("		  it.codigo as codigoProduto,								");
		sqlBuilder.append("		  it.descricao as descricaoProduto,							");
		sqlBuilder.append("		  itp.quantidade as quantidade,								");
		sqlBuilder.append("		  itp.retirado as retirado,									");
		// Correlated subquery that takes the description of the product's location flagged as
		// principal in its branch location list.
		sqlBuilder.append("        (Select loc.descricao                      			    ");
		sqlBuilder.append("		   From Produto prod                       					");
		sqlBuilder.append("		   Left Join prod.localizacaoFilial l						");
		sqlBuilder.append("		   join l.localizacao loc									");
		sqlBuilder.append(" 		  Where prod.id = it.id 									");
		sqlBuilder.append(" 		  and l.principal = true) as localizacao, 					");
		sqlBuilder.append("		   ped.id as idPedido,										");
		sqlBuilder.append("		   (SELECT ds.id											");
		sqlBuilder.append("		    FROM DocumentoSaida ds									");
		sqlBuilder.append("		    	INNER JOIN ds.pedidos pedNota						");
		sqlBuilder.append("		    	INNER JOIN ds.notaFiscalEletronica ntf					");
		sqlBuilder.append("		    WHERE pedNota.id = ped.id								");
		sqlBuilder.append("		    ) as idNota,										    ");
		sqlBuilder.append("         grade.descricao as grade,                               ");
		sqlBuilder.append("         grade.id as idGrade,                                    ");
		// Coalesce turns a product whose usaGrade is null into false, so the bean never receives
		// null for this flag.
		sqlBuilder.append("         (SELECT Coalesce(p.usaGrade, false)                     ");
		sqlBuilder.append("          FROM Produto p                                         ");
		sqlBuilder.append("          WHERE p.id = it.id) as usaGrade                        ");
		sqlBuilder.append("FROM PedidoEntrega p											    ");
		sqlBuilder.append("		INNER JOIN p.pedido ped                                     ");
		sqlBuilder.append("		INNER JOIN ped.pessoa cli                                   ");
		sqlBuilder.append("		LEFT JOIN ped.observacao ob                                 ");
		sqlBuilder.append("		INNER JOIN p.itens itp                                      ");
		sqlBuilder.append("     INNER JOIN itp.grade grade                                  ");
		sqlBuilder.append("		INNER JOIN itp.item it		                                ");

		AtsHqlBuilder hqlBuilder = new AtsHqlBuilder();
		hqlBuilder.igual("p.filial", filtro.getFilial()).igual("itp.tipoEntrega",TipoEntrega.RETIRAR).igual("ped.faturado", true);
		 
			if(filtro != null){
				// Sem código de pedido informado, filtra por período, pendência e cliente
				if(NullUtil.integerNotNull(filtro.getCodigoPedido()) <= 0){
					if(filtro.getPeriodo() != null){
						Periodo periodo = filtro.getPeriodo();
						if(periodo.getDataInicio() != null && periodo.getDataFinal() != null){
							// Both bounds are widened by a day: the start is compared with strict
							// greater-than against start minus one, and the end with less-or-equal
							// against end plus one. For 10 to 12, rows with dataHoraEntrega after
							// the 9th and up to the 13th pass.
							hqlBuilder.conjuncao().maior("p.dataHoraEntrega",DateUtil.acrescentaDias(periodo.getDataInicio(), -1)).menorIgual("p.dataHoraEntrega",DateUtil.acrescentaDias(periodo.getDataFinal(), 1));
						}else{
							if(periodo.getDataInicio() != null){
								hqlBuilder.maior("p.dataHoraEntrega",DateUtil.acrescentaDias(periodo.getDataInicio(), -1));
							}else if(periodo.getDataFinal() != null){
								hqlBuilder.menorIgual("p.dataHoraEntrega",DateUtil.acrescentaDias(periodo.getDataFinal(), 1));
							}
						}
					}
	
					if(NullUtil.booleanNotNull(filtro.getExibeSomentePendenteRetirada())){
						// A pending item is one whose retirado flag is null or false. The
						// disjunction keeps items that were never marked, which a plain
						// equals-false test would lose.
						hqlBuilder.disjuncao().nulo("itp.retirado").igual("itp.retirado", false);
					}
	
					if(filtro.getCliente() != null){
						hqlBuilder.igualOpcional("cli", filtro.getCliente());
					}
				}else{
					hqlBuilder.igualOpcional("ped.codigoPedido", filtro.getCodigoPedido());
				}
			}
	
			// The WHERE keyword is added only when the builder produced text. The builder's
			// conditions arrive already joined, so nothing else is appended after them.
			if(!NullUtil.stringNotNull(hqlBuilder.toHQL()).isEmpty()){
				sqlBuilder.append(" WHERE ").append(hqlBuilder.toHQL());
			}
	
			sqlBuilder.append(" ORDER BY ped.codigoPedido desc ");
			
			Query query = getSession().createQuery(sqlBuilder.toString());

			// Every named parameter that the builder placed in its HQL must be bound here, or
			// Hibernate rejects the query at execution.
			Map<String, Object> params =  hqlBuilder.getParams();
			if(params != null) {
				for (Map.Entry<String, Object> en : params.entrySet()) {
					query.setParameter(en.getKey(), en.getValue());
				}
			}
			// Each select alias must match a property of ExpedicaoRetirada, because the
			// transformer fills the bean by property name.
			query.setResultTransformer(new AliasToBeanResultTransformer(ExpedicaoRetirada.class));
			return NullUtil.listNotNull((List<ExpedicaoRetirada>)query.list());
	}

	/**
	 * Finds the delivery order linked to the given order entity. setMaxResults(1) keeps
	 * uniqueResult from failing when several delivery orders point at the same order, and null is
	 * returned when none exists.
	 */
	@Override
	public PedidoEntrega buscaPeloPedido(DoctoPedidoDevolucao pedido) {
		StringBuilder hql = new StringBuilder();
		hql.append(" Select pedidoEntrega             ");
		hql.append(" From PedidoEntrega pedidoEntrega ");
		hql.append(" Join pedidoEntrega.pedido ped    ");
		hql.append(" Where ped = :param               ");
		
		Query query = getSession().createQuery(hql.toString()).
				setParameter("param", pedido).
				setMaxResults(1);
		
		return (PedidoEntrega) query.uniqueResult();
	}

	/**
	 * Only delegates to the generic implementation, with the detail class fixed to
	 * PedidoEntregaItem by the interface signature.
	 */
	@Override
	public void apagaDetalhesExcluidos(Pojo mestre, String referenciaMestre, Class<PedidoEntregaItem> classeDetalhe, Collection<PedidoEntregaItem> detalhes) {
		super.apagaDetalhesExcluidos(mestre, referenciaMestre, classeDetalhe, detalhes);
	}

	/**
	 * Lists invoiced ENTREGAR items of the filter's branch that can still go into a load assembly,
	 * with client, route and the quantity not yet delivered. Client and order code are optional
	 * filters. The period applies to the item's forecast date, with the same one-day widening as
	 * the dispatch query.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<MontagemCargaPedidoEntregaItem> buscaPedidoEntregaParaMontagemCarga(MontagemCargaPedidoEntregaItemFilter filtro) {
		StringBuilder sqlBuilder = new StringBuilder();		
		sqlBuilder.append(" SELECT pIt.id as idPedidoEntregaItem,						");
		sqlBuilder.append(" 	   pIt.dataPrevisao as dataEntrega,						");
		sqlBuilder.append(" 	   ped.codigoPedido as codigoPedido,					");
		sqlBuilder.append(" 	   r.nome as rota,										");
		sqlBuilder.append(" 	   cli.nome as cliente,									");
		sqlBuilder.append(" 	   cli.id as idCliente,									");
		sqlBuilder.append(" 	   it.codigo as codigoProduto,							");
		sqlBuilder.append(" 	   it.descricao as descricaoProduto,					");
		// Remaining quantity is the item quantity minus the sum of quantidadeEntrega over all
		// assembly items that reference it, with both sides coalesced to zero. An item of 10 with
		// 4 delivered in an earlier assembly shows 6, and one never assembled shows its full
		// quantity.
		sqlBuilder.append(" 	   (Coalesce(pIt.quantidade,0) -   						");
		sqlBuilder.append(" 	    (SELECT Coalesce(CAST(SUM(montIt.quantidadeEntrega) as integer)	, 0) ");
		sqlBuilder.append(" 		 FROM MontagemCargaItem montIt						");
		sqlBuilder.append(" 		 	INNER JOIN montIt.pedidoEntregaItem pedEt 		");
		sqlBuilder.append(" 		 WHERE pedEt.id = pIt.id)) as quantidade,		");
		sqlBuilder.append(" 	   obPed.observacao as observacao						");
		sqlBuilder.append(" FROM PedidoEntregaItem pIt									");
		sqlBuilder.append(" 	INNER JOIN pIt.pedidoEntrega pedE						");
		sqlBuilder.append(" 	INNER JOIN pIt.item it									");
		sqlBuilder.append(" 	INNER JOIN pedE.pedido ped								");
		sqlBuilder.append(" 	INNER JOIN ped.pessoa cli								");
		// Left joins keep clients without a route and orders without an observation, and those
		// columns are null in the bean.
		sqlBuilder.append(" 	LEFT JOIN cli.rota r									");
		sqlBuilder.append(" 	LEFT JOIN ped.observacao obPed							");
		
		AtsHqlBuilder hqlBuilder = new AtsHqlBuilder();
		
		hqlBuilder.igual("pIt.tipoEntrega", TipoEntrega.ENTREGAR).igualOpcional("cli", filtro.getCliente()).igual("ped.faturado",true).igualOpcional("ped.codigoPedido", filtro.getCodigoPedido());
			
		
		if(filtro != null && filtro.getPeriodo() != null){
			Periodo periodo = filtro.getPeriodo();
			if(periodo.getDataInicio() != null && periodo.getDataFinal() != null){
				hqlBuilder.conjuncao()
					.maior("pIt.dataPrevisao",DateUtil.acrescentaDias(periodo.getDataInicio(), -1))
						.menorIgual("pIt.dataPrevisao",DateUtil.acrescentaDias(periodo.getDataFinal(), 1));
			}else{
				if(periodo.getDataInicio() != null){
					hqlBuilder.maior("pIt.dataPrevisao",DateUtil.acrescentaDias(periodo.getDataInicio(), -1));
				}else if(periodo.getDataFinal() != null){
					hqlBuilder.menorIgual("pIt.dataPrevisao",DateUtil.acrescentaDias(periodo.getDataFinal(), 1));
				}
			}
		}
		
		// The builder always holds the fixed type and faturado conditions, so a WHERE is always
		// written. The AND clauses appended next depend on that.
		if(!NullUtil.stringNotNull(hqlBuilder.toHQL()).isEmpty()){
			sqlBuilder.append(" WHERE ").append(hqlBuilder.toHQL());
		}
		
		// Exclui itens já em montagem aberta ou totalmente entregues, e pedidos com transferência não confirmada
		sqlBuilder.append(" AND ped.filial = :fil                                                                        ");
		sqlBuilder.append(" AND pIt.id NOT IN (SELECT DISTINCT pedEt.id 												 ");
		sqlBuilder.append(" 				     FROM MontagemCargaItem montIt												 ");
		sqlBuilder.append("                       INNER JOIN montIt.montagemCarga montagem                               ");
		sqlBuilder.append(" 				     	INNER JOIN montIt.pedidoEntregaItem pedEt									 ");
		sqlBuilder.append(" 				     WHERE pedEt.id = pIt.id													 ");
		sqlBuilder.append("                    AND montagem.filial = :fil                                                ");
		sqlBuilder.append("                    AND (montagem.fechamentoEntrega.id is Null                                ");
		sqlBuilder.append(" 						 OR Coalesce(montIt.quantidadeEntrega,0) = Coalesce(montIt.quantidade,0) ");
		sqlBuilder.append(" 						)                                                                        ");
		sqlBuilder.append(" 				     )                                                                          ");
		// Leaves out invoiced, non-deleted orders of the same branch that have at least one stock
		// transfer request whose status is anything other than CONFIRMADA_DESTINO.
		sqlBuilder.append(" AND ped.id NOT IN (SELECT doc.id                                                             ");
		sqlBuilder.append("                    FROM Pedido doc                                                           ");
		sqlBuilder.append("                    	INNER JOIN doc.solicitacoes sol                                        ");
		sqlBuilder.append("                    	INNER JOIN sol.transferencia transf                                    ");
		sqlBuilder.append("                    	INNER JOIN doc.filial fil                                              ");
		sqlBuilder.append("                    WHERE fil = :fil                                                          ");
		sqlBuilder.append("                    AND   Coalesce(doc.faturado, false) = true                                ");
		sqlBuilder.append("                    AND   Coalesce(doc.excluido, false) = false                               ");  
		sqlBuilder.append("                    AND   transf.statusTransferencia <> :status                               ");
		sqlBuilder.append("                    GROUP BY doc.id                                                           ");
		sqlBuilder.append("                    HAVING COUNT(doc.id) > 0)                                                 ");
		
		sqlBuilder.append(" ORDER BY  pIt.dataPrevisao desc, ped.codigoPedido desc ");
		
		Query query = getSession().createQuery(sqlBuilder.toString());

		Map<String, Object> params =  hqlBuilder.getParams();
		if(params != null) {
			for (Map.Entry<String, Object> en : params.entrySet()) {
				query.setParameter(en.getKey(), en.getValue());
			}
		}
		// The named parameter fil is shared by the outer branch test and both subqueries, so one
		// binding serves all three. It and status are bound after the builder's parameters because
		// they were written by hand and the builder does not know them.
		query.setParameter("fil", filtro.getFilial()).setParameter("status", StatusTransferencia.CONFIRMADA_DESTINO).setResultTransformer(new AliasToBeanResultTransformer(MontagemCargaPedidoEntregaItem.class));
		return NullUtil.listNotNull((List<MontagemCargaPedidoEntregaItem>)query.list());
	}

	/**
	 * Loads a single item by primary key through a Criteria query. It returns null when the id
	 * matches nothing.
	 */
	@Override
	public PedidoEntregaItem buscaPedidoEntregaItemPeloId(Long idPedidoEntregaitem) {
		Criteria criteria = getSession().createCriteria(PedidoEntregaItem.class);
		
		criteria.add(new AtsCriterionFactory().igual("id", idPedidoEntregaitem).criterio());
		
		return (PedidoEntregaItem) criteria.uniqueResult();
	}

	/**
	 * Returns the ids of the given delivery order's items that appear in any load assembly,
	 * whether the assembly is open or closed.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Long> retornaIdsItensContidosEmMontagem(PedidoEntrega pedidoEntrega) {
		StringBuilder hql = new StringBuilder();
		hql.append(" Select itemEntrega.id                      ");
		hql.append(" From MontagemCarga montagem                ");
		hql.append(" Join montagem.itens itens                  ");
		hql.append(" Join itens.pedidoEntregaItem itemEntrega   ");
		hql.append(" Where itemEntrega.id in :lista             ");
		
		// A set collapses repeated item ids before they go into the IN list.
		Set<Long> ids = new HashSet<Long>();
		List<Long> retorno = new ArrayList<Long>();
		
		for(PedidoEntregaItem item : NullUtil.setNotNull(pedidoEntrega.getItens())) {
			ids.add(item.getId());
		}
		
		// With no items the query is skipped and an empty list is returned, so no empty parameter
		// list is bound. An id appears once for each assembly item that references it, so the
		// result can hold repeats.
		if(!NullUtil.isEmpty(ids)) {
			Query query = getSession().createQuery(hql.toString()).setParameterList("lista", ids);
			
			retorno = NullUtil.listNotNull((List<Long>)query.list());
		}
		
		return retorno;
	}

	/**
	 * True when some item of the order is in an assembly whose vehicle has been released, and that
	 * assembly has no closure yet or a closure of a type other than NAO_ENTREGUE. This counts as
	 * goods on their way or delivered.
	 */
	@Override
	public Boolean contemItemEntregue(PedidoEntrega pedidoEntrega) {
		StringBuilder hql = new StringBuilder();
		hql.append(" Select Count(itens.id)                    ");
		hql.append(" From MontagemCarga montagem               ");
		hql.append(" Join montagem.itens itens                 ");
		hql.append(" Join itens.pedidoEntregaItem itemEntrega  ");
		hql.append(" Join itemEntrega.pedidoEntrega pedidoEntrega     ");
		hql.append(" Join itemEntrega.pedidoEntrega pedidoEntrega     ");
		// The closure is left-joined so that released assemblies still awaiting closure are
		// counted through the fechamento-is-null branch.
		hql.append(" Left Join montagem.fechamentoEntrega fechamento  ");
		hql.append(" Where pedidoEntrega is not null                  ");
		hql.append(" And pedidoEntrega = :pedido                      ");
		hql.append(" And montagem.liberacaoVeiculoEntrega is not null ");
		hql.append(" And (fechamento is null or fechamento.tipoFechamentoEntrega <> :fechamentoNaoEntregue) ");
		
		Query query = getSessao().createQuery(hql.toString())
				.setParameter("pedido", pedidoEntrega)
				.setParameter("fechamentoNaoEntregue", TipoFechamentoEntrega.NAO_ENTREGUE);
		
		if(NullUtil.longNotNull((Long)query.uniqueResult()) > 0L) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Counterpart of contemItemEntregue. It counts only released assemblies that already have a
	 * closure and whose closure type is NAO_ENTREGUE.
	 */
	@Override
	public Boolean contemItemNaoEntregueComFechamento(PedidoEntrega pedidoEntrega) {
		StringBuilder hql = new StringBuilder();
		hql.append(" Select Count(itens.id)                                          ");
		hql.append(" From MontagemCarga montagem                                     ");
		hql.append(" Join montagem.itens itens                                       ");
		hql.append(" Join itens.pedidoEntregaItem itemEntrega                        ");
		hql.append(" Join itemEntrega.pedidoEntrega pedidoEntrega                    ");
		hql.append(" Join itemEntrega.pedidoEntrega pedidoEntrega                    ");
		hql.append(" Left Join montagem.fechamentoEntrega fechamento                 ");
		hql.append(" Where pedidoEntrega is not null                                 ");
		hql.append(" And pedidoEntrega = :pedido                                     ");
		hql.append(" And montagem.liberacaoVeiculoEntrega is not null                ");
		hql.append(" And fechamento is not null                                      ");
		hql.append(" And (fechamento.tipoFechamentoEntrega = :fechamentoNaoEntregue) ");
		
		Query query = getSessao().createQuery(hql.toString())
				.setParameter("pedido", pedidoEntrega)
				.setParameter("fechamentoNaoEntregue", TipoFechamentoEntrega.NAO_ENTREGUE);
		
		if(NullUtil.longNotNull((Long)query.uniqueResult()) > 0L) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * True when some item of the order sits in an assembly with no vehicle release yet. Released
	 * assemblies are covered by the two methods above.
	 */
	@Override
	public Boolean contemItensEmMontagem(PedidoEntrega pedidoEntrega) {
		StringBuilder hql = new StringBuilder();
		hql.append(" Select Count(itens.id)                       ");
		hql.append(" From MontagemCarga montagem                  ");
		hql.append(" Join montagem.itens itens                    ");
		hql.append(" Join itens.pedidoEntregaItem itemEntrega     ");
		hql.append(" Join itemEntrega.pedidoEntrega pedidoEntrega ");
		hql.append(" Where pedidoEntrega is not null              ");
		hql.append(" And pedidoEntrega = :pedido                  ");
		hql.append(" And montagem.liberacaoVeiculoEntrega is null ");
		
		Query query = getSession().createQuery(hql.toString())
					.setParameter("pedido", pedidoEntrega);
		
		if(NullUtil.longNotNull((Long)query.uniqueResult()) > 0L) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * True when at least one item of the delivery order has retirado set. A null flag is coalesced
	 * to false and therefore does not count.
	 */
	@Override
	public Boolean contemItensRetirados(PedidoEntrega pedidoEntrega) {
		StringBuilder hql = new StringBuilder();
		hql.append(" Select Count(itens.id)    ");
		hql.append(" From PedidoEntrega pedido ");
		hql.append(" Join pedido.itens itens   ");
		hql.append(" Where pedido is not null  ");
		hql.append(" And pedido = :pedido      ");
		hql.append(" And Coalesce(itens.retirado, false) = true ");
		
		Query query = getSession().createQuery(hql.toString())
				.setParameter("pedido", pedidoEntrega);
		
		if(NullUtil.longNotNull((Long)query.uniqueResult()) > 0L) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Looks up the delivery order by the linked order's id. The cast to Pojo is unchecked, and the
	 * caller must expect the concrete subtype this DAO was created for. A missing match returns
	 * null, and several matches are cut to one by setMaxResults.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaPedidoEntregaPeloPedido(Long doctoPedidoDevolucaoId) {
		// The id is passed through NullUtil.longNotNull before it is bound as the query parameter.
		doctoPedidoDevolucaoId = NullUtil.longNotNull(doctoPedidoDevolucaoId);
		StringBuilder hql = new StringBuilder();
		
		hql.append(" Select entrega ");
		hql.append(" From PedidoEntrega entrega  ");
		hql.append(" Join entrega.pedido pedido  ");
		hql.append(" Where pedido.id = :pedidoId ");
		
		Query query = getSession().createQuery(hql.toString())
				.setParameter("pedidoId", doctoPedidoDevolucaoId)
				.setMaxResults(1);
				
		return (Pojo) query.uniqueResult();
	}

	/**
	 * True when the order has a delivery order with at least one item. Because the items are
	 * inner-joined, a delivery order that exists but has no items still gives false.
	 */
	@Override
	public boolean existeDefinicaoEntrega(Pedido pedido) {
		StringBuilder hql = new StringBuilder();
		
		hql.append(" Select Count(item.id)    						");
		hql.append(" From PedidoEntrega pedidoEnt 					");
		hql.append(" 	Inner Join pedidoEnt.itens item   			");
		hql.append("   Inner Join pedidoEnt.pedido pedido   		");
		hql.append(" Where pedido.id = :idPedido      				");
		
		Query query = getSessao().createQuery(hql.toString())
				.setParameter("idPedido", pedido.getId());
		
		if(NullUtil.longNotNull((Long)query.uniqueResult()) > 0L) {
			return true;
		} else {
			return false;
		}
	}
}
