/*
 * Fiscal complement of a coupon line: the CFOP and the ICMS the printer applied, as the percentage
 * of the line total that is taxed and the printer's rate.
 */
package com.ats.ecf.model.pojo;

import com.ats.basico.model.pojo.CFOP;
import com.ats.venda.model.pojo.Complemento;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Audited
@Entity
public class ComplementoECFItem extends Complemento {

	private static final long serialVersionUID = -2400467455919377117L;

	private CFOP cfop;
	private Double baseICMS;
	private Double aliquotaICMSECF;

	@ManyToOne
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public CFOP getCfop() {
		return cfop;
	}

	public void setCfop(CFOP cfop) {
		this.cfop = cfop;
	}

	public Double getBaseICMS() {
		return baseICMS;
	}

	public void setBaseICMS(Double baseICMS) {
		this.baseICMS = baseICMS;
	}

	public Double getAliquotaICMSECF() {
		return aliquotaICMSECF;
	}

	public void setAliquotaICMSECF(Double aliquotaICMSECF) {
		this.aliquotaICMSECF = aliquotaICMSECF;
	}
}
