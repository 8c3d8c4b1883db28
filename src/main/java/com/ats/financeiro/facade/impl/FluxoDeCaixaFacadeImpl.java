/*
 * Builds the cash-flow query for a filter: it validates the filter, computes the previous balance
 * and the optional bank and cash balances of the day, asks the cash-flow service for the per-date
 * master/detail rows, and paginates them. The filter's Total object is state shared between calls:
 * listaDados fills it, and dadosGrafico, preencheTotais and preencheTotalizadoresSaldo only read
 * it back. Those readers therefore hold query results only after a listaDados call on the same
 * Total. Both services are injected through setters, and the getters throw ConfigurationException
 * while the field is unset.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.FluxoDeCaixaFacade;
import com.ats.financeiro.model.pojo.auxiliar.DetalheFluxoDeCaixa;
import com.ats.financeiro.model.pojo.auxiliar.FluxoDeCaixa;
import com.ats.financeiro.model.pojo.filtro.FluxoDeCaixaFilter;
import com.ats.financeiro.model.pojo.filtro.RelatorioFluxoDeCaixaFilter;
import com.ats.financeiro.service.GraficoFluxoDeCaixaService;
import com.ats.financeiro.service.impl.FluxoDeCaixaServiceImpl;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

import java.util.HashMap;
import java.util.List;

public class FluxoDeCaixaFacadeImpl implements FluxoDeCaixaFacade {

    /**
     * Typed as the concrete service class rather than an interface, so only that implementation
     * can be injected.
     */
    private FluxoDeCaixaServiceImpl fluxoDeCaixaService;
    private GraficoFluxoDeCaixaService graficoFluxoDeCaixaService;

    @Override
    public Paginator<MestreDetalhe<FluxoDeCaixa, DetalheFluxoDeCaixa>> listaDados(FluxoDeCaixaFilter filtro) {
        // Discards any Total from an earlier query before it is read back, so no earlier balance,
        // chart or consultou flag carries over into this run.
        filtro.setTotal(null);
        // Validation runs before any service call, so an invalid filter throws ValidationException
        // without touching the data source.
        validaFiltro(filtro);
        FluxoDeCaixaFilter.Total total = filtro.getTotal();
        // Calculo inicial
        total.setSaldoAnterior(getFluxoDeCaixaService().calculaSaldoAnterior(filtro));
        // When a flag is off, the balance is set to 0 rather than left unset, so the list call
        // below always receives a number for it.
        if(filtro.isConsiderarSaldoBanco()) {
            total.setSaldoBancario(getFluxoDeCaixaService().retornaSaldoBancarioDoDia(filtro));
        } else {
            total.setSaldoBancario(0D);
        }
        if(filtro.isConsiderarSaldoCaixa()) {
            total.setSaldoCaixa(getFluxoDeCaixaService().retornaSaldoCaixaDoDia(filtro));
        } else {
            total.setSaldoCaixa(0D);
        }
        // The three balances are handed to the service as the starting amounts for the running
        // cash flow of each date.
        List<MestreDetalhe<FluxoDeCaixa, DetalheFluxoDeCaixa>> listaDataDados = getFluxoDeCaixaService().retornaListaFluxoDeCaixa(filtro, total.getSaldoCaixa(), total.getSaldoBancario(), total.getSaldoAnterior());
        // The chart and the consultou flag are set only when rows came back; for an empty or null
        // result both keep the values from the reset Total.
        if(listaDataDados != null && listaDataDados.size() > 0) {
            // Gera o gráfico
            total.setGrafico(graficoFluxoDeCaixaService.dadosGrafico(listaDataDados));
            total.setConsultou(true);
        }
        return PaginatorUtil.paginate(listaDataDados);
    }

    @Override
    public void preencheTotais(RelatorioFluxoDeCaixaFilter rel, FluxoDeCaixaFilter.Total total) {
        rel.setSaldoAnterior(total.getSaldoAnterior());
        rel.setSaldoBancarioAnterior(total.getSaldoBancario());
        rel.setSaldoCaixaAnterior(total.getSaldoCaixa());
    }

    /**
     * Collects every failed rule before throwing once, so the caller gets all messages together;
     * for example, a filter with no branch and a percentage of 60 yields one exception carrying
     * two errors.
     */
    private void validaFiltro(FluxoDeCaixaFilter filtro) {
        ListaMensagens messages = new ListaMensagens();
        if(filtro.getFiliais() == null || filtro.getFiliais().length <= 0) {
            messages.adicionarErro("Para realizar a consulta é necessário selecionar pelo menos uma filial.");
        }
        // Reads getPeriodo() without a null check, so the filter must carry a Periodo object even
        // when its dates are empty.
        if(filtro.getPeriodo().getDataInicio() == null || filtro.getPeriodo().getDataFinal() == null) {
            messages.adicionarErro("Para realizar a consulta é necessário informar um período de vencimento.");
        } else if(filtro.getPeriodo().getDataInicio().after(filtro.getPeriodo().getDataFinal())) {
            messages.adicionarErro("Para realizar a consulta é necessário informar um período final maior que o inicial.");
        }
        if(filtro.getDesconsiderarDocReceberAtrasoSupDias() < 0) {
            messages.adicionarErro("Para realizar a consulta desconsiderando documentos a receber em atraso é necessário que a quantidade de dias a desconsiderar seja maior ou igual a zero.");
        }
        if(filtro.getDesconsiderarDocPagarAtrasoSupDias() < 0) {
            messages.adicionarErro("Para realizar a consulta desconsiderando documentos a pagar em atraso é necessário que a quantidade de dias a desconsiderar seja maior ou igual a zero.");
        }
        // Both limits are inclusive: 0 and 50 pass, while 50.5 or -1 fail.
        if(filtro.getPercentualInadiplencia() < 0 || filtro.getPercentualInadiplencia() > 50D) {
            messages.adicionarErro("Para realizar a consulta é necessário informar um percentual de inadimplência no intervalo de 0 a 50%.");
        }
        if(messages.getErros().size() > 0) {
            throw new ValidationException(messages);
        }
    }

    @Override
    public String dadosGrafico(FluxoDeCaixaFilter.Total total) {
        // The chart is stored in the Total only when listaDados found rows; the value is passed
        // through NullUtil.stringNotNull before being returned.
        return NullUtil.stringNotNull(total.getGrafico());
    }

    @Override
    public HashMap<String, Double> preencheTotalizadoresSaldo(FluxoDeCaixaFilter.Total total) {
        // The map keys are fixed strings that callers must match exactly to read each balance.
        HashMap<String, Double> retorno = new HashMap<>();
        retorno.put("SALDOANTERIOR", total.getSaldoAnterior());
        retorno.put("SALDOBANCARIO", total.getSaldoBancario());
        retorno.put("SALDOCAIXA", total.getSaldoCaixa());
        return retorno;
    }

    @Override
    public double calculaSaldoAnterior(FluxoDeCaixaFilter filtro) {
        // Plain delegation to the service, without the filter validation that listaDados applies.
        return getFluxoDeCaixaService().calculaSaldoAnterior(filtro);
    }

    public FluxoDeCaixaServiceImpl getFluxoDeCaixaService() {
        // Fails fast with a configuration error instead of a NullPointerException deeper in the
        // query.
        if(fluxoDeCaixaService == null) {
            throw new ConfigurationException("Serviço de fluxo caixa não configurado.");
        }
        return fluxoDeCaixaService;
    }

    public void setFluxoDeCaixaService(FluxoDeCaixaServiceImpl fluxoDeCaixaService) {
        this.fluxoDeCaixaService = fluxoDeCaixaService;
    }

    public GraficoFluxoDeCaixaService getGraficoFluxoDeCaixaService() {
        if(graficoFluxoDeCaixaService == null) {
            throw new ConfigurationException("Serviço de gráfico fluxo de caixa não configurado.");
        }
        return graficoFluxoDeCaixaService;
    }

    public void setGraficoFluxoDeCaixaService(GraficoFluxoDeCaixaService graficoFluxoDeCaixaService) {
        this.graficoFluxoDeCaixaService = graficoFluxoDeCaixaService;
    }
}
