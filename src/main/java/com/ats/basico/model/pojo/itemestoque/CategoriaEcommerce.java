/*
 * Self-referencing e-commerce category tree: each node points to its parent through pai and lists
 * its children in filhos. A node may also point at a Secao, Familia, Grupo and SubGrupo. Nodes
 * sort by sequence, and every new instance is stamped with the current time as its version.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Audited
@Entity
public class CategoriaEcommerce extends PersistentImpl implements Comparable {

	private static final long serialVersionUID = 8373003802149753752L;

	private CategoriaEcommerce pai;

	private Secao secao;

	private Familia familia;

	private Grupo grupo;

	private SubGrupo subGrupo;

	private Integer sequence;

	private Boolean ativo;

	private List<CategoriaEcommerce> filhos = new ArrayList<CategoriaEcommerce>();

	/**
	 * Passes the construction time to setVersion, so a node has a version before it is ever saved.
	 */
	public CategoriaEcommerce() {
		setVersion(new Date());
	}

	/**
	 * Orders by ascending sequence: comparing sequence 3 with 5 gives 3 - 5 = -2, so 3 comes
	 * first. Any object that is not a CategoriaEcommerce makes this node compare as greater.
	 */
	@Override
	public int compareTo(Object o) {
		if (o instanceof CategoriaEcommerce) {
			return this.sequence - ((CategoriaEcommerce) o).getSequence();
		}
		return 1;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public CategoriaEcommerce getPai() {
		return pai;
	}

	public void setPai(CategoriaEcommerce pai) {
		this.pai = pai;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Secao getSecao() {
		return secao;
	}

	public void setSecao(Secao secao) {
		this.secao = secao;
	}

	/**
	 * The target is marked not audited, so Envers stores only the reference; Secao has no such
	 * setting, so Envers treats that relation as audited.
	 */
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@ManyToOne(fetch = FetchType.LAZY)
	public Familia getFamilia() {
		return familia;
	}

	public void setFamilia(Familia familia) {
		this.familia = familia;
	}

	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@ManyToOne(fetch = FetchType.LAZY)
	public Grupo getGrupo() {
		return grupo;
	}

	public void setGrupo(Grupo grupo) {
		this.grupo = grupo;
	}

	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@ManyToOne(fetch = FetchType.LAZY)
	public SubGrupo getSubGrupo() {
		return subGrupo;
	}

	public void setSubGrupo(SubGrupo subGrupo) {
		this.subGrupo = subGrupo;
	}

	@Column(nullable = false)
	public Integer getSequence() {
		return sequence;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	@Column(nullable = false)
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	/**
	 * This is the inverse side of pai, so the child's pai decides the stored link; adding a node
	 * to this list without calling setPai on it persists nothing.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "pai")
	public List<CategoriaEcommerce> getFilhos() {
		return filhos;
	}

	public void setFilhos(List<CategoriaEcommerce> filhos) {
		this.filhos = filhos;
	}

}
