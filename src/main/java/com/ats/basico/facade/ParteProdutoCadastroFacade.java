/*
 * Registration facade for product parts, adding the lookup by code.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.itemestoque.ParteProduto;
import com.ats.framework.facade.CadastroFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * The Pojo parameter lets a subtype of ParteProduto reuse the generic registration operations plus
 * this one lookup.
 */
public interface ParteProdutoCadastroFacade<Pojo extends ParteProduto> extends CadastroFacade<Pojo> {

	/**
	 * With SUPPORTS propagation it joins a caller's transaction when there is one and runs without
	 * one otherwise.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo buscaPeloCodigo(String codigo);

}
