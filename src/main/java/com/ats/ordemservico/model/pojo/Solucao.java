/*
 * A solution for a cause of a defect.
 */
package com.ats.ordemservico.model.pojo;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

/**
 * Adds to CausaSolucaoBase the cause this solution answers, so several solutions can hang from one
 * cause.
 */
@Audited
@Entity
public class Solucao extends CausaSolucaoBase {

	private static final long serialVersionUID = 473820968981174367L;

	private Causa causa;

	/**
	 * LAZY with no cascade: the cause must already be persisted, and it loads only on first access
	 * in an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Causa getCausa() {
		return causa;
	}

	public void setCausa(Causa causa) {
		this.causa = causa;
	}

}
