/*
 * Business object of the texts of the statements' operation column and the operations they stand
 * for.
 */
package com.ats.telefonia.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.telefoniapojo.model.pojo.VinculoOperacaoExtrato;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface VinculoOperacaoExtratoBO<Pojo extends VinculoOperacaoExtrato> extends BO<Pojo> {

	/**
	 * @return o vínculo do texto, ou null
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo buscaVinculo(String texto);

}
