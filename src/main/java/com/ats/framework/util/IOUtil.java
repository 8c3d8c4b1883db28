/*
 * Static helpers that move bytes and text between streams, readers, writers and files, and close
 * them without making callers handle checked exceptions. The copy loops do the actual work.
 * leParaArray drains a stream into memory through copiaStreams, and the String variants wrap a
 * byte stream in a reader of the given charset before reading it line by line. The factory methods
 * open files with UTF-8 text encoding and hand the opened stream to the caller, who must release
 * it, for example through one of the fecha overloads.
 */
package com.ats.framework.util;

import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.model.pojo.Recurso;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IOUtil {

    /**
     * Shared by all fecha overloads, which record close failures here instead of propagating them.
     */
    private static final Logger logger = LoggerFactory.getLogger(IOUtil.class);

    /**
     * Private constructor, because the class holds only static methods.
     */
    private IOUtil() {
    }

    /**
     * Copia todo o conteúdo do stream de entrada para o stream de saída.
     * Não fecha os streams.
     *
     * @param in
     * @param out
     * @throws IOException
     */
    public static void copiaStreams(InputStream in, OutputStream out) throws IOException {
        // Reads up to 4096 bytes per call. read returns -1 only at end of stream, and a short
        // count n writes just the bytes that were actually filled.
        byte[] buffer = new byte[4096];

        int n = 0;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    /**
     * Copia todo o conteúdo do reader para o writer.
     * Não fecha os streams.
     *
     * @param in
     * @param out
     * @throws IOException
     */
    public static void copiaReaderWriter(Reader in, Writer out) throws IOException {
        // Each line is rewritten with println. Line terminators in the output therefore become the
        // platform separator, and a final terminator is added even when the input ended without
        // one.
        BufferedReader rd = new BufferedReader(in);
        PrintWriter wr = new PrintWriter(out);

        String s;
        while ((s = rd.readLine()) != null) {
            wr.println(s);
        }

        // PrintWriter buffers its output and swallows write errors, so this flush pushes the
        // copied text into out before returning. out itself stays open.
        wr.flush();
    }

    /**
     * Lê um stream de entrada em um array de bytes.
     *
     * @param in
     * @return
     * @throws IOException
     */
    public static byte[] leParaArray(InputStream in) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        copiaStreams(in, baos);

        baos.close();

        return baos.toByteArray();
    }

    /**
     * Lê todo o reader em uma string.
     *
     * @param reader
     * @return
     * @throws IOException
     */
    public static String leParaString(Reader reader) throws IOException {
        BufferedReader buf = new BufferedReader(reader);

        StringBuilder sb = new StringBuilder();

        String s;
        while ((s = buf.readLine()) != null) {
            // Every line gets '\n' appended, so "a\r\nb" comes back as "a\nb\n". Empty input
            // yields an empty string.
            sb.append(s).append('\n');
        }

        return sb.toString();
    }

    /**
     * Lê todo o InputStream em uma string, como sendo um UTF-8.
     *
     * @param in
     * @return
     * @throws IOException
     */
    public static String leParaString(InputStream in) throws IOException {
        return leParaString(in, "UTF-8");
    }

    public static String leParaString(InputStream in, String charsetName) throws IOException {
        // The charset name is resolved here, so an unknown name throws
        // UnsupportedEncodingException before any byte is read.
        return leParaString(new InputStreamReader(in, charsetName));
    }

    public static Recurso criaRecurso(File file) {
        // Each getInputStream call opens a fresh FileInputStream on the same file. The resource
        // can therefore be read repeatedly, and every returned stream must be closed by its
        // caller. A missing file fails only at that call, not when the resource is created.
        return new Recurso() {
            @Override
            public InputStream getInputStream() throws IOException {
                return new FileInputStream(file);
            }
        };
    }

    public static Writer criaWriter(File file) throws UnsupportedEncodingException, FileNotFoundException {
        return new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
    }

    public static Reader criaReader(File file) throws UnsupportedEncodingException, FileNotFoundException {
        return new InputStreamReader(new FileInputStream(file), "UTF-8");
    }

    public static void arquivoParaStream(File arquivo, OutputStream out) throws FileNotFoundException, IOException {
        // try-with-resources closes the input file even when copying fails. out is left open for
        // the caller.
        try (InputStream in = new FileInputStream(arquivo)) {
            IOUtil.copiaStreams(in, out);
        }
    }

    /**
     * Fecha um InputStream, registrando em log a IOException.
     *
     * @param in
     */
    public static void fecha(InputStream in) {
        if (in == null) {
            return;
        }

        try {
            in.close();
        } catch (IOException e) {
            logger.error("Erro ao fechar o stream de entrada.", e);
        }
    }

    /**
     * Descarrega e fecha um OutputStream. Erros ao descarregar lançam RuntimeIOException;
     * erros ao fechar são registrados em log.
     *
     * @param out
     */
    public static void fecha(OutputStream out) {
        if (out == null) {
            return;
        }

        // finalizou separates the two failure points because it turns true only after flush
        // succeeds. An exception from flush means buffered data was not written and is rethrown as
        // RuntimeIOException, while an exception from close is only logged.
        boolean finalizou = false;
        try {
            out.flush();
            finalizou = true;
            out.close();
        } catch (IOException e) {
            if (!finalizou) {
                fecha((AutoCloseable) out);
                throw new RuntimeIOException("Erro ao finalizar o stream de saída.", e);
            }

            logger.error("Erro ao fechar o stream de saída.", e);
        }
    }

    /**
     * Catches any Exception from close, not only IOException, and logs it. Java picks the more
     * specific InputStream, OutputStream, Reader or Writer overload whenever the argument's static
     * type matches one of them.
     */
    public static void fecha(AutoCloseable closeable) {
        if (closeable == null) {
            return;
        }

        try {
            closeable.close();
        } catch (Exception e) {
            logger.error("Erro ao fechar o AutoCloseable.", e);
        }
    }

    /**
     * Fecha um Reader, registrando em log a IOException.
     *
     * @param reader
     */
    public static void fecha(Reader reader) {
        if (reader == null) {
            return;
        }

        try {
            reader.close();
        } catch (IOException e) {
            logger.error("Erro ao fechar o leitor.", e);
        }
    }

    /**
     * Descarrega e fecha o writer. Erros ao descarregar lançam RuntimeIOException;
     * erros ao fechar são registrados em log.
     *
     * @param writer
     */
    public static void fecha(Writer writer) {
        if (writer == null) {
            return;
        }

        // Same flush-then-close rule as the OutputStream overload: a failed flush is thrown, and a
        // failed close is logged.
        boolean finalizou = false;
        try {
            writer.flush();
            finalizou = true;
            writer.close();
        } catch (IOException e) {
            if (!finalizou) {
                fecha((AutoCloseable) writer);
                throw new RuntimeIOException("Erro ao finalizar o stream de saída.", e);
            }

            logger.error("Erro ao fechar o stream de saída.", e);
        }
    }
}
