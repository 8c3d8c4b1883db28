/*
 * A line complement that records how a vehicle is sold.
 */
package com.ats.venda.model.pojo;

import com.ats.basico.model.pojo.itemestoque.veiculo.enumeration.TipoOperacaoVendaVeiculo;

public interface ComplementoPedItemVeiculo {

	TipoOperacaoVendaVeiculo getTipoOperacaoVenda();

	void setTipoOperacaoVenda(TipoOperacaoVendaVeiculo tipoOperacaoVenda);
}
