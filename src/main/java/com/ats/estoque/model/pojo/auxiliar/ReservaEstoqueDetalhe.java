/*
 * One reservation of an item with the document that made it (order, request, dispatch or
 * transfer).
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.estoque.model.pojo.enumeration.TipoReserva;

import java.io.Serializable;
import java.util.Date;

/**
 * Up to four document holders may be set; nothing here requires exactly one, or that the one set
 * matches tipoReserva, so readers should pick by tipoReserva and check for null.
 */
public class ReservaEstoqueDetalhe implements Serializable {

	private static final long serialVersionUID = 244622983965284993L;

	/**
	 * Wrapper Long; null until set.
	 */
	private Long idReserva;
	/**
	 * Enum of the reservation kind; null until set.
	 */
	private TipoReserva tipoReserva;
	/**
	 * Double, unlike the BigDecimal quantities elsewhere in this package, so decimal values carry
	 * binary rounding: 0.1 + 0.2 gives 0.30000000000000004.
	 */
	private Double quantidade;
	/**
	 * The Date is stored and returned without copying.
	 */
	private Date dataReserva;
	/**
	 * Each of these four holders starts null and is independent of the others.
	 */
	private ReservaEstoqueDadosPedido reservaEstoqueDadosPedido;
	private ReservaEstoqueDadosSolicitacao reservaEstoqueDadosSolicitacao;
	private ReservaEstoqueDadosDespacho reservaEstoqueDadosDespacho;
	private ReservaEstoqueDadosTransferencia reservaEstoqueDadosTransferencia;

	public Long getIdReserva() {
		return idReserva;
	}

	public void setIdReserva(Long idReserva) {
		this.idReserva = idReserva;
	}

	public TipoReserva getTipoReserva() {
		return tipoReserva;
	}

	public void setTipoReserva(TipoReserva tipoReserva) {
		this.tipoReserva = tipoReserva;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public Date getDataReserva() {
		return dataReserva;
	}

	public void setDataReserva(Date dataReserva) {
		this.dataReserva = dataReserva;
	}

	public ReservaEstoqueDadosPedido getReservaEstoqueDadosPedido() {
		return reservaEstoqueDadosPedido;
	}

	public void setReservaEstoqueDadosPedido(ReservaEstoqueDadosPedido reservaEstoqueDadosPedido) {
		this.reservaEstoqueDadosPedido = reservaEstoqueDadosPedido;
	}

	public ReservaEstoqueDadosSolicitacao getReservaEstoqueDadosSolicitacao() {
		return reservaEstoqueDadosSolicitacao;
	}

	public void setReservaEstoqueDadosSolicitacao(ReservaEstoqueDadosSolicitacao reservaEstoqueDadosSolicitacao) {
		this.reservaEstoqueDadosSolicitacao = reservaEstoqueDadosSolicitacao;
	}

	public ReservaEstoqueDadosDespacho getReservaEstoqueDadosDespacho() {
		return reservaEstoqueDadosDespacho;
	}

	public void setReservaEstoqueDadosDespacho(ReservaEstoqueDadosDespacho reservaEstoqueDadosDespacho) {
		this.reservaEstoqueDadosDespacho = reservaEstoqueDadosDespacho;
	}

	public ReservaEstoqueDadosTransferencia getReservaEstoqueDadosTransferencia() {
		return reservaEstoqueDadosTransferencia;
	}

	public void setReservaEstoqueDadosTransferencia(ReservaEstoqueDadosTransferencia reservaEstoqueDadosTransferencia) {
		this.reservaEstoqueDadosTransferencia = reservaEstoqueDadosTransferencia;
	}

}
