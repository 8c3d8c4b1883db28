/*
 * Mirror report of an incoming note.
 */
package com.ats.documentofiscal.service;

import com.ats.framework.model.pojo.impl.DynamicFilter;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

public interface RelatorioEspelhoNotaEntradaService extends SimplesRelatorioService<DynamicFilter> {
}
