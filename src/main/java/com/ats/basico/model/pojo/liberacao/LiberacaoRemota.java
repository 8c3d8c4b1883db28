/*
 * Release asked to remote approvers, each through its own access link.
 */
package com.ats.basico.model.pojo.liberacao;

import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;

import org.hibernate.envers.Audited;

/**
 * Audited subclass of TipoLiberacao in its own joined table. Its only own state is the set of
 * access links.
 */
@Audited
@Entity
public class LiberacaoRemota extends TipoLiberacao {

	private static final long serialVersionUID = 3215717502935003265L;

	private Set<LinkAcessoLiberacao> linksAcesso;

	/**
	 * The link side owns the foreign key (mappedBy "liberacao"), so each LinkAcessoLiberacao needs
	 * setLiberacao pointing back here, or it is saved without a parent. Cascade ALL saves new
	 * links along with this object, and orphanRemoval deletes links that are removed from the set.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true, mappedBy = "liberacao")
	public Set<LinkAcessoLiberacao> getLinksAcesso() {
		return linksAcesso;
	}

	public void setLinksAcesso(Set<LinkAcessoLiberacao> linksAcesso) {
		this.linksAcesso = linksAcesso;
	}
}
