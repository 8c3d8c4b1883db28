/*
 * A defect known for some models, with its possible causes (each cause with its solutions); the
 * defects of the vehicle's model are offered on the service order.
 */
package com.ats.ordemservico.model.pojo;

import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.validator.Length;
import org.hibernate.validator.NotNull;

/**
 * Audited and full-text indexed; owns its causes and its links to models.
 */
@Audited
@Indexed
@Entity
public class DefeitoModeloMarca extends PersistentImpl {

	private static final long serialVersionUID = 1099241823969851464L;

	private String nome;
	private Boolean ativo;
	private List<Modelo> modelos;
	private List<Causa> causas;

	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@NotNull
	@Length(max = 100)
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

	/**
	 * Owning side of the DefeitoModeloMarca_Modelo join table; as a plain List with no order
	 * column it is a bag, so the same model may appear twice, and changes rewrite the link rows.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "DefeitoModeloMarca_Modelo")
	public List<Modelo> getModelos() {
		return modelos;
	}

	public void setModelos(List<Modelo> modelos) {
		this.modelos = modelos;
	}

	/**
	 * Each Causa links back through its defeito property, which must be set; causes are saved and
	 * deleted with the defect, and deleted when removed from this list.
	 */
	@OneToMany(mappedBy = "defeito", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	public List<Causa> getCausas() {
		return causas;
	}

	public void setCausas(List<Causa> causas) {
		this.causas = causas;
	}

}
