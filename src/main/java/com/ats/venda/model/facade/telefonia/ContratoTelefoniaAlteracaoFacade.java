/*
 * What the telephony contract change screen calls.
 */
package com.ats.venda.model.facade.telefonia;

import com.ats.basico.model.pojo.Filial;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.telefonia.ContratoTelefonia;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ContratoTelefoniaAlteracaoFacade {

	/**
	 * @return o pedido de número informado da filial, ou null
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pedido buscaPedido(Filial filial, Integer numeroVenda);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<ContratoTelefonia> buscaContratos(Pedido pedido);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void alteraContratos(Collection<ContratoTelefonia> contratos);

}
