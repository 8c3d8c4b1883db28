/*
 * One movement of a cash desk shown when it is closed: the payment form, its description and the
 * value the system recorded.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.venda.model.pojo.caixa.enumeration.TipoFormaPagamentoFechamentoCaixa;

import java.io.Serializable;
import java.math.BigDecimal;

public class MovimentoFechamentoCaixa implements Serializable {

	private static final long serialVersionUID = 839236548084047197L;

	private TipoFormaPagamentoFechamentoCaixa forma;
	private String descricao;
	private BigDecimal valor;

	public TipoFormaPagamentoFechamentoCaixa getForma() {
		return forma;
	}

	public void setForma(TipoFormaPagamentoFechamentoCaixa forma) {
		this.forma = forma;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}
}
