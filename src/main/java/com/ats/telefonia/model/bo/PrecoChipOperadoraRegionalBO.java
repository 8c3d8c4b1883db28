/*
 * Business object of the SIM card prices of the carriers per regional.
 */
package com.ats.telefonia.model.bo;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.enumeration.RegionalTelefonia;
import com.ats.framework.model.bo.BO;
import com.ats.telefoniapojo.model.pojo.PrecoChipOperadoraRegional;

import java.util.Date;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface PrecoChipOperadoraRegionalBO<Pojo extends PrecoChipOperadoraRegional> extends BO<Pojo> {

	/**
	 * @return se já há preço de chip da operadora na regional com a mesma data de vigência
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean validaSeExisteChipCadastrado(Date dataVigencia, Fornecedor operadora, RegionalTelefonia regional);

}
