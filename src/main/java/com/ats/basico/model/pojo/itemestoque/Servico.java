/*
 * Service item: an Item with its tax profile and its ISS settings per city.
 */
package com.ats.basico.model.pojo.itemestoque;

import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.search.annotations.Indexed;

/**
 * Envers audits the service and its tax profile reference, but not its per-city settings.
 */
@Audited
@Indexed
@Entity
public class Servico extends Item {

	private static final long serialVersionUID = -4788262137802460436L;

	private ImpostoServico imposto;
	private Set<ImpostoServicoLocal> impostoServicoLocal;

	/**
	 * Lazy, shared profile; with NOT_AUDITED an old revision shows the profile as it is now.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public ImpostoServico getImposto() {
		return imposto;
	}

	public void setImposto(ImpostoServico imposto) {
		this.imposto = imposto;
	}

	/**
	 * mappedBy makes ImpostoServicoLocal.servico the owning side: an element whose servico is not
	 * set to this service gets no foreign key written. Cascade saves and deletes elements with the
	 * service, an element removed from the set is deleted, and the Set uses the elements' equals
	 * and hashCode.
	 */
	@NotAudited
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true, mappedBy = "servico")
	public Set<ImpostoServicoLocal> getImpostoServicoLocal() {
		return impostoServicoLocal;
	}

	public void setImpostoServicoLocal(Set<ImpostoServicoLocal> impostoServicoLocal) {
		this.impostoServicoLocal = impostoServicoLocal;
	}
}
