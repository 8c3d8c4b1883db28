package com.ats.ordemservico.view.helper;

import com.ats.venda.model.pojo.PedidoItem;

/**
 * Helper que ira auxiliar o helper impl
 * no gerenciamento de dados na classe e controlar o html
 * 
 *
 */

public interface PopupUltimoPrecoPraticadoItemOrdemServicoHelper { 

	/**
	 * Metodo responsavel por liberar os dados caso necessario e assim nao causar 
	 * conflito.
	 *  
	 * @return
	 */
	public abstract Boolean getDadosEnabled();
	
	/**
	 * Recebe o pojo para o helper
	 * 
	 * @param pedidoitem
	 */
	public abstract void setPedidoitem(PedidoItem pedidoitem);
	

}
