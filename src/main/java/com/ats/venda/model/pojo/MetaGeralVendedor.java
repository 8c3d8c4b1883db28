/*
 * A sales goal of one seller.
 */
package com.ats.venda.model.pojo;

import com.ats.basico.model.pojo.Vendedor;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class MetaGeralVendedor extends MetaGeral {

	private static final long serialVersionUID = 345135130630345771L;

	private Vendedor vendedor;

	@ManyToOne
	public Vendedor getVendedor() {
		return vendedor;
	}

	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}
}
