/*
 * Stand-in for the manager's server (Resulth Gestor), an outside server that can't be had here. It
 * embeds the ActiveMQ broker (activemq-broker, a served package) at the JMS address, answers the web
 * service of the sync on the JDK's HTTP server (/ResulthGestorWebService/...) and keeps in memory what
 * the sync sends, per token and path. Over JMS it reads the remote-release requests of each tenant
 * (queue ws-<tenant>) and answers each one, approved, on the tenant's queue erp-<tenant>, built from
 * the request; POST /liberasincronizacao?inquilino=&token= sends the release of the sync that the
 * manager's app gives after reading the QR code of the ERP's "Liberação do Resulth Gestor" screen.
 * GET / shows what it keeps. Started by the README command (main) or by the tests.
 */
package resulthgestor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageProducer;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.codehaus.jackson.map.ObjectMapper;

public class ServidorResulthGestor {

	private static final ObjectMapper JSON = new ObjectMapper();

	private static final String BASE = "/ResulthGestorWebService/";

	/** Registros recebidos: token -> caminho -> chaveERP -> registro. */
	private final Map<String, Map<String, Map<Object, Map<String, Object>>>> dados = new LinkedHashMap<>();

	/** Tokens de autorização emitidos: token de autorização -> token do sistema. */
	private final Map<String, String> autorizacoes = new LinkedHashMap<>();

	/** Pedidos de liberação remota recebidos, com a resposta dada. */
	private final List<Map<String, Object>> liberacoes = new ArrayList<>();

	private final List<Map<String, Object>> notificacoes = new ArrayList<>();

	private HttpServer http;
	private BrokerService broker;
	private Connection conexao;
	private Session sessao;

	/**
	 * Sobe o servidor: o broker embutido em enderecoJms (se embutirBroker), o web service na porta HTTP
	 * (0: uma livre) e a leitura das liberações remotas dos inquilinos.
	 */
	public ServidorResulthGestor inicia(int porta, String enderecoJms, boolean embutirBroker, String... inquilinos) throws Exception {
		if (embutirBroker) {
			broker = new BrokerService();
			broker.setPersistent(false);
			broker.setUseJmx(false);
			if (enderecoJms.startsWith("vm://")) {
				broker.setBrokerName(enderecoJms.substring(5).replaceAll("\\?.*$", ""));
			} else {
				broker.addConnector(enderecoJms);
			}
			broker.start();
		}
		conexao = new ActiveMQConnectionFactory(enderecoJms).createConnection();
		sessao = conexao.createSession(false, Session.AUTO_ACKNOWLEDGE);
		for (final String inquilino : inquilinos) {
			sessao.createConsumer(sessao.createQueue("ws-" + inquilino)).setMessageListener(m -> recebeLiberacao(inquilino, m));
		}
		conexao.start();
		http = HttpServer.create(new InetSocketAddress("localhost", porta), 0);
		http.createContext("/", this::trata);
		http.start();
		System.out.println("Resulth Gestor (stand-in) em http://localhost:" + getPorta() + BASE + ", JMS em " + enderecoJms);
		return this;
	}

	public void para() throws Exception {
		http.stop(0);
		conexao.close();
		if (broker != null) {
			broker.stop();
		}
	}

	public int getPorta() {
		return http.getAddress().getPort();
	}

	/** Registros recebidos num caminho (filial, saldocaixa...) para o token. */
	public synchronized List<Map<String, Object>> recebidos(String token, String caminho) {
		return new ArrayList<>(dados.getOrDefault(token, new LinkedHashMap<>()).getOrDefault(caminho, new LinkedHashMap<>()).values());
	}

	public synchronized List<Map<String, Object>> getLiberacoes() {
		return new ArrayList<>(liberacoes);
	}

	/** Libera a sincronização do inquilino para o token lido do QR code, com um novo token de autorização. */
	public synchronized String liberaSincronizacao(String inquilino, String token) throws JMSException {
		String autorizacao = UUID.randomUUID().toString();
		autorizacoes.put(autorizacao, token);
		MapMessage msg = sessao.createMapMessage();
		msg.setBoolean("liberouSync", true);
		msg.setString("token", token);
		msg.setString("tokenAutorizacao", autorizacao);
		envia(inquilino, msg);
		return autorizacao;
	}

	private void envia(String inquilino, Message msg) throws JMSException {
		MessageProducer produtor = sessao.createProducer(sessao.createQueue("erp-" + inquilino));
		produtor.send(msg);
		produtor.close();
	}

