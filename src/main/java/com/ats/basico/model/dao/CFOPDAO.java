/*
 * Persistence contract for CFOP records: the active code lists by direction and region (inside
 * the state, outside it, abroad, returns), the duplicate-code check and the lookup by code.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.CFOP;
import com.ats.framework.model.dao.DAO;

import java.util.Collection;

public interface CFOPDAO<Pojo extends CFOP> extends DAO<Pojo, Long> {

	public Collection<Pojo> listaCFOPsSaidaDentroEstado();

	public Collection<Pojo> listaCFOPsSaidaForaEstado();

	public Collection<Pojo> listaCFOPsSaidaExterior();

	public Collection<Pojo> listaCFOPsEntradaDentroEstado();

	public Collection<Pojo> listaCFOPsEntradaForaEstado();

	public Collection<Pojo> listaCFOPsSaidaDevolucao();

	/**
	 * Verifica se já existe outro CFOP com o mesmo código.
	 */
	public Boolean isCFOPRepetido(Pojo pojo);

	public CFOP buscaPeloCFOP(String cfop);
}
