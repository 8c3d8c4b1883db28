/*
 * Produces a PDF by first rendering the template to HTML in a temporary file with the injected
 * HTML renderer, then converting that file with iText's XMLWorker. The HTML renderer must be set
 * through the setter before renderiza runs, otherwise getHtmlTemplateRenderer throws
 * IllegalStateException. Errors raised by the HTML renderer, such as the composite template error,
 * propagate unchanged, while I/O and iText failures become TemplateException.
 */
package com.ats.editorrelatorio.service.impl;

import com.ats.editorrelatorio.exception.TemplateException;
import com.ats.editorrelatorio.pojo.auxiliar.TemplateContext;
import com.ats.editorrelatorio.service.TemplateRenderer;
import com.ats.editorrelatorio.util.FileUtil;
import com.google.common.base.Charsets;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.ExceptionConverter;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.tool.xml.XMLWorkerHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.annotation.Resource;

public class PdfTemplateRendererImpl implements TemplateRenderer {

    private TemplateRenderer htmlTemplateRenderer;

    @Override
    public void renderiza(final InputStream template, final OutputStream saida,final TemplateContext contexto) {
        FileUtil.temporario("pdfTemplateRenderer", ".html", new FileUtil.TratadorArquivo() {
            @Override
            public void processa(File html) {
                try {
                    // The try-with-resources block closes the HTML file before it is reopened for
                    // reading, so the PDF step sees the complete output.
                    try (OutputStream out = new FileOutputStream(html)) {
                        getHtmlTemplateRenderer().renderiza(template, out, contexto);
                    }
                    try (InputStream in = new FileInputStream(html)) {
                        geraPdf(in, saida, contexto);
                    }
                } catch (IOException e) {
                    throw new TemplateException("Problema interno ao gerar o PDF.", e);
                }
            }
        }).delete();
        
    }

    private void geraPdf(InputStream html, OutputStream saida, TemplateContext contexto) {
        try {
            // An A4 page with 38-point left, right and bottom margins and a 50-point top margin,
            // in iText's left, right, top, bottom order.
            Document document = new Document(PageSize.A4, 38, 38, 50, 38);
            PdfWriter pdfWriter = PdfWriter.getInstance(document, saida);
            document.open();
            XMLWorkerHelper.getInstance().parseXHtml(pdfWriter, document, html, Charsets.UTF_8);
            // The document is closed before the writer, so the pages are completed before the
            // writer is flushed and closed.
            document.close();
            pdfWriter.flush();
            pdfWriter.close();
        } catch (IOException|DocumentException e) {
            throw new TemplateException("Erro interno ao gerar o PDF.", e);
        } catch (ExceptionConverter e) {
            // iText reports HTML that produced no content through this message, which is turned
            // into an "empty report" TemplateException. Any other ExceptionConverter is rethrown
            // as is.
            if (e.getMessage().contains("The document has no pages.")) {
                throw new TemplateException("O relatório está vazio.", e);
            }
            throw e;
        }
    }

    public TemplateRenderer getHtmlTemplateRenderer() {
        if (htmlTemplateRenderer == null) {
            throw new IllegalStateException("HtmlTemplateRenderer não foi informado.");
        }
        return htmlTemplateRenderer;
    }

    @Resource(name="htmlTemplateRenderer")
    public void setHtmlTemplateRenderer(TemplateRenderer htmlTemplateRenderer) {
        this.htmlTemplateRenderer = htmlTemplateRenderer;
    }

}
