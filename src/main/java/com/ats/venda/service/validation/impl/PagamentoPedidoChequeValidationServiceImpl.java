/*
 * Validates a cheque payment of an order as the order keeps it (PagamentoPedidoChequeWrapperBean): the bank, agency,
 * account and number of the cheque, its positive value, its issue and entry dates (entry not before issue), the
 * drawer and the drawer's CPF or CNPJ. Payments of other kinds pass.
 */
package com.ats.venda.service.validation.impl;

import com.ats.framework.service.validation.AbstractValidationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoCheque;

public class PagamentoPedidoChequeValidationServiceImpl<Pojo extends FormaPagamentoPedido> extends AbstractValidationService<Pojo> {

	private static final long serialVersionUID = 2390873410276624193L;

	@Override
	public boolean valida(Pojo pojo, String descricao, ListaMensagens msg) {
		if (!(pojo instanceof PagamentoPedidoCheque)) {
			return true;
		}
		PagamentoPedidoCheque cheque = (PagamentoPedidoCheque) pojo;
		String prefixo = NullUtil.isEmpty(descricao) ? "Cheque " + NullUtil.stringNotNull(cheque.getNumeroCheque()) + ": " : descricao + ": ";
		int erros = msg.getErros() == null ? 0 : msg.getErros().size();
		obrigatorio(msg, prefixo, "Banco", cheque.getNomeBanco());
		obrigatorio(msg, prefixo, "Agência", cheque.getAgencia());
		obrigatorio(msg, prefixo, "Conta", cheque.getConta());
		obrigatorio(msg, prefixo, "Número do cheque", cheque.getNumeroCheque());
		obrigatorio(msg, prefixo, "Data de emissão", cheque.getDataEmissao());
		obrigatorio(msg, prefixo, "Data de entrada", cheque.getDataEntrada());
		obrigatorio(msg, prefixo, "Sacado", cheque.getSacado());
		obrigatorio(msg, prefixo, "CPF/CNPJ", cheque.getCpfCnpj());
		if (NullUtil.doubleNotNull(cheque.getValorCheque()) <= 0) {
			msg.adicionarErro(prefixo + "o valor do cheque deve ser maior que zero.");
		}
		if (cheque.getDataEmissao() != null && cheque.getDataEntrada() != null && cheque.getDataEntrada().before(cheque.getDataEmissao())) {
			msg.adicionarErro(prefixo + "a data de entrada não pode ser anterior à data de emissão.");
		}
		return (msg.getErros() == null ? 0 : msg.getErros().size()) == erros;
	}

	private static void obrigatorio(ListaMensagens msg, String prefixo, String campo, Object valor) {
		if (valor == null || valor.toString().trim().isEmpty()) {
			msg.adicionarErro(prefixo + "o campo \"" + campo + "\" é obrigatório.");
		}
	}
}
