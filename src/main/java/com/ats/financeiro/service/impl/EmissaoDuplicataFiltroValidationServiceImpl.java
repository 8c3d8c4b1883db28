/*
 * Validation of the filters of the bill (duplicata) printing searches, which the consultation BOs
 * run before their queries: the documents and the orders are searched in a branch, so the filter
 * must name one.
 */
package com.ats.financeiro.service.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.filtro.DocumentoEmissaoDuplicataFilter;
import com.ats.financeiro.model.pojo.filtro.PedidoEmissaoDuplicataFilter;
import com.ats.framework.service.validation.AbstractValidationService;
import com.ats.framework.util.ListaMensagens;

public class EmissaoDuplicataFiltroValidationServiceImpl extends AbstractValidationService<Object> {

	private static final long serialVersionUID = -6904136527164934460L;

	@Override
	public boolean valida(Object filtro, String descricao, ListaMensagens msg) {
		Filial filial = null;
		if (filtro instanceof DocumentoEmissaoDuplicataFilter) {
			filial = ((DocumentoEmissaoDuplicataFilter) filtro).getFilial();
		} else if (filtro instanceof PedidoEmissaoDuplicataFilter) {
			filial = ((PedidoEmissaoDuplicataFilter) filtro).getFilial();
		}
		if (filial == null) {
			msg.adicionarErro("O preenchimento do campo \"Filial\" é obrigatório.");
			return false;
		}
		return true;
	}

}
