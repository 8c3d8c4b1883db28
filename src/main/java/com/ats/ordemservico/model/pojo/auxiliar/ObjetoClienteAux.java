/*
 * Row of the grid of the objects that may be left with a vehicle or equipment on an inspection sheet.
 */
package com.ats.ordemservico.model.pojo.auxiliar;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.ordemservico.model.pojo.ObjetoCliente;

public class ObjetoClienteAux extends PersistentImpl {

	private static final long serialVersionUID = 681173324173790401L;

	private ObjetoCliente objetoCliente;

	public ObjetoCliente getObjetoCliente() {
		return objetoCliente;
	}

	public void setObjetoCliente(ObjetoCliente objetoCliente) {
		this.objetoCliente = objetoCliente;
	}

}
