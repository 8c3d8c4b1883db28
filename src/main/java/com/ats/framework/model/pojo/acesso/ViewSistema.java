/*
 * JPA entity for a screen of the system, named after its managed bean. The description is the
 * name shown in the permission screens, and the permissions are those given on this screen.
 */
package com.ats.framework.model.pojo.acesso;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Collection;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.OneToMany;

import org.hibernate.validator.Length;
import org.hibernate.validator.NotNull;

@Entity
public class ViewSistema extends PersistentImpl {

	private static final long serialVersionUID = -8140713402669372530L;

	private String nomeView;

	private String descricao;

	private Collection<Permissao> permissoes;

	@NotNull
	@Length(max = 32)
	@Column(nullable = false, unique = true, length = 32)
	public String getNomeView() {
		return nomeView;
	}

	public void setNomeView(final String nomeView) {
		this.nomeView = nomeView;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(final String descricao) {
		this.descricao = descricao;
	}

	@OneToMany(mappedBy = "view")
	public Collection<Permissao> getPermissoes() {
		return permissoes;
	}

	public void setPermissoes(final Collection<Permissao> permissoes) {
		this.permissoes = permissoes;
	}

}
