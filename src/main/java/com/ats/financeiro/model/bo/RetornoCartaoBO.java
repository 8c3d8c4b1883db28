/*
 * Declares the business contract for card return records. Read card files and their reconciliation
 * results are saved through grava, and confirmations needing adjustment are listed from a filter.
 * Each confirmation can then be expanded into its installment records, grouped in a map or listed.
 * Incoming RetornoPagamentoCartaoV4 data is matched against stored records, as one confirmation,
 * several confirmations or one return. The matched records then have the incoming data copied in,
 * their status updated and a bank account resolved. Other queries list reconciled records still
 * unpaid up to a date and the credit-processing data of a processed file.
 */
package com.ats.financeiro.model.bo;

import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV4;
import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.financeiro.model.pojo.ArquivoCartaoLido;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.RetornoCartao;
import com.ats.financeiro.model.pojo.auxiliar.ArquivoProcessadoConciliacaoCartaoAux;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoConfirmacao;
import com.ats.financeiro.model.pojo.auxiliar.DadoProcessamentoCreditoOperadora;
import com.ats.financeiro.model.pojo.filtro.AjusteConciliacaoFilter;
import com.ats.framework.model.bo.BO;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface RetornoCartaoBO<Pojo extends RetornoCartao> extends BO<Pojo> {

	void grava(ArquivoCartaoLido arquivo, Iterable<ConciliacaoCartao> listaConciliacao);

	void grava(Iterable<Pojo> listaRetornoCartao);

	List<ConciliacaoCartaoConfirmacao>  listaConfirmacoesParaAjuste(AjusteConciliacaoFilter filtro);

	Map<Integer,Set<Pojo>> mapaParcelas(ConciliacaoCartaoConfirmacao confirmacao);

	List<Pojo> listaParcelas(ConciliacaoCartaoConfirmacao.ResultadoConciliacao result);

	List<Pojo> listaParcelas(Pojo retorno);

	List<Pojo> listaRetornosDocumentos(Collection<DocumentoReceber> documentos);

	List<Pojo> listaConciliadosNaoPagosAteData(TipoOperadoraCartao operadoraCartao, Date dataMax);

	List<DadoProcessamentoCreditoOperadora> listaProcessamentoCreditoOperadora(ArquivoProcessadoConciliacaoCartaoAux arquivo);
	
	/**
	 * Finds a single matching confirmation for the incoming data, while
	 * listaConfirmacoesCorrespondentes below returns every match.
	 */
	Pojo buscaConfirmacaoCorrespondente(RetornoPagamentoCartaoV4 dados);

	List<Pojo> listaConfirmacoesCorrespondentes(RetornoPagamentoCartaoV4 dados);

	Pojo buscaRetorno(RetornoPagamentoCartaoV4 dados);

	void atualizaStatus(Iterable<Pojo> retornos); 

	void atualizaStatusConciliado(Iterable<Pojo> retornos);

	void copiaDadosRetorno(Pojo retorno, RetornoPagamentoCartaoV4 dados);

	/**
	 * Two overloads resolve the bank account, one from a stored return record and one directly
	 * from incoming return data.
	 */
	ContaBancaria buscaBancoCorrespondente(Pojo pojo);

	ContaBancaria buscaBancoCorrespondente(RetornoPagamentoCartaoV4 retorno);
}
