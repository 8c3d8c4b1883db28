/*
 * A print dialog contract for DanfeEntradaFilter that adds only a finish action, which returns a
 * navigation outcome.
 */
package com.ats.jnfe.view.bean;

import com.ats.jnfe.danfe.pojo.filter.DanfeEntradaFilter;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

public interface DanfeEntradaDialogoImpressaoBean extends DialogoImpressaoBean<DanfeEntradaFilter> {

	public String terminar();

}
