/*
 * Maintenance of the defects with their causes and solutions; deletion is refused for a defect ticked on a service order.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.ordemservico.facade.DefeitoECausaCadastroFacade;
import com.ats.ordemservico.model.bo.DefeitoECausaBO;
import com.ats.ordemservico.model.pojo.DefeitoModeloMarca;

/**
 * Fachada de cadastro de DefeitoModeloMarca.
 *
 * @param <Pojo> DefeitoModeloMarca.
 */
public class DefeitoECausaCadastroFacadeImpl<Pojo extends DefeitoModeloMarca> extends GenericCadastroFacade<Pojo> implements DefeitoECausaCadastroFacade<Pojo> {

	private static final long serialVersionUID = 503830813965883008L;

	@SuppressWarnings("unchecked")
	@Override
	public boolean causaUtilizada(Pojo defeito) {
		return ((DefeitoECausaBO<Pojo>) getBo()).causaUtilizada(defeito);
	}

}
