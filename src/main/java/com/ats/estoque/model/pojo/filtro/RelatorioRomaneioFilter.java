/*
 * Packing list of a dispatch.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.io.Serializable;

/**
 * Identifies one dispatch by its code, with the branch and user for the packing list. Every field
 * is null until set.
 */
public class RelatorioRomaneioFilter implements Serializable {

	private static final long serialVersionUID = 332216948449208760L;

	/**
	 * Boxed Integer, so an unset code reads as null rather than zero.
	 */
	private Integer codigoDespacho;
	private Filial filial;
	private Usuario usuario;

	public Integer getCodigoDespacho() {
		return codigoDespacho;
	}

	public void setCodigoDespacho(Integer codigoDespacho) {
		this.codigoDespacho = codigoDespacho;
	}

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

}
