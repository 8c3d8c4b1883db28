/*
 * Parameters of the bill (duplicata) printing: the documents or orders printed, whether the
 * installments of an order go on a single bill, the number of copies and how many bills go on a
 * page.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.financeiro.model.pojo.Documento;
import com.ats.framework.model.pojo.Filter;
import com.ats.venda.model.pojo.Pedido;

import java.util.Collection;

public class EmissaoDuplicataFilter implements Filter {

	private static final long serialVersionUID = -5530105338036333751L;

	private Collection<Documento> documentos;
	private Collection<Pedido> pedidos;
	private Boolean duplicataUnicaPedidosParcelados;
	private Integer numeroVias;
	private Integer qtdDuplicatasPorPagina;

	public Collection<Documento> getDocumentos() {
		return documentos;
	}

	public void setDocumentos(Collection<Documento> documentos) {
		this.documentos = documentos;
	}

	public Collection<Pedido> getPedidos() {
		return pedidos;
	}

	public void setPedidos(Collection<Pedido> pedidos) {
		this.pedidos = pedidos;
	}

	public Boolean getDuplicataUnicaPedidosParcelados() {
		return duplicataUnicaPedidosParcelados;
	}

	public void setDuplicataUnicaPedidosParcelados(Boolean duplicataUnicaPedidosParcelados) {
		this.duplicataUnicaPedidosParcelados = duplicataUnicaPedidosParcelados;
	}

	public Integer getNumeroVias() {
		return numeroVias;
	}

	public void setNumeroVias(Integer numeroVias) {
		this.numeroVias = numeroVias;
	}

	public Integer getQtdDuplicatasPorPagina() {
		return qtdDuplicatasPorPagina;
	}

	public void setQtdDuplicatasPorPagina(Integer qtdDuplicatasPorPagina) {
		this.qtdDuplicatasPorPagina = qtdDuplicatasPorPagina;
	}
}
