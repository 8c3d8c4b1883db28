/*
 * Maintenance of the price lines of the operator statements, on the generic maintenance facade; a
 * line is found by its id for the divergence screen.
 */
package com.ats.venda.model.facade.telefonia.impl;

import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.venda.model.facade.telefonia.ItemExtratoPriceFacade;
import com.ats.venda.model.pojo.telefonia.ItemExtratoPrice;

public class ItemExtratoPriceFacadeImpl<Pojo extends ItemExtratoPrice> extends GenericCadastroFacade<Pojo> implements ItemExtratoPriceFacade<Pojo> {

	private static final long serialVersionUID = 1471356831L;

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaPeloId(Long id) {
		return (Pojo) super.buscaPeloId(id);
	}

}
