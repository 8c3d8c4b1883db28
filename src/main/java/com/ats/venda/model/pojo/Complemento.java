/*
 * Fiscal or free-text complement of an order line. Each kind of line keeps its own subclass
 * (JOINED inheritance); all of them may carry an observation.
 */
package com.ats.venda.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;

import org.hibernate.envers.Audited;

@Audited
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
public class Complemento extends PersistentImpl {

	private static final long serialVersionUID = 89870922689464705L;

	private String observacao;

	@Column(length = 500)
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
}
