/*
 * Handles one card movement type: processa turns raw return records into ConciliacaoCartao
 * entries, then antesGravacao and aposGravacao run on those entries, with one
 * ContextoConciliacaoCartao shared across the calls.
 */
package com.ats.financeiro.service;

import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV4;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartao;
import com.ats.financeiro.model.pojo.auxiliar.ContextoConciliacaoCartao;

import java.util.List;

public interface ConciliacaoCartaoMovimentoService {
	List<ConciliacaoCartao> processa(RetornoPagamentoCartaoV4[] dados, ContextoConciliacaoCartao contexto);
	
	void antesGravacao(Iterable<ConciliacaoCartao> conciliacoes, ContextoConciliacaoCartao contexto);
	
	void aposGravacao(Iterable<ConciliacaoCartao> conciliacoes, ContextoConciliacaoCartao contexto);
}
