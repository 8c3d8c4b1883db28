/*
 * Base editor helper that exports the HTML being edited through an ImpressaoTemplateHtmlHelper,
 * filling it with test variables from EditorRelatorioService. PDF and Excel both go through one
 * private method, which resets the shared error list and hands it to the print helper to fill.
 * Subclasses supply the HTML and both collaborators.
 */
package com.ats.relatorio.view.helper.impl;

import com.ats.editorrelatorio.exception.TemplateCompositeException;
import com.ats.editorrelatorio.pojo.auxiliar.ClasseComponenteRelatorio;
import com.ats.relatorio.model.pojo.enumeration.FormatoExportacao;
import com.ats.relatorio.service.EditorRelatorioService;
import com.ats.relatorio.view.helper.EditorRelatorioHelper;
import com.ats.relatorio.view.helper.ImpressaoTemplateHtmlHelper;
import com.google.common.base.Supplier;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class AbstractEditorRelatorioHelper implements EditorRelatorioHelper {

    /**
     * A single list instance lasts for the helper's lifetime. The print helper appends template
     * errors to it, so getErrosCampos shows the errors from the latest export.
     */
    private final List<TemplateCompositeException.Erro> errosCampos = new ArrayList<>();

    @Override
    public List<TemplateCompositeException.Erro> getErrosCampos() {
        return errosCampos;
    }

    @Override
    public List<ClasseComponenteRelatorio> getComponentes() {
        return getEditorRelatorioService().getComponentes();
    }

    @Override
    public void gerarPDF() {
        gerarResposta(FormatoExportacao.PDF);
    }

    @Override
    public void gerarExcel() {
        gerarResposta(FormatoExportacao.EXCEL);
    }

    private void gerarResposta(FormatoExportacao formato) {
        // Clearing first keeps errors from an earlier export from mixing with this export's
        // errors.
        getErrosCampos().clear();
        getImpressaoTemplateHtmlHelper().gerarRespostaTratada(getHtml(), formato, "teste-editor", montaSupplierVariaveis(), getErrosCampos());
    }

    /**
     * Variables are built only when the print helper calls get(), inside its error handling, so a
     * failure while building them is reported rather than thrown here.
     */
    private Supplier<Map<String, Object>> montaSupplierVariaveis() {
        return new Supplier<Map<String, Object>>() {

            @Override
            public Map<String, Object> get() {
                return getEditorRelatorioService().criaVariaveisTeste();
            }

        };
    }

    @Override
    public abstract String getHtml();

    @Override
    public abstract void setHtml(String html);

    protected abstract EditorRelatorioService getEditorRelatorioService();

    protected abstract ImpressaoTemplateHtmlHelper getImpressaoTemplateHtmlHelper();

}
