/*
 * Print-dialog contract for the synthetic due-date report; the parent is bound to
 * ConsultaSinteticaVencRecFilter itself, not to the Filtro parameter.
 */
package com.ats.financeiro.view.bean;

import com.ats.financeiro.model.pojo.filtro.ConsultaSinteticaVencRecFilter;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

public interface RelatorioSinteticoVencimentosDialogoImpressaoBean<Filtro extends ConsultaSinteticaVencRecFilter>
		extends DialogoImpressaoBean<ConsultaSinteticaVencRecFilter> {

}
