/*
 * Maintenance of the commission lines of the operator statements, on the generic maintenance facade; a
 * line is found by its id for the divergence screen.
 */
package com.ats.venda.model.facade.telefonia.impl;

import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.venda.model.facade.telefonia.ItemExtratoComissaoFacade;
import com.ats.venda.model.pojo.telefonia.ItemExtratoComissao;

public class ItemExtratoComissaoFacadeImpl<Pojo extends ItemExtratoComissao> extends GenericCadastroFacade<Pojo> implements ItemExtratoComissaoFacade<Pojo> {

	private static final long serialVersionUID = 1126311531L;

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaPeloId(Long id) {
		return (Pojo) super.buscaPeloId(id);
	}

}
