/*
 * Free-text note of a sales document, kept in its own row so long texts stay out of the document.
 */
package com.ats.venda.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class ObservacaoPedidoDevolucao extends PersistentImpl {

	private static final long serialVersionUID = 489266426221700893L;

	private String observacao;

	@Column(length = 4000)
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
}
