/*
 * Model categories: the active ones and whether one is in use.
 */
package com.ats.ordemservico.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.ordemservico.model.pojo.Categoria;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface CategoriaBO <Pojo extends Categoria> extends BO<Pojo> {

	/**
	 * The implementation asks the register DAO for the active records and passes "nome" as the
	 * last argument of listaAtivos.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<Pojo> listaCategoriasAtivas();

	/**
	 * True when some Modelo refers to the category through its categoria property; deletion runs
	 * this same test and is refused when it is true.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean estaSendoUtilizada(Pojo categoria);

}
