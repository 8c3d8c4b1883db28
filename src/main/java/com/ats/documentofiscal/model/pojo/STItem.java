/*
 * ICMS tax substitution (ST) of a fiscal-document item: the common tax fields, the added value
 * margin (MVA) and how the substitution is anticipated.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.documentofiscal.model.pojo.enumeration.AntecipacaoTributaria;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

@Embeddable
public class STItem extends ImpostoItemNota {

	private static final long serialVersionUID = 89902423531679649L;

	private BigDecimal mva;
	private AntecipacaoTributaria antecipacao;

	@Column(precision = 7, scale = 2)
	public BigDecimal getMva() {
		return mva;
	}

	public void setMva(BigDecimal mva) {
		this.mva = mva;
	}

	@Enumerated(EnumType.STRING)
	@Column(length = 20)
	public AntecipacaoTributaria getAntecipacao() {
		return antecipacao;
	}

	public void setAntecipacao(AntecipacaoTributaria antecipacao) {
		this.antecipacao = antecipacao;
	}
}
