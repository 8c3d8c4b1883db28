/*
 * Ties one serial movement record to the stock relation of the document line that moved it.
 * Each kind of document has its subclass.
 */
package com.ats.estoque.model.pojo;

import com.ats.estoque.model.util.ReferenciaSerial;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;

/**
 * JOINED inheritance: each subclass, such as InventarioSerial, gets its own table that shares the
 * id of this base row, so loading through the base type may join those tables.
 */
@Inheritance(strategy = InheritanceType.JOINED)
@Entity
public class RelacaoSerial extends PersistentImpl implements ReferenciaSerial {

	private static final long serialVersionUID = 568851962891421110L;

	private Serial serial;
	private RelacaoMovimentoEstoque relacaoEstoque;

	/**
	 * Owning side, column serial_id, cascading every operation: saving or deleting this relation
	 * saves or deletes its Serial.
	 */
	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@JoinColumn(name = "serial_id")
	public Serial getSerial() {
		return serial;
	}

	public void setSerial(Serial serial) {
		this.serial = serial;
	}

	/**
	 * Owning side of RelacaoMovimentoEstoque.relacoesSeriais; setting it here is what lists the
	 * serial under that relation.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public RelacaoMovimentoEstoque getRelacaoEstoque() {
		return relacaoEstoque;
	}

	public void setRelacaoEstoque(RelacaoMovimentoEstoque relacaoEstoque) {
		this.relacaoEstoque = relacaoEstoque;
	}

}
