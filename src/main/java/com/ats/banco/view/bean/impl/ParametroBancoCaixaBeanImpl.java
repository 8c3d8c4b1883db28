/*
 * Configuration dialog for ParametroBancoCaixa that also tells the view, through its facade,
 * whether a cash bank account is already registered.
 */
package com.ats.banco.view.bean.impl;

import com.ats.banco.facade.ParametroBancoAuxFacade;
import com.ats.banco.model.pojo.ParametroBancoCaixa;
import com.ats.framework.view.bean.impl.ConfiguracaoDialogoBean;

public class ParametroBancoCaixaBeanImpl extends ConfiguracaoDialogoBean<ParametroBancoCaixa, ParametroBancoAuxFacade>{

	private static final long serialVersionUID = 1L;

	public Boolean getExisteContaCaixaCadastrada(){
		return getFacade().existeContaCaixaCadastrada();
	}
	
}
