/*
 * Import of the telephony verba spreadsheets: reads the rows of a sheet by the columns of an import
 * profile, and saves the rows read.
 */
package com.ats.verba.facade;

import com.ats.operadora.model.pojo.ConfigPlanilhaVerbasTelefonia;
import com.ats.verba.model.pojo.auxiliar.DadoImportacaoPlanilhaVerba;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ImportacaoPlanilhaVerbaFacade {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<DadoImportacaoPlanilhaVerba> processaDadosPlanilha(ConfigPlanilhaVerbasTelefonia perfil, String[][] matriz);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void salvaDadosPlanilha(Collection<DadoImportacaoPlanilhaVerba> dados);

}
