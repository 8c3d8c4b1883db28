/*
 * Entry points of card reconciliation: downloadArquivo fetches a file by payment date,
 * processaArquivo parses its content into ConciliacaoCartao records, and concilia then
 * aposGravacao run the two later stages on those records with a shared context.
 */
package com.ats.financeiro.service;

import com.ats.financeiro.model.pojo.ArquivoCartaoLido;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartao;
import com.ats.financeiro.model.pojo.auxiliar.ContextoConciliacaoCartao;

import java.util.Date;
import java.util.List;

public interface ConciliacaoCartaoService {
	ArquivoCartaoLido downloadArquivo(Date dataPagamento);
	
	List<ConciliacaoCartao> processaArquivo(String conteudo, ContextoConciliacaoCartao contexto);

	void concilia(Iterable<ConciliacaoCartao> conciliacoes, ContextoConciliacaoCartao contexto);
	
	void aposGravacao(Iterable<ConciliacaoCartao> conciliacoes, ContextoConciliacaoCartao contexto);

}
