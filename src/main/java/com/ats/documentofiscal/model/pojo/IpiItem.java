/*
 * IPI of a fiscal-document item: the common tax fields, the IPI situation code (CST) and the legal
 * framing code required by the NF-e when the item is taxed.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.EnquadramentoIPI;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Embeddable
public class IpiItem extends ImpostoItemNota {

	private static final long serialVersionUID = -88231540617109676L;

	private String cst;
	private EnquadramentoIPI enquadramentoIPI;

	@Column(length = 6)
	public String getCst() {
		return cst;
	}

	public void setCst(String cst) {
		this.cst = cst;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public EnquadramentoIPI getEnquadramentoIPI() {
		return enquadramentoIPI;
	}

	public void setEnquadramentoIPI(EnquadramentoIPI enquadramentoIPI) {
		this.enquadramentoIPI = enquadramentoIPI;
	}
}
