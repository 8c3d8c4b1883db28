/*
 * Answers Z reduction lookups by forwarding each call to the DAO held by GenericBO, cast to
 * ReducaoZProtheusDAO. The new reduction passes through untouched, and the previous record and COO
 * strings come back exactly as the DAO builds them.
 */
package com.ats.protheus.sync.bo.impl;

import com.ats.ecf.model.pojo.atocotepe.ReducaoZ;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.protheus.sync.bo.ReducaoZProtheusBO;
import com.ats.protheus.sync.dao.ReducaoZProtheusDAO;

/**
 * Implementação dos métodos específicos de cálculos de redução Z no Protheus da interface {@link com.ats.protheus.sync.bo.ReducaoZProtheusBO ReducaoZProtheusBO}.
 * 
 */
public class ReducaoZProtheusBOImpl<Pojo extends ReducaoZ> extends GenericBO<Pojo, Long> implements ReducaoZProtheusBO<Pojo> {

	private static final long serialVersionUID = 4865923372784723313L;

	@Override
	public ReducaoZ buscaReducaoZAnterior(Pojo reducaoZNova) {
		// Callers receive the base ReducaoZ type even when this BO is parameterized with a
		// subclass.
		return getReducaoZProtheusDao().buscaReducaoZAnterior(reducaoZNova);
	}

	@Override
	public String buscaCooInicial(Pojo reducaoZNova) {
		return getReducaoZProtheusDao().buscaCooInicial(reducaoZNova);
	}

	@Override
	public String buscaCooFinal(Pojo reducaoZNova) {
		return getReducaoZProtheusDao().buscaCooFinal(reducaoZNova);
	}

	/**
	 * The DAO configured on GenericBO must implement ReducaoZProtheusDAO, or every lookup throws
	 * ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	public ReducaoZProtheusDAO<Pojo> getReducaoZProtheusDao() {
		return (ReducaoZProtheusDAO<Pojo>) super.getDao();
	}
	
}
