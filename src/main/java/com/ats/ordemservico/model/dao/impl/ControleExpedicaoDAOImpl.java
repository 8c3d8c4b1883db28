/*
 * Hibernate data access of the requisitions and returns of service order items. The ordered search
 * keeps the records of the period of the filter, of its kind, of the mechanic of the order and of
 * the user who registered them.
 */
package com.ats.ordemservico.model.dao.impl;

import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.ordemservico.model.dao.ControleExpedicaoDAO;
import com.ats.ordemservico.model.pojo.ControleExpedicao;
import com.ats.ordemservico.model.pojo.filtro.ControleExpedicaoFilter;

/**
 * DAO de controle de expedição.
 *
 * @param <Pojo> Controle de expedição.
 */
public class ControleExpedicaoDAOImpl<Pojo extends ControleExpedicao> extends HibernateGenericDAO<Pojo, Long>
		implements ControleExpedicaoDAO<Pojo> {

	private static final long serialVersionUID = -7710893447373045187L;

	@Override
	protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro) {
		super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);
		if (filtro instanceof ControleExpedicaoFilter) {
			ControleExpedicaoFilter filter = (ControleExpedicaoFilter) filtro;
			hqlBuilder.periodoDataHoraOpcional(ALIAS_PADRAO + ".data", filter.getPeriodo())
					.igualOpcional(ALIAS_PADRAO + ".tipoRegistro", filter.getTipo())
					.igualOpcional(ALIAS_PADRAO + ".ordemServico.mecanico", filter.getMecanico())
					.igualOpcional(ALIAS_PADRAO + ".usuario", filter.getUsuario());
		}
	}

}
