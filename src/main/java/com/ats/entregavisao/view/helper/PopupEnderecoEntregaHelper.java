/*
 * Clearable popup contract for delivery addresses. exibir opens it with PedidoEntregaItemAux rows
 * and a document id, and salvar commits the edit.
 */
package com.ats.entregavisao.view.helper;

import com.ats.entregapojo.model.pojo.auxiliar.PedidoEntregaItemAux;
import com.ats.framework.view.helper.LimpavelHelper;

import java.util.List;

public interface PopupEnderecoEntregaHelper extends LimpavelHelper{

	public void setItensSelecionados(List<PedidoEntregaItemAux> itensSelecionados);

	public void salvar();
	
	public String exibir(List<PedidoEntregaItemAux> itens, Long idDocPedidoDevolucao);
	

}
