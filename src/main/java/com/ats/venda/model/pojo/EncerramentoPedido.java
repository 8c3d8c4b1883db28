/*
 * Closing of an order. documento is the order that owns it; faturamentoRapido marks a closing made
 * by the quick billing of the order screen.
 */
package com.ats.venda.model.pojo;

import javax.persistence.Entity;
import javax.persistence.OneToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

@Audited
@Entity
public class EncerramentoPedido extends Encerramento {

	private static final long serialVersionUID = 877610114681975217L;

	private DoctoPedidoDevolucao documento;
	private Boolean faturamentoRapido;

	@OneToOne(mappedBy = "encerramento")
	@NotAudited
	public DoctoPedidoDevolucao getDocumento() {
		return documento;
	}

	public void setDocumento(DoctoPedidoDevolucao documento) {
		this.documento = documento;
	}

	public Boolean getFaturamentoRapido() {
		return faturamentoRapido;
	}

	public void setFaturamentoRapido(Boolean faturamentoRapido) {
		this.faturamentoRapido = faturamentoRapido;
	}
}
