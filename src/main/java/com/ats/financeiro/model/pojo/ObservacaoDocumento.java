/*
 * Entity holding the free-text remark of a financial document, kept in its own table so the
 * document row stays small.
 */
package com.ats.financeiro.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;

import org.hibernate.envers.Audited;

@Entity
@Audited
public class ObservacaoDocumento extends PersistentImpl {

	private static final long serialVersionUID = -2230737254849948602L;

	private String observacao;

	@Lob
	@Column
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
}
