/*
 * Renders a report template to an .xlsx spreadsheet: the HTML renderer fills the template, the
 * result is flattened (a table inside a cell gives its rows right after the row that holds it) and
 * then written in document order, one spreadsheet row per table row and one per block of text
 * outside tables. Header cells are bold, colspan merges cells, and cells whose data-tipo-valor is
 * real or inteiro are written as numbers when their text reads as a Brazilian number.
 */
package com.ats.editorrelatorio.service.impl;

import com.ats.editorrelatorio.exception.TemplateException;
import com.ats.editorrelatorio.pojo.auxiliar.TemplateContext;
import com.ats.editorrelatorio.pojo.enumeration.TipoValorRelatorio;
import com.ats.editorrelatorio.service.TemplateRenderer;
import com.ats.editorrelatorio.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

import javax.annotation.Resource;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * The filled HTML is read back and converted here; the HTML renderer itself must be injected
 * before the first call to renderiza.
 */
public class ExcelTemplateRendererImpl implements TemplateRenderer {

    /**
     * These block tags each become a row of their own outside tables; they are joined with tr into
     * one selector so that table rows and text blocks come back interleaved in document order.
     */
    private static final String BLOCOS_TEXTO = "p, h1, h2, h3, h4, h5, h6, li, pre, blockquote";

    /**
     * Set only through the setter below; getHtmlTemplateRenderer refuses to return it while it is
     * null.
     */
    private TemplateRenderer htmlTemplateRenderer;

    @Override
    public void renderiza(final InputStream template, final OutputStream saida, final TemplateContext contexto) {
        // The filled HTML passes through a temporary .html file handed in by FileUtil.temporario,
        // and delete is called on what that call returns once processa ends.
        FileUtil.temporario("excelTemplateRenderer", ".html", new FileUtil.TratadorArquivo() {
            @Override
            public void processa(File html) {
                try {
                    // The first stream is closed before the second opens, so every byte the HTML
                    // renderer wrote is on disk when geraExcel reads it.
                    try (OutputStream out = new FileOutputStream(html)) {
                        getHtmlTemplateRenderer().renderiza(template, out, contexto);
                    }
                    try (InputStream in = new FileInputStream(html)) {
                        geraExcel(in, saida, contexto);
                    }
                } catch (IOException e) {
                    // Failures to read or write the temporary file or the workbook become an
                    // unchecked TemplateException with a message for the user; runtime exceptions
                    // from the HTML renderer pass through as they are.
                    throw new TemplateException("Problema interno ao gerar a planilha.", e);
                }
            }
        }).delete();
    }

    private void geraExcel(InputStream html, OutputStream saida, TemplateContext contexto) throws IOException {
        Document documento = planificaHTML(html);
        // The workbook is closed here, but saida is only written and flushed, never closed, so the
        // caller keeps owning it.
        try (XSSFWorkbook planilha = new XSSFWorkbook()) {
            Sheet folha = planilha.createSheet("Relatório");
            CellStyle negrito = planilha.createCellStyle();
            Font fonte = planilha.createFont();
            fonte.setBold(true);
            negrito.setFont(fonte);

            // This is the index of the next free row; each written table row or text block takes
            // exactly one.
            int linha = 0;
            for (Element elemento : documento.body().select("tr, " + BLOCOS_TEXTO)) {
                if ("tr".equals(elemento.tagName())) {
                    linha = escreveLinhaTabela(folha, linha, elemento, negrito);
                } else if (!dentroDe(elemento, "td", "th", "p", "li", "pre", "blockquote") && !elemento.text().trim().isEmpty()) {
                    folha.createRow(linha++).createCell(0).setCellValue(elemento.text().trim());
                }
            }
            planilha.write(saida);
        }
        saida.flush();
    }

