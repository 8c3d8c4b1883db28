/*
 * Data of the DANFE of the entry documents, from the XML of the note.
 */
package com.ats.jnfe.danfe.service;

import com.ats.jnfe.danfe.pojo.filter.DanfeEntradaFilter;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

public interface DanfeEntradaRelatorioService extends SimplesRelatorioService<DanfeEntradaFilter> {

}
