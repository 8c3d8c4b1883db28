/*
 * Contract for the helper behind delivery definition of a DoctoPedidoDevolucao.
 * processaParaExibicao loads the document's items as PedidoEntregaItemAux rows, and the other
 * methods expose that list, the selection, a running sequence number and the resulting
 * PedidoEntrega. The partial-delivery popup reads the selection and the last sequence from it.
 * After splitting and merging the items, the popup writes them back into getItens() and calls
 * agrupaItens().
 */
package com.ats.entregavisao.view.helper;

import com.ats.entregapojo.model.pojo.PedidoEntrega;
import com.ats.entregapojo.model.pojo.auxiliar.PedidoEntregaItemAux;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;

import java.util.List;

public interface DefinicaoEntregaHelper <Pojo extends PedidoEntrega> extends LimpavelHelper{
	
	/**
	 * Realiza processamentos para que os dados sejam exibidos. Carrega itens no filtro para ser exibido.
	 */
	public void processaParaExibicao(DoctoPedidoDevolucao pedido);

	/**
	 * Realiza processamentos para que os dados sejam exibidos. 
	 * como o filtro é caro nessa função, ela permite que juntamente com o doctoPedidoDevolucao passe um pedido de entrega já carregado para ser utilizado
	 * Carrega itens no filtro para ser exibido.
	 * @param pedido
	 * @param pedidoEntrega
	 */
	public void processaParaExibicao(DoctoPedidoDevolucao pedido, PedidoEntrega pedidoEntrega);

	public List<PedidoEntregaItemAux> itensSelecionados();

	/**
	 * Highest sequence handed out so far. The partial-delivery popup numbers its new units
	 * starting at this value plus one.
	 */
	public Integer getUltimoIdSequencia();
	public void setUltimoIdSequencia(Integer ultimoIdSequencia);

	public PedidoEntrega retornaPedidoEntrega();	
	
	public Boolean getCampoDataDisabled(PedidoEntregaItemAux item);
	
	public void agrupaItens();
	
	public List<PedidoEntregaItemAux> getItens();

	public void setMarcaTodos(Boolean marcaTodos);
	
	/**
	 * retorna um Pedido Entrega 
	 * @param doctoPedido
	 * @return
	 */
	public PedidoEntrega removeItensDoPedidoEntreSeNecessario(DoctoPedidoDevolucao doctoPedido); 
}
