/*
 * Operation that a user may run at a fiscal printer terminal, identified by its code
 * (CodigoOperacaoECF).
 */
package com.ats.financeiro.model.pojo;

import javax.persistence.Column;
import javax.persistence.Entity;

@Entity
public class OperacaoECF extends Operacao {

	private static final long serialVersionUID = -5599340785575143963L;

	private Integer codigoOperacao;

	@Column
	public Integer getCodigoOperacao() {
		return codigoOperacao;
	}

	public void setCodigoOperacao(Integer codigoOperacao) {
		this.codigoOperacao = codigoOperacao;
	}
}
