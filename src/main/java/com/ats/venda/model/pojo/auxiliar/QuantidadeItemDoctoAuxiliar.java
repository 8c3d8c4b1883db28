/*
 * Quantity of one item and grade in one order (aliases of quantidadeItemPorDocto).
 */
package com.ats.venda.model.pojo.auxiliar;

import java.io.Serializable;

/**
 * Equality is object identity, because equals and hashCode are not overridden. Two instances with
 * the same codigoItem and idRelacionamentoGrade therefore stay distinct in a set or as map keys.
 */
public class QuantidadeItemDoctoAuxiliar implements Serializable {

	private static final long serialVersionUID = 627702338919764301L;

	private String codigoItem;
	private Long idRelacionamentoGrade;
	/**
	 * Boxed Double, so a quantity that was never set reads as null, not zero.
	 */
	private Double quantidade;

	public String getCodigoItem() {
		return codigoItem;
	}

	public void setCodigoItem(String codigoItem) {
		this.codigoItem = codigoItem;
	}

	public Long getIdRelacionamentoGrade() {
		return idRelacionamentoGrade;
	}

	public void setIdRelacionamentoGrade(Long idRelacionamentoGrade) {
		this.idRelacionamentoGrade = idRelacionamentoGrade;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}
}
