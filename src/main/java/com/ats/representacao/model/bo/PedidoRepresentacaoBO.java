/*
 * Business contract for representation orders. It covers invoicing and cancelling invoicing,
 * lookup by code, and the data for order management. listaDadosGestaoPedido returns the list for a
 * filter, and listaSizeDados reports the size of the data list as a separate call.
 * isStatusPedidoVinculado is the check that StatusPedidoBOImpl consults before it deletes an order
 * status.
 */
package com.ats.representacao.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.util.ListaMensagens;
import com.ats.representacao.model.pojo.PedidoRepresentacao;
import com.ats.representacao.model.pojo.StatusPedido;
import com.ats.representacao.model.pojo.filtro.GestaoPedidoFilter;

import java.util.List;

/**
 * Pojo is bound to PedidoRepresentacao subtypes. Generic persistence comes from BO and display
 * preparation comes from ExibicaoBO.
 */
public interface PedidoRepresentacaoBO<Pojo extends PedidoRepresentacao> 
		extends BO<Pojo>, ExibicaoBO<Pojo> 
{
	
	/**
	 * Realiza o faturamento do pedido
	 * @param pedido registro a ser faturado
	 */
	public void faturar(Pojo pedido);
	

	/**
	 * Verifica se a status do pedido deja vinculada a algum pedido de representação
	 * @param status status do pedido a ser verificado
	 * @return Boolean <code>true</code> em caso afirmativo ou <code>false</code> caso contrário.
	 */
	public Boolean isStatusPedidoVinculado(StatusPedido status);
	
	/**
	 * Realiza a busca de um pedido de representação pelo código
	 * @param codigo código do pedido
	 * @return Pojo resgistro encontrado para o código informado
	 */
	public Pojo buscaPorCodigo(String codigo);
	
	/**
	 * Retorna a lista de dados para gestão de pedidos.
	 * @param filtro
	 * @return List<PedidoRepresentacao>
	 */
	public List<PedidoRepresentacao> listaDadosGestaoPedido(GestaoPedidoFilter filtro);
	
	/**
	 * Retorna o tamanho da lista de dados.
	 * @return int
	 */
	public int listaSizeDados();
	
	/**
	 * Cancela o faturamento de um pedido de representação.
	 * @param pojo
	 * @param listaMensagens
	 */
	public void cancelarFaturamento(Pojo pojo, ListaMensagens listaMensagens);
	
	/**
	 * Returns a Boolean wrapper, like the other checks here, so a caller that negates it unboxes
	 * it and needs a non-null result.
	 */
	public Boolean existePDVAssociadoPedRepresentacao(Pojo pedRep);

}
