/*
 * Finds the sale that each line of an operator statement pays and links the line to it: a
 * commission line to the service activation of its phone line, a price refund line to the
 * telephony order line of its device.
 */
package com.ats.venda.service.importaextratooperadora;

import com.ats.venda.model.pojo.telefonia.ImportacaoExtrato;
import com.ats.venda.model.pojo.telefonia.ItemExtratoComissao;
import com.ats.venda.model.pojo.telefonia.ItemExtratoPrice;

public interface PesquisaInserePedidoItemTelefoniaService {

	/**
	 * Liga cada linha do extrato (de comissão ou de price) à venda que lhe corresponde e marca a
	 * linha como encontrada, divergente ou não encontrada; as linhas baixadas à mão ficam como
	 * estão.
	 */
	void inserePedidoItemTelefonia(ImportacaoExtrato extrato);

	/**
	 * Liga a linha de extrato de comissão à ativação que lhe corresponde (ou a desliga), salvo se
	 * foi baixada à mão.
	 */
	void pesquisaItem(ItemExtratoComissao item);

	/**
	 * Liga a linha de extrato de price à linha de telefonia do pedido que lhe corresponde (ou a
	 * desliga), salvo se foi baixada à mão.
	 */
	void pesquisaItem(ItemExtratoPrice item);

}
