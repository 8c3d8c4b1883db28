/*
 * Business object of the Z reductions sent by the fiscal printers.
 */
package com.ats.ecf.model.bo;

import com.ats.ecf.model.pojo.atocotepe.ReducaoZ;
import com.ats.framework.model.bo.BO;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ReducaoZBO<Pojo extends ReducaoZ> extends BO<Pojo> {

	/**
	 * @return a última redução Z (a de maior data de movimento) da impressora com o número de
	 *         série informado, ou null
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo buscaUltimo(String serialImpressora);

}
