/*
 * JPA entity for an access profile: a named set of screen permissions, operations and days of
 * access that is copied to the users linked to it.
 */
package com.ats.framework.model.pojo.acesso;

import com.ats.financeiro.model.pojo.Operacao;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Collection;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.CollectionTable;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;

/**
 * Ties together a description, the screen permissions it owns, the operations it shares with other
 * records and the weekdays of access. Permissions live and die with the profile, while operations
 * are only linked to it, and days are stored as plain values.
 */
@Entity
public class PerfilAcesso extends PersistentImpl {

	private static final long serialVersionUID = -2817059334725003861L;

	private String descricao;

	private Collection<Permissao> permissoes;

	private Set<Operacao> operacoes;

	/**
	 * A Set, so each weekday appears at most once.
	 */
	private Set<DiaAcesso> diasAcesso;

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(final String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Permissions belong to the profile: cascade ALL saves and deletes them with it, orphanRemoval
	 * deletes any permission taken out of the collection, and perfilAcesso_id is the column that
	 * points each permission at its profile.
	 */
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
	@JoinColumn(name = "perfilAcesso_id")
	public Collection<Permissao> getPermissoes() {
		return permissoes;
	}

	public void setPermissoes(final Collection<Permissao> permissoes) {
		this.permissoes = permissoes;
	}

	/**
	 * Operations are shared and not cascaded, so removing one from the set deletes only its row in
	 * PerfilAcesso_Operacao.
	 */
	@ManyToMany
	@JoinTable(name = "PerfilAcesso_Operacao")
	public Set<Operacao> getOperacoes() {
		return operacoes;
	}

	public void setOperacoes(final Set<Operacao> operacoes) {
		this.operacoes = operacoes;
	}

	/**
	 * Days are stored by constant name in PerfilAcesso_DiaAcesso, so renaming a DiaAcesso constant
	 * stops stored rows from loading while reordering the constants does not.
	 */
	@ElementCollection
	@CollectionTable(name = "PerfilAcesso_DiaAcesso")
	@Enumerated(EnumType.STRING)
	public Set<DiaAcesso> getDiasAcesso() {
		return diasAcesso;
	}

	public void setDiasAcesso(final Set<DiaAcesso> diasAcesso) {
		this.diasAcesso = diasAcesso;
	}

}
