/*
 * Describes one document with its numero, the BigDecimal amounts valorLiquido and valorAbero, and
 * issue and due dates, as a Serializable bean with plain accessors. Nothing here relates
 * valorAbero to valorLiquido.
 */
package com.ats.mobile.model.sync.entity.pessoa;

import com.ats.mobile.jaxrs.DateSerializable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import org.codehaus.jackson.map.annotate.JsonSerialize;

public class ClienteHistoricoDoc implements Serializable {

	private static final long serialVersionUID = -458103633107812569L;

	private String numero;

	private BigDecimal valorLiquido;

	private BigDecimal valorAbero;

	private Date dataEmissao;

	private Date dataVencimento;

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public BigDecimal getValorLiquido() {
		return valorLiquido;
	}

	public void setValorLiquido(BigDecimal valorLiquido) {
		this.valorLiquido = valorLiquido;
	}

	public BigDecimal getValorAbero() {
		return valorAbero;
	}

	public void setValorAbero(BigDecimal valorAbero) {
		this.valorAbero = valorAbero;
	}

	/**
	 * Jackson writes both date getters through DateSerializable, but the setters carry no
	 * annotation, so incoming JSON is not read through it.
	 */
	@JsonSerialize(using = DateSerializable.class)
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	@JsonSerialize(using = DateSerializable.class)
	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

}
