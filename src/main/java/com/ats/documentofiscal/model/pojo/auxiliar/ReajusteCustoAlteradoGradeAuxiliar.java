/*
 * Grade of a product whose cost changed, with the current markup and the new markup and price.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One row per grade, kept in the detalhesGrades list of ReajusteCustoAlteradoItemAuxiliar. No
 * calculation is done here, so novoMarkup and novoPreco hold only what a caller stores.
 */
public class ReajusteCustoAlteradoGradeAuxiliar implements Serializable {

	private static final long serialVersionUID = -514047451778212514L;

	private BigDecimal custoAlterado;
	/**
	 * markupAtual is a Double, while the new markup and price are BigDecimal. Comparing or
	 * combining the current and new values needs a conversion such as BigDecimal.valueOf, and it
	 * fails on null.
	 */
	private Double markupAtual;
	private BigDecimal novoMarkup;
	private BigDecimal novoPreco;
	private Boolean selecionado;

	public BigDecimal getCustoAlterado() {
		return custoAlterado;
	}

	public void setCustoAlterado(BigDecimal custoAlterado) {
		this.custoAlterado = custoAlterado;
	}

	public Double getMarkupAtual() {
		return markupAtual;
	}

	public void setMarkupAtual(Double markupAtual) {
		this.markupAtual = markupAtual;
	}

	public BigDecimal getNovoMarkup() {
		return novoMarkup;
	}

	public void setNovoMarkup(BigDecimal novoMarkup) {
		this.novoMarkup = novoMarkup;
	}

	public BigDecimal getNovoPreco() {
		return novoPreco;
	}

	public void setNovoPreco(BigDecimal novoPreco) {
		this.novoPreco = novoPreco;
	}

	public Boolean getSelecionado() {
		return selecionado;
	}

	public void setSelecionado(Boolean selecionado) {
		this.selecionado = selecionado;
	}
}
