/*
 * Business object of the telephony item groups.
 */
package com.ats.telefonia.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.telefoniapojo.model.pojo.GrupoTelefonia;

import java.util.Collection;
import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface GrupoTelefoniaBO<Pojo extends GrupoTelefonia> extends BO<Pojo> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<Pojo> listaGrupoTelefonia();

	/**
	 * Exclui os grupos da lista, um a um.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void excluiListaGrupoTelefonia(List<Pojo> listaGrupoTelefonia);

}
