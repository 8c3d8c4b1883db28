/*
 * Validates a credit payment of an order: the person whose credits are used must be informed, each
 * credit used must belong to that person and have a positive value that does not exceed what is
 * left of the credit (its value less what was already used), and the payment's value must equal
 * the sum of the credits used.
 */
package com.ats.venda.service.validation.impl;

import com.ats.financeiro.model.pojo.Credito;
import com.ats.framework.service.validation.AbstractValidationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.pojo.ItemPagamentoCredito;
import com.ats.venda.model.pojo.PagamentoPedidoCredito;

import java.math.BigDecimal;
import java.text.MessageFormat;

public class PagamentoPedidoCreditoValidationServiceImpl<Pojo extends PagamentoPedidoCredito> extends AbstractValidationService<Pojo> {

	private static final long serialVersionUID = -3209271534022866118L;

	@Override
	public boolean valida(Pojo pojo, String descricao, ListaMensagens msg) {
		String prefixo = NullUtil.isEmpty(descricao) ? "" : descricao + ": ";
		boolean valido = true;
		if (pojo.getPessoa() == null) {
			msg.adicionarErro(prefixo + "Informe a pessoa dona dos créditos.");
			valido = false;
		}
		BigDecimal totalItens = BigDecimal.ZERO;
		for (ItemPagamentoCredito item : NullUtil.collectionNotNull(pojo.getItens())) {
			Credito credito = item.getCredito();
			double valor = NullUtil.doubleNotNull(item.getValor());
			if (credito == null || valor <= 0) {
				msg.adicionarErro(prefixo + "Informe o crédito e um valor maior que zero para cada crédito utilizado.");
				valido = false;
				continue;
			}
			if (pojo.getPessoa() != null && credito.getPessoa() != null && !credito.getPessoa().equals(pojo.getPessoa())) {
				msg.adicionarErro(prefixo + MessageFormat.format("O crédito {0} não pertence à pessoa informada.", credito.getCodigo()));
				valido = false;
			}
			double saldo = NullUtil.doubleNotNull(credito.getValorCredito()) - NullUtil.doubleNotNull(credito.getValorUtilizado());
			if (valor > saldo + 0.005) {
				msg.adicionarErro(prefixo + MessageFormat.format("O valor utilizado do crédito {0} é maior que o seu saldo.", credito.getCodigo()));
				valido = false;
			}
			totalItens = totalItens.add(BigDecimal.valueOf(valor));
		}
		if (totalItens.subtract(BigDecimal.valueOf(NullUtil.doubleNotNull(pojo.getValor()))).abs().doubleValue() > 0.005) {
			msg.adicionarErro(prefixo + "O valor do pagamento deve ser igual à soma dos créditos utilizados.");
			valido = false;
		}
		return valido;
	}

}
