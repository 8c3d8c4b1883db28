/*
 * Tax situation code of the Simples Nacional (CSOSN) with the CFOPs allowed for it.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Maps a Simples Nacional tax situation code as an audited entity linked many-to-many to the CFOPs
 * allowed with it, through the csosn_cfop join table.
 */
@Audited
@Entity
public class CSOSN extends PersistentImpl {

	private static final long serialVersionUID = 3086500044366167579L;

	private String codigoCSOSN;
	private Set<CFOP> cfops;

	@Column(length = 3, nullable = false)
	public String getCodigoCSOSN() {
		return codigoCSOSN;
	}

	public void setCodigoCSOSN(String codigoCSOSN) {
		this.codigoCSOSN = codigoCSOSN;
	}

	/**
	 * Loaded on first access and kept as a Set, so no order is kept; NOT_AUDITED makes revisions
	 * refer to the current CFOP rows rather than to audited copies.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "csosn_cfop")
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Set<CFOP> getCfops() {
		return cfops;
	}

	public void setCfops(Set<CFOP> cfops) {
		this.cfops = cfops;
	}
}
