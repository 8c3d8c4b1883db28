/*
 * A serial that the inventory adjustment would take out of stock while an order still holds it.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.io.Serializable;

/**
 * Holds text only: item code and description, the serial and the order code.
 */
public class ItensSeriesDivergentesInventarioAux implements Serializable {

	private static final long serialVersionUID = 552436485308596240L;

	private String codigo;
	private String descricao;
	/**
	 * Free text; no format or uniqueness is checked here.
	 */
	private String serial;
	/**
	 * Wrapper Integer, so an absent order code stays null rather than becoming zero.
	 */
	private Integer codigoPedido;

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

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public Integer getCodigoPedido() {
		return codigoPedido;
	}

	public void setCodigoPedido(Integer codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

}
