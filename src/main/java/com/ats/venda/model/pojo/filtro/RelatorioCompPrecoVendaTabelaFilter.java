/*
 * Criteria of the report comparing sale prices with the price table: filiais, seller, kind of
 * document, billing situation, date the period applies to, delivery date and report type.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.venda.model.pojo.filtro.enumeration.PeriodoConsultaFaturamento;
import com.ats.venda.model.pojo.filtro.enumeration.StatusPedido;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPedido;
import com.ats.venda.model.pojo.filtro.enumeration.TipoRelatorioImpressao;

import java.util.Date;

/**
 * Eight fields, all null on a new instance because this class declares no constructor; each setter
 * stores its argument with no check.
 */
public class RelatorioCompPrecoVendaTabelaFilter implements Filter {

	private static final long serialVersionUID = 448124974565951497L;

	/**
	 * The Filial array is kept by reference; an empty array stays distinct from null.
	 */
	private Filial[] filiais;
	private Vendedor vendedor;
	/**
	 * tipoPedido and status hold enum constants from the filtro enumeration package; StatusPedido
	 * is the same type VendaAcumuladaFilter uses for its status.
	 */
	private TipoPedido tipoPedido;
	private StatusPedido status;
	/**
	 * periodoConsulta is an enum value and periodoFaturamento a Periodo; they are separate fields,
	 * and setting one does not change the other.
	 */
	private PeriodoConsultaFaturamento periodoConsulta;
	private Periodo periodoFaturamento;
	/**
	 * java.util.Date is mutable and stored by reference, so changing that Date object after
	 * passing it in changes this filter's value too, and the getter returns the same object.
	 */
	private Date dataEntregaPedido;
	private TipoRelatorioImpressao tipoRelatorio;

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Vendedor getVendedor() {
		return vendedor;
	}

	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}

	public TipoPedido getTipoPedido() {
		return tipoPedido;
	}

	public void setTipoPedido(TipoPedido tipoPedido) {
		this.tipoPedido = tipoPedido;
	}

	public StatusPedido getStatus() {
		return status;
	}

	public void setStatus(StatusPedido status) {
		this.status = status;
	}

	public PeriodoConsultaFaturamento getPeriodoConsulta() {
		return periodoConsulta;
	}

	public void setPeriodoConsulta(PeriodoConsultaFaturamento periodoConsulta) {
		this.periodoConsulta = periodoConsulta;
	}

	public Periodo getPeriodoFaturamento() {
		return periodoFaturamento;
	}

	public void setPeriodoFaturamento(Periodo periodoFaturamento) {
		this.periodoFaturamento = periodoFaturamento;
	}

	public Date getDataEntregaPedido() {
		return dataEntregaPedido;
	}

	public void setDataEntregaPedido(Date dataEntregaPedido) {
		this.dataEntregaPedido = dataEntregaPedido;
	}

	public TipoRelatorioImpressao getTipoRelatorio() {
		return tipoRelatorio;
	}

	public void setTipoRelatorio(TipoRelatorioImpressao tipoRelatorio) {
		this.tipoRelatorio = tipoRelatorio;
	}
}
