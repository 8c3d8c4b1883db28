/*
 * Popup contract that takes a MontagemCarga through setMontagemCarga before confirmar is invoked.
 */
package com.ats.entregavisao.view.helper;

import com.ats.entregapojo.model.pojo.MontagemCarga;
import com.ats.framework.view.helper.PopupHelper;

public interface LiberacaoVeiculoHelper extends PopupHelper {

	public void setMontagemCarga(MontagemCarga montagemCarga);

	public String confirmar();

}
