/*
 * Quantity and total of one product or service in the telephony printout.
 */
package com.ats.venda.model.pojo.auxiliar;

import java.io.Serializable;

/**
 * A plain serializable bean: the getters return exactly what the setters stored, with no
 * conversion or validation.
 */
public class TotalServicoProdutoTelefonia implements Serializable {

	private static final long serialVersionUID = 682332999523890884L;

	/**
	 * Primitive long, so it reads 0 rather than null until it is set.
	 */
	private long idProdServ;
	private String codProdServ;
	private String descricao;
	/**
	 * Boxed Double, so it is null until set.
	 */
	private Double quantidade;
	/**
	 * Stored as given and not derived from quantidade, so the caller has to keep the two
	 * consistent.
	 */
	private Double total;

	public long getIdProdServ() {
		return idProdServ;
	}

	public void setIdProdServ(long idProdServ) {
		this.idProdServ = idProdServ;
	}

	public String getCodProdServ() {
		return codProdServ;
	}

	public void setCodProdServ(String codProdServ) {
		this.codProdServ = codProdServ;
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

	public Double getTotal() {
		return total;
	}

	public void setTotal(Double total) {
		this.total = total;
	}
}
