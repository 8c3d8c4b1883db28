/*
 * Tests the PDF renderer in two ways. processaHTML calls the private geraPdf method by reflection
 * with finished HTML. assertRenderiza drives the public renderiza method, with a jMock HTML
 * renderer that writes the given HTML into its output. Both return the PDF's text, gathered page
 * by page by textoDoPDF, and the tests check that expected phrases appear in it. A fresh Mockery,
 * renderer and mocks are built before each test and verified after it, so expectations never carry
 * over between tests.
 */
package com.ats.editorrelatorio.service.test;

import com.ats.editorrelatorio.exception.TemplateException;
import com.ats.editorrelatorio.pojo.auxiliar.TemplateContext;
import com.ats.editorrelatorio.service.TemplateRenderer;
import com.ats.editorrelatorio.service.impl.PdfTemplateRendererImpl;
import com.ats.editorrelatorio.test.util.TestUtil;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;

import org.apache.commons.io.IOUtils;
import org.jmock.Expectations;
import org.jmock.Mockery;
import org.jmock.api.Invocation;
import org.jmock.lib.action.CustomAction;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PdfTemplateRendererTest {

    /** Logger padrão. */
    private static final Logger logger = LoggerFactory.getLogger(PdfTemplateRendererTest.class);

    /** Mockery. */
    private Mockery mockery;

    /** Instância a ser testada. */
    private PdfTemplateRendererImpl renderer;

    /** Contexto. */
    private TemplateContext mockContext;

    /** Renderizador de HTML. */
    private TemplateRenderer htmlTemplateRenderer;

    /**
     * @throws Exception
     *             a exceção
     */
    @Before
    public void setUp() throws Exception {
        this.mockery = new Mockery();
        this.renderer = new PdfTemplateRendererImpl();
        this.mockContext = mockery.mock(TemplateContext.class);
        this.htmlTemplateRenderer = mockery.mock(TemplateRenderer.class);
        // The renderer's HTML renderer is replaced by the mock, so any call it makes there must
        // match the expectations set by the current test.
        renderer.setHtmlTemplateRenderer(htmlTemplateRenderer);
    }

    /**
     * 
     * @throws Exception
     *             a exceção
     */
    @After
    public void tearDown() throws Exception {
        // Fails the test if an expected call never happened, such as the single renderiza call
        // that assertRenderiza requires.
        mockery.assertIsSatisfied();
    }

    /**
     * Gera um PDF a partir de template simples.
     * 
     * @throws IOException
     *             a exceção
     */
    @Test
    public void testeGeraPDF() throws IOException {
        String textoPDF = processaHTML("<p>Teste 123</p>");
        Assert.assertTrue(textoPDF.contains("Teste 123"));
    }

    /**
     * Tenta gerar um PDF vazio.
     * 
     * @throws IOException
     *             a exceção
     */
    @Test
    public void testeGeraPDFVazio() throws IOException {
        // An empty string gives geraPdf zero bytes of input, which must raise a TemplateException
        // whose message is exactly the empty-report text.
        try {
            processaHTML("");
            Assert.fail("Deveria ter ocorrido TemplateException");
        } catch (TemplateException e) {
            logger.trace("Deu erro de template conforme esperado.", e);
            Assert.assertEquals("O relatório está vazio.", e.getMessage());
        }
    }

    /**
     * Renderiza um texto simples sem propriedades.
     * 
     * @throws IOException
     *             a exceção
     */
    @Test
    public void testeRenderizaSimples() throws IOException {
        String textoPDF = assertRenderiza("<p>Teste 123</p>");
        Assert.assertTrue(textoPDF.contains("Teste 123"));
    }

    /**
     * Renderiza uma tabela.
     * 
     * @throws IOException
     *             a exceção
     */
    @Test
    public void testeRenderizaTabela() throws IOException {
        // The tabela template is read from pdfTemplateRenderer.tabela.html and must yield all
        // three phrases, including the accented one, so UTF-8 text has to reach the PDF intact.
        String textoPDF = assertRenderiza(templateComoString("tabela"));
        Assert.assertTrue(textoPDF.contains("Teste 123"));
        Assert.assertTrue(textoPDF.contains("Caneca de cerâmica"));
        Assert.assertTrue(textoPDF.contains("Garrafa de plástico"));
    }

    /**
     * 
     * @param htmlTemplate
     *            o HTML
     * @return o texto do PDF
     * @throws IOException
     *             a exceção
     * @throws UnsupportedEncodingException
     *             a exceção
     */
    private String assertRenderiza(final String htmlTemplate) throws IOException, UnsupportedEncodingException {
        // Mockando o renderizador de HTML.
        // Simulando a geração do HTML.
        mockery.checking(new Expectations() {
            {
                // Exactly one renderiza call with any arguments is expected; none or a second one
                // fails the test.
                oneOf(htmlTemplateRenderer).renderiza(with(any(InputStream.class)), with(any(OutputStream.class)),
                        with(any(TemplateContext.class)));
                will(new CustomAction("Preencher a saída com o HTML de teste") {
                    @Override
                    public Object invoke(Invocation invocation) throws Throwable {
                        // Parameter 1 is the OutputStream; the action writes the test HTML there
                        // as UTF-8 and ignores the input stream.
                        OutputStream out = (OutputStream) invocation.getParameter(1);
                        out.write(htmlTemplate.getBytes("UTF-8"));
                        return null;
                    }
                });
            }
        });

        // The PDF is written to a temporary file, which is then reopened to read its text back.
        File arquivoPDF = TestUtil.arquivoTemporario(getClass(), "pdf");

        try (InputStream in = new ByteArrayInputStream(htmlTemplate.getBytes("UTF-8"))) {
            try (OutputStream out = new FileOutputStream(arquivoPDF)) {
                this.renderer.renderiza(in, out, mockContext);
                String textoPDF = textoDoPDF(new FileInputStream(arquivoPDF));
                logger.debug("Texto do PDF gerado: {}", textoPDF);
                return textoPDF;
            }
        }
    }

    /**
     * Processa o HTML.
     * 
     * @param htmlPronto
     *            HTML
     * @return o texto
     * @throws IOException
     *             a exceção
     * @throws UnsupportedEncodingException
     *             a exceção
     */
    private String processaHTML(String htmlPronto) throws IOException, UnsupportedEncodingException {
        try (InputStream in = new ByteArrayInputStream(htmlPronto.getBytes("UTF-8"))) {
            try (ByteArrayOutputStream bout = new ByteArrayOutputStream()) {
                // geraPdf is found by its exact parameter list and called directly; with
                // Object.class as the return type any result, null included, is accepted. No
                // expectations are set here, so jMock rejects any call made on the mocks.
                TestUtil.invocadorPrivado(PdfTemplateRendererImpl.class, "geraPdf", Object.class, InputStream.class,
                        OutputStream.class, TemplateContext.class).invoca(renderer, in, bout, mockContext);

                // A non-empty output is required before the bytes are handed to the PDF reader.
                Assert.assertTrue(bout.size() > 0);

                String textoPDF = textoDoPDF(bout.toByteArray());
                logger.debug("Texto do PDF gerado: {}", textoPDF);
                return textoPDF;
            }
        }
    }

    /**
     * Extrai o texto do PDF.
     * 
     * @param bytes
     *            o PDF gerado
     * @return o texto
     * @throws IOException
     *             a exceção
     */
    private String textoDoPDF(byte[] bytes) throws IOException {
        return textoDoPDF(new ByteArrayInputStream(bytes));
    }

    /**
     * Extrai o texto do PDF.
     * 
     * @param in
     *            o PDF gerado
     * @return o texto
     * @throws IOException
     *             a exceção
     */
    @SuppressWarnings("deprecation")
    private String textoDoPDF(InputStream in) throws IOException {
        // iText numbers pages from 1, so the loop runs up to quantidadePaginas inclusive; each
        // page's text is followed by a newline, e.g. pages "A" and "B" give "A\nB\n".
        PdfReader reader = new PdfReader(in);
        try {
            int quantidadePaginas = reader.getNumberOfPages();
            StringBuilder textoCompleto = new StringBuilder();
            for (int numeroPagina = 1; numeroPagina <= quantidadePaginas; numeroPagina++) {
                String textoPagina = PdfTextExtractor.getTextFromPage(reader, numeroPagina);
                textoCompleto.append(textoPagina).append('\n');
            }
            return textoCompleto.toString();
        } finally {
            reader.close();
            in.close();
        }
    }

    /**
     * Abre um template como texto.
     * 
     * @param nome
     *            o nome do template
     * @return o texto
     * @throws IOException
     *             a exceção
     */
    private String templateComoString(String nome) throws IOException {
        try (InputStream in = abreTemplate(nome)) {
            return IOUtils.toString(in, "UTF-8");
        }
    }

    /**
     * Abre um template como {@link InputStream}.
     * 
     * @param nome
     *            o nome do template
     * @return o stream
     */
    private InputStream abreTemplate(String nome) {
        // For "tabela" this requests "pdfTemplateRenderer.tabela.html", which TestUtil prefixes
        // with "resource/" and resolves against this class's package; a missing file fails the
        // test.
        return TestUtil.abreResourceInputStream(getClass(), MessageFormat.format("pdfTemplateRenderer.{0}.html", nome));
    }

}
