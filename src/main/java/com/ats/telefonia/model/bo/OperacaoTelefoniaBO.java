/*
 * Business object of the telephony operations.
 */
package com.ats.telefonia.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface OperacaoTelefoniaBO<Pojo extends OperacaoTelefonia> extends BO<Pojo> {

	/**
	 * @return a operação com o código oficial da operadora, ou null
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo buscaPeloCodigoOficial(String codigoOficial);

}
