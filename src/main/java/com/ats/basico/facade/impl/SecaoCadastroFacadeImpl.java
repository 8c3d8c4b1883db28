/*
 * Adds a lookup by code to the generic section cadastro facade.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.SecaoCadastroFacade;
import com.ats.basico.model.bo.itemestoque.SecaoBO;
import com.ats.basico.model.pojo.itemestoque.Secao;
import com.ats.framework.facade.impl.GenericCadastroFacade;

/**
 * Classe responsável pelas regras de cadastro de seção
 */
public class SecaoCadastroFacadeImpl<Pojo extends Secao> extends GenericCadastroFacade<Pojo> implements SecaoCadastroFacade<Pojo> {

	private static final long serialVersionUID = 4935080922349513621L;

	@Override
	public Pojo buscaPeloCodigo(String codigo) {
		// The generic BO must actually be a SecaoBO, or this cast throws ClassCastException.
		return ((SecaoBO<Pojo>)getBo()).buscaPeloCodigo(codigo);
	}
}
