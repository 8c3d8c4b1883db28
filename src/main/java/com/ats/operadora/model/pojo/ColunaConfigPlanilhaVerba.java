/*
 * A value column of a verba spreadsheet profile: the column (by its letter) that holds the value,
 * the verba the value is of, and whether it replaces or is added to the value already stored.
 */
package com.ats.operadora.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.operadora.model.pojo.enumeration.SubstituiAcrescenta;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ManyToOne;

import org.hibernate.validator.Length;

@Entity
public class ColunaConfigPlanilhaVerba extends PersistentImpl {

	private static final long serialVersionUID = -4786434232346585813L;

	private String colunaVerba;
	private VerbaTelefonia verba;
	private SubstituiAcrescenta substituiAcrescenta;

	@Length(max = 3)
	@Column(length = 3)
	public String getColunaVerba() {
		return colunaVerba;
	}

	public void setColunaVerba(String colunaVerba) {
		this.colunaVerba = colunaVerba;
	}

	@ManyToOne
	public VerbaTelefonia getVerba() {
		return verba;
	}

	public void setVerba(VerbaTelefonia verba) {
		this.verba = verba;
	}

	@Enumerated(EnumType.STRING)
	public SubstituiAcrescenta getSubstituiAcrescenta() {
		return substituiAcrescenta;
	}

	public void setSubstituiAcrescenta(SubstituiAcrescenta substituiAcrescenta) {
		this.substituiAcrescenta = substituiAcrescenta;
	}
}
