/*
 * Declares a popup that receives the Lucene search and maintenance bean for TabelaIBPT records,
 * using a plain SearchFilter.
 */
package com.ats.documentofiscal.view.helper;

import com.ats.documentofiscal.model.pojo.TabelaIBPT;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;
import com.ats.framework.view.helper.PopupHelper;

public interface PopupUploadTabelaIBPTHelper extends PopupHelper {

	/**
	 * The bean searches TabelaIBPT or a subtype of it with a plain SearchFilter.
	 */
	public void setBean(final GenericPesquisaLuceneManutencaoBean<? extends TabelaIBPT, SearchFilter> bean);

}
