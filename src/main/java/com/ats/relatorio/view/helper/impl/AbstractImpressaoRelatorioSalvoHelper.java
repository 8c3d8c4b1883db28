/*
 * Base helper for printing a saved report. It takes the HTML stored on the report and asks the
 * print helper to render it in the chosen format. The variables come from the saved-report data
 * service, built from the report and the subclass's filter. Subclasses supply the report, filter,
 * file-name prefix and both services.
 */
package com.ats.relatorio.view.helper.impl;

import com.ats.editorrelatorio.exception.TemplateCompositeException;
import com.ats.relatorio.model.pojo.RelatorioSalvo;
import com.ats.relatorio.model.pojo.enumeration.FormatoExportacao;
import com.ats.relatorio.service.DadoRelatorioSalvoService;
import com.ats.relatorio.view.helper.ImpressaoRelatorioSalvoHelper;
import com.ats.relatorio.view.helper.ImpressaoTemplateHtmlHelper;
import com.google.common.base.Supplier;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class AbstractImpressaoRelatorioSalvoHelper<Pojo extends RelatorioSalvo, Filtro> implements ImpressaoRelatorioSalvoHelper<Pojo> {

    @Override
    public void gerarPDF() {
        gerarRelatorio(FormatoExportacao.PDF);
    }

    @Override
    public void gerarExcel() {
        gerarRelatorio(FormatoExportacao.EXCEL);
    }

    protected void gerarRelatorio(FormatoExportacao formatoExportacao) {
        List<TemplateCompositeException.Erro> erros = new ArrayList<>();
        // getRelatorio() is called here for the HTML and again when the supplier runs. Producing
        // the variables waits until the print helper calls get(), inside its error handling.
        getImpressaoTemplateHtmlHelper().gerarRespostaTratada(getRelatorio().getHtml(), formatoExportacao, getPrefixoNome(), new Supplier<Map<String, Object>>() {

            @Override
            public Map<String, Object> get() {
                return getDadoRelatorioSalvoService().produzVariaveis(getRelatorio(), getFiltro());
            }

        }, erros);
    }

    @Override
    public abstract Pojo getRelatorio();

    public abstract Filtro getFiltro();

    public abstract String getPrefixoNome();

    protected abstract DadoRelatorioSalvoService<Pojo, Filtro> getDadoRelatorioSalvoService();

    protected abstract ImpressaoTemplateHtmlHelper getImpressaoTemplateHtmlHelper();

}
