/*
 * Popup contract opened with a MontagemCargaMestre and closed with ocultar. It is tied to a
 * FechamentoEntregaBeanImpl through setFechamentoEntregaBean.
 */
package com.ats.entregavisao.view.helper;

import com.ats.entregapojo.model.pojo.auxiliar.MontagemCargaMestre;
import com.ats.entregavisao.view.bean.impl.FechamentoEntregaBeanImpl;

public interface PopupFechamentoEntregaHelper {

	public String exibir(MontagemCargaMestre montagemCargaMestre);
	
	public void setFechamentoEntregaBean(FechamentoEntregaBeanImpl fechamentoEntregaBean);
	
	public String ocultar();
		
}
