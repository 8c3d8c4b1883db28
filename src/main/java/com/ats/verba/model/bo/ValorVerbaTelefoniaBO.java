/*
 * Business object of the verba values stored for the lines of the verba spreadsheets.
 */
package com.ats.verba.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.operadora.model.pojo.VerbaTelefonia;
import com.ats.verba.model.pojo.ValorVerbaTelefonia;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ValorVerbaTelefoniaBO<Pojo extends ValorVerbaTelefonia> extends BO<Pojo> {

	/**
	 * @return o valor gravado da verba para a chave, ou null quando não há
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo busca(String chave, VerbaTelefonia verba);

}
