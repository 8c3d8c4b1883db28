/*
 * Request attribute keys shared by the order-related NF-e dialogs, plus an error action. The
 * implementations write these keys so that the next view receives the same order, note and
 * document ids.
 */
package com.ats.jnfe.view.bean;

import com.ats.framework.view.bean.DialogoBean;

public interface PedidoNFeDialogoBean extends DialogoBean {

	public static final String CAMPO_ID_PEDIDO = "idPedido";
	public static final String ID_NOTA_SAIDA = "idNotaSaida";
	public static final String TRATAR_EMISSAO_BOLETO_EMAIL = "trataEmissaoBoletoEmail";
	public static final String ID_DOC_PRODUTO = "idNFProduto";
	public static final String ID_DOC_SERVICO = "idNFServico";
	public static final String NOTA_VARIOS_PEDIDOS = "nfVariosPed";
	public static final String CANCELAMENTO_FATURAMENTO = "cancelamentoFaturamento";
	public static final String ID_PEDIDOS = "idPedidos";
	public static final String IS_NF_ENTRADA = "isNfEntrada";

	/**
	 * Returns a navigation outcome after a failure, and the implementations shown also republish
	 * the ids to the request.
	 */
	public String retornarErro();
	
}
