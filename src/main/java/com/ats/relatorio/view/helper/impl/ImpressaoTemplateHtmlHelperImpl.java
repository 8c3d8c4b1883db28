/*
 * Renders an HTML template to PDF or Excel and sends the result as a download in the current JSF
 * response. The format picks the renderer, extension and MIME type. The output is rendered into a
 * temporary file, then streamed to the HTTP response under a sanitised, timestamped file name. The
 * tolerant entry point turns template text into a stream and converts failures into user messages
 * instead of exceptions. Renderers and the message service are injected by name and checked on
 * use, failing with ConfigurationException when absent.
 */
package com.ats.relatorio.view.helper.impl;

import com.ats.editorrelatorio.exception.TemplateCompositeException;
import com.ats.editorrelatorio.service.TemplateRenderer;
import com.ats.editorrelatorio.util.FileUtil;
import com.ats.editorrelatorio.util.TemplateContextUtil;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.service.util.MessageService;
import com.ats.relatorio.model.pojo.enumeration.FormatoExportacao;
import com.ats.relatorio.view.helper.ImpressaoTemplateHtmlHelper;
import com.google.common.base.Supplier;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidParameterException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.fusesource.hawtbuf.ByteArrayInputStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImpressaoTemplateHtmlHelperImpl implements ImpressaoTemplateHtmlHelper {

    private static final Logger logger = LoggerFactory.getLogger(ImpressaoTemplateHtmlHelperImpl.class);

    private TemplateRenderer pdfTemplateRenderer;
    private TemplateRenderer excelTemplateRenderer;
    private MessageService messageService;

    @Override
    public void gerarResposta(InputStream template, FormatoExportacao formatoExportacao, String prefixoNome, Map<String, Object> variaveis) {
        // Switching on a null format throws NullPointerException. An enum constant other than PDF
        // or EXCEL reaches the default branch.
        switch (formatoExportacao) {
        case PDF:
            gerarRelatorio(getPdfTemplateRenderer(), template, variaveis, prefixoNome, "pdf", "application/pdf");
            break;
        case EXCEL:
            gerarRelatorio(getExcelTemplateRenderer(), template, variaveis, prefixoNome, "xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            break;
        default:
            throw new InvalidParameterException(new StringBuilder("Formato não suportado: ").append(formatoExportacao).toString());
        }
    }

    @Override
    public void gerarRespostaTratada(String template, FormatoExportacao formatoExportacao, String prefixoNome, Supplier<Map<String, Object>> variaveis, List<TemplateCompositeException.Erro> erros) {
        // The text is encoded as UTF-8, and this try closes the stream after rendering. The
        // supplier is invoked inside the try, so errors while building the variables are caught as
        // well.
        try (InputStream entrada = new ByteArrayInputStream(template.getBytes("UTF-8"))) {
            gerarResposta(entrada, formatoExportacao, prefixoNome, variaveis.get());
        }
        catch (TemplateCompositeException e) {
            // Template errors are logged, appended to the caller's list so the view can point at
            // the fields, and shown as a message; nothing is rethrown.
            logger.error(new StringBuilder("Erros ao processar o template: ").append(e.getErros()).toString(), e);
            erros.addAll(e.getErros());
            getMessageService().error(e.getMessage());
        }
        catch (Exception e) {
            // Any other failure is handed to the message service instead of propagating to the
            // caller.
            getMessageService().exception(e);
        }
    }

    private void gerarRelatorio(TemplateRenderer renderer, InputStream template, Map<String, Object> variaveis, String prefixoNome, String extensao, String mime) {
        // Rendering goes to a temporary file with the given extension rather than straight to the
        // response, so the response is written only after rendering succeeds. delete() is then
        // called on what temporario returns.
        FileUtil.temporario("gerando", new StringBuilder(String.valueOf('.')).append(extensao).toString(), new FileUtil.TratadorArquivo() {

            @Override
            public void processa(File arqTemp) {
                try {
                    renderizaParaArquivo(renderer, template, arqTemp, variaveis);
                    enviaArquivoNaResposta(arqTemp, prefixoNome, extensao, mime);
                }
                catch (IOException e) {
                    throw new RuntimeIOException("Erro ao gerar o relatório.", e);
                }
            }

        }).delete();
    }

    /**
     * The file output stream is closed after rendering even on failure. The template stream is
     * left for its owner to close.
     */
    private void renderizaParaArquivo(TemplateRenderer renderer, InputStream template, File arq, Map<String, Object> variaveisTeste) throws IOException {
        try (OutputStream saida = new FileOutputStream(arq)) {
            renderer.renderiza(template, saida, TemplateContextUtil.of(variaveisTeste));
        }
    }

    private void enviaArquivoNaResposta(File arqTemp, String prefixoNome, String extensao, String mime) throws IOException, FileNotFoundException {
        // getCurrentInstance is bound to the request thread, so outside a JSF request it returns
        // null and this line fails.
        FacesContext context = FacesContext.getCurrentInstance();
        HttpServletResponse response = (HttpServletResponse) context.getExternalContext().getResponse();
        try (InputStream entrada = new FileInputStream(arqTemp)) {
            try (OutputStream saida = response.getOutputStream()) {
                // Cabeçalhos precisam ser definidos antes de escrever o corpo da resposta
                response.setContentType(mime);
                response.setHeader("Content-disposition", new StringBuilder("attachment; filename=").append(nomeArquivoRelatorio(prefixoNome, extensao)).toString());
                IOUtils.copy(entrada, saida);
            }
        }
        // Marks the response complete so JSF skips rendering the page after the file has been
        // written.
        context.responseComplete();
    }

    private String nomeArquivoRelatorio(String prefixoNome, String extensao) {
        // The prefix is trimmed, lowercased, every character outside a-z and 0-9 becomes an
        // underscore, and runs of underscores collapse to one. For example, 'Teste - Editor'
        // becomes 'teste - editor', then 'teste___editor', then 'teste_editor'. A null prefix
        // throws NullPointerException.
        prefixoNome = prefixoNome.trim().toLowerCase().replaceAll("[^a-z0-9]", "_").replaceAll("_+", "_");
        String dataHora = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());
        // The result has the form prefix-timestamp.extension, such as
        // teste_editor-yyyy-MM-dd-HH-mm-ss.pdf. The timestamp goes down to the second, which
        // separates repeated downloads.
        return MessageFormat.format("{0}-{1}.{2}", prefixoNome, dataHora, extensao);
    }

    public TemplateRenderer getPdfTemplateRenderer() {
        // Fails fast when the renderer was not injected, rather than failing with a null reference
        // deep inside rendering.
        if (pdfTemplateRenderer == null) {
            throw new ConfigurationException("Renderizador de template PDF não foi informado.");
        }
        return pdfTemplateRenderer;
    }

    /**
     * Injected by resource name; the Excel renderer and the message service follow the same
     * pattern.
     */
    @Resource(name = "pdfTemplateRenderer")
    public void setPdfTemplateRenderer(TemplateRenderer pdfTemplateRenderer) {
        this.pdfTemplateRenderer = pdfTemplateRenderer;
    }

    public TemplateRenderer getExcelTemplateRenderer() {
        if (excelTemplateRenderer == null) {
            throw new ConfigurationException("Renderizador de template Excel não foi informado.");
        }
        return excelTemplateRenderer;
    }

    @Resource(name = "excelTemplateRenderer")
    public void setExcelTemplateRenderer(TemplateRenderer excelTemplateRenderer) {
        this.excelTemplateRenderer = excelTemplateRenderer;
    }

    public MessageService getMessageService() {
        if (messageService == null) {
            throw new ConfigurationException("Serviço de mensagens não foi informado.");
        }
        return messageService;
    }

    @Resource(name = "messageService")
    public void setMessageService(MessageService messageService) {
        this.messageService = messageService;
    }

}
