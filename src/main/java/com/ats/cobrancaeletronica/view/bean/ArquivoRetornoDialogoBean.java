/*
 * Dialog bean contract that exposes a return-file filter for reading and replacing, plus a
 * report-generation action.
 */
package com.ats.cobrancaeletronica.view.bean;

import com.ats.cobrancaeletronica.model.pojo.filtro.ArquivoRetornoFilter;
import com.ats.framework.view.bean.DialogoBean;

public interface ArquivoRetornoDialogoBean<Filtro extends ArquivoRetornoFilter> extends DialogoBean{
	
	ArquivoRetornoFilter getFiltro();
	
	void setFiltro(ArquivoRetornoFilter filtro);
	
	void gerarRelatorio(); 
}
