/*
 * Static helpers for tests: a reflective caller for private methods, a resource opener relative to
 * a class, and creation and writing of temporary files. invocadorPrivado looks the method up once
 * and returns an Invocador that reuses it on each call. Lookup and call failures become
 * AssertionError, so they show up as test failures, while runtime exceptions thrown by the target
 * pass through unchanged.
 */
package com.ats.editorrelatorio.test.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.Arrays;

import org.junit.Assert;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Utilitário para testes. */
public class TestUtil {

    /** Logger padrão. */
    private static final Logger logger = LoggerFactory.getLogger(TestUtil.class);

    /** Construtor privado. */
    private TestUtil() {
    }

    /**
     * Busca um método privado usando reflexão e devolve um invocador para ele.
     * 
     * @param classe
     *            a classe
     * @param nomeMetodo
     *            o nome do método
     * @param parametros
     *            a lista de parâmetros
     * @param tipoRetorno
     *            o tipo de retorno
     * @return o invocador
     */
    public static <T, R> Invocador<T, R> invocadorPrivado(final Class<T> classe, final String nomeMetodo,
            final Class<R> tipoRetorno, final Class<?>... parametros) {
        final Method metodo;
        // getDeclaredMethod finds only methods declared in classe itself, private ones included
        // but not inherited ones, and the parameter types must match exactly; setAccessible lifts
        // the private check for later calls.
        try {
            // Busca o método de forma não hierárquica.
            metodo = classe.getDeclaredMethod(nomeMetodo, parametros);

            // Permite um método privado.
            metodo.setAccessible(true);
        } catch (NoSuchMethodException | SecurityException e) {
            // A missing method becomes an AssertionError naming the class, the method and the
            // parameter types.
            throw new AssertionError(
                    MessageFormat.format("Erro ao buscar o método {0}.{1}({2})", classe, nomeMetodo,
                            Arrays.toString(parametros)), e);
        }

        return new Invocador<T, R>() {

            @Override
            public R invoca(T objeto, Object... parametros) {
                try {
                    Object resultado = metodo.invoke(objeto, parametros);
                    // With tipoRetorno set to Object.class any result passes the cast; a void
                    // method yields null, which cast returns unchanged.
                    return tipoRetorno.cast(resultado);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    throw montaExcecao(classe, nomeMetodo, e, parametros);
                } catch (InvocationTargetException e) {
                    // Runtime exceptions from the target are rethrown as they are, so callers can
                    // catch their own type and read their message; checked exceptions and errors
                    // are wrapped instead.
                    if (e.getCause() instanceof RuntimeException) {
                        logger.trace("Lançada a exceção", e);
                        throw (RuntimeException) e.getCause();
                    } else {
                        throw montaExcecao(classe, nomeMetodo, e, parametros);
                    }
                }
            }

            private AssertionError montaExcecao(Class<?> classe, String nomeMetodo, Exception e,
                    Object... parametros) {
                String mensagem;
                // Arrays.toString calls toString on each argument, which may throw; if it does,
                // the message falls back to showing the parameters as (...).
                try {
                    mensagem =
                            MessageFormat
                                    .format("Erro ao invocar o método {0}.{1}({2})", classe, nomeMetodo,
                                            Arrays.toString(parametros));
                } catch (Exception e2) {
                    logger.warn("Falha interna ao montar a mensagem de erro.", e2);
                    mensagem = MessageFormat.format("Erro ao invocar o método {0}.{1}(...)", classe, nomeMetodo);
                }
                return new AssertionError(mensagem, e);
            }
        };
    }

    /**
     * Invocador de um método privado.
     */
    public interface Invocador<T, R> {

        /**
         * Invoca o método.
         * 
         * @param objeto
         *            o objeto
         * @param parametros
         *            os parâmetros
         * @return o retorno do método
         */
        R invoca(T objeto, Object... parametros);

    }

    /**
     * Abre uma resource como {@link InputStream}.
     * 
     * @param classe
     *            a classe de referência
     * @param nome
     *            o nome da resource relativo ao pacote "resource" abaixo do pacote da classe
     * @return o {@link InputStream}
     */
    public static InputStream abreResourceInputStream(Class<?> classe, String nome) {
        String caminho = MessageFormat.format("resource/{0}", nome);
        InputStream in = classe.getResourceAsStream(caminho);
        // Assert.fail throws, so a null stream is never returned; the name resolves against the
        // class's package, e.g. com/ats/editorrelatorio/service/test/resource/ followed by nome
        // for PdfTemplateRendererTest.
        if (in == null) {
            Assert.fail(MessageFormat.format("Recurso {0} não encontrado para a classe {1}.", caminho,
                    classe.getName()));
        }
        return in;
    }

    /**
     * Cria um arquivo temporário tendo como parte do nome o nome da classe e com a extensão solicitada.
     * 
     * @param classe
     *            a classe
     * @param extensao
     *            a extensão
     * @return o arquivo
     * @throws IOException
     *             a exceção
     */
    public static File arquivoTemporario(Class<?> classe, String extensao) throws IOException {
        // The prefix is the class's simple name plus a dot and the suffix is a dot plus the
        // extension, e.g. PdfTemplateRendererTest., a generated part, then .pdf, in the default
        // temp directory; createTempFile needs a prefix of at least three characters.
        return File.createTempFile(classe.getSimpleName() + ".", "." + extensao);
    }

    /**
     * Salva um arquivo de bytes.
     * 
     * @param arquivo
     *            o arquivo
     * @param bytes
     *            os bytes
     * @throws IOException
     *             a exceção
     */
    public static void salvaEmArquivo(File arquivo, byte[] bytes) throws IOException {
        // The stream is closed even if the write fails, and an existing file is overwritten.
        try (OutputStream out = new FileOutputStream(arquivo)) {
            out.write(bytes);
        }
    }
}
