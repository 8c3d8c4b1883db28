/*
 * Notes and orders related to each other.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;

import java.io.Serializable;
import java.util.Collection;

/**
 * Holds two independent collections, the fiscal documents and the return order documents. No link
 * between a particular note and a particular order is stored, so any pairing depends on the code
 * that fills both.
 */
public class RelacaoNotaPedido implements Serializable {

	private static final long serialVersionUID = -44802488512167775L;

	/**
	 * Both collections are null until set and are kept by reference, so later changes made by the
	 * caller to a collection change what this object returns.
	 */
	private Collection<DocumentoFiscal> notas;
	private Collection<DoctoPedidoDevolucao> pedidos;

	public Collection<DocumentoFiscal> getNotas() {
		return notas;
	}

	public void setNotas(Collection<DocumentoFiscal> notas) {
		this.notas = notas;
	}

	public Collection<DoctoPedidoDevolucao> getPedidos() {
		return pedidos;
	}

	public void setPedidos(Collection<DoctoPedidoDevolucao> pedidos) {
		this.pedidos = pedidos;
	}
}
