/*
 * A telephony promotion: its name, whether it is active, the branches that take part (none means
 * all) and its prices per item, plan, data package and kind of table.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.validator.Length;
import org.hibernate.validator.NotNull;

/**
 * Audited promotion entity that is also in the full-text index, with only nome indexed. Branches
 * sit in a plain link table owned here. The price items are children whose save, delete and
 * removal follow this row.
 */
@Audited
@Entity
@Indexed
public class PromocaoTelefonia extends PersistentImpl {

	private static final long serialVersionUID = 7555953954736038434L;

	private String nome;
	private Boolean ativo;
	private List<Filial> filiaisParticipantes;
	private List<ItensPromocaoTelefonia> itensPromocaoTelefonia;

	/**
	 * Besides the required 100-character column, the name is written to the Hibernate Search index
	 * through StringFieldBridge, so full-text queries on nome run against that index.
	 */
	@NotNull
	@Length(max = 100)
	@Column(nullable = false, length = 100)
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	/**
	 * Owning side of the branch link table. No cascade is declared, so each Filial must already
	 * exist. A null list and an empty list both leave no link rows.
	 */
	@ManyToMany
	@JoinTable(name = "PromocaoTelefonia_filiaisParticipantes")
	public List<Filial> getFiliaisParticipantes() {
		return filiaisParticipantes;
	}

	public void setFiliaisParticipantes(List<Filial> filiaisParticipantes) {
		this.filiaisParticipantes = filiaisParticipantes;
	}

	/**
	 * Each item must point back through setPromocaoTelefonia before saving, since the item holds
	 * the key. Dropping an item from the list deletes it, and the list should be changed in place
	 * rather than replaced on a managed instance.
	 */
	@OneToMany(mappedBy = "promocaoTelefonia", cascade = CascadeType.ALL, orphanRemoval = true)
	public List<ItensPromocaoTelefonia> getItensPromocaoTelefonia() {
		return itensPromocaoTelefonia;
	}

	public void setItensPromocaoTelefonia(List<ItensPromocaoTelefonia> itensPromocaoTelefonia) {
		this.itensPromocaoTelefonia = itensPromocaoTelefonia;
	}
}
