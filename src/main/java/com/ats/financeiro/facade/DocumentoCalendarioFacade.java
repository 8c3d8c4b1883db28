/*
 * Calendar of the documents due in a month and the documents of one day.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.filtro.DocumentoCalendarioFilter;
import com.ats.framework.model.pojo.TotalDiario;

import java.util.Collection;
import java.util.Date;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface DocumentoCalendarioFacade {

	/**
	 * Returns a two-dimensional array of daily totals; the same filter type is passed to
	 * documentosDia together with a chosen date, so a day's documents can be listed with the
	 * filter used for the month.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	TotalDiario[][] calendarioMes(DocumentoCalendarioFilter filtro);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<Documento> documentosDia(DocumentoCalendarioFilter filtro, Date data);
}
