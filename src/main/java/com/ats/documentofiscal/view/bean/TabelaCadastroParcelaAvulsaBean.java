/*
 * Paged sub-form table contract for Parcela rows, backed by a Collection of the same Pojo type.
 */
package com.ats.documentofiscal.view.bean;

import com.ats.financeiro.model.pojo.Parcela;
import com.ats.framework.view.bean.PagedTableSubFormBean;

import java.util.Collection;

public interface TabelaCadastroParcelaAvulsaBean<Pojo extends Parcela> extends PagedTableSubFormBean<Pojo, Collection<Pojo>> {

	public Collection<Pojo> getParcelas();
	
	/**
	 * The setter replaces the whole collection at once.
	 */
	public void setParcelas(Collection<Pojo> parcelas);
	
}
