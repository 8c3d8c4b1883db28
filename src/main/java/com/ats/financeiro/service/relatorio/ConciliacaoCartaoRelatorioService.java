/* HEADER */
package com.ats.financeiro.service.relatorio;

public interface ConciliacaoCartaoRelatorioService {

}
