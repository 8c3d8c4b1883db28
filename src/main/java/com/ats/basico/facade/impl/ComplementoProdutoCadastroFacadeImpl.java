/*
 * Registration facade for product complements whose operations all come from GenericCadastroFacade
 * and the BO configured there.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.ComplementoProdutoCadastroFacade;
import com.ats.basico.model.bo.itemestoque.ComplementoProdutoBO;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.framework.facade.impl.GenericCadastroFacade;

public class ComplementoProdutoCadastroFacadeImpl<Pojo extends ComplementoProduto> extends
		GenericCadastroFacade<Pojo> implements ComplementoProdutoCadastroFacade<Pojo> {

	/**
	 * Fixed so that serialized instances stay compatible when the class changes.
	 */
	private static final long serialVersionUID = 5327068934875839307L;

	ComplementoProdutoBO<ComplementoProduto> comple;
	
}
