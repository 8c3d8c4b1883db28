/*
 * Prints the cash closing receipt and refreshes the closing id from the fechamentoId request
 * parameter each time the filter is read. exibirPDFNaoFiscal switches the format to PDF and points
 * the report at the NaoFiscal variant of its template. It then hands off to the parent's direct
 * printing.
 */
package com.ats.venda.view.bean.caixa.impl;

import com.ats.framework.service.util.HttpParameterService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;
import com.ats.venda.model.pojo.caixa.filtro.ReciboFechamentoCaixaFilter;

public class FechamentoCaixaRelatorioBeanImpl<Filtro extends ReciboFechamentoCaixaFilter>
        extends
        GenericDialogoImpressaoBean<Filtro>
{

    private static final long serialVersionUID = 4447958249202225790L;

    private HttpParameterService parameterService;

    private void lerFiltrosDosParametros(Filtro filtro) {
        Long tempFechamentoId = NullUtil.longNotNull(NumberUtil.parseLong(getParameterService().getParameter(
                "fechamentoId")));
        // A value is copied only when it is positive and differs from the current id. For example,
        // fechamentoId=15 over a filter id of 12 sets 15, while 0 or a negative value leaves 12.
        if (!tempFechamentoId.equals(filtro.getFechamentoId()) && tempFechamentoId > 0) {
            filtro.setFechamentoId(tempFechamentoId);
        }
    }

    @Override
    public Filtro getFiltro() {
        Filtro filtro = super.getFiltro();
        lerFiltrosDosParametros(filtro);
        return filtro;
    }

    public String terminar() {
        return "terminado";
    }

    public void setParameterService(HttpParameterService parameterService) {
        this.parameterService = parameterService;
    }

    public HttpParameterService getParameterService() {
        return parameterService;
    }

    public String exibirPDFNaoFiscal() {
        setFormato(FormatoRelatorio.PDF.name());
        // The contains check stops repeated calls from appending the suffix twice.
        if (!getRelatorio().getNomeModelo().contains("NaoFiscal")) {
            getRelatorio().setNomeModelo(getRelatorio().getNomeModelo().concat("NaoFiscal"));
        }
        return prepararImpressaoDireta();
    }
}
