/*
 * Log of deleted records: each deletion is registered with the entity name and the deleted id,
 * so synchronized systems (ECF, mobile) can ask which ids of a class were deleted since a date.
 */
package com.ats.framework.model.dao;

import com.ats.framework.model.pojo.Persistent;

import java.util.Date;
import java.util.List;

public interface LogExclusaoDAO {

	/**
	 * Registra a exclusão do objeto.
	 */
	void registraExclusao(Persistent objeto);

	/**
	 * @return os ids excluídos da classe (e descendentes) desde a data, em ordem crescente
	 */
	List<Long> listaExcluidos(Class<?> classe, Date excluidoDesde);

}
