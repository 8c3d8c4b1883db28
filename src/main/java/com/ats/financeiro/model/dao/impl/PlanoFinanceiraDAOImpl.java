/*
 * Queries financial-institution plans (PlanoFinanceira) tied to card administrators and returns
 * id/plan-code pairs for selection lists; it also flags plans as synchronized for ECF. The two
 * lookups build Hibernate criteria projected to id and codigoPlano, and
 * DAOUtil.transformaEmChaveValor turns each row into a key-value pair. The flagging runs a native
 * bulk update instead of going through entities. The calls share no state and need no particular
 * order.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.dao.PlanoFinanceiraDAO;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.TipoPlanoFinanceira;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.model.util.ProjectionBuilder;
import com.ats.framework.util.NullUtil;

import java.util.Collection;
import java.util.List;

import org.hibernate.criterion.Order;

public class PlanoFinanceiraDAOImpl<Pojo extends PlanoFinanceira> extends
		HibernateGenericDAO<Pojo, Long> implements PlanoFinanceiraDAO<Pojo> {

	private static final long serialVersionUID = -6450057621883545627L;

	@Override
	public List<ChaveValor<Long, String>>  chavesValorComParcelas(AdmCartaoFinanceira adm, int quantidadeParcelas)
	{
		// Grouping on id and codigoPlano both projects the two columns used as key and value and
		// keeps each plan to one row. A plan must match both the administrator and the exact
		// installment count, so asking for 3 installments never returns a 2- or 6-installment
		// plan.
		List<ChaveValor<Long, String>> lista = criaCriterio()
				.setProjection(ProjectionBuilder.builder()
						.groupProperty("id").groupProperty("codigoPlano")
						.build())
				.add( new AtsCriterionFactory()
						.igual("admCartaoFinanceira", adm)
						.igual("numeroParcelas", quantidadeParcelas)
						.criterio())
				.setResultTransformer(DAOUtil.transformaEmChaveValor())
				.list();
		
		return lista;
	}

	@Override
	public List<ChaveValor<Long, String>> chavesValorLookup(Filial filial, String codigoFinanceira, TipoPlanoFinanceira tipoPlano,  String inicioCodigoPlano)
	{
		// The aliases join the administrator and the plan's filiais, so the filial filter is
		// checked against each joined branch. Grouping collapses any rows a plan repeats through
		// that join, and the result is sorted by plan code ascending to suit prefix lookups on
		// textoIniciadoPor.
		return criaCriterio("plf")
				.createAlias("plf.admCartaoFinanceira", "adm")
				.createAlias("plf.filiais", "fil")
				.add( new AtsCriterionFactory()
						.igual("fil", filial)
						.igual("adm.codigo", codigoFinanceira)
						.igual("plf.tipoPlanoFinanceira", tipoPlano)
						.textoIniciadoPor("plf.codigoPlano", inicioCodigoPlano)
						.verdadeiro("plf.planoAtivo")
						.criterio())
				.setProjection(ProjectionBuilder.builder()
						.groupProperty("plf.id").groupProperty("plf.codigoPlano")
						.build())
				.addOrder(Order.asc("plf.codigoPlano"))
				.setResultTransformer(DAOUtil.transformaEmChaveValor())
				.list();
	}

	@Override
	public void marcaComoSincronizadoECF(Collection<Long> ids) {
		// A null or empty collection returns at once without touching the database.
		if (NullUtil.isEmpty(ids)) return;
		
		// Being native SQL, the update changes rows directly. PlanoFinanceira objects already
		// loaded in the current session keep their old sincronizadoECF value until reloaded.
		getSessao()
		.createSQLQuery(""
				+ "UPDATE PlanoFinanceira SET sincronizadoECF = true \n"
				+ " WHERE id in :ids                                 \n")
		.setParameterList("ids", ids)
		.executeUpdate();
	}
}
