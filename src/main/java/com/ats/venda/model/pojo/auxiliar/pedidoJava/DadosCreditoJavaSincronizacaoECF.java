/*
 * Record of Credito that the order import web service sends to the ECF point of sale.
 * Each field holds what the service sets, unchecked.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

/**
 * Default construction leaves every field null, and a setter stores its argument as passed, so
 * null, negative or blank values reach readers unchanged.
 */
public class DadosCreditoJavaSincronizacaoECF {

	private String codCliente;
	private String codFilial;
	private String codigo;
	/**
	 * The date stays text; nothing here parses it or checks its format, so any conversion belongs
	 * to whoever reads it.
	 */
	private String dataCredito;
	private String observacao;
	/**
	 * The three amounts are boxed Double and may be null; unboxing a null one in arithmetic throws
	 * NullPointerException, and nothing here keeps them consistent with one another.
	 */
	private Double valorCredito;
	private Double valorUtilizado;
	private Double valorUtilizadoNoPedido;

	public String getCodCliente() {
		return codCliente;
	}

	public void setCodCliente(String codCliente) {
		this.codCliente = codCliente;
	}

	public String getCodFilial() {
		return codFilial;
	}

	public void setCodFilial(String codFilial) {
		this.codFilial = codFilial;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getDataCredito() {
		return dataCredito;
	}

	public void setDataCredito(String dataCredito) {
		this.dataCredito = dataCredito;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public Double getValorCredito() {
		return valorCredito;
	}

	public void setValorCredito(Double valorCredito) {
		this.valorCredito = valorCredito;
	}

	public Double getValorUtilizado() {
		return valorUtilizado;
	}

	public void setValorUtilizado(Double valorUtilizado) {
		this.valorUtilizado = valorUtilizado;
	}

	public Double getValorUtilizadoNoPedido() {
		return valorUtilizadoNoPedido;
	}

	public void setValorUtilizadoNoPedido(Double valorUtilizadoNoPedido) {
		this.valorUtilizadoNoPedido = valorUtilizadoNoPedido;
	}
}
