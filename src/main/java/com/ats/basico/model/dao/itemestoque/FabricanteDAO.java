/*
 * Persistence contract for manufacturers: the duplicate-description check used by validation.
 */
package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.framework.model.dao.DAO;

public interface FabricanteDAO<Pojo extends Fabricante> extends DAO<Pojo, Long> {

	/**
	 * Verifica se outro fabricante já possui a mesma descrição (nome).
	 */
	public boolean isDescricaoFabricanteRepetida(Pojo fabricante);
}
