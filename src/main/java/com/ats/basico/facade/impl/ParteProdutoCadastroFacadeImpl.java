/*
 * Registration facade over product parts, with the lookup of a part by its code (or bar code).
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.ParteProdutoCadastroFacade;
import com.ats.basico.model.bo.ParteProdutoBO;
import com.ats.basico.model.pojo.itemestoque.ParteProduto;
import com.ats.framework.facade.impl.GenericCadastroFacade;

public class ParteProdutoCadastroFacadeImpl<Pojo extends ParteProduto> extends GenericCadastroFacade<Pojo> implements ParteProdutoCadastroFacade<Pojo> {

	private static final long serialVersionUID = 7083302931050970688L;

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaPeloCodigo(String codigo) {
		// The generic BO must be a ParteProdutoBO.
		return ((ParteProdutoBO<Pojo>) getBo()).buscaParteProduto(codigo);
	}

}
