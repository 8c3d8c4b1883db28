/*
 * Hibernate queries of the accounting file for AlterData. Each takes the rows of the period of the
 * filter (its last day included) and of its branches, in date order; cancelled notes and coupons are
 * left out.
 */
package com.ats.contabilidade.model.dao.impl;

import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.basico.model.pojo.ContaContabil;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.contabilidade.model.dao.ArquivoContabilAlterDataDAO;
import com.ats.contabilidade.model.pojo.filter.ArquivoContabilAlterDataFilter;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;

import java.util.Arrays;
import java.util.List;

import org.hibernate.Query;

/**
 * The base DAO is typed to ContaContabil, but no query here returns that entity: each query names
 * its own entity in its HQL text and runs on the session from getSessao().
 */
public class ArquivoContabilAlterDataDAOImpl extends HibernateGenericDAO<ContaContabil, Long> implements ArquivoContabilAlterDataDAO {

	private static final long serialVersionUID = -6342987137521850719L;

	public ArquivoContabilAlterDataDAOImpl() {
		super(ContaContabil.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<MovimentoBancario> listaMovimentosBancarios(ArquivoContabilAlterDataFilter filtro) {
		// The "where 1 = 1" gives the select a where clause, so consulta can always add its
		// conditions starting with " and ".
		return consulta("select m from MovimentoBancario m where 1 = 1", "m.dataMovimento", "m.filial", filtro).list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<MovimentoCaixa> listaMovimentosCaixa(ArquivoContabilAlterDataFilter filtro) {
		return consulta("select m from MovimentoCaixa m where 1 = 1", "m.dataMovimento", "m.filial", filtro).list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<CupomFiscal> listaCuponsFiscais(ArquivoContabilAlterDataFilter filtro) {
		// The coalesce counts a coupon whose cancelado is null as not cancelled, so such coupons
		// stay in the list.
		return consulta("select c from CupomFiscal c where coalesce(c.cancelado, false) = false", "c.dataPedido", "c.filial", filtro).list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<DocumentoEntrada> listaNotasEntrada(ArquivoContabilAlterDataFilter filtro, boolean emitidas) {
		// With emitidas true, only entries whose id is also a DocumentoProprioEntrada id are kept;
		// with false, those entries are left out. The entity name in the subquery comes from the
		// class's simple name.
		String hql = "select d from DocumentoEntrada d where coalesce(d.cancelada, false) = false and d.id " + (emitidas ? "in" : "not in")
				+ " (select p.id from " + DocumentoProprioEntrada.class.getSimpleName() + " p)";
		return consulta(hql, "d.dataEntrada", "d.filial", filtro).list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<DocumentoSaida> listaNotasSaida(ArquivoContabilAlterDataFilter filtro) {
		return consulta("select d from DocumentoSaida d where coalesce(d.cancelada, false) = false", "d.dataSaida", "d.filial", filtro).list();
	}

	/**
	 * The selecao argument must already end inside a where clause; data and filial are the HQL
	 * paths of the entity's date and branch, and the date path also sets the ordering.
	 */
	private Query consulta(String selecao, String data, String filial, ArquivoContabilAlterDataFilter filtro) {
		StringBuilder hql = new StringBuilder(selecao);
		// The range is half-open: for a period from 1 to 31 March, fim is the day after the final
		// date, so rows dated up to the end of 31 March pass and 1 April does not.
		hql.append(" and ").append(data).append(" >= :inicio and ").append(data).append(" < :fim ");
		// A null or empty branch array adds no branch condition, so every branch is read.
		boolean filiais = !NullUtil.isEmpty(filtro.getFiliais());
		if (filiais) {
			hql.append(" and ").append(filial).append(" in (:filiais) ");
		}
		hql.append(" order by ").append(data);
		Query query = getSessao().createQuery(hql.toString());
		// getPeriodo() is dereferenced without a check, so the filter's period and both of its
		// dates must be set.
		query.setParameter("inicio", DateUtil.somenteData(filtro.getPeriodo().getDataInicio()));
		query.setParameter("fim", DateUtil.acrescentaDias(DateUtil.somenteData(filtro.getPeriodo().getDataFinal()), 1));
		if (filiais) {
			// The list is bound only when the "in (:filiais)" text was appended, because Hibernate
			// rejects a named parameter that does not appear in the query.
			query.setParameterList("filiais", Arrays.asList(filtro.getFiliais()));
		}
		return query;
	}

}
