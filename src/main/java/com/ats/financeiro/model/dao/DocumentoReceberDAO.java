/*
 * Adds receivable-specific queries on top of DocumentoDAO: card document lists for confirmation,
 * payment and effectivation, letter document rows, and a paginated conciliation adjustment report.
 */
package com.ats.financeiro.model.dao;

import com.ats.basico.model.pojo.filtro.CartaClienteFilter;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.auxiliar.AjusteConciliacaoAux;
import com.ats.financeiro.model.pojo.auxiliar.AjusteConciliacaoDocAux;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoConfirmacao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoPagamento;
import com.ats.financeiro.model.pojo.auxiliar.DadoDocumento;
import com.ats.financeiro.model.pojo.filtro.AjusteConciliacaoFilter;
import com.ats.financeiro.model.pojo.filtro.EfetivacaoCartaoFilter;
import com.ats.framework.util.collection.Paginator;

import java.util.List;

public interface DocumentoReceberDAO<Pojo extends DocumentoReceber> extends DocumentoDAO<Pojo> {

	/**
	 * Three overloads of listaDocumentosCartao, chosen at compile time by the argument type: a
	 * card confirmation, a card payment or an effectivation filter.
	 */
	public List<Pojo> listaDocumentosCartao(ConciliacaoCartaoConfirmacao confirmacao);
	public List<Pojo> listaDocumentosCartao(ConciliacaoCartaoPagamento pagamento);
	public List<Pojo> listaDocumentosCartao(EfetivacaoCartaoFilter filtro);
	/**
	 * Retorna os documentos relativos das liquidações de débito da rede, uma vez que esse tipo de débito tem o mesmo comportamento do crédito,
	 * e, portanto, deverá constar na lista de pagamentos com débito.
	 */
	public List<Pojo> listaDocumentosCartaoDebitoRede(ConciliacaoCartaoConfirmacao confirmacao);

	/**
	 * Returns DadoDocumento rows rather than Pojo, takes primeiro and quantidade, and is filtered
	 * by a CartaClienteFilter from the basico package.
	 */
	public List<DadoDocumento> buscaDocumentosCarta(CartaClienteFilter filtro, int primeiro, int quantidade);
	
	/**
	 * Retorna um <code>Paginator</code> de AjusteConciliacaoDocAux.DadoReceber para representar o relatório de ajuste de conciliação.
	 */
	Paginator<AjusteConciliacaoDocAux.DadoReceber> paginaAjusteConciliacao(AjusteConciliacaoFilter filtro, Iterable<AjusteConciliacaoAux> lista);
	
}
