/*
 * Registration record of a customer: the guarantor and the references given on the credit
 * application.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Audited
@Entity
public class FichaCadastral extends PersistentImpl {

	private static final long serialVersionUID = -1840250843671266014L;

	private Pessoa avalista;
	private List<String> referencias;

	/**
	 * The guarantor is another Pessoa. NOT_AUDITED, so revisions hold only its id. There is no
	 * cascade, so the guarantor must be persisted first.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Pessoa getAvalista() {
		return avalista;
	}

	public void setAvalista(Pessoa avalista) {
		this.avalista = avalista;
	}

	/**
	 * Stored in a separate collection table, with one row per reference in the column "referencia"
	 * of up to 200 characters. Lazy, so read it inside the session. Element order is not kept by
	 * any ordering column.
	 */
	@ElementCollection(fetch = FetchType.LAZY)
	@Column(name = "referencia", length = 200)
	public List<String> getReferencias() {
		return referencias;
	}

	public void setReferencias(List<String> referencias) {
		this.referencias = referencias;
	}
}
