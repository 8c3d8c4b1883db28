/*
 * Prints the DANFE of the exit documents (and the stored PDF of the MIGRATE service notes).
 */
package com.ats.jnfe.danfe.facade;

import com.ats.jnfe.danfe.pojo.filter.DanfeFilter;
import com.ats.relatorio.facade.RelatorioFacade;
import com.ats.relatorio.model.pojo.Relatorio;

public interface DanfeRelatorioFacade extends RelatorioFacade<Relatorio, DanfeFilter> {

}
