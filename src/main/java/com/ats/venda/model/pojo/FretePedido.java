/*
 * Freight of a sales document: who pays it and its value.
 */
package com.ats.venda.model.pojo;

import com.ats.basico.model.pojo.enumeration.TipoFrete;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.hibernate.envers.Audited;

/**
 * Mapped through property access, since the annotations sit on the getters, so Hibernate reads and
 * writes these accessors; Envers records a revision of each change.
 */
@Audited
@Entity
public class FretePedido extends PersistentImpl {

	private static final long serialVersionUID = 1125349160663107845L;

	private TipoFrete tipoFrete;
	private Double valor;

	/**
	 * Stored by constant name, so renaming a TipoFrete constant breaks rows already saved, while
	 * reordering the constants does not.
	 */
	@Enumerated(EnumType.STRING)
	public TipoFrete getTipoFrete() {
		return tipoFrete;
	}

	public void setTipoFrete(TipoFrete tipoFrete) {
		this.tipoFrete = tipoFrete;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}
}
