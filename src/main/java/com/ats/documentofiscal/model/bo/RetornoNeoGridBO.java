/*
 * Answers of the NeoGrid integration kept for each note: the last one received and when it was
 * processed.
 */
package com.ats.documentofiscal.model.bo;

import com.ats.documentofiscal.model.pojo.RetornoNeoGrid;
import com.ats.framework.model.bo.BO;

import java.util.Date;

import org.springframework.transaction.annotation.Transactional;

public interface RetornoNeoGridBO<Pojo extends RetornoNeoGrid> extends BO<Pojo> {

	@Transactional(readOnly = true)
	Pojo ultimoRetornoNota(Long idNota);

	@Transactional(readOnly = true)
	Date ultimaDataProcessamentoRetornoNota(Long idNota);
}
