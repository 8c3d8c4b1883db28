/*
 * Updates the JSON configuration of SEFAZ web services from the intermediate list written by
 * ListaServicoSefaz. executa loads the current configs by state and reads the intermediate
 * records. It indexes the configs by state, environment and service type, overwrites the matching
 * entries in place and writes the whole map back. Only entries that already exist are changed, and
 * records with an unknown environment, service or state are skipped, so nothing is ever added.
 */
package com.ats.jnfe.tool.servicosefaz;

import br.com.talteno.base.TpAmb;
import br.com.talteno.base.TpServico;

import com.ats.framework.util.JSONUtil;
import com.ats.framework.util.ResourceUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.framework.util.map.MapUtil;
import com.ats.jnfe.applet.server.util.NFeAppletServerUtil;
import com.ats.jnfe.pojo.auxiliar.ServicoWebConfig;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.type.TypeReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Atualiza o arquivo JSON de configurações dos serviços SEFAZ.
 *
 */
public class AtualizaServicosSefaz {

	private static final Logger logger = LoggerFactory.getLogger(AtualizaServicosSefaz.class);
	
	/**
	 * Maps the environment part of the section name, H or P, to TpAmb; any other value makes the
	 * record be skipped.
	 */
	private static final Map<String, TpAmb> MAPA_AMBIENTE = new MapBuilder()
		.put("H", TpAmb.HOMOLOGACAO)
		.put("P", TpAmb.PRODUCAO)
		.getMap()
	;
	
	/**
	 * Lookups use the lowercased service name, so preparaMapaServicos must add lowercase keys
	 * before use. RecepcaoEvento fans out to two service types, so both entries receive the same
	 * endpoint.
	 */
	private static final Map<String, TpServico[]> MAPA_SERVICO = new MapBuilder()
		.put("NfeStatusServico", servs(TpServico.CONSULTA_SERV))
		.put("NfeRecepcao", servs(TpServico.RECEPCAO))
		.put("NfeRetRecepcao", servs(TpServico.RET_RECEPCAO))
		.put("NfeInutilizacao", servs(TpServico.INUTILIZACAO))
		.put("NfeConsultaProtocolo", servs(TpServico.CONSULTA_SIT))
		.put("RecepcaoEvento", servs(TpServico.EVENTO, TpServico.MANIFESTO_DESTINATARIO))
		.put("NfeAutorizacao", servs(TpServico.AUTORIZACAO))
		.put("NFeRetAutorizacao", servs(TpServico.RET_AUTORIZACAO))
		.getMap()
	;
	
	/**
	 * Keys are already lowercased to match the lowercased service name. Services with no entry,
	 * such as NfeRecepcao, get a null short qualifier.
	 */
	private static final Map<String, String> MAPA_QUALIFICADOR_ABREVIADO = new MapBuilder()
		.put("NFeAutorizacao".toLowerCase(), "NFeAutorizacao4")
		.put("NFeRetAutorizacao".toLowerCase(), "NFeRetAutorizacao4")
		.put("NfeInutilizacao".toLowerCase(), "NFeInutilizacao4")
		.put("NFeConsultaProtocolo".toLowerCase(), "NFeConsultaProtocolo4")
		.put("NFeStatusServico".toLowerCase(), "NFeStatusServico4")
		.put("RecepcaoEvento".toLowerCase(), "NFeRecepcaoEvento4")
		.put("CadConsultaCadastro".toLowerCase(), "CadConsultaCadastro4")
		.getMap()
	;
	
	/**
	 * Método principal.
	 */
	public static void main(String[] args) throws Exception {
		new AtualizaServicosSefaz().executa();
	}
	
	/**
	 * Returns the varargs array itself, so each map entry can list one or more service types
	 * inline.
	 */
	private static TpServico[] servs(TpServico ...servicos) {
		return servicos;
	}
	
	private void executa() throws Exception {
		logger.debug("Carregando configuração existente");
		Map<String, ServicoWebConfig[]> configs = NFeAppletServerUtil.getConfigs();
		
		logger.debug("Carregando arquivo intermediário.");
		List<DadoServicoSefaz> infoSefaz = carregaArquivoIntermediario();
		
		logger.debug("Cruzando as informações.");
		atualizaConfigs(configs, infoSefaz);
		
		logger.debug("Salvando a configuração atualizada.");
		salvaConfigs(configs);
		
		logger.info("Concluído.");
	}

