/*
 * Declares data access for the activations of telephony services: the activations that match the
 * criteria of the contract screens.
 */
package com.ats.venda.model.dao.telefonia;

import com.ats.framework.model.dao.DAO;
import com.ats.telefoniapojo.model.pojo.filter.ContratosFilter;
import com.ats.venda.model.pojo.telefonia.AtivacoesServicos;

import java.util.List;

public interface AtivacoesServicosDAO<Pojo extends AtivacoesServicos> extends DAO<Pojo, Long> {

	/**
	 * @return as ativações das filiais, do pedido, do contrato, do número (definitivo ou
	 *         provisório), do ICCID ou IMEI (seriais dos itens do pedido) e do status de contrato
	 *         do filtro (critérios vazios não restringem), pela data de venda na operadora
	 */
	List<Pojo> listaAtivacoesServicos(ContratosFilter filtro);

}
