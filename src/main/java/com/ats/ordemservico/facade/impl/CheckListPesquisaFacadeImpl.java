/*
 * Search of the reception checklist items, through the text index.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.framework.facade.impl.PesquisaLuceneFacadeImpl;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.ordemservico.facade.CheckListPesquisaFacade;
import com.ats.ordemservico.model.pojo.CheckList;

/**
 * Fachada de pesquisa de CheckList.
 *
 * @param <Pojo> CheckList.
 */
public class CheckListPesquisaFacadeImpl<Pojo extends CheckList> extends PesquisaLuceneFacadeImpl<Pojo, SearchFilter> implements CheckListPesquisaFacade<Pojo> {

	private static final long serialVersionUID = 757052204284263182L;

}
