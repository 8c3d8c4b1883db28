/*
 * A print dialog contract for DanfeFilter that adds a finish action and separate PDF views for
 * product and service notes.
 */
package com.ats.jnfe.view.bean;

import com.ats.jnfe.danfe.pojo.filter.DanfeFilter;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

public interface DanfeDialogoImpressaoBean extends DialogoImpressaoBean<DanfeFilter> {

	public String terminar();

	public String exibirPDFProduto();
	
	public String exibirPDFServico();
}
