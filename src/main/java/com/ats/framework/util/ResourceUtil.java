/*
 * Reads the resources kept beside a class on the classpath, such as SQL templates and sample
 * files: a name is relative to the package of the class unless it starts with "/". Text is read
 * as UTF-8. A missing resource throws RuntimeIOException.
 */
package com.ats.framework.util;

import com.ats.framework.exception.RuntimeIOException;
import com.thoughtworks.xstream.XStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.List;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

public class ResourceUtil {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private ResourceUtil() {
	}

	public static String resourceString(final Class<?> base, final String nome) {
		try (Reader reader = resourceReader(base, nome)) {
			StringBuilder sb = new StringBuilder();
			char[] buffer = new char[4096];
			int lidos;
			while ((lidos = reader.read(buffer)) >= 0) {
				sb.append(buffer, 0, lidos);
			}
			return sb.toString();
		} catch (IOException e) {
			throw new RuntimeIOException("Erro ao ler o recurso " + nome + ".", e);
		}
	}

	/**
	 * Reader of the resource, which the caller closes.
	 */
	public static Reader resourceReader(final Class<?> base, final String nome) {
		return new InputStreamReader(abre(base, nome), UTF8);
	}

	/**
	 * The XML of the resource as a Source that knows where it came from, so relative references
	 * inside it resolve.
	 */
	public static Source resourceXmlSource(final Class<?> base, final String nome) {
		return new StreamSource(abre(base, nome), url(base, nome).toExternalForm());
	}

	/**
	 * The list that XStream reads from the XML of the resource.
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> resourceListXStream(final Class<?> base, final Class<T> tipoItem, final String nome) {
		XStream xstream = new XStream();
		xstream.allowTypesByWildcard(new String[] { "com.ats.**", "java.**" });
		xstream.setClassLoader(base.getClassLoader());
		try (Reader reader = resourceReader(base, nome)) {
			return (List<T>) xstream.fromXML(reader);
		} catch (IOException e) {
			throw new RuntimeIOException("Erro ao ler o recurso " + nome + ".", e);
		}
	}

	private static URL url(final Class<?> base, final String nome) {
		URL url = base.getResource(nome);
		if (url == null) {
			throw new RuntimeIOException("Recurso " + nome + " não encontrado para a classe " + base.getName() + ".");
		}
		return url;
	}

	private static InputStream abre(final Class<?> base, final String nome) {
		try {
			return url(base, nome).openStream();
		} catch (IOException e) {
			throw new RuntimeIOException("Erro ao abrir o recurso " + nome + ".", e);
		}
	}

}
