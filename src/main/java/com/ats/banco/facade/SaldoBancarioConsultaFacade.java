/*
 * Query facade of the bank balances.
 */
package com.ats.banco.facade;

import com.ats.banco.model.pojo.filtro.SaldoBancarioFilter;
import com.ats.framework.facade.ConsultaFacade;
import com.ats.framework.model.pojo.ModeloCampo;

/**
 * Adds no methods: every operation comes from ConsultaFacade, typed by a SaldoBancarioFilter
 * filter and a ModeloCampo field model.
 */
public interface SaldoBancarioConsultaFacade<Filtro extends SaldoBancarioFilter, Campo extends ModeloCampo> extends ConsultaFacade<Filtro, Campo> {

}
