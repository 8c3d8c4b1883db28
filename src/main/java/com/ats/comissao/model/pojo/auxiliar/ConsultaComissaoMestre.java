/*
 * Holds one seller's summary row for the commission query. Product, service and sales totals grow
 * through add methods that return this. Order and billed totals grow through void add methods that
 * read null as the value NullUtil supplies.
 */
package com.ats.comissao.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;

import java.math.BigDecimal;

public class ConsultaComissaoMestre extends PersistentImpl {

	/**
	 * Same value as in ConsultaComissaoDetalhe; each class checks it only against its own
	 * serialized form.
	 */
	private static final long serialVersionUID = 5541920338669386972L;

	private Vendedor vendedor;

	private BigDecimal totalProd;
	private BigDecimal totalServ;
	private BigDecimal totalVendas;
	private BigDecimal totalPedidos;
	private BigDecimal totalFaturado;
	private BigDecimal totalMeta;
	
	public ConsultaComissaoMestre addTotalVendas(Number valorPago) {
		this.totalVendas = BigDecimalUtil.currency(this.totalVendas, 3).add(BigDecimalUtil.currency(valorPago, 3));
		return this;
	}
	
	public BigDecimal getTotalVendas() {
		// Wrapped in NullUtil.bigDecimalNotNull, unlike getTotalServ, which returns the raw field.
		return NullUtil.bigDecimalNotNull(totalVendas);
	}

	public void setTotalVendas(BigDecimal valorPago) {
		this.totalVendas = valorPago;
	}

	public Vendedor getVendedor() {
		return vendedor;
	}

	public BigDecimal getTotalProd() {
		// Calls currency with no scale argument, and getTotal then applies currency with 3 on top
		// of it.
		return BigDecimalUtil.currency(totalProd);
	}

	public BigDecimal getTotalServ() {
		return totalServ;
	}

	public BigDecimal getTotal() {
		return BigDecimalUtil.currency(getTotalProd(), 3).add(BigDecimalUtil.currency(getTotalServ(), 3));
	}

	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}

	public ConsultaComissaoMestre addTotalProd(Number value) {
		this.totalProd = BigDecimalUtil.currency(this.totalProd, 3).add(BigDecimalUtil.currency(value, 3));
		return this;
	}
	
	public ConsultaComissaoMestre addTotalServ(Number value) {
		this.totalServ = BigDecimalUtil.currency(this.totalServ, 3).add(BigDecimalUtil.currency(value, 3));
		return this;
	}

	/**
	 * @return the totalPedidos
	 */
	public BigDecimal getTotalPedidos() {
		return NullUtil.bigDecimalNotNull(totalPedidos);
	}

	/**
	 * @param totalPedidos the totalPedidos to set
	 */
	public void setTotalPedidos(BigDecimal totalPedidos) {
		this.totalPedidos = totalPedidos;
	}

	/**
	 * @return the totalFaturado
	 */
	public BigDecimal getTotalFaturado() {
		return NullUtil.bigDecimalNotNull(totalFaturado);
	}

	/**
	 * @param totalFaturado the totalFaturado to set
	 */
	public void setTotalFaturado(BigDecimal totalFaturado) {
		this.totalFaturado = totalFaturado;
	}

	/**
	 * @return the totalMeta
	 */
	public BigDecimal getTotalMeta() {
		// Overwrites the stored totalMeta on every read, so a value given to setTotalMeta is lost
		// at the next read. For example, pedidos 200 and faturado 300 give 500.
		this.totalMeta = getTotalPedidos().add(getTotalFaturado());
		return this.totalMeta;
	}

	/**
	 * @param totalMeta the totalMeta to set
	 */
	public void setTotalMeta(BigDecimal totalMeta) {
		this.totalMeta = totalMeta;
	}
	
	/**
	 * Builds on getTotalPedidos() rather than the raw field, so the first call starts from the
	 * NullUtil result; a null vlrAdd throws NullPointerException from BigDecimal.add.
	 */
	public void addTotalPedidos(BigDecimal vlrAdd){
		this.totalPedidos = this.getTotalPedidos().add(vlrAdd);
	}
	
	/**
	 * Same rule as addTotalPedidos, applied to the billed total.
	 */
	public void addTotalFaturado(BigDecimal vlrAdd){
		this.totalFaturado = this.getTotalFaturado().add(vlrAdd);
	}

}
