/*
 * Holds the maintenance bean for the cause-of-inventory record. Its display and save hooks are
 * empty, so it adds no processing to the bean's flow.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.estoque.model.pojo.CausaInventario;
import com.ats.estoque.view.helper.CadastroUsoCausaInventarioHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;

public class CadastroUsoCausaInventarioHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, CadastroUsoCausaInventarioHelper>, Pojo extends CausaInventario> 
	implements CadastroUsoCausaInventarioHelper<Bean, Pojo> {
	
	private Bean bean;
	
	/**
	 * Throws ConfigurationException if setBean was never called, so a missing bean shows up on
	 * first use and not as a NullPointerException.
	 */
	public Bean getBean() {
		if(bean == null){
			throw new ConfigurationException("Bean não informado.");
		}
		return bean;
	}

	@Override
	public void setBean(Bean bean) {
		this.bean = bean;
	}
	
	@SuppressWarnings("unchecked")
	private Pojo getPojo() {
		return getBean().getPojo();
	}

	@Override
	public void processaParaExibicao() {
		
	}
	
	public void processaParaGravacao() {
		
	}
	
}
