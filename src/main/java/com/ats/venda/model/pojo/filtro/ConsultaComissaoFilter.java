/*
 * Criteria of the commission query: seller and which seller counts, period or month (when the
 * commission depends on the goal being reached), the date that bounds the period, the source of the
 * figures and of the percentages, and how returns and cash payments are treated.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Vendedor;
import com.ats.financeiro.model.pojo.enumeration.VendedorConsideradoLiquidacao;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.venda.model.pojo.filtro.enumeration.InformacaoUtilizadaComissao;
import com.ats.venda.model.pojo.filtro.enumeration.OrigemComissao;
import com.ats.venda.service.config.enumeration.DataPedidoFaturamentoEntrega;

import java.util.Collection;

/**
 * Four Boolean options start at false rather than null, so their getters return false on a new
 * filter; all the other criteria start null.
 */
public class ConsultaComissaoFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 841340776004771702L;

	private Vendedor vendedor;
	private VendedorConsideradoLiquidacao vendedorConsiderado;
	/**
	 * Both periodo and anoMes are kept. Setting one does not clear the other, so a stale value can
	 * remain in the one not used.
	 */
	private Periodo periodo;
	private AnoMes anoMes;
	private DataPedidoFaturamentoEntrega tipoData;
	private InformacaoUtilizadaComissao informacaoUtilizada;
	/**
	 * Two separate arrays of the same OrigemComissao type, each null until set; this class gives
	 * them no fixed relation to each other.
	 */
	private OrigemComissao[] origensComissao;
	private OrigemComissao[] origensComissao2;
	/**
	 * The false default only covers a flag that was never set; a setter can still store null here.
	 */
	private Boolean considerarComissaoPorMetaAtingida = false;
	private Boolean considerarDevolucoes = false;
	private Boolean formaPagamentoDinheiro = false;
	private Boolean ordernarPorTotalDeVendas = false;
	/**
	 * Raw Collection: elements come back as Object and the compiler checks nothing when they are
	 * added, so readers have to cast each element.
	 */
	private Collection dados;

	public Vendedor getVendedor() {
		return vendedor;
	}

	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}

	public VendedorConsideradoLiquidacao getVendedorConsiderado() {
		return vendedorConsiderado;
	}

	public void setVendedorConsiderado(VendedorConsideradoLiquidacao vendedorConsiderado) {
		this.vendedorConsiderado = vendedorConsiderado;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public AnoMes getAnoMes() {
		return anoMes;
	}

	public void setAnoMes(AnoMes anoMes) {
		this.anoMes = anoMes;
	}

	public DataPedidoFaturamentoEntrega getTipoData() {
		return tipoData;
	}

	public void setTipoData(DataPedidoFaturamentoEntrega tipoData) {
		this.tipoData = tipoData;
	}

	public InformacaoUtilizadaComissao getInformacaoUtilizada() {
		return informacaoUtilizada;
	}

	public void setInformacaoUtilizada(InformacaoUtilizadaComissao informacaoUtilizada) {
		this.informacaoUtilizada = informacaoUtilizada;
	}

	public OrigemComissao[] getOrigensComissao() {
		return origensComissao;
	}

	public void setOrigensComissao(OrigemComissao[] origensComissao) {
		this.origensComissao = origensComissao;
	}

	public OrigemComissao[] getOrigensComissao2() {
		return origensComissao2;
	}

	public void setOrigensComissao2(OrigemComissao[] origensComissao2) {
		this.origensComissao2 = origensComissao2;
	}

	/**
	 * These getters return the wrapper as stored, so a bare if (getConsiderarDevolucoes()) throws
	 * NullPointerException after a null was set; the helper at the end of the class guards against
	 * that for its one flag.
	 */
	public Boolean getConsiderarComissaoPorMetaAtingida() {
		return considerarComissaoPorMetaAtingida;
	}

	public void setConsiderarComissaoPorMetaAtingida(Boolean considerarComissaoPorMetaAtingida) {
		this.considerarComissaoPorMetaAtingida = considerarComissaoPorMetaAtingida;
	}

	public Boolean getConsiderarDevolucoes() {
		return considerarDevolucoes;
	}

	public void setConsiderarDevolucoes(Boolean considerarDevolucoes) {
		this.considerarDevolucoes = considerarDevolucoes;
	}

	public Boolean getFormaPagamentoDinheiro() {
		return formaPagamentoDinheiro;
	}

	public void setFormaPagamentoDinheiro(Boolean formaPagamentoDinheiro) {
		this.formaPagamentoDinheiro = formaPagamentoDinheiro;
	}

	public Boolean getOrdernarPorTotalDeVendas() {
		return ordernarPorTotalDeVendas;
	}

	public void setOrdernarPorTotalDeVendas(Boolean ordernarPorTotalDeVendas) {
		this.ordernarPorTotalDeVendas = ordernarPorTotalDeVendas;
	}

	public Collection getDados() {
		return dados;
	}

	public void setDados(Collection dados) {
		this.dados = dados;
	}

	/**
	 * True when the commission is to be worked out from the goals reached, which makes the query
	 * run over the chosen month instead of a free period.
	 */
	public boolean considerarComissaoPorMetaAtingidaChecked() {
		// Boolean.TRUE.equals yields false for both null and FALSE, so a flag set to null reads as
		// unchecked instead of throwing on unboxing: null gives false, TRUE gives true.
		return Boolean.TRUE.equals(considerarComissaoPorMetaAtingida);
	}
}
