/*
 * Contract for rendering an HTML template into a downloadable file. One method takes a stream and
 * ready variables. The other takes template text, builds the variables lazily and collects
 * template errors into the caller's list.
 */
package com.ats.relatorio.view.helper;

import com.ats.editorrelatorio.exception.TemplateCompositeException;
import com.ats.relatorio.model.pojo.enumeration.FormatoExportacao;
import com.google.common.base.Supplier;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public interface ImpressaoTemplateHtmlHelper {

    public void gerarResposta(InputStream template, FormatoExportacao formatoExportacao, String prefixoNome, Map<String, Object> variaveis);

    public void gerarRespostaTratada(String template, FormatoExportacao formatoExportacao, String prefixoNome, Supplier<Map<String, Object>> variaveis, List<TemplateCompositeException.Erro> erros);

}
