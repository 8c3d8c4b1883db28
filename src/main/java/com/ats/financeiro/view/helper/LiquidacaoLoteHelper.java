/*
 * Form contract for settling a batch of documents under one LiquidacaoDocumento. It combines
 * filtering and clearing actions that return view outcomes with per-row queries that take a single
 * DocumentoLiquidacaoLote. It also has void totalling methods that recompute values held by the
 * implementation, and separate renegotiation desconto, juros and multa fields.
 */
package com.ats.financeiro.view.helper;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.auxiliar.DocumentoLiquidacaoLote;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public interface LiquidacaoLoteHelper<Bean extends DialogoManutencaoBean, Pojo extends LiquidacaoDocumento> extends FormHelper<Bean, Pojo> {

	public String filtrarDocumentos();

	public boolean getTipoLiquidacaoPorValor();

	/**
	 * Per-row queries take one DocumentoLiquidacaoLote, so open value and lateness are answered
	 * for each row rather than for the whole batch.
	 */
	public Double calculaValorAberto(DocumentoLiquidacaoLote documento);

	public boolean getDocAtrasado(DocumentoLiquidacaoLote documento);

	public boolean getUsuarioPossuiAcessoTotal();

	public String limparFiltragem();

	public String limparFormasPagamento();

	public void informaTodos();

	public void changeTipoLiquidacao();

	public void totalizaDados();

	public void totalizaValorAberto();

	/**
	 * Returns a DocumentoLiquidacaoLote, so callers can use the returned instance instead of
	 * relying only on the argument.
	 */
	public DocumentoLiquidacaoLote setaDocumentoOrigem(DocumentoLiquidacaoLote documento);

	public void calculaTotalSelecionado();

	public void totalizaDescontoJurosMulta();

	/**
	 * The payment total is writable, while getTotalSelecionado is read-only, so the two totals are
	 * held as distinct values.
	 */
	public void setTotalSelecionadoPagamento(Double totalSelecionadoPagamento);

	public Double getTotalSelecionadoPagamento();

	public Double getTotalSelecionado();

	public Pessoa getPessoa();

	public Double getValorPago();

	public String imprimirRecibo();

	public Integer getNumeroProximaRenegociacao();

	public Boolean getExibeCampoRenegociacao();

	public Boolean getOcultaCampoVlrEfetivamentePago();

	/**
	 * Renegotiation desconto, juros and multa have their own setters and their own totalling
	 * method, separate from totalizaDescontoJurosMulta.
	 */
	public void totalizaDescontoJurosMultaRenegociacao();

	public Double getMultaRenegociacao();

	public Double getJurosRenegociacao();

	public Double getDescontoRenegociacao();

	public void setDescontoRenegociacao(Double descontoRenegociacao);

	public void setJurosRenegociacao(Double jurosRenegociacao);

	public void setMultaRenegociacao(Double multaRenegociacao);

	public boolean getUsuarioPodeAlterarDataPagamento();

}
