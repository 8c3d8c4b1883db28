/*
 * Generic DAO of the entities synchronized with other systems (ECF, mobile, e-commerce): every
 * deletion is also registered in the deletion log, so the other side can ask which ids were
 * deleted since its last synchronization (listaExcluidos).
 */
package com.ats.framework.model.dao.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.dao.LogExclusaoDAO;
import com.ats.framework.model.pojo.Persistent;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class HibernateExcluidoDAO<Pojo extends Persistent, PK extends Serializable> extends HibernateGenericDAO<Pojo, PK> {

	private static final long serialVersionUID = 3957187542452301170L;

	private transient LogExclusaoDAO logExclusaoDAO;

	/**
	 * Exclui a entidade e registra a exclusão no log.
	 */
	@Override
	public void exclui(Pojo pojo) {
		super.exclui(pojo);
		getLogExclusaoDAO().registraExclusao(pojo);
	}

	/**
	 * @return os ids da classe persistente excluídos desde a data, em ordem crescente
	 */
	public List<Long> listaExcluidos(Date excluidoDesde) {
		return getLogExclusaoDAO().listaExcluidos(getPersistentClass(), excluidoDesde);
	}

	public LogExclusaoDAO getLogExclusaoDAO() {
		if (logExclusaoDAO == null) {
			throw new ConfigurationException("DAO de log de exclusões não informado para " + getClass().getName());
		}
		return logExclusaoDAO;
	}

	public void setLogExclusaoDAO(LogExclusaoDAO logExclusaoDAO) {
		this.logExclusaoDAO = logExclusaoDAO;
	}

}
