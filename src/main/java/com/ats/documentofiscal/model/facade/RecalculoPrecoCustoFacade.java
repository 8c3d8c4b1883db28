/*
 * Exposes one operation, which recalculates cost prices as selected by a RecalculoPrecoCustoFilter
 * and reports progress through StatusProcessamento. It runs in a write transaction that joins the
 * caller's transaction or starts a new one.
 */
package com.ats.documentofiscal.model.facade;

import com.ats.documentofiscal.model.pojo.filtro.RecalculoPrecoCustoFilter;
import com.ats.framework.model.pojo.StatusProcessamento;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface RecalculoPrecoCustoFacade {
	
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void recalcular(RecalculoPrecoCustoFilter recalculoPrecoCustoFilter, StatusProcessamento statusProcessamento);

}