	/**
	 * The updates are made on objects reached through the index, while salvaConfigs later
	 * serializes the original configs map, so the index must hold those same objects for the
	 * changes to be saved.
	 */
	private void atualizaConfigs(Map<String, ServicoWebConfig[]> configs, List<DadoServicoSefaz> infoSefaz) {
		// Must run before the loop, because the service lookup below uses the lowercased name.
		preparaMapaServicos();
		Map<String, Map<TpAmb, Map<TpServico, ServicoWebConfig>>> mapaConfigs = indexaConfig(configs);
		for(DadoServicoSefaz info: infoSefaz) {
			TpAmb tpAmb = MAPA_AMBIENTE.get(info.getAmbiente());
			TpServico tpServicos[] = MAPA_SERVICO.get(info.getServico().toLowerCase());
			Map<TpAmb, Map<TpServico, ServicoWebConfig>> dadosUF= mapaConfigs.get(info.getUf());
			if((tpAmb == null) || (tpServicos == null) || (dadosUF == null)) {
				continue;
			}
			
			for(TpServico tpServico: tpServicos) {
				ServicoWebConfig config = (ServicoWebConfig) MapUtil.get(dadosUF, tpAmb, tpServico);
				if(config != null) {
					config.setVersao("4.00");
					config.setUri(info.getEndpoint().replaceAll("http://([\\.\\w-]+):80/", "https://$1/")); // Substitui HTTP por HTTPS e remove porta 80.
					config.setSoapHeader(info.getAction());
					// With NON_NULL serialization in paraJSON, the cleared soapAction is left out
					// of the saved file.
					config.setSoapAction(null);
					config.setQualificadorAbreviado(MAPA_QUALIFICADOR_ABREVIADO.get(info.getServico().toLowerCase()));
				}
			}
		}
	}

	/**
	 * Adds a lowercase key for every key, so "NfeStatusServico" is also found as
	 * "nfestatusservico". It iterates over a copy of the entries, because adding to the map while
	 * iterating its own entry set would throw ConcurrentModificationException. Keys that already
	 * exist are kept, so a repeated call adds nothing.
	 */
	private void preparaMapaServicos() {
		List<Entry<String, TpServico[]>> entries = new ArrayList<>(MAPA_SERVICO.entrySet());
		for(Entry<String, TpServico[]> en: entries) {
			String chaveLowerCase = en.getKey().toLowerCase();
			if(MAPA_SERVICO.containsKey(chaveLowerCase)) {
				continue;
			}
			MAPA_SERVICO.put(chaveLowerCase, en.getValue());
		}
	}

	private List<DadoServicoSefaz> carregaArquivoIntermediario() throws IOException {
		try(Reader reader = ResourceUtil.resourceReader(this.getClass(), "acbrServicosGerado.json")) {
			return JSONUtil.fromJSON(reader, new TypeReference<List<DadoServicoSefaz>>() {});
		}
	}

	/**
	 * Builds state → environment → service type → config, so the update loop can reach one config
	 * per combination.
	 */
	private Map<String, Map<TpAmb, Map<TpServico, ServicoWebConfig>>> indexaConfig(Map<String, ServicoWebConfig[]> configs) {
		Map<String, Map<TpAmb, Map<TpServico, ServicoWebConfig>>> mapaConfigs = new HashMap<>();
		for(Entry<String, ServicoWebConfig[]> en: configs.entrySet()) {
			String uf = en.getKey();
			Map<TpAmb, Map<TpServico, ServicoWebConfig>> dadosUf = new HashMap<>();
			mapaConfigs.put(uf, dadosUf);
			for(ServicoWebConfig servico: en.getValue()) {
				MapUtil.incluiMap(dadosUf, servico.getTpAmb(), servico.getTpServico(), servico);
			}
		}
		return mapaConfigs;
	}
	
	private void salvaConfigs(Map<String, ServicoWebConfig[]> configs)
		throws IOException, JsonGenerationException, JsonMappingException, UnsupportedEncodingException,
		FileNotFoundException {
		String json = paraJSON(configs);
		// The path is relative to the working directory, and the file is fully overwritten in
		// UTF-8.
		try(Writer writer = new OutputStreamWriter(new FileOutputStream("applet/com/ats/jnfe/applet/server/util/resource/servicosSefaz.json"), "UTF-8")) {
			writer.write(json);
		}
	}
	
	private String paraJSON(Object objeto) throws IOException, JsonGenerationException, JsonMappingException {
		ObjectMapper mapper = new ObjectMapper().setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
		return mapper.writerWithDefaultPrettyPrinter().writeValueAsString(objeto);
	}
	
}
