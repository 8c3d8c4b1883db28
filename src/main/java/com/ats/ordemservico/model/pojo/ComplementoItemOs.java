/*
 * Complement of a service order line: the free description, the seller and mechanic of the line with
 * their commission rates, and how much of it was requisitioned from the stock room.
 */
package com.ats.ordemservico.model.pojo;

import com.ats.basico.model.pojo.Profissional;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.venda.model.pojo.Complemento;

import java.math.BigDecimal;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

/**
 * Adds these properties to those inherited from Complemento and is audited by Envers; the mapping
 * sits on the getters, so Hibernate uses property access.
 */
@Audited
@Entity
public class ComplementoItemOs extends Complemento {

	private static final long serialVersionUID = 703448533167539471L;

	private String descricaoAvulsa;
	private Vendedor vendedor;
	private Profissional mecanico;
	private BigDecimal percentComissaoVendedor;
	private BigDecimal percentComissaoMecanico;
	private Boolean expedido;
	private BigDecimal quantidadeRequisitada;

	/**
	 * Mapped as a large object, so the free description has no varchar length cap like the
	 * 100-character names elsewhere.
	 */
	@Lob
	public String getDescricaoAvulsa() {
		return descricaoAvulsa;
	}

	public void setDescricaoAvulsa(String descricaoAvulsa) {
		this.descricaoAvulsa = descricaoAvulsa;
	}

	/**
	 * Lazy, so the seller is fetched on first access and needs an open session, otherwise
	 * Hibernate throws LazyInitializationException; the mechanic below loads the same way.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Vendedor getVendedor() {
		return vendedor;
	}

	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Profissional getMecanico() {
		return mecanico;
	}

	public void setMecanico(Profissional mecanico) {
		this.mecanico = mecanico;
	}

	/**
	 * No precision is declared, so a schema generated by Hibernate gives this numeric column two
	 * decimal places: a rate of 2.375 would not keep its third decimal.
	 */
	public BigDecimal getPercentComissaoVendedor() {
		return percentComissaoVendedor;
	}

	public void setPercentComissaoVendedor(BigDecimal percentComissaoVendedor) {
		this.percentComissaoVendedor = percentComissaoVendedor;
	}

	public BigDecimal getPercentComissaoMecanico() {
		return percentComissaoMecanico;
	}

	public void setPercentComissaoMecanico(BigDecimal percentComissaoMecanico) {
		this.percentComissaoMecanico = percentComissaoMecanico;
	}

	/**
	 * A Boolean wrapper, so null is a third state besides true and false; unboxing it in a plain
	 * boolean test throws NullPointerException.
	 */
	public Boolean getExpedido() {
		return expedido;
	}

	public void setExpedido(Boolean expedido) {
		this.expedido = expedido;
	}

	public BigDecimal getQuantidadeRequisitada() {
		return quantidadeRequisitada;
	}

	public void setQuantidadeRequisitada(BigDecimal quantidadeRequisitada) {
		this.quantidadeRequisitada = quantidadeRequisitada;
	}

}