    /**
     * Se o elemento está dentro de algum elemento com uma das tags informadas.
     */
    private boolean dentroDe(Element elemento, String... tags) {
        // parents() walks from the direct parent up to the root, so an ancestor at any depth
        // counts.
        for (Element pai : elemento.parents()) {
            for (String tag : tags) {
                if (tag.equals(pai.tagName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the row after the one written, which geraExcel takes as its next free row.
     */
    private int escreveLinhaTabela(Sheet folha, int linha, Element tr, CellStyle negrito) {
        Row row = folha.createRow(linha);
        int coluna = 0;
        // Only direct td and th children become cells; any other child is ignored and takes no
        // column.
        for (Element celula : tr.children()) {
            if (!"td".equals(celula.tagName()) && !"th".equals(celula.tagName())) {
                continue;
            }
            Cell cell = row.createCell(coluna);
            escreveValor(cell, celula);
            if ("th".equals(celula.tagName())) {
                cell.setCellStyle(negrito);
            }
            // A cell that spans columns merges them and pushes the next cell right: a td with
            // colspan 3 written at column 1 merges columns 1 to 3, and the next cell goes to
            // column 4. Only the first cell of the range is created, and it holds the value.
            int colspan = colspan(celula);
            if (colspan > 1) {
                folha.addMergedRegion(new CellRangeAddress(linha, linha, coluna, coluna + colspan - 1));
            }
            coluna += colspan;
        }
        return linha + 1;
    }

    private void escreveValor(Cell cell, Element celula) {
        String texto = celula.text().trim();
        // select also matches the cell itself, so the attribute may sit on the td or th or on any
        // descendant; the first match in document order decides.
        Elements tipados = celula.select("[data-tipo-valor]");
        TipoValorRelatorio tipo = tipados.isEmpty() ? null : TipoValorRelatorio.fromString(tipados.first().attr("data-tipo-valor"));
        // Any other type keeps the text as it is.
        if (tipo == TipoValorRelatorio.REAL || tipo == TipoValorRelatorio.INTEIRO) {
            ParsePosition posicao = new ParsePosition(0);
            // The text is read with Brazilian grouping and decimal marks, so "1.234,56" becomes
            // 1234.56.
            Number numero = NumberFormat.getNumberInstance(new Locale("pt", "BR")).parse(texto, posicao);
            // The parse must consume the whole text: "1.234,56 kg" stops at index 8 of 11 and
            // stays text, and empty text parses to null and also stays text.
            if (numero != null && posicao.getIndex() == texto.length()) {
                cell.setCellValue(numero.doubleValue());
                return;
            }
        }
        cell.setCellValue(texto);
    }

    private int colspan(Element celula) {
        try {
            // A missing colspan gives an empty string, which parseInt rejects, so the span is 1;
            // max raises 0 or a negative value to 1.
            return Math.max(1, Integer.parseInt(celula.attr("colspan").trim()));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /**
     * Lê o HTML e traz as linhas das tabelas aninhadas para a tabela de fora, logo após a linha que
     * as continha.
     */
    private Document planificaHTML(InputStream html) throws IOException {
        // The bytes are decoded as UTF-8; jsoup uses the base URI only to resolve relative links.
        Document documento = Jsoup.parse(html, "UTF-8", "http://localhost/");
        // This matches every table with a td or th ancestor at any depth, so tables nested several
        // levels deep are all found.
        Elements aninhadas = documento.select("td table, th table");
        while (!aninhadas.isEmpty()) {
            // The last match is the innermost of its chain, so its rows no longer hold tables.
            Element tabela = aninhadas.last();
            // Climbs from the table to the tr of the cell that holds it; the copied rows follow
            // that row's position.
            Element referencia = tabela.parent();
            while (!"tr".equals(referencia.tagName())) {
                referencia = referencia.parent();
            }
            // Each copy goes after the one before, which keeps the inner order: rows r1 and r2 of
            // a table in outer row R give R, r1, r2.
            for (Element tr : tabela.select("tr")) {
                Element copia = tr.clone();
                referencia.after(copia);
                referencia = copia;
            }
            // Removing the table also drops its text from the outer cell, which keeps only its own
            // text.
            tabela.remove();
            // The selection is made again because the tree changed; the loop ends once no table
            // sits inside a cell.
            aninhadas = documento.select("td table, th table");
        }
        return documento;
    }

    /**
     * Fails with IllegalStateException while no HTML renderer has been injected, so a missing bean
     * shows on the first render.
     */
    public TemplateRenderer getHtmlTemplateRenderer() {
        if (htmlTemplateRenderer == null) {
            throw new IllegalStateException("HtmlTemplateRenderer não foi informado.");
        }
        return htmlTemplateRenderer;
    }

    /**
     * Injected by the bean name htmlTemplateRenderer.
     */
    @Resource(name = "htmlTemplateRenderer")
    public void setHtmlTemplateRenderer(TemplateRenderer htmlTemplateRenderer) {
        this.htmlTemplateRenderer = htmlTemplateRenderer;
    }

}
