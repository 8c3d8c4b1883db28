/*
 * A sales goal of one filial.
 */
package com.ats.venda.model.pojo;

import com.ats.basico.model.pojo.Filial;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

/**
 * Joined subclass: its own table holds only the filial link, keyed by the id of the MetaGeral row
 * that holds the totals and commissions.
 */
@Audited
@Entity
public class MetaGeralFilial extends MetaGeral {

	private static final long serialVersionUID = 380062397315527647L;

	private Filial filial;

	@ManyToOne
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}
}
