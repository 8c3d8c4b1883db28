/*
 * The customer credits that a closing generated.
 */
package com.ats.venda.model.pojo;

import com.ats.financeiro.model.pojo.Credito;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

/**
 * Not audited, and it points at the base Encerramento, so it can reference any kind of closing.
 */
@Entity
public class EncerramentoPedidoCredito extends PersistentImpl {

	private static final long serialVersionUID = 998176714803122133L;

	private Encerramento encerramento;
	private Set<Credito> creditos;

	/**
	 * Many records may reference one closing. There is no cascade, so the closing must be saved
	 * before the record that points at it.
	 */
	@ManyToOne
	public Encerramento getEncerramento() {
		return encerramento;
	}

	public void setEncerramento(Encerramento encerramento) {
		this.encerramento = encerramento;
	}

	/**
	 * A unidirectional one-to-many through join table EncerramentoPedidoCredito_Credito. A
	 * generated schema makes each credit unique in that table, so a credit belongs to at most one
	 * record. There is no cascade here.
	 */
	@OneToMany
	@JoinTable(name = "EncerramentoPedidoCredito_Credito")
	public Set<Credito> getCreditos() {
		return creditos;
	}

	public void setCreditos(Set<Credito> creditos) {
		this.creditos = creditos;
	}
}
