/*
 * A part left over after an inventory adjustment, for its report.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Holds code, description and a quantity for one report line.
 */
public class ParteProdutoRelatorioAcertoInventario implements Serializable {

	private static final long serialVersionUID = 156563176276759885L;

	private String codigo;
	private String descricao;
	/**
	 * Stored as given; no rounding or sign check is applied.
	 */
	private BigDecimal quantidade;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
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
