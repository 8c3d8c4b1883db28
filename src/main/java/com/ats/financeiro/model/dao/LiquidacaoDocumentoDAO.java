/*
 * Declares queries on document liquidations: a filtered listing for reversal, the previous and
 * next liquidation of the same document, dependency lists, a per-branch period listing,
 * renegotiation grouping numbers and origins, and the liquidation of a given document. The
 * previous and next lookups return only a Long id, not the liquidation itself.
 */
package com.ats.financeiro.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.auxiliar.DependenciaLiquidacaoAux;
import com.ats.financeiro.model.pojo.auxiliar.OrigemDocumentoFinanceiro;
import com.ats.financeiro.model.pojo.filtro.EstornoLiquidacaoDocumentoFilter;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.Periodo;

import java.math.BigInteger;
import java.util.Collection;
import java.util.List;

/**
 * Pojo is bounded by LiquidacaoDocumento with Long keys, yet buscaLiquidacoesCaixa returns the
 * base LiquidacaoDocumento type, and buscaDocumentosGeradosAgrupamento returns BigInteger ids
 * rather than Long.
 */
@SuppressWarnings("hiding")
public interface LiquidacaoDocumentoDAO<Pojo extends LiquidacaoDocumento> extends DAO<Pojo, Long> {
	
	/**
	 * Realiza a busca de acordo com o filtro de estorno de liquidação.
	 * */
	public Collection<Pojo> lista(EstornoLiquidacaoDocumentoFilter filtro);
	
	/**
	 * Busca Id da liquidacao posterior do mesmo documento.
	 * */
	public Long buscaIdLiquidacaoPosterior(LiquidacaoDocumento liquidacao);
	
	/**
	 * Retorna lista de dependencias de uma liquidação
	 * */
	public Collection<DependenciaLiquidacaoAux> listaDependeciasLiquidacao(LiquidacaoDocumento liquidacao);
	
	/**
	 * Busca Id da liquidacao anterior do mesmo documento.
	 * */
	public Long buscaIdLiquidacaoAnterior(LiquidacaoDocumento liquidacao);
	
	/**
	 * Realiza busca das liquidações por renegociação de uma liquidação.
	 * */
	public Collection<LiquidacaoDocumento> buscaLiquidacoesCaixa(Long id);
	
	/**
	 * Retorna lista de liquidações relizadas por filiais em um peródo.
	 * */
	public Collection<Pojo> listaLiquidacoes(Filial[] filiais, Periodo periodo);
	
	/**
	 * Defini o valor máximo da concatenação do campo agrupadorOrigem de Liquidação Documento para a liquidação informada.
	 * */
	public Integer defineMaiorNumeroRenegociacaoAgrupamento(LiquidacaoDocumento liquidacao);
	
	/**
	 * Retorna lista de Ids de Vendas provenientes dos Documentos gerados no agrupamento.
	 * */
	public List<BigInteger> buscaDocumentosGeradosAgrupamento(LiquidacaoDocumento liquidacao);
	
	/**
	 * Retorna lista de ItemVenda's para mapeamento.
	 * */
	public List<OrigemDocumentoFinanceiro> listaOrigensDocumentoFinanceiro(List<Long> listaId);
	
	/**
	 * Retorna a liquidação para o Documento informado.
	 * @param documento - Documento da liquidação.
	 * @return A Liquidação do documento.
	 */
	public Pojo buscaLiquidacao(Documento documento);
}
