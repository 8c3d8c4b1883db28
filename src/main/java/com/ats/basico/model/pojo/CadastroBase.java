/*
 * Common part of the simple registrations (manufacturer, brand, section, age range...): a name and
 * an active flag, audited with the audited records built on it (Envers audits a mapped superclass's
 * fields only when it is marked so; the records not audited stay so).
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;

@Audited
@MappedSuperclass
public abstract class CadastroBase extends PersistentImpl {

	private static final long serialVersionUID = -1119914430598374163L;

	private String nome;
	private Boolean ativo;

	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(length = 60, nullable = false)
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	@Field(index = Index.UN_TOKENIZED)
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}
}
