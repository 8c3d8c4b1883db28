/*
 * Popup contract for looking up a service order by number for a ControleExpedicao, with a reset
 * through limpa.
 */
package com.ats.ordemservico.view.helper;

import com.ats.framework.view.helper.PopupHelper;
import com.ats.ordemservico.model.pojo.ControleExpedicao;

public abstract interface PopupBuscaOrdemServicoControleExpedicaoHelper extends PopupHelper {

	public void setPojo(ControleExpedicao pojo);
	
	public String getNumeroOS();

	public void limpa();
}
