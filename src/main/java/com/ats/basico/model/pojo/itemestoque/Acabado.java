/*
 * Finished-product entity: a Produto subtype that adds a production indicator, an e-commerce
 * integration flag and a general barcode. Envers audits its changes and Hibernate Search indexes
 * it, and it inherits Produto's columns and identity.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.itemestoque.enumeration.IndicadorProducao;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Indexed;

@Audited
@Indexed
@Entity
public class Acabado extends Produto {

	private static final long serialVersionUID = -2199951027125295735L;

	private IndicadorProducao indicadorProducao;

	private boolean integraEcommerce;

	private String codigoBarraGeral;

	/**
	 * The indicator is stored as the constant's name, so every IndicadorProducao name must fit the
	 * 9-character column, and renaming a constant leaves existing rows pointing at a name that no
	 * longer exists.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 9)
	public IndicadorProducao getIndicadorProducao() {
		return indicadorProducao;
	}

	public void setIndicadorProducao(IndicadorProducao indicadorProducao) {
		this.indicadorProducao = indicadorProducao;
	}

	@Column
	public boolean isIntegraEcommerce() {
		return integraEcommerce;
	}

	public void setIntegraEcommerce(boolean integraEccomerce) {
		this.integraEcommerce = integraEccomerce;
	}

	@Column
	public String getCodigoBarraGeral() {
		return codigoBarraGeral;
	}

	public void setCodigoBarraGeral(String codigoBarraGeral) {
		this.codigoBarraGeral = codigoBarraGeral;
	}

}
