/*
 * Persistence contract for opportunities: the generic DAO operations keyed by Long, plus the
 * filtered listing that OportunidadeBOImpl forwards to.
 */
package com.ats.crm.model.dao;

import com.ats.crm.model.pojo.Oportunidade;
import com.ats.crm.model.pojo.filtro.OportunidadeFilter;
import com.ats.framework.model.dao.DAO;

import java.util.List;

public interface OportunidadeDAO<Pojo extends Oportunidade> extends DAO<Pojo, Long> {

	/**
	 * Lista as oportunidades dado um filtro
	 * @param filter	Filtro a ser considerado
	 * @return	Coleção com as oportunidades que atendem aos critérios do filtro
	 */
	public List<Pojo> listaOportunidade(OportunidadeFilter filter);
	
}
