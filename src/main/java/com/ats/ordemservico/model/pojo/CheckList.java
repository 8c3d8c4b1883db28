/*
 * An item of the reception checklist of a service order, with the situations (StatusCheckList) it
 * may be found in.
 */
package com.ats.ordemservico.model.pojo;

import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.validator.Length;
import org.hibernate.validator.NotNull;

/**
 * Audited entity indexed for Hibernate Search on its name and active flag.
 */
@Audited
@Indexed
@Entity
public class CheckList extends PersistentImpl {

	private static final long serialVersionUID = 373398879149725075L;

	private String nome;
	private Boolean ativo;
	private List<StatusCheckList> status;

	/**
	 * Required name of up to 100 characters, indexed through StringFieldBridge.
	 */
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@NotNull
	@Length(max = 100)
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	/**
	 * Indexed untokenized, so the search matches the flag as a whole value.
	 */
	@Field(index = Index.UN_TOKENIZED)
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	/**
	 * Owning side of a many-to-many relation kept in the join table CheckList_StatusCheckList.
	 * With no cascade, the statuses must already be saved. Removing one from the list deletes only
	 * its join row, not the status itself.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "CheckList_StatusCheckList")
	public List<StatusCheckList> getStatus() {
		return status;
	}

	public void setStatus(List<StatusCheckList> status) {
		this.status = status;
	}

}
