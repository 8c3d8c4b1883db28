/*
 * Label row of a product: the printed data, its grades, the number of labels (none until counted) and the selection.
 */
package com.ats.basico.model.pojo.itemestoque.etiqueta.auxiliar;

import java.io.Serializable;
import java.util.List;

/**
 * Sorting a list of these rows with Collections.sort uses compareTo below; rows with equal product
 * codes compare as 0, and because that sort is stable they keep their original order.
 */
public class EtiquetaClienteAux implements Serializable, Comparable<EtiquetaClienteAux> {

	private static final long serialVersionUID = -2261770630207646464L;

	private Boolean desativaQuantidade;
	private List<GradeProdutoEtiquetaAux> listaGradeProdutoEtiquetaAux;
	private EtiquetaProduto produto;
	/**
	 * Both counts start at 0 rather than null, so a new row reads zero, though the setters still
	 * accept null.
	 */
	private Integer quantidadeEtiqueta = 0;
	private Integer quantidadeGrade = 0;
	private Boolean selecionado;

	/**
	 * Orders label rows by product code; rows without a product or code come last.
	 */
	@Override
	public int compareTo(EtiquetaClienteAux outra) {
		// A row whose produto is null and a row whose product has no code are treated the same,
		// with a null code.
		String codigo = produto == null ? null : produto.getCodigo();
		String outroCodigo = outra.produto == null ? null : outra.produto.getCodigo();
		if (codigo == null || outroCodigo == null) {
			// Exactly one null: this null gives 1 and the other null gives -1, so a coded row
			// sorts first; for example a row with code "A1" against one with no product gives -1.
			// Both null give 0.
			return codigo == null ? (outroCodigo == null ? 0 : 1) : -1;
		}
		// String order is by character value, so "10" sorts before "9" ('1' minus '9' is -8) and
		// capitals before lower case.
		return codigo.compareTo(outroCodigo);
	}

	public Boolean getDesativaQuantidade() {
		return desativaQuantidade;
	}

	public void setDesativaQuantidade(Boolean desativaQuantidade) {
		this.desativaQuantidade = desativaQuantidade;
	}

	public List<GradeProdutoEtiquetaAux> getListaGradeProdutoEtiquetaAux() {
		return listaGradeProdutoEtiquetaAux;
	}

	public void setListaGradeProdutoEtiquetaAux(List<GradeProdutoEtiquetaAux> listaGradeProdutoEtiquetaAux) {
		this.listaGradeProdutoEtiquetaAux = listaGradeProdutoEtiquetaAux;
	}

	public EtiquetaProduto getProduto() {
		return produto;
	}

	public void setProduto(EtiquetaProduto produto) {
		this.produto = produto;
	}

	public Integer getQuantidadeEtiqueta() {
		return quantidadeEtiqueta;
	}

	public void setQuantidadeEtiqueta(Integer quantidadeEtiqueta) {
		this.quantidadeEtiqueta = quantidadeEtiqueta;
	}

	public Integer getQuantidadeGrade() {
		return quantidadeGrade;
	}

	public void setQuantidadeGrade(Integer quantidadeGrade) {
		this.quantidadeGrade = quantidadeGrade;
	}

	public Boolean getSelecionado() {
		return selecionado;
	}

	public void setSelecionado(Boolean selecionado) {
		this.selecionado = selecionado;
	}
}
