/*
 * Purchase data of a product for the price and stock lookup: the quantity still on open
 * purchase orders, per branch.
 */
package com.ats.basico.service.consulta;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.List;

public interface DadosCompraProdutoService {

	/** Quantidade do item em ordens de compra em aberto, pelo id da filial. */
	List<ChaveValor<Long, Double>> quantidadeOrdemCompraStatusAbertoPorFilial(Item item);

}
