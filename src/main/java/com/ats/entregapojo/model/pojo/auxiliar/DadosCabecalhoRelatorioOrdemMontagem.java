/*
 * A header of the load assembly order report: one customer and order of the load, with where to
 * deliver and the items.
 */
package com.ats.entregapojo.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Holds values only, with no validation, so any field may be null; the report groups lines under
 * each header through itens.
 */
public class DadosCabecalhoRelatorioOrdemMontagem implements Serializable {

	private static final long serialVersionUID = 747421713350468986L;

	/**
	 * Delivery and order codes are Integer, while the customer code is text.
	 */
	private Integer codigoEntrega;
	private Date dataEntrega;
	private String codCliente;
	private String cliente;
	private Integer codigoPedido;
	/**
	 * The salesperson is kept as text, not as an entity.
	 */
	private String vendedorResponsavel;
	private String telefone;
	/**
	 * The delivery address is a single text value, with the reference point kept apart in
	 * referencia.
	 */
	private String enderecoEntrega;
	private String referencia;
	/**
	 * The item lines printed under this header.
	 */
	private List<DadosItemRelatorioOrdemMontagem> itens;

	public Integer getCodigoEntrega() {
		return codigoEntrega;
	}

	public void setCodigoEntrega(Integer codigoEntrega) {
		this.codigoEntrega = codigoEntrega;
	}

	public Date getDataEntrega() {
		return dataEntrega;
	}

	public void setDataEntrega(Date dataEntrega) {
		this.dataEntrega = dataEntrega;
	}

	public String getCodCliente() {
		return codCliente;
	}

	public void setCodCliente(String codCliente) {
		this.codCliente = codCliente;
	}

	public String getCliente() {
		return cliente;
	}

	public void setCliente(String cliente) {
		this.cliente = cliente;
	}

	public Integer getCodigoPedido() {
		return codigoPedido;
	}

	public void setCodigoPedido(Integer codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

	public String getVendedorResponsavel() {
		return vendedorResponsavel;
	}

	public void setVendedorResponsavel(String vendedorResponsavel) {
		this.vendedorResponsavel = vendedorResponsavel;
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	public String getEnderecoEntrega() {
		return enderecoEntrega;
	}

	public void setEnderecoEntrega(String enderecoEntrega) {
		this.enderecoEntrega = enderecoEntrega;
	}

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	/**
	 * Returns the stored list itself, or null when never set.
	 */
	public List<DadosItemRelatorioOrdemMontagem> getItens() {
		return itens;
	}

	/**
	 * Stores the list it is given, so later changes the caller makes to that list show in this
	 * header.
	 */
	public void setItens(List<DadosItemRelatorioOrdemMontagem> itens) {
		this.itens = itens;
	}

}
