/*
 * Paged sub-form table contract for ItemNota rows, backed by a Collection of the same Pojo type.
 */
package com.ats.documentofiscal.view.bean;

import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.framework.view.bean.PagedTableSubFormBean;

import java.util.Collection;

public interface TabelaCadastroItemNotaBean<Pojo extends ItemNota> extends PagedTableSubFormBean<Pojo, Collection<Pojo>> {

	public Collection<Pojo> getItens();
	
	/**
	 * The setter replaces the whole collection at once.
	 */
	public void setItens(Collection<Pojo> itens);
	
}
