/*
 * Validates a LocalizacaoProduto record: it requires a LocalizacaoFilial with a non-null
 * localizacao and a non-null getPrioridadeBaixaEstoque value. For each missing value it adds an
 * error to msg and returns false, and it returns true only when both are present.
 */
package com.ats.basico.service.validation;

import com.ats.basico.model.pojo.itemestoque.LocalizacaoProduto;
import com.ats.framework.service.validation.AbstractValidationService;
import com.ats.framework.util.ListaMensagens;

public class LocalizacaoProdutoValidationService<Pojo extends LocalizacaoProduto> extends AbstractValidationService<Pojo> {
	private static final long serialVersionUID = -7440193907913662217L;

	@Override
	public boolean valida(Pojo pojo, String atributo, ListaMensagens msg) {

		// Se a localização foi informada, então a prioridade baixa estoque 'e obrigatória.

		if (pojo.getLocalizacaoFilial() == null || pojo.getLocalizacaoFilial().getLocalizacao() == null) {
			msg.adicionarErro("O preenchimento do campo localização é obrigatório.");
			// Checks stop at the first failure, so a record missing both values gets only the
			// localização message.
			return false;
		} else if (pojo.getPrioridadeBaixaEstoque() == null) {
			msg.adicionarErro("O preenchimento do campo prioridade bx. estoque é obrigatório.");
			return false;
		}

		return true;
	}
}
