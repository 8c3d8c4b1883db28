/*
 * Part data printed on a part label.
 */
package com.ats.basico.model.pojo.itemestoque.etiqueta.auxiliar;

import java.io.Serializable;

/**
 * Codes, barcode and descriptions are kept as text, so leading zeros in a code or barcode stay as
 * given; only id is a number, and it stays null until set.
 */
public class EtiquetaParteProduto implements Serializable {

	private static final long serialVersionUID = -172671541997761678L;

	private String codigo;
	private String codigoBarras;
	/**
	 * The owning product's code and description are copied onto the part, so a part label can be
	 * printed from this object alone, which holds no reference to the product.
	 */
	private String codigoProduto;
	private String descricaoParte;
	private String descricaoProduto;
	private Long id;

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

	public String getCodigoProduto() {
		return codigoProduto;
	}

	public void setCodigoProduto(String codigoProduto) {
		this.codigoProduto = codigoProduto;
	}

	public String getDescricaoParte() {
		return descricaoParte;
	}

	public void setDescricaoParte(String descricaoParte) {
		this.descricaoParte = descricaoParte;
	}

	public String getDescricaoProduto() {
		return descricaoProduto;
	}

	public void setDescricaoProduto(String descricaoProduto) {
		this.descricaoProduto = descricaoProduto;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
