/*
 * Keeps the profitability stored for an order: deleting it removes every profitability stored for
 * the order (its lines go with it), and saving the one worked out for the order first deletes the
 * ones stored before. The DAO of the profitability entity is injected through a setter, and its
 * getter throws ConfigurationException when it was never set.
 */
package com.ats.venda.service.faturamento.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.RentabilidadeItem;
import com.ats.venda.model.pojo.RentabilidadeVenda;
import com.ats.venda.service.faturamento.RentabilidadeService;

import java.io.Serializable;

public class RentabilidadeServiceImpl implements RentabilidadeService, Serializable {

	private static final long serialVersionUID = 5718873245209417830L;

	private DAO<RentabilidadeVenda, Long> rentabilidadeVendaDAO;

	@Override
	public void deletaRentabilidadeItemPedido(Pedido pedido) {
		if (pedido == null || pedido.getId() == null) {
			return;
		}
		for (RentabilidadeVenda gravada : NullUtil.listNotNull(getRentabilidadeVendaDAO().listaPorCampo("pedido", pedido))) {
			getRentabilidadeVendaDAO().exclui(gravada);
		}
		getRentabilidadeVendaDAO().flush();
		pedido.setRentabilidadeVenda(null);
	}

	@Override
	public void gravaRentabilidade(Pedido pedido) {
		RentabilidadeVenda rentabilidade = pedido.getRentabilidadeVenda();
		if (rentabilidade == null || rentabilidade.getId() != null || pedido.getId() == null) {
			return;
		}
		deletaRentabilidadeItemPedido(pedido);
		rentabilidade.setPedido(pedido);
		for (RentabilidadeItem item : NullUtil.setNotNull(rentabilidade.getItens())) {
			item.setRentabilidadeVenda(rentabilidade);
		}
		getRentabilidadeVendaDAO().inclui(rentabilidade);
		pedido.setRentabilidadeVenda(rentabilidade);
	}

	public DAO<RentabilidadeVenda, Long> getRentabilidadeVendaDAO() {
		if (rentabilidadeVendaDAO == null) {
			throw new ConfigurationException("DAO de rentabilidade da venda não informado.");
		}
		return rentabilidadeVendaDAO;
	}

	public void setRentabilidadeVendaDAO(DAO<RentabilidadeVenda, Long> rentabilidadeVendaDAO) {
		this.rentabilidadeVendaDAO = rentabilidadeVendaDAO;
	}

}
