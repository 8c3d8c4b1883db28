/*
 * Calculates the profitability of an order from its items, costs and payments.
 */
package com.ats.venda.service.faturamento;

import com.ats.basico.model.pojo.Filial;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.RentabilidadeVenda;

public interface CalculaRentabilidadeService {

	/**
	 * Preenche a rentabilidade da venda (valores, percentual e status) com os itens e os
	 * pagamentos do pedido e os parâmetros de rentabilidade da filial.
	 */
	void calculaRentabilidadeVenda(Pedido pedido, RentabilidadeVenda rentabilidadeVenda, Filial filial);

}
