/*
 * Answers existence questions about payment forms with HQL on the current Hibernate session. It
 * checks whether any form is tied to a bank posting type, whether a form is already referenced by
 * liquidations or order payments, which active form is flagged for return settlement, and whether
 * a return order was used in an exchange-order payment. Apart from the lookup, each method runs
 * count queries and turns the count into a boolean.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.financeiro.model.dao.FormaPagamentoDAO;
import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;

import org.hibernate.Query;

public class FormaPagamentoDAOImpl<Pojo extends FormaPagamento> extends HibernateGenericDAO<Pojo, Long> implements FormaPagamentoDAO<Pojo>
{
	/**
	 * campo selects the column: exactly "tipoLancamentoBancoReceber" checks the receivable column,
	 * and any other value checks the payable one. A null count is read as zero through
	 * NullUtil.longNotNull.
	 */
	@Override
	public boolean verExisFormaPorTipoLanBanc(TipoLancamentoBanco tipo, String campo)
	{
		boolean retorno = false;

		StringBuilder sql = new StringBuilder();
		sql.append(" select count(fp.id) from FormaPagamento fp ");

		if(campo.equals("tipoLancamentoBancoReceber"))
			sql.append(" where fp.tipoLancamentoBancoReceber = :tipo ");
		else
			sql.append(" where fp.tipoLancamentoBancoPagar = :tipo ");

		Query query = this.getSession().createQuery(sql.toString());
		query.setParameter("tipo", tipo);

		retorno = (NullUtil.longNotNull((Long) query.uniqueResult()) > 0L);

		return retorno;
	}

	/**
	 * Both queries are prepared first, but the FormaPagamentoPedido count runs only when the
	 * FormaLiquidacao count is zero.
	 */
	@Override
	public Boolean verificaFormaPagamentoJaUtilizada(FormaPagamento form){
		/*Consulta se é utilizado como forma de liquidacao*/
		String hqlFormaLiquidacao = "select Count(p.id) from FormaLiquidacao p where (p.formaPagamento = :param1)";
		Query qFormaLiquidacao = this.getSession().createQuery(hqlFormaLiquidacao);
		qFormaLiquidacao.setEntity("param1", form);

		/*Consulta se é utilizado como forma de pagamento de pedido*/
		String hqlFormaPagamentoPedido = "select Count(p.id) from FormaPagamentoPedido p where (p.formaPagamento = :param1)";
		Query qFormaPagamentoPedido = this.getSession().createQuery(hqlFormaPagamentoPedido);
		qFormaPagamentoPedido.setEntity("param1", form);

		if((Long) qFormaLiquidacao.uniqueResult() > 0)
			return true;
		else if((Long) qFormaPagamentoPedido.uniqueResult() > 0)
			return true;

		return false;
	}
	
	/**
	 * Hibernate's uniqueResult returns null when no active form has isLiquidacaoDevolucao, and
	 * throws NonUniqueResultException when more than one does.
	 */
	@Override
	public Pojo buscaFormaPagamentoPorDevolucao(){
		
		StringBuilder hql = new StringBuilder();
		
		hql.append(" Select forma from FormaPagamento forma ")
		.append(" where forma.ativo = true ")
		.append(" and forma.isLiquidacaoDevolucao = true ");
		Query query = getSession().createQuery(hql.toString());
		
		return (Pojo) query.uniqueResult();
		
	}
	
	/**
	 * Returns true when at least one PagamentoPedidoTroca refers to the given order; a null count
	 * counts as zero.
	 */
	public Boolean verificaPedidoUsadoComoFormaPagamento(DoctoPedidoDevolucao pedido){
		
		/*Consulta se o pedido é utilizado em pagamento de pedido de troca*/
		String hqlPedidoFormaPagamento = "select count(ppt) from PagamentoPedidoTroca ppt where ppt.pedido = :pedido";
		Query query = this.getSession().createQuery(hqlPedidoFormaPagamento);
		query.setEntity("pedido", pedido);
		
		
		if (NullUtil.longNotNull((Long) query.uniqueResult()) > 0L)
			return true;
		else
			return false;
	
	}
}
