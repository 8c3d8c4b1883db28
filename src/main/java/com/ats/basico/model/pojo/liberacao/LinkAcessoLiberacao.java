/*
 * Access link of one approver to a remote release; the user id is encoded in the link.
 */
package com.ats.basico.model.pojo.liberacao;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class LinkAcessoLiberacao extends PersistentImpl {

	private static final long serialVersionUID = -5402880215357291738L;

	private LiberacaoRemota liberacao;
	private String linkAcesso;

	@ManyToOne(fetch = FetchType.LAZY)
	public LiberacaoRemota getLiberacao() {
		return liberacao;
	}

	public void setLiberacao(LiberacaoRemota liberacao) {
		this.liberacao = liberacao;
	}

	@Column(length = 500)
	public String getLinkAcesso() {
		return linkAcesso;
	}

	public void setLinkAcesso(String linkAcesso) {
		this.linkAcesso = linkAcesso;
	}
}
