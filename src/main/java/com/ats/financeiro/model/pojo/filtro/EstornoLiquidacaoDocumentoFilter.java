/*
 * Criteria of the liquidation reversal screen: liquidation number and period, person, document
 * type and code, and the value range.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

/**
 * A criteria holder with no logic. The value bounds are boxed Doubles and the identifiers are
 * Strings, and no field is checked against another.
 */
public class EstornoLiquidacaoDocumentoFilter extends SearchFilterImpl {

	/**
	 * A fixed value keeps earlier serialized forms of this class readable.
	 */
	private static final long serialVersionUID = 4388713853891237882L;

	/**
	 * Kept as text, so "007" and "7" are different values. No trimming or parsing happens here.
	 */
	private String numeroLiquidacao;
	private Periodo periodoLiquidacao;
	private Pessoa pessoa;
	private TipoDocumento tipoDocumento;
	private String codigoDocumento;
	/**
	 * Null means no lower bound. As a boxed value, passing it where a double is expected throws
	 * NullPointerException when unset.
	 */
	private Double valorInicial;
	/**
	 * Not checked against valorInicial, so a range whose upper bound is below its lower bound is
	 * stored as given.
	 */
	private Double valorFinal;

	public String getNumeroLiquidacao() {
		return numeroLiquidacao;
	}

	public void setNumeroLiquidacao(String numeroLiquidacao) {
		this.numeroLiquidacao = numeroLiquidacao;
	}

	public Periodo getPeriodoLiquidacao() {
		return periodoLiquidacao;
	}

	public void setPeriodoLiquidacao(Periodo periodoLiquidacao) {
		this.periodoLiquidacao = periodoLiquidacao;
	}

	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public TipoDocumento getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(TipoDocumento tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public String getCodigoDocumento() {
		return codigoDocumento;
	}

	public void setCodigoDocumento(String codigoDocumento) {
		this.codigoDocumento = codigoDocumento;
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
}
