/*
 * JPA entity holding, for the order screen (PDV), the users allowed to perform each guarded
 * function: see profitability, save, finish, invoice quickly, issue the invoice and look at the
 * stock of other branches. Each list has its own join table.
 */
package com.ats.framework.model.pojo.acesso;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;

/**
 * Keeps one list of users and one join table per guarded function of the order screen. The mapping
 * annotations sit on the getters, not on the fields. Unlike the purchase-order rules, this record
 * has no branch field, so its lists are not tied to any branch. A new guarded function needs a
 * field, a setter, and a getter with ManyToMany and a join table name not used by any other list.
 */
@Entity
public class ControleAcessoPDV extends PersistentImpl {

	private static final long serialVersionUID = -1360813862005919117L;

	/**
	 * Each list stays null until set or loaded; a user may appear in any number of lists.
	 */
	private List<Usuario> usuariosRentabilidade;
	private List<Usuario> usuariosGravar;
	private List<Usuario> usuariosFinalizar;
	private List<Usuario> usuariosFaturarRapidamente;
	private List<Usuario> usuariosEmitirNota;
	private List<Usuario> usuariosAcessoEstoqueOutrasFiliais;

	/**
	 * ManyToMany with no cascade: saving this record writes only the link rows, never the users
	 * themselves.
	 */
	@ManyToMany
	@JoinTable(name = "ControleAcessoPDV_Rentabilidade")
	public List<Usuario> getUsuariosRentabilidade() {
		return usuariosRentabilidade;
	}

	public void setUsuariosRentabilidade(final List<Usuario> usuariosRentabilidade) {
		this.usuariosRentabilidade = usuariosRentabilidade;
	}

	@ManyToMany
	@JoinTable(name = "ControleAcessoPDV_Gravar")
	public List<Usuario> getUsuariosGravar() {
		return usuariosGravar;
	}

	public void setUsuariosGravar(final List<Usuario> usuariosGravar) {
		this.usuariosGravar = usuariosGravar;
	}

	@ManyToMany
	@JoinTable(name = "ControleAcessoPDV_Finalizar")
	public List<Usuario> getUsuariosFinalizar() {
		return usuariosFinalizar;
	}

	public void setUsuariosFinalizar(final List<Usuario> usuariosFinalizar) {
		this.usuariosFinalizar = usuariosFinalizar;
	}

	/**
	 * The table name is shorter than the property name, so renaming either one does not rename the
	 * other.
	 */
	@ManyToMany
	@JoinTable(name = "ControleAcessoPDV_FaturarRapido")
	public List<Usuario> getUsuariosFaturarRapidamente() {
		return usuariosFaturarRapidamente;
	}

	public void setUsuariosFaturarRapidamente(final List<Usuario> usuariosFaturarRapidamente) {
		this.usuariosFaturarRapidamente = usuariosFaturarRapidamente;
	}

	@ManyToMany
	@JoinTable(name = "ControleAcessoPDV_EmitirNota")
	public List<Usuario> getUsuariosEmitirNota() {
		return usuariosEmitirNota;
	}

	public void setUsuariosEmitirNota(final List<Usuario> usuariosEmitirNota) {
		this.usuariosEmitirNota = usuariosEmitirNota;
	}

	/**
	 * The table name is shortened here too; changing it points the list at a different table.
	 */
	@ManyToMany
	@JoinTable(name = "ControleAcessoPDV_EstoqueFiliais")
	public List<Usuario> getUsuariosAcessoEstoqueOutrasFiliais() {
		return usuariosAcessoEstoqueOutrasFiliais;
	}

	/**
	 * Replacing the whole list makes the link rows in ControleAcessoPDV_EstoqueFiliais follow the
	 * new list when the record is saved.
	 */
	public void setUsuariosAcessoEstoqueOutrasFiliais(final List<Usuario> usuariosAcessoEstoqueOutrasFiliais) {
		this.usuariosAcessoEstoqueOutrasFiliais = usuariosAcessoEstoqueOutrasFiliais;
	}

}
