/*
 * Validates the orders gathered in one electronic invoice of services: every service of the orders
 * must have its tax (ISS) in the city of the issuing branch, and all of them must share the same
 * CNAE and the same ISS rate, since the invoice carries a single one of each. Cancelled items are
 * left out. Each check throws ValidationException naming the services at fault.
 */
package com.ats.venda.service.validation.impl;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.itemestoque.ImpostoServicoLocal;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.service.validation.ValidaPedidoNF;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ValidaPedidoNFImpl implements ValidaPedidoNF, Serializable {

	private static final long serialVersionUID = -8846342812096601227L;

	@Override
	public void validaServicoSemImposto(List<Pedido> pedidos) {
		Set<String> semImposto = new LinkedHashSet<String>();
		for (Map.Entry<Servico, ImpostoServicoLocal> servico : impostosServicos(pedidos).entrySet()) {
			ImpostoServicoLocal imposto = servico.getValue();
			if (imposto == null || imposto.getIss() == null || imposto.getIss().getAliquota() == null) {
				semImposto.add(servico.getKey().getDescricao());
			}
		}
		if (!semImposto.isEmpty()) {
			throw new ValidationException(MessageFormat.format("Os serviços {0} não têm o imposto (ISS) da cidade da filial.", semImposto));
		}
	}

	@Override
	public void validaServicosCnaeDiferentes(List<Pedido> pedidos) {
		Set<String> cnaes = new LinkedHashSet<String>();
		for (ImpostoServicoLocal imposto : impostosServicos(pedidos).values()) {
			if (imposto != null) {
				cnaes.add(NullUtil.stringNotNull(imposto.getCnaeLocal()));
			}
		}
		if (cnaes.size() > 1) {
			throw new ValidationException(MessageFormat.format("Os serviços dos pedidos têm CNAEs diferentes ({0}); uma nota de serviço aceita um CNAE só.", cnaes));
		}
	}

	@Override
	public void validaServicosAliquotasDiferentes(List<Pedido> pedidos) {
		Set<BigDecimal> aliquotas = new LinkedHashSet<BigDecimal>();
		for (ImpostoServicoLocal imposto : impostosServicos(pedidos).values()) {
			if (imposto != null && imposto.getIss() != null && imposto.getIss().getAliquota() != null) {
				aliquotas.add(imposto.getIss().getAliquota().stripTrailingZeros());
			}
		}
		if (aliquotas.size() > 1) {
			throw new ValidationException(MessageFormat.format("Os serviços dos pedidos têm alíquotas de ISS diferentes ({0}); uma nota de serviço aceita uma alíquota só.", aliquotas));
		}
	}

	/**
	 * @return cada serviço não cancelado dos pedidos com o seu imposto na cidade da filial do
	 *         pedido (null quando não há)
	 */
	private Map<Servico, ImpostoServicoLocal> impostosServicos(List<Pedido> pedidos) {
		Map<Servico, ImpostoServicoLocal> impostos = new LinkedHashMap<Servico, ImpostoServicoLocal>();
		for (Pedido pedido : NullUtil.listNotNull(pedidos)) {
			Cidade cidade = pedido.getFilial() == null || pedido.getFilial().getEndereco() == null ? null : pedido.getFilial().getEndereco().getCidade();
			for (PedidoItem item : NullUtil.collectionNotNull(pedido.<PedidoItem> getItens())) {
				Object real = PersistentUtil.deproxy(item.getItem(), Item.class);
				if (real instanceof Servico && !NullUtil.booleanNotNull(item.getCancelado()) && !impostos.containsKey(real)) {
					impostos.put((Servico) real, impostoLocal((Servico) real, cidade));
				}
			}
		}
		return impostos;
	}

	private static ImpostoServicoLocal impostoLocal(Servico servico, Cidade cidade) {
		for (ImpostoServicoLocal imposto : NullUtil.collectionNotNull(servico.getImpostoServicoLocal())) {
			if (imposto.getCidade() != null && imposto.getCidade().equals(cidade)) {
				return imposto;
			}
		}
		return null;
	}

}
