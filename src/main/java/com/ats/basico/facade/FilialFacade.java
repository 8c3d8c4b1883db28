/*
 * Facade over the branch registry: lookups by code and by the id of a branch.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.facade.CadastroFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface FilialFacade<Pojo extends Filial> extends CadastroFacade<Pojo> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo buscaPeloCodigo(String codigo);

	/** Recarrega a filial pelo id da filial informada. */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo buscaPeloID(Pojo filial);

}
