/*
 * What the telephony contract change screen calls.
 */
package com.ats.venda.model.facade.telefonia;

import com.ats.basico.model.pojo.Filial;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.telefonia.ContratoTelefonia;

import java.util.Collection;

public interface ContratoTelefoniaAlteracaoFacade {

	/**
	 * @return o pedido de número informado da filial, ou null
	 */
	Pedido buscaPedido(Filial filial, Integer numeroVenda);

	Collection<ContratoTelefonia> buscaContratos(Pedido pedido);

	void alteraContratos(Collection<ContratoTelefonia> contratos);

}
