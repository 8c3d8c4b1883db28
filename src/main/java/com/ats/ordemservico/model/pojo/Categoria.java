/*
 * Category of the vehicle models (car, truck, motorcycle...), kept in its own register.
 */
package com.ats.ordemservico.model.pojo;

import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.validator.Length;
import org.hibernate.validator.NotNull;

/**
 * Audited entity, also indexed for Hibernate Search, so its name and active flag can be searched.
 */
@Audited
@Indexed
@Entity
public class Categoria extends PersistentImpl {

	private static final long serialVersionUID = 377050745006033804L;

	private String nome;
	private Boolean ativo;

	/**
	 * Required name of up to 60 characters, indexed through the framework's StringFieldBridge.
	 */
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@NotNull
	@Length(max = 60)
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	/**
	 * The active flag is indexed untokenized, so a search matches its whole value rather than
	 * split terms.
	 */
	@Field(index = Index.UN_TOKENIZED)
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

}
