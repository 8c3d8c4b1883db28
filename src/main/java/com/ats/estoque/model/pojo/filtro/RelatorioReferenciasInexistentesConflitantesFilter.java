/*
 * Report of the collector file references that were not found or matched more than one item.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Holds the user, branch and adjustment date with three lists of text for the collector reference
 * report: conflicting items, references not found, and references that matched more than one item.
 * All fields are null until set.
 */
public class RelatorioReferenciasInexistentesConflitantesFilter implements Serializable {

	private static final long serialVersionUID = 752831087125568548L;

	private Usuario usuario;
	private Filial filial;
	/**
	 * This is an adjustment date, whereas the other inventory report holders here carry a typing
	 * date.
	 */
	private Date dataAcertoInventario;
	/**
	 * The three lists are plain String lists kept as the references passed in, so duplicates and
	 * order are whatever the caller put in.
	 */
	private List<String> itensConflitantes;
	private List<String> referenciasInexistentes;
	private List<String> referenciasConflitantes;

	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Date getDataAcertoInventario() {
		return dataAcertoInventario;
	}

	public void setDataAcertoInventario(Date dataAcertoInventario) {
		this.dataAcertoInventario = dataAcertoInventario;
	}

	public List<String> getItensConflitantes() {
		return itensConflitantes;
	}

	public void setItensConflitantes(List<String> itensConflitantes) {
		this.itensConflitantes = itensConflitantes;
	}

	public List<String> getReferenciasInexistentes() {
		return referenciasInexistentes;
	}

	public void setReferenciasInexistentes(List<String> referenciasInexistentes) {
		this.referenciasInexistentes = referenciasInexistentes;
	}

	public List<String> getReferenciasConflitantes() {
		return referenciasConflitantes;
	}

	public void setReferenciasConflitantes(List<String> referenciasConflitantes) {
		this.referenciasConflitantes = referenciasConflitantes;
	}

}
