/*
 * Complement of a plain order line: a description typed for the sale (shown instead of the item's
 * own) besides the observation.
 */
package com.ats.venda.model.pojo;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class ComplementoPedidoItem extends Complemento {

	private static final long serialVersionUID = 1130622484728206850L;

	private String descricaoAvulsa;

	@Column(length = 120)
	public String getDescricaoAvulsa() {
		return descricaoAvulsa;
	}

	public void setDescricaoAvulsa(String descricaoAvulsa) {
		this.descricaoAvulsa = descricaoAvulsa;
	}
}
