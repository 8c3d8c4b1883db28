/*
 * Report of the differences of a blind count.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.auxiliar.DivergenciaConferenciaCega;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.io.Serializable;
import java.util.List;

/**
 * A serializable holder for the branch, the user and the difference rows, each null until set.
 */
public class RelatorioDivergenciaConferenciaCegaFilter implements Serializable {

	private static final long serialVersionUID = 318842962105711070L;

	private Filial filial;
	private Usuario usuario;
	/**
	 * This holds the difference rows by reference, and it may be empty.
	 */
	private List<DivergenciaConferenciaCega> dados;

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	public List<DivergenciaConferenciaCega> getDados() {
		return dados;
	}

	public void setDados(List<DivergenciaConferenciaCega> dados) {
		this.dados = dados;
	}

}
