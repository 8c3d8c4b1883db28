/*
 * Label row of a product shipped in parts, with the parts to print and the number of labels (none until counted).
 */
package com.ats.basico.model.pojo.itemestoque.etiqueta.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Produto;

import java.io.Serializable;
import java.util.List;

/**
 * Unlike EtiquetaClienteAux it keeps the Produto itself rather than an EtiquetaProduto, and it
 * defines no ordering.
 */
public class EtiquetaClienteParteAux implements Serializable {

	private static final long serialVersionUID = -4105809698318380753L;

	/**
	 * Starts null; each element can point back to a row through its etiquetaClienteAux field, but
	 * setting the list links nothing in either direction, so the back reference must be set on
	 * each element separately.
	 */
	private List<ProdutoParteProdutoEtiquetaAux> listaPartesParaImprimr;
	private Produto produto;
	/**
	 * Starts at 0, not null, while selecionado starts null.
	 */
	private Integer quantidadeEtiqueta = 0;
	private Boolean selecionado;

	public List<ProdutoParteProdutoEtiquetaAux> getListaPartesParaImprimr() {
		return listaPartesParaImprimr;
	}

	public void setListaPartesParaImprimr(List<ProdutoParteProdutoEtiquetaAux> listaPartesParaImprimr) {
		this.listaPartesParaImprimr = listaPartesParaImprimr;
	}

	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	public Integer getQuantidadeEtiqueta() {
		return quantidadeEtiqueta;
	}

	public void setQuantidadeEtiqueta(Integer quantidadeEtiqueta) {
		this.quantidadeEtiqueta = quantidadeEtiqueta;
	}

	public Boolean getSelecionado() {
		return selecionado;
	}

	public void setSelecionado(Boolean selecionado) {
		this.selecionado = selecionado;
	}
}
