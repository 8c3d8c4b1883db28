/*
 * Extends DialogoBean with a readable and writable JSON string of selected ids, a collection of
 * TransferenciaEstoque and a recusar action returning a String.
 */
package com.ats.estoque.view.bean;

import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.framework.view.bean.DialogoBean;

import java.util.Collection;

public interface TransferenciaEstoqueEntradaDialogoBean extends DialogoBean {
	
	String getIdsSelecionadosJSON();
	
	void setIdsSelecionadosJSON(String ids);
	
	Collection<TransferenciaEstoque> getTransferencias();
	
	String recusar();
	
}
