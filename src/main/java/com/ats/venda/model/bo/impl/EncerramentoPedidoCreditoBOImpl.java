/*
 * Business object of the credits used to close orders; the total of one closing comes from the
 * EncerramentoPedidoCreditoDAO configured as the BO's DAO.
 */
package com.ats.venda.model.bo.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.venda.model.bo.EncerramentoPedidoCreditoBO;
import com.ats.venda.model.dao.EncerramentoPedidoCreditoDAO;
import com.ats.venda.model.pojo.EncerramentoPedidoCredito;

public class EncerramentoPedidoCreditoBOImpl<Pojo extends EncerramentoPedidoCredito> extends GenericBO<Pojo, Long> implements EncerramentoPedidoCreditoBO<Pojo> {

	private static final long serialVersionUID = 4404017392285619651L;

	@SuppressWarnings("unchecked")
	@Override
	public Double buscaPeloEncerramento(Long encerramentoId) {
		return ((EncerramentoPedidoCreditoDAO<Pojo>) getDao()).buscaPeloEncerramento(encerramentoId);
	}

}
