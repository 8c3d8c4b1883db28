/*
 * Holds the criteria chosen for the commission report: which information and which date drive it,
 * two arrays of commission origins, an optional seller, the liquidation seller rule, analytic or
 * summary output, sort order and whether returns count. Validation is driven by annotations on the
 * getters. @NotNull makes informacaoUtilizada, dataUtilizada, vendedorConsiderado,
 * analiticoSintetico and ordemComissao required, and @PeriodoValido checks the period. The period
 * is the only field with a default. It is filled on first read, so validators and callers never
 * see it null.
 */
package com.ats.comissao.model.pojo.filtro;

import com.ats.basico.model.pojo.Vendedor;
import com.ats.comissao.model.pojo.filtro.enumeration.OrdemComissao;
import com.ats.financeiro.model.pojo.enumeration.VendedorConsideradoLiquidacao;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.DynamicFilter;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.config.enumeration.AnaliticoSintetico;
import com.ats.framework.service.validation.annotations.PeriodoValido;
import com.ats.venda.model.pojo.filtro.enumeration.InformacaoUtilizadaComissao;
import com.ats.venda.model.pojo.filtro.enumeration.OrigemComissao;
import com.ats.venda.service.config.enumeration.DataPedidoFaturamentoEntrega;

import org.hibernate.validator.NotNull;

/**
 *  Classe que reprsenta o filtro do relatório de comissão
 */
public class ComissaoRelatorioFilter extends DynamicFilter {

	/**
	 * Fixed so that serialized filters stay readable as long as the fields are unchanged.
	 */
	private static final long serialVersionUID = -7241296145629861079L;

	//Informações utilizadas
    private InformacaoUtilizadaComissao informacaoUtilizada;
    
    //período
    private Periodo periodo;

    private DataPedidoFaturamentoEntrega dataUtilizada;
    
    /**
     * The array is stored and returned by reference, so later changes to the caller's array show
     * up in the filter. Null means nothing was set, because no default is applied.
     */
    private OrigemComissao[] comissoesUtilizadas;
    
    /**
     * Kept as its own array, independent of comissoesUtilizadas, with the same reference and null
     * behaviour.
     */
    private OrigemComissao[] comissoesUtilizadasVendedor2;

    private Vendedor vendedor;
    
    private VendedorConsideradoLiquidacao vendedorConsiderado;

    private AnaliticoSintetico analiticoSintetico;
    
    private OrdemComissao ordemComissao;

    /**
     * A Boolean wrapper, so null (never set) stays distinct from false, and any caller that
     * unboxes it must handle null.
     */
    private Boolean considerarDevolucoes;
    
    @NotNull
    public InformacaoUtilizadaComissao getInformacaoUtilizada() {
		return informacaoUtilizada;
	}

	public void setInformacaoUtilizada(InformacaoUtilizadaComissao informacaoUtilizada) {
		this.informacaoUtilizada = informacaoUtilizada;
	}

	@PeriodoValido
	public Periodo getPeriodo() {
		// Lazy default: a null period is replaced by the current month and stored. Later reads
		// return that same instance, and setPeriodo(null) just brings the default back on the next
		// read.
		if (periodo == null) {
            periodo = PeriodoUtil.mesCorrente();
        }
		return periodo;
	}

    public void setPeriodo(Periodo periodo) {
        this.periodo = periodo;
    }

    @NotNull
    public DataPedidoFaturamentoEntrega getDataUtilizada() {
		return dataUtilizada;
	}

	public void setDataUtilizada(DataPedidoFaturamentoEntrega dataUtilizada) {
		this.dataUtilizada = dataUtilizada;
	}

	public OrigemComissao[] getComissoesUtilizadas() {
		return comissoesUtilizadas;
	}

	public void setComissoesUtilizadas(OrigemComissao[] comissoesUtilizadas) {
		this.comissoesUtilizadas = comissoesUtilizadas;
	}

	public OrigemComissao[] getComissoesUtilizadasVendedor2() {
		return comissoesUtilizadasVendedor2;
	}

	public void setComissoesUtilizadasVendedor2(OrigemComissao[] comissoesUtilizadasVendedor2) {
		this.comissoesUtilizadasVendedor2 = comissoesUtilizadasVendedor2;
	}

	public Vendedor getVendedor() {
		return vendedor;
	}

    public void setVendedor(Vendedor vendedor) {
        this.vendedor = vendedor;
    }

    @NotNull
    public VendedorConsideradoLiquidacao getVendedorConsiderado() {
		return vendedorConsiderado;
	}

	public void setVendedorConsiderado(VendedorConsideradoLiquidacao vendedorConsiderado) {
		this.vendedorConsiderado = vendedorConsiderado;
	}
	
    @NotNull
    public AnaliticoSintetico getAnaliticoSintetico() {
		return analiticoSintetico;
	}
    
	public void setAnaliticoSintetico(AnaliticoSintetico analiticoSintetico) {
		this.analiticoSintetico = analiticoSintetico;
	}

	@NotNull
	public OrdemComissao getOrdemComissao() {
		return ordemComissao;
	}

	public void setOrdemComissao(OrdemComissao ordemComissao) {
		this.ordemComissao = ordemComissao;
	}

	public Boolean getConsiderarDevolucoes() {
		return considerarDevolucoes;
	}

	public void setConsiderarDevolucoes(Boolean considerarDevolucoes) {
		this.considerarDevolucoes = considerarDevolucoes;
	}
}
