/*
 * Builds the intermediate JSON list of SEFAZ endpoints from an INI resource of WSDL addresses.
 * Each version 4.00 WSDL is downloaded over HTTPS with a client certificate from the Windows
 * store, and its SOAP 1.2 address and action are extracted. executa parses the INI into ordered
 * sections, turns each NFe section into DadoServicoSefaz records and writes them as pretty-printed
 * JSON, which AtualizaServicosSefaz reads. A section that fails is logged and skipped, so the
 * output can be partial.
 */
package com.ats.jnfe.tool.servicosefaz;

import com.ats.framework.util.ResourceUtil;
import com.ats.framework.util.XMLUtil;
import com.ats.framework.util.map.MapBuilder;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.security.KeyStore;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.TrustStrategy;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Lista e descobre os endereços dos serviços SEFAZ e gera um arquivo
 * intermediário JSON.
 *
 */
public class ListaServicoSefaz {

	private static final Logger logger = LoggerFactory.getLogger(ListaServicoSefaz.class);
	
	/**
	 * Only option keys ending in this suffix are treated as service WSDL entries, and stripping it
	 * gives the service name.
	 */
	private static final String SUFIXO_CHAVE = "_4.00"; // Exige apenas versão 4.00.
	
	/**
	 * Método principal.
	 */
	public static void main(String[] args) throws Exception {
		new ListaServicoSefaz().executa();
	}
	
	private void executa() throws Exception {
		Map<String, Map<String, String>> mapaIni = carregaIni();
		List<DadoServicoSefaz> dadosServicos = obtemDadosServicos(mapaIni);
		String json = paraJSON(dadosServicos);
		logger.info("Salvando JSON...");
		// The path is relative to the working directory, and the output keeps the INI order of
		// sections and keys.
		try(Writer writer = new OutputStreamWriter(new FileOutputStream("toolsrc/com/ats/jnfe/tool/servicosefaz/resource/acbrServicosGerado.json"), "UTF-8")) {
			writer.write(json);
		}
		logger.info("Concluído.");
	}
	
	private String paraJSON(Object objeto) throws IOException, JsonGenerationException, JsonMappingException {
		return new ObjectMapper().writerWithDefaultPrettyPrinter().writeValueAsString(objeto);
	}

	private List<DadoServicoSefaz> obtemDadosServicos(Map<String, Map<String, String>> mapaIni)
		throws Exception, IOException, ClientProtocolException {
		
		List<DadoServicoSefaz> dadosServicos = new ArrayList<>();
		
		for(Entry<String, Map<String, String>> entrySecao: mapaIni.entrySet()) {
			
			String secao = entrySecao.getKey();
			Map<String, String> opcoes = entrySecao.getValue();
			
			// "Usar" names another section whose options are inherited. The included options are
			// put first and the section's own options after them, so the section's values override
			// keys with the same name.
			if(opcoes.containsKey("Usar")) {
				String usar = opcoes.get("Usar");
				Map<String, String> incluido = mapaIni.get(usar);
				opcoes = new MapBuilder().putAll(incluido).putAll(opcoes).getMap();
			}
			
			// A new client is built for every section, including sections that are not NFe.
			CloseableHttpClient httpClient = criaHttpClient();
			
			// A section such as "NFe_SP_P" gives type NFe, state SP and environment P. Other types
			// are ignored, and an NFe section name needs at least three parts.
			String[] partesSecao = secao.split("_");
			String tipo = partesSecao[0];
			if("NFe".equals(tipo)) {
				String uf = partesSecao[1];
				String amb = partesSecao[2];
				// Any failure, such as an HTTP error or a WSDL without a usable tag, abandons the
				// rest of this section only.
				try {
					processaWsdlsSecao(dadosServicos, secao, uf, amb, opcoes, httpClient);
				} catch(Exception e) {
					logger.warn("Falhou em processar os WSDLs de " + secao, e);
				}
			}
			httpClient.close();
			
		}
		return dadosServicos;
		
	}

	private void processaWsdlsSecao(
		List<DadoServicoSefaz> dadosServicos, String secao, String uf, String amb,
		Map<String, String> opcoes, CloseableHttpClient httpClient)
		throws IOException, ClientProtocolException {

		for(Entry<String, String> en: opcoes.entrySet()) {
			String chave = en.getKey();
			
			if(!chave.endsWith(SUFIXO_CHAVE)) {
				continue;
			}
			
			// For example, "NfeAutorizacao_4.00" becomes "NfeAutorizacao". AtualizaServicosSefaz
			// later matches this name in lowercase.
			String servico = chave.replace(SUFIXO_CHAVE, "");
			String caminhoWsdl = opcoes.get(chave);
			// The check ignores case, so an address that already ends in "?WSDL" is not given a
			// second suffix.
			if(!caminhoWsdl.toLowerCase().endsWith("?wsdl")) {
				caminhoWsdl = caminhoWsdl + "?wsdl";
			}
			logger.info("WSDL de {}: {}", servico, caminhoWsdl);
			String conteudoWsdl = httpGet(httpClient, caminhoWsdl);
			Document wsdl = XMLUtil.toDocument(conteudoWsdl);
			String endpoint = valorTag(wsdl, "address", "location");
			String action = valorTag(wsdl, "operation", "soapAction");
			logger.info("Endpoint: {}, Action: {}", endpoint, action);
			
			DadoServicoSefaz dado = new DadoServicoSefaz();
			dado.setSecao(secao);
			dado.setUf(uf);
			dado.setAmbiente(amb);
			dado.setServico(servico);
			dado.setWsdl(caminhoWsdl);
			dado.setEndpoint(endpoint);
			dado.setAction(action);
			dadosServicos.add(dado);
			
		}
	
	}

