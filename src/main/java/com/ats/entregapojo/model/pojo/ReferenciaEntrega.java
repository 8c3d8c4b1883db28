/*
 * Holds one free-text delivery reference, audited by Envers, which PedidoEntregaItem saves and
 * deletes by cascade.
 */
package com.ats.entregapojo.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;
import javax.persistence.Lob;

import org.hibernate.envers.Audited;

/**
 * 
 * A classe pojo <code>ReferenciaEntrega</code> representa a referência de uma entrega.
 */
@Entity
@Audited
public class ReferenciaEntrega extends PersistentImpl {

	private static final long serialVersionUID = 4850315474684870385L;

	private String referencia;

	public ReferenciaEntrega() {
	}

	@Lob
	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}
}