	/** Responde, aprovada, a liberação remota pedida pelo ERP, com a chave, a filial e o usuário do pedido. */
	private synchronized void recebeLiberacao(String inquilino, Message m) {
		try {
			MapMessage pedido = (MapMessage) m;
			if (!pedido.getBoolean("liberacaoRemota")) {
				return;
			}
			Map<String, Object> liberacao = new LinkedHashMap<>();
			for (String chave : new String[] { "chaveERP", "chaveFilial", "chaveUsuarioSolicitacao", "tituloLiberacao", "dadosLiberacao",
					"justificativaSolicitacao", "dataHoraSolicitacao", "status", "token" }) {
				liberacao.put(chave, pedido.getString(chave));
			}
			MapMessage resposta = sessao.createMapMessage();
			resposta.setBoolean("aprovaLiberacao", true);
			resposta.setLong("chaveERP", Long.parseLong(pedido.getString("chaveERP")));
			resposta.setLong("chaveFilial", Long.parseLong(pedido.getString("chaveFilial")));
			resposta.setString("dataHoraResposta", new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()));
			resposta.setString("justificativaResposta", "Liberado pelo gestor: " + pedido.getString("tituloLiberacao"));
			resposta.setLong("chaveUsuarioResposta", Long.parseLong(pedido.getString("chaveUsuarioSolicitacao")));
			resposta.setString("status", "LIBERADA");
			envia(inquilino, resposta);
			liberacao.put("resposta", "LIBERADA");
			liberacoes.add(liberacao);
			System.out.println("Liberação remota respondida: " + liberacao);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void trata(HttpExchange troca) throws IOException {
		String caminho = troca.getRequestURI().getPath().replaceAll("/+", "/");
		Map<String, String> consulta = parametros(troca.getRequestURI().getRawQuery());
		int status = 200;
		Object resposta;
		try {
			String corpo = le(troca.getRequestBody());
			System.out.println(troca.getRequestMethod() + " " + troca.getRequestURI());
			if ("/".equals(caminho)) {
				synchronized (this) {
					Map<String, Object> estado = new LinkedHashMap<>();
					estado.put("dados", dados);
					estado.put("liberacoes", liberacoes);
					estado.put("notificacoes", notificacoes);
					resposta = estado;
				}
			} else if ("/liberasincronizacao".equals(caminho)) {
				resposta = liberaSincronizacao(consulta.get("inquilino"), consulta.get("token"));
			} else if (caminho.startsWith(BASE)) {
				resposta = atende(troca.getRequestMethod(), caminho.substring(BASE.length()).split("/"), consulta,
						troca.getRequestHeaders().getFirst("Authorization"), corpo);
			} else {
				status = 404;
				resposta = "Caminho desconhecido: " + caminho;
			}
		} catch (SecurityException e) {
			status = 403;
			resposta = e.getMessage();
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			resposta = String.valueOf(e);
		}
		byte[] saida = JSON.writeValueAsBytes(resposta);
		troca.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		troca.sendResponseHeaders(status, saida.length);
		try (OutputStream out = troca.getResponseBody()) {
			out.write(saida);
		}
	}

	/** O web service: {caminho}/gravavarios, /excluivarios, /grava, /ultimoversion/{token}, /{id}... */
	@SuppressWarnings("unchecked")
	private synchronized Object atende(String metodo, String[] partes, Map<String, String> consulta, String autorizacao, String corpo) throws IOException {
		String entidade = partes[0];
		String acao = partes.length > 1 ? partes[1] : "";
		if ("autorizacao".equals(entidade) && "chaveautorizacao".equals(acao)) {
			String token = UUID.randomUUID().toString();
			autorizacoes.put(token, consulta.get("token"));
			Map<String, Object> retorno = new LinkedHashMap<>();
			retorno.put("token", token);
			return retorno;
		}
		String tokenSistema = tokenAutorizado(autorizacao);
		if ("autorizacao".equals(entidade) && "senhatemporaria".equals(acao)) {
			Map<String, Object> pedido = JSON.readValue(corpo, Map.class);
			Map<String, Object> retorno = new LinkedHashMap<>();
			retorno.put("senhaTemporaria", String.format("%06d", Math.abs((pedido.get("qrCode") + tokenSistema + System.currentTimeMillis() / 60000).hashCode()) % 1000000));
			return retorno;
		}
		if ("liberaremotamente".equals(acao) || "produtoemestoqueminimo".equals(acao)) {
			return autorizacoes.containsValue(consulta.get("token"));
		}
		Map<Object, Map<String, Object>> registros = dados.computeIfAbsent(tokenSistema, t -> new LinkedHashMap<>()).computeIfAbsent(entidade,
				e -> new LinkedHashMap<>());
		if ("gravavarios".equals(acao) || "grava".equals(acao) || "emitenotificacao".equals(acao)) {
			List<Map<String, Object>> lista = corpo.trim().startsWith("[") ? JSON.readValue(corpo, List.class)
					: java.util.Collections.singletonList(JSON.readValue(corpo, Map.class));
			for (Map<String, Object> registro : lista) {
				registros.put(chave(registro), registro);
			}
			if ("emitenotificacao".equals(acao)) {
				notificacoes.addAll(lista);
			}
			return "grava".equals(acao) ? recibo(lista.get(0)) : recibos(lista);
		}
		if ("excluivarios".equals(acao)) {
			List<Map<String, Object>> lista = JSON.readValue(corpo, List.class);
			for (Map<String, Object> registro : lista) {
				registros.remove(chave(registro));
			}
			return recibos(lista);
		}
		if ("ultimoversion".equals(acao)) {
			// The newest version of what was received; none yet: the beginning, so that everything is sent.
			long ultimo = 0;
			for (Map<String, Object> registro : registros.values()) {
				Object versao = registro.get("versionERP");
				if (versao != null) {
					ultimo = Math.max(ultimo, parseData(versao.toString()));
				}
			}
			return ultimo;
		}
		if ("configuracaometasfiliais".equals(acao)) {
			// The goal of each branch received is its sales result of the same month a year before.
			List<Map<String, Object>> metas = new ArrayList<>();
			Map<Object, Map<String, Object>> filiais = dados.get(tokenSistema).getOrDefault("filial", new LinkedHashMap<>());
			for (Object chaveFilial : filiais.keySet()) {
				double meta = 0;
				for (Map<String, Object> resultado : dados.get(tokenSistema).getOrDefault("resultadovenda", new LinkedHashMap<>()).values()) {
					if (String.valueOf(chaveFilial).equals(String.valueOf(resultado.get("chaveFilialERP"))) && resultado.get("valor") != null) {
						meta = Math.max(meta, ((Number) resultado.get("valor")).doubleValue());
					}
				}
				Map<String, Object> config = new LinkedHashMap<>();
				config.put("idFilial", chaveFilial);
				config.put("meta", meta);
				metas.add(config);
			}
			return metas;
		}
		if (acao.isEmpty()) {
			return new ArrayList<>(registros.values());
		}
		return registros.get(acao);
	}

	/** O token do sistema do cabeçalho "Basic base64(token de autorização)"; sem ele, 403. */
	private String tokenAutorizado(String autorizacao) {
		String token = null;
		if (autorizacao != null && autorizacao.startsWith("Basic ")) {
			try {
				token = autorizacoes.get(new String(Base64.getDecoder().decode(autorizacao.substring(6).trim()), StandardCharsets.UTF_8));
			} catch (IllegalArgumentException e) {
				token = null;
			}
		}
		if (token == null) {
			throw new SecurityException("Token de autorização inválido.");
		}
		return token;
	}

	/** What the server answers for each record received: its key, version and token. */
	private static Map<String, Object> recibo(Map<String, Object> registro) {
		Map<String, Object> recibo = new LinkedHashMap<>();
		for (String campo : new String[] { "chaveERP", "versionERP", "token" }) {
			recibo.put(campo, registro.get(campo));
		}
		return recibo;
	}

	private static List<Map<String, Object>> recibos(List<Map<String, Object>> registros) {
		List<Map<String, Object>> recibos = new ArrayList<>();
		for (Map<String, Object> registro : registros) {
			recibos.add(recibo(registro));
		}
		return recibos;
	}

	private static Object chave(Map<String, Object> registro) {
		Object chave = registro.get("chaveERP");
		// Balances and results have no key of their own: one per branch and date or period.
		return chave != null ? chave : registro.get("chaveFilialERP") + "|" + registro.get("dataSaldo") + registro.get("periodo");
	}

	private static long parseData(String texto) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(texto).getTime();
		} catch (Exception e) {
			return Long.parseLong(texto);
		}
	}

	private static Map<String, String> parametros(String consulta) throws IOException {
		Map<String, String> parametros = new LinkedHashMap<>();
		if (consulta != null) {
			for (String par : consulta.split("&")) {
				String[] kv = par.split("=", 2);
				parametros.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}
		return parametros;
	}

	private static String le(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] bloco = new byte[8192];
		for (int n; (n = in.read(bloco)) > 0;) {
			buffer.write(bloco, 0, n);
		}
		return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
	}

	/**
	 * java resulthgestor.ServidorResulthGestor [porta HTTP] [endereço JMS] [inquilinos...]: sobe o broker
	 * embutido e o servidor (por padrão 8095, tcp://localhost:61616 e o inquilino erp).
	 */
	public static void main(String[] args) throws Exception {
		int porta = args.length > 0 ? Integer.parseInt(args[0]) : 8095;
		String jms = args.length > 1 ? args[1] : "tcp://localhost:61616";
		String[] inquilinos = args.length > 2 ? java.util.Arrays.copyOfRange(args, 2, args.length) : new String[] { "erp" };
		new ServidorResulthGestor().inicia(porta, jms, true, inquilinos);
		Thread.currentThread().join();
	}
}
