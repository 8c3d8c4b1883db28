/*
 * Names of the request attributes that a cancellation dialog reads: the justification, whether to
 * cancel the order, the service-order status and the refusal reason id.
 */
package com.ats.jnfe.view.bean;

public interface CancelamentoNFeDialogoBean extends PedidoNFeDialogoBean {

	public static final String CAMPO_JUSTIFICATIVA = "justificativa";
	public static final String CAMPO_CANCELAR_PEDIDO = "deveCancelarPedido";
	public static final String CAMPO_STATUS_ORDEMSERVICO = "statusCancelamentoOrdemServico";
	public static final String CAMPO_ID_MOTIVO_RECUSA = "idMotivoRecusa";
	
}
