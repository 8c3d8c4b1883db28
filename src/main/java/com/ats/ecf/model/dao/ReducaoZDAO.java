/*
 * Persistence of the Z reductions.
 */
package com.ats.ecf.model.dao;

import com.ats.ecf.model.pojo.atocotepe.ReducaoZ;
import com.ats.framework.model.dao.DAO;

/**
 * DAO of Z reductions, keyed by Long ids.
 */
public interface ReducaoZDAO<Pojo extends ReducaoZ> extends DAO<Pojo, Long> {

	/**
	 * The business object's buscaUltimo returns this result unchanged.
	 */
	Pojo buscaUltimo(String serialImpressora);

}
