/*
 * One adjustment typed on the ICMS assessment summary (another debit or credit, a reversal, or a
 * deduction from the balance): its description and value.
 */
package com.ats.venda.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;

@Entity
public class ResumoApuracaoIcmsCreditoDebito extends PersistentImpl {

	private static final long serialVersionUID = 106072947558458253L;

	private String descricao;
	private BigDecimal valor;

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}
}
