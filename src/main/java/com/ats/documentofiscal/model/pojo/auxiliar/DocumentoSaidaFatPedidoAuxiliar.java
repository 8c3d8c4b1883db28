/*
 * Note that billed an order, as read for the billing screens: id, number, freight, total, whether the
 * operation counts as sales and when it was closed.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Holds values only: no getter or setter checks, converts or defaults anything, so each property
 * stays null until set and returns exactly what the caller stored.
 */
public class DocumentoSaidaFatPedidoAuxiliar implements Serializable {

	/**
	 * Java serialization compares this value when it reads an instance back, so changing it makes
	 * instances written with the old value fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 508965293397482724L;

	private Long id;
	private String numero;
	private BigDecimal valorTotalFrete;
	private BigDecimal valorTotalNota;
	/**
	 * Being a Boolean wrapper, it can be null as well as true or false, and using it directly in
	 * an if unboxes it and throws NullPointerException when null.
	 */
	private Boolean opConsideraVendas;
	private Date dataEncerramento;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public BigDecimal getValorTotalFrete() {
		return valorTotalFrete;
	}

	public void setValorTotalFrete(BigDecimal valorTotalFrete) {
		this.valorTotalFrete = valorTotalFrete;
	}

	public BigDecimal getValorTotalNota() {
		return valorTotalNota;
	}

	public void setValorTotalNota(BigDecimal valorTotalNota) {
		this.valorTotalNota = valorTotalNota;
	}

	public Boolean getOpConsideraVendas() {
		return opConsideraVendas;
	}

	public void setOpConsideraVendas(Boolean opConsideraVendas) {
		this.opConsideraVendas = opConsideraVendas;
	}

	public Date getDataEncerramento() {
		return dataEncerramento;
	}

	public void setDataEncerramento(Date dataEncerramento) {
		this.dataEncerramento = dataEncerramento;
	}
}
