/*
 * Search of the reception checklist items.
 */
package com.ats.ordemservico.facade;

import com.ats.framework.facade.PesquisaLuceneFacade;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.ordemservico.model.pojo.CheckList;

/**
 * Declares nothing of its own: all search comes from PesquisaLuceneFacade, typed to a CheckList
 * subtype and the plain SearchFilter.
 */
public interface CheckListPesquisaFacade <Pojo extends CheckList> extends PesquisaLuceneFacade<Pojo, SearchFilter> {



}
