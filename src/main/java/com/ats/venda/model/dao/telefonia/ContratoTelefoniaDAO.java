/*
 * Declares data access for telephony contracts: the contracts of the sales of a period by status,
 * the contracts of given ids, the contracts of an order, and the status stored for a contract.
 */
package com.ats.venda.model.dao.telefonia;

import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.telefoniapojo.enumeration.StatusContrato;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.telefonia.ContratoTelefonia;

import java.util.Collection;
import java.util.List;

public interface ContratoTelefoniaDAO<Pojo extends ContratoTelefonia> extends DAO<Pojo, Long> {

	/**
	 * @return os contratos das linhas de telefonia de pedidos não excluídos do período (pela data
	 *         do pedido; sem limite quando vazio) com um dos status informados, ou sem status
	 *         quando semStatus
	 */
	List<Pojo> listaContratos(Periodo periodo, Collection<StatusContrato> status, boolean semStatus);

	/**
	 * @return os contratos dos ids informados
	 */
	List<Pojo> listaPorIds(Collection<Long> ids);

	/**
	 * @return os contratos das linhas de telefonia do pedido
	 */
	List<Pojo> listaContratos(Pedido pedido);

	/**
	 * @return o status gravado no banco para o contrato (sem carregar o contrato na sessão)
	 */
	StatusContrato buscaStatusGravado(Long id);

}
