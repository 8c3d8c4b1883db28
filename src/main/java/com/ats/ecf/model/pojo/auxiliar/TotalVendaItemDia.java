/*
 * Sales of one item on one day by a fiscal printer: the item's reference and description, the
 * quantity sold and the total of its lines, cancelled lines and coupons left out.
 */
package com.ats.ecf.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.Date;

public class TotalVendaItemDia implements Serializable {

	private static final long serialVersionUID = 1L;

	private Date data;
	private String referencia;
	private String descricao;
	private Double quantidade;
	private Double valorTotal;

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public Double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}
}
