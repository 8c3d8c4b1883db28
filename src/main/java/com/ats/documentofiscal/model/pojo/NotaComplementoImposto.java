/*
 * Tax complement typed for an outgoing note that only complements the ICMS, ST or IPI of an original
 * note: the bases and values of each tax, audited with the note that refers to it.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Envers records a revision of this row on every insert, update and delete.
 */
@Entity
@Audited
public class NotaComplementoImposto extends PersistentImpl {

	/**
	 * Each tax value is a nullable Double, so an untouched tax reads as null, not zero.
	 */
	private static final long serialVersionUID = 287254056296647483L;

	private DocumentoFiscal notaOriginal;
	private Double baseIcms;
	private Double valorIcms;
	private Double baseCalculoST;
	private Double icmsSt;
	private Double baseIpi;
	private Double valorIpi;

	/**
	 * The target is not audited, so revisions keep only the original note's id, and reading an old
	 * revision gives the original note as it is now.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public DocumentoFiscal getNotaOriginal() {
		// Loaded lazily, so it must be read within an open session.
		return notaOriginal;
	}

	public void setNotaOriginal(DocumentoFiscal notaOriginal) {
		this.notaOriginal = notaOriginal;
	}

	/**
	 * Doubles carry no scale, so any rounding to cents has to happen before the value is set.
	 */
	public Double getBaseIcms() {
		return baseIcms;
	}

	public void setBaseIcms(Double baseIcms) {
		this.baseIcms = baseIcms;
	}

	public Double getValorIcms() {
		return valorIcms;
	}

	public void setValorIcms(Double valorIcms) {
		this.valorIcms = valorIcms;
	}

	public Double getBaseCalculoST() {
		return baseCalculoST;
	}

	public void setBaseCalculoST(Double baseCalculoST) {
		this.baseCalculoST = baseCalculoST;
	}

	/**
	 * The substituted ICMS value pairs with the ST base above it.
	 */
	public Double getIcmsSt() {
		return icmsSt;
	}

	public void setIcmsSt(Double icmsSt) {
		this.icmsSt = icmsSt;
	}

	public Double getBaseIpi() {
		return baseIpi;
	}

	public void setBaseIpi(Double baseIpi) {
		this.baseIpi = baseIpi;
	}

	/**
	 * The IPI value pairs with the base above it.
	 */
	public Double getValorIpi() {
		return valorIpi;
	}

	public void setValorIpi(Double valorIpi) {
		this.valorIpi = valorIpi;
	}
}
