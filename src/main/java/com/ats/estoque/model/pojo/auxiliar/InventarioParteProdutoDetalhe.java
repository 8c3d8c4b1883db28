/*
 * A part of the item of a count grid row, with the quantity that the row stands for.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Detail row under InventarioParteProdutoMestre that keeps code, barcode and description as
 * strings instead of holding an Item reference.
 */
public class InventarioParteProdutoDetalhe implements Serializable {

	private static final long serialVersionUID = 186390636599062237L;

	private String codigo;
	private String codigoBarras;
	private String descricao;
	/**
	 * The quantity is set on this row directly; nothing here derives it from the master row's
	 * quantity.
	 */
	private BigDecimal quantidade;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getCodigoBarras() {
		return codigoBarras;
	}

	public void setCodigoBarras(String codigoBarras) {
		this.codigoBarras = codigoBarras;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

}
