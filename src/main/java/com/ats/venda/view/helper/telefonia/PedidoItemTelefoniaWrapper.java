/*
 * Wraps a PedidoItemTelefonia with the Long-keyed identity of IdentifiableWrapper and the
 * Persistent contract. It exposes read-write properties for the operation, price table, special
 * price, serial, phone and contract number. getPedidoItemTelefonia returns the wrapped item.
 * Whether the setters write through to that item is left to implementations.
 */
package com.ats.venda.view.helper.telefonia;

import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.pojo.itemestoque.enumeration.OperacaoTelefonia;
import com.ats.basico.model.pojo.itemestoque.telefonia.PrecoEspecialTelefonia;
import com.ats.framework.model.pojo.IdentifiableWrapper;
import com.ats.framework.model.pojo.Persistent;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;

public interface PedidoItemTelefoniaWrapper extends IdentifiableWrapper<PedidoItemTelefonia, Long>, Persistent {

	PedidoItemTelefonia getPedidoItemTelefonia();
	
	OperacaoTelefonia getOperacaoTelefonia();
	void setOperacaoTelefonia(OperacaoTelefonia operacaoTelefonia);
	
	TabelaPreco getTabelaPreco();
	void setTabelaPreco(TabelaPreco tabelaPreco);
	
	PrecoEspecialTelefonia getPrecoEspecialTelefonia();
	void setPrecoEspecialTelefonia(PrecoEspecialTelefonia precoEspecialTelefonia);
	
	String getSerial();
	void setSerial(String serial);
	
	Telefone getTelefone();
	void setTelefone(Telefone telefone);
	
	String getNumeroContrato();
	void setNumeroContrato(String numeroContrato);
}
