/*
 * Exchange made by a person.
 */
package com.ats.basico.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Serializable record with no logic; every field starts null and setters store values unchecked,
 * so nothing keeps the current order fields consistent with those suffixed Origem.
 */
public class DadosTrocaPessoa implements Serializable {

	private static final long serialVersionUID = 4381481250482865665L;

	/**
	 * Order codes and types are Integer while ids are Long; the class performs no conversion
	 * between the two kinds.
	 */
	private Integer codigoPedido;
	/**
	 * Each Origem field pairs with a field of the same kind without the suffix, as codigoPedido,
	 * tipoPedido and filialId do here.
	 */
	private Integer codigoPedidoOrigem;
	private Integer coo;
	/**
	 * The Date is shared with callers, not copied, so mutating a returned date changes this
	 * record.
	 */
	private Date dataPedido;
	private Long filialId;
	private Long filialIdPedidoOrigem;
	private Long idPedidoOrigem;
	private String numeroDAV;
	private String numeroPreVenda;
	private Integer tipoPedido;
	private Integer tipoPedidoOrigem;
	/**
	 * BigDecimal totals: equals treats 5.0 and 5.00 as different while compareTo returns 0, so use
	 * compareTo when checking amounts.
	 */
	private BigDecimal totalPedido;
	private BigDecimal valorTroca;
	/**
	 * Starts null like the others and is set only through setId.
	 */
	private Long id;

	public Integer getCodigoPedido() {
		return codigoPedido;
	}

	public void setCodigoPedido(Integer codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

	public Integer getCodigoPedidoOrigem() {
		return codigoPedidoOrigem;
	}

	public void setCodigoPedidoOrigem(Integer codigoPedidoOrigem) {
		this.codigoPedidoOrigem = codigoPedidoOrigem;
	}

	public Integer getCoo() {
		return coo;
	}

	public void setCoo(Integer coo) {
		this.coo = coo;
	}

	public Date getDataPedido() {
		return dataPedido;
	}

	public void setDataPedido(Date dataPedido) {
		this.dataPedido = dataPedido;
	}

	public Long getFilialId() {
		return filialId;
	}

	public void setFilialId(Long filialId) {
		this.filialId = filialId;
	}

	public Long getFilialIdPedidoOrigem() {
		return filialIdPedidoOrigem;
	}

	public void setFilialIdPedidoOrigem(Long filialIdPedidoOrigem) {
		this.filialIdPedidoOrigem = filialIdPedidoOrigem;
	}

	public Long getIdPedidoOrigem() {
		return idPedidoOrigem;
	}

	public void setIdPedidoOrigem(Long idPedidoOrigem) {
		this.idPedidoOrigem = idPedidoOrigem;
	}

	public String getNumeroDAV() {
		return numeroDAV;
	}

	public void setNumeroDAV(String numeroDAV) {
		this.numeroDAV = numeroDAV;
	}

	public String getNumeroPreVenda() {
		return numeroPreVenda;
	}

	public void setNumeroPreVenda(String numeroPreVenda) {
		this.numeroPreVenda = numeroPreVenda;
	}

	public Integer getTipoPedido() {
		return tipoPedido;
	}

	public void setTipoPedido(Integer tipoPedido) {
		this.tipoPedido = tipoPedido;
	}

	public Integer getTipoPedidoOrigem() {
		return tipoPedidoOrigem;
	}

	public void setTipoPedidoOrigem(Integer tipoPedidoOrigem) {
		this.tipoPedidoOrigem = tipoPedidoOrigem;
	}

	public BigDecimal getTotalPedido() {
		return totalPedido;
	}

	public void setTotalPedido(BigDecimal totalPedido) {
		this.totalPedido = totalPedido;
	}

	public BigDecimal getValorTroca() {
		return valorTroca;
	}

	public void setValorTroca(BigDecimal valorTroca) {
		this.valorTroca = valorTroca;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
