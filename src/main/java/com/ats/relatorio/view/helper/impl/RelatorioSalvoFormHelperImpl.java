/*
 * Form helper for a saved report that exposes an editor bound to the pojo being edited. The editor
 * is an AbstractEditorRelatorioHelper created on first request and then reused. It reads and
 * writes the HTML of the form's current pojo and reaches both services through this helper's
 * getters. Those getters throw ConfigurationException when a service was not set.
 */
package com.ats.relatorio.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.impl.AbstractFormHelper;
import com.ats.relatorio.model.pojo.RelatorioSalvo;
import com.ats.relatorio.service.EditorRelatorioService;
import com.ats.relatorio.view.helper.EditorRelatorioHelper;
import com.ats.relatorio.view.helper.ImpressaoTemplateHtmlHelper;

import javax.annotation.Resource;

public class RelatorioSalvoFormHelperImpl<Bean extends DialogoBean, Pojo extends RelatorioSalvo> extends AbstractFormHelper<Bean, Pojo> {

    private EditorRelatorioService editorRelatorioService;
    private ImpressaoTemplateHtmlHelper impressaoTemplateHtmlHelper;
    private EditorRelatorioHelper editor;

    @Override
    public void processaParaExibicao() {
        // não implementando por padrão
    }

    @Override
    public void processaParaGravacao() {
        // não implementando por padrão
    }

    public EditorRelatorioHelper getEditor() {
        // Created once per helper instance; later calls return the same editor, so its error list
        // persists between exports.
        if (editor == null) {
            editor = new AbstractEditorRelatorioHelper() {

                @Override
                public String getHtml() {
                    // getPojo() is read on every call rather than captured, so the editor follows
                    // whichever pojo the form holds at that moment.
                    return getPojo().getHtml();
                }

                @Override
                public void setHtml(String html) {
                    getPojo().setHtml(html);
                }

                @Override
                public EditorRelatorioService getEditorRelatorioService() {
                    // Delegating through the outer getters delays the configuration check until an
                    // export or a component listing actually needs the service.
                    return RelatorioSalvoFormHelperImpl.this.getEditorRelatorioService();
                }

                @Override
                protected ImpressaoTemplateHtmlHelper getImpressaoTemplateHtmlHelper() {
                    return RelatorioSalvoFormHelperImpl.this.getImpressaoTemplateHtmlHelper();
                }

            };
        }
        return editor;

    }

    public EditorRelatorioService getEditorRelatorioService() {
        if (editorRelatorioService == null) {
            throw new ConfigurationException("Serviço de edição de relatório não foi configurado.");
        }
        return editorRelatorioService;
    }

    public void setEditorRelatorioService(EditorRelatorioService editorRelatorioService) {
        this.editorRelatorioService = editorRelatorioService;
    }

    public ImpressaoTemplateHtmlHelper getImpressaoTemplateHtmlHelper() {
        if (this.impressaoTemplateHtmlHelper == null) {
            throw new ConfigurationException("Helper de impressão de template não foi informado.");
        }
        return this.impressaoTemplateHtmlHelper;
    }

    @Resource(name = "impressaoTemplateHtmlHelper")
    public void setImpressaoTemplateHtmlHelper(ImpressaoTemplateHtmlHelper impressaoTemplateHtmlHelper) {
        this.impressaoTemplateHtmlHelper = impressaoTemplateHtmlHelper;
    }

}
