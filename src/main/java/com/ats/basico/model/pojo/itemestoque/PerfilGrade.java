/*
 * Grade profile: the grade combinations a product using it is created with.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinTable;
import javax.persistence.OneToMany;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

/**
 * Envers audits the description only, because the list of combinations is excluded from auditing.
 */
@Audited
@Entity
public class PerfilGrade extends PersistentImpl {

	private static final long serialVersionUID = -4415041737549393704L;

	private List<RelacionamentoGrade> relacionamentos;
	private String descricao;

	/**
	 * Changes to this list leave no revision. The join table perfilgrade_relacionamento links
	 * profile and combinations. Cascade ALL saves and deletes the combinations with the profile,
	 * but without orphanRemoval a combination removed from the list loses only its join row. With
	 * no order column the list order is not stored.
	 */
	@NotAudited
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@JoinTable(name = "perfilgrade_relacionamento")
	public List<RelacionamentoGrade> getRelacionamentos() {
		return relacionamentos;
	}

	public void setRelacionamentos(List<RelacionamentoGrade> relacionamentos) {
		this.relacionamentos = relacionamentos;
	}

	@Column(length = 60)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
