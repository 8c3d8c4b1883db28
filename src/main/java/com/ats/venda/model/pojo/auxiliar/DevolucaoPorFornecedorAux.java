/*
 * One purchase return in the returns-by-supplier query.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Fornecedor;

import java.io.Serializable;
import java.util.Date;

/**
 * Each instance is one returned note, with the supplier as an entity and the note as a plain id.
 */
public class DevolucaoPorFornecedorAux implements Serializable {

	private static final long serialVersionUID = 173826638577531152L;

	private Long idNota;
	private Fornecedor fornecedor;
	private String numeroNota;
	/**
	 * The emission date of the note.
	 */
	private Date dataEmissao;
	/**
	 * Both values are boxed Doubles, so comparing them with == tests object identity, not value.
	 * Use equals or compare the unboxed values.
	 */
	private Double valorTotalNota;
	private Double valorTotalDevolvido;

	public Long getIdNota() {
		return idNota;
	}

	public void setIdNota(Long idNota) {
		this.idNota = idNota;
	}

	public Fornecedor getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Fornecedor fornecedor) {
		this.fornecedor = fornecedor;
	}

	public String getNumeroNota() {
		return numeroNota;
	}

	public void setNumeroNota(String numeroNota) {
		this.numeroNota = numeroNota;
	}

	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	public Double getValorTotalNota() {
		return valorTotalNota;
	}

	public void setValorTotalNota(Double valorTotalNota) {
		this.valorTotalNota = valorTotalNota;
	}

	public Double getValorTotalDevolvido() {
		return valorTotalDevolvido;
	}

	public void setValorTotalDevolvido(Double valorTotalDevolvido) {
		this.valorTotalDevolvido = valorTotalDevolvido;
	}
}
