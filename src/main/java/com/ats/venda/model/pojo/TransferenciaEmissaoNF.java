/*
 * Persists a document that inherits all of its mapping from DoctoPedidoDevolucao, is audited
 * through Hibernate Envers, and links to a single TransferenciaEstoque through the
 * transferenciaEstoque_id foreign key.
 */
package com.ats.venda.model.pojo;

import com.ats.estoque.model.pojo.TransferenciaEstoque;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

@Audited
@Entity
public class TransferenciaEmissaoNF extends DoctoPedidoDevolucao{
	
	private static final long serialVersionUID = 57110547272877314L;
	
	private TransferenciaEstoque transferenciaEstoque;

	@OneToOne(cascade = { CascadeType.ALL })
	@JoinColumn(name = "transferenciaEstoque_id")
	@NotAudited
	public TransferenciaEstoque getTransferenciaEstoque() {
		return transferenciaEstoque;
	}

	public void setTransferenciaEstoque(TransferenciaEstoque transferenciaEstoque) {
		this.transferenciaEstoque = transferenciaEstoque;
	}
	
}
