/*
 * Maintenance facade of the sub cash boxes over a SubCaixaBO, adding the check of the users
 * marked on one.
 */
package com.ats.caixa.facade.impl;

import com.ats.caixa.facade.SubCaixaCadastroFacade;
import com.ats.caixa.model.bo.cadastro.SubCaixaBO;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.facade.impl.GenericCadastroFacade;

public class SubCaixaCadastroFacadeImpl<Pojo extends SubCaixa> extends GenericCadastroFacade<Pojo> implements SubCaixaCadastroFacade<Pojo> {

	private static final long serialVersionUID = -5019851183262916838L;

	@SuppressWarnings("unchecked")
	@Override
	public void validaUsuariosMarcados(Pojo pojo) {
		try {
			((SubCaixaBO<Pojo>) getBo()).validaUsuariosMarcados(pojo);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}
}
