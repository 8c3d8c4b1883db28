/*
 * Subgroup of items inside a group.
 */
package com.ats.basico.model.pojo.itemestoque;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.search.annotations.Indexed;

@Audited
@Indexed
@Entity
public class SubGrupo extends GrupoBase {

	private static final long serialVersionUID = -476238549048626818L;

	private Grupo grupo;

	/**
	 * Lazy and nullable; with NOT_AUDITED an old revision of the subgroup shows the group as it is
	 * now.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Grupo getGrupo() {
		return grupo;
	}

	public void setGrupo(Grupo grupo) {
		this.grupo = grupo;
	}
}
