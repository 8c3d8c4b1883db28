/*
 * SPC/Serasa credit check setting of a branch.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Audited
@Entity
public class ParametroPorFilialSPCSerasa extends PersistentImpl {

	private static final long serialVersionUID = 716428901907132628L;

	private Filial filial;
	private Boolean utilizaIntegracao;

	/**
	 * Lazy and NOT_AUDITED. Revisions keep the branch id only, and there is no cascade.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	/**
	 * Boxed flag: null means not set, which differs from false. Unboxing null throws
	 * NullPointerException.
	 */
	public Boolean getUtilizaIntegracao() {
		return utilizaIntegracao;
	}

	public void setUtilizaIntegracao(Boolean utilizaIntegracao) {
		this.utilizaIntegracao = utilizaIntegracao;
	}
}
