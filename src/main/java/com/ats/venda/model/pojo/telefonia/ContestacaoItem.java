/*
 * One telephony sale line included in a contest, with the reason given for it.
 */
package com.ats.venda.model.pojo.telefonia;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.venda.model.pojo.telefonia.enumeration.ObservacaoContestacao;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

/**
 * An audited entity joining a contest to one telephony sale line.
 */
@Audited
@Entity
public class ContestacaoItem extends PersistentImpl {

	private static final long serialVersionUID = 412455096568525505L;

	/**
	 * Owning side of Contestacao.itens; this reference is what gets stored as the link.
	 */
	private Contestacao contestacao;
	/**
	 * Many-to-one, so the same sale line can appear in several contests.
	 */
	private PedidoItemTelefonia pedidoItemTelefonia;
	/**
	 * Stored by ObservacaoContestacao constant name.
	 */
	private ObservacaoContestacao observacao;

	@ManyToOne
	public Contestacao getContestacao() {
		return contestacao;
	}

	public void setContestacao(Contestacao contestacao) {
		this.contestacao = contestacao;
	}

	@ManyToOne
	public PedidoItemTelefonia getPedidoItemTelefonia() {
		return pedidoItemTelefonia;
	}

	public void setPedidoItemTelefonia(PedidoItemTelefonia pedidoItemTelefonia) {
		this.pedidoItemTelefonia = pedidoItemTelefonia;
	}

	@Enumerated(EnumType.STRING)
	public ObservacaoContestacao getObservacao() {
		return observacao;
	}

	public void setObservacao(ObservacaoContestacao observacao) {
		this.observacao = observacao;
	}
}
