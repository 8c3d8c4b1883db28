/*
 * A status of the representation orders, with a required description of up to 60 characters, the
 * ativo flag and whether an order taking this status must be given the date of the status.
 */
package com.ats.representacao.model.pojo;

import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;

@Audited
@Indexed
@Entity
public class StatusPedido extends PersistentImpl {

	private static final long serialVersionUID = 273526734936195547L;

	private Boolean ativo;
	private Boolean solicitaData;
	private String descricao;

	@Field(index = Index.UN_TOKENIZED)
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	@Column
	public Boolean getSolicitaData() {
		return solicitaData;
	}

	public void setSolicitaData(Boolean solicitaData) {
		this.solicitaData = solicitaData;
	}

	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(nullable = false, length = 60)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

}