	/**
	 * Scans only elements in the SOAP 1.2 WSDL namespace, in document order, and returns the first
	 * attribute value not ending in "Zip". When there is none, it throws IllegalStateException,
	 * which ends the section in the caller.
	 */
	private String valorTag(Document wsdl, String nomeTag, String nomeAtributo) {
		NodeList lista = wsdl.getElementsByTagNameNS("http://schemas.xmlsoap.org/wsdl/soap12/", nomeTag);
		for(Node tag: XMLUtil.iterable(lista)) {
			Node atributo = tag.getAttributes().getNamedItem(nomeAtributo);
			String valor = atributo.getTextContent();
			if(valor.endsWith("Zip")) {
				continue; // Ignora os endpoint Zip.
			}
			return valor;
		}
		throw new IllegalStateException(MessageFormat.format("Tag {0} atributo {1} não encontrado.", nomeTag, nomeAtributo));
	}

	private String httpGet(CloseableHttpClient httpClient, String caminho) throws IOException, ClientProtocolException {
		HttpGet req = new HttpGet(caminho);
		ResponseHandler<String> responseHandler = new ResponseHandler<String>() {
			@Override
			public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
				int status = response.getStatusLine().getStatusCode();
				// A 2xx status returns the body as a string, or null when there is no entity. Any
				// other status throws, failing the section.
				if(status >= 200 && status < 300) {
					HttpEntity entity = response.getEntity();
					return entity != null ? EntityUtils.toString(entity) : null;
				} else {
					throw new ClientProtocolException("Unexpected response status: " + status);
				}
			}
		};
		return httpClient.execute(req, responseHandler);
	}
	
	private CloseableHttpClient criaHttpClient() throws Exception {
		// Sets a JVM-wide system property, so it stays in effect for the rest of the process.
		System.setProperty("https.protocols", "TLSv1,TLSv1.1,TLSv1.2");
		ClassLoader cl = getClass().getClassLoader();
		cl.getResource("test.keystore");

		// "Windows-MY" is the Windows personal certificate store, so this runs only on a Windows
		// JVM that provides it. load(null, null) opens the store with no stream or password.
		KeyStore keyStore = KeyStore.getInstance("Windows-MY");
		keyStore.load(null, null);
		
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(keyStore);
		TrustManager[] tm = tmf.getTrustManagers();

		KeyManagerFactory kmfactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmfactory.init(keyStore, null);
		KeyManager[] km = kmfactory.getKeyManagers();
		
		SSLContext sslcontext = SSLContext.getInstance("TLS");
		sslcontext.init(km, tm, null);
		
		
        X509HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
		// Client-certificate keys come from the Windows store with a null key password. Host names
		// are checked with the browser-compatible verifier.
		SSLSocketFactory sslsf = new SSLSocketFactory("TLS", keyStore, null, (KeyStore) null, null, (TrustStrategy) null, hostnameVerifier);
		
		return HttpClients.custom().setSSLSocketFactory(sslsf).build();
	}

	/**
	 * Lines are trimmed, and blank lines and lines starting with ";" are skipped. "[...]" starts a
	 * section, and every other line is split at the first "=", so values may contain "=". Key
	 * lines must follow a section header and contain "=". LinkedHashMap keeps the file order.
	 */
	private Map<String, Map<String, String>> carregaIni() throws IOException {
		Map<String, Map<String, String>> mapaIni = new LinkedHashMap<>();
		BufferedReader reader = new BufferedReader(ResourceUtil.resourceReader(this.getClass(), "ACBrNFeServicos.ini"));
		String secao = null;
		String linha;
		while((linha = reader.readLine()) != null) {
			linha = linha.trim();
			if(linha.isEmpty() || linha.startsWith(";")) {
				continue;
			}
			if(linha.startsWith("[")) {
				// Removes every bracket, so "[NFe_SP_P]" becomes "NFe_SP_P". A repeated header
				// replaces the options gathered for the earlier section.
				secao = linha.replaceAll("[\\[\\]]", "");
				mapaIni.put(secao, new LinkedHashMap<String, String>());
				continue;
			}
			String partes[] = linha.split("=", 2);
			mapaIni.get(secao).put(partes[0], partes[1]);
		}
		reader.close();
		logger.info("Dados ini: {}", mapaIni);
		return mapaIni;
	}
	
}
