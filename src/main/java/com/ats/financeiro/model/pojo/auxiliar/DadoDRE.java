/*
 * One value that feeds the income statement (DRE): its code and description, where it comes from
 * and the amount.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.financeiro.model.pojo.enumeration.OrigemDRE;

import java.io.Serializable;
import java.math.BigDecimal;

public class DadoDRE implements Serializable {

	private static final long serialVersionUID = 3736177940582119L;

	private String codigo;
	private String descricao;
	private OrigemDRE origem;
	private BigDecimal valor;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public OrigemDRE getOrigem() {
		return origem;
	}

	public void setOrigem(OrigemDRE origem) {
		this.origem = origem;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}
}
