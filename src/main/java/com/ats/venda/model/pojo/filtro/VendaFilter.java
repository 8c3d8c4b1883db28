/*
 * Criteria of the orders search: filial, period and the date it applies to, order code, customer,
 * seller, billing situation and profitability rating.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.venda.model.pojo.filtro.enumeration.RentabilidadeStatus;
import com.ats.venda.model.pojo.filtro.enumeration.StatusPedido;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPeriodoVenda;

/**
 * Adds the sales-search criteria to SearchFilterImpl; no setter here checks or converts its
 * argument, so a null is stored as given and read back as null.
 */
public class VendaFilter extends SearchFilterImpl {

	/**
	 * A fixed serialVersionUID keeps serialized filters readable across builds; it has to change
	 * if the fields change in a way that breaks serialization.
	 */
	private static final long serialVersionUID = 813715134221735934L;

	private Filial filial;
	/**
	 * Starts as the empty Periodo made by the constructor, so getPeriodo returns non-null unless
	 * setPeriodo(null) is called.
	 */
	private Periodo periodo;
	/**
	 * Picks which order date the periodo range is applied to; it starts null, and no default is
	 * chosen here.
	 */
	private TipoPeriodoVenda tipoPeriodo;
	/**
	 * An Integer rather than an int, so "no code given" is null and not zero.
	 */
	private Integer codigoPedido;
	private Cliente cliente;
	private Vendedor vendedor;
	private StatusPedido status;
	/**
	 * Holds one of VERDE, AMARELO or VERMELHO, or null.
	 */
	private RentabilidadeStatus rentabilidadeStatus;

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public TipoPeriodoVenda getTipoPeriodo() {
		return tipoPeriodo;
	}

	public void setTipoPeriodo(TipoPeriodoVenda tipoPeriodo) {
		this.tipoPeriodo = tipoPeriodo;
	}

	public Integer getCodigoPedido() {
		return codigoPedido;
	}

	public void setCodigoPedido(Integer codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	public Vendedor getVendedor() {
		return vendedor;
	}

	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}

	public StatusPedido getStatus() {
		return status;
	}

	public void setStatus(StatusPedido status) {
		this.status = status;
	}

	public RentabilidadeStatus getRentabilidadeStatus() {
		return rentabilidadeStatus;
	}

	public void setRentabilidadeStatus(RentabilidadeStatus rentabilidadeStatus) {
		this.rentabilidadeStatus = rentabilidadeStatus;
	}

	/**
	 * Creating the Periodo up front lets callers set its bounds through getPeriodo() right after
	 * construction, without a null check.
	 */
	public VendaFilter() {
		this.periodo = new Periodo();
	}
}
