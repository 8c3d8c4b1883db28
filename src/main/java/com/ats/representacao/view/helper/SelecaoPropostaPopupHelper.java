/*
 * A PopupHelper that filters proposals by client, with its filter, table and cancel action.
 */
package com.ats.representacao.view.helper;

import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.view.helper.PopupHelper;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.representacao.model.pojo.filtro.SelecaoPropostaFilter;

public interface SelecaoPropostaPopupHelper extends PopupHelper {

	String cancelar();

	String filtrar();

	SelecaoPropostaFilter getFiltro();

	ConfiguracaoTabelaFacade getFachadaConfiguracao();

	TabelaOrdenavelHelper<?> getTabelaOrdenavel();
}
