/*
 * Restricts the inherited Lucene search to professionals by appending a motorista wildcard clause
 * to the query text before delegating.
 */
package com.ats.entrega.model.facade.impl;

import com.ats.basico.model.pojo.Profissional;
import com.ats.entrega.model.facade.MotoristaPesquisaFacade;
import com.ats.framework.facade.impl.PesquisaLuceneFacadeImpl;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;

public class MotoristaPesquisaFacadeImpl<Pojo extends Profissional> extends PesquisaLuceneFacadeImpl<Pojo, SearchFilter> implements MotoristaPesquisaFacade<Pojo> {

	private static final long serialVersionUID = -8768313880537308840L;

	@Override
	public Paginator<Pojo> listaDados(SearchFilter filtro) {
		// A null query becomes empty via stringNotNull, so "joão" becomes "joão motorista: t*".
		// The filter is changed in place.
		filtro.setStringPesquisa(NullUtil.stringNotNull(filtro.getStringPesquisa()) + " motorista: t*");
		return super.listaDados(filtro);
	}
}
