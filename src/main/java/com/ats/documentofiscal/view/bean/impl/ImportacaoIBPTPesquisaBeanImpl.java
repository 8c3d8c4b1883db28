/*
 * Lucene-backed search bean for TabelaIBPT. It exposes the upload popup helper and two flags the
 * view reads.
 */
package com.ats.documentofiscal.view.bean.impl;

import com.ats.documentofiscal.model.facade.TabelaIBPTPesquisaFacade;
import com.ats.documentofiscal.model.pojo.TabelaIBPT;
import com.ats.documentofiscal.view.helper.PopupUploadTabelaIBPTHelper;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;
import com.sun.faces.config.ConfigurationException;

public class ImportacaoIBPTPesquisaBeanImpl<Pojo extends TabelaIBPT> extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> {

	private static final long             serialVersionUID = -8953054445479251997L;
	
	private PopupUploadTabelaIBPTHelper   helperPopup;
	

	public ImportacaoIBPTPesquisaBeanImpl() {
		super();
	}

	/**
	 * Throws the JSF ConfigurationException when no helper was injected, and binds this bean to
	 * the helper again on every access.
	 */
	public PopupUploadTabelaIBPTHelper getHelperPopup() {
		if(helperPopup == null){
			throw new ConfigurationException("Popup Helper não informado.");
		}
		helperPopup.setBean(this);
		return helperPopup;
	}

	public void setHelperPopup(PopupUploadTabelaIBPTHelper helperPopup) {
		this.helperPopup = helperPopup;
	}
	
	public boolean getContemFilialSemEstado() {
		// Casts the injected facade to TabelaIBPTPesquisaFacade, so this only works when the
		// configured facade is of that type.
		return ((TabelaIBPTPesquisaFacade<?>)getFacade()).contemFilialSemEstado();
	}
	
	public boolean getContemDadosPesquisa() {
		// True when the last search returned at least one row.
		return !NullUtil.isEmpty(getDadosPesquisa());
	}
}
