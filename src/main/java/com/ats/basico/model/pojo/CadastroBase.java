/*
 * Common part of the simple registrations (manufacturer, brand, section, age range...): a name and
 * an active flag.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;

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
