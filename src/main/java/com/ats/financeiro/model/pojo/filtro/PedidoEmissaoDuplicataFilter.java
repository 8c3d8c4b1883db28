/*
 * Criteria of the orders offered to the bill (duplicata) printing: branch, order period and code,
 * person, and whether the installments of an order go on a single bill.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;

import java.util.Date;

public class PedidoEmissaoDuplicataFilter implements Filter {

	/** The last day that the searches reach when a period has no end. */
	private static final Date FIM = new Date(253402214400000L);

	private static final long serialVersionUID = -6663434391618582040L;

	private Filial filial;
	private Periodo periodo;
	private Integer codigoPedido;
	private Pessoa pessoa;
	private Boolean duplicataUnicaPedidosParcelados;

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

	public Integer getCodigoPedido() {
		return codigoPedido;
	}

	public void setCodigoPedido(Integer codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public Boolean getDuplicataUnicaPedidosParcelados() {
		return duplicataUnicaPedidosParcelados;
	}

	public void setDuplicataUnicaPedidosParcelados(Boolean duplicataUnicaPedidosParcelados) {
		this.duplicataUnicaPedidosParcelados = duplicataUnicaPedidosParcelados;
	}

	/**
	 * @return the lower bound of the periodo period, the epoch when the period does not bound it
	 */
	public Date getInicio() {
		Date data = periodo == null ? null : periodo.getDataInicio();
		return data != null ? data : new Date(0L);
	}

	/**
	 * @return the upper bound of the periodo period, the year 9999 when the period does not bound it
	 */
	public Date getFim() {
		Date data = periodo == null ? null : periodo.getDataFinal();
		return data != null ? data : FIM;
	}
}
