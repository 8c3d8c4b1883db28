/*
 * JPA entity for what a user, or an access profile, may do on one screen: consult, include,
 * alter, delete and print. A missing flag grants nothing.
 */
package com.ats.framework.model.pojo.acesso;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.acesso.PermissaoAcessoCadastro;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.validator.NotNull;

@Entity
public class Permissao extends PersistentImpl implements PermissaoAcessoCadastro {

	private static final long serialVersionUID = 3917318012880224470L;

	/**
	 * The screen these flags apply to.
	 */
	private ViewSistema view;

	/**
	 * The flags are Boolean wrappers, so each can be null as well as true or false. Unboxing a
	 * null flag into a boolean throws NullPointerException, so callers must test for null first.
	 */
	private Boolean podeConsultar;

	private Boolean podeIncluir;

	private Boolean podeAlterar;

	private Boolean podeExcluir;

	private Boolean podeImprimir;

	@NotNull
	@ManyToOne
	@JoinColumn(nullable = false)
	public ViewSistema getView() {
		return view;
	}

	/**
	 * This is the owning side of the link, because ViewSistema maps its permissions with mappedBy
	 * "view". Setting it here is what gets stored. Adding the permission to
	 * ViewSistema.getPermissoes alone writes nothing.
	 */
	public void setView(final ViewSistema view) {
		this.view = view;
	}

	@Override
	public Boolean getPodeConsultar() {
		return podeConsultar;
	}

	public void setPodeConsultar(final Boolean podeConsultar) {
		this.podeConsultar = podeConsultar;
	}

	@Override
	public Boolean getPodeIncluir() {
		return podeIncluir;
	}

	public void setPodeIncluir(final Boolean podeIncluir) {
		this.podeIncluir = podeIncluir;
	}

	@Override
	public Boolean getPodeAlterar() {
		return podeAlterar;
	}

	public void setPodeAlterar(final Boolean podeAlterar) {
		this.podeAlterar = podeAlterar;
	}

	@Override
	public Boolean getPodeExcluir() {
		return podeExcluir;
	}

	public void setPodeExcluir(final Boolean podeExcluir) {
		this.podeExcluir = podeExcluir;
	}

	@Override
	public Boolean getPodeImprimir() {
		return podeImprimir;
	}

	public void setPodeImprimir(final Boolean podeImprimir) {
		this.podeImprimir = podeImprimir;
	}

}
