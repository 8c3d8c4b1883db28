/*
 * Tells whether the logged user may work with a sub cash box in the logged filial.
 */
package com.ats.caixa.service;

import com.ats.caixa.model.pojo.cadastro.SubCaixa;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface PermissaoSubCaixaService<Pojo extends SubCaixa> {

	/**
	 * True when the sub cash box belongs to the logged filial and the logged user is linked to it.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean podeUtilizarSubCaixa(Pojo subCaixa);
}
