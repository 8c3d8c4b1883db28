/*
 * Search filter for card reconciliation adjustments. It extends SearchFilterImpl with a period,
 * card operators, contract, authorization code, a gross value range and a switch for liquidated
 * titles. The period and value range are created on first read, so their getters never return
 * null. The other fields stay null or false until set.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.framework.model.pojo.FaixaValores;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.framework.model.util.PeriodoUtil;

public class AjusteConciliacaoFilter extends SearchFilterImpl {

    private static final long serialVersionUID = 1223934293442626877L;

    /**
     * Contém as datas iniciais e finais do intervalo de pesquisa.
     */
    private Periodo periodo;

    private TipoOperadoraCartao[] operadoras;

    /**
     * Filtra a consulta por número de contrato.
     */
    private String contrato;

    private String codigoAutorizacao;

    private FaixaValores<Double> faixaValorBruto;

    private boolean visualizarTitulosLiquidados;

    /**
     * The default from PeriodoUtil.mes() is stored on first read, so later reads return that same
     * object. Setting null brings a fresh default back at the next read.
     */
    public Periodo getPeriodo() {
        if (periodo == null) {
            periodo = PeriodoUtil.mes();
        }
        return periodo;
    }

    public void setPeriodo(Periodo periodo) {
        this.periodo = periodo;
    }

    public TipoOperadoraCartao[] getOperadoras() {
        return operadoras;
    }

    public void setOperadoras(TipoOperadoraCartao[] operadoras) {
        this.operadoras = operadoras;
    }

    public String getContrato() {
        return contrato;
    }

    public void setContrato(String contrato) {
        this.contrato = contrato;
    }

    public String getCodigoAutorizacao() {
        return this.codigoAutorizacao;
    }

    public void setCodigoAutorizacao(String codigoAutorizacao) {
        this.codigoAutorizacao = codigoAutorizacao;
    }

    /**
     * Uses the same lazy pattern: an empty FaixaValores is created and kept, so callers can fill
     * its bounds through the returned object.
     */
    public FaixaValores<Double> getFaixaValorBruto() {
        if (faixaValorBruto == null) {
            faixaValorBruto = new FaixaValores<Double>();
        }
        return faixaValorBruto;
    }

    public void setFaixaValorBruto(FaixaValores<Double> faixaValorBruto) {
        this.faixaValorBruto = faixaValorBruto;
    }

    public boolean isVisualizarTitulosLiquidados() {
        return this.visualizarTitulosLiquidados;
    }

    public void setVisualizarTitulosLiquidados(boolean visualizarTitulosLiquidados) {
        this.visualizarTitulosLiquidados = visualizarTitulosLiquidados;
    }

}
