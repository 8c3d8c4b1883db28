/*
 * JPA entity holding the access rules of the purchase-order screens of one branch: the users who
 * may change its purchase orders and those who may open or close them. The configuration screen
 * edits the record of the logged branch and the order screens consult it. Each list has its own
 * join table.
 */
package com.ats.framework.model.pojo.acesso;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

import org.hibernate.validator.NotNull;

@Entity
public class ControleAcessoOrdemCompra extends PersistentImpl {

	private static final long serialVersionUID = 4727800465105834014L;

	private Filial filial;
	private List<Usuario> usuariosAlteracao;
	private List<Usuario> usuariosAbrirFechar;

	@NotNull
	@ManyToOne
	@JoinColumn(nullable = false, unique = true)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(final Filial filial) {
		this.filial = filial;
	}

	@ManyToMany
	@JoinTable(name = "ControleAcessoOC_Alteracao")
	public List<Usuario> getUsuariosAlteracao() {
		return usuariosAlteracao;
	}

	public void setUsuariosAlteracao(final List<Usuario> usuariosAlteracao) {
		this.usuariosAlteracao = usuariosAlteracao;
	}

	@ManyToMany
	@JoinTable(name = "ControleAcessoOC_AbrirFechar")
	public List<Usuario> getUsuariosAbrirFechar() {
		return usuariosAbrirFechar;
	}

	public void setUsuariosAbrirFechar(final List<Usuario> usuariosAbrirFechar) {
		this.usuariosAbrirFechar = usuariosAbrirFechar;
	}

}
