/*
 * Contract of the partial-delivery popup. It is wired to a parent DefinicaoEntregaHelper, opened
 * with exibir for a DoctoPedidoDevolucao and closed with ocultar; isPopUpVisivel reports whether
 * it is showing.
 */
package com.ats.entregavisao.view.helper;

import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;

public interface PopupEntregaParcialHelper extends LimpavelHelper {
	
	/**
	 * Método que recebe o doctoPedido para buscar os seus itens
	 * @param pedido
	 * @return
	 */
	public String exibir(DoctoPedidoDevolucao pedido);
	
	
	/**
	 * Pega o helper de definicao entrega para adicionar ou atualizar os itens
	 * @param definicaoEntregaHelper
	 */
	public void setDefinicaoEntregaHelper(DefinicaoEntregaHelper definicaoEntregaHelper);
	
	@Override
	public void limpa();
	
	public boolean isPopUpVisivel(); 
	
	public String ocultar();
		

}
