/*
 * Parses an HTML template with jsoup, fills elements marked with data-* attributes by evaluating
 * JEXL expressions against a TemplateContext, and writes the resulting HTML. The tree walk repeats
 * the last row of each data-tabela element once per collection item, replaces the text of each
 * data-expressao element with its formatted result, and descends into all other elements. A
 * failing element does not abort the walk: its error is logged and stored in data-erro, and after
 * the walk every stored error is raised together. ContextoInterno adapts the context for JEXL, and
 * the child contexts built for table rows share its engine and compiled-expression cache.
 */
package com.ats.editorrelatorio.service.impl;

import com.ats.editorrelatorio.exception.ExpressaoException;
import com.ats.editorrelatorio.exception.TemplateCompositeException;
import com.ats.editorrelatorio.exception.TemplateException;
import com.ats.editorrelatorio.pojo.auxiliar.TemplateContext;
import com.ats.editorrelatorio.pojo.enumeration.TipoValorRelatorio;
import com.ats.editorrelatorio.service.Formatador;
import com.ats.editorrelatorio.service.TemplateRenderer;
import com.ats.editorrelatorio.util.TemplateContextUtil;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;
import com.google.common.util.concurrent.UncheckedExecutionException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

import org.apache.commons.jexl2.Expression;
import org.apache.commons.jexl2.JexlContext;
import org.apache.commons.jexl2.JexlEngine;
import org.apache.commons.jexl2.JexlException;
import org.apache.commons.lang.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HtmlTemplateRendererImpl implements TemplateRenderer {

    private static final Logger logger = LoggerFactory.getLogger(HtmlTemplateRendererImpl.class);

    /**
     * Any element carrying this attribute is skipped by processaTemplate, along with its whole
     * subtree.
     */
    private static final String ATTR_PROCESSADO = "data-processado";
    private static final String ATTR_TIPO_VALOR = "data-tipo-valor";
    private static final String ATTR_EXPRESSAO = "data-expressao";
    private static final String ATTR_MASCARA = "data-mascara";
    private static final String ATTR_TABELA = "data-tabela";
    private static final String ATTR_ERRO = "data-erro";
    private static final String ATTR_VAR = "data-var";
    private static final String ATTR_ID = "data-id";

    /**
     * Only REAL and DATA have formatters; for any other type, formata falls back to
     * String.valueOf. The single FormatadorReal instance is shared by every render.
     */
    private static final Map<TipoValorRelatorio, Formatador> FORMATADORES_PADRAO = ImmutableMap.<TipoValorRelatorio, Formatador> of(TipoValorRelatorio.REAL, new FormatadorReal(), TipoValorRelatorio.DATA, new FormatadorData());

    @Override
    public void renderiza(InputStream template, OutputStream saida, TemplateContext contexto) {
        try {
            // jsoup uses the base URI only to resolve relative links, so the value has no effect
            // on the filled content.
            Document html = Jsoup.parse(template, "UTF-8", "http://localhost/");
            processaTemplate(html, new ContextoInterno(contexto));
            // The HTML is serialized before the error check, so the trace log also shows failed
            // elements with their data-erro attributes.
            String stringTemplate = html.html();
            logger.trace("Template decorado: {}", stringTemplate);
            // If any element failed, this throws and nothing at all is written to saida.
            trataElementosComErro(html);
            // The writer is flushed but not closed, so saida stays open and remains the caller's
            // to close.
            OutputStreamWriter writer = new OutputStreamWriter(saida, "UTF-8");
            writer.write(stringTemplate);
            writer.flush();
        } catch (IOException e) {
            throw new IllegalStateException("Erro de entrada e saída durante geração do HTML.", e);
        }
    }

    /**
     * Distinct messages are sorted by the TreeSet, and only the first three go into the summary.
     * Every failing element is still added with its data-id, duplicates included. Example: five
     * failed elements with four distinct messages give three summary lines plus "(...)" and five
     * entries.
     */
    private void trataElementosComErro(Document html) {
        Elements elementosErro = html.select("*[" + ATTR_ERRO + "]");
        if (elementosErro.isEmpty()) {
            return;
        }
        Set<String> mensagensDetalhe = new TreeSet<>();
        for (Element elemento : elementosErro) {
            mensagensDetalhe.add(elemento.attr(ATTR_ERRO));
        }
        int maximoMensagens = 3;
        TemplateCompositeException ex = new TemplateCompositeException(new StringBuilder("Ocorreram um ou mais erros durante a geração do relatório\n").append(StringUtils.join(Iterables.limit(mensagensDetalhe, maximoMensagens).iterator(), '\n')).append((mensagensDetalhe.size() > maximoMensagens) ? "\n(...)" : "").toString());
        for (Element elemento : elementosErro) {
            ex.add(elemento.attr(ATTR_ID), elemento.attr(ATTR_ERRO));
        }
        throw ex;
    }

    private void processaTemplate(Element element, ContextoInterno contexto) {
        if (element.hasAttr(ATTR_PROCESSADO)) {
            return;
        }
        if (element.hasAttr(ATTR_TABELA)) {
            preparaCampoTabela(element, contexto);
        } else if (element.hasAttr(ATTR_EXPRESSAO)) {
            preparaCampoTexto(element, contexto);
        } else {
            for (Element filho : element.children()) {
                processaTemplate(filho, contexto);
            }
        }
    }

    /**
     * The template row is the last tr inside the table's last child. It is detached, then cloned
     * once per item; each clone is filled with the item bound to data-var and appended to the
     * row's former parent. A collection of three items replaces the row with three rows, and null
     * removes it. Rows appended before a failure stay in place, and the error is recorded on the
     * table.
     */
    private void preparaCampoTabela(Element table, ContextoInterno contexto) {
        String expressaoColecao = table.attr(ATTR_TABELA);
        String nomeVar = table.attr(ATTR_VAR);
        String id = table.attr(ATTR_ID);
        try {
            Object objetoColecao = contexto.expressao(expressaoColecao);
            Iterable<Object> iterador = paraIterable(objetoColecao);
            Element linhaBase = table.children().last().select("tr").last();
            Element container = linhaBase.parent();
            // The row is removed before cloning so that the unfilled template row never appears in
            // the output.
            linhaBase.remove();
            for (Object item : iterador) {
                Element novaLinha = linhaBase.clone();
                // Nested data-tabela or data-expressao elements inside the row are resolved
                // recursively against the per-item context.
                processaTemplate(novaLinha, contexto.filho(nomeVar, item));
                // Marking the clone makes any later walk over the table skip rows that are already
                // filled.
                marcaProcessado(novaLinha);
                container.appendChild(novaLinha);
            }
        } catch (RuntimeException e) {
            String mensagemLog = MessageFormat.format("Problema ao preencher a tabela \"{0}\" com a coleção \"{1}\"", id, expressaoColecao);
            logger.debug(mensagemLog, e);
            logger.warn(new StringBuilder(mensagemLog).append(" -- ").append(e.getMessage()).toString());
            registraErro(table, e);
        }
        // The table is marked even after a failure, so it is never processed twice.
        marcaProcessado(table);
    }

    private void preparaCampoTexto(Element element, ContextoInterno contexto) {
        String id = element.attr(ATTR_ID);
        String expressao = element.attr(ATTR_EXPRESSAO);
        try {
            Object resultado = contexto.expressao(expressao);
            String formatado = formata(element, resultado);
            // jsoup's text() replaces all child nodes with one text node. On failure the element
            // keeps its original content.
            element.text(formatado);
        } catch (RuntimeException e) {
            String mensagemLog = MessageFormat.format("Problema ao preencher o campo \"{0}\" com a expressão \"{1}\"", id, expressao);
            logger.debug(mensagemLog, e);
            logger.warn(new StringBuilder(mensagemLog).append(" -- ").append(e.getMessage()).toString());
            registraErro(element, e);
        }
        marcaProcessado(element);
    }

    /**
     * A type that fromString cannot resolve, and a known type with no formatter, are both logged
     * and rendered with String.valueOf. In that fallback a null result becomes the text "null".
     */
    private String formata(final Element element, Object resultado) {
        String attrTipoValor = element.attr(ATTR_TIPO_VALOR);
        TipoValorRelatorio tipoValor = TipoValorRelatorio.fromString(attrTipoValor);
        Formatador formatador = FORMATADORES_PADRAO.get(tipoValor);
        if (tipoValor == null) {
            logger.warn("O tipo \"{}\" não é suportado.", attrTipoValor);
        } else if (formatador != null) {
            // The adapter exposes the element's attributes to the formatter and takes the mask
            // from data-mascara.
            Formatador.Elemento adaptador = new Formatador.Elemento() {
                @Override
                public String attr(String attr) {
                    return element.attr(attr);
                }

                @Override
                public String getMascara() {
                    return attr(ATTR_MASCARA);
                }
            };
            return formatador.formata(adaptador, resultado);
        } else {
            logger.warn("Não foi encontrado formatador para o tipo \"{}\".", attrTipoValor);
        }
        return String.valueOf(resultado);
    }

    private void registraErro(Element element, RuntimeException e) {
        // Only TemplateException messages reach data-erro. Any other exception, for example a
        // ClassCastException, is reported as "Erro desconhecido.".
        String mensagem = (e instanceof TemplateException) ? e.getMessage() : "Erro desconhecido.";
        element.attr(ATTR_ERRO, mensagem);
    }

    /**
     * Null becomes an empty list, so the table renders no rows. Object arrays are wrapped, and
     * anything else is cast to Iterable, so a value that is not Iterable throws ClassCastException
     * and fails the table.
     */
    private Iterable<Object> paraIterable(Object objetoColecao) {
        if (objetoColecao == null) {
            return Collections.emptyList();
        } else if (objetoColecao.getClass().isArray()) {
            return Arrays.asList((Object[]) objetoColecao);
        } else {
            return (Iterable<Object>) (objetoColecao);
        }
    }

    private void marcaProcessado(Element element) {
        element.attr(ATTR_PROCESSADO, "true");
    }

    /**
     * The root instance is created once per renderiza call and owns the JEXL engine and the
     * expression cache. Children made by filho share both but wrap their own derived
     * TemplateContext.
     */
    static class ContextoInterno {

        static final Pattern REGEX_VARIAVEL = Pattern.compile("^\\w+$");
        private final TemplateContext contexto;
        final JexlEngine jexlEngine;
        private final JexlContext jexlContext;
        private final LoadingCache<String, Expression> expressoes;
        private final List<TemplateCompositeException.Erro> erros;

        public ContextoInterno(TemplateContext contexto) {
            this.contexto = contexto;
            this.jexlContext = jexlContext(contexto);
            this.jexlEngine = new JexlEngine();
            this.erros = new ArrayList<>();
            // The cache is unbounded and keyed by the expression text, so each distinct expression
            // is parsed once per render, however many rows use it.
            this.expressoes = CacheBuilder.newBuilder().build(new CacheLoader<String, Expression>() {
                @Override
                public Expression load(String textoExpressao) throws Exception {
                    return jexlEngine.createExpression(textoExpressao);
                }
            });
        }

        private ContextoInterno(ContextoInterno pai, TemplateContext contexto) {
            this.contexto = contexto;
            this.jexlContext = jexlContext(contexto);
            this.jexlEngine = pai.jexlEngine;
            this.expressoes = pai.expressoes;
            this.erros = pai.erros;
        }

        /**
         * Parse errors arrive wrapped in UncheckedExecutionException from the cache loader, while
         * evaluation errors arrive as a bare JexlException. Both become
         * ExpressaoException.Desconhecido carrying the expression text, and other causes are
         * rethrown unchanged.
         */
        public Object expressao(String expressao) {
            if (StringUtils.isEmpty(expressao)) {
                throw new ExpressaoException.ExpressaoVazia();
            }
            try {
                return expressoes.getUnchecked(expressao).evaluate(jexlContext);
            } catch (UncheckedExecutionException e) {
                if (e.getCause() instanceof JexlException) {
                    throw new ExpressaoException.Desconhecido(new StringBuilder("Erro ao processar a expressão: ").append(expressao).toString(), (JexlException) e.getCause());
                }
                throw e;
            } catch (JexlException e) {
                throw new ExpressaoException.Desconhecido(new StringBuilder("Erro ao processar a expressão: ").append(expressao).toString(), e);
            }
        }

        public ContextoInterno filho(String chave, Object valor) {
            // Guava's ImmutableMap.of rejects null values, so a null item in the collection throws
            // NullPointerException, and preparaCampoTabela records that as a table error.
            TemplateContext contextoFilho = TemplateContextUtil.deriva(contexto, ImmutableMap.of(chave, valor));
            return new ContextoInterno(this, contextoFilho);
        }

        private JexlContext jexlContext(final TemplateContext contexto) {
            // Every call is delegated to the TemplateContext, so an assignment inside an
            // expression writes into that context.
            return new JexlContext() {

                @Override
                public void set(String nome, Object valor) {
                    contexto.set(nome, valor);
                }

                @Override
                public boolean has(String nome) {
                    return contexto.tem(nome);
                }

                @Override
                public Object get(String nome) {
                    return contexto.get(nome);
                }

                private boolean isNomeVariavel(String nome) {
                    return REGEX_VARIAVEL.matcher(nome).matches();
                }

            };
        }

    }

}
