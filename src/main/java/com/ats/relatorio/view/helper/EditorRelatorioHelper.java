/*
 * Contracts for view helpers; the editor helper holds a report's HTML template, lists its
 * components, exposes field errors and triggers PDF or Excel export.
 */
package com.ats.relatorio.view.helper;

import com.ats.editorrelatorio.exception.TemplateCompositeException;
import com.ats.editorrelatorio.pojo.auxiliar.ClasseComponenteRelatorio;

import java.util.List;

public interface EditorRelatorioHelper {

    public String getHtml();

    public void setHtml(String html);

    public void gerarPDF();

    public void gerarExcel();

    public List<ClasseComponenteRelatorio> getComponentes();

    public List<TemplateCompositeException.Erro> getErrosCampos();

}
