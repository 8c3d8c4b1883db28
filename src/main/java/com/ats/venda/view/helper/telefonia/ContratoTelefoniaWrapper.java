/*
 * Read-only view of a telephony contract together with its phone, order, operation, plan price
 * table, sent flag and send date. It declares no setters.
 */
package com.ats.venda.view.helper.telefonia;

import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.pojo.itemestoque.enumeration.OperacaoTelefonia;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.telefonia.ContratoTelefonia;

import java.util.Date;

public interface ContratoTelefoniaWrapper {
	
	ContratoTelefonia getContrato();
	Telefone getTelefone();
	Pedido getPedido();
	Boolean getEnviado();
	OperacaoTelefonia getOperacao();
	TabelaPreco getPlano();
	Date getDataEnvio();
}
