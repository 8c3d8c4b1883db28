/*
 * Professional (mechanic, driver, checker): a Pessoa with its commission rates on products and on
 * services.
 */
package com.ats.basico.model.pojo;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Indexed;

@Audited
@Indexed
@Entity
public class Profissional extends Pessoa {

	private static final long serialVersionUID = 3195701954864785084L;

	private BigDecimal percentComissaoProduto;
	private BigDecimal percentComissaoServico;

	@Column(precision = 5, scale = 2)
	public BigDecimal getPercentComissaoProduto() {
		return percentComissaoProduto;
	}

	public void setPercentComissaoProduto(BigDecimal percentComissaoProduto) {
		this.percentComissaoProduto = percentComissaoProduto;
	}

	@Column(precision = 5, scale = 2)
	public BigDecimal getPercentComissaoServico() {
		return percentComissaoServico;
	}

	public void setPercentComissaoServico(BigDecimal percentComissaoServico) {
		this.percentComissaoServico = percentComissaoServico;
	}
}
