package com.ats.financeiro.service.relatorio;

import com.ats.financeiro.model.pojo.filtro.EmissaoDuplicataFilter;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

/**
 * Interface para serviços de relatório de emissão de duplicatas.
 */
public abstract interface EmissaoDuplicataRelatorioService<Filtro extends EmissaoDuplicataFilter> 
	extends SimplesRelatorioService<Filtro> {
}
