/*
 * Answers questions about outgoing operations (OperacaoSaida) through the inherited Hibernate
 * session and criteria helpers. It can tell whether an operation is still referenced anywhere,
 * find which active one is flagged for order returns to stock, and list id/description pairs for
 * two lookup lists. Each method runs its own queries and keeps no state between calls, so they can
 * be called in any order within an open session.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.financeiro.model.dao.OperacaoSaidaDAO;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.enumeration.NFAjuste;
import com.ats.framework.model.dao.acesso.impl.OperacaoDAOImpl;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.util.AtsCriterionFactory;

import java.util.List;

import org.hibernate.Query;

public class OperacaoSaidaDAOImpl<Pojo extends OperacaoSaida> extends OperacaoDAOImpl<Pojo> implements
			OperacaoSaidaDAO<Pojo> {

	private static final long serialVersionUID = 8803383851712922934L;

	@Override
	public Boolean verificaOperSaidaJaUtilizada(Pojo oper) {
		
		// Each query counts references to the operation from one entity: output documents, orders,
		// fiscal coupons, and users linked through their operacoes collection. All four are
		// prepared before any of them runs.
		String hqlDoc      = "select Count(ds.id) from DocumentoSaida ds where (ds.operacao = :param1)";
		Query qDoc         = getSession().createQuery(hqlDoc);
		qDoc.setEntity("param1", oper);
		
		String hqlPedido   = "select Count(p.id) from Pedido p where (p.operacao = :param1)";
		Query qPedido      = getSession().createQuery(hqlPedido);
		qPedido.setEntity("param1", oper);
		
		String hqlCupom    = "select Count(cf.id) from CupomFiscal cf where (cf.operacao = :param1)";
		Query qCupom       = getSession().createQuery(hqlCupom);
		qCupom.setEntity("param1", oper);
		
		String hqlUsuario  = "select Count(usu.id) from Usuario usu " +
				  		     "\t\t      \t\tinner join usu.operacoes oper " +
				  		     "     where oper = :param1" +
					         "\t\t\t\t\t";
		Query qUsuario      = getSession().createQuery(hqlUsuario);
		qUsuario.setEntity("param1", oper);
		
		// The && chain short-circuits, so a count runs only while every earlier count was zero.
		// For example, with no DocumentoSaida and one Pedido, true is returned and the coupon and
		// user counts never execute.
		if( ((Long) qDoc.uniqueResult()).longValue()       == 0L && 
			((Long) qPedido.uniqueResult()).longValue()    == 0L &&
			((Long) qCupom.uniqueResult()).longValue()     == 0L &&
			((Long) qUsuario.uniqueResult()).longValue()   == 0L ) {
				return false;
			}
		
		return true;
	}
	
	@Override
	public Pojo buscaOperacaoPedidoDevolucao() {
		
		StringBuilder hql = new StringBuilder();
		
		hql.append(" select oper from OperacaoSaida oper ")
		.append(" where oper.pedidoDevolucaoAoEstoque = true ")
		.append(" and oper.ativo = true");
		
		Query query = getSession().createQuery(hql.toString());
		
		// setMaxResults(1) keeps uniqueResult from failing when several active operations carry
		// the flag. With no ordering, which one comes back is not fixed, and null is returned when
		// none match.
		return (Pojo) query.setMaxResults(1).uniqueResult();
	}
	
	@Override
	public List<ChaveValor<Long, String>> chaveValorDevolucao() {
		// Both lookups keep active operations that carry one flag, with id as key and descricao as
		// value. The raw List cast lets the result be returned under the declared generic type.
		return (List) listaChaveValor("id", "descricao",
				new AtsCriterionFactory()
					.igual("ativo", true)
					.igual("devolucaoCompra", true)
					.criterios()
			);
	}
	
	@Override
	public List<ChaveValor<Long, String>> chaveValorNFCupom() {
		return (List) listaChaveValor("id", "descricao",
				new AtsCriterionFactory()
					.igual("ativo", true)
					.igual("notaFiscalAjuste", NFAjuste.NF_CUPOM)
					.criterios()
			);
	}

}
