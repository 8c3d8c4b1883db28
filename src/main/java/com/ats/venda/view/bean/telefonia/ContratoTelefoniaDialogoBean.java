/*
 * Dialog contract for choosing telephony contracts: a filter drives the listed wrappers, filtrar()
 * reruns the search, and the chosen ids travel between page and bean as a JSON string.
 */
package com.ats.venda.view.bean.telefonia;

import com.ats.framework.view.bean.DialogoBean;
import com.ats.venda.model.pojo.filtro.ContratoTelefoniaFilter;
import com.ats.venda.view.helper.telefonia.ContratoTelefoniaWrapper;

import java.util.Collection;

public interface ContratoTelefoniaDialogoBean extends DialogoBean {
	
	public ContratoTelefoniaFilter getFiltro();
	
	public void setFiltro(ContratoTelefoniaFilter filtro);
	
	public Collection<ContratoTelefoniaWrapper> getContratos();
	
	public String getIdsSelecionadosJSON();
	
	public void setIdsSelecionadosJSON(String idsSelecionadosJSON);
	
	public String filtrar();

}
