/*
 * Popup helper contract that saves the chosen history entry and lists the selectable history
 * entries.
 */
package com.ats.caixa.view.helper;

import com.ats.framework.view.helper.PopupHelper;

import java.util.List;

public interface InclusaoHistoricoCaixaMovimentoHelper extends PopupHelper{

	public String salvar();
	
	public List<String> getListaHistoricoCaixaSistema();		
}
