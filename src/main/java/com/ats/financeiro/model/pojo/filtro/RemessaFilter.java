/*
 * Criteria of the remittance file screen: branches, due, title issue and bill issue periods,
 * document types, value range, collection modality, layout and whether documents already sent are
 * shown.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

import java.util.List;

public class RemessaFilter extends SearchFilterImpl {

	private static final long serialVersionUID = -2431165449305402950L;

	/**
	 * An array kept by reference, so a caller that edits it after setting changes the filter too.
	 */
	private Filial[] filiais;
	/**
	 * Three separate periods, one for the due date, one for the issue of the title and one for the
	 * issue of the bill, each held as its own Periodo.
	 */
	private Periodo periodoVencimento;
	private Periodo periodoEmissaoTitulo;
	private Periodo periodoEmissaoBoleto;
	/**
	 * Several document types may be chosen at once, unlike the single type of the document
	 * selection filter.
	 */
	private List<TipoDocumento> tiposDocumento;
	/**
	 * Boxed, so either bound of the value range may be null, while the flag at the end of the
	 * class cannot be null.
	 */
	private Double valorInicial;
	private Double valorFinal;
	/**
	 * The collection modality is held as the collection parameter object itself, not as a code.
	 */
	private ParametroCobranca modalidade;
	/**
	 * The layout as plain text.
	 */
	private String layoutRemessa;
	/**
	 * A primitive, so it is false until set to true.
	 */
	private boolean exibirDocumentosJaRemetidos;

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Periodo getPeriodoVencimento() {
		return periodoVencimento;
	}

	public void setPeriodoVencimento(Periodo periodoVencimento) {
		this.periodoVencimento = periodoVencimento;
	}

	public Periodo getPeriodoEmissaoTitulo() {
		return periodoEmissaoTitulo;
	}

	public void setPeriodoEmissaoTitulo(Periodo periodoEmissaoTitulo) {
		this.periodoEmissaoTitulo = periodoEmissaoTitulo;
	}

	public Periodo getPeriodoEmissaoBoleto() {
		return periodoEmissaoBoleto;
	}

	public void setPeriodoEmissaoBoleto(Periodo periodoEmissaoBoleto) {
		this.periodoEmissaoBoleto = periodoEmissaoBoleto;
	}

	public List<TipoDocumento> getTiposDocumento() {
		return tiposDocumento;
	}

	public void setTiposDocumento(List<TipoDocumento> tiposDocumento) {
		this.tiposDocumento = tiposDocumento;
	}

	public Double getValorInicial() {
		return valorInicial;
	}

	public void setValorInicial(Double valorInicial) {
		this.valorInicial = valorInicial;
	}

	public Double getValorFinal() {
		return valorFinal;
	}

	public void setValorFinal(Double valorFinal) {
		this.valorFinal = valorFinal;
	}

	public ParametroCobranca getModalidade() {
		return modalidade;
	}

	public void setModalidade(ParametroCobranca modalidade) {
		this.modalidade = modalidade;
	}

	public String getLayoutRemessa() {
		return layoutRemessa;
	}

	public void setLayoutRemessa(String layoutRemessa) {
		this.layoutRemessa = layoutRemessa;
	}

	public boolean isExibirDocumentosJaRemetidos() {
		return exibirDocumentosJaRemetidos;
	}

	public void setExibirDocumentosJaRemetidos(boolean exibirDocumentosJaRemetidos) {
		this.exibirDocumentosJaRemetidos = exibirDocumentosJaRemetidos;
	}
}
