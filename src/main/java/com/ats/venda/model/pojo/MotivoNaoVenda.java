/*
 * A reason why a visit or quote did not end in a sale.
 */
package com.ats.venda.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;
import org.hibernate.validator.NotNull;

@Audited
@Entity
public class MotivoNaoVenda extends PersistentImpl {

	private static final long serialVersionUID = 889430906927508333L;

	private String descricao;

	@Column(length = 60)
	@NotNull
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
