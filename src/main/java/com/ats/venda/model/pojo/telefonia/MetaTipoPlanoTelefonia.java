/*
 * A sales goal for a kind of telephony plan.
 */
package com.ats.venda.model.pojo.telefonia;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

/**
 * An audited entity tying one goal value to a plan.
 */
@Audited
@Entity
public class MetaTipoPlanoTelefonia extends PersistentImpl {

	private static final long serialVersionUID = 713232940025728872L;

	/**
	 * Many-to-one: nothing in the mapping stops two goals for the same plan.
	 */
	private PlanoTelefonia planoTelefonia;
	/**
	 * A Double with no column precision, unlike the BigDecimal amounts elsewhere in this package.
	 */
	private Double valor;

	@ManyToOne
	public PlanoTelefonia getPlanoTelefonia() {
		return planoTelefonia;
	}

	public void setPlanoTelefonia(PlanoTelefonia planoTelefonia) {
		this.planoTelefonia = planoTelefonia;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}
}
