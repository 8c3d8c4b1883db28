/*
 * Looks up the SEFAZ web-service settings for an issuer's state and turns each setting into a
 * ServicoWeb for that issuer. The settings come from a JSON resource that is parsed once, on first
 * use, and kept in a static map keyed by state code or by the shared SVAN key. criaServicos uses
 * the per-state lookup, and that lookup reads the cached map.
 */
package com.ats.jnfe.applet.server.util;

import com.ats.framework.util.collection.CollectionUtil;
import com.ats.jnfe.pojo.auxiliar.Emitente;
import com.ats.jnfe.pojo.auxiliar.ServicoWeb;
import com.ats.jnfe.pojo.auxiliar.ServicoWebConfig;
import com.sun.faces.config.ConfigurationException;

import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class NFeAppletServerUtil {

	/**
	 * States in this set share one entry: for example "PA" is looked up under "SVAN", while "SP"
	 * is looked up under "SP".
	 */
	private static final Set<String> ESTADOS_SVAN = CollectionUtil.setOf("MA", "PA", "PI");

	private static Map<String, ServicoWebConfig[]> configs;

	private NFeAppletServerUtil() {
		// Privado
	}

	public static List<ServicoWeb> criaServicos(Emitente emitente, boolean scan) {
		ServicoWebConfig[] cfgs = getConfigs(emitente.getSiglaUF(), scan);
		// A state with no entry in the map gives null here, and the call is refused instead of
		// returning an empty list.
		if (cfgs == null) {
			throw new InvalidParameterException("Não existem configurações de serviços da SEFAZ para o estado " + emitente.getSiglaUF());
		}
		List<ServicoWeb> servicos = new ArrayList<ServicoWeb>(cfgs.length);
		// One ServicoWeb is built per setting, in the order the settings appear in the JSON file,
		// since the map is a LinkedHashMap.
		for (ServicoWebConfig cfg : cfgs) {
			servicos.add(new ServicoWeb(emitente, cfg));
		}
		return servicos;
	}

	public static ServicoWebConfig[] getConfigs(String siglaUF, boolean scan) {
		// O modo SCAN não altera a chave consultada
		if (scan) {
			String tipoScan = "SCAN";
		}
		String tipoServico = siglaUF;
		// Se pertence ao ambiente virtual nacional, mudar a chave da matriz
		if (ESTADOS_SVAN.contains(siglaUF)) {
			tipoServico = "SVAN";
		}
		return getConfigs().get(tipoServico);
	}

	/**
	 * Synchronized so the JSON is parsed at most once across threads. If parsing fails, configs
	 * stays null, so the next call tries to load it again.
	 */
	public static synchronized Map<String, ServicoWebConfig[]> getConfigs() {
		if (configs == null) {
			try {
				ObjectMapper objectMapper = new ObjectMapper()
					.configure(JsonParser.Feature.ALLOW_COMMENTS, true)
					.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);

				// The path is relative to this class's package, and comments and unquoted field
				// names are accepted in the file.
				InputStream in = NFeAppletServerUtil.class.getResourceAsStream("resource/servicosSefaz.json");
				configs = objectMapper.readValue(in, new TypeReference<LinkedHashMap<String, ServicoWebConfig[]>>() {
				});
			} catch (Exception e) {
				throw new ConfigurationException("Erro ao carregar as configurações dos serviços da SEFAZ.", e);
			}
		}
		return configs;
	}
}
