/*
 * A phone line enabled under a telephony contract, and the sale lines that enabled it.
 */
package com.ats.venda.model.pojo.telefonia;

import com.ats.basico.model.pojo.Telefone;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

/**
 * Envers records a revision for each change to this row, including changes to the contract, phone
 * and item links mapped below.
 */
@Audited
@Entity
public class TelefoneHabilitado extends PersistentImpl {

	private static final long serialVersionUID = 729420926527847051L;

	private ContratoTelefonia contrato;
	private Telefone telefone;
	private Collection<PedidoItemTelefonia> itens;

	/**
	 * Saving or merging the line also saves or merges its contract, but removing the line leaves
	 * the contract in place.
	 */
	@ManyToOne(cascade = { CascadeType.PERSIST, CascadeType.MERGE })
	public ContratoTelefonia getContrato() {
		return contrato;
	}

	public void setContrato(ContratoTelefonia contrato) {
		this.contrato = contrato;
	}

	/**
	 * CascadeType.ALL includes REMOVE, so deleting this line also deletes its Telefone.
	 */
	@ManyToOne(cascade = CascadeType.ALL)
	public Telefone getTelefone() {
		return telefone;
	}

	public void setTelefone(Telefone telefone) {
		this.telefone = telefone;
	}

	/**
	 * There is no cascade here, so the items linked through this join table must already be
	 * persisted before the line is saved.
	 */
	@ManyToMany
	@JoinTable(name = "TelefoneHabilitado_PedidoItem")
	public Collection<PedidoItemTelefonia> getItens() {
		return itens;
	}

	public void setItens(Collection<PedidoItemTelefonia> itens) {
		this.itens = itens;
	}
}
