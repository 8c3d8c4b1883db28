/*
 * Search screen for DCTF PIS/COFINS records. Before running the inherited search, it stores the
 * current search text through the facade, keyed by this view and the current user.
 */
package com.ats.efd.view.bean.impl;

import com.ats.basico.model.pojo.DCTFPisCofins;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

public class DCTFPisCofinsPesquisaBeanImpl<Pojo extends DCTFPisCofins> extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> {

	private static final long serialVersionUID = -7021239330963880758L;

	@Override
	public String filtrar() {
		getCadastroFacade().preservarFiltro(getNomeView(), getFiltro().getStringPesquisa(), getAcessoService().getIdUsuario());
		return super.filtrar();
	}
	
}
