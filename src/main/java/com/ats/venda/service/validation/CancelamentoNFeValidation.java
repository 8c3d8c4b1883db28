/*
 * Validates the cancellation of the electronic invoice of an order.
 */
package com.ats.venda.service.validation;

import com.ats.documentofiscal.model.pojo.DocumentoSaida;

import java.util.List;

public interface CancelamentoNFeValidation {

	/**
	 * @return falso quando alguma nota gerou caixa num período de lançamentos já fechado
	 */
	boolean validaCancelamentoNotaCaixaGerado(List<DocumentoSaida> notas);

}
