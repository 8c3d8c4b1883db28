/*
 * One coupon line as the fiscal books read it: when and where it was sold, the line and item ids,
 * the prorated total, whether the line was cancelled, and, filled in afterwards, the line's ECF
 * complement and the ICMS exemption of the item's tax situation.
 */
package com.ats.ecf.model.pojo.auxiliar;

import com.ats.basico.model.pojo.enumeration.IsentoOutras;
import com.ats.ecf.model.pojo.ComplementoECFItem;

import java.io.Serializable;
import java.util.Date;

public class ItemCupomLivroFiscal implements Serializable {

	private static final long serialVersionUID = -6217150317016484301L;

	private Date dataHoraCupom;
	private Integer numPdv;
	private Integer codigoPedido;
	private Long pedidoItemId;
	private Long complementoId;
	private Long itemId;
	private Double totalItemRateado;
	private boolean cancelado;
	private ComplementoECFItem complemento;
	private IsentoOutras isentoOutrasICMS;

	public Date getDataHoraCupom() {
		return dataHoraCupom;
	}

	public void setDataHoraCupom(Date dataHoraCupom) {
		this.dataHoraCupom = dataHoraCupom;
	}

	public Integer getNumPdv() {
		return numPdv;
	}

	public void setNumPdv(Integer numPdv) {
		this.numPdv = numPdv;
	}

	public Integer getCodigoPedido() {
		return codigoPedido;
	}

	public void setCodigoPedido(Integer codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

	public Long getPedidoItemId() {
		return pedidoItemId;
	}

	public void setPedidoItemId(Long pedidoItemId) {
		this.pedidoItemId = pedidoItemId;
	}

	public Long getComplementoId() {
		return complementoId;
	}

	public void setComplementoId(Long complementoId) {
		this.complementoId = complementoId;
	}

	public Long getItemId() {
		return itemId;
	}

	public void setItemId(Long itemId) {
		this.itemId = itemId;
	}

	public Double getTotalItemRateado() {
		return totalItemRateado;
	}

	public void setTotalItemRateado(Double totalItemRateado) {
		this.totalItemRateado = totalItemRateado;
	}

	public boolean isCancelado() {
		return cancelado;
	}

	public void setCancelado(boolean cancelado) {
		this.cancelado = cancelado;
	}

	public ComplementoECFItem getComplemento() {
		return complemento;
	}

	public void setComplemento(ComplementoECFItem complemento) {
		this.complemento = complemento;
	}

	public IsentoOutras getIsentoOutrasICMS() {
		return isentoOutrasICMS;
	}

	public void setIsentoOutrasICMS(IsentoOutras isentoOutrasICMS) {
		this.isentoOutrasICMS = isentoOutrasICMS;
	}
}
