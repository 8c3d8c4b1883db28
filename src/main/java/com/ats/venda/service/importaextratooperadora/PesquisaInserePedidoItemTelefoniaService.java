/*
 * Finds, or inserts, the telephony order line of each line of an operator statement.
 */
package com.ats.venda.service.importaextratooperadora;

import com.ats.venda.model.pojo.telefonia.ImportacaoExtrato;

public interface PesquisaInserePedidoItemTelefoniaService {

	/**
	 * Liga cada linha do extrato à linha de telefonia do pedido que lhe corresponde, inserindo
	 * a linha de pedido quando ela não existe.
	 */
	void inserePedidoItemTelefonia(ImportacaoExtrato extrato);

}
