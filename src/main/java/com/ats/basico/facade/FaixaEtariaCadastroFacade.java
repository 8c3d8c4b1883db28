/*
 * Registration contract for age ranges that adds a lookup by code, run read-only and inside the
 * caller's transaction only when one exists.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.itemestoque.FaixaEtaria;
import com.ats.framework.facade.CadastroFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface FaixaEtariaCadastroFacade<Pojo extends FaixaEtaria> extends CadastroFacade<Pojo> {
	
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo buscaPeloCodigo(String codigo);
  
}
