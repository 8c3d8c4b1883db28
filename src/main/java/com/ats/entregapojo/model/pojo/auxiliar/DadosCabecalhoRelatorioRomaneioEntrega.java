/*
 * A header of the delivery packing list (romaneio): the load, vehicle and driver, and one customer,
 * order and address of the load, with the items.
 */
package com.ats.entregapojo.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Serializable data holder with no logic: each getter returns exactly what the matching setter
 * last stored, and every field stays null until set. The boxed Integer fields can therefore be
 * null too, which a caller unboxing them must allow for.
 */
public class DadosCabecalhoRelatorioRomaneioEntrega implements Serializable {

	/**
	 * Fixed stream version: changing it makes headers serialized earlier fail to deserialize with
	 * an InvalidClassException.
	 */
	private static final long serialVersionUID = 143767306775601268L;

	private Integer codEntrega;
	/**
	 * Holds the same mutable Date object the caller passed, so changing that object later also
	 * changes this header.
	 */
	private Date dataEntrega;
	private String motorista;
	private String veiculo;
	private Integer codigoPedido;
	/**
	 * The customer code is text, while the order code above is an Integer.
	 */
	private String codCliente;
	private String cliente;
	private String rota;
	private String vendedorResponsavel;
	private String enderecoEntrega;
	private String telefone;
	private String referencia;
	/**
	 * setItens keeps the list reference itself and getItens hands that same list back, so adding
	 * to it through either side changes the header's items. The element type orders by product
	 * code, then description, but nothing here sorts the list; a caller wanting that order must
	 * sort it, for example with Collections.sort.
	 */
	private List<DadosItemRelatorioRomaneioEntrega> itens;

	public Integer getCodEntrega() {
		return codEntrega;
	}

	public void setCodEntrega(Integer codEntrega) {
		this.codEntrega = codEntrega;
	}

	public Date getDataEntrega() {
		return dataEntrega;
	}

	public void setDataEntrega(Date dataEntrega) {
		this.dataEntrega = dataEntrega;
	}

	public String getMotorista() {
		return motorista;
	}

	public void setMotorista(String motorista) {
		this.motorista = motorista;
	}

	public String getVeiculo() {
		return veiculo;
	}

	public void setVeiculo(String veiculo) {
		this.veiculo = veiculo;
	}

	public Integer getCodigoPedido() {
		return codigoPedido;
	}

	public void setCodigoPedido(Integer codigoPedido) {
		this.codigoPedido = codigoPedido;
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

	public String getRota() {
		return rota;
	}

	public void setRota(String rota) {
		this.rota = rota;
	}

	public String getVendedorResponsavel() {
		return vendedorResponsavel;
	}

	public void setVendedorResponsavel(String vendedorResponsavel) {
		this.vendedorResponsavel = vendedorResponsavel;
	}

	public String getEnderecoEntrega() {
		return enderecoEntrega;
	}

	public void setEnderecoEntrega(String enderecoEntrega) {
		this.enderecoEntrega = enderecoEntrega;
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	public List<DadosItemRelatorioRomaneioEntrega> getItens() {
		return itens;
	}

	public void setItens(List<DadosItemRelatorioRomaneioEntrega> itens) {
		this.itens = itens;
	}

}
