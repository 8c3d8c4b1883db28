/*
 * A goods request of an order that was dispatched, filled by column alias from native SQL.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.Date;

/**
 * Each column alias must match a property name here for the value to land. The fields are wrapper
 * types, so a null column stays null instead of becoming zero.
 */
public class SolicitacaoRemessaDespachadaAuxiliar implements Serializable {

	private static final long serialVersionUID = 264358287296515773L;

	private Integer solicitacao;
	private Integer pedido;
	private Integer despacho;
	/**
	 * The all-lowercase name is the bean property the alias fills. Renaming the getter and setter
	 * pair changes the property name the mapping looks for.
	 */
	private Date datadespacho;

	public Integer getSolicitacao() {
		return solicitacao;
	}

	public void setSolicitacao(Integer solicitacao) {
		this.solicitacao = solicitacao;
	}

	public Integer getPedido() {
		return pedido;
	}

	public void setPedido(Integer pedido) {
		this.pedido = pedido;
	}

	public Integer getDespacho() {
		return despacho;
	}

	public void setDespacho(Integer despacho) {
		this.despacho = despacho;
	}

	public Date getDatadespacho() {
		return datadespacho;
	}

	public void setDatadespacho(Date datadespacho) {
		this.datadespacho = datadespacho;
	}

}
