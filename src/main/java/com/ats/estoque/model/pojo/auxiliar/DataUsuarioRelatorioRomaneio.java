/*
 * Date and user of a dispatch for the header of its packing list.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.Date;

public class DataUsuarioRelatorioRomaneio implements Serializable {

	private static final long serialVersionUID = 303709356319554187L;

	private Date dataDespacho;
	private String usuario;

	public Date getDataDespacho() {
		return dataDespacho;
	}

	public void setDataDespacho(Date dataDespacho) {
		this.dataDespacho = dataDespacho;
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

}
