/*
 * Read-only map of the properties in a resource, such as the settings file of a tenant, that
 * reads the resource again whenever its modification time changes; a missing or unreadable
 * resource gives an empty map.
 */
package com.ats.framework.util.map;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;

public class SelfReloadingMap extends AbstractMap<String, String> {

	private static final Logger logger = LoggerFactory.getLogger(SelfReloadingMap.class);

	private final Resource recurso;

	/**
	 * Starts at Long.MIN_VALUE so that the first read sees a change, since a missing resource
	 * gives -1.
	 */
	private long ultimaModificacao = Long.MIN_VALUE;

	/**
	 * The map is replaced whole and never changed in place, so an entry set handed out earlier
	 * keeps the values it had.
	 */
	private Map<String, String> valores = Collections.emptyMap();

	public SelfReloadingMap(final Resource recurso) {
		this.recurso = recurso;
	}

	/**
	 * Synchronized like get, so a reload and a read never overlap; AbstractMap builds size and
	 * containsKey on this method.
	 */
	@Override
	public synchronized Set<Map.Entry<String, String>> entrySet() {
		recarregaSeAlterado();
		return valores.entrySet();
	}

	@Override
	public synchronized String get(final Object chave) {
		recarregaSeAlterado();
		return valores.get(chave);
	}

	private void recarregaSeAlterado() {
		long modificacao;
		try {
			// A missing resource, or one whose time cannot be read, counts as -1, so a file that
			// disappears is a change and empties the map.
			modificacao = recurso.exists() ? recurso.lastModified() : -1L;
		} catch (IOException e) {
			modificacao = -1L;
		}
		if (modificacao == ultimaModificacao) {
			return;
		}
		// The time is stored before reading, so a file that fails to load is not read again until
		// its time changes, keeping whatever was read up to the failure.
		ultimaModificacao = modificacao;
		Map<String, String> lidos = new LinkedHashMap<String, String>();
		if (modificacao >= 0) {
			Properties props = new Properties();
			try (InputStream in = recurso.getInputStream(); Reader reader = new InputStreamReader(in, "UTF-8")) {
				props.load(reader);
			} catch (IOException e) {
				logger.warn("Não foi possível ler {}", recurso, e);
			}
			for (String nome : props.stringPropertyNames()) {
				lidos.put(nome, props.getProperty(nome));
			}
		}
		valores = Collections.unmodifiableMap(lidos);
	}

}
