/*
 * Transfers made to sell stock of another branch in an order.
 */
package com.ats.estoque.model.service;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface TransferenciaEstoqueOutraFilialService {

	/**
	 * Whether the transfer carries goods of an order that was already invoiced.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Boolean isTransferenciaVinculadaAPedidoFaturado(Long idTransferencia);

}
