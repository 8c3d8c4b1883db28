/*
 * Part of a product on a part label, with the product row it belongs to and how many parts.
 */
package com.ats.basico.model.pojo.itemestoque.etiqueta.auxiliar;

import java.io.Serializable;

public class ProdutoParteProdutoEtiquetaAux implements Serializable {

	private static final long serialVersionUID = -9213021966815725L;

	private EtiquetaClienteParteAux etiquetaClienteAux;
	private EtiquetaParteProduto parteProduto;
	private Integer quantidadeParte;

	public EtiquetaClienteParteAux getEtiquetaClienteAux() {
		return etiquetaClienteAux;
	}

	public void setEtiquetaClienteAux(EtiquetaClienteParteAux etiquetaClienteAux) {
		this.etiquetaClienteAux = etiquetaClienteAux;
	}

	public EtiquetaParteProduto getParteProduto() {
		return parteProduto;
	}

	public void setParteProduto(EtiquetaParteProduto parteProduto) {
		this.parteProduto = parteProduto;
	}

	public Integer getQuantidadeParte() {
		return quantidadeParte;
	}

	public void setQuantidadeParte(Integer quantidadeParte) {
		this.quantidadeParte = quantidadeParte;
	}
}
