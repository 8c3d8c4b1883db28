/*
 * Contract for the popup that defines delivery for one order. exibir opens it for a
 * DoctoPedidoDevolucao, confirmar or cancelar ends the edit, and retornaPedidoEntrega hands back
 * the PedidoEntrega. It works with a DialogoManutencaoBean supplied through setBean.
 */
package com.ats.entregavisao.view.helper;

import com.ats.entregapojo.model.pojo.PedidoEntrega;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;

/**
 * Helper que manipula informações da página de definição de entrega de um pedido.
 */
public interface DefinicaoEntregaPedidoPopupHelper  {
	
	public void setBean(DialogoManutencaoBean bean);
	
	public String confirmar();
	
	public String cancelar();
	
	public String exibir(DoctoPedidoDevolucao pedido);
	
	public PedidoEntrega retornaPedidoEntrega();

	public PedidoEntrega removeItensDoPedidoEntreSeNecessario(DoctoPedidoDevolucao doctoPedido); 
	
	public String ocultar();
	
	boolean isPopUpVisivel();
}
