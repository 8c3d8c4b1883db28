/*
 * The carrier's price service, asked for the price of an item when the stored telephony price
 * tables have none. Every key goes by the carrier's official codes; the regional by its name.
 */
package com.ats.operadora.facade;

import com.ats.telefoniapojo.model.pojo.TabelaPrecoItemTelefonia;

import java.util.Date;

public interface OperadoraServiceFacade {

	/**
	 * @return o preço que o serviço da operadora informa para a data, o plano, o item (pela
	 *         referência), o serviço, o tipo de preço, o tipo de tabela e a regional
	 */
	TabelaPrecoItemTelefonia buscaPrecoTelefonia(Date data, String codigoPlano, String referenciaItem, String codigoServico,
			String codigoTipoPreco, String codigoTipoTabela, String regional);

}
