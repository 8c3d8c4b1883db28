/*
 * Business object of the SIM cards (chips) sold with telephony lines. A chip is registered by its
 * ICCID with the item and grade it is sold as; its price in a plan is the price of the telephony
 * price table, looked up through the order BO for today.
 */
package com.ats.venda.model.bo.impl;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.NullUtil;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.venda.model.bo.DadosChipBO;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.DadosChip;
import com.ats.venda.model.pojo.Pedido;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class DadosChipBOImpl<Pojo extends DadosChip> extends GenericBO<Pojo, Long> implements DadosChipBO<Pojo> {

	private static final long serialVersionUID = -7370993617522497035L;

	private PedidoBO<Pedido> pedidoBO;

	@Override
	public Item existeChip(String iccid) {
		List<Pojo> chips = getDao().listaPorCampo("iccid", iccid);
		return chips.isEmpty() ? null : chips.get(0).getItem();
	}

	@Override
	public RelacionamentoGrade buscarGradeChip(Long idItem) {
		List<Pojo> chips = getDao().listaPorCampo("item.id", idItem);
		return chips.isEmpty() ? null : chips.get(0).getGrade();
	}

	/**
	 * @return o preço do chip no plano pela tabela de preços de telefonia de hoje, ou zero
	 */
	@Override
	public BigDecimal pesquisaPrecoChip(Item chip, PlanoTelefonia plano) {
		return NullUtil.bigDecimalNotNull(getPedidoBO().pesquisaPrecoTabelaTelefonia(chip, plano, new Date(), null, null, null));
	}

	public PedidoBO<Pedido> getPedidoBO() {
		if (pedidoBO == null) {
			throw new ConfigurationException("O BO de pedidos não foi informado.");
		}
		return pedidoBO;
	}

	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}

}
