/*
 * Criteria of the consultation of batch document entries: branches, issue period, person, document
 * type, code, number of installments and the installment value range.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

import java.math.BigDecimal;

/**
 * Holds criteria only, with no validation. Each setter keeps the reference it receives and each
 * getter returns it unchanged.
 */
public class EntradaDocumentoAutomaticoConsultaFilter extends SearchFilterImpl {

	private static final long serialVersionUID = -6830262707039964174L;

	/**
	 * Stored and returned by reference, so edits to the returned array reach this filter.
	 */
	private Filial[] filiais;
	private Periodo periodoEmissao;
	private Pessoa pessoa;
	private TipoDocumento tipoDocumento;
	private String codigoDocumento;
	/**
	 * Boxed, so null leaves the count unset. Zero and negative values are accepted as they are.
	 */
	private Integer numeroParcelas;
	/**
	 * Unlike the Double ranges of the other filters, this range uses BigDecimal. Its equals also
	 * compares scale, so 1.0 and 1.00 are not equal while compareTo reports 0 for them; use
	 * compareTo to test bounds.
	 */
	private BigDecimal valorInicial;
	private BigDecimal valorFinal;

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Periodo getPeriodoEmissao() {
		return periodoEmissao;
	}

	public void setPeriodoEmissao(Periodo periodoEmissao) {
		this.periodoEmissao = periodoEmissao;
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

	public Integer getNumeroParcelas() {
		return numeroParcelas;
	}

	public void setNumeroParcelas(Integer numeroParcelas) {
		this.numeroParcelas = numeroParcelas;
	}

	public BigDecimal getValorInicial() {
		return valorInicial;
	}

	public void setValorInicial(BigDecimal valorInicial) {
		this.valorInicial = valorInicial;
	}

	public BigDecimal getValorFinal() {
		return valorFinal;
	}

	public void setValorFinal(BigDecimal valorFinal) {
		this.valorFinal = valorFinal;
	}
}
