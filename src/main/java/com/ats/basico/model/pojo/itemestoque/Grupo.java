/*
 * Group of items with its subgroups, its telephony kind and its price flags. Product groups and
 * material groups share one table (SINGLE_TABLE).
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.telefonia.enumeration.TipoGrupoTelefonia;

import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.search.annotations.Indexed;

/**
 * With SINGLE_TABLE, every subclass shares this one table and rows are told apart by a
 * discriminator column. Any column a subclass adds must therefore allow null for the rows of other
 * subclasses.
 */
@Audited
@Indexed
@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
public class Grupo extends GrupoBase {

	private static final long serialVersionUID = -3000150838306712566L;

	private TipoGrupoTelefonia tipoGrupoTelefonia;
	/**
	 * Boxed Boolean flags, so null is possible alongside true and false.
	 */
	private Boolean precoOperadora;
	private Boolean naoIncluirPrcEstq;
	private Set<SubGrupo> subGrupos;

	/**
	 * Stored as the constant's name, not its ordinal, so reordering the enum is harmless but
	 * renaming a constant leaves old rows unreadable. Names longer than 10 characters do not fit
	 * the column.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 10)
	public TipoGrupoTelefonia getTipoGrupoTelefonia() {
		return tipoGrupoTelefonia;
	}

	public void setTipoGrupoTelefonia(TipoGrupoTelefonia tipoGrupoTelefonia) {
		this.tipoGrupoTelefonia = tipoGrupoTelefonia;
	}

	public Boolean getPrecoOperadora() {
		return precoOperadora;
	}

	public void setPrecoOperadora(Boolean precoOperadora) {
		this.precoOperadora = precoOperadora;
	}

	public Boolean getNaoIncluirPrcEstq() {
		return naoIncluirPrcEstq;
	}

	public void setNaoIncluirPrcEstq(Boolean naoIncluirPrcEstq) {
		this.naoIncluirPrcEstq = naoIncluirPrcEstq;
	}

	/**
	 * Kept out of the audit history. mappedBy means SubGrupo's grupo field owns the link, so
	 * adding to this set alone persists nothing. The set is loaded sorted by codigo.
	 */
	@NotAudited
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "grupo")
	@OrderBy("codigo")
	public Set<SubGrupo> getSubGrupos() {
		return subGrupos;
	}

	public void setSubGrupos(Set<SubGrupo> subGrupos) {
		this.subGrupos = subGrupos;
	}
}
