/*
 * Registration contract for sections that adds a read-only lookup by code, joining the caller's
 * transaction when present and running without one otherwise.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.itemestoque.Secao;
import com.ats.framework.facade.CadastroFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface SecaoCadastroFacade<Pojo extends Secao> extends CadastroFacade<Pojo> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo buscaPeloCodigo(String codigo);

}
